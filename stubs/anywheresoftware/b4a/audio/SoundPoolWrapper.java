// Stand-in for the B4A Audio library's SoundPoolWrapper: written from its callers in this
// project (shadingcamera) on top of android.media.SoundPool.
package anywheresoftware.b4a.audio;

import android.media.AudioAttributes;
import android.media.SoundPool;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;

public class SoundPoolWrapper extends AbsObjectWrapper<SoundPool> {
    public void Initialize(int maxStreams) {
        setObject(new SoundPool.Builder().setMaxStreams(maxStreams)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .build());
    }

    /** Loads a sound from the assets (dir = File.DirAssets) or from a file; returns its id. */
    public int Load(String dir, String fileName) throws IOException {
        if (dir.equals(File.getDirAssets()))
            return getObject().load(BA.applicationContext.getAssets().openFd(fileName), 1);
        return getObject().load(new java.io.File(dir, fileName).getPath(), 1);
    }

    /** Plays a loaded sound (rate: 1 normal, SoundPool keeps it in 0.5..2); returns the stream id, 0 on failure. */
    public int Play(int loadId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        return getObject().play(loadId, leftVolume, rightVolume, priority, loop, rate);
    }
}
