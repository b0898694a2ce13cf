/*
 * Lets the user edit four percentage values, kept as strings in the app's preferences under
 * gst1_key to gst4_key with defaults 5, 12, 18 and 28. onCreate loads each value into a label
 * button, shown as "+N%", and into an editable field. apply checks the fields in order, and only
 * when all four pass does it update the buttons and write the strings back. Focus listeners on the
 * second to fourth fields select all of their text, so typing replaces the old value.
 */
package com.melrerex.menjar.simplebasiccalculator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class GSTSetting extends AppCompatActivity {

    public Button gst1Button, gst2Button, gst3Button, gst4Button;
    public EditText gst1Input, gst2Input, gst3Input, gst4Input;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst_setting);

        gst1Button = findViewById(R.id.bt_gst1_setting);
        gst2Button = findViewById(R.id.bt_gst2_setting);
        gst3Button = findViewById(R.id.bt_gst3_setting);
        gst4Button = findViewById(R.id.bt_gst4_setting);

        gst1Input = findViewById(R.id.et_gst1_setting);
        gst2Input = findViewById(R.id.et_gst2_setting);
        gst3Input = findViewById(R.id.et_gst3_setting);
        gst4Input = findViewById(R.id.et_gst4_setting);

        // This is the same file name ActivitySetting uses, so the values saved here are visible
        // there.
        preferences = this.getSharedPreferences(getPackageName() + "_prefFile", MODE_PRIVATE);
        gst1Button.setText("+" + preferences.getString("gst1_key", "5") + "%");
        gst2Button.setText("+" + preferences.getString("gst2_key", "12") + "%");
        gst3Button.setText("+" + preferences.getString("gst3_key", "18") + "%");
        gst4Button.setText("+" + preferences.getString("gst4_key", "28") + "%");

        gst1Input.setText(preferences.getString("gst1_key", "5"));
        gst2Input.setText(preferences.getString("gst2_key", "12"));
        gst3Input.setText(preferences.getString("gst3_key", "18"));
        gst4Input.setText(preferences.getString("gst4_key", "28"));

        // The first field gets focus at start. It has no focus listener, so its text is not
        // selected automatically.
        gst1Input.requestFocus();

        gst2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hasFocus is not checked, so the selection runs both when the field gains focus
                // and when it loses it.
                gst2Input.setSelection(0, gst2Input.getText().toString().length());
            }
        });

        gst3Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                gst3Input.setSelection(0, gst3Input.getText().toString().length());
            }
        });

        gst4Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                gst4Input.setSelection(0, gst4Input.getText().toString().length());
            }
        });
    }

    /**
     * Only apply writes preferences, so closing throws away any field edits not yet applied.
     */
    public void close(View view) {
        finish();
    }

    public void apply(View view) {
        String gst1Data = gst1Input.getText().toString();
        String gst2Data = gst2Input.getText().toString();
        String gst3Data = gst3Input.getText().toString();
        String gst4Data = gst4Input.getText().toString();

        // Only empty text or a lone "." is rejected, and the text is never parsed. For example,
        // "5." passes and is stored as typed. The return stops at the first bad field, so only
        // that field shows an error and nothing is saved.
        if (gst1Data.isEmpty() || gst1Data.equals(".")) {
            gst1Input.setError("Invalid!");
            return;
        }
        if (gst2Data.isEmpty() || gst2Data.equals(".")) {
            gst2Input.setError("Invalid!");
            return;
        }
        if (gst3Data.isEmpty() || gst3Data.equals(".")) {
            gst3Input.setError("Invalid!");
            return;
        }
        if (gst4Data.isEmpty() || gst4Data.equals(".")) {
            gst4Input.setError("Invalid!");
            return;
        }

        // The buttons are updated only after all four fields pass, so they never show a rejected
        // value.
        gst1Button.setText("+" + gst1Data + "%");
        gst2Button.setText("+" + gst2Data + "%");
        gst3Button.setText("+" + gst3Data + "%");
        gst4Button.setText("+" + gst4Data + "%");

        // Each value uses its own editor and apply call, which makes four separate asynchronous
        // writes rather than one batch.
        preferences.edit().putString("gst1_key", gst1Data).apply();
        preferences.edit().putString("gst2_key", gst2Data).apply();
        preferences.edit().putString("gst3_key", gst3Data).apply();
        preferences.edit().putString("gst4_key", gst4Data).apply();

        Toast.makeText(GSTSetting.this, "New values updated.", Toast.LENGTH_SHORT).show();
    }
}
