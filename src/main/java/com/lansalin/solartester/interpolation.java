/*
 * Keeps a list of (x, y) points and returns y for any x by straight-line interpolation between
 * neighbouring points. In circular mode it also joins the last point back to the first across the
 * xmin..xmax span. _initialize must run first: it resets every field through innerInitialize, then
 * fills the list either from a serialized file (initxypoints) or from a caller's list of _tpoint
 * items. addpoint, removepoint and removeallpoints change the list in place, while getx, gety and
 * getxypoints only read it. savexypoints writes the list to the file named by dir_list and
 * file_list, and the isxypointsupdated methods compare the list with that file or with another
 * list.
 */
package com.lansalin.solartester;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class interpolation extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Sub lookup table shared by every instance; the first instance to initialize loads it from
	 * the class and later instances reuse it.
	 */
	private static HashMap<String, Method> htSubs;
	/**
	 * Builds the BA context only on the first call but reruns class_globals on every call, so
	 * calling _initialize again resets all fields to their defaults, including the point list.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.lansalin.solartester.interpolation");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", com.lansalin.solartester.interpolation.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}
    public Common __c = null;
	/**
	 * One stored point; because x and y are floats, the equality tests in removepoint and the
	 * isxypointsupdated methods compare exact float values.
	 */
	public static class _tpoint{
		public boolean IsInitialized;
		public float x;
		public float y;
		public void Initialize() {
			IsInitialized = true;
			x = 0f;
			y = 0f;
		}
		@Override
		public String toString() {return BA.TypeToString(this, false);}}
	
/**
 * The point list, kept in the order set by sortmode; class_globals only creates the wrapper, and
 * _initialize then initializes or replaces it.
 */
public anywheresoftware.b4a.objects.collections.List _xypoints = null;
/**
 * gety clamps x into xmin..xmax, and circular mode uses xmax - xmin as the full span that closes
 * the loop (default 0..100).
 */
public float _xmin = 0f;
public float _xmax = 0f;
public int _xdec = 0;
public String _dir_list = "";
public String _file_list = "";
/**
 * 0 re-sorts by ascending x after each addpoint, 1 by descending x, and any other value keeps
 * insertion order; gety finds its segment by looking for the first point above the input, which
 * assumes ascending order.
 */
public int _sortmode = 0;
public boolean _circularinterp = false;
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
 * A new point is refused, returning false, when its x formatted to xdec decimals matches an
 * existing x: with xdec = 1, 12.34 and 12.31 both format as 12.3, so the second is refused.
 * Otherwise a fresh point is appended and the list is re-sorted.
 */
