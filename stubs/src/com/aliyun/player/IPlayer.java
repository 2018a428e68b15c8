// Stand-in for the Aliyun player SDK (com.aliyun.sdk.android:AliyunPlayer, not served; its core is native): the
// player plays through Android's own MediaPlayer.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    void setDisplay(SurfaceHolder holder);

    void redraw();

    void setLoop(boolean loop);

    void setOnErrorListener(OnErrorListener listener);

    void prepare();

    void start();

    void pause();

    void stop();

    void reset();

    void release();
}
