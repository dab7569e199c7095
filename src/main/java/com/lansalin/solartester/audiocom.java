/*
 * Drives a two-way serial link over audio. One thread keeps streaming an interleaved stereo
 * buffer: one channel carries a full-scale square-wave carrier, and the other carries idle levels
 * or frames coded as start bit, 8 data bits least significant first, and stop bit. A second thread
 * reads recorded input and decodes frames from zero-crossing timing. Callers run _initialize,
 * start the threads with _open, queue a frame with _sendtxdata and stop with _close. The threads
 * and callers share only public fields: _flag_tx hands a frame to the player, which sets _flag_rx
 * to arm the decoder. The decoder ends a reception by filling _bufrx and _irx and can raise the
 * event named in _eventname on _module.
 */
package com.lansalin.solartester;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;

import com.stevel05.audiotrack.AudioTracker;

public class audiocom extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Reflection table of subs, filled by the first instance's loadHtSubs and reused by later
     * instances through the static field.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs; 
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.solartester.audiocom");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.lansalin.solartester.audiocom.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
	}

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _module = null;
public String _eventname = "";
public anywheresoftware.b4a.agraham.threading.Threading _play = null;
public anywheresoftware.b4a.agraham.threading.Threading _listen = null;
public boolean _playon = false;
public boolean _listenon = false;
public com.stevel05.audiotrack.AudioTracker _at = null;
public stevel05.audiorecord.AudioRecording _ar = null;
public int _buffersize = 0;
public int _buffersizeat = 0;
public int _buffersizear = 0;
public int _buffersizereadar = 0;
/**
 * Carrier channel source, half of _buffersize entries, rebuilt by _initbufferaudiotx.
 */
public short[] _buftxcarrier = null;
/**
 * Data channel source, half of _buffersize entries; holds the idle pattern, and the player copies
 * a frame over its start for one write.
 */
public short[] _buftxdata = null;
/**
 * Interleaved stereo output of _buffersize entries, written whole on every AudioTracker write.
 */
public short[] _bufferaudiotx = null;
/**
 * Idle levels of the data channel; _setmode 3 sets both to 0 and mode 4 restores +5000/-5000.
 */
public short _dataidle_h = 0;
public short _dataidle_l = 0;
public int _ndataperiod = 0;
/**
 * Spacing between looped frames, counted in 700-sample periods.
 */
public short _nlooptx = 0;
public boolean _firstright = false;
public boolean _lowspeed = false;
/**
 * Set by _sendtxdata to hand a frame to the player thread, which clears it once the frame, or the
 * whole loop of frames, has been written.
 */
public boolean _flag_tx = false;
public int _buftxlen = 0;
public short[] _buftx = null;
/**
 * Arms the decoder; the player sets it after writing a frame and the listener clears it when a
 * reception ends.
 */
public boolean _flag_rx = false;
public boolean _flag_looptx = false;
public boolean _flag_autorx = false;
public int _timeout_rx = 0;
/**
 * Samples allowed after a start bit before the receive timeout ends the reception.
 */
public int _timeout_rx_interchar = 0;
public byte[] _bufrx = null;
/**
 * Result of the last reception: byte count, -1 to -5 for errors, or -10 while _sendtxdata waits.
 */
public short _irx = (short)0;
/**
 * Set when the listener starts; only _close and _class_globals clear it.
 */
public boolean _audiorunning = false;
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
 * Reached through innerInitialize on each _initialize, so re-initializing replaces the Threading,
 * AudioTracker and AudioRecording objects and resets every flag.
 */
public String _class_globals() throws Exception{
_module = new Object();
_eventname = "";
_play = new anywheresoftware.b4a.agraham.threading.Threading();
_listen = new anywheresoftware.b4a.agraham.threading.Threading();
_playon = false;
_listenon = false;
_at = new com.stevel05.audiotrack.AudioTracker();
_ar = new stevel05.audiorecord.AudioRecording();
_buffersize = 0;
_buffersizeat = 0;
_buffersizear = 0;
_buffersizereadar = 0;
_buftxcarrier = new short[0];
_buftxdata = new short[0];
_bufferaudiotx = new short[0];
_dataidle_h = (short) 5000;
_dataidle_l = (short) -5000;
_ndataperiod = 0;
_nlooptx = (short) 0;
_firstright = false;
_lowspeed = false;
_flag_tx = false;
_buftxlen = 0;
// A frame takes 2 + 40 * (data bytes + 3) entries, and the player places it inside one 700-entry
// period, so this holds frames of up to 14 data bytes.
_buftx = new short[700];
_flag_rx = false;
_flag_looptx = false;
_flag_autorx = false;
_timeout_rx = 0;
_timeout_rx_interchar = 0;
_bufrx = new byte[255];
_irx = (short) 0;
_audiorunning = false;
return "";
}

