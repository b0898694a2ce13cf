package rating.dialog;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Date;

/**
 * Later: stores now as the start of the remind interval.
 */
public class NeutralButtonListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final DialogInterface.OnClickListener listener;

    public NeutralButtonListener(Context context, DialogInterface.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_remind_interval", new Date().getTime()).apply();
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
