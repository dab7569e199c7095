/*
 * Runs a Bluetooth link to a measuring device as an Android service, using either classic serial
 * through Serial and AsyncStreams or BLE through a list of BleManager2 objects, and reports
 * everything to a callback module through named subs. Incoming bytes from either transport go
 * through _astream_newdata into a 1024-byte ring, and each frame is cut at the terminator byte set
 * by the last _send and then delivered to the callback's BlueRX_Completed sub. Timer1 discards a
 * frame that stops arriving, and Timer2 reports the current BLE setup step as final when it does
 * not complete in time. All link state is static and shared by the event handlers.
 * _process_globals and _service_create must run before _initialize, which picks the mode and must
 * come before any connect or send.
 */
package com.lansalin.solartester;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.objects.BleManager2;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.ServiceHelper;

public class bluecom extends Service {
	
	
	/**
	 * Starts this service when a broadcast arrives, passing the original intent along as an extra
	 * so the start handler can read it.
	 */
	public static class bluecom_BR extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BA.LogInfo("** Receiver (bluecom) OnReceive **");
		android.content.Intent in = new android.content.Intent(context, bluecom.class);
		if (intent != null)
			in.putExtra("b4a_internal_intent", intent);
		ServiceHelper.StarterHelper.startServiceFromReceiver
			(context, in, false, BA.class);
	}

}
    /**
     * Points at the live service instance; onDestroy sets it back to null.
     */
    static bluecom mostCurrent;
	/**
	 * Created once per process on the first onCreate and kept across later service recreations, so
	 * the static fields below keep their values as well.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return bluecom.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the runtime context, runs the process
        // globals of every module through main's initializeProcessGlobals, and loads the event
        // subs of this class.
        if (processBA == null) {
			processBA = new BA(this, null, null, "com.lansalin.solartester", "com.lansalin.solartester.bluecom");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.solartester.bluecom", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the start helper does not allow service_create to be raised here, onStartCommand
        // raises it later together with the start event.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (bluecom) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}

		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the start cannot be handled now, create and start are queued together until the
    	// layout is ready, so service_create still runs before service_start and the timers exist
    	// before they are used.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}})) {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (bluecom) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: if the system kills the service, it is not recreated until something
		// starts it again.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (bluecom) Start **");
    	// The service_start sub receives the wrapped intent only when it declares a parameter;
    	// otherwise it is called with no arguments.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (bluecom) Timeout **");
    	// The callback receives the start id in a map under the key StartId.
    	anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		m.Initialize();
		m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
	}
	@Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (bluecom) Destroy **");
		// service_destroy runs while processBA.service is still set, so its cleanup can still
		// reach the service.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Name of the callback sub that receives each complete received frame.
 */
public static String _event = "";
/**
 * Name of the callback sub that receives the error code after a stream failure.
 */
public static String _event2 = "";
public com.lansalin.solartester.main _main = null;
public com.lansalin.solartester.ss02bcalib _ss02bcalib = null;
public com.lansalin.solartester.starter _starter = null;
public com.lansalin.solartester.compass _compass = null;
public com.lansalin.solartester.common _common = null;
public com.lansalin.solartester.fileviewer _fileviewer = null;
public com.lansalin.solartester.fsysviewer _fsysviewer = null;
public com.lansalin.solartester.info _info = null;
public com.lansalin.solartester.shadingcamera _shadingcamera = null;
/**
 * Raises AStream_NewData and AStream_Error once _serial1_connected has wrapped the socket streams.
 */
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
/**
 * Module that receives every notification; a sub is called only when SubExists finds it there.
 */
public static Object _callback = null;
/**
 * Ring buffer for the frame being received. _ir is the read index, _iw the write index, and _iw
 * equal to _ir means empty unless _fifofull is set.
 */
public static byte[] _fifobuf = null;
public static int _ir = 0;
public static int _iw = 0;
public static boolean _fifofull = false;
/**
 * Terminator byte of the expected reply, compared as an unsigned value from 0 to 255; each _send
 * sets it.
 */
