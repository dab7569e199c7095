/*
 * Tests the pop-up list on a Robolectric activity. The open helper builds a list over a 280 x 300
 * px frame and fills it from a list whose item 0 is the title and whose other items are rows. It
 * then shows the list with one row checked and idles until showing is done. Caller records every
 * row reported through cellclick. The tests tap row panels, radio buttons and the backdrop panel,
 * then read visibility, sizes and checks straight from the list's fields.
 */
package com.lansalin.solartester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pop-up list on an activity, the test playing the module that shows it. */
@RunWith(RobolectricTestRunner.class)
public class InlistTest {
    /** The module that pops the list up: it records the rows reported. */
    public static class Caller extends B4AClass.ImplB4AClass {
        /**
         * Rows in the order they were reported; 0 is reported when the backdrop is tapped with no
         * row checked.
         */
        final List<Integer> cells = new ArrayList<Integer>();

        Caller(BA parent) {
            ba = new BA(parent, this, null, "com.lansalin.solartester.caller");
            ba.loadHtSubs(getClass());
        }

        public void _list_cellclick(int row) { cells.add(row); }
    }

    private BA ba;
    private Caller caller;
    private inlist list;

    @Before
    public void setUp() {
        Activity act = Robolectric.setupActivity(Activity.class);
        BALayout root = new BALayout(act);
        act.setContentView(root);
        idle(); // laid out: the backdrop takes the activity's size
        ba = new BA(act, root, null, "com.lansalin.solartester", "com.lansalin.solartester.caller");
        caller = new Caller(ba);
    }

    private static void idle() {
        // Each call gives 300 ms of looper time, which the tests rely on to finish the list's grow
        // and shrink.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A list in a 280 x 300 px frame with item 0 the title. */
    private void open(int first, String... items) throws Exception {
        CanvasWrapper.RectWrapper rect = new CanvasWrapper.RectWrapper();
        // Initialize takes left, top, right and bottom, so 20, 50, 300 and 350 give a 280 x 300
        // frame.
        rect.Initialize(20, 50, 300, 350);
        list = new inlist();
        // The row count leaves out item 0, the title.
        list._initialize(ba, new ActivityWrapper(ba, "activity"), caller, "List", rect, items.length - 1);
        anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
        l.Initialize();
        for (String s : items)
            l.Add(s);
        list._initlayout(l);
        // first is the row shown checked; idling afterwards lets the list grow to its frame.
        list._show(first);
        idle();
    }

    @Test
    public void listIsShownARowTappedAndHidden() throws Exception {
        open(2, "Pick one", "alpha", "beta", "gamma");
        assertTrue(list._pnlmain.getVisible());
        assertEquals(300, list._scvmain.getHeight()); // grown to the full frame
        // Radio buttons are indexed like the items, so rb[2] is "beta".
        assertTrue(list._rb[2].getChecked());
        assertEquals("Pick one", list._lab[0].getText());
        // Row 1 starts one gap below the title row.
        assertEquals(list._pnl[0].getHeight() + list._gappnl, list._pnl[1].getTop());
        // Tapping row 3 reports it at once and moves the check from row 2; hiding then takes the
        // next idle.
        list._pnl[3].getObject().performClick();
        assertEquals(List.of(3), caller.cells);
        assertTrue(list._rb[3].getChecked());
        assertFalse(list._rb[2].getChecked());
        idle();
        assertFalse(list._pnlmain.getVisible()); // shrunk away
        // Shown again with row 1 checked; tapping row 2's radio button reports 2 and clears row 1.
        list._show(1);
        idle();
        list._rb[2].getObject().performClick();
        assertEquals(List.of(3, 2), caller.cells);
        assertFalse(list._rb[1].getChecked());
    }

    @Test
    public void backdropReportsTheCheckedRowOrNone() throws Exception {
        open(2, "Pick one", "alpha", "beta");
        // The first backdrop tap reports the checked row, 2; after row 1 is unchecked, nothing is
        // checked and the next tap reports 0.
        list._pnlmain.getObject().performClick();
        list._show(1);
        idle();
        list._rb[1].setChecked(false);
        list._pnlmain.getObject().performClick();
        assertEquals(List.of(2, 0), caller.cells);
    }

    @Test
    public void anEmptyTitleLeavesOutRowZero() throws Exception {
        open(1, "", "alpha", "beta");
        // An empty title leaves row 0's panel uninitialized, so row 1 starts one gap from the top.
        assertFalse(list._pnl[0].IsInitialized());
        assertEquals(list._gappnl, list._pnl[1].getTop());
    }

    @Test
    public void shadowsShowWhereMoreRowsCanScrollIn() throws Exception {
        // Twelve rows are taller than the 300 px view, so at the top only the bottom shadow shows.
        open(1, "Pick one", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");
        assertFalse(list._pnlshadowtop.getVisible());
        assertTrue(list._pnlshadowbot.getVisible());
        // scrollTo updates the shadows with no idle in between.
        list._scvmain.getObject().scrollTo(0, 100);
        assertTrue(list._pnlshadowtop.getVisible());
        assertTrue(list._pnlshadowbot.getVisible());
        // The panel's height less the 300 px view is the last scroll position.
        list._scvmain.getObject().scrollTo(0, list._scvmain.getPanel().getHeight() - 300); // the end
        assertFalse(list._pnlshadowbot.getVisible());
    }
}
