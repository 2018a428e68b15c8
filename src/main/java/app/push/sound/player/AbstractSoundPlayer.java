/*
 * Turns push events into ordered lists of Sound clips looked up by name in soundMap, which
 * subclasses fill, and gates their playback. For an amount, cents go to yuan through NumberUtils
 * and then to Chinese words through ChineseCurrencyFormatter. Each character becomes a clip key,
 * preceded by an optional "pre" clip and always followed by the "LKL" clip. Subclasses supply the
 * actual playback, file loading and callback storage. playIfNotPlayed plays each message id once,
 * and reportPlayResult hands the outcome to SoundDispatcher's listener.
 */
package app.push.sound.player;

import android.net.Uri;
import android.text.TextUtils;

import com.brisatix.service.push.model.PushPayload;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.dependence.Sound;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.push.sound.ChineseCurrencyFormatter;
import app.util2.NumberUtils;
import app.util.media.AudioUtils;

public abstract class AbstractSoundPlayer implements SoundPlayer {
    /**
     * Static, so one worker thread is shared by every player instance and tasks submitted to it
     * run one at a time in order.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Copy-on-write, so playIfNotPlayed can check and add from several threads without locking.
     */
    public final CopyOnWriteArraySet<String> playedMessageIds = new CopyOnWriteArraySet();
    public PlaybackListener listener;
    /**
     * A name missing from this map makes HashMap.get return null, so the lists built below may
     * contain null entries.
     */
    public Map<String, Sound> soundMap;

    public interface PlaybackListener {
        void onPlayed(boolean success);
    }

    public AbstractSoundPlayer() {
        this.soundMap = new HashMap<>();
    }

    /**
     * With a name the suffix is "_" plus the name, as in "pre_cancel_order_res"; without one it is
     * "_res" when appendSuffix is set, else empty.
     */
    private String buildKeySuffix(String soundName, boolean appendSuffix) {
        String resSuffix = appendSuffix ? "_res" : "";
        return soundName != null ? "_" + soundName : resSuffix;
    }

    private List<Sound> buildSoundSequence(String amount, String soundName, boolean appendSuffix) {
        List<Sound> sequence = new ArrayList();
        // Unlike buildKeySuffix, character keys only ever get "_res" or nothing, never the name
        // itself.
        String baseKey = getResSuffix(soundName, appendSuffix);
        Map<String, Sound> map = getSoundMap();
        String preKey = "pre" + buildKeySuffix(soundName, appendSuffix);
        // The prefix clip is optional and an absent key adds nothing, whereas a missing character
        // clip below still adds a null.
        if (!TextUtils.isEmpty(preKey) && map.containsKey(preKey)) {
            sequence.add(map.get(preKey));
        }
        StringBuilder converted = new StringBuilder();
        // The escaped digit is spoken with the 两 clip only when that clip exists; next to 拾 it is
        // put back, and only the part before 点 is changed, so decimal digits keep their own
        // reading.
        if (amount.contains("\u8cae")) {
            if (map.containsKey("两" + baseKey)) {
                if (amount.contains("点")) {
                    String[] parts = amount.split("点");
                    parts[0] = parts[0].replaceAll("\u8cae", "两")
                            .replaceAll("两拾", "\u8cae拾")
                            .replaceAll("拾两", "拾\u8cae");
                    converted.append(parts[0]);
                    converted.append("点");
                    converted.append(parts[1]);
                } else {
                    converted.append(amount.replaceAll("\u8cae", "两")
                            .replaceAll("两拾", "\u8cae拾")
                            .replaceAll("拾两", "拾\u8cae"));
                }
            } else {
                converted.append(amount);
            }
        } else {
            converted.append(amount);
        }
        // Every character, units, 点 and 元 included, is one clip; "拾伍点伍元" with suffix "_res" asks
        // for "拾_res", "伍_res", "点_res", "伍_res" and "元_res".
        for (int i = 0; i < converted.length(); i++) {
            String sound = converted.substring(i, i + 1);
            sequence.add(map.get(sound + baseKey));
        }
        sequence.add(map.get("LKL"));
        return sequence;
    }

    @Override
    public boolean hasSound(String soundName) {
        if (this.soundMap == null) {
            return false;
        }
        return this.soundMap.containsKey(soundName);
    }

    @Override
    public List<Sound> getKakaSound() {
        return Collections.singletonList(getSoundMap().get("kaka"));
    }

