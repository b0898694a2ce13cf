package com.melrerex.menjar.simplebasiccalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensCalculator() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0", ((TextView) a.findViewById(R.id.tv_display)).getText().toString());
        assertTrue(((LinearLayout) a.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdView);
        for (int id : new int[]{R.id.bt_1, R.id.bt_2, R.id.bt_add, R.id.bt_3, R.id.bt_0, R.id.bt_equal}) {
            a.findViewById(id).performClick();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", ((TextView) a.findViewById(R.id.tv_display)).getText().toString());
    }
}
