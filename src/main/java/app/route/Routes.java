/*
 * Collects the string constants used to address and parameterise navigation. Native page paths
 * mostly sit under "/page/", and Weex page paths under "/local/". Uris holds full addresses in two
 * schemes, Extras holds the keys for values passed with a route, and RequestCode holds result
 * request codes. FromSource holds values telling a page where it was opened from, with Category
 * for photo material kinds. ModuleGuard reads Extras.IS_STORE_KEY and Extras.RETURN_URL_KEY from
 * here when it opens a guider page.
 */
package app.route;

import app.callback2.router.RouteBase;

/**
 * Routes are compared as whole strings, so every new constant needs a path not already taken by
 * another entry here.
 */
public class Routes extends RouteBase {


    /**
     * ----------------------------------- 页面跳转 --------------------------------
     */

    // 主页面
    public final static String MAIN_PAGE = "/page/main";
    /**
     * The top-level pages use a single segment after /page/, while the pages below nest deeper,
     * such as /page/setting/reset_password.
     */
    public final static String HOME_PAGE = "/page/home";
    public final static String LOGIN_PAGE = "/page/login";
    public final static String NEWS_PAGE = "/page/news";
    public final static String BOSS_CIRCLE_PAGE = "/page/bosscircle";
    public final static String SERVICE_CENTER_PAGE = "/page/servicecenter";
    public final static String SHOP_PAGE = "/page/shop";
    public final static String MYSELF_PAGE = "/page/myself";

    // 验证码登陆界面
    public final static String AUTH_CODE_PAGE = "/page/auth_code";
    // 修改密码界面
    public final static String RESET_PASSWORD_PAGE = "/page/setting/reset_password";
    // Debug界面
    public final static String DEBUG_PAGE = "/page/debug";
    // 账本门店页面
    public final static String ACCOUNT_BOOK_STORES_PAGE = "/page/accountbook/stores";


    // ----------------------------------------
    // 本地提现
    // ----------------------------------------
    public final static String WITHDRAW_ACTION_PAGE = "/page/withdraw/action";// 提现
    // 提现列表
    public final static String FUND_WITHDRAW_LIST_PAGE = "/page/fund/withdrawlist";
    // 资产页
    public final static String ASSETS_PAGE = "/page/finance/assets";
    // 银行卡管理
    public final static String BANKCARD_PAGE = "/page/bankcard";
    // 银行卡列表
    public final static String BANKCARD_LIST_PAGE = "/app/page/bankcard/list";
    // 添加银行卡
    public final static String BANKCARD_ADD_PAGE = "/page/bankcard/add";
    // 银行卡安全
    public final static String CARD_SAFETY_PAGE = "/page/card/safety";
    //set store info
    public final static String STORE_INFO_PAGE = "/page/store/info";
    //提现设置
    public final static String WITHDRAW_SETTING_PAGE = "/page/setting/withdraw";

    /**
     * ----------------------------------- Weex页面路由 ----------------------------------
     */
    //设备列表
    public final static String DEVICE_LIST_PAGE = "/local/device/list";
    //资产首页
    public final static String ASSET_HOME_PAGE = "/local/asset/home";


    /**
     * -------------------------------------收银管理页面----------------------------------------
     */
    // 收银页面
    public final static String CASHIER_PAGE = "/page/cashier";
    // 收银修改
    public final static String CASHIER_EDIT_PAGE = "/page/cashier/edit";
    // 收银添加
    public final static String CASHIER_ADD_PAGE = "/page/cashier/add";
    // 收银已邀请
    public final static String CASHIER_INVITED_PAGE = "/page/cashier/invited";
    /**
     * All cashier paths extend /page/cashier by exactly one segment, so add_tips, with its
     * underscore, is a single segment like edit, add and invited.
     */
    public final static String CASHIER_ADD_TIPS_PAGE = "/page/cashier/add_tips";

    /**
     * ------------------------------------相册页面------------------------------
     */
    public final static String CAMERA_PAGE = "/page/camera";
    /**
     * A general result page, kept apart from the camera and sample-photo paths grouped with it.
     */
    public final static String RESULT_PAGE = "/page/result";
    public final static String PHOTO_SAMPLE_PAGE = "/page/photo/sample";
    /**
     * ------------------------------------处理入件界面----------------------------
     */
    public final static String NODE_PAGE = "/page/node";

    //----------------------------跳转总控路由------------------------------------
    public final static String ROUTER_PAGE = "/page/router";

    /**
     * -----------------------------------跳转Uri-----------------------------------
     */

    public static class Uris {

        /**
         * Native addresses here share one app scheme, whose host and path differ from the /page/
         * routes: assets is finance/assets here but /page/finance/assets as a route.
         */
        public final static String URI_FINANCE_ASSETS = "wosaishouqianba://finance/assets";// 资产界面
        public final static String URI_WITHDRAW_ACTION = "wosaishouqianba://withdraw/action";// 提现界面

