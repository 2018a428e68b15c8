/*
 * Shared constants for navigation: page paths handed to the router, Bundle extra keys, scheme and
 * function URIs, and numeric request and result codes. All members are static final compile-time
 * values, and the class keeps no state. RouteNavigator compares several of them by equality,
 * namely the main tab paths, PAGE_HOME, PAGE_FINANCE_ASSETS and the push keys, so editing a value
 * changes those matches. Scheme links use either the "wsweex" scheme, which RouteNavigator turns
 * into a host-plus-path page path, or "wosaishouqianba", which handleMainTabUrl resolves through
 * the router.
 */
package app.page.route2;

import app.page.route2.RouteConstants;

/**
 * 路由路径定义类
 */
public class Routes extends RouteConstants {

	// -----------------------------------------------------------------------------------------
	// 启动页
	// -----------------------------------------------------------------------------------------

	public static final String PAGE_AD = "/page/ad";
	public static final String PAGE_GUIDE = "/page/guide";

	// -----------------------------------------------------------------------------------------
	// 首页
	// -----------------------------------------------------------------------------------------

	public static final String PAGE_WELCOME = "/page/welcome";
	/**
	 * One of the six paths that handleMainTabUrl treats as main tabs: it posts EventMainTabCheck
	 * with the path and opens PAGE_HOME carrying the path under ExtraKeys.URL.
	 */
	public static final String PAGE_MAIN = "/page/main";

	/**
	 * Destination of returnToHome when a task-root activity exits. It is also the page through
	 * which every main tab path is opened, with the tab path in its URL extra.
	 */
	public static final String PAGE_HOME = "/page/home";

	/**
	 * main tab
	 */
	public static final String PAGE_SHOP = "/page/shop";
	/**
	 * PAGE_BOSSCIRCLE, PAGE_NEWS, PAGE_SERVICECENTER and PAGE_MYSELF, together with PAGE_SHOP and
	 * PAGE_MAIN, are the exact case labels in handleMainTabUrl. A tab path added here has to be
	 * added there as well, or it is routed like any other page.
	 */
	public static final String PAGE_BOSSCIRCLE = "/page/bosscircle";
	public static final String PAGE_NEWS = "/page/news";
	public static final String PAGE_SERVICECENTER = "/page/servicecenter";
	public static final String PAGE_MYSELF = "/page/myself";

