package calculator.util;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melrerex.menjar.simplebasiccalculator.MainActivity;

/**
 * Returns the percent row to the place the user left it, saved under "scrollX_key", or to its
 * middle box when no place is saved.
 */
public class BoxScrollTask implements Runnable {
    /**
     * Static so handleBackPressed can reach an activity; each new task replaces the one stored
     * before.
     */
    private static MainActivity activity;
    private final LinearLayout box1;
    private final HorizontalScrollView row;

    public BoxScrollTask(MainActivity activity, LinearLayout box1, HorizontalScrollView row) {
        BoxScrollTask.activity = activity;
        this.box1 = box1;
        this.row = row;
    }

    @Override
    public void run() {
        // box1.getLeft() only means something once the row has been laid out.
        row.scrollTo(activity.preferences.getInt("scrollX_key", box1.getLeft()), 0);
    }

    /**
     * Back on the calculator's keys closes the calculator.
     */
    public static void handleBackPressed() {
        if (activity != null) {
            activity.finish();
        }
    }
}
