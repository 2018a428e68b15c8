/*
 * String constants for workflow ids and URL schemes. The weex resolver puts SCHEME_HTTP in place
 * of the wsweex scheme. The workflow ids are plain string keys with no logic attached.
 */
package o.e0.l.weex.route;

public class WorkflowIds {

    public static final String SCHEME_WEEX = "weex";
    /**
     * Has no colon or slashes, because the resolver keeps the :// from the original id.
     */
    public static final String SCHEME_HTTP = "http";

    public static final String WORKFLOW_HOME = "workflow_id_home";

    public static final String WORKFLOW_HEADLINE_LIST = "workflow_id_headline_list";

    //service center
    public static final String SERVICE_CENTER = "service_center";

    //shop
    public static final String SHOP = "shop";

    //mine
    public static final String MINE = "mine";

    public static final String WORKFLOW_PAY_KEYBOARD = "workflow_id_pay_keyboard";

    //交易列表
    public static final String WORKFLOW_DEAL_LIST = "workflow_id_deal_list";

    //交易详情
    public static final String WORKFLOW_DEAL_DETAIL = "workflow_id_deal_detail";

    //排序列表结果页面
    public static final String WORKFLOW_SORT_RESULT = "workflow_id_sort_result";

    //银行卡列表
    public static final String WORKFLOW_BANKCARD_LIST = "workflow_id_bankcard_list";

    //银行卡账号输入
    public static final String WORKFLOW_BANKCARD_ACCOUNT_INPUT = "workflow_id_bankcard_accountInput";

    public static final String WORKFLOW_AUTH_CODE = "workflow_id_auth_code";

    //修改管理员密码
    public static final String WORKFLOW_CHANGE_MANAGER_PASSWORD = "workflow_id_change_manager_password";

    //安全设置
    public static final String WORKFLOW_SAFETY_SETTING = "workflow_id_safety_setting";

}