public boolean  _addpoint(float _x,float _y) throws Exception{
com.lansalin.solartester.interpolation._tpoint _point1 = null;
_point1 = new com.lansalin.solartester.interpolation._tpoint();
// a point is not added if its x equals an existing x at xdec decimals
{
final int step1 = 1;
final int limit1 = (int) (_xypoints.getSize()-1);
for (int i = (int) (0) ; (step1 > 0 && i <= limit1) || (step1 < 0 && i >= limit1); i = ((int)(0 + i + step1))) {
_point1 = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get(i));
if ((Common.NumberFormat2(_point1.x,(int) (1),_xdec,(int) (1),anywheresoftware.b4a.keywords.Common.False)).equals(Common.NumberFormat2(_x,(int) (1),_xdec,(int) (1),anywheresoftware.b4a.keywords.Common.False))) {
return anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
_point1 = new com.lansalin.solartester.interpolation._tpoint();
_point1.Initialize();
_point1.x = _x;
_point1.y = _y;
_xypoints.Add((Object)(_point1));
switch (_sortmode) {
case 0: {
// Sorts on the x field of each _tpoint; True means ascending.
_xypoints.SortType("x",anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
_xypoints.SortType("x",anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Writes the whole array in one call with append False, so any earlier file content is replaced;
 * the empty return string carries no information.
 */
public String  _bytestofile(String _dest_folder,String _file_name,byte[] _b) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_dest_folder,_file_name,anywheresoftware.b4a.keywords.Common.False);
_out.WriteBytes(_b,(int) (0),_b.length);
_out.Close();
return "";
}
public String  _class_globals() throws Exception{
// Only the wrapper is created here; it is initialized later by _initialize or initxypoints.
_xypoints = new anywheresoftware.b4a.objects.collections.List();
_dir_list = "";
_file_list = "";
_xmin = (float) (0.0);
_xmax = (float) (100.0);
// decimals considered when comparing x values
_xdec = (int) (1);
_sortmode = (int) (0);
_circularinterp = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Reads the entire file into memory; a missing or unreadable file throws to the caller, and
 * initxypoints and isxypointsupdated catch that.
 */
public byte[]  _filetobytes(String _source_folder,String _file_name) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
_in = anywheresoftware.b4a.keywords.Common.File.OpenInput(_source_folder,_file_name);
return anywheresoftware.b4a.keywords.Common.Bit.InputStreamToBytes((java.io.InputStream)(_in.getObject()));
}
// returns the x of the stored point nearest to x
public float  _getx(float _x) throws Exception{
// A linear scan keeps the point with the smallest |point.x - x|; the strict < keeps the earlier
// point on a tie, so points at 2 and 4 with x = 3 give 2.
com.lansalin.solartester.interpolation._tpoint _point1 = null;
com.lansalin.solartester.interpolation._tpoint _pointnear = null;
int _i = 0;
float _distmin = 0f;
_point1 = new com.lansalin.solartester.interpolation._tpoint();
_pointnear = new com.lansalin.solartester.interpolation._tpoint();
_pointnear.Initialize();
_i = 0;
// The start distance is near the float maximum, so the first point always replaces it.
_distmin = 1E38F;
{
final int step5 = 1;
final int limit5 = (int) (_xypoints.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_point1 = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get(_i));
if (anywheresoftware.b4a.keywords.Common.Abs(_point1.x-_x)<_distmin) { 
_distmin = (float) (anywheresoftware.b4a.keywords.Common.Abs(_point1.x-_x));
_pointnear.x = _point1.x;
_pointnear.y = _point1.y;
 };
 }
;
// no points: the initial distance is returned
if (_i==0) { 
return _distmin;};
return _pointnear.x;
}
}
/**
 * Every entry is a new _tpoint holding the same x and y, so a caller that edits the returned
 * points or list leaves the stored ones untouched.
 */
public anywheresoftware.b4a.objects.collections.List  _getxypoints() throws Exception{
anywheresoftware.b4a.objects.collections.List _listpoints = null;
com.lansalin.solartester.interpolation._tpoint _point1 = null;
com.lansalin.solartester.interpolation._tpoint _point2 = null;
int _i = 0;
_listpoints = new anywheresoftware.b4a.objects.collections.List();
_listpoints.Initialize();
_point1 = new com.lansalin.solartester.interpolation._tpoint();
_i = 0;
{
final int step3 = 1;
final int limit3 = (int) (_xypoints.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_point2 = new com.lansalin.solartester.interpolation._tpoint();
_point1 = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get(_i));
_point2.x = _point1.x;
_point2.y = _point1.y;
_listpoints.Add((Object)(_point2));
 }
};
// a copy of the list of points
return _listpoints;
}
// linear interpolation between the stored points; with circularinterp the
// segment between the last and the first point wraps around xmax to xmin
public float  _gety(float _x) throws Exception{
int _i = 0;
com.lansalin.solartester.interpolation._tpoint _p1 = null;
com.lansalin.solartester.interpolation._tpoint _pa = null;
com.lansalin.solartester.interpolation._tpoint _pb = null;
float _the_distance = 0f;
_i = 0;
_p1 = new com.lansalin.solartester.interpolation._tpoint();
_pa = new com.lansalin.solartester.interpolation._tpoint();
_pb = new com.lansalin.solartester.interpolation._tpoint();
_the_distance = 0f;
// Clamping happens before any lookup, so an input below xmin gets the value at xmin and one above
// xmax the value at xmax.
if (_x<_xmin) { 
_x = _xmin;};
if (_x>_xmax) { 
_x = _xmax;};
// No points gives 0 for every x, and a single point gives its own y for every x.
if (_xypoints.getSize()==0) { 
return (float) (0);};
if (_xypoints.getSize()==1) { 
_p1 = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get((int) (0)));
return _p1.y;
 }else {
{
final int step12 = 1;
final int limit12 = (int) (_xypoints.getSize()-1);
_i = (int) (0) ;
// After the loop, i is the index of the first point whose x is greater than the input, or the list
// size if none is; a point whose x equals the input is passed over and so becomes the left end of
// the segment.
for (;_i <= limit12 ;_i = _i + step12 ) {
_p1 = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get(_i));
if (_p1.x>_x) { 
break;};
 }
};
if (_circularinterp==anywheresoftware.b4a.keywords.Common.True) { 
if (_i<_xypoints.getSize()) { 
// In circular mode an input before the first point lies in the gap that wraps from the last point,
// across xmax back to xmin, to the first point.
if (_i==0) { 
_pa = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get((int) (0)));
_pb = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get((int) (_xypoints.getSize()-1)));
// The wrap gap is the full span minus the distance from the first point to the last: with span
// 0..360 and points (10, 1) and (350, 5), the gap is 360 - 340 = 20.
_the_distance = (float) ((_xmax-_xmin)-(_pb.x-_pa.x));
// The first point is moved back by one gap so the last point sits to its left: x = 5 gives 5 + (5
// - (10 - 20)) * (1 - 5) / 20 = 2.
return (float) (((_pb.y)+((_x-(_pa.x-_the_distance))*(_pa.y-_pb.y)/(double)_the_distance)));
 }else {
_pa = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get((int) (_i-1)));
_pb = _p1;
// Ordinary segment between the points at i - 1 and i: with (10, 1), (20, 3) and x = 15, the result
// is 1 + 5 * 2 / 10 = 2.
return (float) (((_pa.y)+((_x-_pa.x)*(_pb.y-_pa.y)/(double)(_pb.x-_pa.x))));
 }
 }else {
// An input past the last point runs from the last point toward the first across the same gap: with
// the points above, x = 355 gives 5 + 5 * (1 - 5) / 20 = 4.
_pa = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get((int) (0)));
_pb = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get((int) (_xypoints.getSize()-1)));
_the_distance = (float) ((_xmax-_xmin)-(_pb.x-_pa.x));
return (float) (((_pb.y)+((_x-_pb.x)*(_pa.y-_pb.y)/(double)_the_distance)));
 }
 }else {
if (_i<_xypoints.getSize()) { 
// Without wrapping, an input before the first point takes the first point's y.
if (_i==0) { 
return _p1.y;};
_pa = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get((int) (_i-1)));
_pb = _p1;
return (float) (((_pa.y)+((_x-_pa.x)*(_pb.y-_pa.y)/(double)(_pb.x-_pa.x))));
 }else {
// y of the last point
return _p1.y;
 }
 }
 }
}
/**
 * A non-empty folder or file name means the points are loaded from that file; otherwise they are
 * copied from xydata in the given order, with no sorting and no duplicate check. The list ends up
 * initialized either way: initxypoints empties it on a read failure, and the copy branch
 * initializes it before testing xydata, so an unusable xydata leaves it empty.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _folder,String _file,anywheresoftware.b4a.objects.collections.List _xydata) throws Exception{
com.lansalin.solartester.interpolation._tpoint _point1 = null;
com.lansalin.solartester.interpolation._tpoint _point2 = null;
int _i = 0;
boolean _hasdata = false;
innerInitialize(_ba);
if ((_folder).equals("") == false || (_file).equals("") == false) { 
_dir_list = _folder;
// These names are kept for later calls to savexypoints and isxypointsupdated.
_file_list = _file;
_initxypoints();
 }else {
_xypoints.Initialize();
try {
_hasdata = _xydata.IsInitialized();
 } 
       catch (Exception e) {
			ba.setLastException(e);
return "";
 };
if (_hasdata==anywheresoftware.b4a.keywords.Common.False) { 
return "";
 };
_point1 = new com.lansalin.solartester.interpolation._tpoint();
_i = 0;
{
final int step8 = 1;
final int limit8 = (int) (_xydata.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_point2 = new com.lansalin.solartester.interpolation._tpoint();
// Each xydata item must be a _tpoint; its values are copied into a new point, so later changes to
// the caller's list don't reach the stored points.
_point1 = (com.lansalin.solartester.interpolation._tpoint)(_xydata.Get(_i));
_point2.x = _point1.x;
_point2.y = _point1.y;
_xypoints.Add((Object)(_point2));
 }
};
 };
return "";
}
/**
 * Decodes the file bytes with B4XSerializator and wraps the resulting java.util.List as the new
 * point list; the points come back in stored order without re-sorting. Any failure empties the
 * list and returns false.
 */