/**
 * Clearing the flags also ends a looped transmission and a pending reception, so both threads can
 * reach their loop checks. The spin waits block the caller until each thread has left and released
 * its audio object.
 */
public String _close() throws Exception{
_flag_tx = false;
_flag_rx = false;
_flag_looptx = false;
_flag_autorx = false;
_playon = false;
_listenon = false;
// wait for the worker threads to leave their loops
if (_play.IsInitialized()) {
    while (_play.getRunning()) {}
}
if (_listen.IsInitialized()) {
    while (_listen.getRunning()) {}
}
_audiorunning = false;
return "";
}

/**
 * Index 0 is the track minimum, 1 the rounded output buffer, 2 the recorder minimum and 3 the read
 * block; any other index gives 0.
 */
public int _getdimaudiobuffer(int _index) throws Exception{
if (_index == 0) {
    return _buffersizeat;
}
if (_index == 1) {
    return _buffersize;
}
if (_index == 2) {
    return _buffersizear;
}
if (_index == 3) {
    return _buffersizereadar;
}
return 0;
}

// fraction (in 1/8 sample) of the step between two samples where the zero crossing lies
public short _getdtx(int _prev, int _cur) throws Exception{
// Example: prev 300, cur -100 gives -2400 / -400 = 6, so the crossing lies 6/8 of the way from
// prev to cur. For the sign changes that call it, the result stays between 0 and 8.
double _num = Bit.ShiftLeft(-_prev, 3);
double _den = _cur - _prev;
return (short) (_num / _den);
}

/**
 * Both active gives 2 | 1 = 3.
 */
public byte _getstate() throws Exception{
byte _state = 0;
if (_flag_tx) {
    _state = 2;
}
if (_flag_rx) {
    _state = (byte) Bit.Or(_state, 1);
}
return _state;
}

public String _initaudiorecord() throws Exception{
_buffersizear = _ar.GetMinBufferSize(44100, 16, 2);
if (_buffersizear < 0) {
    return "Rx Buffer error, Hardware does not support recording with the given parameters";
}
_ar.Initialize(ba, 1, 44100, 16, 2, _buffersizear);
// Each ReadShort takes at most 128 samples, so the decoder checks its flags and timeout at least
// every 128 samples; a minimum of 3584 still reads 128.
_buffersizereadar = _buffersizear;
if (_buffersizereadar > 128) {
    _buffersizereadar = 128;
}
return "";
}

public String _initaudiotrack() throws Exception{
_buffersizeat = AudioTracker.GetMinBuffersize(44100, 12, 2);
if (_buffersizeat < 0) {
    return "Tx Buffer error, Hardware does not support playing with the given parameters";
}
// round the buffer up to a multiple of 1400 samples
_buffersize = _buffersizeat + (1400 - _buffersizeat % 1400);
_ndataperiod = (int) (_buffersize / 1400.0);
// Keeping _nlooptx at least _ndataperiod keeps the frame period computed in _playsound from going
// negative.
if (_nlooptx < _ndataperiod) {
    _nlooptx = (short) _ndataperiod;
}
_at.Initialize(ba, 3, 44100, 12, 2, _buffersize, 1);
_initbufferaudiotx();
return "";
}

/**
 * Needs _buffersize from _initaudiotrack; each channel source gets half of it, and both are merged
 * into _bufferaudiotx at the end.
 */
