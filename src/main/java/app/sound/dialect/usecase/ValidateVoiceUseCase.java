/*
 * Checks a voice file against a checksum. perform first reads the file's text through FileUtils
 * with the application context. It then sends that text and the checksum to the repository's
 * checkVoiceValidity. The VoiceValidity reply is observed on the main thread and passed to the
 * callback as a ValidateVoiceResult.
 */
package app.sound.dialect.usecase;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.VoiceValidity;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.files.FileUtils;
import com.brisatix.util.app.BaseApplication;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ValidateVoiceUseCase extends BaseMvpPresenter<ValidateVoiceUseCase.ValidateVoiceParams, ValidateVoiceUseCase.ValidateVoiceResult> {

  public ValidateVoiceUseCase(LoadingView2 view) {
    super(view);
  }

  @Override
  public void perform(ValidateVoiceParams params) {

    // The read runs on the thread that calls perform, before the request is built. The repository
    // receives this text, not the path.
    String content = FileUtils.readFileText(ValidateVoiceParams.getFileUrl(params), BaseApplication.getInstance());

    SoundRepository.getInstance().checkVoiceValidity(content, ValidateVoiceParams.getChecksum(params))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoadingObserver<VoiceValidity>(this, getView()) {

              @Override
              public void onNext(VoiceValidity voiceValidity) {
                ValidateVoiceUseCase.this.getCallback().onSuccess(new ValidateVoiceResult(voiceValidity));
              }
            });
  }


  public static class ValidateVoiceParams implements ApiCall.Params {
    public ValidateVoiceParams(String fileUrl, String checksum) {
      this.fileUrl = fileUrl;
      this.checksum = checksum;
    }

    /**
     * The path string handed to FileUtils.readFileText; only the file's content is passed on to
     * the repository.
     */
    public String fileUrl;
    public String checksum;

    public static String getFileUrl(ValidateVoiceParams params) {
      return params.fileUrl;
    }

    public static String getChecksum(ValidateVoiceParams params) {
      return params.checksum;
    }
  }

  public static class ValidateVoiceResult implements ApiCall.Result {
    public ValidateVoiceResult(VoiceValidity validity) {
      this.validity = validity;
    }

    public final VoiceValidity validity;

    public VoiceValidity getValidity() {
      return validity;
    }

  }
}
