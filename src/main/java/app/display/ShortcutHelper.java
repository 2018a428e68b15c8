package app.display;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 *     创建或删除shortcut
 */
public final class ShortcutHelper {

    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * The constructor always throws and the class is final, so only the static methods can be
     * reached.
     */
    public ShortcutHelper() throws InstantiationException {
        throw new InstantiationException("This class is not for instantiation");
    }

    /**
     * 创建shortcut
     *
     * @param context        上下文
     * @param shortcutLabel  Shortcut简述
     * @param shortcutIconId Shortcut图片资源Id
     * @param intent         目标intent
     * @param allowRepeat    允许创建的快捷方式是否允许重复创建，true为重复创建，false则反之
     */
    public static void installShortcutWithResId(Context context, String shortcutLabel,
                                                int shortcutIconId,
                                                Intent intent,
                                                boolean allowRepeat) {
        // The label and target intent are the values a receiver would match on when removing the
        // shortcut later.
        Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);

        //是否允许重复创建
        shortcutIntent.putExtra("duplicate", allowRepeat);
        //Shortcut简述
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutLabel);
        //Shortcut图片资源Id
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context.getApplicationContext(),
                        shortcutIconId));
        //设置目标intent
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // Sent as a system broadcast so that the launcher process can receive it.
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * 创建shortcut
     *
     * @param context       上下文
     * @param shortcutLabel Shortcut简述
     * @param shortcut      Shortcut图片Bitmap
     * @param intent        目标intent
     * @param allowRepeat   允许创建的快捷方式是否允许重复创建，true为重复创建，false则反之
     */
    public static void installShortcutWithBitmap(Context context, String shortcutLabel,
                                                 Bitmap shortcut,
                                                 Intent intent,
                                                 boolean allowRepeat) {
        Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);

        //是否允许重复创建
        shortcutIntent.putExtra("duplicate", allowRepeat);
        //Shortcut简述
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutLabel);
        //Shortcut图片Bitmap
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcut);
        //设置目标intent
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * 删除shortcut
     * 发送指定内容的intent
     *
     * @param context       上下文环境
     * @param intent        Intent
     * @param shortcutLabel 快捷方式的名称
     */
    public static void uninstallShortcut(Context context, Intent intent, String shortcutLabel) {
        Intent shortcutIntent = new Intent(ACTION_UNINSTALL_SHORTCUT);
        //Shortcut简述
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutLabel);
        //不允许重复创建
        shortcutIntent.putExtra("duplicate", false);
        //要删除快捷方式的Intent
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcutIntent);
    }

    /**
     * 删除快捷方式
     *
     * @param intent        需要删除的意图
     * @param duplicate     允许删除的快捷方式是否允许重复创建，ture为重复创建，false则反之
     * @param shortcutLabel 快捷方式的名称
     */
    public void sendUninstallShortcut(Context context, String shortcutLabel, Intent intent, boolean duplicate) {
        Intent shortcutIntent = new Intent(ACTION_UNINSTALL_SHORTCUT);
        //是否允许重复创建
        shortcutIntent.putExtra("duplicate", duplicate);
        //Shortcut简述
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutLabel);
        //设置目标intent
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcutIntent);
    }
}