public String _initbufferaudiotx() throws Exception{
int _size = _buffersize;
_bufferaudiotx = new short[_size];
_buftxcarrier = new short[(int) (_size / 2.0)];
_buftxdata = new short[(int) (_size / 2.0)];
short _high = _dataidle_h;
short _low = _dataidle_l;
// carrier: square wave alternating every sample
int _last = (int) (_size / 2.0 - 1.0);
// The carrier flips between full-scale extremes on every entry, a wave two samples long.
for (int _i = 0; _i <= _last; _i++) {
    if (Bit.And(_i, 1) == 0) {
        _buftxcarrier[_i] = 32767;
    } else {
        _buftxcarrier[_i] = -32768;
    }
}
// idle data: levels switching every 350 samples, tail filled so the buffer ends low
_last = (int) (_buffersize / 2.0 - 1.0);
short _level = _high;
int _count = 0;
for (int _i = 0; _i <= _last; _i++) {
    // Example with _buffersize 4200: 2100 entries give high 0-349 and low 350-699, then the same
    // 700-entry cycle at 700 and at 1400, so every period starts high.
    if (_count == 350) {
        if (_level == _high) {
            _level = _low;
        } else {
            // Tail handling: with fewer than 350 entries left, the rest stays low; with fewer than
            // 700, the rest is split into a high half and a low half so the channel still ends
            // low.
            double _remaining = _buffersize / 2.0 - _i;
            if (_remaining < 350) {
                while (_i < _buffersize / 2.0) {
                    _buftxdata[_i] = _low;
                    _i++;
                }
                break;
            }
            if (_remaining < 700) {
                int _mid = (int) (_i + _remaining / 2.0);
                for (; _i < _mid; _i++) {
                    _buftxdata[_i] = _high;
                }
                while (_i < _buffersize / 2.0) {
                    _buftxdata[_i] = _low;
                    _i++;
                }
                break;
            }
            _level = _high;
        }
        _count = 0;
    }
    _buftxdata[_i] = _level;
    _count++;
}
_load_carrier2bufferaudiotx();
_load_data2bufferaudiotx((int) (_buffersize / 2.0), 0);
return "";
}

/**
 * innerInitialize resets every field, so it must run before the arguments are stored. _timeout_rx
 * 22050 and the inter-character 2205 samples are 0.5 s and 0.05 s at 44100 Hz.
 */
public String _initialize(BA _ba, Object _mod, String _event, boolean _first_right, boolean _low_speed) throws Exception{
innerInitialize(_ba);
_module = _mod;
_eventname = _event;
_firstright = _first_right;
_lowspeed = _low_speed;
if (_low_speed) {
    _nlooptx = (short) 22;
} else {
    _nlooptx = (short) 17;
}
_timeout_rx = 22050;
_timeout_rx_interchar = 2205;
_flag_looptx = false;
return "";
}