        public final static String URI_MERCHANT_VALIDATE_MENU = "wosaishouqianba://merchant/validate/menu";// 入件流程
        /**
         * The only URI here that carries a query string. Its is_store=true has the same name as
         * Extras.IS_STORE_KEY, which ModuleGuard sets to the string "false" when it passes a
         * return page.
         */
        public final static String URI_MERCHANT_VALIDATE_STORE = "wosaishouqianba://merchant/validate/0?is_store=true";// 门店验证流程

        public final static String URI_BANKCARD = "wosaishouqianba://bankcard";  // 银行卡管理
        /**
         * URI form of the jump center that ROUTER_PAGE names as /page/router.
         */
        public final static String URI_ROUTER = "wosaishouqianba://router"; // 路由跳转中心

        public final static String URI_FUND_WITHDRAW = "wosaishouqianba://fund/withdraw";   //设置结算方式
        public final static String URI_SETTING = "wosaishouqianba://setting"; //设置
        public final static String URI_COLLECTION = "wosaishouqianba://collection"; // 收钱

        //设备列表
        public final static String URI_WEEX_DEVICE_LIST = "wsweex://local/device/list";
        //查询全部设备
        public final static String URI_WEEX_DEVICE_ALL_LIST = "wsweex://local/device/alllist";
        //资产首页
        public final static String URI_WEEX_ASSET_HOME = "wsweex://local/asset/home";
        //提现设置
        public final static String URI_WEEX_SETTING_WITHDRAW = "wsweex://local/setting/withdraw";
        //提现记录
        public final static String URI_WEEX_WITHDRAW_RECORD = "wsweex://local/withdraw/record";
        //账本管理
        public final static String URI_WEEX_SETTING_BOOK = "wsweex://local/setting/book";
        //生成二维码
        public final static String URI_WEEX_QRCODE = "wsweex://local/csb/qrcode";
        public final static String URI_FINANCE_WEB = "wosaishouqianba://finance/web";
        /**
         * Withdraw settings can be reached through three different strings: this one,
         * URI_WEEX_SETTING_WITHDRAW and the route WITHDRAW_SETTING_PAGE. A caller picks a target
         * by which one it passes.
         */
        public final static String URI_SETTING_WITHDRAW = "wosaishouqianba://setting/withdraw";
        public final static String URI_SETTING_SERVICE = "wosaishouqianba://setting/service";
    }

    /**
     * -----------------------------------意图传值 --------------------------------
     */
    public static class Extras extends ExtrasBase {
        // ----------------------------------------
        // 推送
        // ----------------------------------------
        public final static String TRADE_AMOUNT_KEY = "trade_amount";
        /**
         * The push keys carry the payload, click time and message id of a tapped notification
         * along with the route.
         */
        public final static String PUSH_PAYLOAD_KEY = "push_payload";
        public final static String PUSH_CLICK_TIME_KEY = "push_click_time";
        public final static String PUSH_MESSAGE_ID_KEY = "push_message_id";
        /**
         * Module keys name one module by the whole object, by its id, or by its name, using the
         * camelCase strings moduleId and moduleName rather than the underscore style of most keys.
         */
        public final static String MODULE_KEY = "module";
        public final static String MODULE_ID_KEY = "moduleId";
        public final static String MODULE_NAME_KEY = "moduleName";


        // ----------------------------------------
        // 收银页面
        // ----------------------------------------
        public final static String STAFF_KEY = "staff"; // 收银员数据
        public final static String POS_KEY = "pos"; // 收银机数据
        /**
         * The stored key string is "qrcord", so a receiver must look it up through this constant
         * or with that exact text.
         */
        public final static String QRCODE_KEY = "qrcord"; // 二维码Url

        // ----------------------------------------h5模块使用
        public final static String STORE_KEY = "store";
        public final static String NAME_KEY = "name";
        public final static String URL_KEY = "url";
        public final static String OLD_PASSWORD_KEY = "old_password";
        public final static String PHONE_KEY = "phone";
        public final static String AUTH_CODE_KEY = "auth_code";
        public final static String SCREEN_KEY = "screen";

        // ----------------------------------------
        // 银行卡相关键值
        // ----------------------------------------
        public final static String BANK_CARD_KEY = "bank_card";
        public final static String BANK_CARD_VALID_DATE_KEY = "bank_card_valid_date";
        public final static String BANK_DETAIL_KEY = "bank_detail";
        public final static String BANK_PUBLIC_PHOTO_KEY = "bank_public_photo";
        public final static String BANK_NEED_SET_DEFAULT_KEY = "bank_need_set_default";
        public final static String BANK_CARD_ID_KEY = "bank_card_id";
        /**
         * A generic "result" key, shared by any page that passes a result under this name.
         */
        public final static String RESULT_KEY = "result";

