package app.provider;

import android.media.SoundPool;

import com.brisatix.util.dependence.Sound;

import java.util.Map;

/**
 * Source of the sound map the players use (implemented by SoundLoader). It is also the
 * {@link sound.cache.SoundProvider} that {@link sound.cache.Analytics} holds.
 */
public interface SoundProvider extends sound.cache.SoundProvider {

    /** Adds the report parameters of the current sound selection. */
    void addDialectParams(Map<String, Object> params);

    /** The sounds by name, as resource ids or file Uris. */
    Map<String, Sound> getSounds();

    /** The sounds by name, each loaded into the pool. */
    Map<String, Sound> getSounds(SoundPool pool);

    @Override
    default void configure(Map<String, Object> configurationData) {
        addDialectParams(configurationData);
    }

    @Override
    default Map<String, Sound> loadSounds(SoundPool soundPool) {
        return getSounds(soundPool);
    }

    default Map<String, Sound> getSoundMap() {
        return getSounds();
    }

    default void appendParams(Map<String, Object> params) {
        addDialectParams(params);
    }

    /** Same as {@link #addDialectParams}: adds the selection to a sound report. */
    default void report(Map<String, Object> params) {
        addDialectParams(params);
    }
}
