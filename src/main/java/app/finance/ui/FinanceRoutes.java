/*
 * Holds string and int constants for the finance and bank card screens, grouped into nested
 * classes by use. The top level holds page route paths, BankcardExtras holds extra keys,
 * FinanceRequestCodes holds request codes, and WeexRoutes holds local weex URLs. FinancePresenter
 * compares FinanceRequestCodes.REFRESH_RESULT_CODE with the request code it receives to decide
 * when to refresh.
 */
package app.finance.ui;

public class FinanceRoutes {

    /**
     * Most finance paths begin with "/page/", but WITHDRAW_CARD_SAFETY_PAGE begins with
     * "/withdraw" and several bank card paths begin with "/app/page", so routes must be copied
     * exactly rather than built from a shared prefix.
     */
    public static final String FINANCE_PAGE = "/page/finance";
    public static final String FINANCE_WITHDRAW_PAGE = "/page/finance/withdraw";
    public static final String FINANCE_ASSETS_PAGE = "/page/finance/assets";
    public static final String FINANCE_AUTOPURCHASE_PAGE = "/page/finance/autopurchase";
    public static final String FINANCE_RECORD_PAGE = "/page/finance/record";
    public static final String FINANCE_TRANSFER_IN_PAGE = "/page/finance/transfer/in";
    public static final String FUND_WITHDRAW_PAGE = "/page/fund/withdraw";
    public static final String WITHDRAW_ACTION_PAGE = "/page/withdraw/action";
    public static final String WITHDRAW_CARD_SAFETY_PAGE = "/withdraw/card/safety";

    // region 银行卡管理相关路由
    public static final String BANKCARD_ADD_PAGE = "/app/page/bankcard/add";
    public static final String BANKCARD_LIST_PAGE = "/app/page/bankcard/list";
    public static final String BANKCARD_ME_PAGE = "/app/page/bankcard/me";

    /**
     * These two list routes sit under the withdraw path, not under the bankcard path like the
     * other bank card routes.
     */
    public static final String SUB_BANKCARD_LIST_PAGE = "/page/withdraw/list/subbankcard";
    public static final String PUB_BANKCARD_LIST_PAGE = "/page/withdraw/list/pubbankcard";

    //选择银行卡页面
    public static final String BANKCARD_SELECT_PAGE = "/page/bankcard/select";

    // 编辑银行卡页面
    public static final String BANKCARD_SETTING_PAGE = "/app/page/bankcard/setting";

    //公账汇款凭证页面
    public static final String BANKCARD_TRANSFER_VOUCHER_PAGE = "/page/bankcard/transfer/voucher";

    //公账打款验证页面
    public static final String BANKCARD_SECURITY_VERIFY_PAGE = "/app/page/bankcard/securityverify";
    // endregion

    public static class BankcardExtras {
        /**
         * Key strings used by the bank card screens; a sender and a receiver must use the same
         * constant for a value to be found.
         */
        public static final String FINANCE_COLLECT_MAIN = "finance_collect_main";
        //银行卡设置标记
        public static final String BANKCARD_DEFAULT_SIGN = "bankcard_default_sign";
        //添加银行卡标记
        public static final String BANKCARD_ADD_CARD = "bankcard_add_card";
        public static final String FROM_MANAGE = "from_manage";

        public static final String ADD_CARD = "add_card";
        public static final String MODIFY_BANK_CARD = "modify_bank_card";
        public static final String DELE_BANK_CARD = "dele_bank_card";
        //银行卡管理 编辑解绑
        public static final String UNBIND_BANK_CARD = "unbind_bank_card";

        public static final String SHOW_BANK_CARD_NUM = "show_bank_card_num";

        //选择的银行卡信息key
        public static final String BANKCARD = "bankcard";
        /**
         * This key's value is upper case, unlike the other keys in this class.
         */
        public static final String BANKCARD_LIST_SIZE_KEY = "BANKCARD_LIST_SIZE";
        public static final String RESULT="result";

        public static final String CARD_URL = "card_url";
        public static final String TYPE = "type";
    }

    public static class FinanceRequestCodes {
        /**
         * Despite its name, FinancePresenter.handleActivityResult compares this value with
         * requestCode, not resultCode.
         */
        public static final int REFRESH_RESULT_CODE= 10005;
        /**
         * Written in hex: 0x1001 is 4097 in decimal, so it does not clash with 10005 or 10010.
         */
        public static final int WITHDRAW_REQUEST_CODE = 0x1001;
        public static final int BIND_CARD_REQUEST_CODE = 10010;
    }

    /**
     * Every URL here uses the wsweex scheme with host "local", followed by a page path.
     */
    public static class WeexRoutes {
        public static final String WEEX_CARD_CONFIRM = "wsweex://local/card/confirm";
        public static final String WEEX_CARD_RETAKE = "wsweex://local/card/retake";

        public static final String WEEX_ENTERPRISE_CHANGE = "wsweex://local/bankcard/change/enterprise";
        public static final String WEEX_PROCESS_CHANGE = "wsweex://local/bankcard/change/process";
        public static final String WEEX_WEITIPS = "wsweex://local/bankcard/weitips";
        public static final String WEEX_ID_INPUT = "wsweex://local/bankcard/ID/input";
        public static final String WEEX_BIND_CELLPHONE = "wsweex://local/bankcard/bind/cellphone";
        public static final String WEEX_AMOUNT_VALIDATION = "wsweex://local/bankcard/amount/validation";
        public static final String WEEX_ATTORNEY_DEMO = "wsweex://local/bankcard/attorney/demo";
        public static final String WEEX_AUXILIARY_DEMO = "wsweex://local/bankcard/auxiliary/demo";
        public static final String WEEX_SETTING_WITHDRAW = "wsweex://local/setting/withdraw";
        public static final String WEEX_WITHDRAW_RECORD = "wsweex://local/withdraw/record";
    }
}
