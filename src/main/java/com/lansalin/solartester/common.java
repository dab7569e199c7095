/*
 * Static helpers with no state of their own. Two of them read settings through a snapshot map from
 * the PreferenceManager passed in, and one renders a glyph into a new bitmap. Of the shown
 * helpers, only the drawing call uses its BA argument.
 */
package com.lansalin.solartester;

import anywheresoftware.b4a.BA;

/**
 * Code module of helpers shared by the screens: typed reads of the settings kept in starter._manager
 * and a FontAwesome glyph drawn into a bitmap.
 */
public class common {
/**
 * The boolean setting stored under _key, or _default when it has never been set.
 */
public static boolean  _getbooleanfrommanager(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager _manager,String _key,boolean _default) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
_m = _manager.GetAll();
// Only an absent key gives _default; a key that is present is converted, whatever it holds.
if (_m.ContainsKey((Object)(_key))==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return _default;};
if (true) return BA.ObjectToBoolean(_m.Get((Object)(_key)));
return false;
}
/**
 * The numeric setting stored under _key (settings screens store it as text), rounded to _decimals
 * decimals. _default when it is not set or not a number; _min or _max when it falls outside them.
 */
public static float  _getfloatfrommanager(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager _manager,String _key,int _decimals,float _default,float _min,float _max) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
String _txt = "";
double _value = 0;
_m = _manager.GetAll();
// A missing key reads as "", which IsNumber rejects, so absent and non-numeric text both give
// _default.
_txt = BA.ObjectToString(_m.GetDefault((Object)(_key),(Object)("")));
if (anywheresoftware.b4a.keywords.Common.IsNumber(_txt)==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return _default;};
// Rounds by scaling with 10^_decimals, e.g. "3.14159" with 2 decimals gives 314.159, which rounds
// to 314 and then back to 3.14; 0 decimals gives a whole number.
_value = Math.round(Double.parseDouble(_txt)*Math.pow(10,_decimals))/(double)Math.pow(10,_decimals);
// The clamp comes after rounding: with _min 0 and _max 10, "12.7" gives 10.
_value = anywheresoftware.b4a.keywords.Common.Max(_min,anywheresoftware.b4a.keywords.Common.Min(_max,_value));
if (true) return (float) (_value);
return 0f;
}
/**
 * A square transparent bitmap of _size dip with the FontAwesome glyph(s) _text drawn in red at its
 * centre, e.g. for the icon of a message box.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _fontawesometobitmap(anywheresoftware.b4a.BA _ba,String _text,float _size) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvs = null;
int _side = 0;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_cvs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// The size is truncated to int and converted with DipToCurrent for the side, while the float
// itself is passed as the text size.
_side = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (_size));
_bmp.InitializeMutable(_side,_side);
_cvs.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
// The baseline lies half the glyph height below the centre, so the glyph is centred vertically,
// and CENTER alignment centres it on x; e.g. a 96 px side and a 40 px glyph put the baseline at
// 68.
_cvs.DrawText(_ba,_text,(float) (_side/(double)2),(float) (_side/(double)2+_cvs.MeasureStringHeight(_text,anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME(),_size)/(double)2),anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME(),_size,anywheresoftware.b4a.keywords.Common.Colors.Red,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
if (true) return _bmp;
return null;
}
}
