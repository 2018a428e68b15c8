package sound.cache;

import o.e0.d0.tracking.PageTrackConfig;
import o.e0.d0.tracking.TrackerApi;

public class Analytics {

    public static final Analytics instance = new Analytics();

    public TrackerApi player;

    public PageTrackConfig sounds;

    public SoundProvider loader;

    public static Analytics getInstance() {
        return instance;
    }

    public PageTrackConfig getSounds() {
        return sounds;
    }

    public SoundProvider getLoader() {
        return loader;
    }

    public TrackerApi getPlayer() {
        return player;
    }

    public void setSounds(PageTrackConfig sounds) {
        this.sounds = sounds;
    }

    public void setLoader(SoundProvider loader) {
        this.loader = loader;
    }

    public void setPlayer(TrackerApi player) {
        this.player = player;
    }

    /** The event tracker (same object as {@link #getPlayer()}). */
    public TrackerApi getTracker() {
        return player;
    }

    /**
     * The sound provider of the players: the loader when one was set, otherwise a
     * {@link app.sound.dialect2.SoundLoader} that becomes the loader.
     */
    public app.provider.SoundProvider getSoundProvider() {
        if (!(loader instanceof app.provider.SoundProvider)) {
            loader = new app.sound.dialect2.SoundLoader();
        }
        return (app.provider.SoundProvider) loader;
    }

    /** Same as {@link #getSoundProvider()}. */
    public app.provider.SoundProvider getReporter() {
        return getSoundProvider();
    }

}