public String _listensound() throws Exception{
byte[] _rxbuf = new byte[255];
Common.LogImpl("527918354", "Listening ON...", 0);
_audiorunning = true;
int _samplesperbit;
if (_lowspeed) {
    _samplesperbit = 8;
} else {
    _samplesperbit = 4;
}
// accepted half-period range, in 1/8 sample units
short _minperiod = (short) (_samplesperbit * 24 / 4.0);
short _maxperiod = (short) (_samplesperbit * 40 / 4.0);
short _halfbit = (short) (_samplesperbit / 2.0);
// The mask selects one sample per bit only because samples per bit is a power of two.
short _bitmask = (short) (_samplesperbit - 1);
_ar.StartRecording();
byte _samplephase = 0;
int _shiftreg = 0;
byte _bitcount = 0;
byte _rxbyte = 0;
byte _checksum = 0;
byte _remaining = 0;
while (_listenon) {
    if (_flag_rx) {
        long _samplecount = 0L;
        short _rxlen = 0;
        int _crossed = 0;
        int _loud = 0;
        short _elapsed = 0;
        short _prevsample = 0;
        int _framestate = 0;
        int _synced = 0;
        int _bitvalue = 1;
        int _bitstate = 0;
        int _phaseinit = 0;
        boolean _rxactive;
        while (true) {
            _rxactive = _flag_rx;
            if (!_rxactive) {
                break;
            }
            short[] _samples = _ar.ReadShort(0, _buffersizereadar);
            int _last = _buffersizereadar - 1;
            for (int _i = 0; _i <= _last; _i++) {
                short _sample = _samples[_i];
                // Any sample beyond ±1000 since the last crossing marks the interval as loud
                // enough to count.
                if (_sample > 1000 || _sample < -1000) {
                    _loud = 1;
                }
                if (_prevsample > 0 && _sample <= 0 || _prevsample < 0 && _sample >= 0) {
                    // zero crossing: a valid half period toggles the decoded level
                    short _dtx = _getdtx(_prevsample, _sample);
                    // _elapsed holds the whole samples since the previous crossing plus the part
                    // of its step after that crossing, so _period is the full interval in eighths
                    // of a sample.
                    short _period = (short) (_elapsed + _dtx);
                    // Only a loud, in-window crossing that follows an earlier crossing toggles the
                    // level; the first one after a reset sets 0, the start bit.
                    if (_loud == 1 && _crossed == 1 && _period >= _minperiod && _period <= _maxperiod) {
                        if (_phaseinit == 1) {
                            if (_bitvalue == 0) {
                                _bitvalue = 1;
                            } else {
                                _bitvalue = 0;
                            }
                        } else {
                            _phaseinit = 1;
                            _bitvalue = 0;
                        }
                    }
                    _elapsed = (short) (8 - _dtx);
                    _crossed = 1;
                    _loud = 0;
                } else {
                    _elapsed += 8;
                    // A silence longer than the window drops any partial sync before the '*'
                    // header; inside a frame it only keeps the next crossing from toggling.
                    if (_crossed == 1 && _elapsed > _maxperiod) {
                        if (_framestate == 0) {
                            _bitvalue = 1;
                            _crossed = 0;
                            _rxlen = 0;
                            _loud = 0;
                            _synced = 0;
                            _bitstate = 0;
                        } else {
                            _crossed = 0;
                        }
                    }
                }
                _prevsample = _samples[_i];
                _samplecount += 1L;
                if (_synced == 0 && _bitstate == 0 && _bitvalue == 0) {
                    // start bit seen: sample each bit in its middle
                    _samplephase = (byte) Bit.And(_i + _halfbit, _bitmask);
                    _synced = 1;
                }
                if (_samplephase == Bit.And(_i, _bitmask) && _synced == 1) {
                    switch (_bitstate) {
                        case 0:
                            if (_bitvalue == 0) {
                                // This leaves only _timeout_rx_interchar samples, 2205 by default,
                                // before the timeout check ends the reception.
                                _samplecount = _timeout_rx - _timeout_rx_interchar;
                                _shiftreg = 0;
                                _bitcount = 0;
                                _bitstate = 1;
                            }
                            break;
                        case 1:
                            if (_bitvalue == 1) {
                                // Each bit enters at bit 7 and is shifted down, so after 8 bits
                                // the first one received lies at bit 0.
                                _shiftreg = Bit.Or(_shiftreg, 128);
                            }
                            _bitcount++;
                            if (_bitcount == 8) {
                                _rxbyte = (byte) _shiftreg;
                                _bitstate = 2;
                            } else {
                                _shiftreg = Bit.UnsignedShiftRight(_shiftreg, 1);
                            }
                            break;
                        case 2:
                            // stop bit
                            if (_bitvalue == 1) {
                                // Frame states: 0 expects '*' (42), 1 the length, 2 the data
                                // bytes, 3 the checksum.
                                switch (_framestate) {
                                    case 0:
                                        if (_rxbyte == 42) {
                                            _framestate = 1;
                                        } else {
                                            _flag_rx = false;
                                            // Setting _i past the block ends the sample loop, and
                                            // the cleared _flag_rx then ends the read loop.
                                            _i = _buffersizereadar;
                                            _rxlen = -1;
                                        }
                                        break;
                                    case 1:
                                        // A negative byte stands for 128 to 255, so only lengths 0
                                        // to 126 pass; a zero length goes straight to the
                                        // checksum.
                                        if (_rxbyte <= 126 && _rxbyte >= 0) {
                                            _remaining = _rxbyte;
                                            if (_rxbyte == 0) {
                                                _framestate = 3;
                                            } else {
                                                _framestate = 2;
                                            }
                                            _checksum = 0;
                                        } else {
                                            _flag_rx = false;
                                            _i = _buffersizereadar;
                                            _rxlen = -2;
                                        }
                                        break;
                                    case 2:
                                        // With lengths of at most 126, the index stays inside the
                                        // 255-byte buffer.
                                        _rxbuf[_rxlen] = _rxbyte;
                                        _remaining--;
                                        _rxlen++;
                                        // The sum wraps in a signed byte, like the one _sendtxdata
                                        // sends.
                                        _checksum += _rxbyte;
                                        if (_remaining == 0) {
                                            _framestate = 3;
                                        }
                                        break;
                                    case 3:
                                        if (_checksum != _rxbyte) {
                                            _rxlen = -3;
                                        }
                                        _flag_rx = false;
                                        _i = _buffersizereadar;
                                        break;
                                }
                                // Each byte re-syncs on its own start bit.
                                _synced = 0;
                                _bitstate = 0;
                            } else {
                                _flag_rx = false;
                                _i = _buffersizereadar;
                                _rxlen = -4;
                            }
                            break;
                    }
                }
            }
            // Checked once per block, so a timeout can run up to one block past _timeout_rx.
            if (_samplecount > _timeout_rx) {
                _flag_rx = false;
                _rxlen = -5;
            }
        }
        // Error codes: -1 no '*', -2 bad length, -3 checksum mismatch, -4 missing stop bit, -5
        // timeout. A negative length copies nothing.
        if (!_rxactive) {
            int _last = _rxlen - 1;
            for (int _i = 0; _i <= _last; _i++) {
                _bufrx[_i] = _rxbuf[_i];
            }
            // Storing _irx ends the wait in _sendtxdata.
            _irx = _rxlen;
            // In loop mode the decoder is re-armed before the event is raised; in auto mode, after
            // it.
            if (_flag_looptx) {
                _flag_rx = true;
                if (Common.SubExists(ba, _module, _eventname)) {
                    Common.CallSubNew(ba, _module, _eventname);
                }
            } else if (_flag_autorx) {
                if (Common.SubExists(ba, _module, _eventname)) {
                    Common.CallSubNew(ba, _module, _eventname);
                }
                _flag_rx = true;
            }
            if (_rxlen < 0) {
                // on error, skip input until the line is quiet or the timeout expires
                // _timeout_rx counts samples at 44100 Hz; the deadline is in ms.
                long _deadline = DateTime.getNow() + (long) (_timeout_rx / 44.1);
                int _quiet = 0;
                int _loudflag = 0;
                // _quiet grows by 8 per sample and resets only on a loud crossing, so the loop
                // ends after more than _maxperiod / 8 samples without one, or at the deadline,
                // checked once per block.
                while (_quiet <= _maxperiod) {
                    short[] _samples = _ar.ReadShort(0, _buffersizereadar);
                    int _lastsample = _buffersizereadar - 1;
                    int _j = 0;
                    while (_j <= _lastsample) {
                        short _sample = _samples[_j];
                        if (_sample > 1000 || _sample < -1000) {
                            _loudflag = 1;
                        }
                        if (_prevsample > 0 && _sample <= 0 || _prevsample < 0 && _sample >= 0) {
                            if (_loudflag == 1) {
                                _quiet = 0;
                            } else {
                                _quiet += 8;
                                _quiet = (short) _quiet;
                            }
                            _loudflag = 0;
                        } else {
                            _quiet += 8;
                            _quiet = (short) _quiet;
                        }
                        if (_quiet > _maxperiod) {
                            _prevsample = _sample;
                            break;
                        }
                        _j++;
                        _prevsample = _sample;
                    }
                    if (DateTime.getNow() > _deadline) {
                        break;
                    }
                }
            }
        }
    }
    // Also runs right after each reception, so one block is dropped before the next reception;
    // while idle it keeps the recorded input drained.
    _ar.ReadShort(0, _buffersizereadar);
}
_ar.Stop();
_ar.release();
return "";
}

