/*
 * Single-method callback that receives a RenderView along with a String, an int and a boolean.
 */
package app.video.surface;

import app.video.render.RenderView;

public interface RenderCallback {
    void onBufferReady(RenderView payLoadBuffer,
                       String doutaiShowTexture,
                       int doutaiShowLines,
                       boolean doutaiShowFadeIn);
}
