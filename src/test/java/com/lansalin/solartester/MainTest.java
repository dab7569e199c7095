/*
 * Starts the main activity as if in a new process and follows where it leads. newProcess resets
 * main's statics so that every test takes the first-start path. start builds the activity and lets
 * posted work run. A fresh install writes solartester.lic and moves on to shadingcamera. A licence
 * file whose trial began 40 days ago leads to a dialog with the TrialOver text and a device ID
 * instead, and the activity finishes once that dialog is answered.
 */
package com.lansalin.solartester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** App start: main runs the licence check, then opens the shading camera screen or keeps the user out. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void newProcess() {
        // Statics live on between tests in the same JVM, so these must be reset or later tests
        // would skip the first-start path.
        main.isFirst = true;
        main.processBA = null;
    }

    private main start() {
        main m = Robolectric.buildActivity(main.class).setup().get();
        // 100 ms lets the posted start-up work, including the licence check, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return m;
    }

    @Test
    public void aFreshInstallReachesTheShadingCameraScreen() {
        main m = start();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(shadingcamera.class.getName(), next.getComponent().getClassName());
        assertTrue(m.isFinishing());
        assertTrue(new java.io.File(m.getFilesDir(), "solartester.lic").exists());
    }

    @Test
    public void anExpiredTrialKeepsTheUserOutWithTheDeviceId() throws Exception {
        Map lic = new Map();
        lic.Initialize();
        // A start 40 days back, written where main looks for its licence file, puts the trial past
        // its end.
        lic.Put("ts", System.currentTimeMillis() - 40L * 86400000L);
        Common.File.WriteMap(RuntimeEnvironment.getApplication().getFilesDir().toString(), "solartester.lic", lic);
        main m = start();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(d).getMessage().toString();
        assertTrue(text, text.startsWith(starter._loc._localize("TrialOver")));
        // The message ends with a space and four hex digits.
        assertTrue(text, text.matches(".* [0-9a-f]{4}$"));
        assertNull(shadowOf(m).getNextStartedActivity());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the button's handler, which finishes the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.isFinishing());
    }
}
