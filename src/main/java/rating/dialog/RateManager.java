package rating.dialog;

import android.content.Context;

import java.util.Date;

/**
 * Holds the rating dialog's options and the thresholds that decide when it is shown; the counts
 * and dates themselves live in the "android_rate_pref_file" preferences.
 */
public class RateManager {
    public static RateManager instance;

    public final Context context;
    public final RatingConfig options = new RatingConfig();
    public int installDays;
    public int launchTimes;
    public int remindInterval;
    public boolean debug = false;

    public RateManager(Context context) {
        // The application context keeps the static instance from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * True once at least the given number of days have passed since date, in milliseconds.
     */
    public static boolean isOverDate(long date, int days) {
        // 24L makes the product long: 25 days are 2,160,000,000 ms, past the int limit of
        // 2,147,483,647.
        return new Date().getTime() - date >= days * 24L * 60 * 60 * 1000;
    }
}
