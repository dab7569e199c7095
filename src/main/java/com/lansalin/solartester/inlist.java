/*
 * Shows a pop-up pick list as a full-screen dimmed panel with a scroll view that holds an optional
 * title row and one row per item, each item with an optional radio button. _initialize builds the
 * views, _initlayout fills the rows from a list of strings, and _show opens the list. _show and
 * _hide animate the scroll view's size through a timer whose tick handler grows or shrinks it by
 * fixed steps. Clicking an item, its radio button or the dimmed background hides the list and
 * calls "<event>_CellClick" on the callback object with the chosen row, or 0 when nothing is
 * picked. Calls must go in the order _initialize, _initlayout, then _show and _hide.
 */
package com.lansalin.solartester;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class inlist extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance of the class shares one table of subs; it is loaded once, by the
     * first instance that initializes.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA only once, then always reruns _class_globals, so every call
     * resets all fields to their defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.solartester.inlist");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is called through reflection; otherwise it is raised as the
        // "class_globals" event.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", inlist.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Object that receives the "<event>_CellClick" call; _event holds the name prefix.
 */
public Object _callback = null;
public String _event = "";
public anywheresoftware.b4a.objects.PanelWrapper _pnlmain = null;
/**
 * Views indexed by row, with index 0 for the title and 1..nitem for items; _lab and _rb use the
 * same indexes.
 */
public anywheresoftware.b4a.objects.PanelWrapper[] _pnl = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlshadowtop = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlshadowbot = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlbotline = null;
public anywheresoftware.b4a.objects.LabelWrapper[] _lab = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper[] _rb = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvmain = null;
public int _nitem = 0;
public float _font1 = 0f;
public float _font2 = 0f;
public int _scvmainwidth = 0;
public int _scvmainheight = 0;
/**
 * +1 while the list grows, -1 while it shrinks; _tsplash_tick multiplies the step sizes by it.
 */
public int _splashdir = 0;
public float _scvmainwidthtmp = 0f;
public float _scvmainheighttmp = 0f;
public anywheresoftware.b4a.objects.Timer _timersplash = null;
public float _timerinterval = 0f;
public float _stepw = 0f;
public float _steph = 0f;
public int _gappnl = 0;
/**
 * Length of the grow or shrink animation in ms; 0 makes _show and _hide act at once.
 */
public int _timesplash = 0;
public int[] _pnlcolor = null;
public int _pnlcolor0 = 0;
public int _pnlcolor1 = 0;
public int _titlecolorbg = 0;
public int _scvcolor = 0;
public int _colorbg = 0;
/**
 * When true, item panels span the full width and the radio button sits over the panel's left part;
 * when false, panels start to the right of the radio column.
 */
public boolean _pnlfull = false;
/**
 * Width and height of each radio button and the minimum row height; 0 means no radio buttons, and
 * then clicks on item panels or the background do nothing.
 */
public int _checkwidth = 0;
public int _shadowheight = 0;
public int _titlecolor = 0;
public int _itemcolor = 0;
public int _titlelinecolor = 0;
public float _fontsize = 0f;
public com.lansalin.solartester.main _main = null;
public com.lansalin.solartester.ss02bcalib _ss02bcalib = null;
public com.lansalin.solartester.bluecom _bluecom = null;
public com.lansalin.solartester.starter _starter = null;
public com.lansalin.solartester.compass _compass = null;
public com.lansalin.solartester.common _common = null;
public com.lansalin.solartester.fileviewer _fileviewer = null;
public com.lansalin.solartester.fsysviewer _fsysviewer = null;
public com.lansalin.solartester.info _info = null;
public com.lansalin.solartester.shadingcamera _shadingcamera = null;
/**
 * Sets every field to its default: all numbers and arrays are zeroed first, then the colours and
 * sizes get their real values.
 */
