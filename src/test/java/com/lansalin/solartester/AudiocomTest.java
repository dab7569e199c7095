/*
 * Runs audiocom against a simulated device under Robolectric. Line receives every buffer that
 * ShadowAudioTrack plays, decodes frames from the data channel and feeds UART-coded replies back
 * through ShadowAudioRecord. Both sides count samples on one clock under Line's monitor, so the
 * microphone never reads ahead of the speaker and the speaker blocks when it runs 2048 samples
 * ahead. caller records each reply that audiocom reports. Each test opens a line with a data
 * channel, a speed and a canned answer, then checks return codes, the decoded frames and their
 * timing.
 */
package com.lansalin.solartester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.AudioFormat;
import android.media.AudioTrack;

import anywheresoftware.b4a.BA;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/** audiocom driven as its caller drives it; Line plays the host's speaker and microphone and the device. */
@RunWith(RobolectricTestRunner.class)
public class AudiocomTest {
    /**
     * The two full-scale levels; the line code and readByte use only these.
     */
    private static final short H = 32767, L = -32768;

    /** The caller, a module of the full app: its sub runs on each reply in loop and auto-receive modes. */
    public static class caller {
        public static BA processBA;
        public static audiocom _audio;
        public static final List<String> _replies = new CopyOnWriteArrayList<>();

        public static String _audio_reply() {
            // Records the count and the bytes as text for comparison; a negative _irx gives an
            // empty list.
            _replies.add(_audio._irx + " " + Arrays.toString(Arrays.copyOf(_audio._bufrx, Math.max(0, _audio._irx))));
            return "";
        }
    }

    /**
     * The audio line. The device reads each frame from the data slot of what the track played and, when
     * the frame is sound, answers on the microphone with the UART line code (or stays silent). Speaker and
     * microphone share one sample clock: nothing is heard before it is played, and the speaker keeps at
     * most about a buffer ahead of the microphone, as real-time hardware does.
     */
    static class Line implements ShadowAudioTrack.OnAudioDataWrittenListener, ShadowAudioRecord.AudioRecordSource {
        /**
         * dataSlot picks the interleaved stereo channel that carries data (0 first, 1 second);
         * samplesPerBit sets the speed of the reply.
         */
        final int dataSlot, samplesPerBit;
        /**
         * volatile so that a test can swap the answer while audiocom's threads run.
         */
        volatile byte[] answer;
        final List<String> frames = new CopyOnWriteArrayList<>();
        final List<Long> frameTimes = new CopyOnWriteArrayList<>();
        volatile short[] frameBuffer;
        /**
         * played counts stereo sample pairs written, and heard counts microphone samples read;
         * replyAt is the heard position where reply begins.
         */
        private long played, heard, replyAt;
        private short[] reply = new short[0];

        Line(int dataSlot, int samplesPerBit, byte[] answer) {
            this.dataSlot = dataSlot;
            this.samplesPerBit = samplesPerBit;
            this.answer = answer;
        }

        @Override
        public synchronized void onAudioDataWritten(AudioTrack track, byte[] bytes, AudioFormat format) {
            // Blocks the writer until the microphone is within 2048 samples, or until a second has
            // passed.
            await(() -> played - heard <= 2048);
            short[] s = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
            // Only the first frame found in a buffer is decoded.
            for (int i = 0; i < s.length / 2; i++) {
                if (s[2 * i + dataSlot] == H) { // idle data is +-5000: a full-scale sample starts a frame
                    // Byte k starts at i+2+40k, since each byte is 10 bits of 4 samples, so the
                    // length is at i+42; the frame holds length+3 bytes: start, length, data and
                    // checksum.
                    int[] f = new int[readByte(s, i + 42) + 3];
                    int sum = 0;
                    for (int k = 0; k < f.length; k++) {
                        f[k] = readByte(s, i + 2 + 40 * k);
                        // The sum covers only the data bytes, from k=2 up to the byte before the
                        // checksum.
                        sum += k > 1 && k < f.length - 1 ? f[k] : 0;
                    }
                    frames.add(Arrays.toString(f));
                    frameTimes.add(played + i);
                    frameBuffer = s;
                    byte[] a = answer;
                    // Only a well-formed frame is answered, e.g. '*',1,5,5 passes because 5 & 255
                    // equals the last byte.
                    boolean sound = f[0] == '*' && (sum & 255) == f[f.length - 1];
                    reply = a != null && sound ? code(a, samplesPerBit) : new short[0];
                    // The reply starts 300 samples after the end of this buffer.
                    replyAt = played + s.length / 2 + 300;
                    break;
                }
            }
            played += s.length / 2;
            notifyAll();
        }

