/*
 * Checks JavaService's vibration length and sound playback through the Robolectric shadows of
 * Vibrator and SoundPool. Each test first builds the lock-screen view with Host.lockscreen.
 */
package com.evrotia.rge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.evrotia.goscreenlock.theme.transformers.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JavaServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void vibrateLasts150ms() {
        Host.lockscreen();
        JavaService.Vibrate();
        assertEquals(150, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void soundPlaysTheRegisteredSoundAtTheMusicVolume() {
        Host.lockscreen();
        // The pool is private and static, so the test reads it by reflection and registers its own
        // sound under the name access.
        SoundPool pool = ReflectionHelpers.getStaticField(JavaService.class, "soundPool");
        JavaService.mSoundsHash.put("access", pool.load("/sounds/access.ogg", 1));
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);

        JavaService.Sound("access");
        List<ShadowSoundPool.Playback> played = shadowOf(pool).getPathPlaybacks("/sounds/access.ogg");
        // The expected volume is the music stream's level over its maximum, the same on both
        // channels. For example, 6 over a maximum of 15 would give 0.4.
        float volume = 6f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(1, played.size());
        assertEquals(volume, played.get(0).leftVolume, 0);
        assertEquals(volume, played.get(0).rightVolume, 0);
    }
}
