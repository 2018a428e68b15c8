/*
 * Builds the map from getCnName to Sound for the sound currently selected in SoundStore. getSounds
 * first checks that a non-default selection still has all its files, wav for pre-sounds and ogg
 * otherwise. If files are missing, it deletes that selection's stored entry and download tag,
 * switches to the default id and starts over. It then merges the shared sound infos, the non-trade
 * ones and, for a non-default selection, the selection's own list. Each entry maps to a raw
 * resource or a local file, loaded into the SoundPool when one is given.
 */
package app.sound.dialect2;

import android.media.SoundPool;
import android.text.TextUtils;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.SoundInfo;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.dependence.Sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.files.FileUtils;
import app.provider.SoundProvider;

public class SoundLoader implements SoundProvider {

    public static String getDialectType() {
        // addDialectParams uses this value for the "dialect" request parameter.
        return SoundStore.getInstance().isDefaultPersonSound() ? "DefaultDialect" : "NonDefaultDialect";
    }

    @Override
    public void addDialectParams(Map<String, Object> params) {
        params.put("dialect", getDialectType());
    }

    @Override
    public Map<String, Sound> getSounds() {
        // Without a pool, each Sound carries a resource id or a file URI rather than a pool sound
        // id.
        return getSounds(null);
    }

    @Override
    public Map<String, Sound> getSounds(SoundPool pool) {
        String currentDialectId = SoundStore.getInstance().getPersonDefaultSoundId();
        boolean isVlSoud = SoundFileManager.getInstance().isPreSound(currentDialectId);
        // Fall back to the default sound when the selected sound's files are incomplete
        if (!SoundStore.getInstance().isDefaultSoundId(currentDialectId)) {
            if (isVlSoud) {
                if (!SoundFileManager.getInstance().checkAllWavFiles(currentDialectId)) {
                    SoundStore.getInstance().removePersonSound(currentDialectId);
                    SoundStore.getInstance().removePersonSoundDownloadTag(currentDialectId);
                    SoundStore.getInstance().setPersonDefaultSoundId(String.valueOf(Dialect.DEFAULT_ID));
                    // The recursion ends after one step: the selected id now equals the default,
                    // so this check is skipped.
                    return getSounds(pool);
                }
            } else {
                if (!SoundFileManager.getInstance().checkAllOggFiles(currentDialectId)) {
                    SoundStore.getInstance().removeDialect(currentDialectId);
                    SoundStore.getInstance().removeDialectDownloadTag(currentDialectId);
                    SoundStore.getInstance().setPersonDefaultSoundId(String.valueOf(Dialect.DEFAULT_ID));
                    return getSounds(pool);
                }
            }
        }

        List<SoundInfo> soundInfoArr = new ArrayList<>();
        soundInfoArr.addAll(SoundFileManager.getInstance().getAllSoundInfos());
        soundInfoArr.addAll(SoundFileManager.getInstance().getNonTradeSoundInfos());
        // Added last, so these entries replace same-named ones from the lists above when the map
        // is filled.
        if (!SoundStore.getInstance().isDefaultPersonSound()) {
            soundInfoArr.addAll(SoundFileManager.getInstance().getSoundInfoList());
        }
        Map<String, Sound> soundMap = new HashMap<>();
        for (SoundInfo soundInfo : soundInfoArr) {
            if (soundInfo.getResId() != null) {
                if (pool == null) {
                    // With no pool the raw resource id is stored; with a pool, the id returned by
                    // SoundPool.load is stored instead.
                    soundMap.put(soundInfo.getCnName(), new Sound(soundInfo.getResId(), soundInfo.getTime()));
                } else {
                    soundMap.put(soundInfo.getCnName(), new Sound(pool.load(BaseApplication.getInstance(), soundInfo.getResId(), 1), soundInfo.getTime()));
                }
            }
            String fileName = soundInfo.getFileName();
            if (fileName != null) {
                String localPath = soundInfo.getFileLocalPath();//文件本地路径
                if (TextUtils.isEmpty(localPath)) {
                    // When no path is stored, the file is looked up in the current selection's
                    // folder as wav or ogg, according to isVlSoud.
                    localPath = isVlSoud ? SoundFileManager.getInstance().getWavFile(currentDialectId, fileName) : SoundFileManager.getInstance().getOggFile(currentDialectId, fileName);
                }
                if (!FileUtils.isExistingPath(localPath)) {
                    continue;
                }
                // A file entry replaces a resource entry under the same getCnName key, because it
                // is put afterwards.
                if (pool == null) {
                    soundMap.put(soundInfo.getCnName(), new Sound(SoundFileManager.getInstance().toUri(localPath), SoundFileManager.getInstance().getDuration(localPath)));
                } else {
                    soundMap.put(soundInfo.getCnName(), new Sound(pool.load(localPath, 1), SoundFileManager.getInstance().getDuration(localPath)));
                }
            }
        }
        return soundMap;
    }
}
