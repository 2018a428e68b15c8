/*
 * Resolves where per-dialect voice files live and supplies the fixed sound tables that the
 * settings screens read. Downloaded dialect audio is kept as .ogg under the app's files dir in
 * haodianbao/audio/<MD5 hex of the dialect>. Personal recordings are .wav files under external
 * storage in person_sound/<dialect>, with the dialect name used as is. The check methods list one
 * of those directories and count entries whose names match getSoundInfoList file names plus the
 * extension. Every table method builds new lists, maps and model objects on each call, so a
 * caller's changes never reach later calls.
 */
package app.sound.dialect2;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.weltanix.lakala.R;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.NonTradeSound;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.SoundInfo;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.SoundRecordDetail;
import com.brisatix.util.app.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.media.AudioUtils;
import crypto.Encryptor;

public class SoundFileManager {

    /**
     * Shared instance, created lazily by getInstance on its first call with no locking; because it
     * is public, other code can also replace it.
     */
    public static SoundFileManager instance;

    public static SoundFileManager getInstance() {
        if (instance == null) {
            instance = new SoundFileManager();
        }

        return instance;
    }

    /**
     * Internal app-storage root for dialect audio; getDirFor and getCacheFile build their paths
     * under it.
     */
    private String getSoundDir() {
        return BaseApplication.getInstance().getFilesDir().getAbsolutePath()
                + File.separator
                + "haodianbao"
                + File.separator
                + "audio";
    }

    /**
     * Hashing the dialect id gives a fixed-length hex folder name whatever characters the id
     * holds, and the same id always maps to the same folder.
     */
    public String getDirFor(String dialet) {
        return getSoundDir() + File.separator + Encryptor.md5Hex(dialet);
    }

    /**
     * For example, getOggFile(d, "one") resolves to getDirFor(d) followed by one.ogg.
     */
    public String getOggFile(String dialet, String name) {
        return getDirFor(dialet) + File.separator + name + ".ogg";
    }

    /**
     * Lives on external storage under person_sound/cache, whereas getCacheFile resolves under the
     * internal sound dir, so the two do not point at the same folder.
     */
    public String getCacheDir() {
        return getExternalSoundDir() + File.separator + "cache";
    }

    /**
     * The file name is the MD5 hex of fileName with no extension, so equal names always resolve to
     * the same cached file.
     */
    public String getCacheFile(String fileName) {
        return getSoundDir() + File.separator + "cache" + File.separator + Encryptor.md5Hex(fileName);
    }

