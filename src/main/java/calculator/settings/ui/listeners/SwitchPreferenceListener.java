/*
 * Saves a switch's checked state as a boolean under the key given at construction, in the settings
 * activity's preferences. The memory, sound and vibrate listeners only supply that key.
 */
package calculator.settings.ui.listeners;

import android.widget.CompoundButton;

import com.melrerex.menjar.simplebasiccalculator.ActivitySetting;

/**
 * Stores a settings switch's checked state under its key in the settings' preferences.
 */
public class SwitchPreferenceListener implements CompoundButton.OnCheckedChangeListener {
    private final ActivitySetting activity;
    private final String key;

    public SwitchPreferenceListener(ActivitySetting activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // apply() writes to disk in the background, but later reads of the same preferences
        // already see the new value.
        activity.preferences.edit().putBoolean(key, isChecked).apply();
    }
}
