/*
 * Decides whether the app may run on this device, using a license file that stores a key-value map
 * with a trial start time and, optionally, a serial. _initialize sets the trial length and program
 * number and, if the file does not exist yet, creates it with a zero start time. testlicense
 * derives a 4-hex-digit device code with get4hex and stores the start time on the first run. On
 * later runs it accepts the stored serial when checklicense matches it to the device code, and
 * otherwise compares the elapsed time with the trial length. get4hex and checklicense both rely on
 * crc_power to compute and compare two checksum bytes.
 */
package com.lansalin.solartester;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

public class license extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	private static HashMap<String, Method> htSubs;
	/**
	 * Creates the BA context once and reruns class_globals on every call, resetting licdata and
	 * both map keys.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.lansalin.solartester.license");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", com.lansalin.solartester.license.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}
    public Common __c = null;
	/**
	 * License state filled by _initialize and testlicense: deviceID holds the 4-hex device code,
	 * and dir is emptied when the file can't be written.
	 */
	public static class _tlic{
		public boolean IsInitialized;
		public String deviceID;
		public int licenseSt;
		public String dir;
		public String fileName;
		public int progNumber;
		public void Initialize() {
			IsInitialized = true;
			deviceID = "";
			licenseSt = 0;
			dir = "";
			fileName = "";
			progNumber = 0;
		}
		@Override
		public String toString() {return BA.TypeToString(this, false);}}
	
/**
 * Trial length in milliseconds.
 */
public long _timetrial = 0L;
public com.lansalin.solartester.license._tlic _licdata = null;
/**
 * Map key holding the start time; it changes to "timestart" for the rest of this instance once
 * testlicense finds that key in the file.
 */
public String _timekey = "";
/**
 * Map key under which the serial is read.
 */
public String _idkey = "";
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
// id and check4hex are 4 hex digits; the id, offset by progNumber,
// must have check4hex as its checksum
public boolean  _checklicense(String _id,String _check4hex) throws Exception{
int _x0 = 0;
int _x1 = 0;
int _x2 = 0;
int _x3 = 0;
_x0 = 0;
_x1 = 0;
_x2 = 0;
_x3 = 0;
try {
// Each 4-digit string is split into two bytes, low pair first: id 1234 gives x0 = 0x34 and x1 =
// 0x12. A string shorter than 4 characters or containing non-hex digits throws, and the check
// returns false.
_x0 = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_id.substring((int) (2),(int) (4)),(int) (16));
_x1 = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_id.substring((int) (0),(int) (2)),(int) (16));
_x2 = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_check4hex.substring((int) (2),(int) (4)),(int) (16));
_x3 = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_check4hex.substring((int) (0),(int) (2)),(int) (16));
 } 
       catch (Exception e) {
			ba.setLastException(e);
return anywheresoftware.b4a.keywords.Common.False;
 };
// progNumber is added to the low id byte with a single carry into the high byte: x0 = 0xF0 with
// progNumber 20 gives 260, stored as 4, with x1 raised by 1.
_x0 = (int) (_x0+_licdata.progNumber);
if (_x0>255) { 
_x0 = (int) (_x0-256);
_x1 = (int) (_x1+1);
 };
