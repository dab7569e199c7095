// Stand-in for the AudioTrack wrapper library's AudioTracker: written from its callers in this project.
package com.stevel05.audiotrack;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import anywheresoftware.b4a.BA;

/** Plays 16-bit PCM through an android.media.AudioTrack. */
public class AudioTracker {
    private AudioTrack track;

    /** Minimum buffer size in bytes, or a negative error code. */
    public static int GetMinBuffersize(int sampleRate, int channelConfig, int encoding) {
        return AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
    }

    public static float GetMaxVolume() {
        return AudioTrack.getMaxVolume();
    }

    public void Initialize(BA ba, int streamType, int sampleRate, int channelConfig, int encoding,
                           int bufferSizeInBytes, int mode) {
        track = new AudioTrack(streamType, sampleRate, channelConfig, encoding, bufferSizeInBytes, mode);
    }

    public void Play() {
        track.play();
    }

    public void SetStereoVolume(float left, float right) {
        track.setStereoVolume(left, right);
    }

    /**
     * Writes count samples from data[offset]; returns the samples written or a negative error code.
     * The samples go out as little-endian bytes (the PCM 16-bit layout), the same sound as the
     * short[] write, which the test host does not take.
     */
    public int WriteShort(short[] data, int offset, int count) {
        ByteBuffer bytes = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(data, offset, count);
        int n = track.write(bytes.array(), 0, count * 2);
        return n < 0 ? n : n / 2;
    }

    public void Stop() {
        track.stop();
    }

    public void Release() {
        track.release();
    }
}
