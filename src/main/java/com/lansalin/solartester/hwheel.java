/*
 * A horizontal selector wheel that scrolls its entries sideways. _initialize sizes a font so every
 * entry fits one slot, then stacks these views on a background panel: a horizontal scroll view, a
 * transparent touch overlay, two gradient shadow panels at the sides and a marked middle panel. On
 * its first tick, TimerFiller fills the scroll view with one label per entry plus blank padding
 * labels, and then raises InitReady. Touch tracking on the scroll view feeds a snap timer that
 * raises IndexSteady, and scrolling raises IndexChanged. _setscvpos moves the wheel from code and
 * restarts a 500 ms blanking timer; while that timer runs, both events are held back.
 */
package com.lansalin.solartester;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.util.Arrays;

public class hwheel extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Map from sub name to method, shared by all instances. It is loaded once through loadHtSubs
     * and reused by every later BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates the BA context on the first call only. It then always runs class_globals, so every
	 * call to _initialize resets all fields to their defaults, including new Timer objects.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.solartester.hwheel");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
		// In shell mode class_globals is invoked by reflection. Otherwise it is raised as an
		// event.
		if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", com.lansalin.solartester.hwheel.class).invoke(this, new Object[] {null});
		else
            ba.raiseEvent2(null, true, "class_globals", false);
	}

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlbackground = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlleft = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmiddle = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlright = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnldummy = null;
public Object _callback = null;
public String _event = "";
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _scv = null;
public float _fontsize = 0f;
/**
 * Entries shown on the wheel. Content index k is stored in _labelmap under key k.
 */
public String[] _wheelcontent = null;
public int _labheight = 0;
public int _labwidth = 0;
/**
 * Number of slots visible across the wheel. With an odd count, the middle panel sits exactly on
 * the centre slot.
 */
public int _nlabel = 0;
public int _colshadow = 0;
/**
 * _x0, _y0 and _t0 hold the last touch point and time. They feed the speed estimate in scv_touch.
 */
public int _x0 = 0;
public int _y0 = 0;
public long _t0 = 0L;
public double _speed = 0;
/**
 * Set while the finger is moving and cleared by TimerScroll. While it is set, _setscvpos leaves
 * the position alone.
 */
public boolean _disable_refresh = false;
public anywheresoftware.b4a.objects.Timer _timerscroll = null;
public anywheresoftware.b4a.objects.Timer _timerblanking = null;
public anywheresoftware.b4a.objects.Timer _timerfiller = null;
/**
 * Last index reported, so IndexChanged fires only when the centred index actually changes.
 */
public int _index_old = 0;
/**
 * Label views keyed by int offset. Content index k has key k, and blank padding labels take the
 * keys below 0 and above length-1.
 */
public anywheresoftware.b4a.objects.collections.Map _labelmap = null;
/**
 * Upper bound on the computed font size.
 */
public float _fonttextmax = 0f;
public int _colbackground = 0;
public int _coltext = 0;
/**
 * _colbgmirino fills the middle panel, and _widlinemirino and _collinemirino set the stroke that
 * _setmirino draws over it.
 */
public int _colbgmirino = 0;
public int _widlinemirino = 0;
public int _collinemirino = 0;
/**
 * Becomes true only after the labels exist and InitReady has been raised.
 */
public boolean _initready = false;
public boolean _dynamicfontdisabled = false;
public boolean _scvtouchdisabled = false;
public boolean _scvsnapdisabled = false;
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
 * Resets every field. The defaults are a light grey background, black text and shadow, a red
 * stroke 4 dip wide, and a red middle fill at alpha 32.
 */