public String  _class_globals() throws Exception{
_callback = new Object();
_event = "";
_pnlmain = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl = new anywheresoftware.b4a.objects.PanelWrapper[(int) (0)];
{
int d0 = _pnl.length;
for (int i0 = 0;i0 < d0;i0++) {
_pnl[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
_pnlshadowtop = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlshadowbot = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlbotline = new anywheresoftware.b4a.objects.PanelWrapper();
_lab = new anywheresoftware.b4a.objects.LabelWrapper[(int) (0)];
{
int d0 = _lab.length;
for (int i0 = 0;i0 < d0;i0++) {
_lab[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
_rb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper[(int) (0)];
{
int d0 = _rb.length;
for (int i0 = 0;i0 < d0;i0++) {
_rb[i0] = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
}
}
;
_scvmain = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_nitem = (int) (0);
_font1 = (float) (0);
_font2 = (float) (0);
_scvmainwidth = (int) (0);
_scvmainheight = (int) (0);
_splashdir = (int) (0);
_scvmainwidthtmp = (float) (0);
_scvmainheighttmp = (float) (0);
_timersplash = new anywheresoftware.b4a.objects.Timer();
// Timer period in ms; with _timesplash at 200 each animation runs about 200 / 20 = 10 ticks.
_timerinterval = (float) (20);
_stepw = (float) (0);
_steph = (float) (0);
_gappnl = (int) (0);
_timesplash = (int) (0);
_pnlcolor = new int[(int) (0)];
;
_pnlcolor0 = (int) (0);
_pnlcolor1 = (int) (0);
_titlecolorbg = (int) (0);
_scvcolor = (int) (0);
_colorbg = (int) (0);
_pnlfull = anywheresoftware.b4a.keywords.Common.False;
_checkwidth = (int) (0);
_shadowheight = (int) (0);
_titlecolor = (int) (0);
_itemcolor = (int) (0);
_titlelinecolor = (int) (0);
_fontsize = (float) (16);
// Sizes go through DipToCurrent so they keep the same physical size on every screen density.
_gappnl = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2));
_colorbg = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (160),(int) (0),(int) (0),(int) (0));
_titlecolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (211),(int) (211),(int) (211));
_titlelinecolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (192),(int) (255));
_titlecolorbg = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (32),(int) (32),(int) (32));
_pnlcolor0 = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (180),(int) (180),(int) (180));
_pnlcolor1 = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (160),(int) (160),(int) (160));
_scvcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (32),(int) (32),(int) (32));
_itemcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (0),(int) (0));
_pnlfull = anywheresoftware.b4a.keywords.Common.False;
_checkwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40));
_shadowheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
_timesplash = (int) (200);
return "";
}
/**
 * Closes the list, animated when _timesplash > 0; the timer's tick handler makes pnlMain invisible
 * once the size reaches zero.
 */