public boolean  _initxypoints() throws Exception{
anywheresoftware.b4a.randomaccessfile.B4XSerializator _x = null;
_x = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
try {
_xypoints = (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_x.ConvertBytesToObject(_filetobytes(_dir_list,_file_list)))));
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			ba.setLastException(e);
_xypoints.Initialize();
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Re-reads the file and returns true only if it holds the same number of points with identical x
 * and y at each index, in the same order. A failed read counts as an empty file, so true then
 * means the list in memory is empty too.
 */
public boolean  _isxypointsupdated() throws Exception{
anywheresoftware.b4a.objects.collections.List _points = null;
anywheresoftware.b4a.randomaccessfile.B4XSerializator _x = null;
com.lansalin.solartester.interpolation._tpoint _point1a = null;
com.lansalin.solartester.interpolation._tpoint _point1b = null;
int _i = 0;
_points = new anywheresoftware.b4a.objects.collections.List();
_x = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
_point1a = new com.lansalin.solartester.interpolation._tpoint();
_point1b = new com.lansalin.solartester.interpolation._tpoint();
try {
_points = (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_x.ConvertBytesToObject(_filetobytes(_dir_list,_file_list)))));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_points.Initialize();
 };
if (_points.getSize()!=_xypoints.getSize()) { 
return anywheresoftware.b4a.keywords.Common.False;};
_i = 0;
{
final int step8 = 1;
final int limit8 = (int) (_points.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_point1a = (com.lansalin.solartester.interpolation._tpoint)(_points.Get(_i));
_point1b = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get(_i));
if (_point1a.x!=_point1b.x) { 
return anywheresoftware.b4a.keywords.Common.False;};
if (_point1a.y!=_point1b.y) { 
return anywheresoftware.b4a.keywords.Common.False;};
 }
};
// all the points are the same
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Same index-by-index comparison as isxypointsupdated, but against a caller's list and without
 * touching the file.
 */
