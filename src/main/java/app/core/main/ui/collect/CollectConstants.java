/*
 * Shared string and integer constants for the collect screens: router page paths, activity request
 * codes, a route scheme for a QR code page, and the keys used for Intent and Bundle extras.
 * CollectPresenter checks results against REQUEST_CODE_COLLECT. Its account book Bundle uses the
 * same literal strings as KEY_STORE_SN and KEY_FROM.
 */
package app.core.main.ui.collect;

/**
* 常量
*/
public class CollectConstants {
    public static final String PAGE_SCAN = "/page/scan";

    public static final String PAGE_COLLECTION = "/page/collection";

    public static final String PAGE_SCAN_RESPONSE = "/page/scan/response";

    public static final String PAGE_SCAN_REMARK = "/page/scan/remark";


    public static final String PAGE_ALIPAY_CSB = "/page/alipay/csb";

    public static final String PAGE_AUTH_CODE = "/page/auth_code";

    /**
     * 收款界面requestCode
     */
    public static class CollectRequestCodes{
        /**
         * CollectPresenter.handleActivityResult clears the collect input whenever a RESULT_OK
         * result arrives with this request code, whatever extras it carries.
         */
        public static final int REQUEST_CODE_COLLECT = 10000;

        /**
         * Request codes are told apart only by their number, so each value here must stay distinct
         * from the others.
         */
        public static final int REQUEST_CODE_SCAN = 10001;
        public static final int REQUEST_CODE_SCAN_REMARK = 10002;
        public static final int REQUEST_CODE_AUTH_CODE = 10012;
    }

    public static class QrcodeRoute {
        public static final String SCHEME_QRCODE = "wsweex://local/csb/qrcode";
    }


    /**
     * 收款时候用的extras
     */
    public static class CollectExtraKeys {
        /**
         * 订单
         */
        public static final String KEY_ORDER = "order";

        /**
         * Extras are looked up by exact string, so sender and receiver must agree on these values,
         * not on the constant names; openAccountBook writes "store_sn" and "from" as literals with
         * the same values.
         */
        public static final String KEY_UPAY_RESULT = "upay_result";


        /**
         * 支付方式
         */
        public static final String KEY_PAY_TYPE = "pay_type";
        /**
         * 交易金额
         */
        public static final String KEY_TRADE_AMOUNT = "trade_amount";

        /**
         * 手机号
         */
        public static final String KEY_PHONE = "phone";
        /**
         * 来源界面
         */
        public static final String KEY_FROM = "from";
        /**
         * 备注
         */
        public static final String KEY_REMARK = "remark";

        /**
         * 交易总金额
         */
        public static final String KEY_TOTAL_AMOUNT = "total_amount";


        /**
         * store_sn 门店编码
         */
        public static final String KEY_STORE_SN = "store_sn";

        public static final String KEY_CLIENT_SN = "client_sn";

        public static final String KEY_URL = "url";
        public static final String KEY_NOTIFY_URL = "notifyUrl";
        public static final String KEY_WORKFLOW_ID = "workflowId";
        public static final String KEY_EXTRA = "extra";
        public static final String KEY_EXTENDED = "extended";
    }
}