public String  _class_globals() throws Exception{
_pnlbackground = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlleft = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlmiddle = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlright = new anywheresoftware.b4a.objects.PanelWrapper();
_pnldummy = new anywheresoftware.b4a.objects.PanelWrapper();
_callback = new Object();
_event = "";
_scv = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
_fontsize = 0f;
_wheelcontent = new String[(int) (0)];
Arrays.fill(_wheelcontent,"");
_labheight = 0;
_labwidth = 0;
_nlabel = 0;
_colshadow = anywheresoftware.b4a.keywords.Common.Colors.Black;
_x0 = 0;
_y0 = 0;
_t0 = 0L;
_speed = 0;
_disable_refresh = false;
_timerscroll = new anywheresoftware.b4a.objects.Timer();
_timerblanking = new anywheresoftware.b4a.objects.Timer();
_timerfiller = new anywheresoftware.b4a.objects.Timer();
_index_old = 0;
_labelmap = new anywheresoftware.b4a.objects.collections.Map();
_fonttextmax = (float) (40);
_colbackground = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (211),(int) (211),(int) (211));
_coltext = anywheresoftware.b4a.keywords.Common.Colors.Black;
_colbgmirino = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (32),(int) (255),(int) (0),(int) (0));
_widlinemirino = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4));
_collinemirino = anywheresoftware.b4a.keywords.Common.Colors.Red;
_initready = false;
_dynamicfontdisabled = false;
_scvtouchdisabled = false;
_scvsnapdisabled = false;
return "";
}

/**
 * State machine for the label fill loop. It contains no wait, so one resume call runs the whole
 * loop and returns True to any WaitFor.
 */
public static class ResumableSub_FillScrollView extends BA.ResumableSub {
public ResumableSub_FillScrollView(com.lansalin.solartester.hwheel parent) {
this.parent = parent;
}
com.lansalin.solartester.hwheel parent;
int _emptylab = 0;
int _i = 0;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
int _key = 0;
int step2;
int limit2;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// nlabel-1 blank labels are split across both ends, so the first and last entries can still scroll
// into the centre slot. For example, nlabel 5 gives 2 blanks on each side.
_emptylab = (int) (parent._nlabel-1);
parent._labelmap.Initialize();
if (true) break;

case 1:
//for
this.state = 10;
step2 = 1;
// Loops over length+nlabel-1 labels, the same count used for the scroll view width in _initialize.
limit2 = (int) (parent._wheelcontent.length-1+_emptylab);
_i = (int) (0) ;
this.state = 11;
if (true) break;

case 3:
this.state = 4;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(ba,"");
// Label i sits at x = i*labwidth on the scroll panel, in a row one slot high.
parent._scv.getPanel().AddView((android.view.View)(_lbl.getObject()),(int) (_i*parent._labwidth),(int) (0),parent._labwidth,parent._labheight);
// With nlabel 5, emptylab is 4, so i = 0..length+3 maps to keys -2..length+1 and content index k
// gets key k.
_key = (int) (_i-_emptylab/(double)2);
parent._labelmap.Put((Object)(_key),(Object)(_lbl.getObject()));
_lbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_lbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_lbl.setTextColor(parent._coltext);
_lbl.setTextSize(parent._fontsize);
_lbl.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 4:
//if
this.state = 9;
// Only labels between the two blank margins get text. With nlabel 5 and 3 entries, i = 2..4 take
// entries 0..2, while i = 0, 1, 5 and 6 stay empty.
if (_i>=_emptylab/(double)2 && _i<=parent._wheelcontent.length-1+_emptylab/(double)2) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_lbl.setText(BA.ObjectToCharSequence(parent._wheelcontent[(int) (_i-_emptylab/(double)2)]));
 if (true) break;

case 8:
this.state = 9;
_lbl.setText(BA.ObjectToCharSequence(""));
 if (true) break;

case 9:
this.state = 12;
;
 if (true) break;

case 10:
this.state = -1;
;
if (true) {
// Completes the resumable sub with True, which resumes the waiter in TimerFiller_Tick.
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
if (true) return;};
 if (true) break;

case 11:
//for
this.state = 10;
// The loop ends when _i passes limit2. State 10 then returns from the sub.
if ((step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2)) this.state = 3;
if (true) break;

case 12:
this.state = 11;
_i = ((int)(0 + _i + step2)) ;
if (true) break;
        }
    }
}
}

/**
 * Starts the fill and returns a wrapper. A caller can wait on it, as TimerFiller_Tick does.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _fillscrollview() throws Exception{
hwheel.ResumableSub_FillScrollView res = new hwheel.ResumableSub_FillScrollView(this);
res.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), res);
}
/**
 * Returns the text size of the first label stored in the map. It returns 0 while the map is empty,
 * for example before TimerFiller has fired.
 */
public float  _getlabelfont() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
if (_labelmap.getSize()>0) { 
if (true) return (float) (((anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_labelmap.GetValueAt((int) (0))))).getTextSize());};
if (true) return (float) (0);
return 0f;
}
/**
 * Returns False and adds nothing when the parent is neither a ViewGroup nor a BALayout. The
 * nlabelseen float is truncated to an int slot count.
 */
