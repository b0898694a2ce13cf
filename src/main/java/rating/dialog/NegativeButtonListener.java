package rating.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * No: stops asking.
 */
public class NegativeButtonListener implements DialogInterface.OnClickListener {
    protected final Context context;
    private final DialogInterface.OnClickListener listener;

    public NegativeButtonListener(Context context, DialogInterface.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putBoolean("android_rate_is_agree_show_dialog", false).apply();
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
