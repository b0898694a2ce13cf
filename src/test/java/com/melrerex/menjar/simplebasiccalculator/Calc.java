package com.melrerex.menjar.simplebasiccalculator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import rating.dialog.RateManager;

/**
 * Drives the calculator as a user does: launches MainActivity and taps its keys, one character a
 * key (² √ ^ n for x², √, xⁿ, ⁿ√; ! and i for n! and 1/x; ~ for ±; < for delete; C; P N R L for
 * M+ M− MR MC).
 */
final class Calc {
    private static final int[] DIGITS = {R.id.bt_0, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4,
            R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9};
    final ActivityController<MainActivity> controller;
    MainActivity activity;

    Calc() {
        RateManager.instance = null;    // a new process
        // Gives the window focus as a device does after it is shown.
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        // Runs the main looper's queued work so the screen is settled before keys are typed.
        idle();
    }

    void recreate() {
        activity = controller.recreate().get();
        idle();
    }

    /** The visible views of the activity's screen whose text holds the label. */
    static ArrayList<View> views(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Matches any view whose text contains the label, ignoring case, so several can match; tap
        // takes the first.
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /**
     * Fails unless the shown view and each shown key and text in it hold their whole label, or
     * room for their icon. Text is measured for real only under native graphics.
     */
    static void assertShowsWhole(View view) {
        assertTrue(view + " is not shown", view.isShown());
        if (view instanceof TextView text) {
            // The inner height must fit one line and the inner width the measured text; without
            // native graphics the measure is not real.
            assertTrue(text.getText() + " is cut off in " + text, text.getHeight()
                    - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom() >= text.getLineHeight()
                    && text.getWidth() - text.getCompoundPaddingLeft() - text.getCompoundPaddingRight()
                    >= text.getPaint().measureText(text.getText().toString()));
        } else if (view instanceof ImageView image) {
            assertTrue(image + " has no room for its icon",
                    image.getHeight() > image.getPaddingTop() + image.getPaddingBottom());
        } else if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only visible children must fit; gone or invisible ones are skipped.
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    assertShowsWhole(group.getChildAt(i));
                }
            }
        }
    }

    static void tap(Activity screen, String label) {
        // Throws IndexOutOfBoundsException when no view holds the label, failing the test.
        views(screen, label).get(0).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String type(String keys) {
        for (char c : keys.toCharArray()) {
            key(c).performClick();
        }
        // One idle after all clicks, so only the final display is read.
        idle();
        return text(R.id.tv_display);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    View key(char c) {
        return switch (c) {
            case '.' -> activity.findViewById(R.id.bt_dot);
            case '+' -> activity.findViewById(R.id.bt_add);
            case '-' -> activity.findViewById(R.id.bt_sub);
            case 'x' -> activity.findViewById(R.id.bt_mul);
            case '/' -> activity.findViewById(R.id.bt_div);
            case '=' -> activity.findViewById(R.id.bt_equal);
            case '%' -> activity.findViewById(R.id.bt_percent);
            case 'C' -> activity.findViewById(R.id.bt_clearAll);
            case '<' -> activity.findViewById(R.id.bt_backSpace);
            case '~' -> activity.findViewById(R.id.bt_plus_minus);
            case 'P' -> activity.findViewById(R.id.bt_m_plus);
            case 'N' -> activity.findViewById(R.id.bt_m_minus);
            case 'R' -> activity.findViewById(R.id.bt_mr);
            case 'L' -> activity.findViewById(R.id.bt_mc);
            // The indexes follow the child order inside each box; reordering the box's keys breaks
            // these letters.
            case '²' -> box(R.id.box0, 0);
            case '√' -> box(R.id.box0, 1);
            case '^' -> box(R.id.box0, 2);
            case 'n' -> box(R.id.box0, 3);
            case '!' -> box(R.id.box2, 0);
            case 'i' -> box(R.id.box2, 1);
            // Any other character is read as a digit; one outside '0'..'9' throws
            // ArrayIndexOutOfBoundsException.
            default -> activity.findViewById(DIGITS[c - '0']);
        };
    }

    private View box(int id, int index) {
        return ((ViewGroup) activity.findViewById(id)).getChildAt(index);
    }
}
