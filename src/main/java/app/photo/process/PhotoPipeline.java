/*
 * Runs an ordered list of processors one after another on a shared PhotoContext, using either
 * their process or their preview stage. Each step gets a callback that starts the next index, and
 * once the list runs out the caller's callback receives the context. The current step's name,
 * index, context and callback are stored, so a step that stops without calling back can later be
 * resumed through advance or processFromPath. One shared instance is available through
 * getInstance.
 */
package app.photo.process;

import app.image.BitmapUtils2;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程管理
 */
public class PhotoPipeline {

    public static final String AUTO_FIX = "AutoFixedPhotoProcessor";
    public static final String SCALE = "ScalePhotoProcessor";
    public static final String COMPRESS = "CompressPhotoProcessor";
    public static final String CROP = "CropPhotoProcessor";

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static PhotoPipeline instance;

    public List<PhotoProcessor> processors = new ArrayList<>();

    public PhotoContext context;

    /**
     * Name and index of the step last started; advance continues only when called with this same
     * name.
     */
    public String currentName;
    public int index;

    public ProcessCallback callback;

    public PhotoPipeline() {

    }

    public static PhotoPipeline getInstance() {
        if (instance == null) {
            instance = new PhotoPipeline();
        }
        return instance;
    }

    public void addProcessor(PhotoProcessor processor) {
        processors.add(processor);
    }

    public void addAllProcessors(List<PhotoProcessor> processors) {
        this.processors.addAll(processors);
    }

    /**
     * index and currentName are not reset, but with no processors and no callback a later advance
     * with the old name has nothing to run or notify.
     */
    public void clear() {
        this.context = null;
        this.callback = null;
        this.processors.clear();
    }

    public boolean hasProcessors() {
        return !this.processors.isEmpty();
    }

    /**
     * Resumes after the step named currentName. Empty or non-matching names are ignored, so a
     * stale or repeated call does not move the chain. Otherwise the next index runs through
     * runProcessor, or the stored callback gets the context if no step is left; for example, with
     * three steps paused at index 1, advance runs index 2, and paused at index 2 it finishes.
     * Resuming always uses the process stage, even for a chain started with preview.
     */
    public void advance(String currentName) {
        if (StringUtils.isEmpty(currentName)) {
            return;
        }

        if (!currentName.equals(this.currentName)) {
            return;
        }

        index++;
        if (hasProcessors() && index < processors.size()) {
            // runProcessor records this step's name so a later pause can resume through advance.
            runProcessor(context, index, callback);
        } else {
            if (callback != null) {
                callback.onProcessed(context);
            }
        }
    }

    /**
     * 从path重新加载图片后继续流程
     * @param currentName 当前处理器名称
     * @param path 图片路径
     */
    public void processFromPath(String currentName, String path) {
        // Without a started chain there is no context to update, so the call is ignored.
        if (context == null) {
            return;
        }

        // The bitmap is reloaded from the file so the following steps work on the image at path
        // instead of the old bitmap.
        context.setBitmap(BitmapUtils2.decodeLocalFile(path));
        context.setPath(path);
        advance(currentName);
    }

    /**
     * Runs the processor at index and chains the rest through callbacks; past the end it hands the
     * context to callback. The step's name, index and callback are recorded so advance can resume
     * it.
     */
    public void runProcessor(PhotoContext context, int index, ProcessCallback callback) {
        if (!hasProcessors() || index >= processors.size()) {
            if (callback != null) {
                callback.onProcessed(context);
            }
            return;
        }

        // Because these are written before the processor runs, a step that never calls back, such
        // as SaveExifProcessor, stays recorded as the current one.
        this.index = index;
        this.currentName = processors.get(index).getName();
        this.context = context;
        this.callback = callback;
        // The inner callback captures this index and the caller's callback, so each completion
        // starts index + 1 with the same final callback; when processors call back synchronously,
        // the call stack grows by one level per step.
        processors.get(index).process(this.context, new ProcessCallback() {
            @Override
            public void onProcessed(PhotoContext context) {
                runProcessor(context, index + 1, callback);
            }
        });
    }

    /**
     * Starts a full run from the first step; an empty list hands the context straight to the
     * callback.
     */
    public void process(PhotoContext photoContext, ProcessCallback processCallback) {
        index = 0;
        runProcessor(photoContext, index, processCallback);
    }

    /**
     * Same chaining and recorded state as runProcessor, but each step's preview stage is called
     * instead of process.
     */
    public void previewProcessor(PhotoContext context, int index, ProcessCallback callback) {
        if (!hasProcessors() || index >= processors.size()) {
            if (callback != null) {
                callback.onProcessed(context);
            }
            return;
        }

        this.index = index;
        this.currentName = processors.get(index).getName();
        this.context = context;
        this.callback = callback;
        processors.get(index).preview(this.context, new ProcessCallback() {
            @Override
            public void onProcessed(PhotoContext context) {
                previewProcessor(context, index + 1, callback);
            }
        });
    }

    public void preview(PhotoContext photoContext, ProcessCallback processCallback) {
        index = 0;
        previewProcessor(photoContext, index, processCallback);
    }

}
