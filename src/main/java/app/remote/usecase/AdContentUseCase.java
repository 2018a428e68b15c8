/*
 * Fetches a paged Content block for one placement key from ContentRepository and hands it to the
 * presenter callback. Callers build a Request from one of the key constants below plus a type.
 * execute reads the Request's five fields through the static getters and passes them straight to
 * getContent. The result is observed on the Android main thread and wrapped in Response2, while
 * loading state and errors go through a LoadingObserver built from this presenter, getView() and
 * getDataView().
 */
package app.remote.usecase;

import com.brisatix.rennevel.service.model.Content;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.ContentRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AdContentUseCase extends BaseMvpPresenter<AdContentUseCase.Request, AdContentUseCase.Response2> {

    /**
     * Placement keys for Request.key. Each value is sent to the server unchanged, so editing a
     * string changes which content is requested.
     */
    public static final String BALANCE_ACCOUNT_TOP = "balance_account_top";

    public static final String BALANCE_ACCOUNT_BANKCARD_WALLET = "balance_account_bankcardwallet";



    public static final String BANKCARD_CHOOSE_CARD = "bankcard_choose_card";

    public static final String BANKCARD_WALLET_DISPLAY = "bankcard_wallet_display";

    public static final String BANKCARD_CHOOSE_ADDCARD = "bankcard_choose_addcard";

    public static final String CARDWALLET_TOP_TEXTLINK = "cardwallet_top_textlink";


    public static final String ADDCARD_INFO_TOP_TEXTLINK = "addcard_info_top_textlink";

    /**
     * 声音设置界面-页面顶端
     */
    public static final String SOUNDSETTING_TOP = "soundsetting_top";

    /**
     * 账本
     */
    public static final String ACCOUNTBOOK_TOP = "accountbook_top";

    public static final String ACCOUNT_TO_BE_CREDITED_BOTTOM = "account_to_be_credited_bottom";

    public static final String DEFAULT_WITHDRAWAL = "default_withdrawal";

    /**
     * 图片跳转
     */
    public static final String IMAGE_JUMP = "image_jump";


    public static final String YHHZ_SKZH_GGW = "yhhz_skzh_ggw";
    /**
     * Holds the same string as YHHZ_SKZH_GGW, so a Request built with either constant asks for the
     * same placement.
     */
    public static final String YHHZ_SKZH_GGW_ALT = "yhhz_skzh_ggw";
    public static final String YHHZ_YHKGL_JSBKHD = "yhhz_yhkgl_jsbkhd";

    public static final String LIST_GUIDE = "list_guide";

    public static final String YHHZ_YHKGL_HD = "yhhz_yhkgl_hd";

    public static final String YHHZ_YHKGL_HD1 = "yhhz_yhkgl_hd1";
    /**
     * 开屏 ad code
     */
    public static final String APP_OPEN_SCREEN_AD = "AppOpenScreenAD";

    /**
     * 开屏强制广告
     */
    public static final String APP_OPEN_SCREEN_AD_FORCE = "AppOpenScreenADForce";

    public static final String OPEN_SCREEN = "OPEN_SCREEN";

    /**
     * 首页 ad code
     */
    public static final String APP_HOME_SCREEN_AD = "AppHomeScreenAD";

    public static final String HOME_SCREEN_AD = "HOME_SCREEN_AD";

    public static final String APP_HOME_FEEDS = "AppHomeFeeds";

    /**
     * 仅文字类型
     */
    public static final String HOME_FEEDS_TEXT = "HOME_FEEDS_TEXT";

    /**
     * 一图一文大类型
     */
    public static final String HOME_FEEDS_TEXTONEPIC_BIG = "HOME_FEEDS_TEXTONEPIC_BIG";

    /**
     * 一图一文小类型
     */
    public static final String HOME_FEEDS_TEXTONEPIC_SM = "HOME_FEEDS_TEXTONEPIC_SM";

    public static final String FINANCE_AUTO_ALERT_1 = "finance_auto_alert1";

    public static final String FINANCE_AUTO_ALERT_2 = "finance_auto_alert2";

    public static final String FINANCE_PIC_ALERT = "finance_picalert";

    public static final String PIC_POP = "pic_pop";

    /**
     * 金融banner位
     */
    public static final String FINANCE_BANNER_1 = "finance_banner1";

    /**
     * 保险banner位
     */
    public static final String INSURANCE_BANNER = "insurance_banner";

    public static final String FINANCE_NOTICE_1 = "finance_notice1";

    public static final String FINANCE_NOTICE_2 = "finance_notice2";

    public static final String FINANCE_NOTICE_3 = "finance_notice3";

    public static final String HEAD_INFO = "head_info";

    public static final String FINANCE_MY_SERVICE = "finance_myservice";

    /**
     * 保险背景位置
     */
    public static final String INSURANCE_BG = "insurance_bg";

    public static final String APP_TEXT_LINK = "app_text_link";

    /**
     * Forwards no view to BaseMvpPresenter. The next two constructors forward a LoadingView2 and,
     * in the last one, also a ViewController.
     */
    public AdContentUseCase() {
    }

    public AdContentUseCase(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    public AdContentUseCase(LoadingView2 loadingView2, ViewController containerView) {
        super(loadingView2, containerView);
    }

    /**
     * Query for one content placement. The fields are public and mutable, and any field a
     * constructor leaves unset reaches getContent as null.
     */
    public static class Request implements ApiCall.Params {

        public String key;

        public Integer page;

        public Integer size;

        public String type;

        public Boolean enabled;

        /**
         * Defaults size to 10 and leaves enabled null. page is taken exactly as given, null
         * included.
         */
        public Request(String key, Integer page, String type) {
            this.key = key;
            this.page = page;
            this.type = type;
            this.size = 10;
        }

        /**
         * Leaves enabled null.
         */
        public Request(String key, Integer page, Integer size, String type) {
            this.key = key;
            this.page = page;
            this.size = size;
            this.type = type;
        }

        public Request(String key, Integer page, Integer size, String type, Boolean enabled) {
            this.key = key;
            this.page = page;
            this.size = size;
            this.type = type;
            this.enabled = enabled;
        }

        /**
         * Requests the first page of ten. For example, new Request(APP_TEXT_LINK, type) yields
         * page=1, size=10 and enabled=null.
         */
        public Request(String key,String type) {
            this.key = key;
            this.type = type;
            this.page = 1;
            this.size = 10;
        }


        /**
         * The static accessors read the fields directly, so passing a null request throws
         * NullPointerException.
         */
        public static String getKey(Request request) {
            return request.key;
        }

        public static Integer getPage(Request request) {
            return request.page;
        }

        public static Integer getSize(Request request) {
            return request.size;
        }

        public static String getType(Request request) {
            return request.type;
        }

        public static Boolean getEnabled(Request request) {
            return request.enabled;
        }
    }

    /**
     * Wraps the Content returned for a Request. The field is final and set once.
     */
    public static class Response2 implements ApiCall.Result {

        public final Content content;

        public Response2(Content content) {
            this.content = content;
        }


        public Content getContent() {
            return content;
        }

    }

    @Override
    public void execute(Request request) {
        // All five Request fields go to getContent in the order key, page, size, type, enabled,
        // including any nulls. observeOn(AndroidSchedulers.mainThread()) makes onNext run on the
        // UI thread, so callback receivers can update views directly.
        ContentRepository.getInstance()
                .getContent(Request.getKey(request), Request.getPage(request), Request.getSize(request), Request.getType(request), Request.getEnabled(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Content>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(Content result) {
                        // Each emitted Content produces one onSuccess call, carrying an unmodified
                        // Content in a new Response2.
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }
}
