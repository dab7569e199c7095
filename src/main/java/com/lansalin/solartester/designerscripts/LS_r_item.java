/*
 * Places two text views beside and below a square-ish panel in a list row, after scaling all views
 * at rate 0.3. labri1 is laid out first from pnlri's position, then labri2 is stacked under labri1
 * using its finished geometry, so the statement order matters.
 */
package com.lansalin.solartester.designerscripts;

public class LS_r_item
{
 
public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View parent,anywheresoftware.b4a.keywords.LayoutValues _lv,java.util.Map prevLayouts,
        java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("labri1").vw.setTop((int)(views.get("pnlri").vw.getTop()));
// The left edge is pnlri's right edge plus a gap equal to pnlri's own left inset, e.g. pnlri left
// 10, width 50 gives 70.
views.get("labri1").vw.setLeft((int)(views.get("pnlri").vw.getLeft()+views.get("pnlri").vw.getWidth()+views.get("pnlri").vw.getLeft()));
// Stretches labri1 to the parent's right edge: with width 300 and the left of 70 above, the width
// becomes 230.
views.get("labri1").vw.setWidth((int)(1.0*width-(views.get("pnlri").vw.getLeft()+views.get("pnlri").vw.getWidth()+views.get("pnlri").vw.getLeft())));
views.get("labri2").vw.setTop((int)(views.get("labri1").vw.getTop()+views.get("labri1").vw.getHeight()));
views.get("labri2").vw.setLeft((int)(views.get("labri1").vw.getLeft()));
// The expression reduces to labri1's width, so labri2 spans exactly the same columns as labri1.
views.get("labri2").vw.setWidth((int)(views.get("labri1").vw.getLeft()+views.get("labri1").vw.getWidth()-views.get("labri1").vw.getLeft()));
}
}
