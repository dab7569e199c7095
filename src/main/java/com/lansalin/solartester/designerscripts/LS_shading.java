/*
 * Builds a right-hand column of four buttons and fills the remaining left area with panel pnlsm1,
 * using a 5 dip margin throughout after scaling at rate 0.3. Buttons are stacked top to bottom
 * from btnsm1, each right-aligned with it, and btnsm4 stretches to the bottom margin. pnlsm1 is
 * sized last because its width depends on btnsm1's final left edge.
 */
package com.lansalin.solartester.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_shading
{
 
public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View parent,anywheresoftware.b4a.keywords.LayoutValues _lv,java.util.Map prevLayouts,
        java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
final String margin = BA.NumberToString(5d*scale);
views.get("btnsm1").vw.setTop((int)(0d));
// btnsm1 sits at the top, with one margin between its right edge and the parent's right edge.
views.get("btnsm1").vw.setLeft((int)(1.0*width-Double.parseDouble(margin)-views.get("btnsm1").vw.getWidth()));
views.get("btnsm2").vw.setTop((int)(views.get("btnsm1").vw.getTop()+views.get("btnsm1").vw.getHeight()+Double.parseDouble(margin)));
// Right-aligns btnsm2 with btnsm1 even if their widths differ.
views.get("btnsm2").vw.setLeft((int)(views.get("btnsm1").vw.getLeft()+views.get("btnsm1").vw.getWidth()-views.get("btnsm2").vw.getWidth()));
views.get("btnsm3").vw.setTop((int)(views.get("btnsm2").vw.getTop()+views.get("btnsm2").vw.getHeight()+Double.parseDouble(margin)));
views.get("btnsm3").vw.setLeft((int)(views.get("btnsm1").vw.getLeft()+views.get("btnsm1").vw.getWidth()-views.get("btnsm3").vw.getWidth()));
views.get("btnsm4").vw.setTop((int)(views.get("btnsm3").vw.getTop()+views.get("btnsm3").vw.getHeight()+Double.parseDouble(margin)));
// btnsm4 fills down to one margin above the bottom: height 400, margin 5 and btnsm3 bottom 200
// give top 205 and height 190.
views.get("btnsm4").vw.setHeight((int)(1.0*height-Double.parseDouble(margin)-(views.get("btnsm3").vw.getTop()+views.get("btnsm3").vw.getHeight()+Double.parseDouble(margin))));
views.get("btnsm4").vw.setLeft((int)(views.get("btnsm1").vw.getLeft()+views.get("btnsm1").vw.getWidth()-views.get("btnsm4").vw.getWidth()));
views.get("pnlsm1").vw.setLeft((int)(Double.parseDouble(margin)));
// pnlsm1 spans from the left margin to one margin before the button column.
views.get("pnlsm1").vw.setWidth((int)(views.get("btnsm1").vw.getLeft()-Double.parseDouble(margin)-Double.parseDouble(margin)));
views.get("pnlsm1").vw.setTop((int)(0d));
// Full height minus the bottom margin, matching btnsm4's bottom.
views.get("pnlsm1").vw.setHeight((int)(1.0*height-Double.parseDouble(margin)-0d));
}
}
