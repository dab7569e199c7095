/*
 * Lays out the main screen after a uniform auto-scale: a map panel in the lower part, a command
 * strip directly above it, and a chart area filling the space above the strip. Each view is placed
 * from Width, Height, scale and the sizes of views set earlier in the method, so statement order
 * matters. For instance, pnlcmdmap's top needs pnlmap's final top, and pnlghi's height needs
 * pnlcmdmap's top.
 */
package com.lansalin.solartester.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_page0 {
  
public static void LS_general (BA ba, View rootPanel, LayoutValues DefaultScaleRates,
 Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int Width, int Height, float scale)  throws Exception{
LayoutBuilder.setScaleRate((double) (0.3));
LayoutBuilder.scaleAll(views);
// map panel fills the lower 55% of the screen
views.get("pnlmap").vw.setLeft((int) (0));
int mapWidth = (int) (Width*1.0-0);
views.get("pnlmap").vw.setWidth(mapWidth);
double mapTop = Height*0.45;
views.get("pnlmap").vw.setTop((int) (mapTop));
// With Height 2000, the map starts at 900 and is 1100 high.
views.get("pnlmap").vw.setHeight((int) (Height*1.0-mapTop));
views.get("mapfragment1").vw.setLeft((int) (0));
views.get("mapfragment1").vw.setWidth((int) (views.get("pnlmap").vw.getWidth()-0));
views.get("mapfragment1").vw.setTop((int) (0));
views.get("mapfragment1").vw.setHeight((int) (views.get("pnlmap").vw.getHeight()-0));
views.get("pnlcmdmap").vw.setLeft((int) (0));
views.get("pnlcmdmap").vw.setWidth(mapWidth);
// The strip keeps its scaled height and is lifted so its bottom meets the map's top.
views.get("pnlcmdmap").vw.setTop((int) (views.get("pnlmap").vw.getTop()-views.get("pnlcmdmap").vw.getHeight()));
views.get("pnlghi").vw.setLeft((int) (0));
views.get("pnlghi").vw.setWidth(mapWidth);
views.get("pnlghi").vw.setTop((int) (0));
views.get("pnlghi").vw.setHeight((int) (views.get("pnlcmdmap").vw.getTop()-0));
String _slargesize = BA.NumberToString(70.0*scale);
String _smargin = BA.NumberToString(5.0*scale);
// btnmap takes the last slargesize of the strip, less a margin on each side. With width 1080 and
// scale 3, left = 1080 + 15 - 210 = 885 and width = 1080 - 15 - 885 = 180.
views.get("btnmap").vw.setLeft((int) (views.get("pnlcmdmap").vw.getWidth()+Double.parseDouble(_smargin)-Double.parseDouble(_slargesize)));
views.get("btnmap").vw.setWidth((int) (views.get("pnlcmdmap").vw.getWidth()-Double.parseDouble(_smargin)-(views.get("pnlcmdmap").vw.getWidth()+Double.parseDouble(_smargin)-Double.parseDouble(_slargesize))));
views.get("btnmap").vw.setTop((int) (Double.parseDouble(_smargin)));
views.get("btnmap").vw.setHeight((int) (views.get("pnlcmdmap").vw.getHeight()-Double.parseDouble(_smargin)-Double.parseDouble(_smargin)));
views.get("labmap1").vw.setTop((int) (0));
views.get("labmap1").vw.setHeight((int) (views.get("pnlcmdmap").vw.getHeight()-0));
views.get("labmap2").vw.setTop((int) (0));
views.get("labmap2").vw.setHeight((int) (views.get("pnlcmdmap").vw.getHeight()-0));
views.get("labmap2").vw.setLeft((int) (views.get("labmap1").vw.getLeft()+views.get("labmap1").vw.getWidth()));
// width shared by labmap3 and labmap5
String _swidth = BA.NumberToString((views.get("pnlcmdmap").vw.getWidth()-Double.parseDouble(_slargesize)-views.get("labmap1").vw.getWidth()-views.get("labmap2").vw.getWidth()*2)/(double)2);
views.get("labmap3").vw.setTop((int) (0));
views.get("labmap3").vw.setHeight((int) (views.get("pnlcmdmap").vw.getHeight()-0));
views.get("labmap3").vw.setLeft((int) (views.get("labmap2").vw.getLeft()+views.get("labmap2").vw.getWidth()));
// The width expression reduces to swidth. labmap4 keeps its scaled width and is only shifted.
views.get("labmap3").vw.setWidth((int) (views.get("labmap2").vw.getLeft()+views.get("labmap2").vw.getWidth()+Double.parseDouble(_swidth)-(views.get("labmap2").vw.getLeft()+views.get("labmap2").vw.getWidth())));
views.get("labmap4").vw.setTop((int) (0));
views.get("labmap4").vw.setHeight((int) (views.get("pnlcmdmap").vw.getHeight()-0));
views.get("labmap4").vw.setLeft((int) (views.get("labmap3").vw.getLeft()+views.get("labmap3").vw.getWidth()));
views.get("labmap5").vw.setTop((int) (0));
views.get("labmap5").vw.setHeight((int) (views.get("pnlcmdmap").vw.getHeight()-0));
views.get("labmap5").vw.setLeft((int) (views.get("labmap4").vw.getLeft()+views.get("labmap4").vw.getWidth()));
views.get("labmap5").vw.setWidth((int) (views.get("labmap4").vw.getLeft()+views.get("labmap4").vw.getWidth()+Double.parseDouble(_swidth)-(views.get("labmap4").vw.getLeft()+views.get("labmap4").vw.getWidth())));
String _swidth2 = BA.NumberToString(10.0*scale);
// labghi and pnlgraphghi sit inset by swidth2 (10*scale) from pnlghi's top, bottom and sides, with
// the same gap between them. labghi keeps its scaled width, and the graph takes the rest.
views.get("labghi").vw.setTop((int) (Double.parseDouble(_swidth2)));
views.get("labghi").vw.setLeft((int) (Double.parseDouble(_swidth2)));
views.get("labghi").vw.setHeight((int) (views.get("pnlghi").vw.getHeight()-Double.parseDouble(_swidth2)-Double.parseDouble(_swidth2)));
views.get("pnlgraphghi").vw.setLeft((int) (views.get("labghi").vw.getLeft()+views.get("labghi").vw.getWidth()+Double.parseDouble(_swidth2)));
views.get("pnlgraphghi").vw.setWidth((int) (views.get("pnlghi").vw.getWidth()-Double.parseDouble(_swidth2)-(views.get("labghi").vw.getLeft()+views.get("labghi").vw.getWidth()+Double.parseDouble(_swidth2))));
views.get("pnlgraphghi").vw.setTop((int) (Double.parseDouble(_swidth2)));
views.get("pnlgraphghi").vw.setHeight((int) (views.get("pnlghi").vw.getHeight()-Double.parseDouble(_swidth2)-Double.parseDouble(_swidth2)));
}
}