	/**
	 * 登陆
	 */
	public static final String PAGE_LOGIN = "/page/login";
	/**
	 * Paths are plain strings, so "/page/login/preview" is only textually nested under
	 * "/page/login". Each is its own route, with no parent-child relation implied by the router
	 * calls in RouteNavigator.
	 */
	public static final String PAGE_LOGIN_PREVIEW = "/page/login/preview";
	/**
	 * 授权登录
	 */
	public static final String PAGE_LOGIN_AUTHORIZE = "/page/login/authorize";
	public static final String PAGE_PRIVACY = "/page/privacy";
	/**
	 * 账户绑定
	 */
	public static final String PAGE_LOGIN_ACCOUNT_BIND = "/page/login/accountBind";
	/**
	 * 移动登陆
	 */
	public static final String PAGE_LOGIN_CMCC = "/page/login/cmcc";
	/**
	 * 我的设备
	 */
	public static final String PAGE_DEVICE = "/page/device";
	/**
	 * 二维码
	 */
	public static final String PAGE_QRCODE = "/page/qrcode";
	/**
	 * 显示二维码信息
	 */
	public static final String PAGE_QRCODE_PREVIEW = "/page/qrcode/preview";
	/**
	 * 编辑二维码信息
	 */
	public static final String PAGE_QRCODE_EDIT = "/page/qrcode/edit";
	/**
	 * 添加二维码
	 */
	public static final String PAGE_QRCODE_ADD = "/page/qrcode/add";
	/**
	 * 扫码添加二维码
	 */
	public static final String PAGE_QRCODE_ADD_SCAN = "/page/qrcode/add_scan";
	/**
	 * 二维码提示
	 */
	public static final String PAGE_QRCODE_ADD_TIPS = "/page/qrcode/add_tips";
	/**
	 * pos管理
	 */
	public static final String PAGE_POS = "/page/pos";
	/**
	 * pos激活
	 */
	public static final String PAGE_POS_ACTIVATE = "/page/pos/activate";
	/**
	 * Like most paths here these start with "/page". ARouter groups routes by the first path
	 * segment by default, so all of these fall in the same group.
	 */
	public static final String PAGE_POS_ADD = "/page/pos/add";
	public static final String PAGE_POS_EDIT = "/page/pos/edit";
	/**
	 * 设置——基础设置
	 */
	public static final String PAGE_SETTING_WITHDRAW = "/page/setting/withdraw";
	/**
	 * Base settings paths all share the "/page/setting" prefix, and each sound sub-page adds
	 * further segments below "/page/setting/sound".
	 */
	public static final String PAGE_SETTING_FONT = "/page/setting/font";
	public static final String PAGE_SETTING_SERVICE = "/page/setting/service";
	public static final String PAGE_SETTING_ACCOUNT = "/page/setting/account";
	public static final String PAGE_SETTING_SOUND = "/page/setting/sound";
	/**
	 * 语音提示通知
	 */
	public static final String PAGE_SETTING_SOUND_NOTIFICATION = "/page/setting/sound/notification";
	/**
	 * 设置语音播报
	 */
	public static final String PAGE_SETTING_SOUND_BROADCAST = "/page/setting/sound/broadcast";
	/**
	 * 播报诊断
	 */
	public static final String PAGE_SETTING_SOUND_DIAGNOSIS = "/page/setting/sound/diagnosis";
	/**
	 * 设备提示音
	 */
	public static final String PAGE_SETTING_SOUND_DEVICE = "/page/setting/sound/device";
	/**
	 * A separate constant from PAGE_SETTING_SOUND, although both begin with "/page/setting/sound";
	 * lookups compare full strings, not prefixes.
	 */
	public static final String PAGE_SETTING_SOUND_SUBSET = "/page/setting/sound/subset";
	/**
	 * 店员播报语音
	 */
	public static final String PAGE_SETTING_SOUND_CASHIER = "/page/setting/sound/cashier";
	/**
	 * 使用指南
	 */
	public static final String PAGE_SETTING_SOUND_GUIDE = "/page/setting/sound/guide";
	/**
	 * 方言语音
	 */
	public static final String PAGE_SETTING_SOUND_DIALECT = "/page/setting/sound/dialect";
	/**
	 * 方言语音录制提示
	 */
	public static final String PAGE_SETTING_SOUND_DIALECT_RECORD_TIPS = "/page/setting/sound/dialect/record/tips";
	/**
	 * 录制方言语音
	 */
	public static final String PAGE_SETTING_SOUND_DIALECT_RECORD_SOUND = "/page/setting/sound/dialect/record/sound";
	/**
	 * 修改已有方言语音
	 */
	public static final String PAGE_SETTING_SOUND_DIALECT_UPDATE_SOUND = "/page/setting/sound/dialect/update/sound";
	/**
	 * This path begins with "/app/page" rather than "/page", so its first segment, and with it
	 * ARouter's default group, differs from the neighbouring settings paths.
	 */
	public static final String APP_PAGE_SETTING_SOUND_PROFILE_STORE_LIST = "/app/page/setting/sound/profile/store-list";
	public static final String PAGE_SETTING_CHANGE_PWD = "/page/setting/changePwd";
	public static final String PAGE_SETTING_RESET_PASSWORD = "/page/setting/reset_password";
	/**
	 * 店长权限设置密码
	 */
	public static final String PAGE_SETTING_CHANGE_MANAGER_PWD = "/page/setting/changeManagerPwd";
	public static final String PAGE_SETTING_CHANGE_MANAGER_PWD_NEW = "/page/setting/changeManagerPwdNew";

	public static final String PAGE_SETTING_CHANGE_PHONE = "/page/setting/changePhone";
	/**
	 * 校验密码
	 */
	public static final String PAGE_SETTING_CHECK_PASSWORD = "/page/setting/checkPassword";
	/**
	 * 忘记密码
	 */
	public static final String PAGE_SETTING_FORGET_PASSWORD = "/page/setting/forgetPassword";

