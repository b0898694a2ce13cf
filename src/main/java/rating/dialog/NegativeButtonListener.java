/*
 * Handles the rating dialog's No button by setting "android_rate_is_agree_show_dialog" to false.
 * The base class then applies that edit and calls any further listener.
 */
package rating.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * No: stops asking.
 */
public class NegativeButtonListener extends RateButtonListener {

    public NegativeButtonListener(Context context, DialogInterface.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void store(SharedPreferences.Editor editor) {
        editor.putBoolean("android_rate_is_agree_show_dialog", false);
    }
}
