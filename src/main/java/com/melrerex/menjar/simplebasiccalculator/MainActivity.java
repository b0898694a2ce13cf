/*
 * Runs a one-screen calculator in which displayText holds the expression being typed and
 * currentString holds the number being typed, while num1, op and op2 hold the left operand, a
 * pending binary operator and a pending percent, square or square root. Button handlers add to
 * both strings, and any handler that needs a value first calls calculate(). calculate() runs
 * applyUnaryOp() before the binary step, puts the result back into currentString, resets op and
 * adds a line to the private cal_history file through saveHistory(). formatExpression,
 * formatNumber and groupDigits draw numbers in the chosen separator style, and normalizeInput
 * strips that style before display text is reused. onResume reloads settings, the instance-state
 * callbacks carry every calculator field across recreation, and onDestroy puts a timestamp header
 * above the history that onRestoreInstanceState cuts off again.
 */
package com.melrerex.menjar.simplebasiccalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import calculator.util.BoxScrollTask;
import calculator.util.NthRoot;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import rating.dialog.DialogStyle;
import rating.dialog.NegativeButtonListener;
import rating.dialog.NeutralButtonListener;
import rating.dialog.PositiveButtonListener;
import rating.dialog.RateManager;
import rating.dialog.RatingConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * displayText shows the expression being built, or the result; typedText shows the expression
     * that produced that result; memoryText shows the stored memory value with an "M " prefix.
     */
    public TextView displayText, historyText, typedText, memoryText;
    /**
     * The operand being typed, in plain form: digits, at most one '.', an optional leading "-",
     * and for a pending square root a "√" (for example "2√9"). It is empty right after an
     * operator, and calculate() sets it to the result text.
     */
    public String currentString = "";

    /**
     * num1 is the left operand, set by operators(), bt_nthPower and bt_inverse; the nth-root
     * branch of calculate() overwrites it with the radicand. num2 is the right operand of +, -, x
     * and ÷.
     */
    public BigDecimal num1 = BigDecimal.ZERO;
    public BigDecimal num2 = BigDecimal.ZERO;
    /**
     * calculate() puts this back to 1000 after every result, and backspacing over an operator
     * symbol does the same.
     */
    public int op = 1000;                   // add = 1001   // subtract = 1002    // multiply = 1003   // divide = 1004   // nth power = 1008   // nth root = 1009
    /**
     * Only applyUnaryOp() consumes this, and it resets it to 1000 whichever branch ran.
     */
    public int op2 = 1000;                  // percent = 1005    // square = 1006    // square root = 1007
    /**
     * bt_plus_minus toggles this; operators() sets it back to 1001 so each new right operand
     * starts out positive.
     */
    public int plusMinusState = 1001;       // plus = 1001   //  minus 1002
    /**
     * Set by every path that writes an error text to displayText; handlers that call calculate()
     * first check it and stop, and the next digit or dot starts over from an empty display.
     */
    public boolean msgShown = false;        // to make display 0 when error msg shown
    /**
     * numButtonClicked and bt_dot test this: when true they drop both currentString and the
     * displayed text, so typing after a result starts a new number instead of extending the old
     * one.
     */
    public boolean opDone = true;           // when a calculation is done, its true, otherwise its false      // to make current string blank
    public BigDecimal memoryValue = BigDecimal.ZERO;     // to save in memory and recall in memory recall
    /**
     * Becomes true after the first result of the session; onDestroy writes a session header into
     * cal_history only when it is true.
     */
    public boolean calDone = false;         // to save calculation in cal_history

    public LinearLayout calLayout;
    public ConstraintLayout historyLayout;
    public LinearLayout adContainer;
    public AdView adView;
    public SharedPreferences preferences;
    /**
     * Read from "separator_key" in onResume. groupDigits groups 2000 in pairs after the last three
     * digits, 2003 with dots and 2004 with spaces, and any other value with commas. Only 2000 and
     * 2001 keep '.' as the decimal mark; every other value shows ','.
     */
    public int separatorStyle = 2001;

    public boolean vibrateEnabled = true;
    public boolean soundEnabled = true;

    public HorizontalScrollView displayScroll, typedScroll;
    public LinearLayout memoryLayout;

    public LinearLayout keyRow1Layout, box0Layout, box1Layout, box2Layout;
    public ConstraintLayout headerLayout;
    public HorizontalScrollView percentBracketScroll;

    /**
     * Rate strings loaded in onResume, shown on the GST buttons as "+rate%" and used by
     * bt_gstPercent as the percent operand.
     */
    public String gst1Rate;
    public String gst2Rate;
    public String gst3Rate;
    public String gst4Rate;

    /**
     * nthPower receives the exponent parsed in calculate() and is reset to 1 after use. nthRoot is
     * the root degree chosen in bt_nthRoot (1 to 100) and is reset to 2 after use.
     */
    public int nthPower = 1;
    public int nthRoot = 2;
    /**
     * Set by bt_gstPercent so that bt_percent skips its own click sound and vibration, because
     * operators() has already played them for the same key press.
     */
    public boolean fromGstPercent = false;
    public ImageButton dotButton;
    /**
     * Scale used for division, reciprocal, percent and root results; onResume loads it from
     * "decimalPlaces_key" with 5 as the default.
     */
    public int decimalPlaces;

    /**
     * onResume sets this only in landscape outside multi-window mode. It makes results show as
     * "expression = result" in displayText, which is why operators() and normalizeInput strip
     * everything up to "= ".
     */
    public boolean showEqualsResult = false;

    @Override
    public void onBackPressed() {
        // When the history panel is open, Back closes it and shows the keypad again; in every
        // other case the press goes to BoxScrollTask.handleBackPressed().
        if (historyLayout.getVisibility() == View.VISIBLE) {
            historyLayout.setVisibility(View.GONE);
            calLayout.setVisibility(View.VISIBLE);
        } else
            BoxScrollTask.handleBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_main);

        typedText = findViewById(R.id.tv_typed);
        displayText = findViewById(R.id.tv_display);
        historyText = findViewById(R.id.tv_history);

        calLayout = findViewById(R.id.layout_cal);
        historyLayout = findViewById(R.id.layout_history);
        memoryLayout = findViewById(R.id.layout_memory);

        displayScroll = findViewById(R.id.scrollView_display);
        typedScroll = findViewById(R.id.scrollView_typed);

        adContainer = findViewById(R.id.ad_container);

        dotButton = findViewById(R.id.bt_dot);


        headerLayout = findViewById(R.id.layout_header);
        keyRow1Layout = findViewById(R.id.layout_keyrow1);

        // Portrait layouts have one set of memory and percent/bracket views. Landscape has a
        // second set with "_land" ids, and the code picks one set here so the rest of the class
        // can use the same fields.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // portrait view code here
            memoryText = findViewById(R.id.tv_memory);
            percentBracketScroll = findViewById(R.id.scrollView_percent_bracket);
            box0Layout = findViewById(R.id.box0);
            box1Layout = findViewById(R.id.box1);
            box2Layout = findViewById(R.id.box2);


            // Multi-window mode leaves little height, so the ad container is hidden there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            // In landscape multi-window mode the portrait ids are used; onResume makes those
            // portrait rows visible and hides the landscape container in the same mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
                memoryText = findViewById(R.id.tv_memory);
                percentBracketScroll = findViewById(R.id.scrollView_percent_bracket);
                box0Layout = findViewById(R.id.box0);
                box1Layout = findViewById(R.id.box1);
                box2Layout = findViewById(R.id.box2);
            } else {
                memoryText = findViewById(R.id.tv_memory_land);
                percentBracketScroll = findViewById(R.id.scrollView_percent_bracket_land);
                box0Layout = findViewById(R.id.box0_land);
                box1Layout = findViewById(R.id.box1_land);
                box2Layout = findViewById(R.id.box2_land);
            }
        }
        // Private preferences file named after the package; every setting that onResume reads, and
        // the saved scroll position, live here.
        preferences = getSharedPreferences(getPackageName() + "_prefFile", Activity.MODE_PRIVATE);

        // The activity always starts on the keypad, with the history panel hidden.
        historyLayout.setVisibility(View.GONE);
        calLayout.setVisibility(View.VISIBLE);

        // rate dialog setup
        if (RateManager.instance == null) {
            synchronized (RateManager.class) {
                if (RateManager.instance == null) {
                    RateManager.instance = new RateManager(this);
                }
            }
        }
        RateManager rateManager = RateManager.instance;
        // Thresholds tested by the condition below: days since install, number of launches and the
        // remind interval.
        rateManager.installDays = 1;
        rateManager.launchTimes = 10;
        rateManager.remindInterval = 3;
        rateManager.options.showNeutralButton = true;

        // remember the first launch date
        if (rateManager.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE)
                .getLong("android_rate_install_date", 0L) == 0L) {
            SharedPreferences.Editor installEditor = rateManager.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).edit();
            installEditor.putLong("android_rate_install_date", new Date().getTime());
            installEditor.apply();
        }

        // count this launch
        int launchCount = rateManager.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).getInt("android_rate_launch_times", 0) + 1;
        SharedPreferences.Editor launchEditor = rateManager.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).edit();
        launchEditor.putInt("android_rate_launch_times", launchCount);
        launchEditor.apply();

        // The dialog shows in debug mode, or when the user has not opted out (default true), at
        // least launchTimes launches are counted, and both date checks pass. With launchTimes 10,
        // the tenth creation is the first one that can qualify.
        if (rateManager.debug
                || (rateManager.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE)
                        .getBoolean("android_rate_is_agree_show_dialog", true)
                && rateManager.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE)
                        .getInt("android_rate_launch_times", 0) >= rateManager.launchTimes
                && RateManager.isOverDate(rateManager.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE)
                        .getLong("android_rate_install_date", 0L), rateManager.installDays)
                && RateManager.isOverDate(rateManager.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE)
                        .getLong("android_rate_remind_interval", 0L), rateManager.remindInterval))) {
            // A dialog shown on a finishing activity has no window to attach to, so it is skipped
            // in that case.
            if (!isFinishing()) {
                RatingConfig options = rateManager.options;
                int sdk = Build.VERSION.SDK_INT;
                // Theme 0 lets AlertDialog.Builder use the default theme; API 21 and 22 get the
                // custom dialog style.
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        (sdk == Build.VERSION_CODES.LOLLIPOP || sdk == Build.VERSION_CODES.LOLLIPOP_MR1)
                                ? DialogStyle.CustomLollipopDialogStyle : 0);
                // Each label uses the literal text if one is set and otherwise falls back to the
                // string resource id.
                builder.setMessage(options.messageText == null ? getString(options.messageResId) : options.messageText);
                if (options.showTitle) {
                    builder.setTitle(options.titleText == null ? getString(options.titleResId) : options.titleText);
                }
                builder.setCancelable(options.cancelable);
                builder.setPositiveButton(options.positiveText == null ? getString(options.positiveTextResId) : options.positiveText,
                        new PositiveButtonListener(options, this, null));
                if (options.showNeutralButton) {
                    builder.setNeutralButton(options.neutralText == null ? getString(options.neutralTextResId) : options.neutralText,
                            new NeutralButtonListener(this, null));
                }
                if (options.showNegativeButton) {
                    builder.setNegativeButton(options.negativeText == null ? getString(options.negativeTextResId) : options.negativeText,
                            new NegativeButtonListener(this, null));
                }
                builder.create().show();
            }
        }

        // Saves the horizontal scroll offset of the percent/bracket row under "scrollX_key" on
        // every scroll change, so each small move is also a preferences write.
        percentBracketScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int x = percentBracketScroll.getScrollX();
                preferences.edit().putInt("scrollX_key", x).apply();
            }
        });

        // The ad SDK is initialized before the 50dp banner is created; the banner is then added to
        // the container and its first load is requested.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Add the ad view to the ad container
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }




    @Override
    public void onDestroy() {
        // Releases the banner's resources before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }

        // Prepends "\n----[ timestamp ]----\n" to the whole history. saveHistory adds newest lines
        // at the top, so the header ends up above this session's lines.
        if (calDone) {
            String history = "\n----[ " + timestamp() + " ]----\n" + readHistory();

            try (FileOutputStream fos = openFileOutput("cal_history", Context.MODE_PRIVATE)) {
                fos.write(history.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Every key read here is written by onSaveInstanceState; the numbers are rebuilt from
        // their string form, so their scale is kept.
        currentString = savedInstanceState.getString("x_currString_key");
        num1 = new BigDecimal(savedInstanceState.getString("x_num1_key"));
        num2 = new BigDecimal(savedInstanceState.getString("x_num2_key"));
        op = savedInstanceState.getInt("x_op_key");
        op2 = savedInstanceState.getInt("x_op2_key");
        plusMinusState = savedInstanceState.getInt("x_plusMinus_key");
        msgShown = savedInstanceState.getBoolean("x_msgShown_key");
        opDone = savedInstanceState.getBoolean("x_opDone_key");
        memoryValue = new BigDecimal(savedInstanceState.getString("x_mem_key"));
        calDone = savedInstanceState.getBoolean("x_calDOne_key");
        nthPower = savedInstanceState.getInt("x_nthPower_key");
        nthRoot = savedInstanceState.getInt("x_nthRoot_key");
        fromGstPercent = savedInstanceState.getBoolean("x_fromGstPercent_key");

        displayText.setText(savedInstanceState.getString("x_tv_display_key"));
        typedText.setText(savedInstanceState.getString("x_tv_typed_key"));
        memoryText.setText(savedInstanceState.getString("x_tv_memory_key"));

        // During recreation onDestroy has already written a session header. This cuts off as many
        // leading characters as a header built now has, so this session's lines go on without a
        // header between them.
        if (calDone) {
            // drop the session header written by onDestroy
            String history = "\n----[ " + timestamp() + " ]----\n";
            String oldHistory = readHistory().substring(history.length());

            try (FileOutputStream fos = openFileOutput("cal_history", Context.MODE_PRIVATE)) {
                fos.write(oldHistory.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The three boxes get the width of the first key row, so each box fills exactly one page
        // of the horizontal percent/bracket scroll. The same LayoutParams object is shared by all
        // three.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) box1Layout.getLayoutParams();
        layoutParam.width = keyRow1Layout.getWidth();
        box0Layout.setLayoutParams(layoutParam);
        box1Layout.setLayoutParams(layoutParam);
        box2Layout.setLayoutParams(layoutParam);

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so BoxScrollTask runs after the layout pass that applies the
        // new widths.
        handler.post(new BoxScrollTask(MainActivity.this, box1Layout, percentBracketScroll));


        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // In landscape the ad container's width is set to the measured height of the ad
            // wrapper, and its height is left to wrap its content.
            int adWrapperHeight = findViewById(R.id.layout_adWrapper).getHeight();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adWrapperHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
            adContainer.setLayoutParams(params);
        }
    }

    //****************************** Calculation method *************************************

    public final void calculate() {
        // op = operator, op2 = percent, square or square root (op2 is applied in applyUnaryOp())
        // num1 = before operator, num2 = after operator

        if (currentString.equals("-") || currentString.equals("-.")) {
            currentString = "";
        }

        // typedText takes the expression as it stood before the result replaces it; for binary
        // operations it is set again below.
        typedText.setText(displayText.getText().toString());   // to put text in typedText at before typing number
        String ans = "";

        // Turns a pending percent, square or square root into a plain number in currentString
        // before any parsing. For example, "200 + 10%" leaves currentString as "20".
        applyUnaryOp();

        if (!currentString.isEmpty() && op != 1000) {
            BigDecimal result;
            String oldText = displayText.getText().toString();

            // A percent operand gets its computed value shown in brackets, e.g. "200 + 10%" with
            // currentString "20" becomes "200 + 10% (20)" in typedText.
            if (oldText.endsWith("%")) {
                oldText = oldText + " (" + formatExpression(currentString) + ")";
            }

            typedText.setText(oldText);


            // Posted so the scroll runs after the new text has been laid out and the full width is
            // known.
            typedScroll.post(new Runnable() {
                @Override
                public void run() {
                    typedScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });


            // For power the operand is the exponent as whole-number text; bt_dot refuses a dot
            // while op is 1008. A leading "-" is split off and used at the end as a reciprocal.
            // Example: num1 2 and "-3" give 2^3 = 8, then 1/8 at 5 places gives 0.12500, shown as
            // "0.125".
            if (op == 1008) {              // if op = nth power operation
                boolean neg = false;
                if (currentString.startsWith("-")) {
                    neg = true;
                    currentString = currentString.substring(1);
                }
                nthPower = Integer.parseInt(currentString);

                // Zero to a negative power would divide by 0. Powers are capped at 100000 so
                // BigDecimal.pow does not run for an unbounded time or exhaust memory.
                if (neg && nthPower != 0 && num1.compareTo(BigDecimal.ZERO) == 0) {
                    displayText.setText("Cannot divide by 0!");
                    msgShown = true;
                } else if (nthPower <= 100000) {
                    result = num1.pow(nthPower);
                    ans = result.toPlainString();
                    ans = trimTrailingZeros(ans);
                    nthPower = 1;

                    if (neg) {
                        BigDecimal bigD = new BigDecimal(ans);
                        // The reciprocal of the positive power is rounded HALF_UP to
                        // decimalPlaces, so large powers underflow to 0 at the chosen scale.
                        result = BigDecimal.ONE.divide(bigD, decimalPlaces, RoundingMode.HALF_UP);
                        ans = result.toString();
                        ans = trimTrailingZeros(ans);
                    }

                    displayText.setText(formatExpression(ans));
                } else {
                    displayText.setText("Too big number!");
                    msgShown = true;
                }

            } else if (op == 1009) {      // if op = nth root operation

                // The number typed after "(n)√" is the radicand, and the degree comes from
                // nthRoot, set earlier by bt_nthRoot.
                num1 = new BigDecimal(currentString);


                if (num1.compareTo(BigDecimal.ZERO) >= 0) {
                    // Newton's method for the nth root
                    int n = nthRoot;
                    BigDecimal value = num1;
                    NthRoot.scale = decimalPlaces;
                    // Tolerance is one tenth of a unit in the last kept place: scale 5 gives
                    // 0.000001.
                    BigDecimal precision = BigDecimal.valueOf(0.1).movePointLeft(NthRoot.scale);
                    if (value.compareTo(BigDecimal.ZERO) < 0) {
                        throw new IllegalArgumentException("nth root can only be calculated for positive numbers");
                    }
                    if (value.compareTo(BigDecimal.ZERO) == 0) {
                        result = BigDecimal.ZERO;
                    } else {
                        // Newton's iteration x' = ((n-1)x + v / x^(n-1)) / n, starting at v/n and
                        // stopping when two estimates differ by no more than the tolerance. For v
                        // 27, n 3 and scale 5: start 9, then (18 + 0.33333)/3 = 6.11111, and so on
                        // down to 3.
                        result = value.divide(new BigDecimal(n), NthRoot.scale, RoundingMode.HALF_DOWN);
                        BigDecimal previous = value;
                        while (result.subtract(previous).abs().compareTo(precision) > 0) {
                            BigDecimal next = BigDecimal.valueOf(n - 1.0).multiply(result)
                                    .add(value.divide(result.pow(n - 1), NthRoot.scale, RoundingMode.HALF_DOWN))
                                    .divide(new BigDecimal(n), NthRoot.scale, RoundingMode.HALF_DOWN);
                            previous = result;
                            result = next;
                        }
                    }

                    ans = result.toString();
                    ans = trimTrailingZeros(ans);
                    // Only the degree is reset; num1 keeps the radicand until the next operator or
                    // result replaces it.
                    nthRoot = 2;

                    displayText.setText(formatExpression(ans));
                } else {
                    displayText.setText("Negative number not allowed!");
                    msgShown = true;
                }

            } else {                              // if op = operation other than nth root and nth power
                num2 = new BigDecimal(currentString);
                // Division by zero is caught before the switch because BigDecimal.divide throws
                // ArithmeticException for a zero divisor.
                if (op == 1004 && num2.compareTo(BigDecimal.ZERO) == 0) {
                    displayText.setText("Cannot divide by 0!");
                    msgShown = true;
                } else {
                    result = switch (op) {
                        case 1002 -> num1.subtract(num2);
                        case 1003 -> num1.multiply(num2);
                        // Only division rounds, HALF_UP to decimalPlaces: 10 ÷ 3 with 5 places
                        // gives 3.33333. Subtract, multiply and add are exact.
                        case 1004 -> num1.divide(num2, decimalPlaces, RoundingMode.HALF_UP);
                        default -> num1.add(num2);   //        for case 1001
                    };

                    ans = result.toPlainString();
                    ans = trimTrailingZeros(ans);

                    displayText.setText(formatExpression(ans));
                }
            }

        } else {                   // when currentString is empty or no operator selected
            // With no operator the typed number is echoed; with an operator but nothing typed
            // after it, num1 is shown, so "5 + =" shows 5.
            ans = currentString.isEmpty() ? num1.toString() : currentString;
            displayText.setText(formatExpression(ans));
        }

        // The "expression = result" form is built from the text already set, so the error messages
        // also get the expression in front.
        if (showEqualsResult) {
            String expression = typedText.getText().toString();
            String result = displayText.getText().toString();
            displayText.setText(expression + " = " + result);
        }

        // The result becomes the next operand. On an error path ans is still empty, so
        // currentString is cleared as well.
        currentString = ans;
        op = 1000;
        opDone = true;
        // Records the calculation, or the error text, at the top of cal_history.
        saveHistory();
        scrollDisplayToEnd();
        if (!calDone)
            calDone = true;
    }

    public final void applyUnaryOp() {
        // if op2 = percent, square or square root then this block of code runs
        if (op2 == 1005) {     // if op is percent
            BigDecimal num = new BigDecimal(currentString);
            num = num.divide(new BigDecimal("100"), decimalPlaces, RoundingMode.HALF_UP);
            if (op == 1001 || op == 1002)    // for  + -
                num = num1.multiply(num);     // num1 before operator,   num = %


            currentString = num.toPlainString();
            currentString = trimTrailingZeros(currentString);

        } else if (op2 == 1006) {    // if operator is square,   example 2² = 2*2
            BigDecimal num = new BigDecimal(currentString);
            num = num.multiply(num);
            currentString = num.toPlainString();
            currentString = trimTrailingZeros(currentString);
        } else if (op2 == 1007) {
            BigDecimal result;
            // A trailing "√" (for example "9√") has no radicand, so the symbol is dropped and the
            // number is used unchanged.
            if (currentString.endsWith("√")) {
                currentString = currentString.substring(0, currentString.length() - 1);
            } else {
                // Text before "√" is a coefficient and text after it is the radicand, so "2√9"
                // means 2 times the square root of 9.
                String coeff = currentString.substring(0, currentString.indexOf("√"));
                String squarerootString = currentString.substring(currentString.indexOf("√") + 1);

                BigDecimal square = new BigDecimal(squarerootString);

                // A zero radicand is handled apart because the iteration would divide by a zero
                // estimate.
                if (square.compareTo(BigDecimal.ZERO) == 0) {
                    result = BigDecimal.ZERO;
                } else {
                    BigDecimal val = BigDecimal.ZERO;
                    // Math.sqrt gives the starting estimate, then Heron's step (s/x + x)/2 at
                    // decimalPlaces repeats until the estimate equals the previous one exactly,
                    // scale included. For "2√9": start 3, step gives 3.00000, repeat stops, times
                    // 2 gives 6.00000, trimmed to "6".
                    result = BigDecimal.valueOf(Math.sqrt(square.doubleValue()));

                    while (!val.equals(result)) {
                        val = result;
                        result = square.divide(val, decimalPlaces, RoundingMode.HALF_UP).add(val).divide(new BigDecimal(2), decimalPlaces, RoundingMode.HALF_UP);
                    }
                }

                if (!coeff.isEmpty()) {
                    result = new BigDecimal(coeff).multiply(result);
                }
                currentString = result.toString();
                currentString = trimTrailingZeros(currentString);
            }
        }

        // Reset in every case, so a second call without a new unary key does nothing.
        op2 = 1000;
    }

    /**
     * Turns display text back into the plain form used by the handlers: it drops an "expression =
     * " prefix, removes grouping marks and makes '.' the decimal mark.
     */
    public final String normalizeInput(String input) {
        String val = input;

        if (val.contains("="))
            val = val.substring(val.indexOf('=') + 2);

        if (separatorStyle == 2001 || separatorStyle == 2000)
            val = val.replace(",", "");          // comma separated

        else if (separatorStyle == 2003)
            val = val.replace(".", "");          // dot separated

        else {
            // space separated: keep the spaces around operators, drop the others
            val = val.replace(" + ", "s+s");
            val = val.replace(" - ", "s-s");
            val = val.replace(" x ", "sxs");
            val = val.replace(" ÷ ", "s÷s");
            val = val.replace(" ", "");
            val = val.replace("s+s", " + ");
            val = val.replace("s-s", " - ");
            val = val.replace("sxs", " x ");
            val = val.replace("s÷s", " ÷ ");
        }

        // Turns a comma decimal mark into '.'; for comma grouping the commas are already gone by
        // now.
        return val.replace(",", ".");
    }

    /**
     * Splits an expression at one operator, the first found in the fixed order +, -, x, ÷, ^,
     * ")√", and formats each side on its own: "1234 + 5678" becomes "1,234 + 5,678" with comma
     * grouping. Only one operator per expression is expected.
     */
    public final String formatExpression(String expression) {
        String left, action, right;


        if (expression.contains(" + ")) {
            action = " + ";
        } else if (expression.contains(" - ")) {
            action = " - ";
        } else if (expression.contains(" x ")) {
            action = " x ";
        } else if (expression.contains(" ÷ ")) {
            action = " ÷ ";
        } else if (expression.contains("^")) {
            action = "^";
        } else if (expression.contains(")√")) {
            action = ")√";
        } else {
            return formatNumber(expression);
        }

        int actionIndex = expression.indexOf(action);
        // Root expressions look like "(3)√27": the leading "(" is skipped, so the degree and the
        // radicand are formatted and the brackets rebuilt.
        if (action.equals(")√")) {
            left = expression.substring(1, actionIndex);
            right = expression.substring(actionIndex + 2);
            return "(" + formatNumber(left) + action + formatNumber(right);
        } else {
            left = expression.substring(0, actionIndex);
            // A side can be empty ("5 + " gives right ""), and formatNumber returns "" for it.
            right = expression.substring(actionIndex + action.length());
            return formatNumber(left) + action + formatNumber(right);
        }

    }

    // Formats a number with separators, decimals, and optional symbol (√%²)
    public final String formatNumber(String number) {

        String sign = "";
        if (number.startsWith("-")) {
            number = number.substring(1);
            sign = "-";
        }

        String suffix = "";

        if (number.contains("√")) {
            int sqIndex = number.indexOf("√");
            // A leading "√" such as "√1234" gives "√1,234".
            if (sqIndex == 0) {
                number = number.substring(1);
                return sign + "√" + groupDigits(number);
            }

            suffix = "√";

            // A "√" in the middle splits coefficient and radicand, e.g. "2√1234" gives "2√1,234";
            // a trailing one, as in "123√", leaves an empty radicand.
            String before = number.substring(0, sqIndex);
            // Handle edge case where √ is at end like "123√"
            if (sqIndex == number.length() - 1) {
                number = "";
            } else {
                number = number.substring(sqIndex + 1);
            }
            return sign + groupDigits(before) + suffix + groupDigits(number);
        } else if (number.endsWith("%")) {
            suffix = "%";
            number = number.substring(0, number.length() - 1);
            return sign + groupDigits(number) + suffix;
        } else if (number.endsWith("²")) {
            suffix = "²";
            number = number.substring(0, number.length() - 1);
            return sign + groupDigits(number) + suffix;
        }

        return sign + groupDigits(number);
    }


    // Groups digits with separator style
    public final String groupDigits(String number) {
        StringBuilder result = new StringBuilder();
        String fractionalPart = "";

        // Styles 2000 and 2001 keep the ".xx" part as it is; every other style shows it as ",xx".
        // A bare trailing dot stays, so "12." still shows while the user types.
        if (number.contains(".")) {
            int index = number.indexOf(".");
            if (separatorStyle == 2000 || separatorStyle == 2001)
                fractionalPart = number.substring(index);

            else
                fractionalPart =  "," + number.substring(index + 1);
            number = number.substring(0, index); // truncate to integer part
        }

        // the integer part is inserted in front of the fractional part
        result.append(fractionalPart);

        // format integer part
        int len = number.length();

        // 1234 -> 1,234
        if (len > 3) {

            // Builds the string right to left by inserting at the front. "1234567": "567" and a
            // comma go first, then pairs, giving "12,34,567"; "1234" gives "1,234".
            if (separatorStyle == 2000) {           //  1234567 -> 12,34,567
                result.insert(0, number.substring(len - 3));
                result.insert(0, ",");
                int count = 0;
                for (int i = len - 4; i >= 0; i--) {
                    if (count == 2) {
                        result.insert(0, ",");
                        count = 0;
                    }
                    result.insert(0, number.charAt(i));
                    count++;
                }
            } else if (separatorStyle == 2003) {      // 1234 -> 1.234
                // Groups of three from the right with '.', so "1234567" gives "1.234.567".
                int count = 0;
                for (int i = len - 1; i >= 0; i--) {
                    if (count == 3) {
                        result.insert(0, ".");
                        count = 0;
                    }
                    result.insert(0, number.charAt(i));
                    count++;
                }
            } else if (separatorStyle == 2004) {      // 1234 -> 1 234
                // Same three-digit grouping with spaces, which normalizeInput can later tell apart
                // from operator spaces.
                int count = 0;
                for (int i = len - 1; i >= 0; i--) {
                    if (count == 3) {
                        result.insert(0, " ");
                        count = 0;
                    }
                    result.insert(0, number.charAt(i));
                    count++;
                }
            } else {      // 1234 -> 1,234
                int count = 0;
                for (int i = len - 1; i >= 0; i--) {
                    if (count == 3) {
                        result.insert(0, ",");
                        count = 0;
                    }
                    result.insert(0, number.charAt(i));
                    count++;
                }
            }

        } else {
            // Three digits or fewer, or an empty string, need no separator.
            result.insert(0, number);
        }

        return result.toString();
    }

    // This method removes trailing decimal zeros & dot from a string (useful for formatting results)   3.14000 -> 3.14
    public final String trimTrailingZeros(String s) {

        // Without a dot the trailing zeros are part of the integer, so "100" must not become "1".
        if (!s.contains(".")) {
            return s;
        }

        StringBuilder myString = new StringBuilder(s);

        // The dot guarantees this loop stops before the string is empty, since '.' is not '0'.
        while (myString.charAt(myString.length() - 1) == '0') {
            myString.deleteCharAt(myString.length() - 1);
        }

        if (myString.charAt(myString.length() - 1) == '.') {   // If last char is dot (.), removes it too
            myString.deleteCharAt(myString.length() - 1);      // 150.000000 -> 150
        }

        return myString.toString();
    }

    //****************************** Vibration method *************************************

    public final void vibrate() {
        if (vibrateEnabled) {
            // From API 26 a VibrationEffect is used at the default amplitude. Older versions take
            // the 40 ms duration directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
            }
        }
    }

    //****************************** onClick Button *************************************

    public void bt_backSpace(View v) {
        // Backspace removes the last token of the display and keeps currentString, op and op2 in
        // step with it.
        playClickSound();
        vibrate();
        String prevStr = displayText.getText().toString();

        // One character left, or an error on screen, resets all state like bt_c, but keeps
        // typedText and opDone as they are.
        if (prevStr.length() == 1 || msgShown) {
            displayText.setText("0");
            currentString = "";
            num1 = BigDecimal.ZERO;
            num2 = BigDecimal.ZERO;
            op = 1000;
            op2 = 1000;
            plusMinusState = 1001;
            msgShown = false;

        } else {

            prevStr = normalizeInput(prevStr);

            // A "²" or "%" suffix only cancels the pending unary operation; the number before it
            // stays.
            if (prevStr.endsWith("²") || prevStr.endsWith("%")) {               // if operator 2 = % or ^2
                op2 = 1000;
                displayText.setText(formatExpression(prevStr.substring(0, prevStr.length() - 1)));

            } else if (prevStr.endsWith(" + ") || prevStr.endsWith(" - ") || prevStr.endsWith(" x ") || prevStr.endsWith(" ÷ ")) {             // for operator + - x ÷
                // Removing " + " and the like makes the left operand editable again, so
                // currentString is rebuilt from num1.
                displayText.setText(formatExpression(prevStr.substring(0, prevStr.length() - 3)));
                op = 1000;
                currentString = num1.toString();

            } else if (prevStr.endsWith(")√")) {
                // "(3)√" goes back to "3" and the degree becomes the operand again.
                displayText.setText(formatExpression(prevStr.substring(1, prevStr.length() - 2)));
                op = 1000;
                currentString = String.valueOf(nthRoot);
            } else if (prevStr.endsWith("^")) {
                displayText.setText(formatExpression(prevStr.substring(0, prevStr.length() - 1)));
                op = 1000;
                currentString = num1.toString();
            } else {
                // A plain character is dropped from the display and, if there is one, from
                // currentString.
                displayText.setText(formatExpression(prevStr.substring(0, prevStr.length() - 1)));
                if (currentString.length() > 0) {
                    currentString = currentString.substring(0, currentString.length() - 1);
                }
            }
            scrollDisplayToEnd();
        }
    }

    public void bt_c(View v) {            // clear button
        // Resets every calculation field and both text lines; the memory value and history are
        // kept.
        playClickSound();
        vibrate();
        typedText.setText("");
        displayText.setText("0");
        currentString = "";
        num1 = BigDecimal.ZERO;
        num2 = BigDecimal.ZERO;
        op = 1000;
        op2 = 1000;
        plusMinusState = 1001;
        opDone = true;
        msgShown = false;
    }

    public void bt_clearHistory(View v) {
        playClickSound();
        vibrate();
        // Opening with MODE_PRIVATE truncates the file, so writing nothing leaves an empty
        // history.
        try (FileOutputStream fo = openFileOutput("cal_history", MODE_PRIVATE)) {
            fo.write("".getBytes());
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        historyText.setText("");

    }

    public void bt_closeHistory(View v) {
        playClickSound();
        vibrate();
        // Hides the history panel and shows the keypad again.
        historyLayout.setVisibility(View.GONE);
        calLayout.setVisibility(View.VISIBLE);
    }

    public void bt_dot(View v) {

        // Only one decimal point per number is allowed; after a result the dot starts a new number.
        if (currentString.contains(".") && !opDone)
            return;

        // The exponent of a power must parse as an int, so no dot is accepted while op is 1008.
        if (op == 1008)
            return;   // don't allow in case of nth power operation

        String prevStr = displayText.getText().toString();

        // A dot after a "%" or "²" suffix would land behind the operator symbol, so it is refused.
        if (prevStr.endsWith("%") || prevStr.endsWith("²"))
            return;

        playClickSound();
        vibrate();

        // After an error the dot starts from "0" instead of following the message.
        if (msgShown) {
            msgShown = false;
            prevStr = "0";
        }

        // After a result the dot starts a new number, "0.", instead of extending the result.
        if (opDone) {
            currentString = "";
            opDone = false;
            prevStr = "0";
        }

        prevStr = normalizeInput(prevStr);

        // Shows the dot or comma to match the separator style, but currentString always stores a
        // dot; prevStr is normalized, so a dot is appended and formatExpression shows the comma.
        if (separatorStyle == 2001 || separatorStyle == 2000) {            // dot
            // After an operator the display ends in a space, so "0." is added: "5 + " becomes "5 +
            // 0.".
            if (!prevStr.endsWith(" "))
                displayText.setText(formatExpression(prevStr + "."));
            else
                displayText.setText(formatExpression(prevStr + "0."));
        } else {
            if (!prevStr.endsWith(" ")) {
                displayText.setText(formatExpression(prevStr + "."));
            } else {
                displayText.setText(formatExpression(prevStr + "0."));
            }
        }

        // A dot with no digit before it stands for 0, so the number always parses.
        currentString += currentString.isEmpty() || currentString.equals("-") ? "0." : ".";
        scrollDisplayToEnd();
    }

    public void bt_equal(View v) {
        // Runs the pending calculation; all work is in calculate().
        playClickSound();
        vibrate();
        calculate();
    }

    public void bt_factorial(View view) {
        // Needs an operand; an empty currentString would fail to parse.
        if (currentString.isEmpty()) {
            return;
        }

        playClickSound();
        vibrate();

        // A pending operator is resolved first, so "2 + 3!" gives 5! = 120; an error there stops
        // the factorial.
        if (op != 1000) {
            calculate();
            if (msgShown)
                return;
        }

        if (currentString.contains(".")) {
            Toast.makeText(this, "Decimal numbers are not allowed.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentString.startsWith("-")) {
            Toast.makeText(this, "Negative numbers are not allowed.", Toast.LENGTH_SHORT).show();
            return;
        }

        typedText.setText(displayText.getText().toString() + "!");
        BigDecimal result;
        // Only whole numbers of zero or more reach here.
        int number = Integer.parseInt(currentString);
        String ans = "";

        // Capped at 1000 so the product stays a size BigDecimal can build quickly. The loop
        // multiplies n down to 1, so 5 gives 120 and 0 gives 1.
        if (number <= 1000) {
            result = BigDecimal.ONE;
            while (number > 0) {
                result = result.multiply(BigDecimal.valueOf(number));
                number--;
            }

            ans = result.toString();
            ans = trimTrailingZeros(ans);
            displayText.setText(formatExpression(ans));

        } else {
            displayText.setText("Too large number!");
            msgShown = true;
        }

        if (showEqualsResult) {
            String expression = typedText.getText().toString();
            String result1 = displayText.getText().toString();
            displayText.setText(expression + " = " + result1);
        }

        // The same result bookkeeping as the end of calculate(): result as the new operand,
        // operator cleared, history saved.
        currentString = ans;
        op = 1000;
        opDone = true;
        saveHistory();
        scrollDisplayToEnd();
        if (!calDone)
            calDone = true;
    }


    public void bt_gstPercent(View v) {
        // for GST percent operation
        operators(findViewById(R.id.bt_add));   // start an addition

        String prevString = displayText.getText().toString();
        // The case labels cover both the portrait and landscape button ids, so each rate is
        // handled from either layout.
        switch (v.getId()) {
            case R.id.bt_gst1:
            case R.id.bt_gst1_land:
                displayText.setText(prevString + gst1Rate);
                currentString = normalizeInput(gst1Rate);
                break;
            case R.id.bt_gst2:
            case R.id.bt_gst2_land:
                displayText.setText(prevString + gst2Rate);
                currentString = normalizeInput(gst2Rate);
                break;
            case R.id.bt_gst3:
            case R.id.bt_gst3_land:
                displayText.setText(prevString + gst3Rate);
                currentString = normalizeInput(gst3Rate);
                break;
            case R.id.bt_gst4:
            case R.id.bt_gst4_land:
                displayText.setText(prevString + gst4Rate);
                currentString = normalizeInput(gst4Rate);
                break;
        }
        fromGstPercent = true;
        // bt_percent sees op 1001, so it turns the rate into a share of num1 and calls calculate()
        // at once. For "1000" and a rate of "5": "1000 + 5%" gives 50 and the result 1050.
        bt_percent(findViewById(R.id.bt_percent));
    }

    public void bt_history(View v) {

        playClickSound();
        vibrate();
        // Opens the history panel over the keypad and fills it with the file's current content,
        // newest lines first.
        historyLayout.setVisibility(View.VISIBLE);
        calLayout.setVisibility(View.GONE);

        historyText.setText(readHistory()); // main text
        timestamp();
    }

    public void bt_inverse(View view) {
        // A lone "-" cannot be parsed, so it is ignored like an empty operand.
        if (currentString.isEmpty() || currentString.equals("-")) {
            return;
        }

        playClickSound();
        vibrate();
        BigDecimal result;
        // Any pending operator is resolved first, so the reciprocal applies to that result; an
        // error stops it.
        if (op != 1000) {
            calculate();
            if (msgShown)
                return;
        }
        String prevString = displayText.getText().toString();
        typedText.setText("1 / " + prevString);

        num1 = new BigDecimal(currentString);
        String ans = "";

        // Zero is caught before dividing, because BigDecimal.divide throws for a zero divisor.
        if (num1.compareTo(BigDecimal.ZERO) == 0) {
            displayText.setText("Cant divide by 0!");
            msgShown = true;
        } else {
            // Rounded HALF_UP to decimalPlaces: 3 gives 0.33333.
            result = BigDecimal.ONE.divide(num1, decimalPlaces, RoundingMode.HALF_UP);
            ans = result.toString();
            ans = trimTrailingZeros(ans);

            displayText.setText(formatExpression(ans));
        }

        if (showEqualsResult) {
            String expression = typedText.getText().toString();
            String result1 = displayText.getText().toString();
            displayText.setText(expression + " = " + result1);
        }

        currentString = ans;
        op = 1000;
        opDone = true;
        saveHistory();
        scrollDisplayToEnd();
        if (!calDone)
            calDone = true;
    }

    public void bt_mC(View v) {              // clear memory
        // Clears both the stored value and its label.
        memoryValue = BigDecimal.ZERO;
        memoryText.setText("");
        vibrate();
        playClickSound();
    }

    public void bt_mMinus(View v) {
        vibrate();
        playClickSound();

        if ((op2 != 1000) || (op != 1000 && !currentString.isEmpty())) {   // finish a pending percent, square, square root or operator first
            calculate();
        }

        // A lone "-" has no value to subtract.
        if (currentString.equals("-")) {
            return;
        }


        // Right after an operator no operand has been typed, so the left operand num1 is used.
        if (currentString.isEmpty()){
            memoryValue = memoryValue.subtract(num1);           //  subtract current value from memoryvalue

        } else {
        memoryValue = memoryValue.subtract(new BigDecimal(currentString));}           //  subtract current value from memoryvalue

        // Displayed as "M " plus the formatted value; BigDecimal.toString keeps the scale of the
        // sum.
        String s = "M " + formatExpression(memoryValue.toString());
        memoryText.setText(s);
    }

    public void bt_mPlus(View v) {
        vibrate();
        playClickSound();

        // Same order as bt_mMinus: the pending work is resolved first so the value added is the
        // visible result.
        if ((op2 != 1000) || (op != 1000 && !currentString.isEmpty())) {   // finish a pending percent, square, square root or operator first
            calculate();
        }

        if (currentString.equals("-") ) {
            return;
        }

        // With nothing typed after an operator, num1 is added instead.
        if (currentString.isEmpty()){
            memoryValue = memoryValue.add(num1);           //  add current value to memoryvalue
        } else {
            memoryValue = memoryValue.add(new BigDecimal(currentString));}           //  add current value to memoryvalue
        String s = "M " + formatExpression(memoryValue.toString());
        memoryText.setText(s);
    }

    public void bt_mR(View v) {
        String prevString = displayText.getText().toString();
        prevString = normalizeInput(prevString);
        int i;
        // find where the last number starts, to replace it with the memory value
        for (i = prevString.length() - 1; i >= 0; i--) {
            char ch = prevString.charAt(i);
            if (ch == '0' || ch == '1' || ch == '2' || ch == '3' || ch == '4' || ch == '5' || ch == '6' || ch == '7' || ch == '8' || ch == '9' || ch == '.' || ch == '%' || ch == '-' || ch == '²') {
                continue;
            } else
                break;
        }
        String s = prevString.substring(0, i + 1) + memoryValue.toString();
        displayText.setText(formatExpression(s));
        // Memory value becomes the operand, so the next operator or equals uses it.
        currentString = memoryValue.toString();
        vibrate();
        playClickSound();
        scrollDisplayToEnd();
    }

    public void bt_nthPower(View view) {
        // Needs a base; a lone "-" cannot be parsed.
        if (currentString.isEmpty() || currentString.equals("-")) {
            return;
        }

        playClickSound();
        vibrate();

        // A pending operator is resolved first and used as the base; opDone is cleared so the
        // exponent digits follow "^" instead of clearing the display.
        if (op != 1000) {
            calculate();
            if (msgShown)
                return;
            opDone = false;
        }

        // The base goes to num1, and currentString is emptied to take the exponent: "2" becomes
        // "2^", then "10" gives "2^10", and equals shows 1024.
        num1 = new BigDecimal(currentString);

        op = 1008;    // nth power operation
        currentString = "";

        String prevString = displayText.getText().toString();
        displayText.setText(prevString + "^");
    }

    public void bt_nthRoot(View view) {
        // The number already typed is the root degree; the radicand is typed afterwards.
        if (currentString.isEmpty()) {
            return;
        }

        playClickSound();
        vibrate();

        if (op != 1000) {
            calculate();
            if (msgShown)
                return;
            opDone = false;
        }

        // The degree must be a positive whole number, because it is parsed as an int and used as a
        // power count in the Newton iteration.
        if (currentString.contains(".")) {
            Toast.makeText(this, "Decimal fraction not allowed!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentString.startsWith("-")) {
            Toast.makeText(this, "Negative number not allowed!", Toast.LENGTH_SHORT).show();
            return;
        }

        nthRoot = Integer.parseInt(currentString);
        if (nthRoot == 0) {
            Toast.makeText(this, "Zero root not allowed!", Toast.LENGTH_SHORT).show();
        } else if (nthRoot <= 100) {
            op = 1009;    // nth root operation
            currentString = "";
            String prevString = displayText.getText().toString();
            displayText.setText("(" + prevString + ")√");
        } else {
            // Refusal shown in typedText as well as in a toast, and op is left unchanged.
            typedText.setText("Up to 100th root");
            Toast.makeText(this, "Requires lot of time to calculate more " +
                    "than 100th root!", Toast.LENGTH_LONG).show();
        }

    }

    public void bt_percent(View view) {
        if (op2 == 1000 && !currentString.isEmpty() && !currentString.equals("-")) {        // to prevent duplicate percent operation and percent IF number string is not empty
            if (fromGstPercent) {
                fromGstPercent = false;
            } else {
                playClickSound();
                vibrate();
            }

            // Percent is shown as a suffix on the existing text; currentString keeps the plain
            // number until applyUnaryOp uses it.
            String ds = displayText.getText().toString();
            if (ds.equals("0")) {    // with previous text
                currentString = "0";
            }

            displayText.setText(ds + "%");               // with previous text
            op2 = 1005;

            opDone = false;
            scrollDisplayToEnd();

            // After + or - the result depends only on num1, so it is worked out at once. After x
            // or ÷ it waits for the next operator or equals.
            if (op == 1001 || op == 1002) {               // when +-
                calculate();
            }
        }
    }

    public void bt_plus_minus(View v) {
        // While a square root is pending currentString holds a "√", so sign toggling is blocked.
        if (op2 == 1007) {
            return;
        }
        playClickSound();
        vibrate();
        String prevStr = displayText.getText().toString();
        prevStr = normalizeInput(prevStr);

        if (plusMinusState == 1001) {
            // when + to - show

            if (op == 1000) {                     // if no operator, add minus symbol at the beginning
                if (currentString.isEmpty()) {
                    displayText.setText("-");
                } else {
                    String str = "-" + formatExpression(prevStr);
                    displayText.setText(str);
                }

            } else {                              // if operation selected, then put minus symbol before the current number
                String str;
                if (currentString.isEmpty()) {
                    str = prevStr + "-";
                } else {
                    // With an operator the sign goes before the last occurrence of the operand in
                    // the normalized display: "5 + 3" becomes "5 + -3", and "5 + " becomes "5 +
                    // -".
                    str = prevStr.substring(0, prevStr.lastIndexOf(currentString)) + "-" + currentString;
                }
                str = formatExpression(str);
                displayText.setText(str);
            }

            currentString = "-" + currentString;        // now current string is -45
            plusMinusState = 1002;                       // now plusMinus state is 1002 (minus, -45)

        } else {

            // when - to + show

            String str;
            // Removes the leading sign of the display, or the sign before the operand after an
            // operator, and then from currentString.
            if (op == 1000) {                     // if op == 1000 , then remove minus symbol from beginning
                str = prevStr.substring(1);
            } else {                                   // if op != 1000 , remove minus symbol before the current number
                str = prevStr.substring(0, prevStr.lastIndexOf(currentString))
                        + currentString.substring(1);
            }
            displayText.setText(formatExpression(str));
            currentString = currentString.substring(1);  // now current string is 45
            plusMinusState = 1001;                        // now plusMinus state is 1001 (plus, 45)
        }
        // Keeps the next digit from treating this as a finished result and clearing the operand.
        opDone = false;                             // to prevent blank current string
        scrollDisplayToEnd();                       // text scroll to right when > screen
    }

    public void bt_setting(View view) {
        playClickSound();
        vibrate();
        // Settings are applied in onResume when this activity returns to the front.
        startActivity(new Intent(MainActivity.this, ActivitySetting.class));
    }

    public void bt_squareRoot(View view) {
        // One unary operation at a time, and no square root of a negative operand.
        if (op2 != 1000 || currentString.startsWith("-")) {
            return;
        }

        playClickSound();
        vibrate();
        String d = displayText.getText().toString();
        // A lone "0" is replaced, so "√" starts a fresh expression instead of giving "0√".
        if (d.equals("0"))
            d = "";
        displayText.setText(d + "√");
        // "√" is also added to currentString so applyUnaryOp can split coefficient and radicand,
        // e.g. "2" then √ then "9" gives "2√9".
        currentString = currentString + "√";

        op2 = 1007;                   //sqrt
        opDone = false;
        scrollDisplayToEnd();
    }

    public void bt_squire(View v) {
        //  op2 = ^2 (square)
        if (op2 == 1000 && !currentString.isEmpty() && !currentString.equals("-")) {        // to prevent duplicate square operation IF number string is not empty
            playClickSound();
            vibrate();
            String ds = displayText.getText().toString();
            // On a "0" display the operand is set to "0", so squaring has a number to parse.
            if (ds.equals("0")) {    // with previous text
                currentString = "0";
            }
            displayText.setText(ds + "²");               // with previous text
            // Square is applied by applyUnaryOp on the next equals or operator.
            op2 = 1006;
            opDone = false;
            scrollDisplayToEnd();
        }
    }

    public void numButtonClicked(View view) {
        // After a "%" or "²" suffix no more digits are accepted, because the suffix must stay
        // last.
        if (op2 == 1005 || op2 == 1006) {
            return;
        }

        playClickSound();
        vibrate();
        String s = "";
        switch (view.getId()) {
            case R.id.bt_1 -> s = "1";
            case R.id.bt_2 -> s = "2";
            case R.id.bt_3 -> s = "3";
            case R.id.bt_4 -> s = "4";
            case R.id.bt_5 -> s = "5";
            case R.id.bt_6 -> s = "6";
            case R.id.bt_7 -> s = "7";
            case R.id.bt_8 -> s = "8";
            case R.id.bt_9 -> s = "9";
            case R.id.bt_0 -> s = "0";
        }
        String prevStr = displayText.getText().toString();
        prevStr = normalizeInput(prevStr);

        // A "0" display or an error message is replaced, not extended, so the user never sees
        // "05".
        if (prevStr.equals("0") || msgShown) {
            prevStr = "";
            msgShown = false;
        }

        if (opDone) {
            currentString = "";
            opDone = false;
            prevStr = "";
        }

        // The whole expression is reformatted on each key, so grouping moves as digits come in:
        // "123" plus "4" shows "1,234".
        displayText.setText(formatExpression(prevStr + s));
        currentString += s;
        scrollDisplayToEnd();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Settings written elsewhere are read each time the activity resumes, with sound,
        // vibration and memory on and comma grouping as defaults.
        vibrateEnabled = preferences.getBoolean("vibrate_key", true);
        soundEnabled = preferences.getBoolean("sound_key", true);
        separatorStyle = preferences.getInt("separator_key", 2001);

        if (preferences.getBoolean("memory_key", true))
            memoryLayout.setVisibility(View.VISIBLE);
        else
            memoryLayout.setVisibility(View.GONE);

        // Default of 5 places used by division, percent, reciprocal and roots.
        decimalPlaces = preferences.getInt("decimalPlaces_key", 5);
        // 1004 div decimal places

        if (separatorStyle == 2000 || separatorStyle == 2001)
            dotButton.setImageResource(R.drawable.ic_dot);
        else
            dotButton.setImageResource(R.drawable.ic_comma);

        // Redraws the current display in the separator style just loaded.
        String displayStr = displayText.getText().toString();
        displayText.setText(formatExpression(normalizeInput(displayStr)));

        // ------- portrait gst button rate text ------

        gst1Rate = preferences.getString("gst1_key", "5");
        gst2Rate = preferences.getString("gst2_key", "12");
        gst3Rate = preferences.getString("gst3_key", "18");
        gst4Rate = preferences.getString("gst4_key", "28");

        Button bt = findViewById(R.id.bt_gst1);
        bt.setText("+" + gst1Rate + "%");      // %

        bt = findViewById(R.id.bt_gst2);
        bt.setText("+" + gst2Rate + "%");      // %

        bt = findViewById(R.id.bt_gst3);
        bt.setText("+" + gst3Rate + "%");      // %

        bt = findViewById(R.id.bt_gst4);
        bt.setText("+" + gst4Rate + "%");      // %

        // ------- landscape gst button rate text ------
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {


            if (preferences.getBoolean("memory_key", true))
                findViewById(R.id.layout_memory_land).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.layout_memory_land).setVisibility(View.GONE);

            bt = findViewById(R.id.bt_gst1_land);
            bt.setText("+" + gst1Rate + "%");      // %

            bt = findViewById(R.id.bt_gst2_land);
            bt.setText("+" + gst2Rate + "%");      // %

            bt = findViewById(R.id.bt_gst3_land);
            bt.setText("+" + gst3Rate + "%");      // %

            bt = findViewById(R.id.bt_gst4_land);
            bt.setText("+" + gst4Rate + "%");      // %

            // In landscape multi-window the portrait-style memory and percent rows are shown with
            // smaller text, and the wide landscape container is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
                findViewById(R.id.new_container).setVisibility(View.GONE);
                findViewById(R.id.layout_memory).setVisibility(View.VISIBLE);
                findViewById(R.id.scrollView_percent_bracket).setVisibility(View.VISIBLE);
                applySmallTextSizes();
                findViewById(R.id.tv_memory_land).setVisibility(View.GONE);
                findViewById(R.id.layout_memoryTyped).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.new_container).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_memory).setVisibility(View.GONE);
                findViewById(R.id.scrollView_percent_bracket).setVisibility(View.GONE);
                findViewById(R.id.layout_memoryTyped).setVisibility(View.GONE);
                // Full landscape shows results as "expression = result".
                showEqualsResult = true;

            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {   // portrait window mode
            // Portrait multi-window drops the header and shrinks the text so the keypad fits.
            headerLayout.setVisibility(View.GONE);
            applySmallTextSizes();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys must match those read in onRestoreInstanceState; numbers are stored as strings so
        // their scale survives.
        outState.putString("x_currString_key", currentString);
        outState.putString("x_num1_key", num1.toString());
        outState.putString("x_num2_key", num2.toString());
        outState.putInt("x_op_key", op);
        outState.putInt("x_op2_key", op2);
        outState.putInt("x_plusMinus_key", plusMinusState);                               // plus 1001 or minus 1002
        outState.putBoolean("x_msgShown_key", msgShown);
        outState.putBoolean("x_opDone_key", opDone);
        outState.putString("x_mem_key", memoryValue.toString());
        outState.putBoolean("x_calDOne_key", calDone);
        outState.putInt("x_nthPower_key", nthPower);
        outState.putInt("x_nthRoot_key", nthRoot);
        outState.putBoolean("x_fromGstPercent_key", fromGstPercent);

        outState.putString("x_tv_display_key", displayText.getText().toString());
        outState.putString("x_tv_typed_key", typedText.getText().toString());
        outState.putString("x_tv_memory_key", memoryText.getText().toString());
    }

    public void operators(View v) {
        playClickSound();
        vibrate();
        String prevText = displayText.getText().toString();
        // Whitespace is removed to test whether the display ends with an operator; in that case
        // the new operator replaces it, so "5 + " then x gives "5 x ".
        String text = prevText.replaceAll("\\s", "");
        boolean endsWithOperator = false;
        String new_op = "";

        if (text.endsWith("+") || text.endsWith("-") || text.endsWith("x") || text.endsWith("÷")) {
            endsWithOperator = true;
            displayText.setText(text.substring(0, text.length() - 1));
        }

        // Chained operators compute as they go: "2 + 3" then x shows 5 and then "5 x ".
        if (op != 1000 && !endsWithOperator)         // op = operator... 1000 means not selected
            calculate();

        // After an error everything is cleared and the new operator starts from 0.
        if (msgShown) {                             // clear display when maths error occured        // like 2/0,   1 + 2 / 0
            bt_c(findViewById(R.id.bt_clear));
        }

        if (!endsWithOperator) {

            // previous operators incomplete calculation
            if (!currentString.isEmpty()) {
                // A pending percent or square is resolved before the operand becomes num1; when
                // the old operator was only replaced, num1 is kept.
                applyUnaryOp();    // if % or square value
                num1 = new BigDecimal(currentString);
            }
        }

        // Emptied so the next digits form the right operand.
        currentString = "";

        switch (v.getId()) {
            case R.id.bt_add -> {
                op = 1001;    // plus
                new_op = " + ";
            }
            case R.id.bt_sub -> {
                op = 1002;    // minus
                new_op = " - ";
            }
            case R.id.bt_mul -> {
                op = 1003;    // multiplication
                new_op = " x ";
            }
            case R.id.bt_div -> {
                op = 1004;    // divide
                new_op = " ÷ ";
            }
        }

        String str = displayText.getText().toString();
        if (str.contains("=")) {
            // Drops the "expression = " part, so "2 + 3 = 5" continues from "5".
            str = str.substring(str.indexOf("=") + 2);       // for Result = -125. to take -125 only.
        }

        str += new_op;

        displayText.setText(str);

        // A new right operand starts positive.
        plusMinusState = 1001;     // operator  click + mode

        opDone = false;
        scrollDisplayToEnd();
    }

    public final String timestamp() {
        Calendar c = Calendar.getInstance();
        // Month, day, year and 24-hour time in the default locale; used to build the session
        // header in cal_history.
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy -- HH:mm", Locale.getDefault());
        return df.format(c.getTime());
    }

    public final String readHistory() {
        FileInputStream fis;
        try {
            // With no file yet, as on the first run, the history is empty.
            fis = openFileInput("cal_history");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();

        try (BufferedReader reader = new BufferedReader(isr)) {
            String line = reader.readLine();
            while (line != null) {
                // Every line gets '\n', so the text ends with a newline even if the file did not.
                sb.append(line).append('\n');
                line = reader.readLine();
            }
        } catch (IOException e) {
            // keep whatever was read before the error
        }
        // Returns whatever was read before an IO error, or the whole file.
        return sb.toString();
    }

    public final void playClickSound() {
        // playing sound effect on key click

        if (soundEnabled) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Plays the key-click effect through both overloads, the second at half volume.
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
        }
    }

    public final void saveHistory() {

        String text = displayText.getText().toString();
        String display;

        // When the display has no "=", the line becomes "typed = result": typedText "2 + 3" and
        // display "5" give "2 + 3 = 5". A display already in that form is saved as it is.
        if (!text.contains("=")) {
            display = typedText.getText().toString() + " = " + text;
        } else {
            display = text;
        }

        // The new line goes above the old content, so the file reads newest first; each save reads
        // and rewrites the whole file.
        display += "\n" + readHistory();

        try (FileOutputStream fos = openFileOutput("cal_history", MODE_PRIVATE)) {
            fos.write(display.getBytes());
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public final void scrollDisplayToEnd() {
        // Posted so the scroll runs after the new text has been measured.
        displayScroll.post(new Runnable() {
            @Override
            public void run() {
                displayScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Used in multi-window mode: sets the portrait button and text sizes in sp, then swaps the
     * backspace icon; it depends on the portrait ids such as bt_gst1 being in the current layout.
     */
    public final void applySmallTextSizes() {
        ((Button) findViewById(R.id.bt_mc)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ((Button) findViewById(R.id.bt_mr)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ((Button) findViewById(R.id.bt_m_minus)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ((Button) findViewById(R.id.bt_m_plus)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ((Button) findViewById(R.id.bt_gst1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ((Button) findViewById(R.id.bt_gst2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ((Button) findViewById(R.id.bt_gst3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ((Button) findViewById(R.id.bt_gst4)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ((Button) findViewById(R.id.bt_percent)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ((Button) findViewById(R.id.bt_plus_minus)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ((Button) findViewById(R.id.bt_0)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_4)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_5)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_6)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_7)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_8)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_9)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_clearAll)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_div)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        ((Button) findViewById(R.id.bt_mul)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        ((Button) findViewById(R.id.bt_add)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        ((Button) findViewById(R.id.bt_equal)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

        displayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        typedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        memoryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ((ImageButton) findViewById(R.id.bt_backSpace)).setImageResource(R.drawable.ic_backspace_outline_split);
    }

}