	// -----------------------------------------------------------------------------------------
	// 客户服务
	// -----------------------------------------------------------------------------------------

	public static final String PAGE_CUSTOMER_SERVICE = "/page/customerservice";
	/**
	 * Customer-service and report paths are single- or double-segment strings under "/page", used
	 * directly as router build arguments.
	 */
	public static final String PAGE_REPORT = "/page/report";
	public static final String PAGE_SERVICE_CENTER_SERVICE = "/page/service_center/service";
	public static final String PAGE_DEBUG = "/page/debug";
	public static final String PAGE_NOTICE = "/page/notice";

	// -----------------------------------------------------------------------------------------
	// 支付宝
	// -----------------------------------------------------------------------------------------

	public static final String PAGE_ALIPAY_CSB = "/page/alipay/csb";
	/**
	 * Under ARouter's default grouping by first segment, these paths join the same group as the
	 * others starting with "/page".
	 */
	public static final String PAGE_ALIPAY_SCAN = "/page/alipay/scan";
	public static final String PAGE_ABBR_MAP = "/page/abbr/map";

	// -----------------------------------------------------------------------------------------
	// 打印
	// -----------------------------------------------------------------------------------------

	public static final String PAGE_PRINTER = "/page/printer";
	public static final String PAGE_TERMINAL_SCAN = "/page/terminal/scan";

	// -----------------------------------------------------------------------------------------
	// 桌面事件
	// -----------------------------------------------------------------------------------------

	/**
	 * 微件收款
	 */
	public static final String PAGE_WIDGET_SCAN = "/page/widget/scan";
	public static final String PAGE_AUTH_CODE = "/page/auth_code";

	public static final String PAGE_NODE = "/page/node";
	/**
	 * 推送引导
	 */
	public static final String PAGE_PUSH_GUIDE = "/page/push_guide";
	/**
	 * Like every PAGE_ constant, this is used as a plain path string. Only PAGE_FINANCE_ASSETS is
	 * matched as a substring by RouteNavigator's page redirects.
	 */
	public static final String PAGE_ROUTER = "/page/router";
	public static final String PAGE_FUND_WITHDRAW = "/page/fund/withdraw";
	public static final String PAGE_CASHIER_DESK = "/page/cashier/desk";
	public static final String PAGE_FUND_WITHDRAWLIST = "/page/fund/withdrawlist";
	/**
	 * 拍摄门店
	 */
	public static final String PAGE_CAMERA_STORE = "/page/camera/store";
	public static final String PAGE_WITHDRAW_ACTION = "/page/withdraw/action";
	/**
	 * 绑定银行卡
	 */
	public static final String PAGE_BANKCARD = "/page/bankcard";
	public static final String PAGE_SECOND_FLOOR = "/page/secondfloor";
	/**
	 * 卡安全设置
	 */
	public static final String PAGE_CARD_SAFETY = "/page/card/safety";
	/**
	 * 新账簿
	 */
	public static final String PAGE_NEW_ACCOUNTBOOK = "/page/newaccountbook";
	/**
	 * 添加银行卡
	 */
	public static final String PAGE_BANKCARD_ADD = "/page/bankcard/add";
	/**
	 * 新账簿筛选
	 */
	public static final String PAGE_NEW_ACCOUNTBOOK_FILTER = "/page/newaccountbook/filter";
	/**
	 * Another "/app/page" path, so its first segment differs from PAGE_BANKCARD and
	 * PAGE_BANKCARD_ADD even though the names are related.
	 */
	public static final String APP_PAGE_BANKCARD_LIST = "/app/page/bankcard/list";
	/**
	 * 新账簿退款
	 */
	public static final String PAGE_NEW_ACCOUNTBOOK_REFUND = "/page/newaccountbook/refund";
	public static final String PAGE_MERCHANT_INFO = "/page/merchant/info";

