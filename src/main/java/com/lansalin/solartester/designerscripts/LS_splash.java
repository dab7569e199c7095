/*
 * Lays out a splash screen with sizes taken from the screen width. After scaling all views by 0.3,
 * it places an info label centred horizontally and ending at mid-height. It then puts a square
 * panel on each side of the label and stacks two smaller labels beneath it. posx, posy and size
 * are kept as text and parsed back whenever they are used.
 */
package com.lansalin.solartester.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_splash {

public static void LS_general(BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map TheMap, java.util.Map<String, LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(props);
String size;
String posy;
String posx;
// With width 1080 and scale 3, posx is about 415.38, posy is about 173.08 and size is 1080/1440*16
// = 12.
posx= BA.NumberToString(1.0*width/2.6);
posy= BA.NumberToString(Double.parseDouble(posx)/2.4);
size= BA.NumberToString(Double.parseDouble(BA.NumberToString((1.0*width/(480.0*scale))))*16);
// Centres a block posx wide: (1080-415.38)/2 truncates to 332.
props.get("labsplashinfo").vw.setLeft(((int)((1.0*width-Double.parseDouble(posx))/2.0)));
props.get("labsplashinfo").vw.setTop(((int)(1.0*height/2.0-Double.parseDouble(posy))));
// The terms cancel, so the width is just posx (415) and the height below is just posy (173),
// giving a label whose bottom edge sits at the vertical midpoint.
props.get("labsplashinfo").vw.setWidth(((int)((1.0*width-Double.parseDouble(posx))/2.0+Double.parseDouble(posx)-(1.0*width-Double.parseDouble(posx))/2.0)));
props.get("labsplashinfo").vw.setHeight(((int)(1.0*height/2.0-(1.0*height/2.0-Double.parseDouble(posy)))));
((LayoutBuilder.DesignerTextSizeMethod) props.get("labsplashinfo").vw).setTextSize((float)Double.parseDouble(size));
// The icon panel is a square with sides equal to the info label's height, placed directly to its
// left; the logo panel below mirrors it on the right.
props.get("pnlsplashicon").vw.setLeft(((int)(0+props.get("labsplashinfo").vw.getLeft()-props.get("labsplashinfo").vw.getHeight())));
props.get("pnlsplashicon").vw.setTop(((int)(0+props.get("labsplashinfo").vw.getTop())));
props.get("pnlsplashicon").vw.setWidth(((int)(0+props.get("labsplashinfo").vw.getLeft()-(props.get("labsplashinfo").vw.getLeft()-props.get("labsplashinfo").vw.getHeight()))));
props.get("pnlsplashicon").vw.setHeight(((int)(0+props.get("labsplashinfo").vw.getTop()+props.get("labsplashinfo").vw.getHeight()-props.get("labsplashinfo").vw.getTop())));
props.get("pnlsplashlogo").vw.setLeft(((int)(0+props.get("labsplashinfo").vw.getLeft()+props.get("labsplashinfo").vw.getWidth())));
props.get("pnlsplashlogo").vw.setTop(((int)(0+props.get("labsplashinfo").vw.getTop())));
props.get("pnlsplashlogo").vw.setWidth(((int)(0+props.get("labsplashinfo").vw.getLeft()+props.get("labsplashinfo").vw.getWidth()+props.get("labsplashinfo").vw.getHeight()-(props.get("labsplashinfo").vw.getLeft()+props.get("labsplashinfo").vw.getWidth()))));
props.get("pnlsplashlogo").vw.setHeight(((int)(0+props.get("labsplashinfo").vw.getTop()+props.get("labsplashinfo").vw.getHeight()-props.get("labsplashinfo").vw.getTop())));
props.get("labsplashdeviceid").vw.setLeft(((int)(0+props.get("labsplashinfo").vw.getLeft())));
props.get("labsplashdeviceid").vw.setWidth(((int)(0+props.get("labsplashinfo").vw.getLeft()+props.get("labsplashinfo").vw.getWidth()-props.get("labsplashinfo").vw.getLeft())));
// The device id label starts at the info label's bottom edge, matches its left edge and width, and
// is one third of its height tall.
props.get("labsplashdeviceid").vw.setTop(((int)(0+props.get("labsplashinfo").vw.getTop()+props.get("labsplashinfo").vw.getHeight())));
props.get("labsplashdeviceid").vw.setHeight(((int)(props.get("labsplashinfo").vw.getTop()+props.get("labsplashinfo").vw.getHeight()+props.get("labsplashinfo").vw.getHeight()/3.0-(props.get("labsplashinfo").vw.getTop()+props.get("labsplashinfo").vw.getHeight()))));
((LayoutBuilder.DesignerTextSizeMethod) props.get("labsplashdeviceid").vw).setTextSize((float)Double.parseDouble(size));
props.get("labsplashlicenseid").vw.setLeft(((int)(0+props.get("labsplashinfo").vw.getLeft())));
props.get("labsplashlicenseid").vw.setWidth(((int)(0+props.get("labsplashinfo").vw.getLeft()+props.get("labsplashinfo").vw.getWidth()-props.get("labsplashinfo").vw.getLeft())));
// The license id label stacks directly under the device id label, using the same one-third height,
// so the three labels form a column with no gaps.
props.get("labsplashlicenseid").vw.setTop(((int)(0+props.get("labsplashdeviceid").vw.getTop()+props.get("labsplashdeviceid").vw.getHeight())));
props.get("labsplashlicenseid").vw.setHeight(((int)(props.get("labsplashdeviceid").vw.getTop()+props.get("labsplashdeviceid").vw.getHeight()+props.get("labsplashinfo").vw.getHeight()/3.0-(props.get("labsplashdeviceid").vw.getTop()+props.get("labsplashdeviceid").vw.getHeight()))));
((LayoutBuilder.DesignerTextSizeMethod) props.get("labsplashlicenseid").vw).setTextSize((float)Double.parseDouble(size));

}
}
