package calculator.settings.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.melrerex.menjar.simplebasiccalculator.ActivitySetting;

/**
 * Stores the chosen separator style as the code MainActivity reads: UK-US 2001, Indian 2000,
 * European 2003 and European2 2004, in the spinner's order.
 */
public class SeparatorSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Indexed by spinner position, so this order must follow the spinner's entries; a position
     * above 3 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] CODES = {2001, 2000, 2003, 2004};
    private final ActivitySetting activity;

    public SeparatorSelectionListener(ActivitySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.preferences.edit().putInt("separator_key", CODES[position]).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