	/**
	 * "/page/newaccountbook" and "/page/accountbook" differ in their second segment, so neither
	 * family is a textual prefix of the other.
	 */
	public static final String PAGE_NEW_ACCOUNTBOOK_DETAIL = "/page/newaccountbook/detail";
	public static final String PAGE_MERCHANT_VALIDATE_MENU = "/page/merchant/validate/menu";
	public static final String PAGE_ACCOUNTBOOK_DETAIL = "/page/accountbook/detail";
	public static final String PAGE_MERCHANT_VALIDATE_0 = "/page/merchant/validate/0";
	/**
	 * Begins with "/app/page", unlike most receipt and account paths nearby.
	 */
	public static final String APP_PAGE_RECEIPT_DEPARTMENTS = "/app/page/receipt/departments";

	public static final String PAGE_STORE_INFO = "/page/store/info";
	public static final String PAGE_ACCOUNTBOOK_STORES = "/page/accountbook/stores";
	public static final String PAGE_CASHIER = "/page/cashier";
	public static final String PAGE_ACCOUNTBOOK_FILTER_RESULT = "/page/accountbook/filter/result";
	public static final String PAGE_CASHIER_ADD_TIPS = "/page/cashier/add_tips";
	/**
	 * 账簿排序
	 */
	public static final String PAGE_ACCOUNT_SORT = "/page/account/sort";
	/**
	 * Both container paths are plain page routes. handleMainTabUrl, by contrast, checks the hosts
	 * "h5container" and "weexcontainer" in scheme URLs, which are separate strings from these
	 * paths.
	 */
	public static final String PAGE_X5CONTAINER = "/page/x5container";
	public static final String PAGE_CASHIER_ADD = "/page/cashier/add";
	public static final String PAGE_ACCOUNT_SORT_RESULT = "/page/account/sort/result";
	public static final String PAGE_WEEX_CONTAINER = "/page/weexcontainer";
	public static final String PAGE_CASHIER_INVITED = "/page/cashier/invited";
	public static final String PAGE_ACCOUNTBOOK_BANKCARD_TODAY = "/page/accountbook/bankcard/today";
	public static final String PAGE_WEBVIEW = "/page/webview";
	public static final String PAGE_CASHIER_EDIT = "/page/cashier/edit";
	public static final String PAGE_ACCOUNTBOOK_BANKCARD = "/page/accountbook/bankcard";
	public static final String PAGE_RICHTEXT = "/page/richtext";
	public static final String PAGE_CASHIER_RESET_PASSWORD = "/page/cashier/reset_password";
	/**
	 * PAGE_ACCOUNTBOOK is a prefix of many longer accountbook paths in this class. Any code that
	 * matched with contains instead of equals would hit all of them.
	 */
	public static final String PAGE_ACCOUNTBOOK = "/page/accountbook";
	public static final String PAGE_ACCOUNTBOOK_BANKCARD_FILTER = "/page/accountbook/bankcard/filter";

	public static final String PAGE_ACCOUNTBOOK_BANKCARD_FILTER_RESULT = "/page/accountbook/bankcard/filter/result";

	public static final String PAGE_ACCOUNTBOOK_FILTER = "/page/accountbook/filter";
	public static final String PAGE_ACCOUNTBOOK_REFUND = "/page/accountbook/refund";
	public static final String PAGE_COLLECTION = "/page/collection";
	public static final String PAGE_CAMERA = "/page/camera";
	public static final String PAGE_SCAN = "/page/scan";
	public static final String PAGE_RESULT = "/page/result";
	public static final String PAGE_SCAN_REMARK = "/page/scan/remark";
	public static final String PAGE_PHOTO_SAMPLE = "/page/photo/sample";
	public static final String PAGE_PHOTO_FULLSCREEN = "/page/photo/fullscreen";
	public static final String PAGE_SCAN_RESPONSE = "/page/scan/response";
	public static final String PAGE_LIVE_DETECTION = "/page/livedetection";

	/**
	 * 输入验证码
	 */
	public static final String PAGE_VERIFY_CODE_INPUT = "/page/verify/code/input";

	/**
	 * 身份验证类型
	 */
	public static final String PAGE_IDTYPE = "/page/idtype";
	public static final String PAGE_IDTYPE_CAPTOR = "/page/idtype/captor";

