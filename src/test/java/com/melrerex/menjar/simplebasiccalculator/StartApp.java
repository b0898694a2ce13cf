package com.melrerex.menjar.simplebasiccalculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, as the README says: Robolectric launches the manifest's launcher
 * activity, and the screen's visible texts are printed, one line per row of views.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so the check below tests the
        // manifest.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() creates, starts and resumes the activity, so the layout is inflated before
        // printing.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + ":" + print(screen.findViewById(R.id.layout_main)));
        assertEquals(MainActivity.class, launcher);
    }

    /** Each group's own visible texts (icons as [icon]) on a line, after the rows it holds. */
    private static String print(View view) {
        StringBuilder rows = new StringBuilder();
        StringBuilder row = new StringBuilder();
        // The root must be a ViewGroup, or this cast throws.
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Hidden or gone children are skipped with their whole subtree.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child instanceof TextView text) {
                row.append(" [").append(text.getText()).append(']');
            } else if (child instanceof ImageView) {
                row.append(" [icon]");
            } else if (child instanceof ViewGroup) {
                // Nested rows are printed before this group's own line.
                rows.append(print(child));
            }
        }
        // A group with no texts or icons of its own adds no line.
        return row.length() > 0 ? rows + "\n" + row : rows.toString();
    }
}
