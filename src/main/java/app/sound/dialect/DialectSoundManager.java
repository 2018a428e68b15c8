/*
 * Turns push payloads into voice announcements and holds them back while a voice pack switch runs.
 * playAudio checks the static isProcessing flag and, when it is set, stores the payload and
 * message id in pendingQueue; otherwise it picks sounds from the active engine by product flag,
 * voice flag and audio policy and plays them. processQueue, called by the presenter when a switch
 * ends, moves pending messages to executingQueue and replays them on a single background thread.
 * The manager is a lazily created singleton.
 */
package app.sound.dialect;

import android.text.TextUtils;

import com.brisatix.service.push.model.ActivityInfo;
import com.brisatix.service.push.model.AudioPolicy;
import com.brisatix.service.push.model.PushPayload;
import com.brisatix.util.dependence.Sound;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import app.json.GsonHelper;
import app.push.sound.player.SoundDispatcher;
import app.push.sound.player.SoundPlayer;
import audio.sound.pool.SoundPoolManager;
import app.sound.dialect2.SoundStore;
import app.util.log.AppLog;

/**
 * @ Description: 方言音管理
 */
public class DialectSoundManager {

    /**
     * Pairs a push payload with its message id while it waits in a queue; the setters return this
     * so calls can be chained.
     */
    public static class PendingMessage {

        public PushPayload payload;
        public String messageId;

        public PendingMessage(PushPayload payload, String messageId) {
            this.payload = payload;
            this.messageId = messageId;
        }

        public String getMessageId() {
            return messageId;
        }

        public PushPayload getPayload() {
            return payload;
        }

        public PendingMessage setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public PendingMessage setPayload(PushPayload payload) {
            this.payload = payload;
            return this;
        }
    }

    /**
     * pendingQueue collects pushes that arrive during a switch; processQueue moves them into
     * executingQueue, which only the executor's task drains.
     */
    public LinkedBlockingQueue<PendingMessage> pendingQueue = new LinkedBlockingQueue<>();
    public LinkedBlockingQueue<PendingMessage> executingQueue = new LinkedBlockingQueue<>();

    /**
     * With a single thread, drain tasks run one after another and replay messages in queue order.
     */
    public Executor executor = Executors.newSingleThreadScheduledExecutor();

    public static DialectSoundManager instance;
    // 语音包切换中，推送先缓存，切换完成后再播放
    public static boolean isProcessing = false;

    private void enqueue(PendingMessage pushPayload) {
        pendingQueue.offer(pushPayload);
    }

