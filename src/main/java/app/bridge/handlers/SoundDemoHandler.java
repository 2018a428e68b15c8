/*
 * Routes two URLs for voice announcements. One plays a sample chosen by the demo parameter through
 * the active sound engine. The other reports the name of the default voice, taken from a
 * PersonSound package when the id is a preset sound and from a Dialect otherwise. The demo route
 * never calls its callback.
 */
package app.bridge.handlers;

import android.content.Context;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sound.dialect2.SoundFileManager;
import app.sound.dialect2.SoundStore;
import app.push.sound.player.SoundDispatcher;
import app.router.RouteComponentBase;
import app.router.RouteCallback;

/**
 * 播报样例试听相关路由
 */
public class SoundDemoHandler extends RouteComponentBase {

    public static final String DEMO_URL = "wosaifunc://push/sound/demo";

    public static final String DIALECT_URL = "wosaifunc://push/sound/dialect";

    /**
     * The four keys are matched exactly against the demo parameter; the second and fourth samples
     * use the amount "500".
     */
    public static final String DEMO_KEY_1 = "播报收款成功";

    public static final String DEMO_KEY_2 = "播报收款金额";

    public static final String DEMO_KEY_3 = "防逃单播报取消付款";

    public static final String DEMO_KEY_4 = "防逃单播报取消金额";

    @Override
    public List<String> getPaths() {
        return Arrays.asList(DEMO_URL, DIALECT_URL);
    }

    @Override
    public void navigate(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        switch (url) {
            case DIALECT_URL:
                queryDialectName(context, params, callback);
                break;

            case DEMO_URL:
                handleDemoSound(context, params, callback);
                break;

            default:
                break;
        }
    }

    /**
     * 试听播报样例
     */
    private void handleDemoSound(Context context, Map<String, Object> params, RouteCallback callback) {
        final String demo = (String) params.get("demo");
        // A null or unmatched demo value plays nothing.
        if (demo != null) {
            switch (demo) {
                case DEMO_KEY_1:
                    // The success and payment samples follow whether the default person sound is
                    // in use; the cancel samples are not given that flag.
                    SoundDispatcher.getActiveEngine().playIfNotPlayed(SoundDispatcher.getActiveEngine().getSuccessSounds(null, SoundStore.getInstance().isDefaultPersonSound()), null);
                    break;

                case DEMO_KEY_2:
                    SoundDispatcher.getActiveEngine().playIfNotPlayed(SoundDispatcher.getActiveEngine().getPaymentSounds("500",
                            null, null, SoundStore.getInstance().isDefaultPersonSound()), null);
                    break;

                case DEMO_KEY_3:
                    SoundDispatcher.getActiveEngine().playIfNotPlayed(SoundDispatcher.getActiveEngine().getCancelOrderSounds(null), null);
                    break;

                case DEMO_KEY_4:
                    SoundDispatcher.getActiveEngine().playIfNotPlayed(SoundDispatcher.getActiveEngine().getCancelOrderSounds("500"), null);
                    break;
            }
        }
    }

    /**
     * 获取方言名称
     */
    private void queryDialectName(Context context, Map<String, Object> params, RouteCallback callback) {
        // callback must be non-null here, since it is called without a check; the default sound id
        // decides which store lookup supplies the name.
        String defaultSoundId = SoundStore.getInstance().getPersonDefaultSoundId();
        final boolean preSoundFlag = SoundFileManager.getInstance().isPreSound(defaultSoundId);
        String name = null;
        if (preSoundFlag) {
            PersonSound personSound = SoundStore.getInstance().getPersonSound(defaultSoundId);
            if (personSound != null) {
                name = personSound.getPackage_name();
            }
        } else {
            Dialect dialect = SoundStore.getInstance().getDialect(defaultSoundId);
            if (dialect != null) {
                name = dialect.getName();
            }
        }
        // name stays null when the matching PersonSound or Dialect is missing, and the reply map
        // then holds name with a null value.
        Map<String, String> data = new HashMap<>();
        data.put("name", name);
        callback.onResponse(data);
    }
}
