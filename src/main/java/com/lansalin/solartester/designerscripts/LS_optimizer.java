/*
 * Positions the optimizer screen's views after a uniform auto-scale, computing each rectangle from
 * Width, Height, scale and views placed earlier. Statements read back sizes they have just set, so
 * their order matters: pnlopt2's children feed btnopt and pnlopt3, pnlopt3 feeds the right-hand
 * column, and the tilt column feeds pnlsfv. Each value is cast to int, which drops its fractional
 * part.
 */
package com.lansalin.solartester.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_optimizer {
  
public static void LS_general (BA ba, View rootPanel, LayoutValues DefaultScaleRates,
 Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float scale)  throws Exception{
// Scaling runs first, and the setters below overwrite only the properties they touch. Heights
// never set here, such as those of pnlotilt, pnloaz, labotilt and laboaz, keep their scaled value.
LayoutBuilder.setScaleRate((double) (0.3));
LayoutBuilder.scaleAll(views);
// labopt2 starts at labopt1's right edge and is twice the gap between labopt1's width and half of
// pnlopt1. With pnlopt1 600 wide and labopt1 200 wide, it gets (300 - 200) * 2 = 200.
views.get("labopt2").vw.setWidth((int) (((views.get("pnlopt1").vw.getWidth()/(double)2)-views.get("labopt1").vw.getWidth())*2));
views.get("labopt2").vw.setLeft((int) (views.get("labopt1").vw.getLeft()+views.get("labopt1").vw.getWidth()));
// The same rule applies inside pnlopt2, and btnopt is placed from pnlwheelde's result next.
views.get("pnlwheelde").vw.setWidth((int) (((views.get("pnlopt2").vw.getWidth()/(double)2)-views.get("labwheelde").vw.getWidth())*2));
views.get("pnlwheelde").vw.setLeft((int) (views.get("labwheelde").vw.getLeft()+views.get("labwheelde").vw.getWidth()));
// button fills the rest of pnlopt2 with a 5*scale margin
views.get("btnopt").vw.setLeft((int) (views.get("pnlwheelde").vw.getLeft()+views.get("pnlwheelde").vw.getWidth()+5.0*scale));
// With scale 3, pnlopt2 900 wide and pnlwheelde ending at 600, left is 615 and width is 900 - 15 -
// 615 = 270.
views.get("btnopt").vw.setWidth((int) (views.get("pnlopt2").vw.getWidth()-5.0*scale-(views.get("pnlwheelde").vw.getLeft()+views.get("pnlwheelde").vw.getWidth()+5.0*scale)));
views.get("btnopt").vw.setTop((int) (5.0*scale));
views.get("btnopt").vw.setHeight((int) (views.get("pnlopt2").vw.getHeight()-5.0*scale-5.0*scale));
// pnlopt3 is stacked under pnlopt2 and stretched to the screen bottom. If pnlopt2 sits at 0 with
// height 400 on a 2000-high screen, pnlopt3 gets 1600.
views.get("pnlopt3").vw.setTop((int) (views.get("pnlopt2").vw.getTop()+views.get("pnlopt2").vw.getHeight()));
views.get("pnlopt3").vw.setHeight((int) (Height*1-(views.get("pnlopt2").vw.getTop()+views.get("pnlopt2").vw.getHeight())));
// border width and title size are kept as strings, as in the designer script
String _sborderwidth = BA.NumberToString(5.0*scale);
// Two squares and three borders fill the width. Width 1080 and scale 3 give a border of 15 and a
// side of (1080 - 45) / 2 = 517.5, which is applied as 517.
String _titlevertsize = BA.NumberToString((Width*1-3*(double)(Double.parseDouble(_sborderwidth)))/(double)2);
// The three tilt panels share one square at the left border, because the width expression reduces
// to titlevertsize.
views.get("pnlotilt2").vw.setTop((int) (0));
views.get("pnlotilt2").vw.setHeight((int) (Double.parseDouble(_titlevertsize)-0));
views.get("pnlotilt2").vw.setLeft((int) (Double.parseDouble(_sborderwidth)));
views.get("pnlotilt2").vw.setWidth((int) (Double.parseDouble(_sborderwidth)+Double.parseDouble(_titlevertsize)-Double.parseDouble(_sborderwidth)));
views.get("pnlotilt1").vw.setTop((int) (0));
views.get("pnlotilt1").vw.setHeight((int) (Double.parseDouble(_titlevertsize)-0));
views.get("pnlotilt1").vw.setLeft((int) (Double.parseDouble(_sborderwidth)));
views.get("pnlotilt1").vw.setWidth((int) (Double.parseDouble(_sborderwidth)+Double.parseDouble(_titlevertsize)-Double.parseDouble(_sborderwidth)));
views.get("pnlotilt0").vw.setTop((int) (0));
views.get("pnlotilt0").vw.setHeight((int) (Double.parseDouble(_titlevertsize)-0));
views.get("pnlotilt0").vw.setLeft((int) (Double.parseDouble(_sborderwidth)));
views.get("pnlotilt0").vw.setWidth((int) (Double.parseDouble(_sborderwidth)+Double.parseDouble(_titlevertsize)-Double.parseDouble(_sborderwidth)));
views.get("pnloaz2").vw.setTop((int) (0));
views.get("pnloaz2").vw.setHeight((int) (Double.parseDouble(_titlevertsize)-0));
// The azimuth panels mirror the tilt panels against pnlopt3's right edge, again with width
// titlevertsize. The left is 1080 - 15 - 517.5 = 547.5, which leaves a 15 gap after the tilt
// square when pnlopt3 is 1080 wide.
views.get("pnloaz2").vw.setLeft((int) (views.get("pnlopt3").vw.getWidth()-Double.parseDouble(_sborderwidth)-Double.parseDouble(_titlevertsize)));
views.get("pnloaz2").vw.setWidth((int) (views.get("pnlopt3").vw.getWidth()-Double.parseDouble(_sborderwidth)-(views.get("pnlopt3").vw.getWidth()-Double.parseDouble(_sborderwidth)-Double.parseDouble(_titlevertsize))));
views.get("pnloaz1").vw.setTop((int) (0));
views.get("pnloaz1").vw.setHeight((int) (Double.parseDouble(_titlevertsize)-0));
views.get("pnloaz1").vw.setLeft((int) (views.get("pnlopt3").vw.getWidth()-Double.parseDouble(_sborderwidth)-Double.parseDouble(_titlevertsize)));
views.get("pnloaz1").vw.setWidth((int) (views.get("pnlopt3").vw.getWidth()-Double.parseDouble(_sborderwidth)-(views.get("pnlopt3").vw.getWidth()-Double.parseDouble(_sborderwidth)-Double.parseDouble(_titlevertsize))));
views.get("pnloaz0").vw.setTop((int) (0));
views.get("pnloaz0").vw.setHeight((int) (Double.parseDouble(_titlevertsize)-0));
views.get("pnloaz0").vw.setLeft((int) (views.get("pnlopt3").vw.getWidth()-Double.parseDouble(_sborderwidth)-Double.parseDouble(_titlevertsize)));
views.get("pnloaz0").vw.setWidth((int) (views.get("pnlopt3").vw.getWidth()-Double.parseDouble(_sborderwidth)-(views.get("pnlopt3").vw.getWidth()-Double.parseDouble(_sborderwidth)-Double.parseDouble(_titlevertsize))));
// Each column hangs one border below its row-0 panel with the same left and width, and its label
// sits one border lower still.
views.get("pnlotilt").vw.setTop((int) (views.get("pnlotilt0").vw.getTop()+views.get("pnlotilt0").vw.getHeight()+Double.parseDouble(_sborderwidth)));
views.get("pnlotilt").vw.setLeft((int) (views.get("pnlotilt0").vw.getLeft()));
views.get("pnlotilt").vw.setWidth((int) (views.get("pnlotilt0").vw.getLeft()+views.get("pnlotilt0").vw.getWidth()-views.get("pnlotilt0").vw.getLeft()));
views.get("pnloaz").vw.setTop((int) (views.get("pnloaz0").vw.getTop()+views.get("pnloaz0").vw.getHeight()+Double.parseDouble(_sborderwidth)));
views.get("pnloaz").vw.setLeft((int) (views.get("pnloaz0").vw.getLeft()));
views.get("pnloaz").vw.setWidth((int) (views.get("pnloaz0").vw.getLeft()+views.get("pnloaz0").vw.getWidth()-views.get("pnloaz0").vw.getLeft()));
views.get("labotilt").vw.setTop((int) (views.get("pnlotilt").vw.getTop()+views.get("pnlotilt").vw.getHeight()+Double.parseDouble(_sborderwidth)));
views.get("labotilt").vw.setLeft((int) (views.get("pnlotilt").vw.getLeft()));
views.get("labotilt").vw.setWidth((int) (views.get("pnlotilt").vw.getLeft()+views.get("pnlotilt").vw.getWidth()-views.get("pnlotilt").vw.getLeft()));
views.get("laboaz").vw.setTop((int) (views.get("pnloaz").vw.getTop()+views.get("pnloaz").vw.getHeight()+Double.parseDouble(_sborderwidth)));
views.get("laboaz").vw.setLeft((int) (views.get("pnloaz").vw.getLeft()));
views.get("laboaz").vw.setWidth((int) (views.get("pnloaz").vw.getLeft()+views.get("pnloaz").vw.getWidth()-views.get("pnloaz").vw.getLeft()));
// value labels overlay their panels exactly
views.get("labstilt").vw.setLeft((int) (views.get("pnlotilt").vw.getLeft()));
views.get("labstilt").vw.setWidth((int) (views.get("pnlotilt").vw.getLeft()+views.get("pnlotilt").vw.getWidth()-views.get("pnlotilt").vw.getLeft()));
views.get("labstilt").vw.setTop((int) (views.get("pnlotilt").vw.getTop()));
views.get("labstilt").vw.setHeight((int) (views.get("pnlotilt").vw.getTop()+views.get("pnlotilt").vw.getHeight()-views.get("pnlotilt").vw.getTop()));
views.get("labsaz").vw.setLeft((int) (views.get("pnloaz").vw.getLeft()));
views.get("labsaz").vw.setWidth((int) (views.get("pnloaz").vw.getLeft()+views.get("pnloaz").vw.getWidth()-views.get("pnloaz").vw.getLeft()));
views.get("labsaz").vw.setTop((int) (views.get("pnloaz").vw.getTop()));
views.get("labsaz").vw.setHeight((int) (views.get("pnloaz").vw.getTop()+views.get("pnloaz").vw.getHeight()-views.get("pnloaz").vw.getTop()));
// pnlsfv spans pnlopt3 less a border on each side. It runs from one border under labotilt to one
// border above pnlopt3's bottom, and laboaz plays no part in its placement.
views.get("pnlsfv").vw.setLeft((int) (Double.parseDouble(_sborderwidth)));
views.get("pnlsfv").vw.setWidth((int) (views.get("pnlopt3").vw.getWidth()-Double.parseDouble(_sborderwidth)-Double.parseDouble(_sborderwidth)));
views.get("pnlsfv").vw.setTop((int) (views.get("labotilt").vw.getTop()+views.get("labotilt").vw.getHeight()+Double.parseDouble(_sborderwidth)));
views.get("pnlsfv").vw.setHeight((int) (views.get("pnlopt3").vw.getHeight()-Double.parseDouble(_sborderwidth)-(views.get("labotilt").vw.getTop()+views.get("labotilt").vw.getHeight()+Double.parseDouble(_sborderwidth))));
// labsfv is placed at 0,0 with pnlsfv's size, so it covers pnlsfv when it sits inside that panel.
views.get("labsfv").vw.setLeft((int) (0));
views.get("labsfv").vw.setWidth((int) (views.get("pnlsfv").vw.getWidth()-0));
views.get("labsfv").vw.setTop((int) (0));
views.get("labsfv").vw.setHeight((int) (views.get("pnlsfv").vw.getHeight()-0));
}
}
