/*
 * Loads each layout into an 800 x 1280 px panel on an xhdpi Robolectric device and checks where
 * its views land. The load helper adds a new panel to the activity on each call and keeps the map
 * from view name to view that LoadLayout returns. The one-letter helpers read left, top, width,
 * height, right and bottom from that map. Each expected value is either worked from the scale
 * factor in the class comment or stated as a relation between views. A test therefore fails when a
 * layout's rule changes.
 */
package com.lansalin.solartester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * Each layout loaded through LoadLayout into an 800 x 1280 px panel at density 2, checked against a
 * rule its designer script states. The scale factor there is 1 + 0.3 * (2080 / 1600 - 1) = 1.09.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LayoutsTest {
    private static final int W = 800, H = 1280;
    private BA ba;
    private Map<String, LayoutBuilder.ViewWrapperAndAnchor> views;

    @Before
    public void setUp() {
        Activity act = Robolectric.setupActivity(Activity.class);
        BALayout root = new BALayout(act);
        act.setContentView(root);
        ba = new BA(act, root, null, "com.lansalin.solartester", "com.lansalin.solartester.main");
    }

    private void load(String name) throws Exception {
        PanelWrapper parent = new PanelWrapper();
        parent.Initialize(ba, "");
        new ActivityWrapper(ba, "activity").AddView(parent.getObject(), 0, 0, W, H);
        // Each load adds a new panel, and views then holds only the latest layout's map.
        views = parent.LoadLayout(name, ba).views;
    }

    private ViewWrapper<?> v(String name) {
        // A name missing from the layout gives null, so the test fails with a NullPointerException
        // here.
        return views.get(name).vw;
    }

    private int l(String n) { return v(n).getLeft(); }
    private int t(String n) { return v(n).getTop(); }
    private int w(String n) { return v(n).getWidth(); }
    private int h(String n) { return v(n).getHeight(); }
    private int r(String n) { return l(n) + w(n); }
    private int b(String n) { return t(n) + h(n); }

    @Test
    public void mainTitleBarFollowsTheDampedScreenSize() throws Exception {
        load("main");
        assertEquals(87, h("pnltitle")); // 1.09 * 40 * 2
        // 1.09 * 30 * 2 = 65.4, truncated to 65; the next check keeps the untruncated 65.4 in its
        // sum.
        assertEquals(65, w("pnltitleicon"));
        assertEquals(33, l("pnltitleicon"));
        assertEquals((int) (W - 65.4 - 32), l("pnltitleinfo"));
        // The main panel starts 10 px below the 87 px title bar.
        assertEquals(87 + 10, t("pnlmain"));
        assertEquals(h("btnm") + 20, h("pnlmbot"));
        // The bottom strip ends at the bottom of pnlmeas.
        assertEquals(h("pnlmeas"), b("pnlmbot"));
        assertEquals(w("pnlwait") / 2 - w("pnlwaiticon") / 2, l("pnlwaiticon"));
    }

    @Test
    public void shadingcameraPinsTheCommandStripToTheBottomAndBindsItsViews() throws Exception {
        shadingcamera sc = new shadingcamera();
        // With the activity set before loading, LoadLayout binds the views to shadingcamera's
        // fields, as the assertSame checks show.
        ba.activity = sc;
        load("shadingcamera");
        assertEquals(W, w("pnlcam2"));
        // The command strip's bottom is the panel's bottom edge.
        assertEquals(H, b("pnlcmd"));
        assertEquals(h("labcmd1") + 40, h("pnlcmd"));
        assertEquals(W - 20, r("labcmd1"));
        // The command labels run leftward from the right edge with 20 px between them.
        assertEquals(l("labcmd1") - 20, r("labcmd2"));
        assertEquals(20, l("labcmd4"));
        assertTrue(r("labcmd4") < l("labcmd3"));
        assertEquals(W / 2, w("labtilt"));
        assertEquals(W / 2 - w("pnlvf") / 2, l("pnlvf"));
        assertSame(v("labcmd3"), sc._labcmd3);
        assertSame(v("pnlcam2"), sc._pnlcam2);
        assertEquals("delete all", sc._labcmd3.getText());
    }

    @Test
    public void splashCentresTheInfoLabelAndSizesItsText() throws Exception {
        load("splash");
        // The label is 800 / 2.6 ≈ 307.7 px wide and centred, so its left edge is (800 - 307.7) /
        // 2 ≈ 246.
        assertEquals((int) ((W - W / 2.6) / 2), l("labsplashinfo"));
        assertEquals((int) (W / 2.6), w("labsplashinfo"));
        // Its bottom sits at the middle of the screen, within 1 px.
        assertEquals(H / 2, b("labsplashinfo"), 1);
        // The text size scales 16 by the width ratio 800 / 960, giving about 13.33.
        assertEquals(800 / 960.0 * 16, ((LabelWrapper) v("labsplashlicenseid")).getTextSize(), 0.01);
        assertEquals(l("labsplashinfo"), r("pnlsplashicon"));
    }

    @Test
    public void optimizerHasTwoSquareColumns() throws Exception {
        load("optimizer");
        // pnlopt3 starts where pnlopt2 ends.
        assertEquals(b("pnlopt2"), t("pnlopt3"));
        assertEquals(10, l("pnlotilt0"));
        assertEquals(385, w("pnlotilt2")); // (800 - 3 * 10) / 2
        // The second column starts 10 px inside the right edge less its 385 px width: 405.
        assertEquals(W - 10 - 385, l("pnloaz0"));
        assertEquals(b("labotilt") + 10, t("pnlsfv"));
        assertEquals(h("pnlopt3") - 10, b("pnlsfv"));
    }

    @Test
    public void page0PutsTheMapUnderTheCommandBar() throws Exception {
        load("page0");
        assertEquals(576, t("pnlmap")); // 0.45 * 1280
        assertEquals(H, b("pnlmap"));
        // The command bar ends where the map starts, and pnlghi fills the space above the command
        // bar.
        assertEquals(576, b("pnlcmdmap"));
        assertEquals(t("pnlcmdmap"), h("pnlghi"));
        // The map button sits 10 px inside the right edge.
        assertEquals(W - 10, r("btnmap"));
        assertEquals(140 - 20, w("btnmap"));
    }

    @Test
    public void listItemsStackTheirLabels() throws Exception {
        load("r_item");
        assertEquals(130, w("pnlri")); // scaleAll only: 60 dip * 2 * 1.09
        // The first label starts after the icon, with the icon's left margin repeated on its
        // right.
        assertEquals(2 * l("pnlri") + w("pnlri"), l("labri1"));
        assertEquals(W, r("labri1"));
        assertEquals(b("labri1"), t("labri2"));
        load("r_item2");
        // The picture panel's height is 0.7 of its width, truncated.
        assertEquals((int) (0.7 * w("pnlri2")), h("pnlri2"));
        assertEquals(b("pnlri2"), t("labri3"));
        load("r_item3");
        // btnri2 is half of btnri1's width less 16 px, and btnri3 follows it after a 16 px gap.
        assertEquals((int) (w("btnri1") / 2.0 - 16), w("btnri2"));
        assertEquals(r("btnri2") + 16, l("btnri3"));
        assertEquals(r("btnri1"), r("btnri3"));
        load("s_item");
        assertEquals(2 * l("pnlsi") + w("pnlsi"), l("labsi1"));
        assertEquals(W, r("labsi3"));
        assertEquals(b("labsi2"), t("labsi3"));
    }

    @Test
    public void rtimeItemsPlaceTheirRows() throws Exception {
        load("rtime_item");
        assertEquals(b("pnlrt"), t("labrt2"));
        assertEquals(l("labrt2"), w("labrt1"));
        assertEquals(b("labrt2"), b("labrt1"));
        assertEquals(b("labrt2"), t("labrt4"));
        load("rtime_item4");
        // Three equal gaps share whatever width the three views leave free in the row.
        double space = (W - (w("labrtd3") + w("pnlrtd1") + w("labrtd1"))) / 3.0;
        assertEquals((int) (W - space - w("labrtd3")), l("labrtd3"));
        assertEquals((int) (l("labrtd3") - space - w("pnlrtd1")), l("pnlrtd1"));
        // The button and the panel share a bottom edge.
        assertEquals(b("btnrtd"), b("pnlrtd1"));
        assertEquals(l("pnlrtd1"), r("labrtd2"));
        load("rtime_item5");
        assertEquals(W - 20, r("pnluvinum"));
        // The bar fills the row up to 40 px short of the number panel.
        assertEquals(l("pnluvinum") - 40, w("pnluvibar"));
        assertEquals(b("pnluvibar") + 20, t("btnuvi"));
        assertEquals(b("btnuvi") + 20, t("labuvi2"));
    }

    @Test
    public void shadingStacksItsButtonsOnTheRight() throws Exception {
        load("shading");
        assertEquals(W - 10, r("btnsm1"));
        assertEquals(b("btnsm3") + 10, t("btnsm4"));
        assertEquals(H - 10, b("btnsm4"));
        // The panel fills the space left of the buttons less a 20 px gap.
        assertEquals(l("btnsm1") - 20, w("pnlsm1"));
    }

    @Test
    public void ss02bcalStretchesItsButtonsToThePanelEdge() throws Exception {
        load("ss02bcal");
        assertEquals(W, w("pnlkbg"));
        // The second key starts where the first key ends.
        assertEquals(r("btnk1"), l("btnk2"));
        assertEquals(W, r("btnk2"));
        assertEquals(W, r("btnk3"));
    }

    @Test
    public void sunpathSplitsTheScreenAndTheDayTimeRow() throws Exception {
        load("sunpath");
        // labsun2 is twice the space between labsun1 and the middle of pnlsun1.
        assertEquals((int) ((w("pnlsun1") * 0.5 - w("labsun1")) * 2), w("labsun2"));
        // The lower panel fills the bottom half of the screen.
        assertEquals(H / 2, t("pnlsun3"));
        assertEquals(H, b("pnlsun3"));
        assertEquals(w("pnlsday"), w("pnlstime"));
        // The day and time panels are equal in width, with a 10 px gap between them and a 10 px
        // right margin.
        assertEquals(r("pnlsday") + 10, l("pnlstime"));
        assertEquals(W - 10, r("pnlstime"));
        assertEquals(h("pnlsun3") - 10, b("btnsun"));
    }

    @Test
    public void scalingOnlyLayoutsLoad() throws Exception {
        for (String name : new String[] {"page1", "page2", "rtime_item2", "rtime_item3", "ss02b_item1", "ss02b_item2",
                "ss02b_item3", "ss02b_item4"}) {
            load(name);
            // Each of these must load without throwing and give an empty views map.
            assertTrue(name, views.isEmpty());
        }
    }
}
