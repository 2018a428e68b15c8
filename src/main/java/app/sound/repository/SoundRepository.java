/*
 * Lazily created singleton over SoundService for recorded voices, dialects, non-trade sounds,
 * record-time limits and user sound settings. Every method forwards its arguments unchanged to the
 * matching service call and wraps the result with the apply method inherited from
 * RetryTransformer. The returned Observable is cold, so nothing is sent until it is subscribed.
 */
package app.sound.repository;

import com.brisatix.rennevel.data.model.UserSetting;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.NonTradeSound;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.UpdateSoundResult;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.VoiceValidity;
import com.brisatix.rennevel.ui.setting.sound.domain.service.SoundService;

import java.util.List;
import java.util.Map;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class SoundRepository extends RetryTransformer {

    public static SoundRepository instance;
    public SoundService soundService = RetrofitClient.getInstance().create(SoundService.class);

    /**
     * Built on first call and the same instance is returned afterwards.
     */
    public static SoundRepository getInstance() {
        if (null == instance) {
            instance = new SoundRepository();
        }
        return instance;
    }

    public Observable<UpdateSoundResult> addVoice(PersonSound personSound) {
        return apply(soundService.addVoice(personSound));
    }

    /**
     * Both strings are forwarded as given, with no empty check made here.
     */
    public Observable<VoiceValidity> checkVoiceValidity(String order_sn, String device_info) {
        return apply(soundService.checkVoiceValidity(order_sn, device_info));
    }

    /**
     * Deletes the voice with this id; the result is a BooleanResponse from the server, not a local
     * check.
     */
    public Observable<com.brisatix.rennevel.data.model.base.BooleanResponse> deleteVoice(long id) {
        return apply(soundService.deleteVoice(id));
    }

    public Observable<List<NonTradeSound>> getNonTradeSounds() {
        return apply(soundService.getNonTradeSounds());
    }

    public Observable<List<NonTradeSound>> getNonTradeSoundsWithConfig() {
        return apply(soundService.getNonTradeSoundsWithConfig());
    }

    /**
     * Record-time settings come back as a string-to-string map; parsing is left to the caller.
     */
    public Observable<Map<String, String>> getRecordTimeConfig() {
        return apply(soundService.getRecordTimeConfig());
    }

    public Observable<UserSetting> getUserSettings() {
        return apply(soundService.getUserSettings());
    }

    public Observable<PersonSound> getVoiceById(long id) {
        return apply(soundService.getVoiceById(id));
    }

    public Observable<List<PersonSound>> getVoices() {
        return apply(soundService.getVoices());
    }

    public Observable<List<Dialect>> queryDialectList() {
        return apply(soundService.queryDialectList());
    }

    /**
     * The same call both sets and removes a non-trade sound config, with isDelete choosing which,
     * and isSystemVoice marking a built-in sound.
     */
    public Observable<com.brisatix.rennevel.data.model.base.BooleanResponse> setNonTradeSoundConfig(String activity, boolean isDelete, String voiceFileUrl, boolean isSystemVoice) {
        return apply(soundService.setNonTradeSoundConfig(activity, isDelete, voiceFileUrl, isSystemVoice));
    }

    public Observable<Object> setPushSoundActivity(String activity) {
        return apply(soundService.setPushSoundActivity(activity));
    }

    /**
     * The result is a raw List, so callers must cast its elements.
     */
    public Observable<List> setUserSettings(String activity, String voiceFileUrl) {
        return apply(soundService.setUserSettings(activity, voiceFileUrl));
    }

    /**
     * SoundUpdatePresenter uses this call; it takes the same PersonSound model as addVoice.
     */
    public Observable<UpdateSoundResult> updateVoice(com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound personSound) {
        return apply(soundService.updateVoice(personSound));
    }

}