    @Override
    public List<Sound> getSoundsByNames(List<String> names) {
        // Returns null, not an empty list, when no names are given.
        if (names == null || names.size() <= 0) {
            return null;
        }
        List<Sound> sounds = new ArrayList();
        for (String name : names) {
            sounds.add(getSoundMap().get(name));
        }
        return sounds;
    }

    @Override
    public List<Sound> getSingleSound(String sound) {
        return Collections.singletonList(getSoundMap().get(sound));
    }

    @Override
    public List<Sound> getPaymentSounds(String cents, String payType, String mode, boolean flag) {
        List<Sound> paymentSounds = getSoundsForText(cents, mode, flag);
        String payKey;
        if (payType != null) {
            // Only these three pay types add a clip, keyed by the pay type plus the same suffix as
            // the digits; any other value, or null, leaves just the amount clips.
            switch (payType) {
                case "微信付款有优惠":
                case "本店付款有优惠":
                case "支付宝付款有优惠":
                    payKey = payType + getResSuffix(mode, flag);
                    paymentSounds.add(getSoundMap().get(payKey));
                    break;
            }
        }
        return paymentSounds;
    }

    private String getResSuffix(String soundName, boolean appendSuffix) {
        return (soundName != null || appendSuffix) ? "_res" : "";
    }

    @Override
    public Map<String, Sound> getSoundMap() {
        return this.soundMap;
    }

    @Override
    public List<Sound> getSuccessSounds(String holder, boolean flag) {
        List<Sound> sounds = new ArrayList();
        sounds.add(getSoundMap().get("succ" + buildKeySuffix(holder, flag)));
        sounds.add(getSoundMap().get("LKL"));
        return sounds;
    }

    @Override
    public List<Sound> getCancelOrderSounds(String cents) {
        List<Sound> cancelSounds = new ArrayList();
        cancelSounds.add(getSoundMap().get("cancel_order_res"));
        // The amount clips use holder "cancel_order_res" with the suffix flag on, so their prefix
        // key is "pre_cancel_order_res"; with empty cents only the first clip is returned.
        if (!TextUtils.isEmpty(cents)) {
            cancelSounds.addAll(getSoundsForText(cents, "cancel_order_res", true));
        }
        return cancelSounds;
    }

    @Override
    public List<Sound> getSoundsForText(String cents, String holder, boolean flag) {
        String rawAmount = NumberUtils.centsStringToYuan(cents);
        String amount = ChineseCurrencyFormatter.formatCurrency(rawAmount);
        return buildSoundSequence(amount, holder, flag);
    }

    @Override
    public boolean playIfNotPlayed(List<Sound> sounds, Map<String, Object> params) {
        String messageId = null;
        // The id must be a String; without one, contains(null) is false because null is never
        // stored, so the sounds always play.
        if (params != null && params.containsKey("param_message_id")) {
            messageId = (String) params.get("param_message_id");
        }
        if (playedMessageIds.contains(messageId)) {
            return false;
        }
        // The id is recorded before playback starts, so a repeat with the same id is refused even
        // if the first playback fails.
        if (messageId != null) {
            playedMessageIds.add(messageId);
        }
        // Returns true once playback is requested, whatever playSounds reports.
        playSounds(sounds, 1.0f, params);
        return true;
    }

    public long getSoundDuration(String uri) {
        // The string is treated as a file path; an empty one becomes a null Uri passed to
        // AudioUtils.
        return AudioUtils.getUriDuration(BaseApplication.getInstance(), this.toFileUri(uri));
    }

    public Uri toFileUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return Uri.fromFile(new File(uri));
    }

    public void reportPlayResult(boolean played, Map<String, Object> params) {
        if (SoundDispatcher.getListener() != null && params != null && !params.isEmpty() && params.containsKey("param_payload")) {
            PushPayload payload = (PushPayload) params.get("param_payload");
            if (payload != null && payload.getBizParam() != null) {
                boolean result = played;
                // A volume of zero turns a reported success into false.
                if (AudioUtils.getVolumePercent(BaseApplication.getInstance().getApplicationContext()) == 0.0f) {
                    result = false;
                }
                // The result is written into the caller's own params map, and that same map goes
                // to the listener with the "push_sound" event.
                params.put("param_sound_play_result", result);
                SoundDispatcher.getListener().onSoundEvent("push_sound", params);
            }
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
