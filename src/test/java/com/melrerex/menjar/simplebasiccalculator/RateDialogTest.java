/*
 * Tests when the rate prompt appears and what its buttons do, all through the
 * "android_rate_pref_file" preferences. Each launch seeds a prior launch count and a backdated
 * install time, clears earlier dialogs, constructs Calc and returns the dialog only if it is
 * showing. The tests then press a button and check the stored values, the started store intent and
 * later launches.
 */
package com.melrerex.menjar.simplebasiccalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final SharedPreferences rate =
            RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0);

    /** Launches the calculator after the given launches, the given days after install. */
    private AlertDialog launch(int launchesBefore, long daysSinceInstall) {
        // commit() writes at once, so Calc reads the seeded count and the install time moved back
        // by whole days.
        rate.edit().putInt("android_rate_launch_times", launchesBefore)
                .putLong("android_rate_install_date", System.currentTimeMillis() - daysSinceInstall * DAY).commit();
        // Without the reset, a dialog from an earlier launch could be returned.
        ShadowAlertDialog.reset();
        new Calc();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null covers both no dialog and a dialog that is not showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Calc.idle();
    }

    @Test
    public void askedOnTheTenthLaunchADayAfterInstallAndRateOpensTheStore() {
        new Calc();
        // A first launch from empty preferences stores a count of one and an install time.
        assertEquals(1, rate.getInt("android_rate_launch_times", 0));
        assertTrue(rate.getLong("android_rate_install_date", 0) > 0);
        // Eight prior launches make this the ninth, too few even two days in; nine prior launches
        // make the tenth, but on install day.
        assertNull(launch(8, 2));
        assertNull(launch(9, 0));

        AlertDialog dialog = launch(9, 1);
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("If this calculator helps you"));
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Rate now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.melrerex.menjar.simplebasiccalculator", store.getDataString());
        assertFalse(rate.getBoolean("android_rate_is_agree_show_dialog", true));
        // After Rate now, even the twenty-first launch thirty days in stays silent.
        assertNull(launch(20, 30));
    }

    @Test
    public void laterWaitsThreeDaysAndNoStopsAsking() {
        press(launch(9, 1), DialogInterface.BUTTON_NEUTRAL);
        long later = rate.getLong("android_rate_remind_interval", 0);
        assertTrue(System.currentTimeMillis() - later < DAY);
        assertNull(launch(20, 5));
        // Moving the Later press three days back makes the prompt due again.
        rate.edit().putLong("android_rate_remind_interval", later - 3 * DAY).commit();
        press(launch(20, 5), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rate.getBoolean("android_rate_is_agree_show_dialog", true));
        assertNull(launch(20, 5));
    }
}
