/*
 * Animates one float from a start scale to a target scale over a time derived from their ratio,
 * shaped by a caller-supplied interpolator. start records the values and the clock; the caller
 * then polls computeScrollOffset each frame and reads getCurrentValue until the poll returns
 * false. startX and startY only carry the velocities given to start back out through their
 * getters.
 */
package app.image.view;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    public boolean finished = true;

    public int startX, startY;

    //Fling时的起始, 结束值
    public float currentValue, targetValue;

    private float startValue;

    //Fling time span
    public int duration;

    public long startTime;

    //Interpolator: 相对于线性离散改变, 物体运动时应该呈加速度曲线, 此曲线就通过Interpolator实现
    public Interpolator interpolator;

    /**
     * Fling方法开始之前调用
     * @param currentScale：当前缩放
     * @param targetScale：最终缩放
     * @param velocityX：保存为startX
     * @param velocityY：保存为startY
     * @param interpolator：插值器
     */
    public void start(float currentScale, float targetScale, int velocityX, int velocityY, Interpolator
            interpolator) {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.interpolator = interpolator;

        //设置初始值
        this.currentValue = currentScale;
        this.startValue = currentScale;
        this.targetValue = targetScale;
        this.startX = velocityX;
        this.startY = velocityY;

        //总时间是由缩放比例倍数, 即targetValue/currentValue得出的
        float scale = targetScale > currentScale ? targetScale / currentScale : currentScale / targetScale;
        scale = scale > 4f ? 4f : scale;//最大为4f
        // Duration is in milliseconds, like the animation clock: ratio 1 gives sqrt(3600)+220 =
        // 280, and the cap of 4 gives sqrt(14400)+220 = 340.
        this.duration = (int) (Math.sqrt(scale * 3600f) + 220);
        finished = false;
    }

    public boolean computeScrollOffset() {
        if (isFinished()) {
            return false;
        }

        // 判断滚动是否结束
        long systemClock = AnimationUtils.currentAnimationTimeMillis();
        long timePassed = systemClock - startTime;
        if (timePassed < duration) {
            // 根据时间计算当前位置，这样变化就是曲线，而不是直线了
            float progress = (float) timePassed / duration;
            // 获得插值时间
            final float interpolatedProgress = interpolator.getInterpolation(progress);
            // 根据插值时间，计算起始结束中间的数值
            currentValue = startValue + (interpolatedProgress * (targetValue - startValue));
        } else {
            currentValue = targetValue;
            finished = true;
        }
        // Returns true on the frame that snaps to targetValue too, so the caller draws the final
        // value once before the next call returns false.
        return true;
    }

    private boolean isFinished() {
        return finished;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }
}