public boolean  _initialize(anywheresoftware.b4a.BA _ba,Object _parent,String _callbackname,Object _activityorpanel,String[] _content,float _nlabelseen) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.ActivityWrapper _a = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cwheelaux = null;
float _wdisp = 0f;
float _hdisp = 0f;
int _i = 0;
float _wmax = 0f;
float _hmax = 0f;
anywheresoftware.b4a.agraham.reflection.Reflection _refdummy = null;
anywheresoftware.b4a.agraham.reflection.Reflection _refscv = null;
_callback = _parent;
_event = _callbackname;
_nlabel = (int) (_nlabelseen);
_wheelcontent = _content;
_pnlbackground.Initialize(ba,"pnlBackground");
if (_activityorpanel instanceof android.view.ViewGroup) { 
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_activityorpanel));
// The background panel fills the whole parent, so the parent must already have its final size.
_p.AddView((android.view.View)(_pnlbackground.getObject()),(int) (0),(int) (0),_p.getWidth(),_p.getHeight());
 }else if(_activityorpanel instanceof anywheresoftware.b4a.BALayout) { 
_a = new anywheresoftware.b4a.objects.ActivityWrapper();
_a = (anywheresoftware.b4a.objects.ActivityWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (anywheresoftware.b4a.BALayout)(_activityorpanel));
_a.AddView((android.view.View)(_pnlbackground.getObject()),(int) (0),(int) (0),_a.getWidth(),_a.getHeight());
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("538404115","Parent must be an activity or a panel!",0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
_pnlbackground.setColor(_colbackground);
// Slot width, for example a 500 px wheel with 5 slots gives 100 px per label.
_labwidth = (int) (_pnlbackground.getWidth()/(double)_nlabel);
_labheight = (int) (_pnlbackground.getHeight());
// auxiliary canvas used only to measure the texts at size 16
_cwheelaux = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// Text may take 95% of a slot in each direction.
_wdisp = (float) (0.95*_labwidth);
_hdisp = (float) (0.95*_labheight);
_cwheelaux.Initialize((android.view.View)(_activityorpanel));
_i = 0;
_wmax = (float) (0);
_hmax = (float) (0);
{
final int step36 = 1;
final int limit36 = (int) (_wheelcontent.length-1);
for (_i = (int) (0); (step36 > 0 && _i <= limit36) || (step36 < 0 && _i >= limit36); _i = ((int)(0 + _i + step36)) ) {
// Measures every entry at size 16 and keeps the widest width and the tallest height.
_wmax = (float) (anywheresoftware.b4a.keywords.Common.Max(_wmax,_cwheelaux.MeasureStringWidth(_wheelcontent[_i],anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (16))));
_hmax = (float) (anywheresoftware.b4a.keywords.Common.Max(_hmax,_cwheelaux.MeasureStringHeight(_wheelcontent[_i],anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (16))));
 }
};
// Text size scales linearly with the measured extent, so the size that fits is
// 16*available/measured. For example, wdisp 95 with wmax 190 gives 8, and hdisp 95 with hmax 20
// gives 76. The smaller value, 8, wins, and it is then capped at 40.
_fontsize = (float) (anywheresoftware.b4a.keywords.Common.Min((float) (16*_wdisp/(double)_wmax),(float) (16*_hdisp/(double)_hmax)));
_fontsize = (float) (anywheresoftware.b4a.keywords.Common.Min(_fontsize,_fonttextmax));
// Scroll content width equals the total label count times the slot width.
_scv.Initialize(ba,(int) (_labwidth*(_wheelcontent.length+_nlabel-1)),"scv");
_pnlbackground.AddView((android.view.View)(_scv.getObject()),(int) (0),(int) (0),_pnlbackground.getWidth(),_pnlbackground.getHeight());
_pnldummy.Initialize(ba,"pnlDummy");
_pnlbackground.AddView((android.view.View)(_pnldummy.getObject()),(int) (0),(int) (0),_pnlbackground.getWidth(),_pnlbackground.getHeight());
// The transparent overlay sits above the scroll view and gets touches first. Its handler returns
// _scvtouchdisabled, so a false return leaves the event unconsumed for the scroll view below.
_pnldummy.BringToFront();
_pnldummy.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_refdummy = new anywheresoftware.b4a.agraham.reflection.Reflection();
_refdummy.Target = (java.lang.Object)(_pnldummy.getObject());
_refdummy.SetOnTouchListener(ba,"pnlDummy_Touch");
_refscv = new anywheresoftware.b4a.agraham.reflection.Reflection();
_refscv.Target = (java.lang.Object)(_scv.getObject());
_refscv.SetOnTouchListener(ba,"scv_Touch");
// Hides the horizontal scrollbar by reflection, passing the boolean as a string with its type
// name.
_refscv.RunMethod2("setHorizontalScrollBarEnabled",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False),"java.lang.boolean");
_pnlleft.Initialize(ba,"");
// Left shadow covers the (nlabel-1)/2 slots left of centre, for example 2 slots, or 200 px, for
// nlabel 5 at 100 px each.
_pnlbackground.AddView((android.view.View)(_pnlleft.getObject()),(int) (0),(int) (0),(int) (_labwidth*((_nlabel-1)/(double)2)),_labheight);
_pnlright.Initialize(ba,"");
_pnlbackground.AddView((android.view.View)(_pnlright.getObject()),(int) (_pnlbackground.getWidth()-_labwidth*((_nlabel-1)/(double)2)),(int) (0),(int) (_labwidth*((_nlabel-1)/(double)2)),_labheight);
// Shadows are set only after both side panels exist.
_setshadowcolor(_colshadow);
_pnlmiddle.Initialize(ba,"");
// Middle panel is exactly one slot wide, over the centre slot. _setmirino then draws on it in
// style 1.
_pnlbackground.AddView((android.view.View)(_pnlmiddle.getObject()),(int) (_labwidth*((_nlabel-1)/(double)2)),(int) (0),_labwidth,_labheight);
_setmirino(_colbgmirino,_collinemirino,(int) (1));
// Each timer is initialized only if it is not already initialized.
if (anywheresoftware.b4a.keywords.Common.Not(_timerscroll.IsInitialized())) { 
_timerscroll.Initialize(ba,"TimerScroll",(long) (200));};
if (anywheresoftware.b4a.keywords.Common.Not(_timerblanking.IsInitialized())) { 
_timerblanking.Initialize(ba,"TimerBlanking",(long) (500));};
if (anywheresoftware.b4a.keywords.Common.Not(_timerfiller.IsInitialized())) { 
_timerfiller.Initialize(ba,"TimerFiller",(long) (500));
 };
// No labels are built here. They are built on the first TimerFiller tick, 500 ms later, so the
// label map stays empty until then.
_timerfiller.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * When _scvtouchdisabled is true, the overlay consumes every touch so the wheel cannot scroll, and
 * lifting the finger raises Click. When it is false, nothing is raised and the touch passes on.
 */
public boolean  _pnldummy_touch(Object _viewtag,int _action,float _x,float _y,Object _motionevent) throws Exception{
// One tap is one click: _Click is raised when the finger is lifted.
if (_scvtouchdisabled && _action==android.view.MotionEvent.ACTION_UP) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_Click")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_callback,_event+"_Click");};
 };
if (true) return _scvtouchdisabled;
return false;
}
/**
 * Detaches the wheel from its parent and stops all three timers. The label map and the fields keep
 * their values.
 */
