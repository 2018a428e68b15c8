/*
 * Plays one sound, taken from a raw resource id or a URI string, through a single MediaPlayer held
 * in static fields shared by every instance. perform releases any previous player, then builds an
 * Observable whose body creates, prepares and starts the player on the io scheduler. That body
 * emits true on completion and false on any failure. The first value received on the main thread
 * tears the player down, then calls onSuccess for true or onError(null) for false. releasePlayer,
 * releasePlayback and stopPlayback all lead to the same teardown.
 */
package app.sound.dialect.usecase;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import app.base.BaseMvpPresenter;
import app.loading.LoadingView2;
import async.task.ApiCall;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SoundPlayUseCase extends BaseMvpPresenter<SoundPlayUseCase.SoundPlayParams, SoundPlayUseCase.SoundPlayResult> {
  /**
   * Static, so a playback started from any instance replaces the player held here.
   */
  public static MediaPlayer player;
  /**
   * Kept so releasePlayer can dispose the playback stream; every perform call overwrites it.
   */
  public static Disposable playbackSubscription;

  public SoundPlayUseCase(LoadingView2 view) {
    super(view);
  }

  public static MediaPlayer getPlayer() {
    return player;
  }

  public static MediaPlayer setPlayer(MediaPlayer player) {
    SoundPlayUseCase.player = player;
    return player;
  }

  public static void releasePlayer() {
    // stop throws IllegalStateException when the player is in a state that does not allow
    // stopping; catching it lets release and the null reset still run.
    try {
      if (player != null) {
        try {
          player.stop();
        } catch (IllegalStateException e) {
          e.printStackTrace();
        }
        player.release();
        player = null;
      }
      if (playbackSubscription != null && !playbackSubscription.isDisposed()) {
        playbackSubscription.dispose();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void releasePlayback() {
    releasePlayer();
  }

  public static void stopPlayback() {
    releasePlayer();
  }

  @Override
  public void perform(SoundPlayParams params) {
    if (player != null) {
      releasePlayer();
    }
    playbackSubscription =
            Observable.create(new ObservableOnSubscribe<Boolean>() {
              @Override
              public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                setPlayer(null);
                // A non-zero resource id takes priority. The URI constructor leaves resId at 0, so
                // the URI string is used only in that case.
                if (SoundPlayParams.getResId(params) != 0) {
                  // MediaPlayer.create returns null when it fails; then nothing starts and false
                  // is emitted.
                  setPlayer(MediaPlayer.create(SoundPlayParams.getContext(params), SoundPlayParams.getResId(params)));
                  if (getPlayer() == null) {
                    emitter.onNext(false);
                    return;
                  }
                } else if (TextUtils.isEmpty(SoundPlayParams.getUri(params))) {
                  emitter.onNext(false);
                  return;
                } else {
                  Uri uri = Uri.parse(SoundPlayParams.getUri(params));
                  if (uri == null) {
                    emitter.onNext(false);
                    return;
                  } else {
                    setPlayer(new MediaPlayer());
                    try {
                      getPlayer().setDataSource(SoundPlayParams.getContext(params), uri);
                      getPlayer().prepare();
                    } catch (Exception e) {
                      // After a setDataSource or prepare failure the field is null, so the start
                      // block below is skipped and only false is emitted.
                      setPlayer(null);
                      emitter.onNext(false);
                    }
                  }
                }
                if (getPlayer() != null) {
                  getPlayer().setOnCompletionListener(mp -> {
                    emitter.onNext(true);
                  });
                  // Returning true marks the error as handled, so MediaPlayer does not also call
                  // the completion listener for it.
                  getPlayer().setOnErrorListener((mp, what, extra) -> {
                    emitter.onNext(false);
                    return true;
                  });
                  getPlayer().start();
                }
              }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                      @Override
                      public void accept(Boolean aBoolean) throws Exception {
                        // Teardown runs before the callback for either outcome, so the player is
                        // already released when onSuccess or onError runs. Disposing the
                        // subscription here also keeps any later value from being delivered.
                        stopPlayback();
                        if (aBoolean) {
                          SoundPlayUseCase.this.getCallback().onSuccess(new SoundPlayResult());
                        } else {
                          SoundPlayUseCase.this.getCallback().onError(null);
                        }
                      }
                    });
  }


  public static class SoundPlayParams implements ApiCall.Params {
    public SoundPlayParams(Context context, int resId) {
      this.context = context;
      this.resId = resId;
    }

    public SoundPlayParams(Context context, String url) {
      this.context = context;
      this.uri = url;
    }

    public int resId;
    public Context context;
    public String uri;

    public static int getResId(SoundPlayParams params) {
      return params.resId;
    }

    public static Context getContext(SoundPlayParams params) {
      return params.context;
    }

    public static String getUri(SoundPlayParams params) {
      return params.uri;
    }
  }

  public static class SoundPlayResult implements ApiCall.Result {

  }
}