public static int _ctrlrx = 0;
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public static anywheresoftware.b4a.objects.Timer _timer2 = null;
public static int _nbytefifo = 0;
public static boolean _shutdown_pending = false;
public static int _rx_noreply_mode = 0;
public static anywheresoftware.b4a.objects.Serial.BluetoothAdmin _bt = null;
public static anywheresoftware.b4a.objects.Serial _serial1 = null;
public static int _blueerr = 0;
public static boolean _ble_mode = false;
/**
 * Classic link state: 0 adapter off, 1 adapter on but not connected, 2 stream connected.
 */
public static int _btc_status = 0;
/**
 * BLE state: -1 unsupported, 0 powered off or not running, 1 powered on with no device connected,
 * 2 at least one device connected.
 */
public static int _ble_status = 0;
/**
 * Whether the adapter was already enabled when classic mode started.
 */
public static boolean _blueenstate_old = false;
/**
 * Prefix that an advertised device name must carry for the device to be listed.
 */
public static String _ble_token = "";
public static long _ble_timeout = 0L;
/**
 * Maximum number of devices connected automatically as soon as they are found.
 */
public static int _ble_autoconn = 0;
/**
 * Current BLE setup step as sent to BLE_CallbackInfo: 1 starting, 4 scanning, 5 connecting, 0
 * first device connected, 3 powered off, 2 unsupported.
 */
public static int _ble_initstatus = 0;
/**
 * _bleidlist, _blenamelist and _bleconnlist are parallel and indexed by device number.
 * _managerlist holds one manager per device plus one spare at the end.
 */
public static anywheresoftware.b4a.objects.collections.List _managerlist = null;
public static anywheresoftware.b4a.objects.collections.List _bleidlist = null;
public static anywheresoftware.b4a.objects.collections.List _blenamelist = null;
/**
 * Device numbers found while the callback module was paused, so that it can pick them up later.
 */
public static anywheresoftware.b4a.objects.collections.List _blequeuelist = null;
public static anywheresoftware.b4a.objects.collections.List _bleconnlist = null;
public static String _uuid_serv = "";
public static String _uuid_char = "";
/**
 * Index of the device manager that _send writes to in BLE mode.
 */
public static int _idevice_com = 0;
public static String  _astream_error() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("54587523","AStream_Error",0);
// The callback receives error code 1, and the link drops back to the not-connected state.
_blueerr = (int) (1);
_btc_status = (int) (1);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_event2)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,_event2,(Object)(_blueerr));
 };
