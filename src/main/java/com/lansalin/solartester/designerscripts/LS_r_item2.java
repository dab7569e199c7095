/*
 * Scales all views at rate 0.3, gives pnlri2 a fixed aspect ratio, then drops labri3 directly
 * under it.
 */
package com.lansalin.solartester.designerscripts;

public class LS_r_item2
{
 
public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View parent,anywheresoftware.b4a.keywords.LayoutValues _lv,java.util.Map prevLayouts,
        java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// Height is 70 percent of the current width, truncated to int, e.g. width 101 gives 70.
views.get("pnlri2").vw.setHeight((int)(Double.parseDouble("0.7")*views.get("pnlri2").vw.getWidth()));
// Must follow the height change so labri3 sits under the resized panel.
views.get("labri3").vw.setTop((int)(views.get("pnlri2").vw.getTop()+views.get("pnlri2").vw.getHeight()));
}
}