        /** The device speaks unasked: the frame reaches the microphone shortly. */
        synchronized void say(byte[] frame) {
            reply = code(frame, samplesPerBit);
            replyAt = played + 300;
        }

        /** One byte at data sample j: 10 bits of 4 samples, high-high-low-low a 0; -1 on a framing error. */
        private int readByte(short[] s, int j) {
            int bits = 0;
            for (int k = 0; k < 10; k++) {
                // A sample equal to L at the start of a bit sets that bit, so high-high-low-low
                // reads as 0.
                bits |= (s[2 * (j + 4 * k) + dataSlot] == L ? 1 : 0) << k;
            }
            // The start bit must be 0 and the stop bit 1; the data comes out LSB first, e.g. bits
            // 0x2A4 give 0x52.
            return (bits & 0x201) == 0x200 ? bits >> 1 & 255 : -1;
        }

        @Override
        public synchronized int readInShortArray(short[] buf, int offset, int n, boolean blocking) {
            // Waits until the speaker has played past the requested samples, so nothing is heard
            // early.
            await(() -> heard + n <= played);
            for (int k = 0; k < n; k++, heard++) {
                // Outside the reply window the microphone reads 0, which is silence.
                long r = heard - replyAt;
                buf[offset + k] = r >= 0 && r < reply.length ? reply[(int) r] : 0;
            }
            notifyAll();
            return n;
        }