return "";
}
public static String  _astream_newdata(byte[] _buffer) throws Exception{
int _i = 0;
byte[] _buff = null;
int _j = 0;
// Stops any pending receive timeout; a byte stored below re-arms it.
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
{
final int step5 = 1;
// A return inside this loop ends the whole call, so the rest of the chunk is dropped too.
final int limit5 = (int) (_buffer.length-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))  ) {
// While the ring is full, every further byte is dropped, the terminator included, until _clearfifo
// runs: Timer1 restarts, so the ring empties once the bytes stop.
if (_fifofull) { 
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";};
// the ctrlrx byte ends a frame: deliver the buffered bytes to the callback
if (anywheresoftware.b4a.keywords.Common.Bit.And((int) (_buffer[_i]),(int) (255))==_ctrlrx) { 
// Counts the bytes waiting in the ring. For example, with _ir at 1020 and _iw at 4, 4 minus 1020
// gives -1016, and adding 1024 gives 8.
_nbytefifo = (int) (_iw-_ir);
if (_nbytefifo<0) { 
_nbytefifo = (int) (_nbytefifo+_fifobuf.length);
 }else if(_nbytefifo==0) { 
// A terminator with nothing buffered is skipped, so the callback never receives an empty frame.
if (true) continue;
 };
_buff = new byte[_nbytefifo];
;
{
final int step10 = 1;
final int limit10 = (int) (_buff.length-1);
for (_j = (int) (0) ; (step10 > 0 && _j <= limit10) || (step10 < 0 && _j >= limit10); _j = ((int)(0 + _j + step10))  ) {
_buff[_j] = _fifobuf[_ir];
_ir = (int) (_ir+1);
// The mask wraps the index from 1023 back to 0, which works only because the ring length is a
// power of two.
_ir = anywheresoftware.b4a.keywords.Common.Bit.And(_ir,_fifobuf.length-1);
 }
};
// The frame is complete, so the receive timeout is cancelled. A byte later in the same chunk
// re-arms it.
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_event)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,_event,(Object)(_buff));
 };
 }else {
_fifobuf[_iw] = _buffer[_i];
_iw = (int) (_iw+1);
// When the write index wraps onto the read index, the ring holds 1024 unread bytes and is marked
// full.
_iw = anywheresoftware.b4a.keywords.Common.Bit.And(_iw,_fifobuf.length-1);
if (_iw==_ir) { 
_fifofull = anywheresoftware.b4a.keywords.Common.True;};
// receive timeout: Timer1 discards an incomplete frame
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 }
};
return "";
}
public static String  _ble_connected(anywheresoftware.b4a.objects.collections.List _serv) throws Exception{
BleManager2 _manager = null;
int _i = 0;
_manager = new BleManager2();
// The manager that raised the event is found by its position in _managerlist. When none matches,
// _i ends equal to the list size and the update is skipped.
_manager = (BleManager2)(anywheresoftware.b4a.keywords.Common.Sender(processBA));
{
final int step2 = 1;
final int limit2 = (int) (_managerlist.getSize()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))  ) {
if (_manager.equals((BleManager2)(_managerlist.Get(_i)))) { 
if (true) break;};
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("55767181","BLE_Connected: "+BA.NumberToString(_i)+" (ManagerList.size: "+BA.NumberToString(_managerlist.getSize())+")",0);
if (_i<_managerlist.getSize()) { 
if (BA.ObjectToBoolean(_bleconnlist.Get(_i))==anywheresoftware.b4a.keywords.Common.False) { 
// Removing the item and inserting at the same index replaces the flag without shifting the other
// devices.
_bleconnlist.RemoveAt(_i);
_bleconnlist.InsertAt(_i,(Object)(anywheresoftware.b4a.keywords.Common.True));
anywheresoftware.b4a.keywords.Common.LogImpl("55767189","BLE_Connected: Added True",0);
try { 
// Turns on notifications for the data characteristic, so that incoming bytes arrive in
// BLE_DataAvailable. A failure is shown as a toast tagged (1).
_manager.SetNotify(_uuid_serv,_uuid_char,anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("(1) "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_ConnChanged")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BLE_ConnChanged",(Object)(_i));
 };
// Only the connection of device 0 finishes the setup: its status 0 is reported as final, and the
// setup timeout stops.
if (_i==0 && _bleconnlist.Get((int) (0)).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
_ble_initstatus = (int) (0);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_CallbackInfo")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_callback,"BLE_CallbackInfo",(Object)(_ble_initstatus),(Object)(anywheresoftware.b4a.keywords.Common.True));
 };
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("55767206","BLE_Connected: Already connected",0);
 };
 };
_ble_status = (int) (2);
return "";
}
public static String  _ble_dataavailable(String _uuid,anywheresoftware.b4a.objects.collections.Map _data) throws Exception{
byte[] _buffer = null;
// Takes only the value of the data characteristic and feeds it through the same framing as the
// classic stream.
_buffer = (byte[])(_data.GetDefault((Object)(_uuid_char),(Object)("")));
_astream_newdata(_buffer);
return "";
}
public static String  _ble_devicefound(String _name,String _macaddress,anywheresoftware.b4a.objects.collections.Map _advertising,double _rssi) throws Exception{
ByteConverter _converter = null;
String _txt = "";
byte[] _buffer = null;
byte[] _b2 = null;
BleManager2 _manager = null;
int _ii = 0;
int _i = 0;
int _imanager = 0;
BleManager2 _manager1 = null;
_converter = new ByteConverter();
_txt = "";
// advertising record 9 holds the device name
_buffer = (byte[])(_advertising.GetDefault((Object)(9),(Object)(new byte[]{0})));
_ii = 0;
{
final int step3 = 1;
final int limit3 = (int) (_buffer.length-1);
// The name ends at the first zero byte or at the end of the record.
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))  ) {
if (_buffer[_i]==0) { 
if (true) break;};
_ii = (int) (_ii+1);
 }
};
if (_ii>0) { 
_b2 = new byte[_ii];
_converter.ArrayCopy(_buffer,(int) (0),_b2,(int) (0),_ii);
_txt = _converter.StringFromBytes(_b2,"UTF8");
 };
