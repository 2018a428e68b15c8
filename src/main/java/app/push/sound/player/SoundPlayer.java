/*
 * Contract shared by the sound engines: clips are looked up by name in a map, and lists of clips
 * are built for amounts, payments, success, cancellation and named sounds. Files are registered by
 * name, and playback runs with a volume and a params map, optionally once per message id.
 */
package app.push.sound.player;

import com.brisatix.util.dependence.Sound;

import java.util.List;
import java.util.Map;

public interface SoundPlayer {
    boolean hasSound(String soundName);

    List<Sound> getKakaSound();

    List<Sound> getSoundsByNames(List<String> names);

    List<Sound> getSingleSound(String sound);

    List<Sound> getPaymentSounds(String cents, String payType, String mode, boolean flag);

    Map<String, Sound> getSoundMap();

    int getSoundCount();

    boolean setSoundFile(String name, String uri);

    boolean playSounds(List<Sound> sounds, float volume, Map<String, Object> params);

    List<Sound> getSuccessSounds(String holder, boolean flag);

    void setCallback(AbstractSoundPlayer.PlaybackListener listener);

    List<Sound> getCancelOrderSounds(String cents);

    List<Sound> getSoundsForText(String cents, String holder, boolean flag);

    boolean playIfNotPlayed(List<Sound> sounds, Map<String, Object> params);
}
