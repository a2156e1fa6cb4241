package com.lanvotec.sdk;

import static com.lanvotec.sdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.lanvotec.sdk.ui.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorGestureTest {
    private static ShadowSensorManager sensors;

    /**
     * Sends to whatever listeners are registered on the shadow manager; the sensors are added
     * before initSdk so they exist from the start.
     */
    private static void send(int type, float... values) {
        Sensor sensor = ((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .getDefaultSensor(type);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    /** The phone lies on its face (z gravity negative) or its back. */
    private static void lay(boolean faceDown) {
        // Gravity of 9.8 on z, negative for face down; every pose also sends the same magnetic
        // reading, then idles 1 s.
        send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, faceDown ? -9.8f : 9.8f);
        send(Sensor.TYPE_MAGNETIC_FIELD, 0f, 22f, -40f);
        idle(1000);
    }

    private static Intent leaveAndReturn() {
        // The game stays stopped for 1 s of looper clock before it comes back.
        SdkTestSupport.game.pause().stop();
        idle(1000);
        SdkTestSupport.game.restart().resume();
        idle(100);
        Intent next = null;
        // Drains every started intent and keeps the last; null means nothing was started.
        for (Intent started; (started = shadowOf(SdkTestSupport.game.get()).getNextStartedActivity()) != null; ) {
            next = started;
        }
        return next;
    }

    @Test
    public void downUpDownUpLeaveReturnOpensTheDebugScreenUnlessAStepIsSlow() throws Exception {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        SdkTestSupport.initSdk("{}");

        lay(true);
        lay(false);
        lay(true);
        // A 7 s wait before the fourth pose makes a step slow, so returning must open nothing.
        idle(7000);
        lay(false);
        assertNull(leaveAndReturn());

        lay(true);
        lay(false);
        lay(true);
        lay(false);
        Intent opened = leaveAndReturn();
        assertEquals(DebugActivity.class.getName(), opened.getComponent().getClassName());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // A four-element vibration pattern is expected along with the debug screen.
        assertEquals(4, shadowOf(vibrator).getPattern().length);
    }
}
