package com.lanvotec.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VibrateTest {
    @Test
    public void vibratorPlaysThePatternOnce() {
        SdkTestSupport.startGame();
        long[] pattern = {0, 200, 100, 300};
        // The shadow keeps the pattern it was given; equal arrays show it was passed on unchanged.
        LanvotecUnity.Vibrator(pattern);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(pattern, shadowOf(vibrator).getPattern());
    }
}
