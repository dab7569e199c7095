/*
 * Tests a wheel picker placed in a 500 x 100 px panel on a Robolectric activity, with seven items
 * and five shown at once. The nested Caller plays the module that owns the wheel and appends each
 * callback to calls, so tests compare the exact order of events. Touches go into the root layout's
 * dispatchTouchEvent. The frames helper alternates looper time with drawing so that the scroll
 * view's animations move on. After a drag, a test must run frames before it reads the scroll
 * position or waits for the steady event.
 */
package com.lansalin.solartester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The wheel picker on an activity, the test playing the module that shows it. */
@RunWith(RobolectricTestRunner.class)
public class HwheelTest {
    /** The module that shows the wheel: it records the wheel's callbacks. */
    public static class Caller extends B4AClass.ImplB4AClass {
        /**
         * Each callback adds one entry, so the list keeps the order of events; after setUp it
         * holds only "ready".
         */
        final List<String> calls = new ArrayList<String>();

        Caller(BA parent) {
            // A BA of its own, made from the activity's BA, lets the wheel raise events on this
            // object; loadHtSubs reads this class's methods so those events find the _wheel_ subs
            // below.
            ba = new BA(parent, this, null, "com.lansalin.solartester.caller");
            ba.loadHtSubs(getClass());
        }

        public void _wheel_initready() { calls.add("ready"); }
        public void _wheel_indexchanged(int i) { calls.add("changed " + i); }
        public void _wheel_indexsteady(int i) { calls.add("steady " + i); }
        public void _wheel_click() { calls.add("click"); }
    }

    private BALayout root;
    private Caller caller;
    private hwheel wheel;
    private long down;

    @Before
    public void setUp() throws Exception {
        // setupActivity takes the activity through create, start and resume, so the views added
        // below are attached to a live window.
        Activity act = Robolectric.setupActivity(Activity.class);
        root = new BALayout(act);
        act.setContentView(root);
        BA ba = new BA(act, root, null, "com.lansalin.solartester", "com.lansalin.solartester.caller");
        caller = new Caller(ba);
        PanelWrapper pnl = new PanelWrapper();
        pnl.Initialize(ba, "");
        // With five labels seen, the 500 px width gives 100 px slots, and every expected position
        // in the tests is built on that.
        new ActivityWrapper(ba, "activity").AddView(pnl.getObject(), 0, 0, 500, 100);
        wheel = new hwheel();
        // The events go to caller under the name "Wheel"; 5 is the number of labels seen at once.
        wheel._initialize(ba, caller, "Wheel", pnl.getObject(), new String[] {"a", "b", "c", "d", "e", "f", "g"}, 5);
        // Looper time lets the wheel finish its posted setup and raise initready before any test
        // begins.
        idle(600);
    }

