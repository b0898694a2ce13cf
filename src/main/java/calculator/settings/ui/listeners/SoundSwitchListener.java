/*
 * Saves the sound switch's checked state under "sound_key" through the shared switch listener.
 */
package calculator.settings.ui.listeners;

import com.melrerex.menjar.simplebasiccalculator.ActivitySetting;

public class SoundSwitchListener extends SwitchPreferenceListener {
    public SoundSwitchListener(ActivitySetting activity) {
        super(activity, "sound_key");
    }
}
