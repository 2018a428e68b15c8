/*
 * Downloads a non-trade sound's zip pack and checks it against the sound's CRC64. If the check
 * passes, it unzips the pack into that sound's folder, records the first mp3 or ogg found, saves
 * the sound and plays it. perform only starts the download; the listener's onCompleted calls
 * verifyChecksum, which calls extractAndRegister only when the checksum matches. No path sends a
 * result through the callback. The zip sits at the cache path for the sound's wrap id plus ".zip".
 */
package app.setting.sound2;

import android.text.TextUtils;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.NonTradeSound;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.base.BaseMvpPresenter;
import app.push.sound.player.SoundDispatcher;
import app.sound.dialect2.SoundFileManager;
import app.sound.dialect2.SoundStore;
import common.checksum.ChecksumUtils;
import o.e0.d0.compress.ZipUtils;
import downloader.DownloadListener;
import downloader.DownloadManager;
import downloader.DownloadTask;

public class SoundDownloader extends BaseMvpPresenter<SoundDownloader.DownloadRequest, SoundDownloader.DownloadResult> {


    @Override
    public void perform(DownloadRequest request) {
        final NonTradeSound sound = DownloadRequest.getSound(request);
        if (sound == null) {
            return;
        }
        String url = sound.getPackUrl();
        // Only URLs ending in ".zip" go on; a null or empty url, or any other suffix, ends the
        // request silently.
        if (!TextUtils.isEmpty(url) && url.endsWith(".zip")) {
            // 如果要求本地判断，则判断sound对应的声音包在本地的信息是否相符
            if (DownloadRequest.isFlag(request) && !SoundStore.getInstance().isNonTradeSoundChanged(sound)) {
                // The flag defaults to true, so unless withFlag(false) was called, a sound whose
                // stored copy is unchanged returns here without downloading.
                return;
            }
            final String zipPath = SoundFileManager.getInstance().getCacheFile(sound.getWrapId()) + ".zip";
            File zipFile = new File(zipPath);
            // An older zip at the same path is removed first, and together with
            // setForceReDownload(true) this makes the checksum run on freshly downloaded bytes.
            if (zipFile.exists())
                zipFile.delete();
            DownloadTask task = DownloadManager.getInstance()
                    .create(url)
                    .setPath(zipPath)
                    .setListener(new DownloadListener() {
                        @Override
                        public void onCompleted(DownloadTask task) {
                            task.getPath();
                            // Only completion is handled by this listener; verification and
                            // extraction then run from this callback.
                            verifyChecksum(sound, zipPath);
                        }
                    }
                    )
                    .setForceReDownload(true);
            task.start();

        }
    }


    private void verifyChecksum(NonTradeSound sound, String zipPath) {
        try {
            // 先校验下载文件是否正确
            boolean cksEqual = ChecksumUtils.checkCrc64(zipPath, sound.getCrc64Checksum());
            // On a mismatch nothing further happens, so the sound is neither saved nor played. An
            // IOException while reading the file is printed and dropped in the same way.
            if (cksEqual) {
                extractAndRegister(sound, zipPath);
            }
        } catch (IOException ignored) {
           ignored.printStackTrace();
        }
    }


    private void extractAndRegister(NonTradeSound sound, String zipPath) {
        File zipFile = new File(zipPath);
        // 校验无误后，解压并保存声音信息
        if (zipFile.exists()) {

            try {
                // 对下载后的zip文件解压到声音文件夹
                ArrayList<File> files = ZipUtils.unzipFiltered(zipFile,
                        SoundFileManager.getInstance().getDirFor(sound.getWrapId()), "");
                // 解压后要把声音固化
                String voicePath = null;
                // Takes the first file whose name ends in .mp3 or .ogg and whose path does not
                // contain __MACOSX, skipping null entries. If nothing matches, voicePath stays
                // null and the sound keeps its previous local path.
                for (File file : files) {
                    if (null == file) {
                        continue;
                    }
                    String path = file.getPath();
                    String name = file.getName();
                    // 找到声音文件
                    if (!TextUtils.isEmpty(name) && (name.endsWith(".mp3") || name.endsWith(".ogg") )) {
                        if (!path.contains("__MACOSX")) { // 排除声音对应的那个不需要的目录
                            voicePath = path;
                            break;
                        }
                    }
                }
                // 记录本地声音文件地址
                if (!TextUtils.isEmpty(voicePath)) {
                    sound.setFileLocalPath(voicePath);
                }
                // 固化变更后的声音信息
                SoundStore.getInstance().saveNonTradeSound(sound);
                // Runs after the save, with whatever local path the sound now holds, even if the
                // unzip found no audio file.
                SoundDispatcher.playSound(sound.getFileName(), sound.getFileLocalPath());
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
            // 删除下载的zip文件
            zipFile.delete();
        }
    }


    public static class DownloadResult implements async.task.ApiCall.Result {

    }

    public static class DownloadRequest implements async.task.ApiCall.Params {
        private NonTradeSound sound;
        /**
         * Defaults to true, which turns on the local-change check in perform.
         */
        private boolean flag = true;

        public DownloadRequest(NonTradeSound sound) {
            this.sound = sound;
        }

        protected static NonTradeSound getSound(DownloadRequest request) {
            return request.sound;
        }

        protected static boolean isFlag(DownloadRequest request) {
            return request.flag;
        }

        public DownloadRequest withFlag(boolean flag) {
            this.flag = flag;
            return this;
        }
    }
}
