/*
 * Tests the points store: a list of (x, y) points kept sorted by x, with linear interpolation
 * between them and a file it can be saved to and read from. The store helper builds one from a
 * given list with no directory or file name, so it works only in memory. The file test saves to
 * the app's files dir and reads it back with a second store, so the two can be compared.
 */
package com.lansalin.solartester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The points store: interpolation's list of (x, y) points, its rules and its file. */
@RunWith(RobolectricTestRunner.class)
public class InterpolationTest {
    private BA ba;
    private String dir;

    @Before
    public void setUp() {
        ba = new BA(RuntimeEnvironment.getApplication(), null, null, "com.lansalin.solartester", "test");
        dir = RuntimeEnvironment.getApplication().getFilesDir().toString();
    }

    private static interpolation._tpoint point(float x, float y) {
        interpolation._tpoint p = new interpolation._tpoint();
        // Initialize comes before the fields are set.
        p.Initialize();
        p.x = x;
        p.y = y;
        return p;
    }

    private interpolation store(List data) throws Exception {
        interpolation sm = new interpolation();
        sm._initialize(ba, "", "", data);
        return sm;
    }

    @Test
    public void pointsAreKeptSortedInterpolatedAndSavedToAFile() throws Exception {
        List data = new List();
        data.Initialize();
        data.Add(point(10, 20));
        data.Add(point(30, 40));
        interpolation sm = store(data);
        // The second argument is y, and true means the point was added.
        assertTrue(sm._addpoint(20, 0));
        // 20.04 matches the existing x of 20 once rounded to xdec decimals, so it is refused and
        // (20, 0) stays.
        assertFalse("same x at xdec decimals", sm._addpoint(20.04f, 5));
        assertTrue(sm._addpoint(5, 50));
        float[] xs = new float[sm._xypoints.getSize()];
        for (int i = 0; i < xs.length; i++)
            xs[i] = ((interpolation._tpoint) sm._xypoints.Get(i)).x;
        // Although 5 was added last, it comes first, because the store keeps its points sorted by
        // x.
        assertEquals("[5.0, 10.0, 20.0, 30.0]", java.util.Arrays.toString(xs));
        // 15 lies halfway between (10, 20) and (20, 0), which gives 10.
        assertEquals(10, sm._gety(15), 1e-4);
        assertEquals("before the first point", 50, sm._gety(1), 1e-4);
        assertEquals("after the last point", 40, sm._gety(90), 1e-4);
        assertEquals(20, sm._getx(18), 1e-4);
        sm._removepoint(20);
        // With x 20 gone, 15 lies a quarter of the way from (10, 20) to (30, 40): 20 + 5 = 25.
        assertEquals(25, sm._gety(15), 1e-4);

        // Setting these fields gives an in-memory store a file to save to.
        sm._dir_list = dir;
        sm._file_list = "points.dat";
        assertTrue(sm._savexypoints());
        interpolation loaded = new interpolation();
        loaded._initialize(ba, dir, "points.dat", null);
        // A store read back from the file holds the same points as the one that saved it.
        assertTrue(loaded._isxypointsupdated2(sm._xypoints));
        assertTrue(sm._isxypointsupdated());
        sm._addpoint(50, 1);
        // The point added after saving makes the points in memory differ from the file.
        assertFalse("the file no longer matches", sm._isxypointsupdated());
    }

    @Test
    public void circularInterpolationWrapsAcrossTheRange() throws Exception {
        interpolation sm = store(null);
        sm._xmin = -180;
        sm._xmax = 180;
        sm._circularinterp = true;
        sm._addpoint(170, 10);
        sm._addpoint(-170, 30);
        // 170 -> -170 is 20 degrees across the seam
        assertEquals(20, sm._gety(180), 1e-3);
        // 175 is a quarter of the way from 170 to -170 across the seam, giving 10 + 5 = 15; -175
        // is three quarters of the way, giving 25.
        assertEquals(15, sm._gety(175), 1e-3);
        assertEquals(25, sm._gety(-175), 1e-3);
        sm._circularinterp = false;
        assertEquals("no wrap: the first point's y", 30, sm._gety(-175), 1e-3);
    }

    @Test
    public void copiesAndEmptyStores() throws Exception {
        interpolation sm = store(null);
        assertEquals(0, sm._xypoints.getSize());
        // With no points, gety gives 0.
        assertEquals(0, sm._gety(3), 0);
        sm._addpoint(1, 2);
        List copy = sm._getxypoints();
        ((interpolation._tpoint) copy.Get(0)).y = 99;
        assertEquals(2, sm._gety(1), 0);
        interpolation missing = new interpolation();
        // This file was never written, so reading it fails.
        missing._initialize(ba, dir, "none.dat", null);
        assertEquals("an unreadable file gives an empty store", 0, missing._xypoints.getSize());
    }
}
