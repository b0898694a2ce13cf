/*
 * Base class for the rating dialog's buttons. onClick opens an editor on the private
 * "android_rate_pref_file" preferences, lets the subclass put its answer, applies the edit, and
 * then forwards the click to the optional listener.
 */
package rating.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * A rate dialog button: stores its answer in the "android_rate_pref_file" preferences, then calls
 * the optional further listener.
 */
public abstract class RateButtonListener implements DialogInterface.OnClickListener {
    protected final Context context;
    private final DialogInterface.OnClickListener listener;

    protected RateButtonListener(Context context, DialogInterface.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * onClick applies the editor after this returns, so a subclass only adds values here.
     */
    protected abstract void store(SharedPreferences.Editor editor);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
        store(editor);
        editor.apply();
        // When no further listener was given, the click ends after the write.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