if (_txt.equals("")) { 
if (true) return "";};
// Devices whose name does not begin with _ble_token are ignored. For example, with the token
// "ABC", "ABC12" is kept and "XY" is not.
if (_txt.startsWith(_ble_token)==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_manager = new BleManager2();
_manager = (BleManager2)(anywheresoftware.b4a.keywords.Common.Sender(processBA));
{
final int step24 = 1;
final int limit24 = (int) (_managerlist.getSize()-1);
for (_imanager = (int) (0) ; (step24 > 0 && _imanager <= limit24) || (step24 < 0 && _imanager >= limit24); _imanager = ((int)(0 + _imanager + step24))  ) {
if (_manager.equals((BleManager2)(_managerlist.Get(_imanager)))) { 
if (true) break;};
 }
};
{
final int step27 = 1;
final int limit27 = (int) (_bleidlist.getSize()-1);
// When the MAC address is not listed, _i ends equal to the list size, which is the index the new
// device gets.
for (_i = (int) (0) ; (step27 > 0 && _i <= limit27) || (step27 < 0 && _i >= limit27); _i = ((int)(0 + _i + step27))  ) {
if (BA.ObjectToString(_bleidlist.Get(_i)).equals(_macaddress)) { 
if (true) break;};
 }
};
if (_i==_bleidlist.getSize()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("55636146","BLE_DeviceFound: "+BA.NumberToString(_imanager)+" ("+_macaddress+")"+"  (ManagerList.size: "+BA.NumberToString(_managerlist.getSize())+")",0);
anywheresoftware.b4a.keywords.Common.LogImpl("55636147","Il dispositivo non era presente -> lo si aggiunge nella lista",0);
// The three parallel lists grow together, so the new entries share index _i.
_bleidlist.Add((Object)(_macaddress));
_blenamelist.Add((Object)(_txt));
_bleconnlist.Add((Object)(anywheresoftware.b4a.keywords.Common.False));
// Auto-connect uses the spare manager that already sits at index _i. A new spare is appended
// below.
if (_getndevconn()<_ble_autoconn) { 
anywheresoftware.b4a.keywords.Common.LogImpl("55636154","Avviata l'autoconnessione di "+BA.NumberToString(_i)+" (Id: "+_macaddress+")",0);
_connectble(_i);
 };
// A paused callback cannot take the event, so the device number is queued in _blequeuelist.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,_callback)) { 
_blequeuelist.Add((Object)(_i));
 }else {
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_AddDevice")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BLE_AddDevice",(Object)(_i));
 };
 };
// one manager more than known devices, ready for the next one found
_manager1 = new BleManager2();
_manager1.Initialize(processBA,"BLE");
_managerlist.Add((Object)(_manager1));
 }else {
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,_callback)==anywheresoftware.b4a.keywords.Common.False) { 
// For a known device, the signal strength is forwarded only when the reporting manager is the one
// assigned to that device.
if (_i==_imanager) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_RSSI")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_callback,"BLE_RSSI",(Object)(_i),(Object)(_rssi));}
;
 };
 };
 };
