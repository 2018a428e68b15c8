/*
 * String identifiers for the pages and dialogs a pop-up can be attached to, covering the main
 * tabs, app-version prompts, a common slot and an alert dialog.
 */
package app.constants;

public class PopPages {

    public static final String popHome = "pop_page_home";

    public static final String popAccountbook = "pop_page_accountbook";

    public static final String popWithdraw = "pop_page_withdraw";

    public static final String popMine = "pop_page_mine";

    public static final String popAppVersionComponent = "pop_page_app_version_component";

    public static final String popAppVersionFun = "pop_page_app_version_fun";

    public static final String popCommon = "pop_page_common";

    public static final String popAlertDialog = "pop_alert_dialog";

}