	/**
	 * "/page/finance" is a textual prefix of the four paths below. Only the assets path is a
	 * redirect key, and the test checks whether the router string contains the key, so
	 * "/page/finance" alone is never redirected.
	 */
	public static final String PAGE_FINANCE = "/page/finance";
	public static final String PAGE_FINANCE_RECORD = "/page/finance/record";
	/**
	 * Key of RouteNavigator.pageRedirects: any router string containing this text opens
	 * SchemeLinks.LOCAL_ASSET_HOME instead. Because the match is a substring test, a longer path
	 * beginning with it, such as "/page/finance/assets/x", redirects as well.
	 */
	public static final String PAGE_FINANCE_ASSETS = "/page/finance/assets";
	public static final String PAGE_FINANCE_WITHDRAW = "/page/finance/withdraw";
	public static final String PAGE_FINANCE_AUTOPURCHASE = "/page/finance/autopurchase";

	/**
	 * Names of Bundle extras, shared by the code that puts a value and the code that reads it.
	 * Both sides must use the same string, and values here are not all unique.
	 */
	public static class ExtraKeys extends RouteConstants.BaseKeys {
		public static final String HIGHLIGHT_LINK = "highlight_link";
		/**
		 * handleMainTabUrl stores the tab path under this key when opening PAGE_HOME. URL_2 below
		 * has the same value "url", so both constants address one and the same extra.
		 */
		public static final String URL = "url";
		public static final String HIGHLIGHT = "highlight";
		public static final String PAY_TYPES = "payTypes";
		public static final String GOODS_DETAILS = "goodsDetails";
		public static final String GET_ACCESS_CODE = "get_access_code";
		public static final String WORKFLOW_ID = "workflowId";
		public static final String BACKFLOW_ID = "backflowID";
		public static final String EXTRA = "extra";
		public static final String NAME = "name";
		public static final String H5_BEAN = "h5_bean";
		public static final String H5_THEME = "h5_theme";
		public static final String THIRD_PARTY_TYPE = "thirdPartyType";
		public static final String STAFF = "staff";
		public static final String FILTER_MAP = "filter_map";
		public static final String FILTER_SELECT_MAP = "filter_select_map";
		public static final String FILTER_CHECK_MAP = "filter_check_map";
		public static final String AUTH_CODE = "auth_code";
		public static final String POS = "pos";
		public static final String NEED_VERIFY_BANK = "need_verify_bank";
		public static final String BANK_DETAIL = "bank_detail";
		public static final String PHONE = "phone";
		public static final String SORT_TYPE = "sort_type";
		public static final String STORE_GROUP_INFO = "store_group_info";
		public static final String GROUP_NAME = "group_name";
		public static final String SHOW_AMOUNT = "showAmount";
		public static final String FINANCE_COLLECT_MAIN = "finance_collect_main";
		public static final String STATUS = "status";
		/**
		 * The value is spelled differently from the constant name, and lookups use only the value
		 * string.
		 */
		public static final String UPSTAIR_INFO = "upstair_infp";
		public static final String STORE = "store";
		public static final String CAN_EDIT = "can_edit";
		public static final String STATE = "state";
		public static final String IDENTIFIER = "identifier";
		public static final String CELLPHONE = "cellphone";
		public static final String DISTRICT_CODE = "district_code";
		public static final String FACE_ID = "faceId";
		public static final String MERCHANT_ID = "merchant_id";
		public static final String IS_STORE = "is_store";
		public static final String CASHIER_DESK_KEY = "cashier_desk";
		public static final String PHOTO_FROM = "photo_from";
		public static final String PHOTO_POSITION = "photo_position";
		public static final String STORE_SN = "store_sn";
		public static final String VALID_ID = "valid_id";
		public static final String TOTAL_AMOUNT = "total_amount";
		public static final String FILE_PATH = "file_path";
		public static final String FILE_UPLOAD_URL = "file_upload_url";
		public static final String FILE_URL = "file_url";
		public static final String STORE_ID = "store_id";
		public static final String DEPARTMENT_ID = "department_id";
		public static final String OLD_PASSWORD = "old_password";
		public static final String PHOTO_CATEGORY = "photo_category";
		public static final String UPAY_RESULT = "upay_result";
		public static final String TRADE_AMOUNT = "trade_amount";
		public static final String SUBJECT_BIZ_TYPE = "subjectBizType";
		public static final String PAY_TYPE = "pay_type";
		public static final String ORDER = "order";
		public static final String BANK_CARD = "bank_card";
		public static final String BANK_PUBLIC_PHOTO = "bank_public_photo";
		public static final String FROM = "from";
		public static final String FILE_POSITION = "file_position";
		public static final String MESSAGE = "message";
		/**
		 * Same value as URL, so writing either replaces the other's entry in a Bundle.
		 */
		public static final String URL_2 = "url";
		public static final String SCREEN = "screen";
		public static final String TYPE = "type";
		public static final String CLIENT_SN = "clientSn";
		public static final String NOTIFY_URL = "notifyUrl";
		public static final String GUIDE_LAYER_RES_ID = "guide_layer_res_id";
		public static final String QRCODE = "qrcode";
		/**
		 * MODULE, MODULE_NAME and MODULE_ID equal the literal keys "module", "moduleName" and
		 * "moduleId" that ModuleJumper writes, so readers can use these constants for that bundle.
		 */
		public static final String MODULE = "module";
		public static final String MODULE_NAME = "moduleName";
		public static final String MODULE_ID = "moduleId";
		public static final String CTIME = "ctime";
		public static final String TITLE = "title";
		public static final String DESC = "desc";
		public static final String FAIL_INFO = "fail_info";
		public static final String SORT_TIME = "sort_time";
		public static final String REMARK = "remark";
		public static final String EXTENDED = "extended";
		public static final String TIPS = "tips";
		/**
		 * exitActivity reads this extra as a JSON string and parses it into PushPayload. With
		 * PUSH_MESSAGE_ID and PUSH_CLICK_TIME, it is handed to PushTracker when a back router is
		 * followed.
		 */
		public static final String PUSH_PAYLOAD = "push_payload";
		public static final String PUSH_TITLE = "push_title";
		public static final String PUSH_CONTENT = "push_content";
		public static final String PUSH_MESSAGE_ID = "push_message_id";
		/**
		 * Read as a string by exitActivity and passed unchanged to push back-click tracking.
		 */
		public static final String PUSH_CLICK_TIME = "push_click_time";
		public static final String LOGOUT = "logout";
		public static final String LOGIN_OTHER = "login_other";
		public static final String TOKEN = "token";
		public static final String ID = "id";
		public static final String IS_CHECK_BY_FACE = "isCheckByFace";
		public static final String PLATFORM = "platform";
		/**
		 * Same value "title" as TITLE, so both constants refer to one Bundle entry.
		 */
		public static final String TITLE_COPY = "title";
		public static final String NEED_SHORT_LINK = "needShortLink";
		public static final String NOTIFICATION_NAME = "notificationName";
		public static final String PERSON_SOUND = "person_sound";
		public static final String PERSON_SOUND_ID = "person_sound_id";
		public static final String PERSON_SOUND_UPDATE_INDEX = "person_sound_update_index";
		public static final String LIVE_DETECTION_RESULT = "liveDetectionResult";
		public static final String PERSON_SOUND_SIZE = "person_sound_size";
		public static final String PERSON_SOUND_PACKAGE_NAME = "person_sound_package_name";
		public static final String CAMERA_DESC = "camera_desc";
		public static final String CAMERA_SAMPLE_ICON = "camera_sample_icon";
		public static final String CAMERA_SAMPLE_TITLE = "camera_sample_title";
		public static final String CAMERA_SAMPLE_CONTENT = "camera_sample_content";
		public static final String CAMERA_RESULT_WHAT = "camera_result_what";
		public static final String CAMERA_RESULT_PATH = "camera_result_path";
		public static final String ASSET_PATH = "asset_path";
		public static final String BANK_NAME = "bank_name";
		public static final String TRANSACTION = "transaction";
		public static final String TRANSACTION_ID = "transactionId";
		public static final String TRANSACTION_SN = "transactionSn";
		public static final String RETURN_URL = "returnUrl";
		public static final String RESULT = "result";
	}