// crc_power checksums {x0, x1} and compares the result with {x2, x3}, so the serial's low pair
// must equal the first checksum byte and its high pair the second.
return _crc_power(new int[]{_x0,_x1,_x2,_x3},(int) (2));
}
public String  _class_globals() throws Exception{
_timetrial = (long) (0);
_licdata = new com.lansalin.solartester.license._tlic();
_timekey = "ts";
_idkey = "serial";
return "";
}
// computes the two checksum bytes of msg(0 .. data_length-1), compares them with
// msg(data_length) and msg(data_length+1) and then stores them there
public boolean  _crc_power(int[] _msg,int _data_length) throws Exception{
int _crc_a = 0;
int _crc_b = 0;
int _t1a = 0;
int _t2b = 0;
int _msga = 0;
int _t1b = 0;
int _crc_1a = 0;
int _crc_2a = 0;
boolean _result = false;
int _i = 0;
_crc_a = 0;
_crc_b = 0;
_t1a = 0;
_t2b = 0;
_msga = 0;
_t1b = 0;
_crc_1a = 0;
_crc_2a = 0;
_result = false;
// Both running bytes start at 0xff; each input value updates them through XORs and shifts, and
// every left shift is masked back to 8 bits.
_crc_a = (int) (0xff);
_crc_b = (int) (0xff);
{
final int step5 = 1;
final int limit5 = (int) (_data_length-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
// Inputs are expected to be 0..255; get4hex masks its bytes and checklicense parses two hex
// digits, so both supply values in that range.
_msga = _msg[_i];
_t1a = anywheresoftware.b4a.keywords.Common.Bit.Xor(_msga,_crc_a);
_t1b = anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(_t1a,(int) (4)),(int) (0xff));
_t1a = anywheresoftware.b4a.keywords.Common.Bit.Xor(_t1a,_t1b);
_t2b = anywheresoftware.b4a.keywords.Common.Bit.Xor(anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_t1a,(int) (5)),_t1a);
_t1b = anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(_t1a,(int) (3)),(int) (0xff));
_crc_b = anywheresoftware.b4a.keywords.Common.Bit.Xor(_crc_b,_t1b);
_crc_a = anywheresoftware.b4a.keywords.Common.Bit.Xor(_crc_b,anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_t1a,(int) (4)));
_crc_b = _t2b;
 }
};
// Each final checksum byte is the complement of its running byte, masked to 8 bits.
_crc_1a = anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.Not(_crc_a),(int) (0xff));
_crc_2a = anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.Not(_crc_b),(int) (0xff));
// The comparison runs before the trailing slots are overwritten, and msg must hold at least
// data_length + 2 entries.
if (_crc_1a==_msg[_data_length] && _crc_2a==_msg[(int) (_data_length+1)]) { 
_result = anywheresoftware.b4a.keywords.Common.True;
 }else {
_result = anywheresoftware.b4a.keywords.Common.False;
 };