        // ----------------------------------------
        // 资产入口键值
        // ----------------------------------------
        public final static String RETURN_URL_KEY = "returnUrl"; // 处理返回
        /**
         * ModuleGuard puts the second guider's page here so the opened page knows where to return.
         */
        public final static String NEED_VERIFY_BANK_KEY = "need_verify_bank"; //需要验证银行卡
        /**
         * Value is sent as a string, as in ModuleGuard's "false", and not as a boolean extra.
         */
        public final static String IS_STORE_KEY = "is_store";    // 是否验证门店
        public static final String GUIDE_LAYER_RES_ID_KEY = "guide_layer_res_id";   // 指示LayerResId
        /**
         * Uses the same string "title" as PAGE_TITLE_KEY. In one Bundle, a value put under either
         * constant replaces a value put under the other.
         */
        public static final String DIALOG_TITLE_KEY = "title"; // 弹窗标题
        public static final String TIPS_KEY = "tips"; // 提示
        public static final String FINANCE_COLLECT_MAIN_KEY = "finance_collect_main";

        // ----------------------------------------
        // 相册返回
        // ----------------------------------------
        public final static String CAMERA_RESULT_PATH_KEY = "camera_result_path";
        // 相册返回的照片是什么
        public final static String CAMERA_RESULT_WHAT_KEY = "camera_result_what";
        /**
         * Together with the path and what keys, this carries the location of a photo returned from
         * the camera page.
         */
        public final static String CAMERA_RESULT_LOCATION_KEY = "camera_result_location";
        // 退出登录
        public final static String LOGOUT_KEY = "logout";


        // ----------------------------------------
        // 收银、邀请
        // ----------------------------------------
        public final static String TYPE_KEY = "type";
        /**
         * These plain keys "type" and "id" are shared by every page that uses them, so two values
         * of the same kind cannot travel in one Bundle under them.
         */
        public final static String ID_KEY = "id";

        // ----------------------------------------
        // 拍照的照片用于哪个模块
        // ----------------------------------------
        public final static String PHOTO_FROM_KEY = "photo_from";


        // ----------------------------------------
        // 相册界面拍照图片参数开始
        // ----------------------------------------
        public final static String PHOTO_CATEGORY_KEY = "photo_category";
        public final static String PHOTO_POSITION_KEY = "photo_position";

        /**
         * Same string as DIALOG_TITLE_KEY, so a page title and a dialog title cannot both be
         * passed in one Bundle.
         */
        public final static String PAGE_TITLE_KEY = "title";
        public final static String CAN_EDIT_KEY = "can_edit";
        public final static String FILE_PATH_KEY = "file_path";
        public final static String FILE_POSITION_KEY = "file_position";
        public final static String STORE_SN_KEY = "store_sn";
        public final static String FILE_URL_KEY = "file_url";
        /**
         * With the other photo keys above, this finishes the set of camera-page parameters
         * enclosed by the start and end markers.
         */
        public final static String FILTER_MAP_KEY = "filter_map";
        // ----------------------------------------
        // 相册界面拍照图片参数结束
        // ----------------------------------------

        //----------------------------------跳转动态参数------------------------------------
        public final static String H5_BEAN_KEY = "h5_bean";
        /**
         * These keys describe a dynamic jump: its origin, a payment amount and remark, a payment
         * result, the order and the pay type.
         */
        public final static String FROM_KEY = "from";
        public final static String AMOUNT_KEY = "amount";
        public final static String REMARK_KEY = "remark";
        public final static String UPAY_RESULT_KEY = "upay_result";
        public final static String ORDER_KEY = "order";
        public final static String PAY_TYPE_KEY = "pay_type";
    }


    /**
     * -----------------------------------requestCode意图传值--------------------------------
     */
    public static class RequestCode extends CodeBase {
        /**
         * The result handler compares an incoming requestCode with this value, so it must not
         * equal any other code the same caller starts activities with.
         */
        public static final int RESULT_REQUEST_CODE = 10005;
    }

    /**
     * ----------------------------------页面来源参数-------------------------------------
     */
    public static class FromSource {

        /**
         * Source values are plain strings, each starting with from_ and distinct from one another,
         * so a receiver can tell them apart by equality.
         */
        public static final String FROM_MERCHANT = "from_merchant";

        public static final String FROM_BANKCARD = "from_bankcard";

        public static final String FROM_PERSONAL_BANK = "from_personal_bank";

        /**
         * A non-static inner class, yet its constants can still be read as
         * Routes.FromSource.Category.CATEGORY_PUBLIC, because static final compile-time constants
         * are allowed here and need no instance.
         */
        public class Category {
            //对公资料
            public static final String CATEGORY_PUBLIC = "category_public";
            //个人资料
            public static final String CATEGORY_PERSONAL = "category_personal";
            /**
             * Like the two kinds above, this value starts with category_ and differs from both.
             */
            public static final String CATEGORY_TRANSFER = "category_transfer";
        }
    }


}