    /**
     * Returns null unless the URL is non-empty and contains a "?". Otherwise it keeps the text
     * before the first "?" and takes what follows the last "/". For example, "a/b/c.ogg?t=1" gives
     * "c.ogg", "c.ogg?t=1" (no slash, index -1) gives "c.ogg", and "a/b/?t=1" gives an empty
     * string.
     */
    public String getFileNameFromUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            String fileNameTemp = url.substring(0, url.indexOf("?"));
            if (fileNameTemp.length() > fileNameTemp.lastIndexOf("/")) {
                return fileNameTemp.substring(fileNameTemp.lastIndexOf("/") + 1);
            }
        }
        return null;
    }

    private String getExternalSoundDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + "person_sound";
    }

    /**
     * Unlike getDirFor, the dialect is used unhashed as the folder name; e.g. dialect "7" gives
     * person_sound/7.
     */
    private String getRecordDir(String dialet) {
        return new StringBuilder(getExternalSoundDir()).append(File.separator).append(dialet).toString();
    }

    public String getWavFile(String dialet, String name) {
        return getRecordDir(dialet) + File.separator + name + ".wav";
    }

    /**
     * Counts directory entries named after a getSoundInfoList file name plus ".wav"; those names
     * are distinct, so each file counts at most once. Returns true only when the count equals
     * getSoundCount() (19) exactly, not at least. A missing or empty directory returns false.
     */
    public boolean checkAllWavFiles(String dialet) {
        File dirFile = new File(SoundFileManager.getInstance().getRecordDir(dialet));
        if (dirFile.exists()) {
            File[] files = dirFile.listFiles();
            if (files != null && files.length != 0) {
                int count = 0;
                List<SoundInfo> soundInfos = getSoundInfoList();
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();
                    for (int k = 0; k < soundInfos.size(); k++) {
                        if (TextUtils.equals(name, soundInfos.get(k).getFileName() + ".wav")) {
                            count++;
                        }
                    }
                }
                return count == getSoundCount();
            }
        }

        return false;
    }

    /**
     * The default dialect always passes. Any other dialect needs at least 21 files matching
     * getSoundInfoList names plus ".ogg". A missing directory gives false.
     */
    public boolean checkAllOggFiles(String dialet) {
        if (TextUtils.equals(dialet, String.valueOf(Dialect.DEFAULT_ID))) {
            return true;
        }

        int count = 0;
        File dirFile = new File(SoundFileManager.getInstance().getDirFor(dialet));
        if (dirFile.exists()) {
            File[] files = dirFile.listFiles();
            List<SoundInfo> sounds = getSoundInfoList();
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                for (int k = 0; k < sounds.size(); k++) {
                    if (TextUtils.equals(fileName, sounds.get(k).getFileName() + ".ogg")) {
                        count++;
                    }
                }
            }

            // The list has 22 names, so 21 tolerates one missing file: a folder with every file
            // but wechat.ogg passes, while two missing files fail.
            return count >= 21;
        }
        return false;
    }

    /**
     * Builds 23 bundled raw resources (display name plus "_res", then "LKL"), followed by the 8
     * from getSoundInfoResources, for 31 entries in that order, each with its resource id and time
     * value.
     */
    public List<SoundInfo> getAllSoundInfos() {
        List<SoundInfo> soundInfos = new ArrayList<>();
        soundInfos.add(new SoundInfo().setCnName("pre_res").setResId(R.raw.pre).setTime(1463));
        soundInfos.add(new SoundInfo().setCnName("succ_res").setResId(R.raw.suc1).setTime(2200));
        soundInfos.add(new SoundInfo().setCnName("点_res").setResId(R.raw.dot).setTime(418));
        soundInfos.add(new SoundInfo().setCnName("壹_res").setResId(R.raw.one).setTime(366));
        soundInfos.add(new SoundInfo().setCnName("貮_res").setResId(R.raw.two).setTime(313));
        soundInfos.add(new SoundInfo().setCnName("叁_res").setResId(R.raw.three).setTime(366));
        soundInfos.add(new SoundInfo().setCnName("肆_res").setResId(R.raw.four).setTime(392));
        soundInfos.add(new SoundInfo().setCnName("伍_res").setResId(R.raw.five).setTime(392));
        soundInfos.add(new SoundInfo().setCnName("陆_res").setResId(R.raw.six).setTime(313));
        soundInfos.add(new SoundInfo().setCnName("柒_res").setResId(R.raw.seven).setTime(392));
        soundInfos.add(new SoundInfo().setCnName("捌_res").setResId(R.raw.eight).setTime(366));
        soundInfos.add(new SoundInfo().setCnName("玖_res").setResId(R.raw.nine).setTime(470));
        soundInfos.add(new SoundInfo().setCnName("两_res").setResId(R.raw.liang).setTime(480));
        soundInfos.add(new SoundInfo().setCnName("拾_res").setResId(R.raw.ten).setTime(418));
        soundInfos.add(new SoundInfo().setCnName("佰_res").setResId(R.raw.hundred).setTime(392));
        soundInfos.add(new SoundInfo().setCnName("仟_res").setResId(R.raw.thousand).setTime(470));
        soundInfos.add(new SoundInfo().setCnName("万_res").setResId(R.raw.ten_thousand).setTime(392));
        soundInfos.add(new SoundInfo().setCnName("元_res").setResId(R.raw.yuan).setTime(418));
        soundInfos.add(new SoundInfo().setCnName("零_res").setResId(R.raw.zero).setTime(575));

        soundInfos.add(new SoundInfo().setCnName("支付宝付款有优惠_res").setResId(R.raw.alipay).setTime(1800));
        soundInfos.add(new SoundInfo().setCnName("本店付款有优惠_res").setResId(R.raw.merchant).setTime(1728));
        soundInfos.add(new SoundInfo().setCnName("微信付款有优惠_res").setResId(R.raw.wechat).setTime(1728));

        soundInfos.add(new SoundInfo().setCnName("LKL").setResId(R.raw.lkl).setTime(1097));
        soundInfos.addAll(getSoundInfoResources());
        return soundInfos;
    }

    public List<SoundInfo> getSoundInfoResources() {
        List<SoundInfo> soundInfos = new ArrayList<>();
        soundInfos.add(new SoundInfo().setCnName("pre_a1").setResId(R.raw.pre_99).setTime(1618));
        soundInfos.add(new SoundInfo().setCnName("succ_a1").setResId(R.raw.succ_99).setTime(2058));
        soundInfos.add(new SoundInfo().setCnName("kaka").setResId(R.raw.kaka).setTime(653));
        soundInfos.add(new SoundInfo().setCnName("cancel_order_res").setResId(R.raw.cancel_order).setTime(2413));
        // This resource id comes from another module's R class, not the app's own R.
        soundInfos.add(new SoundInfo().setCnName("scan").setResId(com.brisatix.biz.R.raw.scan).setTime(3224));
        soundInfos.add(new SoundInfo().setCnName("order_dine_in").setResId(R.raw.order_dine_in).setTime(4284));
        soundInfos.add(new SoundInfo().setCnName("order_help_yourself").setResId(R.raw.order_help_yourself).setTime(4519));
        soundInfos.add(new SoundInfo().setCnName("order_take_away").setResId(R.raw.order_take_away).setTime(4362));
        return soundInfos;
    }

    /**
     * Insertion order fixes the row order that fillRecordDetails produces: digits zero to nine,
     * then liang, dot, ten, hundred, thousand, ten_thousand and yuan, then pre and suc1. That
     * makes 19 entries, the value getSoundCount returns. Each entry holds a label, its key and a
     * bundled resource, and only pre (2000) and suc1 (2500) get a timeout.
     */
    public LinkedHashMap<String, SoundRecordDetail> getRawSoundDetails() {
        LinkedHashMap<String, SoundRecordDetail> result = new LinkedHashMap<>();
        result.put("zero", new SoundRecordDetail("0", "zero", R.raw.zero));
        result.put("one", new SoundRecordDetail("1", "one", R.raw.one));
        result.put("two", new SoundRecordDetail("2", "two", R.raw.two));
        result.put("three", new SoundRecordDetail("3", "three", R.raw.three));
        result.put("four", new SoundRecordDetail("4", "four", R.raw.four));
        result.put("five", new SoundRecordDetail("5", "five", R.raw.five));
        result.put("six", new SoundRecordDetail("6", "six", R.raw.six));
        result.put("seven", new SoundRecordDetail("7", "seven", R.raw.seven));
        result.put("eight", new SoundRecordDetail("8", "eight", R.raw.eight));
        result.put("nine", new SoundRecordDetail("9", "nine", R.raw.nine));

        result.put("liang", new SoundRecordDetail("两", "liang", R.raw.liang));
        result.put("dot", new SoundRecordDetail("点", "dot", R.raw.dot));
        result.put("ten", new SoundRecordDetail("十", "ten", R.raw.ten));
        result.put("hundred", new SoundRecordDetail("百", "hundred", R.raw.hundred));
        result.put("thousand", new SoundRecordDetail("千", "thousand", R.raw.thousand));
        result.put("ten_thousand", new SoundRecordDetail("万", "ten_thousand", R.raw.ten_thousand));
        result.put("yuan", new SoundRecordDetail("元", "yuan", R.raw.yuan));

        result.put("pre", new SoundRecordDetail("好店宝到账", "pre", R.raw.pre).setTimeOut(2000));
        result.put("suc1", new SoundRecordDetail("好店宝到账成功", "suc1", R.raw.suc1).setTimeOut(2500));
        return result;
    }

    /**
     * Prefixes "p" to the time, e.g. 1500 becomes "p1500"; isPreSound returns true for any such
     * key.
     */
    public String toKeyName(long time) {
        return "p" + time;
    }

    /**
     * Fixed at 19, matching the entry count of getRawSoundDetails; checkAllWavFiles compares its
     * match count against this value.
     */
    public int getSoundCount() {
        return 19;
    }

    /**
     * 22 entries, each pairing a display name with a file base name. checkAllWavFiles and
     * checkAllOggFiles match files against the base names, while
     * UpdatePersonSoundPresenter.playAmount looks sounds up by display name.
     */
    public List<SoundInfo> getSoundInfoList() {
        List<SoundInfo> soundInfos = new ArrayList<>();
        soundInfos.add(new SoundInfo().setCnName("pre").setFileName("pre"));
        soundInfos.add(new SoundInfo().setCnName("succ").setFileName("suc1"));

        soundInfos.add(new SoundInfo().setCnName("点").setFileName("dot"));
        soundInfos.add(new SoundInfo().setCnName("壹").setFileName("one"));
        soundInfos.add(new SoundInfo().setCnName("貮").setFileName("two"));
        soundInfos.add(new SoundInfo().setCnName("叁").setFileName("three"));
        soundInfos.add(new SoundInfo().setCnName("肆").setFileName("four"));
        soundInfos.add(new SoundInfo().setCnName("伍").setFileName("five"));
        soundInfos.add(new SoundInfo().setCnName("陆").setFileName("six"));
        soundInfos.add(new SoundInfo().setCnName("柒").setFileName("seven"));
        soundInfos.add(new SoundInfo().setCnName("捌").setFileName("eight"));
        soundInfos.add(new SoundInfo().setCnName("玖").setFileName("nine"));
        soundInfos.add(new SoundInfo().setCnName("两").setFileName("liang"));
        soundInfos.add(new SoundInfo().setCnName("拾").setFileName("ten"));
        soundInfos.add(new SoundInfo().setCnName("佰").setFileName("hundred"));
        soundInfos.add(new SoundInfo().setCnName("仟").setFileName("thousand"));
        soundInfos.add(new SoundInfo().setCnName("万").setFileName("ten_thousand"));
        soundInfos.add(new SoundInfo().setCnName("元").setFileName("yuan"));

        soundInfos.add(new SoundInfo().setCnName("零").setFileName("zero"));

        soundInfos.add(new SoundInfo().setCnName("支付宝付款有优惠").setFileName("alipay"));
        soundInfos.add(new SoundInfo().setCnName("本店付款有优惠").setFileName("merchant"));
        soundInfos.add(new SoundInfo().setCnName("微信付款有优惠").setFileName("wechat"));
        return soundInfos;
    }

    /**
     * Converts SoundStore's non-trade sounds in that map's iteration order, skips any whose file
     * name is empty or null, and uses the file name as both display name and file name.
     */
    public List<SoundInfo> getNonTradeSoundInfos() {
        List<SoundInfo> nonTradeSoundInfos = new ArrayList<>();
        Map<String, NonTradeSound> nonTradeSoundLinkedHashMap = SoundStore.getInstance().getNonTradeSoundMap();
        for (Map.Entry<String, NonTradeSound> entry : nonTradeSoundLinkedHashMap.entrySet()) {
            NonTradeSound nonTradeSound = entry.getValue();
            if(!TextUtils.isEmpty(nonTradeSound.getFileName())){
                nonTradeSoundInfos.add(new SoundInfo().setCnName(nonTradeSound.getFileName()).setFileName(nonTradeSound.getFileName()).setFileLocalPath(nonTradeSound.getFileLocalPath()));
            }
        }
        return nonTradeSoundInfos;
    }

    /**
     * Maps a single ASCII digit to a Chinese numeral, e.g. "7" gives "七". Anything else, such as
     * "12", comes back unchanged, and null makes the switch throw NullPointerException.
     */
    public String toChineseDigit(String s) {
        switch (s) {
            case "0":
                s = "零";
                break;
            case "1":
                s = "一";
                break;
            case "2":
                s = "二";
                break;
            case "3":
                s = "三";
                break;
            case "4":
                s = "四";
                break;
            case "5":
                s = "五";
                break;
            case "6":
                s = "六";
                break;
            case "7":
                s = "七";
                break;
            case "8":
                s = "八";
                break;
            case "9":
                s = "九";
                break;
            default:
                break;
        }
        return s;
    }

    public long getDuration(String recordFile) {
        return AudioUtils.getUriDuration(BaseApplication.getInstance(), toUri(recordFile));
    }

    /**
     * A null or empty path gives null instead of a file URI.
     */
    public Uri toUri(String localFile) {
        if (TextUtils.isEmpty(localFile)) {
            return null;
        }

        File file = new File(localFile);
        return Uri.fromFile(file);
    }

    /**
     * True for any non-empty string containing a lowercase "p" anywhere, which covers every
     * toKeyName result; null or empty gives false.
     */
    public boolean isPreSound(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return number.contains("p");
    }
}