        private void await(BooleanSupplier ready) {
            long end = System.currentTimeMillis() + 1000; // the other side may have stopped
            try {
                while (!ready.getAsBoolean() && System.currentTimeMillis() < end) {
                    // wait releases the monitor so that the other side can advance and notify.
                    wait(50);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The device's line code, as _outbyteuart codes: an idle 1 bit, then start, 8 data bits LSB first, stop. */
    static short[] code(byte[] frame, int spb) {
        // One leading idle bit, 10 bits per byte and one trailing idle bit, e.g. one byte at 4
        // samples a bit takes 4+40+4 = 48 samples.
        short[] out = new short[spb + frame.length * 10 * spb + spb];
        int p = 0;
        for (int bits : frame) {
            bits = (bits & 255) << 2 | 1 << 10 | 1; // the idle 1 bit, then the UART frame
            // Only the first byte sends the idle bit; later bytes begin at their start bit, so the
            // bytes follow back to back.
            for (int k = p == 0 ? 0 : 1; k < 11; k++) {
                boolean one = (bits >> k & 1) == 1;
                for (int q = 0; q < spb; q++) {
                    // A 1 is low then high and a 0 is high then low, each half lasting spb/2
                    // samples.
                    out[p++] = q < spb / 2 == one ? L : H;
                }
            }
        }
        // The remaining samples are the trailing idle, all high.
        while (p < out.length) {
            out[p++] = H;
        }
        return out;
    }

    /** '*', length, data, byte-sum checksum. */
    static byte[] frame(int... data) {
        byte[] f = new byte[data.length + 3];
        f[0] = '*';
        f[1] = (byte) data.length;
        for (int i = 0; i < data.length; i++) {
            f[i + 2] = (byte) data[i];
            // The checksum wraps through byte addition, e.g. 1+2+255 = 258 is stored as 2.
            f[f.length - 1] += (byte) data[i];
        }
        return f;
    }

    private audiocom ac;
    private Line line;

    @Before
    public void setUp() {
        // caller gets its own BA with its subs loaded by reflection, so that audiocom can raise
        // audio_reply on it.
        caller.processBA = new BA(RuntimeEnvironment.getApplication(), null, null, "com.lansalin.solartester",
                "com.lansalin.solartester.caller");
        caller.processBA.loadHtSubs(caller.class);
        caller._audio = ac = new audiocom();
        caller._replies.clear();
    }

    /**
     * The listener is removed so that a later test's track does not feed this Line.
     */
    @After
    public void tearDown() throws Exception {
        ac._close();
        if (line != null) {
            ShadowAudioTrack.removeAudioDataListener(line);
        }
    }

    /**
     * The line is registered as listener and microphone source before audiocom opens, so it sees
     * the first buffer; low speed doubles the samples per bit.
     */
    private void open(boolean firstRight, boolean lowSpeed, byte[] answer) throws Exception {
        line = new Line(firstRight ? 1 : 0, lowSpeed ? 8 : 4, answer);
        ShadowAudioTrack.addAudioDataListener(line);
        ShadowAudioRecord.setSourceProvider(record -> line);
        ac._initialize(caller.processBA, caller.class, "audio_reply", firstRight, lowSpeed);
        assertEquals("", ac._open(true, true));
    }

    private int send(int... data) throws Exception {
        byte[] b = new byte[data.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) data[i];
        }
        // A blocking send: afterwards _irx holds the received byte count or a negative error code.
        ac._sendtxdata(b, (byte) b.length, false);
        return ac._irx;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 5 ms and fails after 20 s.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
    }

    @Test
    public void sendPlaysTheFrameAndDecodesTheDevicesReply() throws Exception {
        open(true, false, frame(0x51, 0xC8, 0x07));
        assertEquals(1400, ac._getdimaudiobuffer(1)); // the track's 1024 rounded up to whole 1400-sample periods

        // 0xC8 reads back as -56, a signed byte.
        assertEquals(3, send(1, 2, 0xFF));
        assertEquals("[81, -56, 7]", Arrays.toString(Arrays.copyOf(ac._bufrx, 3)));
        assertEquals(0, ac._getstate());

        // the device read '*', length, data and their byte sum from the data slot, once: later buffers are idle
        assertEquals(List.of("[42, 3, 1, 2, 255, 2]"), line.frames);
        short[] b = line.frameBuffer;
        for (int i = 0; i < b.length; i += 2) {
            assertEquals(i % 4 == 0 ? H : L, b[i]); // the carrier: a square wave in the other slot
        }
        assertEquals(5000, b[2 * 300 + 1]); // after the frame: idle data, 350 samples high, 350 low
        assertEquals(-5000, b[2 * 699 + 1]);

        // 14 data bytes, the most that one 700-sample period holds
        assertEquals(3, send(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14));
        // The checksum 105 is the sum 1+2+…+14.
        assertEquals("[42, 14, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 105]", line.frames.get(1));
    }

    @Test
    public void receiveErrorsAndRecovery() throws Exception {
        open(true, false, null);
        assertEquals(-5, send(9)); // silence: 22050 samples without a reply

        // Each bad answer has its own code: a wrong checksum gives -3, a start byte other than '*'
        // gives -1, and length 0x80 gives -2.
        byte[] bad = frame(1, 2);
        bad[4]++;
        line.answer = bad;
        assertEquals(-3, send(9));
        line.answer = frame(1, 2);
        line.answer[0] = '#';
        assertEquals(-1, send(9));
        line.answer = frame(1, 2);
        line.answer[1] = (byte) 0x80;
        assertEquals(-2, send(9));

        line.answer = frame(0x7F);
        assertEquals(1, send(9));
        assertEquals(0x7F, ac._bufrx[0]);
        // Five sends gave five decoded frames, so each request reached the device even when the
        // reply failed.
        assertEquals(5, line.frames.size());
    }

    @Test
    public void loopModeRepeatsTheFrameAndCallsTheCallersSub() throws Exception {
        open(false, true, frame(0x33, 0x44)); // data in the first slot, low-speed replies (8 samples a bit)
        ac._sendtxdata(new byte[] {5}, (byte) 1, true); // returns at once
        waitFor(() -> caller._replies.size() >= 3);
        // Mode 2 is set to end the loop; the test then waits until both flags are clear.
        ac._setmode((short) 2, 0, (short) 0);
        waitFor(() -> !ac._flag_tx && !ac._flag_rx); // _getstate() 0

        for (String r : caller._replies) {
            assertEquals("2 [51, 68]", r);
        }
        // The device saw '*', length 1, data 5 and checksum 5.
        assertEquals("[42, 1, 5, 5]", line.frames.get(0));
        for (int i = 1; i < 3; i++) { // one frame every 22 periods of 700 samples at low speed
            assertEquals(22 * 700L, line.frameTimes.get(i) - line.frameTimes.get(i - 1));
        }
        ac._close();
        assertFalse(ac._play.getRunning());
        assertFalse(ac._listen.getRunning());
    }

    @Test
    public void loopCountBelowTheBuffersPeriodsIsRaisedToThem() throws Exception {
        int min = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        ShadowAudioTrack.setMinBufferSize(3000); // 4200 samples: 3 periods a buffer
        try {
            open(true, false, null);
        } finally {
            // Restored in finally because the minimum buffer size is a shadow static that later
            // tests share.
            ShadowAudioTrack.setMinBufferSize(min);
        }
        // A loop count of 1 is raised to the buffer's 3 periods, as the 3*700 spacing below shows.
        ac._setmode((short) 0, 0, (short) 1);
        ac._sendtxdata(new byte[] {5}, (byte) 1, true);
        waitFor(() -> line.frames.size() >= 3);
        ac._setmode((short) 2, 0, (short) 0);
        for (int i = 1; i < 3; i++) { // a frame every 3 periods, one in each buffer
            assertEquals(3 * 700L, line.frameTimes.get(i) - line.frameTimes.get(i - 1));
        }
    }

    @Test
    public void autoReceiveCallsTheCallersSubOnEachFrameTheDeviceSends() throws Exception {
        open(true, false, null);
        ac._setmode((short) 3, 1000000, (short) 0); // armed, silent idle data; a long timeout: no -5 here
        line.say(frame(0x10));
        waitFor(() -> caller._replies.size() == 1);
        line.say(frame(0x20, 0x21));
        waitFor(() -> caller._replies.size() == 2);
        assertEquals(List.of("1 [16]", "2 [32, 33]"), caller._replies);
        waitFor(() -> ac._flag_rx); // armed again after the call

        // Mode 4 stops auto-receive, so the next frame clears _flag_rx without a call.
        ac._setmode((short) 4, 0, (short) 0);
        line.say(frame(0x30));
        waitFor(() -> !ac._flag_rx);
        assertEquals(1, ac._irx); // stored, but auto-receive is off: no call, no new reception
        assertEquals(2, caller._replies.size());
    }

    @Test
    public void openFailsWhenTheTrackHasNoBufferSize() throws Exception {
        int min = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        ShadowAudioTrack.setMinBufferSize(0); // a static of the host: put back below
        String err;
        try {
            ac._initialize(caller.processBA, caller.class, "audio_reply", true, false);
            err = ac._open(true, true);
        } finally {
            ShadowAudioTrack.setMinBufferSize(min);
        }
        // _open returns the error text instead of throwing, with the play thread not running and
        // the listener never initialized.
        assertEquals("Tx Buffer error, Hardware does not support playing with the given parameters", err);
        assertFalse(ac._play.getRunning());
        assertTrue(!ac._listen.IsInitialized());
    }
}
