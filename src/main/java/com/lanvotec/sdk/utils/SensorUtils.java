/*
 * Tracks a short sequence of device gestures and app visits, and vibrates and opens the debugger
 * when the recent sequence contains the stored unlock sequence. getInstante lazily obtains the
 * sensor manager from the current activity and registers one listener for the light, accelerometer
 * and magnetic sensors. That listener derives face-down and face-up transitions from the device
 * orientation and appends A or B through InputPwd. onHomeOut and onComeBack append C and D, and
 * onComeBack then checks and clears the sequence. All state is static and shared, and nothing is
 * recorded until getInstante has found an activity.
 */
package com.lanvotec.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.OkApplication;

import java.sql.Timestamp;

/**
 * Detect the user behavior
 * A: phone down
 * B: phone up
 * C: home button is out, Maybe using another App
 * D: enter the App again
 */
public class SensorUtils {
    private static SensorManager manager;

    private static Sensor accele;
    private static Sensor magetic;
    private static Sensor light;

    /**
     * Holds the collected gesture letters. It restarts when the gap between letters exceeds the
     * time window and is cleared on every onComeBack.
     */
    private static String inputPwd = "";
    private static String pwd = "ABABCD";

    private static boolean isLight;
    private static boolean isDown;
    private static boolean isUp;
    /**
     * Epoch time in whole seconds of the last appended letter. Starting at 0 forces the first
     * letter to begin a fresh sequence.
     */
    private static long start_time = 0;
    private static float[] mGravity;
    private static float[] mGeomagnetic;

    private static String TAG = "SensorUtils";

    public static SensorManager getInstante() {
        // Without a current activity the manager stays null and later calls try again. Until then,
        // the other public methods do nothing.
        if (manager == null) {
            Activity context = OkApplication.getCurrentActivity();
            if (context != null) {
                manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

                accele = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                magetic = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                light = manager.getDefaultSensor(Sensor.TYPE_LIGHT);

                register();
            }
        }
        return manager;
    }

    public static void register() {
        if (manager != null) {
            // Removing the listener first keeps repeated register calls from registering it twice.
            manager.unregisterListener(listener);
            manager.registerListener(listener, light, SensorManager.SENSOR_DELAY_NORMAL);
            manager.registerListener(listener, accele, SensorManager.SENSOR_DELAY_NORMAL);
            manager.registerListener(listener, magetic, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static void unregister() {
        if (manager != null) {
            manager.unregisterListener(listener);
        }
    }

    /**
     * Records that the App was left (C)
     */
    public static void onHomeOut() {
        if (manager != null) {
            InputPwd("C");
        }
    }

    /**
     * Append the user behavior to the input sequence,
     * starting a new sequence if more than 6 seconds passed since the last step
     */
    private static void InputPwd(String key) {
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        // The six-second window is measured from the previous letter, not from the start of the
        // sequence. Letters at 100 s and 104 s give AB, but a third letter at 110 s is 6 s late
        // and starts over with just that letter.
        if (timestamp.getTime() / 1000 - start_time < 6) {
            inputPwd += key;
            start_time = timestamp.getTime() / 1000;
        } else {
            start_time = timestamp.getTime() / 1000;
            inputPwd = "";
            inputPwd += key;
        }
    }

    /**
     * Records the return to the App (D) and opens the debugger
     * when the input sequence contains the unlock sequence
     */
    public static void onComeBack() {
        if (manager != null) {
            InputPwd("D");
            // Using contains rather than equals lets extra earlier letters come before the unlock
            // sequence within one chain.
            if (inputPwd.contains(pwd)) {
                inputPwd = "";

                long[] pattern = {100, 20, 100, 30};
                LanvotecApplication.Vibrator(pattern);

                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        LanvotecApplication.ShowDebugger();
                    }
                });
            } else {
                // The sequence is cleared even on a mismatch, so each return to the app ends the
                // current chain and a match must finish with this D.
                inputPwd = "";
            }
        }
    }

    /**
     * Sensor Event Listener
     */
    private static SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                // Light readings below 10 lux only toggle isLight and log. They never add a letter
                // to the sequence.
                float lux = event.values[0];
                Log.d(TAG, Float.toString(lux));
                if (lux < 10) {
                    if (!isLight) {
                        isLight = true;
                        Log.e(TAG, "phone isLight : " + inputPwd);
                    }
                } else {
                    isLight = false;
                }
            }
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mGravity = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mGeomagnetic = event.values;
            }
            // Orientation is computed only after both an accelerometer reading and a magnetic
            // reading have arrived. From then on it runs on every event from any of the three
            // sensors, using the latest stored values.
            if (mGravity != null && mGeomagnetic != null) {
                float[] R = new float[9];
                float[] I = new float[9];
                boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
                if (success) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(R, orientation);
                    float azimuth = orientation[0]; // orientation contains: azimuth, pitch and roll
                    // Pitch and roll are radian values scaled by 60. A phone lying flat face down,
                    // with roll near pi, gives about 188, which is past the 160 threshold.
                    float pitch = orientation[1] * 60;
                    float roll = orientation[2] * 60;
                    // Face down needs pitch under 20 and roll magnitude over 160. isDown is
                    // cleared only when roll drops below 155 or pitch exceeds 25, so jitter around
                    // the threshold does not append A twice.
                    if (Math.abs(pitch) < 20 && Math.abs(roll) > 160) {
                        if (!isDown) {
                            isDown = true;
                            InputPwd("A");
                            Log.e(TAG, "phone down");
                        }
                    } else {
                        if (Math.abs(pitch) < 20 && Math.abs(roll) < 155) {
                            isDown = false;
                        }
                        if (Math.abs(pitch) > 25) {
                            isDown = false;
                        }
                    }

                    // Face up uses the same pattern with roll near zero. B is appended once when
                    // roll first drops below 20, and is rearmed only after roll or pitch passes
                    // 25.
                    if (Math.abs(pitch) < 20 && Math.abs(roll) < 20) {
                        if (!isUp) {
                            isUp = true;
                            InputPwd("B");
                            Log.e(TAG, "phone up");
                        }
                    } else {
                        if (Math.abs(pitch) < 20 && Math.abs(roll) > 25) {
                            isUp = false;
                        }
                        if (Math.abs(pitch) > 25) {
                            isUp = false;
                        }
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };
}
