/*
 * Divides the screen into three bands stacked vertically. pnlsun2 runs from the bottom of pnlsun1
 * to half the height, and pnlsun3 fills the rest. Inside pnlsun3, a top strip holds two panels
 * side by side, each with a label under it. pnlsun3b takes the remaining space, and btnsun is
 * pinned to the bottom. Each step depends on sizes set earlier.
 */
package com.lansalin.solartester.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_sunpath {

public static void LS_general(BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map TheMap, java.util.Map<String, LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(props);
String gap;
// With pnlsun1 600 wide and labsun1 200 wide, labsun2 becomes (300-200)*2 = 200 wide and starts at
// labsun1's right edge.
props.get("labsun2").vw.setWidth(((int)(0+(props.get("pnlsun1").vw.getWidth()*0.5-props.get("labsun1").vw.getWidth())*2)));
props.get("labsun2").vw.setLeft(((int)(0+props.get("labsun1").vw.getLeft()+props.get("labsun1").vw.getWidth())));
props.get("pnlsun2").vw.setTop(((int)(0+props.get("pnlsun1").vw.getTop()+props.get("pnlsun1").vw.getHeight())));
// With height 1000 and pnlsun1 at 0 and 200 tall, pnlsun2 spans 200..500 and pnlsun3 spans
// 500..1000.
props.get("pnlsun2").vw.setHeight(((int)(height*0.5-(props.get("pnlsun1").vw.getTop()+props.get("pnlsun1").vw.getHeight()))));
props.get("pnlsun3").vw.setTop(((int)(0+props.get("pnlsun2").vw.getTop()+props.get("pnlsun2").vw.getHeight())));
props.get("pnlsun3").vw.setHeight(((int)(height*1.0-(props.get("pnlsun2").vw.getTop()+props.get("pnlsun2").vw.getHeight()))));
gap= BA.NumberToString(5.0*scale);
props.get("pnlsun3a").vw.setTop(((int)(0)));
// The strip holds one panel height, one label height and a single gap. Since pnlsday starts one
// gap down, labsday ends exactly at the strip's bottom.
props.get("pnlsun3a").vw.setHeight(((int)(0+(props.get("pnlsday").vw.getHeight()+props.get("labsday").vw.getHeight())*1.0+Double.parseDouble(gap)*1)));
props.get("pnlsday").vw.setTop(((int)(0+Double.parseDouble(gap))));
props.get("pnlsday").vw.setLeft(((int)(0+Double.parseDouble(gap))));
// The two panels split the strip with a gap at each outer edge and between them; at width 720 with
// gap 10, pnlsday sits at 10 and is 345 wide, and pnlstime sits at 365 and is 345 wide.
props.get("pnlsday").vw.setWidth(((int)(0+(props.get("pnlsun3a").vw.getWidth()-Double.parseDouble(gap))*0.5-Double.parseDouble(gap))));
props.get("pnlstime").vw.setTop(((int)(0+Double.parseDouble(gap))));
props.get("pnlstime").vw.setLeft(((int)(0+props.get("pnlsday").vw.getLeft()+props.get("pnlsday").vw.getWidth()+Double.parseDouble(gap))));
props.get("pnlstime").vw.setWidth(((int)(0+props.get("pnlsun3a").vw.getWidth()-Double.parseDouble(gap)-(props.get("pnlsday").vw.getLeft()+props.get("pnlsday").vw.getWidth()+Double.parseDouble(gap)))));
// Each label sits directly below its panel with the same left edge and width.
props.get("labsday").vw.setTop(((int)(0+props.get("pnlsday").vw.getTop()+props.get("pnlsday").vw.getHeight())));
props.get("labsday").vw.setLeft(((int)(0+props.get("pnlsday").vw.getLeft())));
props.get("labsday").vw.setWidth(((int)(0+props.get("pnlsday").vw.getLeft()+props.get("pnlsday").vw.getWidth()-props.get("pnlsday").vw.getLeft())));
props.get("labstime").vw.setTop(((int)(0+props.get("pnlstime").vw.getTop()+props.get("pnlstime").vw.getHeight())));
props.get("labstime").vw.setLeft(((int)(0+props.get("pnlstime").vw.getLeft())));
props.get("labstime").vw.setWidth(((int)(0+props.get("pnlstime").vw.getLeft()+props.get("pnlstime").vw.getWidth()-props.get("pnlstime").vw.getLeft())));
props.get("pnlsun3b").vw.setTop(((int)(0+props.get("pnlsun3a").vw.getTop()+props.get("pnlsun3a").vw.getHeight())));
// pnlsun3b fills pnlsun3 from the strip's bottom edge down to pnlsun3's bottom edge.
props.get("pnlsun3b").vw.setHeight(((int)(props.get("pnlsun3").vw.getHeight()-(props.get("pnlsun3a").vw.getTop()+props.get("pnlsun3a").vw.getHeight()))));
props.get("btnsun").vw.setLeft(((int)(0+Double.parseDouble(gap))));
// btnsun ends 5*scale above pnlsun3's bottom, matching gap, and is inset by one gap on each side.
props.get("btnsun").vw.setTop(((int)(props.get("pnlsun3").vw.getHeight()*1.0-5.0*scale-props.get("btnsun").vw.getHeight())));
props.get("btnsun").vw.setWidth(((int)(0+props.get("pnlsun3").vw.getWidth()-Double.parseDouble(gap)-Double.parseDouble(gap))));

}
}
