package app.permission2;

import androidx.annotation.NonNull;

/**
 * Hooks PermissionRequester calls for each outcome of a request. If handleRationale returns false,
 * the requester starts the system request itself.
 */
public interface PermissionCallback {

    /**
     * 所有申请的权限都已授予时回调
     *
     * @param granted 申请成功后执行的回调
     */
    void onAllGranted(Runnable granted);

    /**
     * 存在被永久拒绝（勾选了不再提示）的权限时回调，此时需要提示用户手动授权
     *
     * @param resultCode 过程码
     * @param permissions 相关的权限
     */
    void showRationale(int resultCode, @NonNull String[] permissions);

    /**
     * 权限未授予且未被永久拒绝时回调，由调用方决定如何再次申请
     */
    void requestPermissions(int resultCode, @NonNull String[] permissions);

    /**
     * 是否需要向用户展示申请该权限的说明
     */
    boolean shouldShowRequestPermissionRationale(@NonNull String permission);

    /**
     * 在发起系统权限申请之前交给调用方处理，例如先展示权限说明弹窗
     *
     * @return {@code true}表示已由调用方处理，{@code false}则直接发起系统权限申请
     */
    boolean handleRationale(int resultCode, String[] permissions);
}