public String  _hide() throws Exception{
// The timer is switched on before the check; the immediate branch switches it off again.
_timersplash.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (_timesplash>0) { 
// let the timer shrink the list before hiding it
_splashdir = (int) (-1);
 }else {
_pnlmain.setVisible(anywheresoftware.b4a.keywords.Common.False);
_timersplash.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Builds the dimmed full-screen panel and the scroll view placed at _mainrec, and sizes every
 * per-row array for _nitems items plus the title row.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activityholder,Object _m,String _eventname,anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _mainrec,int _nitems) throws Exception{
int _i = 0;
// Must run first: it reruns _class_globals, which would otherwise overwrite the callback, the
// counts and the colours set below.
innerInitialize(_ba);
_callback = _m;
_event = _eventname;
_nitem = _nitems;
// _nitems + 1 slots, so index 0 stays for the title; with _nitems = 3 the arrays have 4 entries.
_pnl = new anywheresoftware.b4a.objects.PanelWrapper[(int) (_nitems+1)];
{
int d0 = _pnl.length;
for (int i0 = 0;i0 < d0;i0++) {
_pnl[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
_lab = new anywheresoftware.b4a.objects.LabelWrapper[(int) (_nitems+1)];
{
int d0 = _lab.length;
for (int i0 = 0;i0 < d0;i0++) {
_lab[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
_rb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper[(int) (_nitems+1)];
{
int d0 = _rb.length;
for (int i0 = 0;i0 < d0;i0++) {
_rb[i0] = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
}
}
;
_pnlcolor = new int[(int) (_nitems+1)];
;
// row 0 is the title; the item rows alternate between two colours
{
final int step21 = 1;
final int limit21 = _nitems;
for (_i = (int) (0) ; (step21 > 0 && _i <= limit21) || (step21 < 0 && _i >= limit21); _i = ((int)(0 + _i + step21)) ) {
if (_i==0) { 
_pnlcolor[_i] = _titlecolorbg;}
else {
// Odd rows get _pnlcolor0 and even rows _pnlcolor1; with _nitems = 3 the colours are title,
// color0, color1, color0.
if (anywheresoftware.b4a.keywords.Common.Bit.And(_i,(int) (1))==1) { 
_pnlcolor[_i] = _pnlcolor0;
 }else {
_pnlcolor[_i] = _pnlcolor1;
 };};
 }
};
_pnlmain.Initialize(ba,"pnlMain");
// pnlMain fills the whole activity, so its semi-transparent background dims everything behind the
// list and catches clicks outside it.
_activityholder.AddView((android.view.View)(_pnlmain.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (0),ba)),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (0),ba)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba));
_pnlmain.setColor(_colorbg);
_pnlmain.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Events of the scroll view arrive as "scv_...", such as _scv_scrollchanged; 500 dip is only the
// starting inner height, which _initlayout replaces.
_scvmain.Initialize2(ba,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (500)),"scv");
// The rectangle's width and height are stored as the full size that the animation grows to.
_scvmainwidth = (int) (_mainrec.getRight()-_mainrec.getLeft());
_scvmainheight = (int) (_mainrec.getBottom()-_mainrec.getTop());
_pnlmain.AddView((android.view.View)(_scvmain.getObject()),_mainrec.getLeft(),_mainrec.getTop(),_scvmainwidth,_scvmainheight);
// Tick events arrive in _tsplash_tick every _timerinterval ms; the timer stays off until _show or
// _hide enables it.
_timersplash.Initialize(ba,"tsplash",(long) (_timerinterval));
return "";
}
/**
 * Builds the rows from _loglist: entry 0 is the title and entries 1..size-1 are the items, stacked
 * top to bottom with a running y offset in _panelsize. Rows and shadows take the scroll view's
 * current width, so this runs while it has full size, before _show.
 */
public String  _initlayout(anywheresoftware.b4a.objects.collections.List _loglist) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
int _panelsize = 0;
int _lastrow = 0;
int _row = 0;
anywheresoftware.b4a.objects.drawable.GradientDrawable _gd = null;
_su = new anywheresoftware.b4a.objects.StringUtils();
_panelsize = (int) (0);
// scale the font with the screen size relative to a 320x480 dip screen
_font2 = (float) (_fontsize*(1+0.3*(float)((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba)+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba))/(double)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (320))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (480))) - 1)));
// Example: on a 640x960 dip screen the ratio is 2, so _font2 = 16 * 1.3 = 20.8 and _font1 = 20.8 *
// 1.12, about 23.3; on 320x480 dip both stay near 16 and 17.9.
_font1 = (float) (_font2*1.12);
// An empty first entry means no title row, and the items then start at y = 0.
if (BA.ObjectToString(_loglist.Get((int) (0))).equals("") == false) { 
_pnl[(int) (0)].Initialize(ba,"pnlTitle");
_scvmain.getPanel().AddView((android.view.View)(_pnl[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),_scvmain.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_lab[(int) (0)].Initialize(ba,"");
// The height of 10 is a placeholder; it is replaced below by the measured height of the wrapped
// text.
_pnl[(int) (0)].AddView((android.view.View)(_lab[(int) (0)].getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (_pnl[(int) (0)].getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),(int) (10));
_lab[(int) (0)].setTextSize(_font1);
_lab[(int) (0)].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lab[(int) (0)].setText(BA.ObjectToCharSequence(_loglist.Get((int) (0))));
_lab[(int) (0)].setHeight(_su.MeasureMultilineTextHeight((android.widget.TextView)(_lab[(int) (0)].getObject()),BA.ObjectToCharSequence(_lab[(int) (0)].getText())));
_pnl[(int) (0)].setHeight((int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))+_lab[(int) (0)].getHeight()));
_lab[(int) (0)].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lab[(int) (0)].setTextColor(_titlecolor);
_pnl[(int) (0)].setColor(_pnlcolor[(int) (0)]);
// Adds 3 px for the coloured line, which is placed in those last 3 px of the panel.
_pnl[(int) (0)].setHeight((int) (_pnl[(int) (0)].getHeight()+3));
// coloured line under the title
_pnlbotline.Initialize(ba,"");
_pnl[(int) (0)].AddView((android.view.View)(_pnlbotline.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),(int) (_pnl[(int) (0)].getHeight()-3),_pnl[(int) (0)].getWidth(),(int) (3));
_pnlbotline.setColor(_titlelinecolor);
_panelsize = (int) (_pnl[(int) (0)].getHeight());
 };
// Item rows index the arrays directly, so _loglist may hold at most nitem + 1 entries.
_lastrow = (int) (_loglist.getSize()-1);
{
final int step35 = 1;
final int limit35 = _lastrow;
for (_row = (int) (1) ; (step35 > 0 && _row <= limit35) || (step35 < 0 && _row >= limit35); _row = ((int)(0 + _row + step35)) ) {
_pnl[_row].Initialize(ba,"pnl");
// The row number in the tag lets _pnl_click know which row was clicked.
_pnl[_row].setTag((Object)(_row));
_lab[_row].Initialize(ba,"");
// Each row is preceded by a gap, and _panelsize is the row's top y.
_panelsize = (int) (_panelsize+_gappnl);
// The label is indented by _checkwidth only in the full-width layout, where the radio button
// covers the panel's left edge.
if (_pnlfull) { 
_scvmain.getPanel().AddView((android.view.View)(_pnl[_row].getObject()),_gappnl,_panelsize,(int) (_scvmain.getWidth()-_gappnl*2),(int) (10));
_pnl[_row].AddView((android.view.View)(_lab[_row].getObject()),(int) (_checkwidth+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (_pnl[_row].getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))-_checkwidth),(int) (10));
 }else {
_scvmain.getPanel().AddView((android.view.View)(_pnl[_row].getObject()),_checkwidth,_panelsize,(int) (_scvmain.getWidth()-_checkwidth-_gappnl),(int) (10));
_pnl[_row].AddView((android.view.View)(_lab[_row].getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (_pnl[_row].getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),(int) (10));
 };
_lab[_row].setTextSize(_font2);
_lab[_row].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_ITALIC));
_lab[_row].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
_lab[_row].setText(BA.ObjectToCharSequence(_loglist.Get(_row)));
_lab[_row].setHeight(_su.MeasureMultilineTextHeight((android.widget.TextView)(_lab[_row].getObject()),BA.ObjectToCharSequence(_lab[_row].getText())));
// Keeps each row at least _checkwidth tall: with 40 dip the label is at least 20 dip, and 20 dip
// of padding makes a 40 dip row.
if (_lab[_row].getHeight()<_checkwidth-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))) { 
_lab[_row].setHeight((int) (_checkwidth-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))));};
_pnl[_row].setHeight((int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))+_lab[_row].getHeight()));
_lab[_row].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lab[_row].setTextColor(_itemcolor);
_pnl[_row].setColor(_pnlcolor[_row]);
if (_checkwidth>0) { 
// radio button vertically centred beside its row
_rb[_row].Initialize(ba,"rb");
_rb[_row].setTag((Object)(_row));
// Example: a row at y = 100 with height 60 and _checkwidth 40 puts the button at 100 + 30 - 20 =
// 110, centred on the row.
_scvmain.getPanel().AddView((android.view.View)(_rb[_row].getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),(int) (_panelsize+_pnl[_row].getHeight()/(double)2-_checkwidth/(double)2),_checkwidth,_checkwidth);
 };
