/*
 * Contract for a source of named sounds: configured from a map, it loads sounds into a SoundPool
 * and returns them by name.
 */
package sound.cache;

import android.media.SoundPool;

import com.brisatix.util.dependence.Sound;

import java.util.Map;

public interface SoundProvider {

    void configure(Map<String, Object> configurationData);

    Map<String, Sound> loadSounds(SoundPool soundPool);

    Map<String, Sound> getSounds();

}
