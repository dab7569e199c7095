/*
 * Arranges the views of a camera screen after scaling every entry in props by 0.3, then overriding
 * selected positions and sizes, so the explicit values below always replace the scaled ones. Each
 * step reads sizes set by earlier steps, so their order matters. The tilt and azimuth labels share
 * the top row of pnlcam2, a command strip sits along the bottom, and pnlvf is centred in pnlcam2.
 */
package com.lansalin.solartester.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_shadingcamera {

public static void LS_general(BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map TheMap, java.util.Map<String, LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(props);
String gap;
props.get("labtilt").vw.setTop(((int)(0)));
props.get("labtilt").vw.setLeft(((int)(0)));
// labtilt takes the left half of pnlcam2 and labaz fills the rest; with pnlcam2 400 wide, labtilt
// spans 0..200 and labaz 200..400.
props.get("labtilt").vw.setWidth(((int)(props.get("pnlcam2").vw.getWidth()/2.0-0)));
props.get("labaz").vw.setTop(((int)(0)));
props.get("labaz").vw.setLeft(((int)(0+props.get("labtilt").vw.getLeft()+props.get("labtilt").vw.getWidth())));
props.get("labaz").vw.setWidth(((int)(0+props.get("pnlcam2").vw.getWidth()-(props.get("labtilt").vw.getLeft()+props.get("labtilt").vw.getWidth()))));
// gap is kept as text and parsed back each time it is used; at scale 2 it is 20.
gap= BA.NumberToString(scale*10.0);
props.get("pnlcmd").vw.setLeft(((int)(0)));
props.get("pnlcmd").vw.setWidth(((int)(width*1.0-0)));
// The strip is exactly one labcmd1 height plus a gap above and below it; with height 800 and
// labcmd1 60 tall, the top is 700 and the height is 100.
props.get("pnlcmd").vw.setTop(((int)(height*1.0-props.get("labcmd1").vw.getHeight()-Double.parseDouble(gap)*2)));
props.get("pnlcmd").vw.setHeight(((int)(height*1.0-(height*1.0-props.get("labcmd1").vw.getHeight()-Double.parseDouble(gap)*2))));
// Must follow the pnlcmd width assignment, since labcmd1 is right-aligned one gap inside it;
// labcmd2 and labcmd3 then step leftward, each one gap apart.
props.get("labcmd1").vw.setLeft(((int)(0+props.get("pnlcmd").vw.getWidth()-Double.parseDouble(gap)-props.get("labcmd1").vw.getWidth())));
props.get("labcmd1").vw.setTop(((int)(0+Double.parseDouble(gap))));
props.get("labcmd2").vw.setLeft(((int)(0+props.get("labcmd1").vw.getLeft()-Double.parseDouble(gap)-props.get("labcmd2").vw.getWidth())));
props.get("labcmd2").vw.setTop(((int)(0+props.get("labcmd1").vw.getTop())));
props.get("labcmd3").vw.setLeft(((int)(0+props.get("labcmd2").vw.getLeft()-Double.parseDouble(gap)-props.get("labcmd3").vw.getWidth())));
props.get("labcmd3").vw.setTop(((int)(0+props.get("labcmd1").vw.getTop())));
props.get("labcmd4").vw.setLeft(((int)(0+Double.parseDouble(gap))));
props.get("labcmd4").vw.setTop(((int)(0+props.get("labcmd1").vw.getTop())));
// Halving with integer division drops a pixel when pnlvf has an odd size.
props.get("pnlvf").vw.setLeft(((int)(0+props.get("pnlcam2").vw.getWidth()*0.5-props.get("pnlvf").vw.getWidth()/2)));
props.get("pnlvf").vw.setTop(((int)(0+props.get("pnlcam2").vw.getHeight()*0.5-props.get("pnlvf").vw.getHeight()/2)));

}
}