    private void idle(long ms) {
        // Runs every main-looper task that falls due within ms and moves the fake clock on;
        // nothing is drawn here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The display's part: frames every 16 ms, which run the scroll view's animations. */
    private void frames(long ms) {
        // The bitmap only gives the draw calls a target of the panel's size.
        Canvas c = new Canvas(Bitmap.createBitmap(500, 100, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            // Drawing the root is what moves the scroll view's animations on in this host; idling
            // alone would leave a snap half done.
            root.draw(c);
        }
    }

    private void touch(int action, float x) {
        // This is Robolectric's clock, moved on by idle, so the event times follow the frames that
        // have run.
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN)
            down = now;
        // y is fixed at 50, the middle of the 100 px panel.
        MotionEvent e = MotionEvent.obtain(down, now, action, x, 50, 0);
        root.dispatchTouchEvent(e);
        // Events from obtain come from a shared pool, so each one goes back once it has been
        // dispatched.
        e.recycle();
    }

    /** A finger put down at x, moved to toX in steps of 20 px, held still, then lifted. */
    private void drag(int x, int toX) {
        touch(MotionEvent.ACTION_DOWN, x);
        // The finger moves in steps of ±20 px until x equals toX, so the distance must be a
        // multiple of 20 or the loop never stops; for example, 400 to 160 is 12 steps of -20.
        for (int step = x < toX ? 20 : -20; x != toX; ) {
            frames(16);
            touch(MotionEvent.ACTION_MOVE, x += step);
        }
        // The finger is held still and then moved to the same spot before lifting, so the lift
        // carries no motion from the drag.
        frames(100);
        touch(MotionEvent.ACTION_MOVE, x);
        touch(MotionEvent.ACTION_UP, x);
    }

    private float textSize(int key) {
        // The label map is keyed by item index, and gives the TextView whose size the wheel
        // scales.
        return ((TextView) wheel._labelmap.Get(key)).getTextSize();
    }

    @Test
    public void wheelIsBuiltScrolledAndSnapped() throws Exception {
        assertEquals(List.of("ready"), caller.calls);
        ViewGroup slots = (ViewGroup) wheel._scv.getPanel().getObject();
        // Five labels seen means two padding slots on each side, so "a" is child 2 and "g" is
        // child 8.
        assertEquals(7 + 4, slots.getChildCount()); // the items and nLabelSeen - 1 padding slots
        // 11 slots of 100 px each.
        assertEquals(1100, wheel._scv.getPanel().getWidth());
        assertEquals("a", ((TextView) slots.getChildAt(2)).getText().toString());
        assertEquals("g", ((TextView) slots.getChildAt(8)).getText().toString());
        // The side panels each cover two slots, which leaves the middle frame from x 200 to 300.
        assertEquals(200, wheel._pnlleft.getWidth());
        assertEquals(300, wheel._pnlright.getLeft());
        assertEquals(200, wheel._pnlmiddle.getLeft());
        assertEquals(wheel._fontsize, wheel._getlabelfont(), 0.01);

        // The wheel passes item 1 and then rests on item 2, and each item it passes raises changed
        // before one steady.
        drag(400, 160); // 240 px, less the touch slop
        frames(100);
        assertEquals(List.of("ready", "changed 1", "changed 2", "steady 2"), caller.calls);
        // A scroll of 200 px is two slots, which puts item 2, "c", in the middle frame.
        assertEquals(200, wheel._scv.getScrollPosition());
        float max = wheel._fontsize;
        assertEquals(max, textSize(2), 0.01); // "c" in the middle frame
        // The size drops by a sixth of the full size for each slot from the middle: one slot gives
        // 5/6 and two slots give 4/6.
        assertEquals(max * (1 - 1 / 6f), textSize(1), 0.01);
        assertEquals(max * (1 - 2 / 6f), textSize(4), 0.01);

        drag(200, 400);
        frames(100);
        // The drag back passes item 1 and settles on item 0; subList(4, 7) skips the four entries
        // from the first drag.
        assertEquals(List.of("changed 1", "changed 0", "steady 0"), caller.calls.subList(4, 7));
        assertEquals(0, wheel._scv.getScrollPosition());
    }

    @Test
    public void setscvposMovesTheWheelWithoutReportingIt() throws Exception {
        // Item 4 is four slots along, so the expected scroll is 400 px.
        wheel._setscvpos(4);
        frames(300);
        assertEquals(400, wheel._scv.getScrollPosition());
        // A move made from code raises neither changed nor steady.
        assertEquals(List.of("ready"), caller.calls);
        frames(300); // blanking over: the user's moves are reported again
        // From item 4, an 80 px drag to the right, less the slop, settles one slot back on item 3.
        drag(250, 330);
        frames(100);
        assertEquals(List.of("ready", "changed 3", "steady 3"), caller.calls);
    }

    @Test
    public void withTouchDisabledATouchClicksAndTheWheelStays() {
        wheel._scvtouchdisabled = true;
        touch(MotionEvent.ACTION_DOWN, 400);
        // Pressing alone raises nothing; the click comes when the finger lifts.
        assertEquals(List.of("ready"), caller.calls);
        touch(MotionEvent.ACTION_UP, 400);
        assertEquals(List.of("ready", "click"), caller.calls); // one tap, one click
        drag(400, 160); // none of the drag reaches the scroll view; lifting the finger clicks
        frames(100);
        // Scroll 0 shows the wheel never moved during the drag.
        assertEquals(0, wheel._scv.getScrollPosition());
        assertEquals(List.of("ready", "click", "click"), caller.calls);
    }
}
