/*
 * Runs an Android service that turns accelerometer and magnetometer readings into a smoothed tilt
 * angle and a smoothed compass azimuth, all kept in static fields. onCreate builds the shared
 * processBA once per process and raises service_create, which is handled by _service_create and
 * registers the PA and PM sensor listeners. onStartCommand and handleStart then raise
 * service_start. Each accelerometer sample goes through _pa_sensorchanged into the tilt moving
 * average and sets _accready. Only the next magnetometer sample after that runs _pm_sensorchanged,
 * which derives a heading and feeds its sine and cosine into a second moving average that
 * _getazimuth turns back into degrees.
 */
package com.lansalin.solartester;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class compass extends Service {

	/**
	 * Forwards any broadcast to this service, attaching the received intent as the
	 * b4a_internal_intent extra; a null intent starts the service without the extra.
	 */
	public static class compass_BR extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (compass) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, compass.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver  (context, in, false, BA.class);
        }

    }

	@Override
	public void onCreate() {
		super.onCreate();
		// _service_start reads mostCurrent to reach this instance's ServiceHelper, so it must be
		// set before any start event is raised.
		mostCurrent = this;
        // processBA is static, so this block runs only for the first service instance in the
        // process; later creations reuse it.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.lansalin.solartester", "com.lansalin.solartester.compass");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Reflectively calls initializeProcessGlobals on the package's main class; any
                // failure is rethrown unchecked and aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Each instance gets a fresh ServiceHelper, and processBA.service is repointed at this
        // instance even when processBA was reused.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.solartester.compass", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // When this check is false nothing is raised here; onStartCommand has a separate path that
        // raises service_create right before handleStart when its own check fails.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
				
		}
		else {
		    processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (compass) Create ***");
		    processBA.raiseEvent(null, "service_create");
		}
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// This legacy start callback delegates to onStartCommand with zero flags and startId.
		onStartCommand(intent, 0, 0);
    }
    @Override
   	public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
   		// If StarterHelper.onStartCommand returns true, the start is left to it with this
   		// runnable; otherwise the queued runnable raises service_create, then service_start, then
   		// removes its wait.
   		if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                handleStart(intent);
            }
        })) {
   			;
   		}
   		else {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (compass) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
   		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means the system does not recreate the service after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (compass) Start **");
        // The service_start handler is looked up by name. If there is none, nothing is raised; if
        // it takes parameters, it receives the intent as wrapped by handleStartIntent.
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
        BA.LogInfo("** Service (compass) Timeout **");
        // The timed-out startId reaches the service_timeout event inside a Map under the key
        // StartId.
        anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
        m.Initialize();
        m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (compass) Destroy **");
		// service_destroy is raised first, so its handler stops both sensor listeners while this
		// instance is still registered as processBA.service.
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
static compass mostCurrent;
/**
 * Shared by every instance in the process and passed to StartListening, so sensor callbacks are
 * tied to it.
 */
public static BA processBA;
private ServiceHelper _service;
public static Class<?> getObject() {
		return compass.class;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public com.lansalin.solartester.main _main = null;
public com.lansalin.solartester.ss02bcalib _ss02bcalib = null;
public com.lansalin.solartester.bluecom _bluecom = null;
public com.lansalin.solartester.starter _starter = null;
public com.lansalin.solartester.common _common = null;
public com.lansalin.solartester.fileviewer _fileviewer = null;
public com.lansalin.solartester.fsysviewer _fsysviewer = null;
public com.lansalin.solartester.info _info = null;
public com.lansalin.solartester.shadingcamera _shadingcamera = null;
public static anywheresoftware.b4a.phone.Phone.PhoneSensors _pa = null;
/**
 * Holds the latest raw accelerometer x, y, z values; written by _pa_sensorchanged and read by
 * _pm_sensorchanged as the gravity direction.
 */
public static float[] _racc = null;
/**
 * Acts as a handshake: set by each accelerometer sample and cleared by the magnetometer handler
 * that consumes it.
 */
public static boolean _accready = false;
/**
 * When true, the next _averagetilt call fills the whole buffer with its sample instead of
 * averaging.
 */
public static boolean _flag_tiltinitaverage = false;
/**
 * Sets the tilt window length (8 at startup); changing it makes _averagetilt reallocate and refill
 * the buffer.
 */
public static int _tiltnaverage = 0;
public static float[] _tiltarr = null;
public static int _itiltarr = 0;
/**
 * Holds the averaged tilt in radians; _tilt below is that value in degrees, offset and clamped.
 */
public static float _rtilt = 0f;
public static float _tilt = 0f;
public static float _tiltofs = 0f;
public static float _tiltmax = 0f;
public static float _tiltmin = 0f;
public static boolean _flag_acc = false;
public static anywheresoftware.b4a.phone.Phone.PhoneSensors _pm = null;
public static float[] _rmag = null;
public static boolean _flag_azinitaverage = false;
public static int _aznaverage = 0;
/**
 * Circular buffers of heading sines and cosines, indexed by _iazarr; their means go to _sinazimuth
 * and _cosazimuth.
 */
public static double[] _sinazarr = null;
public static double[] _cosazarr = null;
public static int _iazarr = 0;
public static double _sinazimuth = 0;
public static double _cosazimuth = 0;
public static boolean _flag_mag = false;
public static int _azaccuracy = 0;
/**
 * Scratch state for _pm_sensorchanged: the vector norms and the unit gravity, field, east and
 * north vectors of the last processed sample.
 */
public static float _m_norm_gravity = 0f;
public static float[] _m_normgravityvector = null;
public static float _m_norm_magfield = 0f;
public static float[] _m_normmagfieldvalues = null;
public static float[] _m_normeastvector = null;
public static float[] _m_normnorthvector = null;
// media mobile di seno e coseno dell'azimuth su un buffer circolare
public static String _averagesincos(double _sinn,double _coss) throws Exception{
// A changed window length reallocates both buffers and forces a refill, so the first sample after
// a resize is returned exactly.
if (_aznaverage!=_sinazarr.length) { 
_sinazarr = new double[_aznaverage];
_cosazarr = new double[_aznaverage];
_flag_azinitaverage = Common.True;
 };
// Initialization copies the sample into every slot so the average starts at that value rather than
// being pulled toward zero.
if (_flag_azinitaverage==Common.True) { 
{
final int step14 = 1;
final int limit14 = (int) (_sinazarr.length-1);
for (int _i = (int) (0) ; (step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14); _i = ((int)(0 + _i + step14)) ) {
_sinazarr[_i] = _sinn;
_cosazarr[_i] = _coss;
 }
};
_iazarr = (int) (0);
_sinazimuth = _sinn;
_cosazimuth = _coss;
_flag_azinitaverage = Common.False;
 }else {
// Overwrites the oldest slot, advances the index with wrap-around, then re-sums the whole buffer;
// with window 20 and index 19, slot 19 is written and the index wraps to 0.
_sinazarr[_iazarr] = _sinn;
_cosazarr[_iazarr] = _coss;
_iazarr = (int) (_iazarr+1);
if (_iazarr>=_sinazarr.length) { 
_iazarr = (int) (0);};
double _sumsinazarr = 0;
double _sumcosazarr = 0;
{
final int step30 = 1;
final int limit30 = (int) (_sinazarr.length-1);
for (int _i = (int) (0) ; (step30 > 0 && _i <= limit30) || (step30 < 0 && _i >= limit30); _i = ((int)(0 + _i + step30)) ) {
_sumsinazarr = _sumsinazarr+_sinazarr[_i];
_sumcosazarr = _sumcosazarr+_cosazarr[_i];
 }
};
// Averaging sine and cosine avoids the wrap at 0/360: samples at 359° and 1° give a mean cosine
// near 1 and a mean sine near 0, which is 0°, not 180°.
_sinazimuth = _sumsinazarr/(double)_sinazarr.length;
_cosazimuth = _sumcosazarr/(double)_cosazarr.length;
 };
return "";
}
// media mobile del tilt su un buffer circolare
public static String  _averagetilt(float _tiltt) throws Exception{
// Uses the same circular-buffer scheme as _averagesincos, on a single float series, leaving the
// result in _rtilt as radians.
if (_tiltnaverage!=_tiltarr.length) { 
_tiltarr = new float[_tiltnaverage];
_flag_tiltinitaverage = Common.True;
 };
if (_flag_tiltinitaverage==Common.True) { 
{
final int step6 = 1;
final int limit6 = (int) (_tiltarr.length-1);
for (int _i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
_tiltarr[_i] = _tiltt;
 }
};
_itiltarr = (int) (0);
_rtilt = _tiltt;
_flag_tiltinitaverage = Common.False;
 }else {
_tiltarr[_itiltarr] = _tiltt;
_itiltarr = (int) (_itiltarr+1);
if (_itiltarr>=_tiltarr.length) { 
_itiltarr = (int) (0);};
float _sumtiltarr = 0f;
{
final int step22 = 1;
final int limit22 = (int) (_tiltarr.length-1);
for (int _i = (int) (0) ; (step22 > 0 && _i <= limit22) || (step22 < 0 && _i >= limit22); _i = ((int)(0 + _i + step22)) ) {
_sumtiltarr = (float) (_sumtiltarr+_tiltarr[_i]);
 }
};
_rtilt = (float) (_sumtiltarr/(double)_tiltarr.length);
 };
return "";
}
// restituisce l'azimuth in gradi (0..360)
public static float  _getazimuth() throws Exception{
double _result = 0;
_result = 0;
// con seno piccolo usa ASin, altrimenti ACos
if (Common.Abs(_sinazimuth)<0.71) { 
// Below |sin| 0.71 (about 45°) asin is used, and a negative cosine moves the angle to the far
// side: sin 0.5 and cos -0.87 give asin 0.524, then π − 0.524 = 2.618 rad, which is 150°.
_result = Common.ASin(_sinazimuth);
if (_cosazimuth<0) { 
if (_result>0) { 
_result = Common.cPI-_result;
 }else {
_result = -Common.cPI-_result;
 };
 };
 }else {
// Otherwise acos gives 0..π and the sign of the sine picks the half: sin -0.9 and cos 0.44 give
// acos 1.12, negated to -1.12 rad.
_result = Common.ACos(_cosazimuth);
if (_sinazimuth<0) { 
_result = -_result;};
 };
double _deg = _result*180/Common.cPI;
// Negative degrees wrap by +360, so -64° becomes 296° and the result lies in 0..360.
if (_deg<0) { 
_deg = _deg+360;};
return (float) (_deg);
}
/**
 * Calls SensorManager statically through JavaObject: getRotationMatrixFromVector fills the
 * 16-element matrix from the rotation vector, then getOrientation writes azimuth, pitch and roll
 * in radians into the 3-element result.
 */
public static float[] _getorientationfromvector(float[] _rvector) throws Exception{
anywheresoftware.b4j.object.JavaObject _sm = null;
float[] _r = null;
float[] _result = null;
_sm = new anywheresoftware.b4j.object.JavaObject();
_r = new float[(int) (16)];
_result = new float[(int) (3)];
_sm.InitializeStatic("android.hardware.SensorManager");
_sm.RunMethod("getRotationMatrixFromVector",new Object[]{(Object)(_r),(Object)(_rvector)});
_sm.InitializeStatic("android.hardware.SensorManager");
_sm.RunMethod("getOrientation",new Object[]{(Object)(_r),(Object)(_result)});
return _result;
}
public static String  _pa_sensorchanged(float[] _values) throws Exception{
float _tiltrad = 0f;
// The values are copied into _racc because _pm_sensorchanged later reuses them as the gravity
// vector.
_racc[(int) (0)] = _values[(int) (0)];
_racc[(int) (1)] = _values[(int) (1)];
_racc[(int) (2)] = _values[(int) (2)];
// inclinazione in radianti dai dati dell'accelerometro
_tiltrad = (float) (Common.ATan(_racc[(int) (1)]/(double)Common.Sqrt(Common.Power(_racc[(int) (0)],2)+Common.Power(_racc[(int) (2)],2))));
// atan of y over the x-z magnitude lies in -π/2..π/2; a negative z mirrors it past ±π/2. For
// example, y=5, x=0, z=-8.66 gives atan 0.524, then π − 0.524 = 2.618 rad.
if (_racc[(int) (2)]<0) { 
if (_tiltrad>0) { 
_tiltrad = (float) (Common.cPI-_tiltrad);
 }else {
_tiltrad = (float) (-Common.cPI-_tiltrad);
 };
 };
_averagetilt(_tiltrad);
// Converts the averaged radians to degrees and adds _tiltofs, clamped to _tiltmin.._tiltmax (±180
// at startup); 2.618 rad with offset 0 gives 150°.
_tilt = (float) (_rtilt*180f/Common.cPI+_tiltofs);
if (_tilt>_tiltmax) { 
_tilt = _tiltmax;};
if (_tilt<_tiltmin) { 
_tilt = _tiltmin;};
// PM_SensorChanged elabora solo dopo un nuovo campione dell'accelerometro
_accready = Common.True;
return "";
}
public static String  _pm_sensorchanged(float[] _values) throws Exception{
float _norme = 0f;
float _normn = 0f;
float _azval = 0f;
int _i = 0;
// Clearing the flag pairs each accelerometer sample with at most one magnetometer sample;
// magnetometer readings arriving before a new accelerometer sample are dropped.
if (_accready==Common.True) { 
_accready = Common.False;
_azaccuracy = _pm.getAccuracy();
_rmag[(int) (0)] = _values[(int) (0)];
_rmag[(int) (1)] = _values[(int) (1)];
_rmag[(int) (2)] = _values[(int) (2)];
// Gravity and field are scaled to unit length so the cross product and dot product below depend
// only on directions.
_m_norm_gravity = (float) (Common.Sqrt(Common.Power(_racc[(int) (0)],2)+Common.Power(_racc[(int) (1)],2)+Common.Power(_racc[(int) (2)],2)));
{
final int step21 = 1;
final int limit21 = (int) (2);
for (_i = (int) (0) ; (step21 > 0 && _i <= limit21) || (step21 < 0 && _i >= limit21); _i = ((int)(0 + _i + step21)) ) {
_m_normgravityvector[_i] = (float) (_racc[_i]/(double)_m_norm_gravity);
 }
};
_m_norm_magfield = (float) (Common.Sqrt(Common.Power(_rmag[(int) (0)],2)+Common.Power(_rmag[(int) (1)],2)+Common.Power(_rmag[(int) (2)],2)));
{
final int step27 = 1;
final int limit27 = (int) (2);
for (_i = (int) (0) ; (step27 > 0 && _i <= limit27) || (step27 < 0 && _i >= limit27); _i = ((int)(0 + _i + step27)) ) {
_m_normmagfieldvalues[_i] = (float) (_rmag[_i]/(double)_m_norm_magfield);
 }
};
// Est = campo magnetico x gravita'
float[] _east = new float[(int) (3)];
_norme = 0f;
_normn = 0f;
_east[(int) (0)] = (float) (_m_normmagfieldvalues[(int) (1)]*_m_normgravityvector[(int) (2)]-_m_normmagfieldvalues[(int) (2)]*_m_normgravityvector[(int) (1)]);
_east[(int) (1)] = (float) (_m_normmagfieldvalues[(int) (2)]*_m_normgravityvector[(int) (0)]-_m_normmagfieldvalues[(int) (0)]*_m_normgravityvector[(int) (2)]);
_east[(int) (2)] = (float) (_m_normmagfieldvalues[(int) (0)]*_m_normgravityvector[(int) (1)]-_m_normmagfieldvalues[(int) (1)]*_m_normgravityvector[(int) (0)]);
_norme = (float) (Common.Sqrt(_east[(int) (0)]*_east[(int) (0)]+_east[(int) (1)]*_east[(int) (1)]+_east[(int) (2)]*_east[(int) (2)]));
if (_m_norm_gravity*_m_norm_magfield*_norme<0.1) { 
Common.LogImpl("56881315","m_OrientationOK=false",0);
 }else {
_m_normeastvector[(int) (0)] = (float) (_east[(int) (0)]/(double)_norme);
_m_normeastvector[(int) (1)] = (float) (_east[(int) (1)]/(double)_norme);
_m_normeastvector[(int) (2)] = (float) (_east[(int) (2)]/(double)_norme);
// Nord = componente del campo magnetico ortogonale alla gravita'
float _ns = 0f;
// _ns is the dot product of the unit vectors, the part of the field along gravity that is removed
// before normalizing to north.
_ns = (float) (_m_normgravityvector[(int) (0)]*_m_normmagfieldvalues[(int) (0)]+_m_normgravityvector[(int) (1)]*_m_normmagfieldvalues[(int) (1)]+_m_normgravityvector[(int) (2)]*_m_normmagfieldvalues[(int) (2)]);
_normn = (float) (Common.Sqrt((_m_normmagfieldvalues[(int) (0)]-_m_normgravityvector[(int) (0)]*_ns)*(_m_normmagfieldvalues[(int) (0)]-_m_normgravityvector[(int) (0)]*_ns)+(_m_normmagfieldvalues[(int) (1)]-_m_normgravityvector[(int) (1)]*_ns)*(_m_normmagfieldvalues[(int) (1)]-_m_normgravityvector[(int) (1)]*_ns)+(_m_normmagfieldvalues[(int) (2)]-_m_normgravityvector[(int) (2)]*_ns)*(_m_normmagfieldvalues[(int) (2)]-_m_normgravityvector[(int) (2)]*_ns)));
_m_normnorthvector[(int) (0)] = (float) ((_m_normmagfieldvalues[(int) (0)]-_m_normgravityvector[(int) (0)]*_ns)/(double)_normn);
_m_normnorthvector[(int) (1)] = (float) ((_m_normmagfieldvalues[(int) (1)]-_m_normgravityvector[(int) (1)]*_ns)/(double)_normn);
_m_normnorthvector[(int) (2)] = (float) ((_m_normmagfieldvalues[(int) (2)]-_m_normgravityvector[(int) (2)]*_ns)/(double)_normn);
_azval = (float) (0);
// Only when both atan2 arguments are zero is the angle undefined; _azval then stays 0.
if ((_m_normeastvector[(int) (1)]-_m_normnorthvector[(int) (0)])!=0 || (_m_normeastvector[(int) (0)]+_m_normnorthvector[(int) (1)])!=0) { 
// Worked case: with E=(1,0,0) and N=(0,1,0), atan2(0, 2) = 0; with E=(0,-1,0) and N=(1,0,0),
// atan2(-2, 0) = -π/2.
_azval = (float) (Common.ATan2(_m_normeastvector[(int) (1)]-_m_normnorthvector[(int) (0)],_m_normeastvector[(int) (0)]+_m_normnorthvector[(int) (1)]));
 };
// Sine and cosine are averaged rather than the angle; _getazimuth reads the result.
_averagesincos(Common.Sin(_azval),Common.Cos(_azval));
 };
 };
return "";
}
public static String  _pmr_sensorchanged(float[] _values) throws Exception{
float[] _orienta = null;
_orienta = _getorientationfromvector(_values);
// Index 0 of the orientation (azimuth, in radians) feeds the same sine/cosine average as the
// magnetometer path.
_averagesincos(Common.Sin(_orienta[(int) (0)]),Common.Cos(_orienta[(int) (0)]));
return "";
}
/**
 * Resets all sensor state to startup values: windows of 8 tilt and 20 azimuth samples, tilt limits
 * of ±180° and zero offset.
 */
public static String  _process_globals() throws Exception{
_pa = new anywheresoftware.b4a.phone.Phone.PhoneSensors();
_racc = new float[(int) (3)];
_accready = Common.False;
_flag_tiltinitaverage = Common.False;
_tiltnaverage = (int) (8);
_tiltarr = new float[_tiltnaverage];
_itiltarr = 0;
_rtilt = 0f;
_tilt = 0f;
_tiltofs = 0f;
_tiltmax = 180;
_tiltmin = -180;
_flag_acc = Common.False;
_pm = new anywheresoftware.b4a.phone.Phone.PhoneSensors();
_rmag = new float[(int) (3)];
_flag_azinitaverage = Common.False;
_aznaverage = (int) (20);
_sinazarr = new double[_aznaverage];
_cosazarr = new double[_aznaverage];
_iazarr = 0;
_sinazimuth = 0;
_cosazimuth = 0;
_flag_mag = Common.False;
_azaccuracy = (int) (0);
_m_norm_gravity = (float) (0);
_m_normgravityvector = new float[(int) (3)];
_m_norm_magfield = (float) (0);
_m_normmagfieldvalues = new float[(int) (3)];
_m_normeastvector = new float[(int) (3)];
_m_normnorthvector = new float[(int) (3)];
return "";
}
public static String  _service_create() throws Exception{
// Both sensors are opened with rate code 1 and listen under the prefixes PA and PM, matching the
// _pa_sensorchanged and _pm_sensorchanged handlers.
_pa.Initialize2(_pa.TYPE_ACCELEROMETER,(int) (1));
_pm.Initialize2(_pm.TYPE_MAGNETIC_FIELD,(int) (1));
_flag_acc = _pa.StartListening(processBA,"PA");
_flag_mag = _pm.StartListening(processBA,"PM");
// A failed StartListening only logs; the service keeps running and that sensor's fields stay
// unchanged.
if (_flag_acc==Common.False) { 
Common.LogImpl("56619158","Accelerometro non riconosciuto!",0);
 };
if (_flag_mag==Common.False) { 
Common.LogImpl("56619159","Sensore magnetico non riconosciuto!",0);
 };
// Forces both averages to refill from their first sample instead of blending with the zeros set in
// _process_globals.
_flag_tiltinitaverage = Common.True;
_flag_azinitaverage = Common.True;
return "";
}
public static String  _service_destroy() throws Exception{
_pm.StopListening(processBA);
_pa.StopListening(processBA);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Reaches this instance's ServiceHelper through mostCurrent, which onCreate set, to stop automatic
// foreground mode on each start.
mostCurrent._service.StopAutomaticForeground();
return "";
}
}