    /**
     * Creates the instance on first use, checking again inside the synchronized block.
     */
    public static DialectSoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundPoolManager.class) {
                if (instance == null) {
                    instance = new DialectSoundManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps voice flags "1", "2" and "3" to the order_dine_in, order_take_away and
     * order_help_yourself sound names; an empty or any other flag gives null.
     */
    private String getOrderTypeName(String voiceFlag) {
        if (TextUtils.isEmpty(voiceFlag)) {
            return null;
        }
        String name = null;
        switch (voiceFlag) {
            case "1":
                name = "order_dine_in";
                break;
            case "2":
                name = "order_take_away";
                break;
            case "3":
                name = "order_help_yourself";
                break;
        }
        return name;
    }

    /**
     * @param pushPayload 推送内容
     * @param messageId   消息id
     * @description 播放推送对应的语音
     */
    public void playAudio(PushPayload pushPayload, String messageId) {
        // During a switch the push is queued unchanged and later passed back into this method by
        // processQueue.
        if (isProcessing) {
            enqueue(new PendingMessage(pushPayload, messageId));
            return;
        }
        // A CLOSE policy plays nothing; policies other than SUCC and AMOUNT reach the default case
        // below and also play nothing.
        AudioPolicy policy = AudioPolicy.createPolicy(pushPayload.getAudio().getType());
        if (AudioPolicy.CLOSE == policy) {
            return;
        }
        SoundPlayer soundPlayer = SoundDispatcher.getActiveEngine();
        Map<String, Object> soundArgumentMap = new HashMap<>();
        soundArgumentMap.put("param_message_id", messageId);
        soundArgumentMap.put("param_payload", pushPayload);
        final String productFlag = pushPayload.getAudio().getProductFlag() != null ? pushPayload.getAudio().getProductFlag() : null;
        List<Sound> soundList = null;
        String dialectName = null;
        // dialectName is set only for product flag "a1", to "a1" itself; for every other flag it
        // stays null.
        if (productFlag != null) {
            switch (pushPayload.getAudio().getProductFlag()) {
                case "a1":
                    dialectName = pushPayload.getAudio().getProductFlag();
                    break;
                // For "a4", "a7" and "a8" a known voice flag skips the policy switch: for example,
                // voice flag "2" plays the single order_take_away sound and returns, while an
                // empty or unknown voice flag falls through.
                case "a4":
                case "a7":
                case "a8":
                    final String voiceFlag = pushPayload.getAudio().getVoiceFlag();
                    if (!TextUtils.isEmpty(voiceFlag)) {
                        final String typeName = getOrderTypeName(voiceFlag);
                        if (!TextUtils.isEmpty(typeName)) {
                            soundList = soundPlayer.getSingleSound(typeName);
                            soundPlayer.playIfNotPlayed(soundList, soundArgumentMap);
                            return;
                        }
                    }
                    break;
            }
        }

        switch (policy) {
            case SUCC:
                // The default-person-sound flag is passed straight through as the last argument to
                // pick the sound set.
                if (SoundStore.getInstance().isDefaultPersonSound()) {
                    soundList = soundPlayer.getSuccessSounds(dialectName, true);
                } else {
                    soundList = soundPlayer.getSuccessSounds(dialectName, false);
                }
                break;
            case AMOUNT:
                // Activity phrases are used only when activity status is on and at least one
                // activity exists; only the first activity's type is read, and types other than
                // "1", "3" and "4" leave the phrase empty rather than null.
                ActivityInfo[] activityInfo = pushPayload.getAudio().getActivityInfo();
                String activityName = "";
                if (pushPayload.getAudio().isActivityStatus() && (activityInfo != null) && activityInfo.length != 0) {
                    AppLog.debug(String.valueOf(activityInfo[0]));
                    switch (activityInfo[0].getType()) {
                        case "1":
                            activityName = "本店付款有优惠";
                            break;
                        case "3":
                            activityName = "微信付款有优惠";
                            break;
                        case "4":
                            activityName = "支付宝付款有优惠";
                            break;
                    }
                    if (SoundStore.getInstance().isDefaultPersonSound()) {
                        soundList = soundPlayer.getPaymentSounds(String.valueOf(pushPayload.getAudio().getAmountKey()), activityName, dialectName, true);
                    } else {
                        soundList = soundPlayer.getPaymentSounds(String.valueOf(pushPayload.getAudio().getAmountKey()), activityName, dialectName, false);
                    }
                } else {
                    if (SoundStore.getInstance().isDefaultPersonSound()) {
                        // Without an active activity the phrase argument is null; the amount key
                        // is passed in its string form in both branches.
                        soundList = soundPlayer.getPaymentSounds(String.valueOf(pushPayload.getAudio().getAmountKey()), null, dialectName, true);
                    } else {
                        soundList = soundPlayer.getPaymentSounds(String.valueOf(pushPayload.getAudio().getAmountKey()), null, dialectName, false);
                    }
                }
                break;
            default:
                return;
        }
        soundPlayer.playIfNotPlayed(soundList, soundArgumentMap);
    }

    /**
     * Pending messages are moved on the caller's thread, so pushes arriving after this loop stay
     * in pendingQueue until the next call.
     */
    public void processQueue() {
        while (pendingQueue.peek() != null) {
            executingQueue.add(pendingQueue.poll());
        }

        // Each drained message goes back through playAudio, so if isProcessing has been set again
        // it is queued into pendingQueue rather than played.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppLog.error("dialect >>> executeQueue.size = %s", executingQueue.size());
                while (executingQueue.peek() != null) {
                    try {
                        PendingMessage pendingMessage = executingQueue.poll();
                        if (pendingMessage != null) {
                            final PushPayload payload = pendingMessage.getPayload();
                            final String messageId = pendingMessage.getMessageId();
                            AppLog.error("dialect >>> messageId = %s, pushPayload %s",
                                    messageId, GsonHelper.toJson(pendingMessage));
                            DialectSoundManager.this.playAudio(payload, messageId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
