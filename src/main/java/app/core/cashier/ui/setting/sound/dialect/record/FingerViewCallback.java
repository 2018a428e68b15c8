/*
 * Ends the finger view's playback state once a sound-play task finishes: onSuccess and onError
 * both call RecordPersonSoundFingerView.onPlayEnd on the held view, and onError first passes the
 * throwable to ErrorObserver's own handling.
 */
package app.core.cashier.ui.setting.sound.dialect.record;

import com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSound.RecordPersonSoundFingerView;

import app.base.ErrorObserver;
import app.sound.dialect.usecase.SoundPlayUseCase;

public class FingerViewCallback extends ErrorObserver<SoundPlayUseCase.SoundPlayResult> {

    public final RecordPersonSoundFingerView fingerView;

    public FingerViewCallback(RecordPersonSoundFingerView fingerView) {
        this.fingerView = fingerView;
    }

    @Override
    public void onSuccess(SoundPlayUseCase.SoundPlayResult result) {
        RecordPersonSoundFingerView.onPlayEnd(fingerView);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        RecordPersonSoundFingerView.onPlayEnd(fingerView);
    }
}
