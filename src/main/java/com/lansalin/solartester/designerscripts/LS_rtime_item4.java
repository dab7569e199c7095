/*
 * Arranges a row of three columns: labels labrtd1 and labrtd2 hugging the left side of the tall
 * panel pnlrtd1, then a right column of labrtd3, pnlrtd2 and btnrtd stacked with margins. Leftover
 * width is split into three equal gaps, and the right column is built first because pnlrtd1's
 * height and position depend on it.
 */
package com.lansalin.solartester.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_rtime_item4
{
 
public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View parent,anywheresoftware.b4a.keywords.LayoutValues _lv,java.util.Map prevLayouts,
        java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// Values are kept as strings via NumberToString and parsed back before every use; margin is 10
// dip.
final String margin = BA.NumberToString(10d*scale);
// free horizontal space split into three equal gaps
final String space = BA.NumberToString((1.0*width-(views.get("labrtd3").vw.getWidth()+views.get("pnlrtd1").vw.getWidth()+views.get("labrtd1").vw.getWidth()))/3d);
// Example: width 480 and widths 100, 200, 80 give space 33.33 and labrtd3 left 346; pnlrtd1 then
// gets left 112 and labrtd1 left 32, so the leftmost gap also matches space.
views.get("labrtd3").vw.setLeft((int)(1.0*width-Double.parseDouble(space)-views.get("labrtd3").vw.getWidth()));
views.get("labrtd3").vw.setTop((int)(Double.parseDouble(margin)));
views.get("pnlrtd2").vw.setLeft((int)(1.0*width-Double.parseDouble(space)-views.get("pnlrtd2").vw.getWidth()));
views.get("pnlrtd2").vw.setTop((int)(views.get("labrtd3").vw.getTop()+views.get("labrtd3").vw.getHeight()+Double.parseDouble(margin)));
views.get("btnrtd").vw.setLeft((int)(1.0*width-Double.parseDouble(space)-views.get("btnrtd").vw.getWidth()));
// Double margin above the button.
views.get("btnrtd").vw.setTop((int)(views.get("pnlrtd2").vw.getTop()+views.get("pnlrtd2").vw.getHeight()+Double.parseDouble(margin)*2));
views.get("pnlrtd1").vw.setTop((int)(Double.parseDouble(margin)));
// Computed from btnrtd's final position, so pnlrtd1 runs from the top margin to the button's
// bottom edge.
views.get("pnlrtd1").vw.setHeight((int)(views.get("btnrtd").vw.getTop()+views.get("btnrtd").vw.getHeight()-Double.parseDouble(margin)));
views.get("pnlrtd1").vw.setLeft((int)(views.get("labrtd3").vw.getLeft()-Double.parseDouble(space)-views.get("pnlrtd1").vw.getWidth()));
views.get("labrtd1").vw.setTop((int)(Double.parseDouble(margin)));
// labrtd1 touches pnlrtd1's left side with no gap, top-aligned with it.
views.get("labrtd1").vw.setLeft((int)(views.get("pnlrtd1").vw.getLeft()-views.get("labrtd1").vw.getWidth()));
// labrtd2 is bottom-aligned with pnlrtd1.
views.get("labrtd2").vw.setTop((int)(views.get("pnlrtd1").vw.getTop()+views.get("pnlrtd1").vw.getHeight()-views.get("labrtd2").vw.getHeight()));
views.get("labrtd2").vw.setLeft((int)(views.get("pnlrtd1").vw.getLeft()-views.get("labrtd2").vw.getWidth()));
}
}
