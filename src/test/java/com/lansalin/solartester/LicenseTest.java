/*
 * Runs the trial and licence check on files in the app's files dir. check builds a license object
 * on a named file with a 30-day trial, and _testlicense gives the outcome. The tests expect 1
 * inside the trial, 0 when the trial is over or the file can't be read, and 2 when no file name is
 * given. The first test reads back the map the check wrote, to see the trial's start time and the
 * device entry.
 */
package com.lansalin.solartester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trial / licence check. No test computes or writes a valid serial. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    private BA ba;
    private String dir;

    @Before
    public void setUp() {
        ba = new BA(RuntimeEnvironment.getApplication(), null, null, "com.lansalin.solartester", "test");
        dir = RuntimeEnvironment.getApplication().getFilesDir().toString();
    }

    private license check(String file) throws Exception {
        license lic = new license();
        // 30 is the trial length in days, as the 31-day-old start below shows.
        lic._initialize(ba, 30, dir, file, 7);
        return lic;
    }

    @Test
    public void firstRunStartsTheTrialAndRecordsTheDevice() throws Exception {
        license lic = check("a.lic");
        assertTrue(new File(dir, "a.lic").exists());
        assertEquals(1, lic._testlicense());
        Map m = Common.File.ReadMap(dir, "a.lic");
        // ts is stored as a string of epoch milliseconds and should match now within a minute.
        long start = Long.parseLong((String) m.Get("ts"));
        assertTrue(Math.abs(System.currentTimeMillis() - start) < 60000);
        // The device entry ends with a dash and the device ID.
        assertTrue(((String) m.Get("device")).endsWith("-" + lic._licdata.deviceID));
        assertEquals("still inside the trial", 1, check("a.lic")._testlicense());
    }

    @Test
    public void aTrialThatStartedLongAgoIsOver() throws Exception {
        Map m = new Map();
        m.Initialize();
        // A start 31 days back is past the 30-day trial.
        m.Put("ts", System.currentTimeMillis() - 31L * 86400000L);
        Common.File.WriteMap(dir, "old.lic", m);
        assertEquals(0, check("old.lic")._testlicense());
    }

    @Test
    public void noFileNameAndUnreadableFiles() throws Exception {
        assertEquals("no licence file asked for", 2, check("")._testlicense());
        // A directory with the file's name can't be read as a map, so the check gives 0 and the
        // placeholder ID "----".
        assertTrue(new File(dir, "folder.lic").mkdirs());
        license lic = check("folder.lic");
        assertEquals(0, lic._testlicense());
        assertEquals("----", lic._licdata.deviceID);
    }
}
