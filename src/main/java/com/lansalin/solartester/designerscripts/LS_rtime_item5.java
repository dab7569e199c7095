/*
 * Builds a vertical stack: a full-width title, a row with a bar panel and a number panel on the
 * right, a full-width button, then a second full-width label. Each view is placed from views set
 * earlier in the method, so the order of statements must be kept. Two spacings are used: space for
 * outer margins and space2 for insets around pnluvibar2 and labuvibar2.
 */
package com.lansalin.solartester.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_rtime_item5
{
 
public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View parent,anywheresoftware.b4a.keywords.LayoutValues _lv,java.util.Map prevLayouts,
        java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// space is 10 dip and space2 is 6 dip, both round-tripped through strings before use.
final String space = BA.NumberToString(10d*scale);
final String space2 = BA.NumberToString(6d*scale);
views.get("labuvi").vw.setTop((int)(Double.parseDouble(space)));
views.get("labuvi").vw.setLeft((int)(Double.parseDouble(space)));
views.get("labuvi").vw.setWidth((int)(1.0*width-Double.parseDouble(space)-Double.parseDouble(space)));
// pnluvinum is right-aligned with one space margin, directly under labuvi.
views.get("pnluvinum").vw.setLeft((int)(1.0*width-Double.parseDouble(space)-views.get("pnluvinum").vw.getWidth()));
views.get("pnluvinum").vw.setTop((int)(views.get("labuvi").vw.getTop()+views.get("labuvi").vw.getHeight()));
views.get("pnluvibar").vw.setLeft((int)(Double.parseDouble(space)));
// The bar fills from the left margin to one space before pnluvinum.
views.get("pnluvibar").vw.setWidth((int)(views.get("pnluvinum").vw.getLeft()-Double.parseDouble(space)-Double.parseDouble(space)));
views.get("pnluvibar").vw.setTop((int)(views.get("pnluvinum").vw.getTop()));
// The expression reduces to pnluvinum's height, so bar and number panel share top and height.
views.get("pnluvibar").vw.setHeight((int)(views.get("pnluvinum").vw.getTop()+views.get("pnluvinum").vw.getHeight()-views.get("pnluvinum").vw.getTop()));
views.get("pnluvibar2").vw.setTop((int)(Double.parseDouble(space2)));
views.get("pnluvibar2").vw.setLeft((int)(Double.parseDouble(space2)));
// pnluvibar2 is inset by space2 on both sides of pnluvibar's width.
views.get("pnluvibar2").vw.setWidth((int)(views.get("pnluvibar").vw.getWidth()-Double.parseDouble(space2)-Double.parseDouble(space2)));
views.get("labuvibar2").vw.setLeft((int)(views.get("pnluvibar2").vw.getLeft()));
views.get("labuvibar2").vw.setWidth((int)(views.get("pnluvibar2").vw.getLeft()+views.get("pnluvibar2").vw.getWidth()-views.get("pnluvibar2").vw.getLeft()));
views.get("labuvibar2").vw.setTop((int)(views.get("pnluvibar2").vw.getTop()+views.get("pnluvibar2").vw.getHeight()+Double.parseDouble(space2)));
// Fills the rest of pnluvibar's height down to space2 above its bottom: height 100, scale 1,
// pnluvibar2 top 6 and height 30 give top 42 and height 52.
views.get("labuvibar2").vw.setHeight((int)(views.get("pnluvibar").vw.getHeight()-Double.parseDouble(space2)-(views.get("pnluvibar2").vw.getTop()+views.get("pnluvibar2").vw.getHeight()+Double.parseDouble(space2))));
views.get("btnuvi").vw.setLeft((int)(Double.parseDouble(space)));
views.get("btnuvi").vw.setWidth((int)(1.0*width-Double.parseDouble(space)-Double.parseDouble(space)));
// The button sits one space below the bar row.
views.get("btnuvi").vw.setTop((int)(views.get("pnluvibar").vw.getTop()+views.get("pnluvibar").vw.getHeight()+Double.parseDouble(space)));
views.get("labuvi2").vw.setTop((int)(views.get("btnuvi").vw.getTop()+views.get("btnuvi").vw.getHeight()+Double.parseDouble(space)));
views.get("labuvi2").vw.setLeft((int)(Double.parseDouble(space)));
views.get("labuvi2").vw.setWidth((int)(1.0*width-Double.parseDouble(space)-Double.parseDouble(space)));
}
}