return "";
}
public static String  _ble_disconnected() throws Exception{
BleManager2 _manager = null;
int _i = 0;
_manager = new BleManager2();
_manager = (BleManager2)(anywheresoftware.b4a.keywords.Common.Sender(processBA));
{
final int step2 = 1;
final int limit2 = (int) (_managerlist.getSize()-1);
for (_i = (int) (0) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))  ) {
if (_manager.equals((BleManager2)(_managerlist.Get(_i)))) { 
if (true) break;};
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("55701640","BLE_Disconnected: "+BA.NumberToString(_i)+" (ManagerList.size: "+BA.NumberToString(_managerlist.getSize())+")",0);
if (_i<_managerlist.getSize()) { 
// Only a true-to-false change is reported through BLE_ConnChanged; repeated disconnect events are
// only logged.
if (BA.ObjectToBoolean(_bleconnlist.Get(_i))==anywheresoftware.b4a.keywords.Common.True) { 
_bleconnlist.RemoveAt(_i);
_bleconnlist.InsertAt(_i,(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.LogImpl("55701648","BLE_Disconnected: il dispositivo era connesso e adesso e' disconnesso",0);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_ConnChanged")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BLE_ConnChanged",(Object)(_i));
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("55701651","BLE_Disconnected: Already disconnected",0);
 };
 };
// Once no device is connected, a pending _shutdown stops the service here.
if (_getndevconn()==0) { 
_ble_status = (int) (1);
if (_shutdown_pending) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());};
 };
return "";
}
public static String  _ble_statechanged(int _state) throws Exception{
BleManager2 _manager = null;
BleManager2 _manager1 = null;
_manager = new BleManager2();
_manager = (BleManager2)(anywheresoftware.b4a.keywords.Common.Sender(processBA));
anywheresoftware.b4a.keywords.Common.LogImpl("55570563","Stato originale BLE: "+BA.NumberToString(_state),0);
// Maps the adapter state to cases 0, 1 and 2: powered off, powered on and unsupported. Any other
// state only reaches the BLE_StateChanged forwarding below.
switch (BA.switchObjectToInt(_state,BleManager2.STATE_POWERED_OFF,BleManager2.STATE_POWERED_ON,BleManager2.STATE_UNSUPPORTED)) {
case 0:
_ble_status = (int) (0);
_ble_initstatus = (int) (3);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_CallbackInfo")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_callback,"BLE_CallbackInfo",(Object)(_ble_initstatus),(Object)(anywheresoftware.b4a.keywords.Common.True));
 };
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 break;
case 1:
_ble_status = (int) (1);
// Scans with no service filter and with duplicates allowed, so BLE_DeviceFound repeats for listed
// devices and carries fresh RSSI values.
_manager.Scan2((anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.True);
// Reports the scanning step only before any device is known.
if (_bleconnlist.getSize()==0) { 
_ble_initstatus = (int) (4);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_CallbackInfo")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_callback,"BLE_CallbackInfo",(Object)(_ble_initstatus),(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
// Disabling and then enabling Timer2 restarts its countdown from zero.
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 break;
case 2:
_ble_status = (int) (-1);
_ble_initstatus = (int) (2);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_CallbackInfo")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_callback,"BLE_CallbackInfo",(Object)(_ble_initstatus),(Object)(anywheresoftware.b4a.keywords.Common.True));
 };
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 break;
}
;
_manager1 = new BleManager2();
_manager1 = (BleManager2)(_managerlist.Get((int) (0)));
// only the first manager reports the adapter state
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_StateChanged")) { 
if (_manager.equals(_manager1)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BLE_StateChanged",(Object)(_state));}
;};
return "";
}
public static String  _btc_statechanged(int _newstate,int _oldstate) throws Exception{
// The paired-device list is sent only on a transition to on, not on repeated on reports.
if (_newstate==android.bluetooth.BluetoothAdapter.STATE_ON) { 
if (_oldstate!=android.bluetooth.BluetoothAdapter.STATE_ON) { 
_btc_status = (int) (1);
// The adapter is on again, so the paired devices are listed anew.
_initconnect();
 };
 }else {
_btc_status = (int) (0);
 };
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BTC_StateChanged")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BTC_StateChanged",(Object)(_newstate));
 };
