/*
 * Lays out two rows, each a caption on the left bottom-aligned with a view on the right, below
 * panel pnlrt, after scaling at rate 0.3. The second row is placed from the first row's final
 * position, so labrt2 must be positioned before labrt1 and labrt4 before labrt3.
 */
package com.lansalin.solartester.designerscripts;

public class LS_rtime_item
{
 
public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View parent,anywheresoftware.b4a.keywords.LayoutValues _lv,java.util.Map prevLayouts,
        java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// First row starts right under pnlrt.
views.get("labrt2").vw.setTop((int)(views.get("pnlrt").vw.getTop()+views.get("pnlrt").vw.getHeight()));
views.get("labrt1").vw.setLeft((int)(0d));
// labrt1 fills from the parent's left edge up to labrt2's left edge with no gap.
views.get("labrt1").vw.setWidth((int)(views.get("labrt2").vw.getLeft()-0d));
// Aligns labrt1's bottom with labrt2's bottom, so a shorter caption sits on the same baseline
// area.
views.get("labrt1").vw.setTop((int)(views.get("labrt2").vw.getTop()+views.get("labrt2").vw.getHeight()-views.get("labrt1").vw.getHeight()));
// Second row starts directly under labrt2.
views.get("labrt4").vw.setTop((int)(views.get("labrt2").vw.getTop()+views.get("labrt2").vw.getHeight()));
views.get("labrt3").vw.setLeft((int)(0d));
views.get("labrt3").vw.setWidth((int)(views.get("labrt4").vw.getLeft()-0d));
// Same bottom alignment as the first row, now against labrt4.
views.get("labrt3").vw.setTop((int)(views.get("labrt4").vw.getTop()+views.get("labrt4").vw.getHeight()-views.get("labrt3").vw.getHeight()));
}
}