	/**
	 * These use the "wosaifunc" scheme, which neither exitActivity nor handleMainTabUrl checks
	 * for. Used there as a back router, such a link falls through to plain router navigation.
	 */
	public static class DeepLinks {
		// 第三方授权
		public static final String THIRDPARTY_AUTH_URL = "wosaifunc://thirdparty/auth";
		public static final String NOTRACE_VERIFY_URL = "wosaifunc://notrace/verify";
		public static final String NOTRACE_CLOSE_URL = "wosaifunc://notrace/close";
		// 登录下一步
		public static final String LOGINFLOW_NEXT_URL = "wosaifunc://loginflow/next";
	}

	public static class SchemeLinks {

		public static final String SQB_BANKCARD = "wosaishouqianba://bankcard";
		public static final String SQB_WITHDRAW_ACTION = "wosaishouqianba://withdraw/action";
		public static final String SQB_MERCHANT_VALIDATE_MENU = "wosaishouqianba://merchant/validate/menu";
		public static final String LOCAL_APPROVE_CERTIFICATION = "wsweex://local/approve/certification";
		public static final String LOCAL_APPROVE_IDCARD_EDIT = "wsweex://local/approve/idcard-edit";
		public static final String LOCAL_APPROVE_FACE_VERIFY = "wsweex://local/approve/face-verify";
		public static final String SQB_ROUTER = "wosaishouqianba://router";
		public static final String LOCAL_ID_INFO_ADD_CERTIFICATE = "wsweex://local/id/info/addcertificate";
		public static final String LOCAL_ID_INFO = "wsweex://local/id/info";
		public static final String LOCAL_ID_INFO_UPDATE = "wsweex://local/id/info/update";
		public static final String LOCAL_ACCOUNT_BIND = "wsweex://local/account/bind";
		public static final String LOCAL_ACCOUNT_CHANGE = "wsweex://local/account/change";
		public static final String LOCAL_ACTION_RESULT = "wsweex://local/action/result";
		public static final String LOCAL_APPROVE_PERSONAL = "wsweex://local/approve/personal";
		public static final String LOCAL_APPROVE_PHOTO_EXAMPLE = "wsweex://local/approve/photoExample";
		public static final String LOCAL_BANKCARD_ACTIVITY = "wsweex://local/bankcard/activity";
		public static final String SQB_FUND_WITHDRAW = "wosaishouqianba://fund/withdraw";
		public static final String SQB_FINANCE_ASSETS = "wosaishouqianba://finance/assets";
		public static final String SQB_SETTING = "wosaishouqianba://setting";
		public static final String SQB_FINANCE_WEB = "wosaishouqianba://finance/web";
		public static final String SQB_BIZREPORT = "wosaishouqianba://bizreport";
		/**
		 * The only link here with a query string, "is_store=true", whose key equals
		 * ExtraKeys.IS_STORE. It is not part of the path that RouteNavigator builds, because only
		 * host and encoded path are used.
		 */
		public static final String SQB_MERCHANT_VALIDATE_0_STORE = "wosaishouqianba://merchant/validate/0?is_store=true";
		/**
		 * Value of all nine weexHostRedirects entries. As a weex link it maps to
		 * "/local/device/list", the page handleHostRedirectScheme looks for in the stack before
		 * navigating anew.
		 */
		public static final String LOCAL_DEVICE_LIST = "wsweex://local/device/list";
		/**
		 * Destination of RouteNavigator.pageRedirects for PAGE_FINANCE_ASSETS. Used as a back
		 * router, it becomes "/local/asset/home" for the stack search.
		 */
		public static final String LOCAL_ASSET_HOME = "wsweex://local/asset/home";
		public static final String LOCAL_WITHDRAW_RECORD = "wsweex://local/withdraw/record";
		public static final String LOCAL_SETTING_WITHDRAW = "wsweex://local/setting/withdraw";
		public static final String SQB_SETTING_WITHDRAW = "wosaishouqianba://setting/withdraw";
		public static final String SQB_SETTING_SERVICE = "wosaishouqianba://setting/service";
		public static final String LOCAL_SETTING_BOOK = "wsweex://local/setting/book";
		public static final String LOCAL_CSB_QRCODE = "wsweex://local/csb/qrcode";
		public static final String LOCAL_RECEIVE = "wsweex://local/receive";
		public static final String LOCAL_PAYMENT_RESULT = "wsweex://local/payment/result";
		public static final String LOCAL_RECEIVE_REMARK = "wsweex://local/receive/remark";
		public static final String LOCAL_MERCHANT_SELECT = "wsweex://local/merchant/select";
		public static final String LOCAL_LOGIN_TERMINAL = "wsweex://local/login/terminal";
		public static final String LOCAL_LOGIN_AUTHORIZE = "wsweex://local/login/authorize";
		/**
		 * Example of the host-plus-path rule with several segments: this link becomes
		 * "/local/setting/sound/profile".
		 */
		public static final String LOCAL_SETTING_SOUND_PROFILE = "wsweex://local/setting/sound/profile";
	}


