/*
 * After scaling all views by 0.3, the two background panels pnlkbg and pnljbg are stretched to
 * fill the whole parent. The panels pnlk and pnlj are pinned to its top-left corner, and btnk2 and
 * btnk3 are widened to fill pnlk to the right of btnk1.
 */
package com.lansalin.solartester.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_ss02bcal {

public static void LS_general(BA ba, android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map TheMap, java.util.Map<String, LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(props);
String size;
size= BA.NumberToString(5*scale);
props.get("pnlkbg").vw.setLeft(((int)(0)));
props.get("pnlkbg").vw.setWidth(((int)(width*1.0-0)));
props.get("pnlkbg").vw.setTop(((int)(0)));
props.get("pnlkbg").vw.setHeight(((int)(height*1.0-0)));
props.get("pnlk").vw.setLeft(((int)(0)));
// pnlk must get its width before the buttons below read it.
props.get("pnlk").vw.setWidth(((int)(0+props.get("pnlkbg").vw.getWidth()-0)));
props.get("pnlk").vw.setTop(((int)(0)));
props.get("btnk2").vw.setLeft(((int)(0+props.get("btnk1").vw.getLeft()+props.get("btnk1").vw.getWidth())));
// Each button runs from btnk1's right edge to pnlk's right edge; with pnlk 720 wide and btnk1 at 0
// with width 240, it starts at 240 and is 480 wide.
props.get("btnk2").vw.setWidth(((int)(0+props.get("pnlk").vw.getWidth()-(props.get("btnk1").vw.getLeft()+props.get("btnk1").vw.getWidth()))));
props.get("btnk3").vw.setLeft(((int)(0+props.get("btnk1").vw.getLeft()+props.get("btnk1").vw.getWidth())));
props.get("btnk3").vw.setWidth(((int)(0+props.get("pnlk").vw.getWidth()-(props.get("btnk1").vw.getLeft()+props.get("btnk1").vw.getWidth()))));
props.get("pnljbg").vw.setLeft(((int)(0)));
props.get("pnljbg").vw.setWidth(((int)(width*1.0-0)));
props.get("pnljbg").vw.setTop(((int)(0)));
props.get("pnljbg").vw.setHeight(((int)(height*1.0-0)));
props.get("pnlj").vw.setLeft(((int)(0)));
// pnlj takes its width from pnlkbg, which at this point equals the full parent width.
props.get("pnlj").vw.setWidth(((int)(0+props.get("pnlkbg").vw.getWidth()-0)));
props.get("pnlj").vw.setTop(((int)(0)));

}
}
