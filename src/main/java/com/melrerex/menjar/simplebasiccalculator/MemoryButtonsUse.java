/*
 * Sets its content view to the activity_memory_buttons_use layout and does nothing else, keeping
 * no state and handling no input.
 */
package com.melrerex.menjar.simplebasiccalculator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MemoryButtonsUse extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_buttons_use);
    }
}
