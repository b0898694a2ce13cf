/*
 * Saves the vibrate switch's checked state under "vibrate_key" through the shared switch listener.
 */
package calculator.settings.ui.listeners;

import com.melrerex.menjar.simplebasiccalculator.ActivitySetting;

public class VibrateSwitchListener extends SwitchPreferenceListener {
    public VibrateSwitchListener(ActivitySetting activity) {
        super(activity, "vibrate_key");
    }
}