// Moves the offset to the bottom of this row, where the next gap starts.
_panelsize = (int) (_panelsize+_pnl[_row].getHeight());
 }
};
// Example: a 50 px title and three 40 px rows with 2 px gaps give 50 + 3 * 42 + 2 = 178 px of
// content, and the scroll range is that minus the view height.
_panelsize = (int) (_panelsize+_gappnl);
_scvmain.getPanel().setHeight(_panelsize);
_scvmain.getPanel().setColor(_scvcolor);
_gd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_pnlshadowtop.Initialize(ba,"");
// The top shadow lies over the scroll view's top edge, fading from opaque black to transparent.
_pnlmain.AddView((android.view.View)(_pnlshadowtop.getObject()),_scvmain.getLeft(),_scvmain.getTop(),_scvmain.getWidth(),_shadowheight);
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0))});
_pnlshadowtop.setBackground((android.graphics.drawable.Drawable)(_gd.getObject()));
_pnlshadowtop.setVisible(anywheresoftware.b4a.keywords.Common.False);
_pnlshadowbot.Initialize(ba,"");
_pnlmain.AddView((android.view.View)(_pnlshadowbot.getObject()),_scvmain.getLeft(),(int) (_scvmain.getTop()+_scvmain.getHeight()-_shadowheight),_scvmain.getWidth(),_shadowheight);
// The same GradientDrawable wrapper is initialized again, with the orientation reversed for the
// bottom edge.
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"BOTTOM_TOP"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0))});
_pnlshadowbot.setBackground((android.graphics.drawable.Drawable)(_gd.getObject()));
_pnlshadowbot.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Sets the starting shadow state, so a list taller than the view shows the bottom shadow at once.
_scv_scrollchanged(_scvmain.getScrollPosition());
return "";
}
/**
 * An item panel was clicked: its row number comes from the tag, its radio button is checked, the
 * list closes and the row is passed to the callback.
 */