public boolean  _isxypointsupdated2(anywheresoftware.b4a.objects.collections.List _points) throws Exception{
com.lansalin.solartester.interpolation._tpoint _point1a = null;
com.lansalin.solartester.interpolation._tpoint _point1b = null;
int _i = 0;
_point1a = new com.lansalin.solartester.interpolation._tpoint();
_point1b = new com.lansalin.solartester.interpolation._tpoint();
if (_points.getSize()!=_xypoints.getSize()) { 
return anywheresoftware.b4a.keywords.Common.False;};
_i = 0;
{
final int step4 = 1;
final int limit4 = (int) (_points.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_point1a = (com.lansalin.solartester.interpolation._tpoint)(_points.Get(_i));
_point1b = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get(_i));
if (_point1a.x!=_point1b.x) { 
return anywheresoftware.b4a.keywords.Common.False;};
if (_point1a.y!=_point1b.y) { 
return anywheresoftware.b4a.keywords.Common.False;};
 }
};
// all the points are the same
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Only the in-memory list is emptied; the file keeps its points until savexypoints runs.
 */
public String  _removeallpoints() throws Exception{
_xypoints.Clear();
return "";
}
/**
 * Removes only the first point whose x exactly equals the argument, with no xdec rounding; if
 * nothing matches, the list is unchanged.
 */
public String  _removepoint(float _x) throws Exception{
com.lansalin.solartester.interpolation._tpoint _point1 = null;
int _i = 0;
_point1 = new com.lansalin.solartester.interpolation._tpoint();
{
final int step3 = 1;
final int limit3 = (int) (_xypoints.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_point1 = (com.lansalin.solartester.interpolation._tpoint)(_xypoints.Get(_i));
if (_point1.x==_x) { 
_xypoints.RemoveAt(_i);
break;
 };
 }
};
return "";
}
/**
 * Serializes the underlying java list and overwrites the file; on failure a toast is shown and
 * false is returned.
 */
public boolean  _savexypoints() throws Exception{
anywheresoftware.b4a.randomaccessfile.B4XSerializator _x = null;
_x = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
try {
_bytestofile(_dir_list,_file_list,_x.ConvertObjectToBytes(_xypoints.getObject()));
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error in saving XYpoints to file"),anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Routes only "INITIALIZE", with arguments in the order ba, folder, file, list; any other name
 * reports SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA) args[0], (String) args[1], (String) args[2], (anywheresoftware.b4a.objects.collections.List) args[3]);
return BA.SubDelegator.SubNotFound;
}
}