public String  _remove() throws Exception{
_pnlbackground.RemoveAllViews();
_pnlbackground.RemoveView();
_timerscroll.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timerblanking.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timerfiller.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Rounds the scroll position to the nearest slot, for example position 250 with width 100 gives
 * floor(3.0) = 3. That index is the content index now under the centre slot.
 */
public String  _scv_scrollchanged(int _position) throws Exception{
int _index = 0;
int _ii = 0;
float _index2 = 0f;
float _relalpha = 0f;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_index = (int) (anywheresoftware.b4a.keywords.Common.Floor(_scv.getScrollPosition()/(double)_labwidth+0.5));
if (_index!=_index_old) { 
_index_old = _index;
// Held back while the blanking timer runs, so a scroll started by _setscvpos raises no
// IndexChanged.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_IndexChanged") && anywheresoftware.b4a.keywords.Common.Not(_timerblanking.getEnabled())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_IndexChanged",(Object)(_index));};
 };
if (_dynamicfontdisabled) { 
if (true) return "";};
// labels farther from the centre get a smaller text size
{
final int step49 = 1;
// Visits labels from index-(nlabel+1)/2 to index+(nlabel+1)/2, one more on each side than the
// visible half-width.
final int limit49 = (int) (_index+(_nlabel+1)/(double)2);
for (_ii = (int) (_index-(_nlabel+1)/(double)2); (step49 > 0 && _ii <= limit49) || (step49 < 0 && _ii >= limit49); _ii = ((int)(0 + _ii + step49)) ) {
// Centre of label _ii, in slot units from the wheel's left edge. The wheel's own centre is at
// nlabel/2.
_index2 = (float) (_ii+_nlabel/(double)2-_scv.getScrollPosition()/(double)_labwidth);
if (_index2>-0.5 && _index2<_nlabel+0.5) { 
// Size factor drops with distance from the centre. With nlabel 5, a centred label gets 1.0, a
// label two slots off gets 1-2/6 ≈ 0.67, and one at the edge gets 1-2.5/6 ≈ 0.58.
_relalpha = (float) (1-anywheresoftware.b4a.keywords.Common.Abs((float) ((_index2-_nlabel/(double)2)/(double)(1+_nlabel))));
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
// Keys outside the map, beyond the padding labels, are skipped.
if (_labelmap.ContainsKey((Object)(_ii))) { 
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_labelmap.Get((Object)(_ii))));
_lbl.setTextSize((float) (_relalpha*_fontsize));
 };
 };
 }
};
return "";
}
/**
 * Always returns False, so the scroll view still handles scrolling itself. This handler only
 * records motion and starts the snap. It does nothing when snapping is disabled.
 */
