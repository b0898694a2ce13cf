/*
 * Writes the decimal-places spinner's choice into the settings activity's preferences under
 * "decimalPlaces_key". It stores one more than the selected position, so the first entry stores 1.
 */
package calculator.settings.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.melrerex.menjar.simplebasiccalculator.ActivitySetting;

/**
 * Stores the chosen number of decimal places: position p stands for p + 1 places.
 */
public class DecimalPlacesSelectionListener implements AdapterView.OnItemSelectedListener {
    private final ActivitySetting activity;

    public DecimalPlacesSelectionListener(ActivitySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For example, position 1 stores 2 and position 8 stores 9, as ActivitySettingTest checks.
        activity.preferences.edit().putInt("decimalPlaces_key", position + 1).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
