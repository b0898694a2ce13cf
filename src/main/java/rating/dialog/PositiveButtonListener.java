package rating.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Rate: opens the app's page in the store that the options name, then stops asking as No does.
 */
public class PositiveButtonListener extends NegativeButtonListener {
    private final RatingConfig options;

    public PositiveButtonListener(RatingConfig options, Context context, DialogInterface.OnClickListener listener) {
        super(context, listener);
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // StoreType has only GOOGLEPLAY, so the page always opens.
        if (options.storeType == StoreType.GOOGLEPLAY) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        }
        // Runs after the store page starts, so the answer is still stored and the further listener
        // still called.
        super.onClick(dialog, which);
    }
}
