/*
 * Default processor that does no work: preview and process both hand the context straight to the
 * callback, so a subclass overrides only the stage it needs.
 */
package app.photo.process;

public abstract class BaseProcessor implements PhotoProcessor {
    @Override
    public void preview(PhotoContext context, ProcessCallback callback) {
        callback.onProcessed(context);
    }

    @Override
    public void process(PhotoContext context, ProcessCallback callback) {
        callback.onProcessed(context);
    }
}