public String  _pnl_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
int _first = 0;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
// Without radio buttons, clicks on item panels are ignored.
if (_checkwidth==0) { 
if (true) return "";};
_p.setObject((android.view.ViewGroup)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_first = (int)(BA.ObjectToNumber(_p.getTag()));
_rb[_first].setChecked(anywheresoftware.b4a.keywords.Common.True);
_hide();
// The callback is only called when the receiver defines "<event>_CellClick", so a missing handler
// raises no error.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_CellClick")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_CellClick",(Object)(_first));};
return "";
}
/**
 * Click on the dimmed area: closes the list and reports the first checked row, or 0 when none is
 * checked.
 */
public String  _pnlmain_click() throws Exception{
int _i = 0;
if (_checkwidth==0) { 
if (true) return "";};
_i = 0;
{
final int step2 = 1;
final int limit2 = _nitem;
// Reads every radio button from 1 to _nitem; example with _nitem = 3 and none checked: the loop
// ends with _i = 4, which the next check turns into 0.
for (_i = (int) (1) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
if (_rb[_i].getChecked()) { 
if (true) break;};
 }
};
// no item checked
if (_i > _nitem) { 
_i = 0;};
_hide();
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_CellClick")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_CellClick",(Object)(_i));};
return "";
}
/**
 * Runs for any radio button click; the row comes from the button's tag, as set in _initlayout.
 */
public String  _rb_click() throws Exception{
anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _p = null;
int _first = 0;
_p = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
_p.setObject((android.widget.RadioButton)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
_first = (int)(BA.ObjectToNumber(_p.getTag()));
_hide();
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_CellClick")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_CellClick",(Object)(_first));};
return "";
}
/**
 * Called by the scroll view on scrolling and also directly after layout and after growing.
 */
