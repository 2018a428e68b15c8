// Stand-in for the Aliyun player SDK (com.aliyun.sdk.android:AliyunPlayer, not served; its core is native): the
// player plays through Android's own MediaPlayer.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new MediaPlayerAliPlayer();
    }

    /** AliPlayer over MediaPlayer: prepare is asynchronous and a start before it completes waits for it. */
    private static final class MediaPlayerAliPlayer implements AliPlayer {
        private MediaPlayer mp = new MediaPlayer();
        private OnErrorListener errorListener;
        private boolean loop;
        private boolean prepared;
        private boolean startWhenPrepared;

        MediaPlayerAliPlayer() {
            bind();
        }

        private void bind() {
            mp.setOnPreparedListener(p -> {
                prepared = true;
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    p.start();
                }
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (errorListener != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setCode(what);
                    info.setMsg("MediaPlayer error " + what + "/" + extra);
                    errorListener.onError(info);
                }
                return true;
            });
        }

        @Override
        public void setDataSource(UrlSource source) {
            try {
                mp.setDataSource(source.getUri());
            } catch (Exception e) {
                if (errorListener != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setCode(-1);
                    info.setMsg(String.valueOf(e.getMessage()));
                    errorListener.onError(info);
                }
            }
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            mp.setDisplay(holder);
        }

        /**
         * Does nothing in this stub, unlike the Aliyun player, which redraws the current video
         * frame on the display, for example after the display view changes size.
         */
        @Override
        public void redraw() {
        }

        @Override
        public void setLoop(boolean loop) {
            this.loop = loop;
            mp.setLooping(loop);
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            this.errorListener = listener;
        }

        @Override
        public void prepare() {
            prepared = false;
            try {
                mp.prepareAsync();
            } catch (IllegalStateException e) {
                if (errorListener != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setCode(-1);
                    info.setMsg("prepare in wrong state");
                    errorListener.onError(info);
                }
            }
        }

        @Override
        public void start() {
            if (prepared) {
                mp.start();
            } else {
                startWhenPrepared = true;
            }
        }

        @Override
        public void pause() {
            startWhenPrepared = false;
            if (prepared && mp.isPlaying()) {
                mp.pause();
            }
        }

        @Override
        public void stop() {
            startWhenPrepared = false;
            if (prepared) {
                mp.stop();
            }
            prepared = false;
        }

        @Override
        public void reset() {
            startWhenPrepared = false;
            prepared = false;
            mp.reset();
            mp.setLooping(loop);
        }

        @Override
        public void release() {
            startWhenPrepared = false;
            prepared = false;
            mp.release();
            mp = new MediaPlayer();
            bind();
        }
    }
}
