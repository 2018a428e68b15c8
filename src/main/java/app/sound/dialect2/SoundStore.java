/*
 * Persists sound selections and sound metadata in MMKV key-value stores behind a lazily created
 * singleton. The default store is shared by all users and holds the current sound id and the
 * non-trade sound map. A second store, opened in the constructor, holds the selected id, dialects,
 * person sounds, download tags and update times. Per-item entries use a fixed key prefix followed
 * by the id, and objects are stored as JSON through GsonHelper.
 */
package app.sound.dialect2;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.NonTradeSound;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;

import java.util.HashMap;
import java.util.Map;

import app.cache.local.UserManager;
import app.json.GsonHelper;

public class SoundStore {
    public static final String CURRENT_SOUND_ID = "current_sound_id";
    public static final String PERSON_DEFAULT_SOUND_ID = "person_default_sound_id";
    public static final String DIALECT_KEY = "dialect";
    public static final String DIALECT_DOWNED_TAG = "dialect_downed_tag";
    public static final String PERSON_SOUND_KEY = "person_sound";
    public static final String PERSON_SOUND_DOWNLOAD_TAG = "person_sound_download_tag";
    public static final String PERSON_SOUND_UPDATE_TIME = "person_sound_update_time";
    public static final String NON_TRADE_SOUND_TAG = "non_trade_sound_tag";

    /**
     * Created on the first getInstance call; the user store it opens is not reopened if the user
     * id changes later.
     */
    public static SoundStore instance;

    public MMKV globalStore;
    public MMKV soundStore;

    public static SoundStore getInstance() {
        if (instance == null) {
            instance = new SoundStore();
        }
        return instance;
    }

    public SoundStore() {
        globalStore = MMKV.defaultMMKV();
        initStore();
    }

    // Each user gets a separate store
    private void initStore() {
        String userId = UserManager.getInstance().getUserId();
        // With no user id the name is just "soundId"; with id 42 it is "soundId42".
        soundStore = MMKV.mmkvWithID("soundId" + (TextUtils.isEmpty(userId) ? "" : userId));
    }

    public boolean containsNonTradeSound(String nonTradeSoundKey) {
        Map<String, NonTradeSound> map = getNonTradeSoundMap();
        return map.containsKey(nonTradeSoundKey);
    }

    public NonTradeSound getNonTradeSound(String nonTradeSoundKey) {
        Map<String, NonTradeSound> map = getNonTradeSoundMap();
        if (map.containsKey(nonTradeSoundKey)) {
            return map.get(nonTradeSoundKey);
        }
        return null;
    }

    /**
     * A missing or empty entry yields a new empty HashMap rather than null.
     */
    public Map<String, NonTradeSound> getNonTradeSoundMap() {
        String json = globalStore.getString(NON_TRADE_SOUND_TAG, "");
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        Map<String, NonTradeSound> map = GsonHelper.fromJson(json, new TypeToken<HashMap<String, NonTradeSound>>() {
        }.getType());
        return map;
    }

    public boolean isNonTradeSoundChanged(NonTradeSound newSound) {
        if (newSound == null) {
            return false;
        }
        String newVersion = newSound.getCrc64Checksum();
        NonTradeSound oldSound = getNonTradeSound(newSound.getWrapId());
        // True when no entry exists for the wrap id or when the checksums differ. For example, a
        // stored checksum "a" and a new "b" count as changed, while two equal checksums do not.
        return oldSound == null || !TextUtils.equals(oldSound.getCrc64Checksum(), newVersion);
    }

    /**
     * Read-modify-write of the whole map: the full JSON is parsed, one entry is replaced by wrap
     * id, and the whole map is written back.
     */
    public void saveNonTradeSound(NonTradeSound sound) {
        Map<String, NonTradeSound> map = getNonTradeSoundMap();
        map.put(sound.getWrapId(), sound);
        globalStore.putString(NON_TRADE_SOUND_TAG, GsonHelper.toJson(map));
    }

    public String getPersonDefaultSoundId() {
        // Falls back to Dialect.DEFAULT_ID as a string, so an unset selection reads as the default
        // sound.
        return soundStore.getString(PERSON_DEFAULT_SOUND_ID, String.valueOf(Dialect.DEFAULT_ID));
    }

