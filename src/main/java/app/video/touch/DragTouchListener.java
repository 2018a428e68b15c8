/*
 * Lets a user drag a GSYBaseVideoPlayer around by rewriting its left and top margins. ACTION_DOWN
 * records the finger's distance from the player's current margins. Each ACTION_MOVE then keeps
 * that distance, clamped to 0..maxX and 0..maxY. ACTION_UP decides whether the gesture counts as a
 * tap. The player's layout params must be FrameLayout.LayoutParams, or the casts fail.
 */
package app.video.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class DragTouchListener implements View.OnTouchListener {

    public int downRawX, downRawY;//初始记录位置
    public int touchOffsetX, touchOffsetY;//控件初始偏移值
    /**
     * Inclusive upper limits for leftMargin and topMargin.
     */
    public int maxX, maxY;//最大坐标

    public GSYBaseVideoPlayer player;

    public DragTouchListener(GSYBaseVideoPlayer player, int maxX, int maxY) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {

        int rawx = (int) e.getRawX();
        int rawy = (int) e.getRawY();

        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //保存首次点击位置
                downRawX = rawx;
                downRawY = rawy;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) player.getLayoutParams();
                // Example: a finger at raw x 300 with leftMargin 100 gives an offset of 200, so
                // moving to 350 sets the margin to 150 and the player stays under the finger.
                touchOffsetX = rawx - layoutParams.leftMargin;
                touchOffsetY = rawy - layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                //获取移动距离
                FrameLayout.LayoutParams moveParams = (FrameLayout.LayoutParams) player.getLayoutParams();
                moveParams.leftMargin = rawx - touchOffsetX;
                moveParams.topMargin = rawy - touchOffsetY;
                // Upper limits are applied before the zero floor, so if a limit is negative the
                // margin ends at 0.
                if (moveParams.leftMargin >= maxX){
                    moveParams.leftMargin =maxX;
                }
                if (moveParams.topMargin >= maxY){
                    moveParams.topMargin=maxY;
                }
                if (moveParams.leftMargin <= 0){
                    moveParams.leftMargin = 0;
                }
                if (moveParams.topMargin <= 0){
                    moveParams.topMargin = 0;
                }
                player.setLayoutParams(moveParams);
                break;
            case MotionEvent.ACTION_UP:

                //如果两次坐标没有移动，返回false，执行onClick事件
                if (Math.abs(downRawY - rawy) < 5 && Math.abs(downRawX - rawx) < 5) {
                    return false;
                }
                return true;
            default:
                break;
        }

        // Down and move events also return false, so the view's own touch handling still receives
        // them.
        return false;
    }
}
