/*
 * Applies only the uniform auto-scale at rate 0.3 to every view of this layout, with no further
 * placement of individual views afterwards.
 */
package com.lansalin.solartester.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_page2 {
  
public static void LS_general (BA ba, View rootPanel, LayoutValues DefaultScaleRates,
 Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float scale)  throws Exception{
LayoutBuilder.setScaleRate((double) (0.3));
LayoutBuilder.scaleAll(views);
}
}