public String _load_carrier2bufferaudiotx() throws Exception{
int _last = (int) (_buffersize / 2.0 - 1.0);
// Data goes into the opposite slot in _load_data2bufferaudiotx, so carrier and data stay on
// separate channels.
if (_firstright) {
    for (int _i = 0; _i <= _last; _i++) {
        _bufferaudiotx[_i * 2] = _buftxcarrier[_i];
    }
} else {
    for (int _i = 0; _i <= _last; _i++) {
        _bufferaudiotx[_i * 2 + 1] = _buftxcarrier[_i];
    }
}
return "";
}

public String _load_data2bufferaudiotx(int _len, int _period) throws Exception{
// Each period is 1400 interleaved entries, 700 per channel. In the last period _len must not
// exceed 700, or the writes run past the buffer.
int _offset = _period * 1400;
int _last = _len - 1;
if (!_firstright) {
    for (int _i = 0; _i <= _last; _i++) {
        _bufferaudiotx[_i * 2 + _offset] = _buftxdata[_i];
    }
} else {
    for (int _i = 0; _i <= _last; _i++) {
        _bufferaudiotx[_i * 2 + 1 + _offset] = _buftxdata[_i];
    }
}
return "";
}

/**
 * Each requested side is set up again on every call, which rebuilds the output buffer, and its
 * thread starts only if it is not already running. A track error returns before the listening side
 * is touched.
 */
