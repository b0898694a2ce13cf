/*
 * Saves the memory switch's checked state under "memory_key" through the shared switch listener.
 */
package calculator.settings.ui.listeners;

import com.melrerex.menjar.simplebasiccalculator.ActivitySetting;

public class MemorySwitchListener extends SwitchPreferenceListener {
    public MemorySwitchListener(ActivitySetting activity) {
        super(activity, "memory_key");
    }
}
