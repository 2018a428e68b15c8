package app.photo.process;

/**
 * 一个工作单元
 */
public interface PhotoProcessor {

    // 名称，便于查询
    String getName();

    // 只做预览，不需要存储
    void preview(PhotoContext context, ProcessCallback callback);

    // 正式处理
    void process(PhotoContext context, ProcessCallback callback);

}