// Writing the checksum back into msg is how get4hex receives it.
_msg[_data_length] = _crc_1a;
_msg[(int) (_data_length+1)] = _crc_2a;
return _result;
}
// checksum of the UTF-8 bytes of msgs as 4 hex digits
public String  _get4hex(String _msgs) throws Exception{
byte[] _b = null;
int[] _msgc = null;
int _i = 0;
String _hexx = "";
String _ret = "";
_i = 0;
_hexx = "";
_ret = "";
// The text is encoded as UTF-8, so the same string always gives the same bytes.
_b = _msgs.getBytes("UTF8");
// two extra slots receive the checksum bytes
_msgc = new int[(int) (_b.length+2)];
{
final int step7 = 1;
final int limit7 = (int) (_b.length-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
// Masking with 0xff turns Java's signed bytes into 0..255, so -1 becomes 255.
_msgc[_i] = anywheresoftware.b4a.keywords.Common.Bit.And(_b[_i],(int) (0xff));
 }
};
// The comparison result is ignored here; only the checksum written into the last two slots is
// used.
_crc_power(_msgc,_b.length);
// The second checksum byte forms the low pair and the first byte the high pair, each padded to two
// digits: bytes 0x0a and 0x3c give 0a3c.
_hexx = anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_msgc[(int) (_b.length+1)]);
if (_hexx.length()==1) { 
_hexx = "0"+_hexx;};
_ret = _hexx;
_hexx = anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_msgc[_b.length]);
if (_hexx.length()==1) { 
_hexx = "0"+_hexx;};
_ret = _hexx+_ret;
return _ret;
}
/**
 * The trial length is computed with a long multiplication, so 30 days give 2,592,000,000 ms
 * without int overflow. The license file is then made to exist: an existing file is left
 * untouched, and otherwise a new one is written. An empty file name returns before dir is set.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,int _timetrialdays,String _dir,String _filename,int _prognumber) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.collections.Map _m = null;
// days to milliseconds
_timetrial = (long) (_timetrialdays*86400000L);
_licdata.Initialize();
_licdata.progNumber = _prognumber;
_licdata.fileName = _filename;
if ((_licdata.fileName).equals("")) { 
return "";};
try {
_licdata.dir = _dir;
if (anywheresoftware.b4a.keywords.Common.File.Exists(_licdata.dir,_licdata.fileName)) { 
// license file already exists
return "";
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
// A failed existence check is only logged, and the code then goes on to create the file.
anywheresoftware.b4a.keywords.Common.LogImpl("511337740","License: "+anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
 };
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// A zero start time makes testlicense treat its next call as the first run.
_m.Put((Object)("ts"),(Object)("0"));
try {
_licdata.dir = _dir;
anywheresoftware.b4a.keywords.Common.File.WriteMap(_licdata.dir,_licdata.fileName,_m);
return "";
 } 
       catch (Exception e) {
			ba.setLastException(e);
// An empty dir makes testlicense return 0.
_licdata.dir = "";
return "";
 }
}
// returns 0 = expired or error, 1 = time trial active, 2 = licensed
public int  _testlicense() throws Exception{
String _androidid = "";
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.phone.Phone _phone = null;
long _lastrun = 0L;
String _idread = "";
_androidid = "";
_m = new anywheresoftware.b4a.objects.collections.Map();
_phone = new anywheresoftware.b4a.phone.Phone();
try {
// The android_id setting is used when it is exactly 16 characters long.
_androidid = _phone.GetSettings("android_id");
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("511403278",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
_androidid = "";
 };
// Any other length is replaced by the manufacturer, model and product joined together; if that
// also fails, a fixed string is used, so a device code is always produced.
if (_androidid.length()!=16) { 
try {
_androidid = _phone.getManufacturer()+_phone.getModel()+_phone.getProduct();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("511403285",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
_androidid = "pippo";
 };
 };
// The device code is set before any file access, so even the early returns below leave it filled.
_licdata.deviceID = _get4hex(_androidid);
// With no file name the result is 2 without reading any file; with no dir the result is 0.
if ((_licdata.fileName).equals("")) { 
return (int) (2);};
if ((_licdata.dir).equals("")) { 
return (int) (0);};
try {
_m = anywheresoftware.b4a.keywords.Common.File.ReadMap(_licdata.dir,_licdata.fileName);
// A file that contains a timestart key switches timekey for this call and every later one.
if (_m.ContainsKey((Object)("timestart"))) { 
_timekey = "timestart";};
// A missing start-time key defaults to "0", which is handled as a first run.
_lastrun = BA.ObjectToLongNumber(_m.GetDefault((Object)(_timekey),(Object)("0")));
if (_lastrun==0) { 
// first run: store the start time and the device
_m.Put((Object)(_timekey),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// The device string records manufacturer/model and the device code; after writing, the method
// falls through and returns 1.
_m.Put((Object)("device"),(Object)(_phone.getManufacturer()+"/"+_phone.getModel()+"-"+_licdata.deviceID));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_licdata.dir,_licdata.fileName,_m);
 }else {
// A missing serial defaults to 0000, which is then checked like any other serial.
_idread = BA.ObjectToString(_m.GetDefault((Object)(_idkey),(Object)("0000")));
if (_checklicense(_licdata.deviceID,_idread)==anywheresoftware.b4a.keywords.Common.True) { 
return (int) (2);
 }else {
_lastrun = BA.ObjectToLongNumber(_m.GetDefault((Object)(_timekey),(Object)("0")));
// Abs treats a start time in the future the same as one in the past: with a 30-day trial, a start
// 31 days earlier or 31 days later both give 0.
if (anywheresoftware.b4a.keywords.Common.Abs(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastrun)>_timetrial) { 
// time trial expired
return (int) (0);
 };
 };
 };
 }
       catch (Exception e) {
			// Any failure while reading the map or parsing a stored value returns 0 and sets the
			// device code to "----".
			ba.setLastException(e);
_licdata.deviceID = "----";
return (int) (0);
 };
// time trial active
return (int) (1);
}
/**
 * Routes only "INITIALIZE", with arguments in the order ba, trial days, dir, file name, program
 * number; numeric arguments are converted from Number to int.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA) args[0], ((Number) args[1]).intValue(), (String) args[2], (String) args[3], ((Number) args[4]).intValue());
return BA.SubDelegator.SubNotFound;
}
}