public boolean  _scv_touch(Object _viewtag,int _action,float _x,float _y,Object _motionevent) throws Exception{
if (_scvsnapdisabled) { 
if (true) return anywheresoftware.b4a.keywords.Common.False;};
switch (_action) {
case android.view.MotionEvent.ACTION_DOWN: {
_t0 = anywheresoftware.b4a.keywords.DateTime.getNow();
_x0 = (int) (_x);
_y0 = (int) (_y);
 break; }
case android.view.MotionEvent.ACTION_MOVE: {
// track the finger speed
_speed = anywheresoftware.b4a.keywords.Common.Abs((_x-_x0)/(double)(anywheresoftware.b4a.keywords.DateTime.getNow()-_t0)*350);
_x0 = (int) (_x);
_y0 = (int) (_y);
_t0 = anywheresoftware.b4a.keywords.DateTime.getNow();
_disable_refresh = anywheresoftware.b4a.keywords.Common.True;
 break; }
case android.view.MotionEvent.ACTION_UP: {
// snap after a delay that grows with the speed
if (_speed>0) { 
// -200*ln(1/speed) equals 200*ln(speed), with a floor of 10 ms. For example, speed 10 gives about
// 460 ms, and any speed up to about 1.05 gives 10 ms.
_timerscroll.setInterval((int) (anywheresoftware.b4a.keywords.Common.Max(10,-(200*(anywheresoftware.b4a.keywords.Common.Logarithm(1/(double)_speed,Math.E))))));
 }else {
_timerscroll.setInterval((int) (10));
 };
// TimerScroll snaps the wheel once the interval has passed.
_timerscroll.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
if (true) return anywheresoftware.b4a.keywords.Common.False;
return false;
}
public String  _setbackcolor(int _color) throws Exception{
_pnlbackground.setColor(_color);
return "";
}
/**
 * Also stores the size as _fontsize, so later dynamic sizing in scv_scrollchanged scales from it.
 */
public String  _setlabelfont(float _f) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
int _i = 0;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_fontsize = _f;
{
final int step66 = 1;
final int limit66 = (int) (_labelmap.getSize()-1);
for (_i = (int) (0); (step66 > 0 && _i <= limit66) || (step66 < 0 && _i >= limit66); _i = ((int)(0 + _i + step66)) ) {
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_labelmap.GetValueAt(_i)));
_lbl.setTextSize(_f);
 }
};
return "";
}
/**
 * pos is a label key, that is a content index, or an out-of-range value for padding labels.
 * Unknown keys are ignored, and a tsize of 0 or less keeps the current size.
 */
