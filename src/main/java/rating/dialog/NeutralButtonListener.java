/*
 * Handles the rating dialog's Later button by storing the current time, in milliseconds, under
 * "android_rate_remind_interval". That is the form of date that RateManager.isOverDate takes.
 */
package rating.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Later: stores now as the start of the remind interval.
 */
public class NeutralButtonListener extends RateButtonListener {

    public NeutralButtonListener(Context context, DialogInterface.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void store(SharedPreferences.Editor editor) {
        editor.putLong("android_rate_remind_interval", new Date().getTime());
    }
}
