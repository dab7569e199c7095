package com.lansalin.solartester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The compass service as the host runs it: sensors added, samples fed for known poses. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    private SensorManager sm;
    private Sensor acc, mag;

    @Before
    public void setUp() throws Exception {
        // a new process for each test: the modules' statics outlive the test's application
        compass.processBA = null;
        compass._process_globals();
        sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    }

    private ServiceController<compass> start(boolean withMagnetometer) {
        shadowOf(sm).addSensor(acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        if (withMagnetometer)
            shadowOf(sm).addSensor(mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), compass.class);
        return Robolectric.buildService(compass.class, i).create().startCommand(0, 1);
    }

    private void send(Sensor s, float[] v, int accuracy) {
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(s).setValues(v).setAccuracy(accuracy).setTimestamp(1).build(), s);
    }

    /**
     * Gravity and field as the device sees them with the back camera aimed at azimuth az (degrees
     * from north, clockwise) and raised by elev degrees; the field points north, dipping 60 degrees.
     */
    static float[][] pose(double az, double elev) {
        double a = Math.toRadians(az), e = Math.toRadians(elev), d = Math.toRadians(60);
        double[] aim = {Math.sin(a) * Math.cos(e), Math.cos(a) * Math.cos(e), Math.sin(e)};
        double[] x = {Math.cos(a), -Math.sin(a), 0};
        double[] z = {-aim[0], -aim[1], -aim[2]};
        double[] y = {z[1] * x[2] - z[2] * x[1], z[2] * x[0] - z[0] * x[2], z[0] * x[1] - z[1] * x[0]};
        double[] up = {0, 0, 9.81}, field = {0, 50 * Math.cos(d), -50 * Math.sin(d)};
        return new float[][] {device(up, x, y, z), device(field, x, y, z)};
    }

    private static float[] device(double[] w, double[] x, double[] y, double[] z) {
        // rounded, so that a cardinal pose gives the exact zeros a level sensor reads
        return new float[] {round(dot(w, x)), round(dot(w, y)), round(dot(w, z))};
    }

    private static float round(double v) {
        return Math.round(v * 1e4) / 1e4f;
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    /** n pairs of samples (enough to fill both averages with 20). */
    private void aim(double az, double elev, int n) {
        float[][] p = pose(az, elev);
        for (int i = 0; i < n; i++) {
            send(acc, p[0], SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
            send(mag, p[1], SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
        }
    }

    private static float azimuth() {
        // by name, as the shading screen reaches it
        return (float) BA.ObjectToNumber(Common.CallSubNew(null, compass.class, "GetAzimuth"));
    }

    @Test
    public void tiltAndAzimuthFollowThePose() throws Exception {
        start(true);
        assertTrue(compass._flag_acc);
        assertTrue(compass._flag_mag);
        aim(90, 0, 1); // upright, facing east: the first sample fills both averages
        assertEquals(90, compass._tilt, 0.1);
        assertEquals(90, azimuth(), 0.1);
        assertEquals(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, compass._azaccuracy);
        aim(180, 0, 20); // facing south: E1 - N0 is 0 there
        assertEquals(180, azimuth(), 0.1);
        aim(180, 30, 20); // camera raised 30 degrees: the shading screen shows elevation 30
        assertEquals(120, compass._tilt, 0.1);
        assertEquals(180, compass._getazimuth(), 0.1);
        aim(300, -20, 20);
        assertEquals(70, compass._tilt, 0.1);
        assertEquals(300, azimuth(), 0.1);
    }

    @Test
    public void averagesMoveGradually() throws Exception {
        start(true);
        aim(10, 0, 1);
        aim(350, 0, 1); // one of 20 samples: the average turns through north, not through 180
        assertEquals(9, azimuth(), 0.1);
        float[][] p = pose(0, 40);
        send(acc, p[0], 3); // one of 8 tilt samples: (7 * 90 + 130) / 8
        assertEquals(95, compass._tilt, 0.1);
        compass._tiltmax = 92;
        send(acc, p[0], 3);
        assertEquals(92, compass._tilt, 0.001);
    }

    @Test
    public void missingMagnetometerLeavesFlagMagFalse() {
        start(false);
        assertTrue(compass._flag_acc);
        assertFalse(compass._flag_mag);
    }

    @Test
    public void staleOrParallelSamplesLeaveTheAzimuthAndDestroyUnregisters() throws Exception {
        ServiceController<compass> svc = start(true);
        aim(90, 0, 1);
        send(mag, pose(180, 0)[1], 3); // no fresh accelerometer sample: dropped
        assertEquals(90, azimuth(), 0.1);
        send(acc, pose(180, 0)[0], 3);
        send(mag, new float[] {0, 40, 0}, 3); // field along gravity: east is undefined
        assertEquals(90, azimuth(), 0.1);
        assertEquals(1, compass._sinazimuth, 1e-6);
        svc.destroy();
        assertTrue(shadowOf(sm).getListeners().isEmpty());
    }

    @Test
    public void receiverForwardsTheBroadcastToTheService() {
        Intent broadcast = new Intent("some.action");
        new compass.compass_BR().onReceive(RuntimeEnvironment.getApplication(), broadcast);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(compass.class.getName(), started.getComponent().getClassName());
        assertEquals("some.action", ((Intent) started.getParcelableExtra("b4a_internal_intent")).getAction());
    }
}
