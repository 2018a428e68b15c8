/*
 * Single-method callback that receives the PhotoContext when a step or a whole chain finishes.
 */
package app.photo.process;

public interface ProcessCallback {

    void onProcessed(PhotoContext context);
}
