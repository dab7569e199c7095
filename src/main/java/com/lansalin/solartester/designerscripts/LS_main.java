/*
 * Positions and sizes the views of the main layout for the current screen, after letting the
 * library auto-scale every view at a 0.3 rate. A damped size factor, derived from the screen's
 * width and height, sets the title bar height and the icon size. The title bar row is laid out
 * first. The main area below it is then split into an upper content region and a bottom bar, which
 * holds a button and a two-by-two grid of labels. Each placement reads sizes or positions already
 * written to other views, so the statements must run in this order.
 */
package com.lansalin.solartester.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_main {

/**
 * Receives the views keyed by lowercase name, the available width and height in pixels, and the
 * display scale. Every lookup expects its key to be present; a missing name makes views.get return
 * null and the call throws.
 */
public static void LS_general(BA ba, View vw, LayoutValues lv, final Map tag,final Map<String,LayoutBuilder.ViewWrapperAndAnchor> views,
			int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
// Auto-scaling runs first so that views never sized below, such as btnm and pnlwait, keep their
// scaled designer sizes, which later lines read.
LayoutBuilder.scaleAll(views);
// Relative screen size against a 320x480 reference, damped by the scale rate
String _s = BA.NumberToString(((((double)100)/(double)100)*width+(((double)100)/(double)100)*height)/(double)(480*scale+320*scale)-(double)(1));
// Example: width 720, height 1280 and scale 2 give 2000 / 1600 - 1 = 0.25, then 0.25 * 0.3 + 1 =
// 1.075. A screen matching the reference gives exactly 1. Each value passes through a string
// between steps.
_s = BA.NumberToString(Double.parseDouble(_s)*Double.parseDouble("0.3")+1);
// Title bar height and title icon size
String _h = BA.NumberToString(Double.parseDouble(_s)*((double)40*scale)*((double)100/(double)100));
// With the example factor, _h = 1.075 * 40 * 2 = 86 pixels and _ws = 1.075 * 30 * 2 = 64.5.
String _ws = BA.NumberToString(Double.parseDouble(_s)*((double)30*scale)*((double)100/(double)100));
// The zero-percent terms evaluate to 0, so the title bar spans the full width from the left edge.
views.get("pnltitle").vw.setLeft((int)(((double)0/(double)100)*width));
views.get("pnltitle").vw.setWidth((int)(width-(((double)0/(double)100)*width)));
views.get("pnltitle").vw.setTop((int)(0));
views.get("pnltitle").vw.setHeight((int)(Double.parseDouble(_h)-(((double)0/(double)100)*height)));
views.get("pnltitleicon").vw.setWidth((int)(Double.parseDouble(_ws)));
views.get("pnltitleicon").vw.setHeight((int)(views.get("pnltitleicon").vw.getWidth()));
// Centres the icon on x = _ws. In the example the width truncates to 64, and left = 64.5 - 32 =
// 32.5, which is cast to 32. getWidth()/2 is integer division, so an odd width loses half a pixel.
views.get("pnltitleicon").vw.setLeft((int)(Double.parseDouble(_ws)-(views.get("pnltitleicon").vw.getWidth()/2)));
// Centres vertically in the title bar: 86 / 2 - 64 / 2 = 11 in the example.
views.get("pnltitleicon").vw.setTop((int)(views.get("pnltitle").vw.getHeight()/(double)2-(views.get("pnltitleicon").vw.getHeight()/2)));
views.get("pnltitleinfo").vw.setWidth((int)(Double.parseDouble(_ws)));
views.get("pnltitleinfo").vw.setHeight((int)(views.get("pnltitleinfo").vw.getWidth()));
views.get("pnltitleinfo").vw.setTop((int)(views.get("pnltitle").vw.getHeight()/(double)2-(views.get("pnltitleinfo").vw.getHeight()/2)));
// Mirrors the icon at the right end, centring the info icon on x = title width - _ws.
views.get("pnltitleinfo").vw.setLeft((int)(views.get("pnltitle").vw.getWidth()-Double.parseDouble(_ws)-(views.get("pnltitleinfo").vw.getWidth()/2)));
views.get("pnltitleset").vw.setWidth((int)(Double.parseDouble(_ws)));
views.get("pnltitleset").vw.setHeight((int)(views.get("pnltitleset").vw.getWidth()));
// The set and sensor icons chain leftwards from the info icon with 4*scale between them, so each
// line needs its neighbour's left to be written first.
views.get("pnltitleset").vw.setLeft((int)(views.get("pnltitleinfo").vw.getLeft()-((double)4*scale)-views.get("pnltitleset").vw.getWidth()));
views.get("pnltitleset").vw.setTop((int)(views.get("pnltitle").vw.getHeight()/(double)2-(views.get("pnltitleset").vw.getHeight()/2)));
views.get("pnltitlesensor").vw.setWidth((int)(Double.parseDouble(_ws)));
views.get("pnltitlesensor").vw.setHeight((int)(views.get("pnltitlesensor").vw.getWidth()));
views.get("pnltitlesensor").vw.setLeft((int)(views.get("pnltitleset").vw.getLeft()-((double)4*scale)-views.get("pnltitlesensor").vw.getWidth()));
views.get("pnltitlesensor").vw.setTop((int)(views.get("pnltitle").vw.getHeight()/(double)2-(views.get("pnltitlesensor").vw.getHeight()/2)));
views.get("pnltitlesensorble").vw.setLeft(views.get("pnltitlesensor").vw.getLeft());
// left + width - left reduces to the sensor's width, so pnltitlesensorble covers exactly the
// rectangle of pnltitlesensor.
views.get("pnltitlesensorble").vw.setWidth((int)(views.get("pnltitlesensor").vw.getLeft()+views.get("pnltitlesensor").vw.getWidth()-views.get("pnltitlesensor").vw.getLeft()));
views.get("pnltitlesensorble").vw.setTop(views.get("pnltitlesensor").vw.getTop());
views.get("pnltitlesensorble").vw.setHeight((int)(views.get("pnltitlesensor").vw.getTop()+views.get("pnltitlesensor").vw.getHeight()-views.get("pnltitlesensor").vw.getTop()));
views.get("labtitle").vw.setTop((int)(((double)0/(double)100)*height));
views.get("labtitle").vw.setHeight((int)(views.get("pnltitle").vw.getHeight()-((double)0/(double)100)*height));
views.get("labtitle").vw.setLeft((int)(views.get("pnltitleicon").vw.getLeft()+views.get("pnltitleicon").vw.getWidth()+((double)4*scale)));
// The title label fills the title bar's height between the icon's right edge and the sensor's left
// edge, with 4*scale kept on each side.
views.get("labtitle").vw.setWidth((int)(views.get("pnltitlesensor").vw.getLeft()-((double)4*scale)-(views.get("pnltitleicon").vw.getLeft()+views.get("pnltitleicon").vw.getWidth()+((double)4*scale))));
// pnlwait is not resized here, so its scaled size is what centres the wait icon.
views.get("pnlwaiticon").vw.setLeft((int)(views.get("pnlwait").vw.getWidth()/(double)2-(views.get("pnlwaiticon").vw.getWidth()/2)));
views.get("pnlwaiticon").vw.setTop((int)(views.get("pnlwait").vw.getHeight()/(double)2-(views.get("pnlwaiticon").vw.getHeight()/2)));
// The main area starts 5*scale below the title bar and takes all the remaining height at full
// width.
views.get("pnlmain").vw.setTop((int)(views.get("pnltitle").vw.getTop()+views.get("pnltitle").vw.getHeight()+((double)5*scale)));
views.get("pnlmain").vw.setHeight((int)(height-(views.get("pnltitle").vw.getTop()+views.get("pnltitle").vw.getHeight()+((double)5*scale))));
views.get("pnlmain").vw.setLeft((int)(0));
views.get("pnlmain").vw.setWidth((int)(width));
String _gap = BA.NumberToString((double)5*scale*((double)100/(double)100));
views.get("pnlmeas").vw.setLeft((int)(views.get("pnlmain").vw.getLeft()));
// These expressions reduce to pnlmain's width and height, giving pnlmeas the same rectangle.
views.get("pnlmeas").vw.setWidth((int)(views.get("pnlmain").vw.getLeft()+views.get("pnlmain").vw.getWidth()-views.get("pnlmain").vw.getLeft()));
views.get("pnlmeas").vw.setTop((int)(views.get("pnlmain").vw.getTop()));
views.get("pnlmeas").vw.setHeight((int)(views.get("pnlmain").vw.getTop()+views.get("pnlmain").vw.getHeight()-views.get("pnlmain").vw.getTop()));
views.get("pnlmbot").vw.setLeft((int)(((double)0/(double)100)*width));
views.get("pnlmbot").vw.setWidth((int)(width-(((double)0/(double)100)*width)));
// The bottom bar sits at the foot of pnlmeas. Its height reduces to 2*_gap + btnm height; at scale
// 2 with a 100-pixel button that is 2*10 + 100 = 120.
views.get("pnlmbot").vw.setTop((int)(views.get("pnlmeas").vw.getHeight()-Double.parseDouble(_gap)*2-views.get("btnm").vw.getHeight()));
views.get("pnlmbot").vw.setHeight((int)(views.get("pnlmeas").vw.getHeight()-(views.get("pnlmeas").vw.getHeight()-Double.parseDouble(_gap)*2-views.get("btnm").vw.getHeight()))  );
views.get("pnlmup").vw.setLeft((int)(((double)0/(double)100)*width));
views.get("pnlmup").vw.setWidth((int)(width-(((double)0/(double)100)*width)));
views.get("pnlmup").vw.setTop((int)(((double)0/(double)100)*height));
// pnlmup fills everything above the bottom bar, so it must follow the line that sets pnlmbot's
// top.
views.get("pnlmup").vw.setHeight((int)(views.get("pnlmbot").vw.getTop()-((double)0/(double)100)*height));
// clv3 and pnlrtbig both receive the full pnlmup rectangle, so they overlap.
views.get("clv3").vw.setLeft((int)(((double)0/(double)100)*width));
views.get("clv3").vw.setWidth((int)(views.get("pnlmup").vw.getWidth()-((double)0/(double)100)*width));
views.get("clv3").vw.setTop((int)(((double)0/(double)100)*height));
views.get("clv3").vw.setHeight((int)(views.get("pnlmup").vw.getHeight()-((double)0/(double)100)*height));
views.get("pnlrtbig").vw.setLeft((int)(((double)0/(double)100)*width));
views.get("pnlrtbig").vw.setWidth((int)(views.get("pnlmup").vw.getWidth()-((double)0/(double)100)*width));
views.get("pnlrtbig").vw.setTop((int)(((double)0/(double)100)*height));
views.get("pnlrtbig").vw.setHeight((int)(views.get("pnlmup").vw.getHeight()-((double)0/(double)100)*height));
// btnm keeps its scaled size and gets a _gap margin above. Because the bar is 2*_gap taller than
// the button, the same margin is left below.
views.get("btnm").vw.setTop((int)(Double.parseDouble(_gap)));
views.get("btnm").vw.setLeft((int)(views.get("pnlmbot").vw.getWidth()-Double.parseDouble(_gap)-views.get("btnm").vw.getWidth()));
views.get("pnlm").vw.setLeft((int)(Double.parseDouble(_gap)));
// pnlm ends at btnm.left - 2*_gap. Its height reduces to btnm's height, since pnlmbot is exactly
// 2*_gap taller than the button.
views.get("pnlm").vw.setWidth((int)(views.get("btnm").vw.getLeft()-Double.parseDouble(_gap)*2-Double.parseDouble(_gap)));
views.get("pnlm").vw.setTop((int)(Double.parseDouble(_gap)));
views.get("pnlm").vw.setHeight((int)(views.get("pnlmbot").vw.getHeight()-Double.parseDouble(_gap)-Double.parseDouble(_gap)));
views.get("labm1").vw.setLeft((int)(((double)0/(double)100)*width));
// labm1 to labm4 form a two-by-two grid inside pnlm. Each column takes half of the width left
// after one _gap between columns, and the top row takes 40% of the height.
views.get("labm1").vw.setWidth((int)((views.get("pnlm").vw.getWidth()-Double.parseDouble(_gap))/(double)2-((double)0/(double)100)*width));
views.get("labm1").vw.setTop((int)(((double)0/(double)100)*height));
views.get("labm1").vw.setHeight((int)(((double)40/(double)100)*views.get("pnlm").vw.getHeight()-((double)0/(double)100)*height));
views.get("labm3").vw.setLeft((int)(views.get("labm1").vw.getLeft()+views.get("labm1").vw.getWidth()+Double.parseDouble(_gap)));
views.get("labm3").vw.setWidth((int)(views.get("pnlm").vw.getWidth()-(views.get("labm1").vw.getLeft()+views.get("labm1").vw.getWidth()+Double.parseDouble(_gap))));
views.get("labm3").vw.setTop((int)(((double)0/(double)100)*height));
// Summing labm1's top and height gives labm3 the same bottom edge, so the top row lines up.
views.get("labm3").vw.setHeight((int)(views.get("labm1").vw.getTop()+views.get("labm1").vw.getHeight()-((double)0/(double)100)*height));
views.get("labm2").vw.setLeft((int)(((double)0/(double)100)*width));
views.get("labm2").vw.setWidth((int)(views.get("labm1").vw.getLeft()+views.get("labm1").vw.getWidth()-((double)0/(double)100)*width));
views.get("labm2").vw.setTop((int)(views.get("labm1").vw.getTop()+views.get("labm1").vw.getHeight()));
// The bottom row starts at labm1's bottom and takes the remaining 60% of pnlm's height.
views.get("labm2").vw.setHeight((int)(views.get("pnlm").vw.getHeight()-(views.get("labm1").vw.getTop()+views.get("labm1").vw.getHeight())));
views.get("labm4").vw.setLeft((int)(views.get("labm3").vw.getLeft()));
// labm4 aligns under labm3 and extends to pnlm's right edge, taking the rest of the height below
// labm3.
views.get("labm4").vw.setWidth((int)(views.get("pnlm").vw.getWidth()-views.get("labm3").vw.getLeft()));
views.get("labm4").vw.setTop((int)(views.get("labm3").vw.getTop()+views.get("labm3").vw.getHeight()));
views.get("labm4").vw.setHeight((int)(views.get("pnlm").vw.getHeight()-(views.get("labm3").vw.getTop()+views.get("labm3").vw.getHeight())));
}
}