return "";
}
public static String  _clearfifo() throws Exception{
// Resetting both indexes to 0 empties the ring and discards any partial frame.
_iw = (int) (0);
_ir = (int) (0);
_fifofull = anywheresoftware.b4a.keywords.Common.False;
_nbytefifo = (int) (0);
return "";
}
public static String  _connect(String _mac) throws Exception{
// The result of this connect, like Connect3 and ConnectInsecure below, arrives later in
// Serial1_Connected.
_serial1.Connect(processBA,_mac);
return "";
}
public static String  _connect3(String _mac) throws Exception{
// Connects on channel 1, given explicitly.
_serial1.Connect3(processBA,_mac,(int) (1));
return "";
}
public static String  _connectble(int _id) throws Exception{
BleManager2 _manager = null;
String _mac = "";
_manager = new BleManager2();
// _id indexes the parallel lists and must already be listed. A device that is already connected is
// left alone.
if (BA.ObjectToBoolean(_bleconnlist.Get(_id))==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("55898248","!!! dispositivo gia' connesso !!!",0);
if (true) return "";
 };
_mac = BA.ObjectToString(_bleidlist.Get(_id));
_manager = (BleManager2)(_managerlist.Get(_id));
try { 
// Connects without automatic reconnection. The outcome arrives later in BLE_Connected or
// BLE_Disconnected.
_manager.Connect2(_mac,anywheresoftware.b4a.keywords.Common.False);
// Reports step 5 as not final and restarts Timer2, so that a connection that never completes is
// reported as final after _ble_timeout.
_ble_initstatus = (int) (5);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_CallbackInfo")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_callback,"BLE_CallbackInfo",(Object)(_ble_initstatus),(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
// A failure to start the connection is shown as a toast tagged (2).
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("(2) "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _connectinsecure(String _mac) throws Exception{
_serial1.ConnectInsecure(processBA,_bt,_mac,(int) (1));
return "";
}
public static String  _disconnectble(int _id) throws Exception{
BleManager2 _manager = null;
int _i = 0;
_manager = new BleManager2();
// a negative id disconnects every connected device
if (_id<0) { 
{
final int step3 = 1;
final int limit3 = (int) (_bleconnlist.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))  ) {
if (BA.ObjectToBoolean(_bleconnlist.Get(_i))==anywheresoftware.b4a.keywords.Common.True) { 
_manager = (BleManager2)(_managerlist.Get(_i));
_manager.Disconnect();
 };
 }
};
 }else {
// Only the disconnect request is sent here; the flag changes later in BLE_Disconnected.
_manager = (BleManager2)(_managerlist.Get(_id));
_manager.Disconnect();
 };
return "";
}
public static int  _getnbytefifo() throws Exception{
return _nbytefifo;
}
/**
 * Counts the devices whose flag in _bleconnlist is True.
 */
public static int  _getndevconn() throws Exception{
int _i = 0;
int _n = 0;
_i = 0;
_n = (int) (0);
{
final int step3 = 1;
final int limit3 = (int) (_bleconnlist.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))  ) {
if (BA.ObjectToBoolean(_bleconnlist.Get(_i))==anywheresoftware.b4a.keywords.Common.True) { 
_n = (int) (_n+1);};
 }
};
return _n;
}
public static String  _init_ble_var() throws Exception{
int _id = 0;
BleManager2 _manager = null;
// The device lists are emptied, every scanning manager is stopped, and a single new manager at
// index 0 is left as the spare.
_bleidlist.Clear();
_blenamelist.Clear();
_blequeuelist.Clear();
_bleconnlist.Clear();
_ble_status = (int) (0);
_shutdown_pending = anywheresoftware.b4a.keywords.Common.False;
_id = 0;
_manager = new BleManager2();
{
final int step5 = 1;
final int limit5 = (int) (_managerlist.getSize()-1);
for (_id = (int) (0) ; (step5 > 0 && _id <= limit5) || (step5 < 0 && _id >= limit5); _id = ((int)(0 + _id + step5))  ) {
_manager = (BleManager2)(_managerlist.Get(_id));
_manager.StopScan();
 }
};
_managerlist.Clear();
_manager = new BleManager2();
_manager.Initialize(processBA,"BLE");
_managerlist.Add((Object)(_manager));
return "";
}
public static String  _initconnect() throws Exception{
anywheresoftware.b4a.objects.collections.Map _pd = null;
_pd = new anywheresoftware.b4a.objects.collections.Map();
// The callback receives the map of paired devices returned by GetPairedDevices.
_pd = _serial1.GetPairedDevices();
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BTC_DevicesPaired")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BTC_DevicesPaired",(Object)(_pd));
 };