public String _open(boolean _on_play, boolean _on_listen) throws Exception{
Object[] _vars = new Object[0];
_playon = _on_play;
if (_on_play) {
    if (!_play.IsInitialized()) {
        _play.Initialise(ba, "Play");
    }
    String _err = _initaudiotrack();
    if (!_err.equals("")) {
        return _err;
    }
    if (!_play.getRunning()) {
        // The Threading object runs the PlaySound sub on its own thread.
        _play.Start(this, "PlaySound", _vars);
    }
}
_listenon = _on_listen;
if (_on_listen) {
    if (!_listen.IsInitialized()) {
        _listen.Initialise(ba, "Listen");
    }
    String _err = _initaudiorecord();
    if (!_err.equals("")) {
        return _err;
    }
    if (!_listen.getRunning()) {
        _listen.Start(this, "ListenSound", _vars);
    }
}
return "";
}

// encodes one byte as start bit, 8 data bits and stop bit, two sample pairs per bit
public String _outbyteuart(byte _value) throws Exception{
// Example: 42 gives 84 | 512 = 596. Bit 0 is the start bit 0, bits 1 to 8 carry 42 least
// significant first, and bit 9 is the stop bit 1.
int _frame = Bit.Or(Bit.ShiftLeft(_value, 1), 512);
for (int _bit = 0; _bit <= 9; _bit++) {
    int _level = Bit.And(Bit.UnsignedShiftRight(_frame, _bit), 1);
    // A 0 goes high then low and a 1 low then high, so every bit changes level mid-bit; one byte
    // takes 40 entries.
    if (_level == 0) {
        _buftx[_buftxlen] = 32767;
        _buftx[_buftxlen + 1] = 32767;
    } else {
        _buftx[_buftxlen] = -32768;
        _buftx[_buftxlen + 1] = -32768;
    }
    _buftxlen += 2;
    if (_level == 0) {
        _buftx[_buftxlen] = -32768;
        _buftx[_buftxlen + 1] = -32768;
    } else {
        _buftx[_buftxlen] = 32767;
        _buftx[_buftxlen + 1] = 32767;
    }
    _buftxlen += 2;
}
return "";
}

/**
 * Each WriteShort sends the whole buffer, so with no frame pending the idle buffer repeats until
 * _playon is cleared.
 */