public String  _setlabelprop(int _pos,float _tsize,anywheresoftware.b4a.keywords.constants.TypefaceWrapper _font_s,int _textcol,int _gravity) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
if (_labelmap.ContainsKey((Object)(_pos))==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_labelmap.Get((Object)(_pos))));
if (_tsize>0) { 
_lbl.setTextSize(_tsize);};
_lbl.setTypeface((android.graphics.Typeface)(_font_s.getObject()));
_lbl.setTextColor(_textcol);
_lbl.setGravity(_gravity);
return "";
}
/**
 * Fills the middle panel with colour _color_o, then draws the marker in _line_o. Style 1 draws
 * corner brackets, style 2 draws an arrow, and any other value only fills.
 */
public String  _setmirino(int _color_o,int _line_o,int _style) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cwheel = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper _pathw = null;
float _wmirino = 0f;
_cwheel = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_pathw = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper();
_cwheel.Initialize((android.view.View)(_pnlmiddle.getObject()));
_cwheel.DrawColor(_color_o);
if (_style==1) { 
// frame made of two vertical lines with short horizontal ends
_cwheel.DrawLine((float) (_widlinemirino/(double)2),(float) (_widlinemirino/(double)2),(float) (_widlinemirino/(double)2),(float) (_pnlmiddle.getHeight()-_widlinemirino/(double)2),_line_o,_widlinemirino);
// Horizontal ends are a quarter slot long.
_cwheel.DrawLine((float) (_widlinemirino/(double)2),(float) (_widlinemirino/(double)2),(float) (_labwidth/(double)4),(float) (_widlinemirino/(double)2),_line_o,_widlinemirino);
_cwheel.DrawLine((float) (_widlinemirino/(double)2),(float) (anywheresoftware.b4a.keywords.Common.Min(_pnlmiddle.getHeight()-_widlinemirino/(double)2,_pnlmiddle.getHeight()-_widlinemirino/(double)2)),(float) (_labwidth/(double)4),(float) (anywheresoftware.b4a.keywords.Common.Min(_pnlmiddle.getHeight()-_widlinemirino/(double)2,_pnlmiddle.getHeight()-_widlinemirino/(double)2)),_line_o,_widlinemirino);
_cwheel.DrawLine((float) (_pnlmiddle.getWidth()-_widlinemirino/(double)2),(float) (_widlinemirino/(double)2),(float) (_pnlmiddle.getWidth()-_widlinemirino/(double)2),(float) (_pnlmiddle.getHeight()-_widlinemirino/(double)2),_line_o,_widlinemirino);
_cwheel.DrawLine((float) (_pnlmiddle.getWidth()-_widlinemirino/(double)2),(float) (_widlinemirino/(double)2),(float) (_pnlmiddle.getWidth()-_widlinemirino/(double)2-_labwidth/(double)4),(float) (_widlinemirino/(double)2),_line_o,_widlinemirino);
_cwheel.DrawLine((float) (_pnlmiddle.getWidth()-_widlinemirino/(double)2),(float) (anywheresoftware.b4a.keywords.Common.Min(_pnlmiddle.getHeight()-_widlinemirino/(double)2,_pnlmiddle.getHeight()-_widlinemirino/(double)2)),(float) (_pnlmiddle.getWidth()-_widlinemirino/(double)2-_labwidth/(double)4),(float) (anywheresoftware.b4a.keywords.Common.Min(_pnlmiddle.getHeight()-_widlinemirino/(double)2,_pnlmiddle.getHeight()-_widlinemirino/(double)2)),_line_o,_widlinemirino);
 }else if(_style==2) { 
// arrow pointing up from the bottom edge
_wmirino = (float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
// Outlines a 10 dip wide shaft rising from the bottom edge to three quarters height, then a point
// at half height, filled with a stroke width of 1.
_pathw.Initialize((float) (_pnlmiddle.getWidth()/(double)2-_wmirino/(double)2),(float) (_pnlmiddle.getHeight()));
_pathw.LineTo((float) (_pnlmiddle.getWidth()/(double)2+_wmirino/(double)2),(float) (_pnlmiddle.getHeight()));
_pathw.LineTo((float) (_pnlmiddle.getWidth()/(double)2+_wmirino/(double)2),(float) (_pnlmiddle.getHeight()*3/(double)4));
_pathw.LineTo((float) (_pnlmiddle.getWidth()/(double)2),(float) (_pnlmiddle.getHeight()/(double)2));
_pathw.LineTo((float) (_pnlmiddle.getWidth()/(double)2-_wmirino/(double)2),(float) (_pnlmiddle.getHeight()*3/(double)4));
_pathw.LineTo((float) (_pnlmiddle.getWidth()/(double)2-_wmirino/(double)2),(float) (_pnlmiddle.getHeight()));
_cwheel.DrawPath((android.graphics.Path)(_pathw.getObject()),_line_o,anywheresoftware.b4a.keywords.Common.True,(float) (1.0));
 };
// Forces the panel to redraw the canvas drawing.
_pnlmiddle.Invalidate();
return "";
}
/**
 * index may be fractional, scaled by the slot width. The scroll view is moved only if it is not
 * already there and no finger drag is in progress.
 */