public String  _scv_scrollchanged(int _position) throws Exception{
// show the shadows only where more content can be scrolled into view
if (_position>0) { 
_pnlshadowtop.setVisible(anywheresoftware.b4a.keywords.Common.True);}
else {
_pnlshadowtop.setVisible(anywheresoftware.b4a.keywords.Common.False);};
// Example: with 178 px of content in a 100 px view the bottom shadow shows while the position is
// below 78.
if (_position<(_scvmain.getPanel().getHeight()-_scvmain.getHeight())) { 
_pnlshadowbot.setVisible(anywheresoftware.b4a.keywords.Common.True);}
else {
_pnlshadowbot.setVisible(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * Opens the list and checks the radio button of row _first, which indexes _rb like the rows of
 * _initlayout.
 */
public String  _show(int _first) throws Exception{
if (_timesplash>0) { 
// grow the list from zero size over timesplash ms
_stepw = (float) (_scvmainwidth/(double)(float)(_timesplash/(double)_timerinterval));
_steph = (float) (_scvmainheight/(double)(float)(_timesplash/(double)_timerinterval));
_splashdir = (int) (1);
_scvmainwidthtmp = (float) (0);
_scvmainheighttmp = (float) (0);
// The view starts at zero size, and _tsplash_tick grows it from there.
_scvmain.setWidth((int) (_scvmainwidthtmp));
_scvmain.setHeight((int) (_scvmainheighttmp));
// Both shadows are hidden while the view grows, because they were placed for the full size;
// _tsplash_tick restores them at the end.
_pnlshadowtop.setVisible(anywheresoftware.b4a.keywords.Common.False);
_pnlshadowbot.setVisible(anywheresoftware.b4a.keywords.Common.False);
_timersplash.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
_pnlmain.setVisible(anywheresoftware.b4a.keywords.Common.True);
_pnlmain.BringToFront();
if (_checkwidth>0) { 
// Only done when radio buttons exist, since _rb entries are only set up when _checkwidth > 0.
_rb[_first].setChecked(anywheresoftware.b4a.keywords.Common.True);};
return "";
}
/**
 * Moves the size by one step in the direction of _splashdir and stops the timer once it passes the
 * full size or falls below zero.
 */
public String  _tsplash_tick() throws Exception{
_scvmainwidthtmp = (float) (_scvmainwidthtmp+_splashdir*_stepw);
_scvmainheighttmp = (float) (_scvmainheighttmp+_splashdir*_steph);
// Example: with a 30 px step and a 300 px width, tick 10 reaches exactly 300, which is not past
// the limit, so tick 11 goes to 330 and is clamped back to 300.
if (_scvmainwidthtmp>_scvmainwidth || _scvmainheighttmp>_scvmainheight) { 
// fully grown
_scvmainwidthtmp = (float) (_scvmainwidth);
_scvmainheighttmp = (float) (_scvmainheight);
_scvmain.setWidth((int) (_scvmainwidthtmp));
_scvmain.setHeight((int) (_scvmainheighttmp));
_scv_scrollchanged(_scvmain.getScrollPosition());
_timersplash.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }else 
{if (_scvmainwidthtmp<0 || _scvmainheighttmp<0) { 
// fully shrunk
_scvmainwidthtmp = (float) (0);
_scvmainheighttmp = (float) (0);
_pnlmain.setVisible(anywheresoftware.b4a.keywords.Common.False);
_timersplash.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }}
;
// Applies the new size on every tick, including the clamped end values.
_scvmain.setWidth((int) (_scvmainwidthtmp));
_scvmain.setHeight((int) (_scvmainheighttmp));
return "";
}
/**
 * Dispatches a sub call by name; only INITIALIZE is handled here, and any other name returns the
 * SubNotFound marker.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
// Stores the sender first, so that Sender(ba) inside the called sub returns it.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(method, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA) args[0], (anywheresoftware.b4a.objects.ActivityWrapper) args[1], args[2], (String) args[3], (anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper) args[4], ((Number)args[5]).intValue());
return BA.SubDelegator.SubNotFound;
}
}
