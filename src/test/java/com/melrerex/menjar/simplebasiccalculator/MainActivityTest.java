/*
 * Robolectric tests that type key sequences on MainActivity through Calc. They check the display,
 * the typed line above it, memory, history, toasts, and whether sound and vibration follow the
 * settings. Each test gets a new Calc. fresh puts C first, so each check starts from a cleared
 * calculator, and every typed sequence returns the display text after the main looper has run. Two
 * tests use native graphics so that assertShowsWhole measures real text, and one swaps in a shadow
 * AudioManager that counts click sounds.
 */
package com.melrerex.menjar.simplebasiccalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Calc calc = new Calc();

    /**
     * Clearing first keeps a check independent of keys typed earlier in the same test.
     */
    private String fresh(String keys) {
        return calc.type("C" + keys);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensWithZeroAndAdBanner() {
        assertEquals("0", calc.text(R.id.tv_display));
        // Text widths are measured for real only under the native graphics mode set above.
        Calc.assertShowsWhole(calc.activity.findViewById(R.id.layout_main));
        assertTrue(((LinearLayout) calc.activity.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void typesGroupedNumbers() {
        // By default, thousands are grouped with commas and decimals take a dot.
        assertEquals("1,234.5", calc.type("1234.5"));
        assertEquals("0.3", fresh("1/2=.3"));         // a dot after a decimal result starts anew
        assertEquals("0", fresh("5x.="));              // a lone dot stands for 0
    }

    @Test
    public void operatorsAndEquals() {
        // After =, the display shows the result and the typed line keeps the expression.
        assertEquals("42", calc.type("12+30="));
        assertEquals("12 + 30", calc.text(R.id.tv_typed));
        // A second operator first evaluates the pending one: 2 + 3 becomes 5 before x.
        assertEquals("5 x ", fresh("2+3x"));
        assertEquals("2 - ", fresh("2+-"));          // a second operator replaces the first
        assertEquals("Cannot divide by 0!", fresh("7/0="));
        assertEquals("0 + ", calc.type("+"));         // an operator after an error starts over
    }

    @Test
    public void percent() {
        // 200 + 10% adds 10% of 200, giving 220. 50 x 10% multiplies by 0.1, giving 5. 10% alone
        // is 0.1.
        assertEquals("220", calc.type("200+10%"));
        assertEquals("5", fresh("50x10%="));
        assertEquals("0.1", fresh("10%="));
    }

    @Test
    public void storedRateAddsPercent() {
        // The first stored rate turns 200 into 210 (+5%), and the third turns it into 236, an 18%
        // rise.
        calc.type("200");
        calc.activity.findViewById(R.id.bt_gst1).performClick();
        assertEquals("210", calc.type(""));
        assertEquals("+5%", calc.text(R.id.bt_gst1));
        calc.type("C200");
        calc.activity.findViewById(R.id.bt_gst3).performClick();
        assertEquals("236", calc.type(""));
    }

    @Test
    public void squareAndSquareRoot() {
        // 3√16 multiplies, 3 x 4 = 12; a square root of -4 leaves the display unchanged.
        assertEquals("144", calc.type("12²="));
        assertEquals("12", fresh("3√16="));
        assertEquals("4", fresh("√16="));
        assertEquals("0", fresh("√0="));
        assertEquals("-4", fresh("4~√"));           // no square root of a negative number
    }

    @Test
    public void nthPowerAndRoot() {
        // Results are grouped like typed numbers, and 2^-3 = 0.125.
        assertEquals("1,024", calc.type("2^10="));
        assertEquals("0.125", fresh("2^~3="));
        // The nth-root key shows the degree in brackets before the radicand; = then gives 3.
        assertEquals("(3)√27", fresh("3n27"));
        assertEquals("3", calc.type("="));
        // 2^100001 is refused as too big, and 0 raised to a negative power is reported as a
        // division by zero.
        assertEquals("Too big number!", fresh("2^100001="));
        assertEquals("Cannot divide by 0!", fresh("0^~2="));
        // ^ after a lone minus sign does nothing.
        assertEquals("-", fresh("~^"));
        assertEquals("2^", fresh("2^."));             // exponents are whole numbers
        assertEquals("Negative number not allowed!", fresh("2n~8="));
    }

    @Test
    public void nthRootRefusesDecimalsNegativesAndHighDegrees() {
        // A refused degree stays on the display with a toast, except a degree above 100, which is
        // reported on the typed line.
        assertEquals("2.5", calc.type("2.5n"));
        assertEquals("Decimal fraction not allowed!", ShadowToast.getTextOfLatestToast());
        assertEquals("-2", fresh("2~n"));
        assertEquals("Negative number not allowed!", ShadowToast.getTextOfLatestToast());
        assertEquals("101", fresh("101n"));
        assertEquals("Up to 100th root", calc.text(R.id.tv_typed));
        assertEquals("0", fresh("0n"));
        assertEquals("Zero root not allowed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void factorialAndInverse() {
        // n! shows the result and writes 5! on the typed line, while i gives 1/x.
        assertEquals("120", calc.type("5!"));
        assertEquals("5!", calc.text(R.id.tv_typed));
        assertEquals("0.25", fresh("4i"));
        assertEquals("Cant divide by 0!", fresh("0i"));
        // The pending sum 2 + 4 = 6 is worked out first, then 6! = 720.
        assertEquals("720", fresh("2+4!"));            // the pending sum comes first
        // 1001! is refused as too large; decimal and negative inputs are refused by toast and stay
        // on the display.
        assertEquals("Too large number!", fresh("1001!"));
        assertEquals("2.5", fresh("2.5!"));
        assertEquals("Decimal numbers are not allowed.", ShadowToast.getTextOfLatestToast());
        assertEquals("-5", fresh("5~!"));
        assertEquals("Negative numbers are not allowed.", ShadowToast.getTextOfLatestToast());
        assertEquals("-", fresh("~i"));
        for (char key : "^n!i".toCharArray()) {        // a pending division by 0 ends in its error
            assertEquals("Cannot divide by 0!", fresh("7/0" + key));
        }
    }

    @Test
    public void changeSign() {
        // After an operator, the sign change applies to the second number: 10 - (-4) = 14, and
        // changing twice restores the 4.
        assertEquals("-5", calc.type("5~"));
        assertEquals("14", fresh("10-4~="));
        assertEquals("-1,234", fresh("1234~"));
        assertEquals("1,234", calc.type("~"));
        assertEquals("10 - 4", fresh("10-4~~"));
        assertEquals("-5 x 5", fresh("5~x5~~"));
    }

    @Test
    public void deleteAndClear() {
        // Delete removes the last digit, then a trailing operator; deleting the only digit leaves
        // 0.
        assertEquals("12", calc.type("123<"));
        assertEquals("12", calc.type("+<"));         // deleting the operator keeps the number
        assertEquals("0", calc.type("<<"));
        calc.type("12+30=");
        assertEquals("0", calc.type("C"));
        assertEquals("", calc.text(R.id.tv_typed));
        assertEquals("0", fresh("7/0=<"));            // delete after an error resets
        assertEquals("23", fresh("2^<3="));           // deleting ^ drops the power
    }

    @Test
    public void memory() {
        // 5 M+ and then 3 M+ make 8; 2 M− leaves 6. MR puts 6 on the display or after an operator,
        // and MC empties the memory label.
        calc.type("5PC3P");
        assertEquals("M 8", calc.text(R.id.tv_memory));
        calc.type("C2N");
        assertEquals("M 6", calc.text(R.id.tv_memory));
        assertEquals("6", calc.type("CR"));
        assertEquals("10 + 6", calc.type("C10+R"));
        assertEquals("16", calc.type("="));
        calc.type("L");
        assertEquals("", calc.text(R.id.tv_memory));
        calc.type("C2+3P");                          // a pending sum is finished first
        assertEquals("M 5", calc.text(R.id.tv_memory));
    }

    private int visibility(int id) {
        return calc.activity.findViewById(id).getVisibility();
    }

    @Test
    public void history() {
        // History lists the newest entry first, one "expression = result" per line.
        calc.type("12+30=C2x3=");
        Calc.tap(calc.activity, "History");
        assertEquals(View.VISIBLE, visibility(R.id.layout_history));
        assertEquals(View.GONE, visibility(R.id.layout_cal));
        assertEquals("2 x 3 = 6\n12 + 30 = 42\n", calc.text(R.id.tv_history));
        // Back while history is open returns to the keys instead of finishing the activity.
        calc.activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.layout_cal));
        assertFalse(calc.activity.isFinishing());

        Calc.tap(calc.activity, "History");
        // Clear empties the history text, and it stays empty when reopened.
        Calc.tap(calc.activity, "Clear");
        assertEquals("", calc.text(R.id.tv_history));
        Calc.tap(calc.activity, "Close");
        assertEquals(View.GONE, visibility(R.id.layout_history));
        Calc.tap(calc.activity, "History");
        assertEquals("", calc.text(R.id.tv_history));

        calc.type("1+1=");
        // Destroying the activity saves the session, and readHistory then returns it under a
        // header built from timestamp().
        calc.controller.pause().stop().destroy();
        assertEquals("\n----[ " + calc.activity.timestamp() + " ]----\n1 + 1 = 2\n", calc.activity.readHistory());
    }

    @Test
    public void percentRowReturnsToSavedPlaceAndBackCloses() {
        HorizontalScrollView row = calc.activity.findViewById(R.id.scrollView_percent_bracket);
        // With no saved place, the row opens at box1's left edge.
        assertEquals(calc.activity.findViewById(R.id.box1).getLeft(), row.getScrollX());
        row.scrollTo(100, 0);
        // Robolectric draws no frame, so the scroll is announced as a drawn frame would.
        ReflectionHelpers.callInstanceMethod(row.getViewTreeObserver(), "dispatchOnScrollChanged");
        // A new Calc builds another MainActivity, which must scroll to the saved 100; Back there
        // finishes it.
        Calc again = new Calc();
        row = again.activity.findViewById(R.id.scrollView_percent_bracket);
        assertEquals(100, row.getScrollX());
        again.activity.onBackPressed();
        assertTrue(again.activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stateSurvivesRotationAndLandscapeShowsWholeExpression() {
        calc.type("5PC1+1=C12+");
        // Recreating under the landscape qualifier keeps the pending "12 +", the memory and the
        // history. It shows the landscape memory and percent views in place of the portrait memory
        // rows.
        RuntimeEnvironment.setQualifiers("+land");
        calc.recreate();
        assertEquals("12 + ", calc.text(R.id.tv_display));
        assertEquals("M 5", calc.text(R.id.tv_memory_land));
        assertEquals(View.VISIBLE, visibility(R.id.new_container));
        assertEquals(View.GONE, visibility(R.id.layout_memory));
        assertEquals(View.GONE, visibility(R.id.layout_memoryTyped));
        assertEquals("+5%", calc.text(R.id.bt_gst1_land));
        Calc.assertShowsWhole(calc.activity.findViewById(R.id.layout_main));
        assertEquals("12 + 3 = 15", calc.type("3="));
        // The history after rotation still holds the earlier 1 + 1 line below the newest one.
        assertEquals("12 + 3 = 15\n1 + 1 = 2\n", calc.activity.readHistory());
        assertEquals("15 x ", calc.type("x"));
    }

    /** Counts the key clicks that the calculator plays. */
    @Implements(AudioManager.class)
    public static class ClickCounter extends ShadowAudioManager {
        /**
         * Static, so the test resets it at its start and reads it after typing.
         */
        static int clicks;

        @Implementation
        protected void playSoundEffect(int effectType) {
            clicks++;
        }
    }

    @Test
    @Config(shadows = ClickCounter.class)
    public void clickSoundAndVibrationFollowTheirSettings() {
        ClickCounter.clicks = 0;
        ShadowVibrator vibrator = shadowOf((Vibrator) calc.activity.getSystemService(Context.VIBRATOR_SERVICE));
        calc.type("1");
        assertEquals(1, ClickCounter.clicks);
        // With the default settings, one key plays one click and starts vibrating.
        assertTrue(vibrator.isVibrating());

        // With both settings off, a resume reads them again. Running the looper for a second lets
        // the earlier vibration run out, so the next keys must add no click and start no
        // vibration.
        calc.activity.preferences.edit().putBoolean("sound_key", false).putBoolean("vibrate_key", false).apply();
        calc.controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        calc.type("2+");
        assertEquals(1, ClickCounter.clicks);
        assertFalse(vibrator.isVibrating());
    }
}