return "";
}
public static String  _initialize(Object _obj,int _ble_autoconn2) throws Exception{
String _txt = "";
BleManager2 _manager1 = null;
_callback = _obj;
// 0 = classic Bluetooth; n > 0 = BLE with up to n-1 automatic connections
if (_ble_autoconn2==0) { 
_ble_mode = anywheresoftware.b4a.keywords.Common.False;
 }else {
_ble_mode = anywheresoftware.b4a.keywords.Common.True;
// For example, a value of 3 allows up to 2 automatic connections.
_ble_autoconn = (int) (_ble_autoconn2-1);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"Ext_ReadString")) { 
// Ext_ReadString(1) supplies the name token and Ext_ReadString(2) the setup timeout in
// milliseconds. Text that is not a number gives 10000.
_ble_token = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"Ext_ReadString",(Object)(1)));
_txt = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"Ext_ReadString",(Object)(2)));
if (anywheresoftware.b4a.keywords.Common.IsNumber(_txt)) { 
_ble_timeout = (long) (Double.parseDouble(_txt));}
else {
_ble_timeout = (long) (10000);}
;
_timer2.setInterval(_ble_timeout);
 };
 };
if (_ble_mode) { 
// The lists are created on the first BLE initialize; later calls only reset them through
// _init_ble_var.
if (_bleidlist.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_bleidlist.Initialize();
_blenamelist.Initialize();
_blequeuelist.Initialize();
_bleconnlist.Initialize();
_managerlist.Initialize();
_manager1 = new BleManager2();
_manager1.Initialize(processBA,"BLE");
_managerlist.Add((Object)(_manager1));
 }else {
_init_ble_var();
 };
// From here Timer2 limits how long the setup may take before BLE_CallbackInfo reports step 1 as
// final.
_ble_initstatus = (int) (1);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_serial1.Initialize("Serial1");
// Adapter state changes arrive in BTC_StateChanged.
_bt.Initialize(processBA,"BTC");
// remembered so that the adapter state can be restored on destroy
_blueenstate_old = _bt.IsEnabled();
if (_bt.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
_btc_status = (int) (0);
// If enabling fails, the service stops. If it succeeds, BTC_StateChanged later lists the paired
// devices.
if (_bt.Enable()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error enabling Bluetooth adapter"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Enabling Bluetooth adapter..."),anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
_btc_status = (int) (1);
_initconnect();
 };
 };
