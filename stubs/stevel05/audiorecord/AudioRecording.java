// Stand-in for the AudioRecord wrapper library's AudioRecording: written from its callers in this project.
package stevel05.audiorecord;

import android.media.AudioRecord;

import anywheresoftware.b4a.BA;

/** Records 16-bit PCM through an android.media.AudioRecord. */
public class AudioRecording {
    private AudioRecord record;

    /** Minimum buffer size in bytes, or a negative error code. */
    public int GetMinBufferSize(int sampleRate, int channelConfig, int encoding) {
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);
    }

    public void Initialize(BA ba, int audioSource, int sampleRate, int channelConfig, int encoding,
                           int bufferSizeInBytes) {
        record = new AudioRecord(audioSource, sampleRate, channelConfig, encoding, bufferSizeInBytes);
    }

    public void StartRecording() {
        record.startRecording();
    }

    /** Blocks until count samples are read; they are returned at [offset, offset + count). */
    public short[] ReadShort(int offset, int count) {
        short[] samples = new short[offset + count];
        record.read(samples, offset, count);
        return samples;
    }

    public void Stop() {
        record.stop();
    }

    public void release() {
        record.release();
    }
}
