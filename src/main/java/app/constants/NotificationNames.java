/*
 * Names for in-app notifications, all under one shared dotted namespace so they don't clash with
 * other event names. tabClickPrefix and tabSwitchPrefix are prefixes ending in an underscore
 * rather than complete names.
 */
package app.constants;

/**
 * 消息名称
 */
public class NotificationNames {


    public static final String tabClickPrefix = "sqb.notification.tab.click_";


    public static final String tabSwitchPrefix = "sqb.notification.tab.switch_";


    public static final String keyboardWillShow = "sqb.notification.keyboard.willshow";


    public static final String keyboardWillHide = "sqb.notification.keyboard.willhide";


    public static final String staffEditEvent = "sqb.notification.staff.edit"; // 员工管理编辑事件

    /**
     * 安全设置刷新
     */
    public static final String safetySettingsRefresh = "sqb.notification.safety.settings.refresh";

}