	/**
	 * Keys for flow data. The nested ScenarioKey keeps SCENARIO reachable as
	 * Routes.FlowKeys.ScenarioKey.SCENARIO.
	 */
	public static class FlowKeys {
		public static final String KEY_WHAT = "what";
		public static final String KEY_RISK = "risk";// 风险信息
		public static class ScenarioKey {
			public static final String SCENARIO = "scenario";
		}
	}

	/**
	 * Codes 10001, 10002 and 10005 equal RequestCodes REQUEST_CODE_1, REQUEST_CODE_2 and
	 * REQUEST_CODE_5, so the number alone does not tell the two sets apart.
	 */
	public static class ResultCodes extends RouteConstants.BaseCodes {
		public static final int RESULT_CODE_10001 = 10001;
		public static final int RESULT_CODE_10002 = 10002;
		public static final int RESULT_CODE_10005 = 10005;
		/**
		 * The 2000x codes run from 20001 to 20006 without gaps, and the 1000x codes skip 10003 and
		 * 10004.
		 */
		public static final int RESULT_CODE_20001 = 20001;
		public static final int RESULT_CODE_20002 = 20002;
		public static final int RESULT_CODE_20003 = 20003;
		public static final int RESULT_CODE_20004 = 20004;
		public static final int RESULT_CODE_20005 = 20005;
		public static final int RESULT_CODE_20006 = 20006;
	}