public String _playsound() throws Exception{
_at.Play();
_at.SetStereoVolume(AudioTracker.GetMaxVolume(), AudioTracker.GetMaxVolume());
while (_playon) {
    if (_flag_tx) {
        int _last = _buftxlen - 1;
        for (int _i = 0; _i <= _last; _i++) {
            _buftxdata[_i] = _buftx[_i];
        }
        // The frame sits in period 0 for one write only; its entries are then overwritten with the
        // idle high level so later writes repeat only idle data.
        _load_data2bufferaudiotx(_buftxlen, 0);
        _at.WriteShort(_bufferaudiotx, 0, _bufferaudiotx.length);
        // Reception is armed only after the write carrying the frame returns.
        _flag_rx = true;
        _last = _buftxlen - 1;
        for (int _i = 0; _i <= _last; _i++) {
            _buftxdata[_i] = _dataidle_h;
        }
        _load_data2bufferaudiotx(_buftxlen, 0);
        int _offset = 0 - _ndataperiod;
        while (_flag_looptx) {
            // write idle buffers until the next frame position falls inside a buffer
            int _period;
            // Example with _ndataperiod 3 and _nlooptx 17: the loop starts at 14 and writes idle
            // buffers at 14, 11, 8 and 5. That leaves period 2 of the next buffer, 5 × 3 + 2 = 17
            // periods after the first frame; the next offset is -1.
            for (_period = _offset + _nlooptx; _period >= _ndataperiod; _period -= _ndataperiod) {
                _at.WriteShort(_bufferaudiotx, 0, _bufferaudiotx.length);
            }
            _last = _buftxlen - 1;
            for (int _i = 0; _i <= _last; _i++) {
                _buftxdata[_i] = _buftx[_i];
            }
            _load_data2bufferaudiotx(_buftxlen, _period);
            _at.WriteShort(_bufferaudiotx, 0, _bufferaudiotx.length);
            _flag_rx = true;
            _last = _buftxlen - 1;
            for (int _i = 0; _i <= _last; _i++) {
                _buftxdata[_i] = _dataidle_h;
            }
            _load_data2bufferaudiotx(_buftxlen, _period);
            _offset = _period - _ndataperiod;
        }
        // The loop ends only when _flag_looptx is cleared; only then is _flag_tx cleared, which
        // _sendtxdata waits on.
        _flag_tx = false;
        continue;
    }
    _at.WriteShort(_bufferaudiotx, 0, _bufferaudiotx.length);
}
_at.Stop();
_at.Release();
return "";
}

/**
 * Waits, letting events run, until any earlier transmission and reception end. The -10 in _irx
 * marks a pending result; without looping the call returns only once _listensound replaces it.
 * _len must not exceed the length of _data.
 */
public String _sendtxdata(byte[] _data, byte _len, boolean _loop) throws Exception{
_flag_autorx = false;
_flag_looptx = false;
while (_flag_tx || _flag_rx) {
    Common.DoEvents();
}
_irx = (short) -10;
_buftx[0] = 32767;
_buftx[1] = 32767;
_buftxlen = 2;
// frame: '*', length, data, checksum
_outbyteuart((byte) 42);
_outbyteuart(_len);
int _last = _len - 1;
byte _checksum = 0;
for (int _i = 0; _i <= _last; _i++) {
    byte _value = _data[_i];
    // The checksum covers only the data bytes, not the '*' or the length.
    _checksum += _value;
    _outbyteuart(_value);
}
_outbyteuart(_checksum);
_flag_tx = true;
// The player reads _flag_looptx only after writing the first frame, so setting it after _flag_tx
// is in time.
_flag_looptx = _loop;
if (!_loop) {
    while (_irx == -10) {
        Common.DoEvents();
    }
}
return "";
}

/**
 * Modes: 1 loop on, 2 loop off, 3 auto receive with a silent data channel and the decoder armed, 4
 * auto receive off with the ±5000 idle levels restored; other modes change no flags. A zero or
 * negative _timeout or _nloop keeps the current value.
 */
public String _setmode(short _mode, int _timeout, short _nloop) throws Exception{
switch (_mode) {
    case 1:
        _flag_looptx = true;
        break;
    case 2:
        _flag_looptx = false;
        break;
    case 3:
        _flag_autorx = true;
        _dataidle_h = (short) 0;
        _dataidle_l = (short) 0;
        _initbufferaudiotx();
        _flag_rx = true;
        break;
    case 4:
        _flag_autorx = false;
        _dataidle_h = (short) 5000;
        _dataidle_l = (short) -5000;
        _initbufferaudiotx();
        break;
}
if (_timeout > 0) {
    _timeout_rx = _timeout;
}
// As in _initaudiotrack, the loop count is kept at least _ndataperiod.
if (_nloop > 0) {
    // Example: _nloop 2 with _ndataperiod 3 gives 3.
    _nlooptx = (short) Common.Max(_nloop, _ndataperiod);
}
return "";
}

@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only INITIALIZE is dispatched, with the five arguments cast in the order of _initialize's
// parameters; any other name gives SubNotFound.
if (BA.fastSubCompare(method, "INITIALIZE")) {
    return _initialize((BA) args[0], args[1], (String) args[2], (Boolean) args[3], (Boolean) args[4]);
}
return BA.SubDelegator.SubNotFound;
}
}
