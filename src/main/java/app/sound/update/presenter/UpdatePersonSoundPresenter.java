/*
 * Presenter for the screen that manages a personal voice recording set. Returning from request
 * 20003 refreshes the view model and forwards the result to this screen's caller, flagging success
 * when the code is 10005. playAmount assembles a fixed sample amount from the dialect's .wav
 * recordings and plays it on a background task. While loading, which the task's listener sets, is
 * true, a second playback cannot start.
 */
package app.sound.update.presenter;

import android.content.Intent;

import com.brisatix.rennevel.ui.setting.sound.dialet.UpdatePersonSound.UpdatePersonSoundFragment;
import com.brisatix.rennevel.ui.setting.sound.dialet.UpdatePersonSound.UpdatePersonSoundViewModel;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.SoundInfo;
import com.brisatix.util.dependence.Sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.ActivityPresenter;
import app.sound.dialect2.SoundFileManager;
import app.push.sound.player.NoOpSoundListener;
import app.sound.media.MediaPlayTask;
import app.files.FileUtils;

public class UpdatePersonSoundPresenter extends ActivityPresenter<UpdatePersonSoundFragment> {

    public final UpdatePersonSoundViewModel viewModel;

    /**
     * Set true by the play listener's onPause and false by its onStop; playAmount returns
     * immediately while it is true.
     */
    public boolean loading;

    public UpdatePersonSoundPresenter(UpdatePersonSoundFragment activity) {
        super(activity);
        loading = false;
        viewModel = activity.getViewModelProvider().get(UpdatePersonSoundViewModel.class);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Refresh and setResult run for every result code of request 20003; only 10005 also posts
        // updateSuccess.
        if (requestCode == 20003) {
            viewModel.refresh(getView().getLoadingView());
            getView().getActivityCompact().setResult(resultCode, data);
            if (resultCode == 10005) {
                viewModel.getUpdateSuccess().postValue(true);
            }
        }
    }
    /**
     * A key with no recording is skipped, so the sequence gets shorter instead of failing.
     */
    private void addSoundIfPresent(List<Sound> list, Map<String, Sound> map, String key) {
        Sound sound = map.get(key);
        if (sound != null) {
            list.add(sound);
        }
    }

    // Plays a sample amount using the recorded sounds of the given dialect
    public void playAmount(String dialet) {
        if (loading) {
            return;
        }

        // Needs exactly 19 matching .wav files, as checkAllWavFiles counts them; otherwise nothing
        // plays and nothing is reported.
        if (!SoundFileManager.getInstance().checkAllWavFiles(dialet)) {
            return;
        }

        MediaPlayTask mediaPlayTask = new MediaPlayTask(0.0F, "0");
        mediaPlayTask.setListener(new NoOpSoundListener() {
            @Override
            public void onPause() {
                super.onPause();
                loading = true;
                viewModel.getPlaying().postValue(true);
            }

            @Override
            public void onStop() {
                super.onStop();
                loading = false;
                viewModel.getPlaying().postValue(false);
            }
        });

        // Keyed by display name from getSoundInfoList and holding each existing .wav file's URI
        // and duration; recordings missing on disk are left out.
        List<Sound> uris = new ArrayList<>();
        Map<String, Sound> keySoundMap = new HashMap<>();
        for(SoundInfo soundInfo : SoundFileManager.getInstance().getSoundInfoList()) {
            String soundFile = SoundFileManager.getInstance().getWavFile(dialet, soundInfo.getFileName());
            if (FileUtils.isExistingPath(soundFile)) {
                keySoundMap.put(soundInfo.getCnName(), new Sound(SoundFileManager.getInstance().toUri(soundFile), SoundFileManager.getInstance().getDuration(soundFile)));
            }
        }

        // Through getSoundInfoList these keys map to nine, thousand, eight, hundred, seven, ten,
        // six, ten_thousand, zero, five, thousand, liang, hundred, three, ten, four, dot, one, two
        // and yuan, after the pre sound. The sequence therefore reads out 98765234.12 yuan. Keys
        // used twice, such as 仟, add the same Sound twice.
        addSoundIfPresent(uris, keySoundMap, "pre");
        addSoundIfPresent(uris, keySoundMap, "玖");
        addSoundIfPresent(uris, keySoundMap, "仟");
        addSoundIfPresent(uris, keySoundMap, "捌");
        addSoundIfPresent(uris, keySoundMap, "佰");
        addSoundIfPresent(uris, keySoundMap, "柒");
        addSoundIfPresent(uris, keySoundMap, "拾");
        addSoundIfPresent(uris, keySoundMap, "陆");

        addSoundIfPresent(uris, keySoundMap, "万");
        addSoundIfPresent(uris, keySoundMap, "零");
        addSoundIfPresent(uris, keySoundMap, "伍");
        addSoundIfPresent(uris, keySoundMap, "仟");
        addSoundIfPresent(uris, keySoundMap, "两");
        addSoundIfPresent(uris, keySoundMap, "佰");
        addSoundIfPresent(uris, keySoundMap, "叁");
        addSoundIfPresent(uris, keySoundMap, "拾");
        addSoundIfPresent(uris, keySoundMap, "肆");

        addSoundIfPresent(uris, keySoundMap, "点");

        addSoundIfPresent(uris, keySoundMap, "壹");
        addSoundIfPresent(uris, keySoundMap, "貮");
        addSoundIfPresent(uris, keySoundMap, "元");

        Sound[] lists = uris.toArray(new Sound[0]);
        // Each call creates a new single-thread pool; shutdown() refuses further tasks but lets
        // tasks already submitted run to completion.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        mediaPlayTask.executeOnExecutor(executor, lists);
        executor.shutdown();
    }


}
