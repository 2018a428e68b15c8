/*
 * Builds a guided task that leads the user to turn on sound broadcasting, or returns null when the
 * sound switch is already on.
 */
package app.notify;

import android.content.Context;

import com.brisatix.rennevel.cache.service.SoundSettingMMKV;
import com.brisatix.rennevel.push.sounddiagnosis.model.Task;

public class SoundDiagnosis {

    public static Task buildSoundDiagnosisTask(Context context){
        if(!SoundSettingMMKV.getSoundSwitch()) {
            // Steps are added in order: open the broadcast settings activity by its full component
            // name, then the enable item, then go back.
            Task task = new Task().setTaskName("语音优化").addStep(
                    context.getPackageName() + "/com.brisatix.rennevel.ui.setting.sound.broadcast.SoundSettingBroadcastActivity",
                    4);
            task.addStep("允许语音播报", 1);
            task.addStep("返回", 11);
            return task;
        }else {
            return null;
        }
    }
}
