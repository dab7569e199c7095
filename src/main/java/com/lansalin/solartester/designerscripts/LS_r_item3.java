/*
 * Splits the span of btnri1 into two side-by-side buttons, btnri2 and btnri3, separated by an 8
 * dip gap, after the usual 0.3-rate scaling.
 */
package com.lansalin.solartester.designerscripts;

public class LS_r_item3
{
 
public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View parent,anywheresoftware.b4a.keywords.LayoutValues _lv,java.util.Map prevLayouts,
        java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// Half of btnri1 minus the gap, e.g. btnri1 width 200 at scale 2 gives 100 - 16 = 84.
views.get("btnri2").vw.setWidth((int)(views.get("btnri1").vw.getWidth()/2.0-8d*scale));
views.get("btnri3").vw.setLeft((int)(views.get("btnri2").vw.getLeft()+views.get("btnri2").vw.getWidth()+8d*scale));
// btnri3 takes whatever remains up to btnri1's right edge, so rounding leftovers land here and the
// pair always ends flush with btnri1.
views.get("btnri3").vw.setWidth((int)(views.get("btnri1").vw.getLeft()+views.get("btnri1").vw.getWidth()-(views.get("btnri2").vw.getLeft()+views.get("btnri2").vw.getWidth()+8d*scale)));
}
}
