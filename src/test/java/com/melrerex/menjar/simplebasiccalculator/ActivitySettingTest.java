/*
 * Robolectric tests of the settings screen reached from the calculator. Each test drives a
 * MainActivity through Calc, opens settings by tapping their label, changes spinners and switches,
 * and checks both the stored preferences and how the calculator shows numbers afterwards. The open
 * helper taps a label, checks the class of the intent that was started, and builds that activity
 * from the intent. The calculator reads its settings again only when paused and resumed, so
 * backAndType cycles it before typing. Other tests cover the percent-rate editor, the help
 * screens, and the Share, Remove ads and Privacy policy intents.
 */
package com.melrerex.menjar.simplebasiccalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {
    /**
     * A new MainActivity for each test; Calc's constructor also clears RateManager.instance.
     */
    private final Calc calc = new Calc();

    /** Taps the label on the screen and brings up the activity that it starts. */
    private <T extends Activity> T open(Activity screen, String label, Class<T> type) {
        Calc.tap(screen, label);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and its activity is built by hand with setup().
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private ActivitySetting settings() {
        return open(calc.activity, "Settings", ActivitySetting.class);
    }

    private void select(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        // Running the main looper lets the spinner's selection listener store its value before
        // anything is read.
        Calc.idle();
    }

    /** Back on the calculator, which reads the settings again. */
    private String backAndType(String keys) {
        // Pausing and resuming makes MainActivity read the preferences again; C then clears the
        // earlier entry before the keys are typed.
        calc.controller.pause().resume();
        return calc.type("C" + keys);
    }

    @Test
    public void settingsChangeTheCalculator() {
        ActivitySetting settings = settings();
        // Decimal position 1 stores 2 places, so 1/3 shows 0.33. Separator position 1 stores code
        // 2000, so 1234567 shows as 12,34,567.
        select(settings, R.id.spinner, 1);
        select(settings, R.id.spinner2, 1);
        // This click turns memory off, which hides the memory row on the calculator.
        settings.findViewById(R.id.switch_memory).performClick();
        assertEquals("0.33", backAndType("1/3="));
        assertEquals("12,34,567", backAndType("1234567"));
        assertEquals(View.GONE, calc.activity.findViewById(R.id.layout_memory).getVisibility());

        // Code 2003 groups thousands with a dot and marks decimals with a comma, and the dot key
        // shows a comma icon.
        select(settings, R.id.spinner2, 2);
        assertEquals("1.234,5", backAndType("1234.5"));
        ImageButton dot = calc.activity.findViewById(R.id.bt_dot);
        assertEquals(R.drawable.ic_comma, shadowOf(dot.getDrawable()).getCreatedFromResId());
        // Deleting the 5 leaves the trailing decimal comma. Then 1234.5 + 0.5 = 1235, shown as
        // 1.235 with no decimals, and ± flips its sign back and forth.
        assertEquals("1.234,", calc.type("<"));
        assertEquals("1.234,5 + 0,5", calc.type("5+.5"));
        assertEquals("1.235", calc.type("="));
        assertEquals("-1.235", calc.type("~"));
        assertEquals("1.235", calc.type("~"));

        // Code 2004 groups with spaces and keeps the decimal comma; 1234.5 x 2 = 2469.
        select(settings, R.id.spinner2, 3);
        assertEquals("1 234,5", backAndType("1234.5"));
        assertEquals("2 469", calc.type("x2="));
    }

    @Test
    public void switchesAndSpinnersStoreTheirCodes() {
        ActivitySetting settings = settings();
        SharedPreferences preferences = settings.preferences;
        // These are the same codes as SeparatorSelectionListener. The loop walks from position 3
        // down so that every step changes the selection, since a spinner reports only changes.
        int[] codes = {2001, 2000, 2003, 2004};
        for (int position = 3; position >= 0; position--) {
            select(settings, R.id.spinner2, position);
            assertEquals(codes[position], preferences.getInt("separator_key", 0));
        }
        select(settings, R.id.spinner, 8);
        assertEquals(9, preferences.getInt("decimalPlaces_key", 0));
        // Both switches start on: one click stores false for each, and a second click on sound
        // stores true again.
        settings.findViewById(R.id.switch_vibrate).performClick();
        settings.findViewById(R.id.switch_sound).performClick();
        assertFalse(preferences.getBoolean("vibrate_key", true));
        assertFalse(preferences.getBoolean("sound_key", true));
        settings.findViewById(R.id.switch_sound).performClick();
        assertTrue(preferences.getBoolean("sound_key", false));

        // A second settings screen shows the stored values: separator position 0 (code 2001, set
        // last) and decimal position 8.
        ActivitySetting again = settings();                  // the screen shows what is stored
        assertEquals(0, ((Spinner) again.findViewById(R.id.spinner2)).getSelectedItemPosition());
        assertEquals(8, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void editsTheFourRates() {
        GSTSetting rates = open(settings(), "Change percent buttons", GSTSetting.class);
        assertEquals("+5%", ((Button) rates.findViewById(R.id.bt_gst1_setting)).getText().toString());
        ((EditText) rates.findViewById(R.id.et_gst1_setting)).setText("7");
        Calc.tap(rates, "Apply");
        assertEquals("+7%", ((Button) rates.findViewById(R.id.bt_gst1_setting)).getText().toString());
        assertEquals("New values updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("7", rates.preferences.getString("gst1_key", null));
        backAndType("");
        assertEquals("+7%", calc.text(R.id.bt_gst1));

        EditText fourth = rates.findViewById(R.id.et_gst4_setting);
        // An empty fourth rate fails the whole Apply: the field gets an error, gst1 keeps 7
        // despite the new 9, and gst4 still reads back as 28.
        fourth.setText("");
        ((EditText) rates.findViewById(R.id.et_gst1_setting)).setText("9");
        Calc.tap(rates, "Apply");
        assertEquals("Invalid!", fourth.getError().toString());
        assertEquals("7", rates.preferences.getString("gst1_key", null));
        assertEquals("28", rates.preferences.getString("gst4_key", "28"));
        // Close finishes the editor.
        Calc.tap(rates, "Close");
        assertTrue(rates.isFinishing());
    }

    @Test
    public void helpScreens() {
        // Each help screen is opened from a new settings screen and must hold exactly one view
        // with its text.
        ActivityBodmas bodmas = open(settings(), "PEMDAS", ActivityBodmas.class);
        assertEquals(1, Calc.views(bodmas, "left to right").size());
        MemoryButtonsUse memory = open(settings(), "memory buttons", MemoryButtonsUse.class);
        assertEquals(1, Calc.views(memory, "M+ adds").size());
    }

    @Test
    public void shareRemoveAdsAndPrivacyPolicy() {
        ActivitySetting settings = settings();
        // With no app that handles ACTION_SEND, Share starts nothing. Once a text/plain handler is
        // registered, Share starts a chooser wrapping a send intent whose text ends with the app's
        // details link.
        Calc.tap(settings, "Share");                           // no app can take it: nothing starts
        assertNull(shadowOf(settings).getNextStartedActivity());
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "some.messenger";
        app.activityInfo.name = "some.messenger.Send";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(send, app);
        Calc.tap(settings, "Share");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + settings.getPackageName()));

        // Remove ads aims at the Play Store package with a web link to a separate ad-free app id.
        Calc.tap(settings, "Remove ads");
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.simplebasiccalculatoradfree", store.getDataString());

        // Privacy policy opens a view intent on a page ending in privacy-policy.html.
        Calc.tap(settings, "Privacy policy");
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().endsWith("privacy-policy.html"));
    }
}
