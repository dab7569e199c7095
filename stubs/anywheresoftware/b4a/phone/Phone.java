// Stand-in for the B4A Phone library's Phone, PhoneSensors and PhoneWakeState: written from
// their callers in this project (compass, shadingcamera, license) on top of the Android API.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class Phone {
    /** A value of the secure system settings, e.g. "android_id"; "" when not set. */
    public String GetSettings(String name) {
        String v = Settings.Secure.getString(BA.applicationContext.getContentResolver(), name);
        return v == null ? "" : v;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    /** One sensor: raises prefix_SensorChanged(float[] values) for each sample while listening. */
    public static class PhoneSensors {
        public static final int TYPE_ACCELEROMETER = Sensor.TYPE_ACCELEROMETER;
        public static final int TYPE_MAGNETIC_FIELD = Sensor.TYPE_MAGNETIC_FIELD;
        private int type;
        private int delay;
        private int accuracy;
        private SensorEventListener listener;

        /** delay is one of SensorManager's SENSOR_DELAY_* values (0 fastest .. 3 normal). */
        public void Initialize2(int sensorType, int sensorDelay) {
            type = sensorType;
            delay = sensorDelay;
        }

        /** Starts listening; false when the device has no sensor of this type. */
        public boolean StartListening(final BA ba, String eventName) {
            SensorManager sm = manager(ba);
            StopListening(ba);
            Sensor sensor = sm.getDefaultSensor(type);
            if (sensor == null)
                return false;
            final String event = eventName.toLowerCase(BA.cul) + "_sensorchanged";
            listener = new SensorEventListener() {
                public void onSensorChanged(SensorEvent e) {
                    accuracy = e.accuracy;
                    ba.raiseEvent(PhoneSensors.this, event, (Object) e.values.clone());
                }

                public void onAccuracyChanged(Sensor s, int newAccuracy) {
                    accuracy = newAccuracy;
                }
            };
            if (sm.registerListener(listener, sensor, delay, BA.handler))
                return true;
            listener = null;
            return false;
        }

        public void StopListening(BA ba) {
            if (listener != null)
                manager(ba).unregisterListener(listener);
            listener = null;
        }

        /** The accuracy of the last sample (SensorManager.SENSOR_STATUS_*). */
        public int getAccuracy() {
            return accuracy;
        }

        private static SensorManager manager(BA ba) {
            return (SensorManager) ba.context.getSystemService(Context.SENSOR_SERVICE);
        }
    }

    /** Keeps the screen on through a wake lock. */
    public static class PhoneWakeState {
        private static PowerManager.WakeLock wakeLock;

        @SuppressWarnings("deprecation")
        public static void KeepAlive(BA ba, boolean brightScreen) {
            if (wakeLock != null && wakeLock.isHeld())
                wakeLock.release();
            PowerManager pm = (PowerManager) ba.context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock((brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    : PowerManager.SCREEN_DIM_WAKE_LOCK) | PowerManager.ACQUIRE_CAUSES_WAKEUP, "B4A:KeepAlive");
            wakeLock.acquire();
        }

        public static void ReleaseKeepAlive() {
            if (wakeLock != null && wakeLock.isHeld())
                wakeLock.release();
        }
    }
}
