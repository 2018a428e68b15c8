/*
 * Blends two colours channel by channel. The constructor and both setters store a colour and then
 * re-split both ends into red, green and blue fields, which interpolate mixes linearly. Alpha is
 * not carried over, so every result from Color.rgb is opaque.
 */
package app.ui.color;

import android.graphics.Color;

/**
 * 主要用于颜色渐变操作
 *
 */
public class ColorGradient{

    public int startColor;
    public int endColor;
    public int startRed;
    public int startBlue;
    public int startGreen;
    public int endRed;
    public int endGreen;
    public int endBlue;

    public ColorGradient(int start, int end)
    {
        startColor = start;
        endColor = end;
        computeChannels();
    }

    private void computeChannels()
    {
        startRed = Color.red(startColor);
        startBlue = Color.blue(startColor);
        startGreen = Color.green(startColor);

        endRed = Color.red(endColor);
        endBlue = Color.blue(endColor);
        endGreen = Color.green(endColor);
    }

    public void setEndColor(int endColor)
    {
        this.endColor = endColor;
        computeChannels();
    }

    public void setStartColor(int startColor)
    {
        this.startColor = startColor;
        computeChannels();
    }

    public int interpolate(float fraction)
    {
        // Each channel is start + (end - start) * fraction, rounded by adding 0.5 before
        // truncating; e.g. red 0 to 255 at fraction 0.5 gives (int)(0 + 127.5 + 0.5) = 128.
        // Fractions outside 0..1 are not clamped.
        return Color.rgb((int)(startRed+ ((endRed - startRed) * fraction +0.5))
                ,(int)(startGreen+ ((endGreen - startGreen) * fraction +0.5))
                ,(int)(startBlue+ ((endBlue - startBlue) * fraction +0.5)));
    }
}
