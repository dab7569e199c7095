/*
 * Starts the shading camera screen with cameras and sensors faked by Robolectric, answers its
 * dialogs and checks what it shows and keeps. setUp resets the statics of shadingcamera and
 * compass and reruns their _process_globals, so each test begins with fresh module state. camera
 * registers a camera with two output sizes, and sensors adds an accelerometer and, if asked, a
 * magnetometer. compassService builds the compass service the screen asked to start. aim feeds
 * both sensors the readings for a given azimuth and elevation, then waits one timer tick. Points
 * are read from shadingcamera._sm, the static interpolation store.
 */
package com.lansalin.solartester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.time.Duration;

/** The shading camera screen from its start, with Robolectric as the host. */
@RunWith(RobolectricTestRunner.class)
public class ShadingCameraTest {
    private Application app;
    private SensorManager sm;
    private Sensor acc, mag;
    private shadingcamera act;
    private ActivityController<shadingcamera> ctl;

    @Before
    public void setUp() throws Exception {
        // a new process for each test: the modules' statics outlive the test's application
        shadingcamera.processBA = null;
        shadingcamera.isFirst = true;
        shadingcamera.mostCurrent = null;
        shadingcamera.previousOne = null;
        compass.processBA = null;
        app = RuntimeEnvironment.getApplication();
        sm = app.getSystemService(SensorManager.class);
        // Rebuilds the process-wide fields, such as the points store and the timer, now that
        // processBA is null.
        shadingcamera._process_globals();
        compass._process_globals();
    }

