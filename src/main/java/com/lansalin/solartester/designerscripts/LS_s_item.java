/*
 * Places three text views stacked in a column to the right of panel pnlsi in a list row, after
 * scaling at rate 0.3. labsi1 is positioned from pnlsi, then labsi2 and labsi3 take labsi1's left
 * and width, each under the previous label, so the statements must run in this order.
 */
package com.lansalin.solartester.designerscripts;

public class LS_s_item
{
 
public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View parent,anywheresoftware.b4a.keywords.LayoutValues _lv,java.util.Map prevLayouts,
        java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
views.get("labsi1").vw.setTop((int)(views.get("pnlsi").vw.getTop()));
// Left edge is pnlsi's right edge plus a gap equal to pnlsi's left inset, e.g. left 8 and width 60
// give 76.
views.get("labsi1").vw.setLeft((int)(views.get("pnlsi").vw.getLeft()+views.get("pnlsi").vw.getWidth()+views.get("pnlsi").vw.getLeft()));
// Stretches labsi1 to the parent's right edge.
views.get("labsi1").vw.setWidth((int)(1.0*width-(views.get("pnlsi").vw.getLeft()+views.get("pnlsi").vw.getWidth()+views.get("pnlsi").vw.getLeft())));
views.get("labsi2").vw.setTop((int)(views.get("labsi1").vw.getTop()+views.get("labsi1").vw.getHeight()));
views.get("labsi2").vw.setLeft((int)(views.get("labsi1").vw.getLeft()));
// The expression reduces to labsi1's width, so both lower labels align with labsi1.
views.get("labsi2").vw.setWidth((int)(views.get("labsi1").vw.getLeft()+views.get("labsi1").vw.getWidth()-views.get("labsi1").vw.getLeft()));
views.get("labsi3").vw.setTop((int)(views.get("labsi2").vw.getTop()+views.get("labsi2").vw.getHeight()));
views.get("labsi3").vw.setLeft((int)(views.get("labsi1").vw.getLeft()));
views.get("labsi3").vw.setWidth((int)(views.get("labsi1").vw.getLeft()+views.get("labsi1").vw.getWidth()-views.get("labsi1").vw.getLeft()));
}
}