return "";
}
public static String  _process_globals() throws Exception{
_event = "BlueRX_Completed";
_event2 = "BTC_Error";
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
// The callback defaults to the module named Main until _initialize replaces it.
_callback = (Object)("Main");
// The size must stay a power of two, because the ring indexes wrap by masking with length minus
// one.
_fifobuf = new byte[(int) (1024*1)];
;
_ir = (int) (0);
_iw = (int) (0);
_fifofull = anywheresoftware.b4a.keywords.Common.False;
_ctrlrx = (int) (0);
_timer1 = new anywheresoftware.b4a.objects.Timer();
_timer2 = new anywheresoftware.b4a.objects.Timer();
_nbytefifo = (int) (0);
_shutdown_pending = anywheresoftware.b4a.keywords.Common.False;
_rx_noreply_mode = (int) (2048);
_bt = new Serial.BluetoothAdmin();
_serial1 = new anywheresoftware.b4a.objects.Serial();
_blueerr = (int) (0);
_ble_mode = anywheresoftware.b4a.keywords.Common.False;
_btc_status = (int) (0);
_ble_status = (int) (0);
_blueenstate_old = anywheresoftware.b4a.keywords.Common.False;
_ble_token = "";
_ble_timeout = (long) (0);
_ble_autoconn = (int) (0);
_ble_initstatus = (int) (0);
_managerlist = new anywheresoftware.b4a.objects.collections.List();
_bleidlist = new anywheresoftware.b4a.objects.collections.List();
_blenamelist = new anywheresoftware.b4a.objects.collections.List();
_blequeuelist = new anywheresoftware.b4a.objects.collections.List();
_bleconnlist = new anywheresoftware.b4a.objects.collections.List();
_uuid_serv = "0000ffe0-0000-1000-8000-00805f9b34fb";
_uuid_char = "0000ffe1-0000-1000-8000-00805f9b34fb";
_idevice_com = (int) (0);
return "";
}
public static String  _send(byte[] _buffer,int _nodata) throws Exception{
// The terminator for the reply is set before writing, so bytes that arrive afterwards are framed
// with it.
_ctrlrx = _nodata;
if (_buffer.length>0) { 
if (_ble_mode==anywheresoftware.b4a.keywords.Common.False) { 
// In classic mode, data goes out through the AsyncStreams created in _serial1_connected.
_astream.Write(_buffer);
 }else {
try { 
((BleManager2)(_managerlist.Get(_idevice_com))).WriteData(_uuid_serv,_uuid_char,_buffer);
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("(4) "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
 };
 }else {
// An empty buffer sends nothing; passing it through _astream_newdata only stops the receive
// timeout.
_astream_newdata(_buffer);
 };
return "";
}
public static String  _send2(byte[] _buffer,int _idev) throws Exception{
try { 
((BleManager2)(_managerlist.Get(_idev))).WriteData(_uuid_serv,_uuid_char,_buffer);
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("(3) "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _serial1_connected(boolean _b) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("55439489","BlueFound: "+BA.ObjectToString(_b),0);
if (_b==anywheresoftware.b4a.keywords.Common.True) { 
// The event prefix AStream routes incoming data and errors to _astream_newdata and _astream_error.
_astream.Initialize(processBA,_serial1.getInputStream(),_serial1.getOutputStream(),"AStream");
_btc_status = (int) (2);
 };
// The callback is told about failures as well as successes.
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BTC_Connected")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BTC_Connected",(Object)(_b));
 };
return "";
}
public static String  _service_create() throws Exception{
// The guards keep the timers from being re-initialized, since their static fields outlive a
// destroyed service. The defaults are a 500 ms receive timeout and a 10000 ms setup timeout.
if (_timer1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_timer1.Initialize(processBA,"Timer1",(long) (500));};
if (_timer2.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_timer2.Initialize(processBA,"Timer2",(long) (10000));};
return "";
}
public static String  _service_destroy() throws Exception{
if (_ble_mode) { 
_ble_status = (int) (0);
_shutdown_pending = anywheresoftware.b4a.keywords.Common.False;
 }else {
// In classic mode the serial link closes and the adapter returns to the state _initialize found.
_btc_status = (int) (0);
_serial1.Disconnect();
// restore the adapter state found at start
if (_blueenstate_old==anywheresoftware.b4a.keywords.Common.False) { 
_bt.Disable();};
 };
_blueerr = (int) (0);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _settimeout(int _tim) throws Exception{
// The timer is stopped here; the new interval counts from the next received byte.
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer1.setInterval(_tim);
return "";
}
public static String  _shutdown() throws Exception{
// While BLE devices are connected, the stop is deferred: each disconnect arrives in
// BLE_Disconnected, and the last one stops the service.
if (_getndevconn()>0) { 
_shutdown_pending = anywheresoftware.b4a.keywords.Common.True;
_disconnectble((int) (-1));
 }else {
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
 };
return "";
}
public static String  _timer1_tick() throws Exception{
// Timer1 works one-shot: it is disabled on the first tick and re-armed by each stored byte.
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// incomplete frame: discard the receive buffer
_clearfifo();
return "";
}
public static String  _timer2_tick() throws Exception{
// Timer2 also fires only once per arming.
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The current setup step is reported as final. For example, after _connectble the step is still 5
// if no device connects within _ble_timeout.
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_CallbackInfo")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_callback,"BLE_CallbackInfo",(Object)(_ble_initstatus),(Object)(anywheresoftware.b4a.keywords.Common.True));
 };
return "";
}
}