    private void camera(String id, int facing) {
        // Each camera gets a lens direction and a map listing 1920 x 1080 and 640 x 480 outputs.
        CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(ch).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(ch).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder
                .newBuilder().addOutputSize(new Size(1920, 1080)).addOutputSize(new Size(640, 480)).build());
        // Once added under id, the camera is listed by the fake CameraManager.
        shadowOf(app.getSystemService(CameraManager.class)).addCamera(id, ch);
    }

    private void sensors(boolean withMagnetometer) {
        // acc and mag are kept so that aim can address its events to them.
        shadowOf(sm).addSensor(acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        if (withMagnetometer)
            shadowOf(sm).addSensor(mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    private void start() {
        // setup runs create, start and resume; ctl is kept for pause and destroy later.
        act = (ctl = Robolectric.buildActivity(shadingcamera.class).setup()).get();
        idle(50);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Checks the latest dialog's message and answers it with that button. */
    private static void answer(String key, int button) throws Exception {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The expected text comes from starter._loc, so the check holds in any locale.
        assertEquals(starter._loc._localize(key), shadowOf(d).getMessage().toString());
        d.getButton(button).performClick();
        idle(10);
    }

    /** The host's part: build the compass service that the screen asked for. */
    private void compassService() {
        // The screen only asks for the service, and Robolectric records the intent, so the test
        // checks it and builds the service itself.
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(compass.class.getName(), i.getComponent().getClassName());
        Robolectric.buildService(compass.class, i).create().startCommand(0, 1);
    }

    private void aim(double az, double elev) {
        // CompassTest.pose gives the accelerometer values in p[0] and the magnetic values in p[1]
        // for that aim.
        float[][] p = CompassTest.pose(az, elev);
        // Twenty pairs of readings with rising timestamps reach the compass before the tick reads
        // the aim.
        for (int i = 0; i < 20; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(p[0])
                    .setAccuracy(3).setTimestamp(i).build(), acc);
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(p[1])
                    .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM).setTimestamp(i).build(), mag);
        }
        idle(110); // one tick
    }

    private static void click(anywheresoftware.b4a.objects.ViewWrapper<?> v) {
        ((View) v.getObject()).performClick();
        idle(10);
    }

    private static float[] point(int i) {
        // The store is static, so it outlives the activity object.
        interpolation._tpoint p = (interpolation._tpoint) shadingcamera._sm._xypoints.Get(i);
        return new float[] {p.x, p.y};
    }

    @Test
    public void screenShowsTheAimAndKeepsThePoints() throws Exception {
        camera("0", CameraCharacteristics.LENS_FACING_BACK);
        sensors(true);
        start();
        answer("CamWarn2", DialogInterface.BUTTON_POSITIVE); // shown while msg_camera is not set
        assertTrue(starter._manager.GetBoolean("msg_camera"));
        // Once CamWarn2 is answered, the screen asks for the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A result of 0, PERMISSION_GRANTED, calls the screen's handler as the system would.
        act.onRequestPermissionsResult(shadowOf(act).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {0});
        idle(50);
        assertTrue(shadingcamera._mytaskindex > 0); // the back camera is open
        ViewGroup pnlcam = (ViewGroup) act._pnlcam.getObject();
        assertTrue(pnlcam.getChildAt(pnlcam.getChildCount() - 1) instanceof TextureView);
        // 30 scaled by 1080 / 1920 gives 16.875.
        assertEquals(30 * 1080 / 1920f, shadingcamera._fovy, 1e-4); // the taller end of the size list
        compassService();

        aim(180, 30); // facing south, raised 30 degrees
        assertEquals("Elevation= 30°", act._labtilt.getText());
        // The raw azimuth of 180 shows as 0 and 200 shows as 20, so the label counts from south.
        assertEquals("Azimuth= 0° MA", act._labaz.getText());
        click(act._labcmd1);
        aim(200, 35);
        assertEquals("Azimuth= 20° MA", act._labaz.getText());
        click(act._labcmd1);
        // Two adds leave two points, and the second holds the aim of 20 and 35.
        assertEquals(2, shadingcamera._sm._xypoints.getSize());
        assertEquals(20f, point(1)[0], 0);
        assertEquals(35f, point(1)[1], 0);
        assertTrue(act._labcmd2.getVisible());
        // the shaded area covers the panel below the points' elevation
        View p2 = (View) act._pnlcam2.getObject();
        Bitmap b = Bitmap.createBitmap(p2.getWidth(), p2.getHeight(), Bitmap.Config.ARGB_8888);
        p2.draw(new Canvas(b));
        // The test pixel, 5 px above the panel's bottom and a third of the way across, lies below
        // the points' elevation; the shading is half-transparent magenta.
        int shade = b.getPixel(p2.getWidth() / 3, p2.getHeight() - 5);
        assertEquals(128, Color.alpha(shade), 1);
        assertTrue(Color.red(shade) > 250 && Color.green(shade) < 5 && Color.blue(shade) > 250);

        click(act._labcmd2); // undo the last add
        assertEquals(1, shadingcamera._sm._xypoints.getSize());
        // After the undo, only the first point, at azimuth 0, remains.
        assertEquals(0f, point(0)[0], 0);
        click(act._labcmd3);
        // Deleting all points waits for the dialog to be confirmed.
        answer("DelPoints", DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, shadingcamera._sm._xypoints.getSize());
        assertFalse(act._labcmd3.getVisible());

        click(act._labcmd4);
        assertTrue(act.isFinishing());
        // Pausing stops the compass service and the timer and closes the camera.
        ctl.pause();
        assertEquals(compass.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(shadingcamera._timer1_tiltaz.getEnabled());
        assertEquals(0, act._cam._taskindex); // camera closed
    }

    @Test
    public void refusedPermissionClosesTheScreen() throws Exception {
        camera("0", CameraCharacteristics.LENS_FACING_BACK);
        sensors(true);
        start();
        answer("CamWarn2", DialogInterface.BUTTON_POSITIVE);
        act.onRequestPermissionsResult(shadowOf(act).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        idle(50);
        answer("NoCamPerm", DialogInterface.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());
    }

    @Test
    public void noBackCameraClosesTheScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA); // granted: no CamWarn2
        camera("1", CameraCharacteristics.LENS_FACING_FRONT);
        sensors(true);
        start();
        answer("CamErr", DialogInterface.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());
        // msg_camera stays false because CamWarn2 was never shown.
        assertFalse(starter._manager.GetBoolean("msg_camera"));
    }

    @Test
    public void noMagnetometerWarnsAndCloses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        camera("0", CameraCharacteristics.LENS_FACING_BACK);
        sensors(false);
        start();
        compassService();
        idle(550); // five ticks: one warning
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        answer("MagnetWarn", DialogInterface.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());
    }

    @Test
    public void aLaterCreateOpensTheCameraOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        camera("0", CameraCharacteristics.LENS_FACING_BACK);
        sensors(true);
        start();
        // The activity is torn down, but its statics keep the module state of a live process.
        ctl.pause().stop().destroy();
        shadowOf(app).clearStartedServices();
        start(); // the process lives on: create runs through at once
        // The camera task count stays at 1 after the second create.
        assertEquals(1, act._cam._lasttask);
        assertEquals(compass.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedService()); // one resume
    }

    @Test
    public void pointRules() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        camera("0", CameraCharacteristics.LENS_FACING_BACK);
        sensors(true);
        start(); // the compass is not built, so ticks leave the aim set here
        // -40.4 rounds to -40 and 25.6 rounds to 26, so the second add has the same azimuth and
        // replaces the first point.
        shadingcamera._azcurrent = -40.4f;
        shadingcamera._elevcurrent = 10;
        click(act._labcmd1);
        shadingcamera._elevcurrent = 25.6f;
        click(act._labcmd1); // same rounded azimuth: replaces the point
        assertEquals(1, shadingcamera._sm._xypoints.getSize());
        assertEquals(26f, point(0)[1], 0);
        click(act._labcmd2); // undo restores the replaced point
        assertEquals(1, shadingcamera._sm._xypoints.getSize());
        assertEquals(-40f, point(0)[0], 0);
        assertEquals(10f, point(0)[1], 0);
        assertEquals(-180f, shadingcamera._sm._xmin, 0); // negative azimuths are kept
        click(act._labcmd3);
        answer("DelPoints", DialogInterface.BUTTON_NEUTRAL); // Cancel keeps the points
        // The Cancel button is BUTTON_NEUTRAL.
        assertEquals(1, shadingcamera._sm._xypoints.getSize());

        // the seam: a point across ±180 lands beside the view, not far off the panel
        shadingcamera._fovx = 30;
        shadingcamera._azcurrent = 175;
        int w = ((View) act._pnlcam2.getObject()).getWidth();
        // With a 30 degree field and the aim at 175, -175 is 10 degrees to the right across the
        // seam, so it lands 10 * w / 30 px right of centre; 165 lands the same distance left of
        // centre.
        assertEquals((int) (w / 2.0 + 10 * w / 30.0), shadingcamera._getxfromaz(-175));
        assertEquals((int) (w / 2.0 - 10 * w / 30.0), shadingcamera._getxfromaz(165));
    }
}