    public void setPersonDefaultSoundId(String id) {
        // Also writes the shared current id, so after this call both stores name the same sound.
        soundStore.putString(PERSON_DEFAULT_SOUND_ID, id);
        setCurrentSoundId(id);
    }

    public String getCurrentSoundId() {
        return globalStore.getString(CURRENT_SOUND_ID, String.valueOf(Dialect.DEFAULT_ID));
    }

    public void setCurrentSoundId(String id) {
        globalStore.putString(CURRENT_SOUND_ID, id);
    }

    public boolean isDefaultPersonSound() {
        String id = getPersonDefaultSoundId();
        return isDefaultSoundId(id);
    }

    /**
     * String comparison: an id matches only when its text equals the decimal form of
     * Dialect.DEFAULT_ID exactly.
     */
    public boolean isDefaultSoundId(String id) {
        return TextUtils.equals(id, String.valueOf(Dialect.DEFAULT_ID));
    }

    public boolean isCurrentPersonSound(String id) {
        return TextUtils.equals(id, getPersonDefaultSoundId());
    }

    public boolean isPersonSoundSelected(long id) {
        return isCurrentPersonSound(String.valueOf(id));
    }

    public Dialect getDialect(String dialectId) {
        // A missing key and a stored literal "null" are both treated as absent. Both yield a
        // default Dialect with DEFAULT_ID and a fixed name, never null.
        String json = soundStore.getString(DIALECT_KEY + dialectId, "null");
        if (TextUtils.equals(json, "null")) {
            return new Dialect(Dialect.DEFAULT_ID, "女生普通话");
        }
        return GsonHelper.fromJson(json, Dialect.class);
    }

    public void saveDialect(Dialect dialect) {
        // Keyed by DIALECT_KEY plus the id; for example, id 12 is stored under "dialect12".
        soundStore.putString(DIALECT_KEY + dialect.getId(), GsonHelper.toJson(dialect));
    }

    public void removeDialect(String id) {
        soundStore.remove(DIALECT_KEY + id);
    }

    public boolean isDialectDownloaded(String dialectId) {
        return soundStore.getBoolean(DIALECT_DOWNED_TAG + dialectId, false);
    }

    public void markDialectDownloaded(String dialectId) {
        soundStore.putBoolean(DIALECT_DOWNED_TAG + dialectId, true);
    }

    public void removeDialectDownloadTag(String id) {
        soundStore.remove(DIALECT_DOWNED_TAG + id);
    }

    public PersonSound getPersonSound(String soundId) {
        // Unlike getDialect, an absent entry here returns null.
        String json = soundStore.getString(PERSON_SOUND_KEY + soundId, "null");
        if (TextUtils.equals(json, "null")) {
            return null;
        }
        return GsonHelper.fromJson(json, PersonSound.class);
    }

    public void savePersonSound(PersonSound sound) {
        soundStore.putString(PERSON_SOUND_KEY + sound.getId(), GsonHelper.toJson(sound));
    }

    public void removePersonSound(String id) {
        soundStore.remove(PERSON_SOUND_KEY + id);
    }

    public void removePersonSoundDownloadTag(String id) {
        soundStore.remove(PERSON_SOUND_DOWNLOAD_TAG + id);
    }

    public boolean isPersonSoundDownloaded(String soundId) {
        // False until markPersonSoundDownloaded runs, and false again after
        // removePersonSoundDownloadTag.
        return soundStore.getBoolean(PERSON_SOUND_DOWNLOAD_TAG + soundId, false);
    }

    public void markPersonSoundDownloaded(String soundId) {
        soundStore.putBoolean(PERSON_SOUND_DOWNLOAD_TAG + soundId, true);
    }

    public long getPersonSoundUpdateTime(String soundId) {
        // Returns 0 when no time has been stored for the id.
        return soundStore.getLong(PERSON_SOUND_UPDATE_TIME + soundId, 0);
    }

    public void setPersonSoundUpdateTime(String soundId, long updateTime) {
        soundStore.putLong(PERSON_SOUND_UPDATE_TIME + soundId, updateTime);
    }
}
