/*
 * Builds a settings screen whose three switches and two spinners start from values in the app's
 * private preferences file, and hands later changes to separate listener objects that each receive
 * this activity. The preferences field is assigned in onCreate before any listener is attached.
 * The other public methods take a View, the signature a layout's click handlers need, and each
 * opens another screen or sends an intent to an outside app.
 */
package com.melrerex.menjar.simplebasiccalculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import calculator.settings.ui.listeners.DecimalPlacesSelectionListener;
import calculator.settings.ui.listeners.MemorySwitchListener;
import calculator.settings.ui.listeners.SeparatorSelectionListener;
import calculator.settings.ui.listeners.SoundSwitchListener;
import calculator.settings.ui.listeners.VibrateSwitchListener;

public class ActivitySetting extends AppCompatActivity {
    public SharedPreferences preferences;
    /**
     * Position i in this list stands for i + 1 decimal places, and onCreate relies on that when it
     * subtracts one from the stored count.
     */
    public String[] decimalPlaceOptions = {"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight ", "Nine"};
    /**
     * The order matters because onCreate maps stored codes to positions: 2001 to 0, 2000 to 1,
     * 2003 to 2 and 2004 to 3.
     */
    public String[] separatorOptions = {"UK-US (E.g. 123,456,789.123)", "Indian (E.g. 12,34,56,789.123)", "European (E.g. 123.456.789,123)", "European2 (E.g. 123 456 789,123)"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // GSTSetting opens the same file name, so both screens read and write one shared store.
        preferences = getSharedPreferences(getPackageName() + "_prefFile", MODE_PRIVATE);

        SwitchCompat switchVibrate = findViewById(R.id.switch_vibrate);
        // A missing key yields true. The listener is attached only after setChecked, so restoring
        // the saved state does not reach it.
        switchVibrate.setChecked(preferences.getBoolean("vibrate_key", true));
        switchVibrate.setOnCheckedChangeListener(new VibrateSwitchListener(this));

        SwitchCompat switchSound = findViewById(R.id.switch_sound);
        switchSound.setChecked(preferences.getBoolean("sound_key", true));
        switchSound.setOnCheckedChangeListener(new SoundSwitchListener(this));

        SwitchCompat switchMemory = findViewById(R.id.switch_memory);
        switchMemory.setChecked(preferences.getBoolean("memory_key", true));
        switchMemory.setOnCheckedChangeListener(new MemorySwitchListener(this));

        Spinner decimalPlacesSpinner = findViewById(R.id.spinner);
        ArrayAdapter<String> decimalPlacesAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, decimalPlaceOptions);
        decimalPlacesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        decimalPlacesSpinner.setAdapter(decimalPlacesAdapter);
        // With no stored count the default 5 selects index 4, which is "Five". This assumes a
        // stored value between 1 and 9.
        decimalPlacesSpinner.setSelection(preferences.getInt("decimalPlaces_key", 5) - 1);
        decimalPlacesSpinner.setOnItemSelectedListener(new DecimalPlacesSelectionListener(this));

        Spinner separatorSpinner = findViewById(R.id.spinner2);
        ArrayAdapter<String> separatorAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, separatorOptions);
        separatorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        separatorSpinner.setAdapter(separatorAdapter);
        int separatorStyle = preferences.getInt("separator_key", 2001);
        // A value that matches none of the four codes gets no setSelection call, so the spinner
        // keeps the position it had after setAdapter.
        if (separatorStyle == 2001) {
            separatorSpinner.setSelection(0);
        } else if (separatorStyle == 2000) {
            separatorSpinner.setSelection(1);
        } else if (separatorStyle == 2003) {
            separatorSpinner.setSelection(2);
        } else if (separatorStyle == 2004) {
            separatorSpinner.setSelection(3);
        }
        separatorSpinner.setOnItemSelectedListener(new SeparatorSelectionListener(this));
    }

    public void changePercentValue(View view) {
        Intent i = new Intent(this, GSTSetting.class);
        startActivity(i);
    }

    public void share(View view) {
        // Appending getPackageName makes the store link point at this app's own listing.
        String message = "I am using this calculator, it has big buttons and big screen." + "\n\nDownload : https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser opens only when some installed app can handle a plain-text send. Otherwise
        // the tap does nothing.
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(i, "Share with your friends"));
        }
    }

    public void privacyPolicy(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://appmaker.example/2020/12/simple-basic-calculator-privacy-policy.html")));
    }

    public void removeAd(View view) {
        final String appPackageName = "com.example.simplebasiccalculatoradfree";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        // Limits which app may handle the view intent to the package named here, instead of any
        // app that can open the URL.
        intent.setPackage("com.android.vending");
        startActivity(intent);
    }

    public void pemdasBosmadOpen(View view) {
        Intent i = new Intent(this, ActivityBodmas.class);
        startActivity(i);
    }

    public void howToUseMemoryButtons(View view) {
        Intent i = new Intent(this, MemoryButtonsUse.class);
        startActivity(i);
    }
}