public String  _setscvpos(float _index) throws Exception{
if (_scv.getScrollPosition()!=anywheresoftware.b4a.keywords.Common.Floor(_labwidth*_index) && _disable_refresh==anywheresoftware.b4a.keywords.Common.False) { 
_scv.setScrollPosition((int) (_labwidth*_index));
// Disabling and then enabling restarts the 500 ms blanking period. Events caused by this
// programmatic scroll are held back during that period.
_timerblanking.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timerblanking.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Each side shadow fades from _color at the outer edge to transparent toward the centre.
 */
public String  _setshadowcolor(int _color) throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _scolor = null;
_scolor = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_scolor.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"LEFT_RIGHT"),new int[]{_color,anywheresoftware.b4a.keywords.Common.Colors.Transparent});
_scolor.setCornerRadius((float) (0));
_pnlleft.setBackground(_scolor.getObject());
_scolor.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"RIGHT_LEFT"),new int[]{_color,anywheresoftware.b4a.keywords.Common.Colors.Transparent});
_scolor.setCornerRadius((float) (0));
_pnlright.setBackground(_scolor.getObject());
return "";
}
/**
 * One-shot timer: its only job is to end the blanking period.
 */
public String  _timerblanking_tick() throws Exception{
_timerblanking.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public void  _timerfiller_tick() throws Exception{
ResumableSub_TimerFiller_Tick rsub = new ResumableSub_TimerFiller_Tick(this);
rsub.resume(ba, null);
}
/**
 * Runs once. It turns its timer off, waits for the label fill, raises InitReady if the callback
 * has that sub, and then sets _initready.
 */
public static class ResumableSub_TimerFiller_Tick extends BA.ResumableSub {
public ResumableSub_TimerFiller_Tick(com.lansalin.solartester.hwheel parent) {
this.parent = parent;
}
com.lansalin.solartester.hwheel parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._timerfiller.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Registers for the fill's completion and returns. Resumption enters state 5 with the fill's
// Boolean result.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._fillscrollview());
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Boolean) result[0];
;
 if (true) break;

case 1:
this.state = 4;
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,parent._callback,parent._event+"_InitReady")) { 
this.state = 3;
;}
if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,parent._callback,parent._event+"_InitReady");
 if (true) break;

case 4:
this.state = -1;
;
// _initready becomes true only after the InitReady call has returned.
parent._initready = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

            }
        }
    }
}
/**
 * One-shot snap: it rounds to the nearest slot, for example position 260 with width 100 snaps to
 * 300. It raises IndexSteady unless blanking is running, then re-enables _setscvpos.
 */
public String  _timerscroll_tick() throws Exception{
int _index = 0;
_timerscroll.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_index = (int) (anywheresoftware.b4a.keywords.Common.Floor(_scv.getScrollPosition()/(double)_labwidth+0.5));
_scv.setScrollPosition((int) (_index*_labwidth));
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_callback,_event+"_IndexSteady") && anywheresoftware.b4a.keywords.Common.Not(_timerblanking.getEnabled())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callback,_event+"_IndexSteady",(Object)(_index));};
_disable_refresh = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Only INITIALIZE is dispatched by name. Its sixth argument may be any Number and is converted to
 * a float.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA) args[0], args[1], (String) args[2], args[3], (String[]) args[4], ((Number) args[5]).floatValue());
return BA.SubDelegator.SubNotFound;
}
public void  _complete(boolean _result) throws Exception{
}
}
