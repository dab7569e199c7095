/*
 * Drives the app end to end on a simulated device. It first registers a back camera with one
 * 1920x1080 output size, an accelerometer and a magnetometer. It then builds main and follows the
 * activity intent main starts into shadingcamera. There it closes any info dialog, answers the
 * camera permission request, runs the compass service the screen asked for and feeds the sensors a
 * fixed pose. Each step is followed by idle, so that work posted to the main looper actually runs
 * before the next step reads its results.
 */
package com.lansalin.solartester;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * Starts the app as a user opens it, with Robolectric as the device: `mvn test -Dtest=StartApp`.
 * It launches main and does only the host's part, prints the screen's labels and saves
 * target/shadingcamera.png. Not a test (surefire's default patterns skip it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that span,
     * delayed posts included.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device: a back camera, an accelerometer and a magnetometer
        CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(ch).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(ch).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1920, 1080)).build());
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", ch);
        SensorManager sm = app.getSystemService(SensorManager.class);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sm).addSensor(acc);
        shadowOf(sm).addSensor(mag);

        // setup() takes the activity through create, start, post-create, resume and visible, as a
        // launch from the home screen would.
        main launcher = Robolectric.buildActivity(main.class).setup().get();
        idle(100);
        // Pops the next activity intent that main started. Null means it started none; the test
        // then prints the latest dialog's message, if there is one, and stops.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("main: " + (d == null ? "nothing started" : shadowOf(d).getMessage()));
            return;
        }
        // Built from main's own intent, so shadingcamera receives the same action and extras it
        // would get on a device.
        shadingcamera screen = Robolectric.buildActivity(shadingcamera.class, next).setup().get();
        idle(100);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        if (info != null && info.isShowing()) {
            System.out.println("message: " + shadowOf(info).getMessage());
            // Pressing the positive button closes the dialog before the permission step runs.
            info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(10);
        }
        // the user allows the camera
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests by itself, so this call replays the
        // screen's last request with its own request code; 0 is PERMISSION_GRANTED. It throws
        // NullPointerException if the screen never asked.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA}, new int[] {0});
        idle(100);
        // the compass service that the screen starts
        Intent service = shadowOf(app).getNextStartedService();
        // Only the start intent was recorded. Building the service from it and calling
        // startCommand with flags 0 and start id 1 is what actually runs it.
        Robolectric.buildService(compass.class, service).create().startCommand(0, 1);
        // the device held upright, aimed 30 degrees east of south and 10 degrees up
        float[][] pose = CompassTest.pose(150, 10);
        // Azimuth 150 is 30 degrees short of south (180), toward east. The same pair is sent
        // twenty times with timestamps 0 to 19 and accuracy 3 (SENSOR_STATUS_ACCURACY_HIGH);
        // pose[0] goes to the accelerometer and pose[1] to the magnetometer.
        for (int i = 0; i < 20; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(pose[0])
                    .setAccuracy(3).setTimestamp(i).build(), acc);
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(pose[1])
                    .setAccuracy(3).setTimestamp(i).build(), mag);
        }
        idle(500);
        System.out.println(screen._labtilt.getText());
        System.out.println(screen._labaz.getText());
        View root = screen.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view was never laid out and
        // has zero width or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, which under Maven is the module's base
        // directory.
        java.io.File png = new java.io.File("target/shadingcamera.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