	/**
	 * Source markers compared as strings. None of the three equals a FromOrigin value.
	 */
	public static class SoundFromSource {
		//来自人脸重置密码
		public static final String FROM_RESET_PASSWORD_BY_FACE = "from_reset_password_by_face";
		//来自创建语音
		public static final String FROM_RECORD_SOUND_CREATE = "from_record_sound_create";
		//来自更新语音
		public static final String FROM_RECORD_SOUND_UPDATE = "from_record_sound_update";

	}

	/**
	 * Each REQUEST_CODE_n equals 10000 + n for n from 1 to 5, for example REQUEST_CODE_3 = 10003.
	 */
	public static class RequestCodes {
		public static final int REQUEST_CODE_1 = 10001;
		public static final int REQUEST_CODE_2 = 10002;
		public static final int REQUEST_CODE_3 = 10003;
		public static final int REQUEST_CODE_4 = 10004;
		public static final int REQUEST_CODE_5 = 10005;
	}

	/**
	 * Origin markers as plain strings, with category keys grouped one level deeper.
	 */
	public static class FromOrigin {

		public static final String FROM_PERSONAL_BANK = "from_personal_bank";
		public static final String FROM_MERCHANT = "from_merchant";
		public static final String FROM_BANKCARD = "from_bankcard";


		/**
		 * CategoryKeys is an inner, non-static class, which may still declare these fields because
		 * they are compile-time constants. They are read as
		 * FromOrigin.CategoryKeys.CATEGORY_PERSONAL without any instance.
		 */
		public class CategoryKeys {
			public static final String CATEGORY_PERSONAL = "category_personal";
			public static final String CATEGORY_PUBLIC = "category_public";
		}
	}
}
