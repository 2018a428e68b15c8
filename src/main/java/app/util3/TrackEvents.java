/*
 * Holds analytics event names as public string constants, with no methods and no mutable state.
 * Every field is static final and set from a string literal, so Java treats it as a compile-time
 * constant and copies the value into each class that reads it. A changed value therefore reaches
 * other classes only after they are recompiled. Field names and values follow no single pattern,
 * so the string value, not the field name, is what identifies an event.
 */
package app.util3;

/**
 * Event names used for analytics tracking.
 */
public class TrackEvents {

    /**
     * Values are case-sensitive and used exactly as written. Snake_case values like this one sit
     * beside PascalCase values further down, so a new event should copy the spelling of the value
     * it belongs with rather than follow its field name.
     */
    public static final String pageBrowseDuration = "page_browse_duration";

    public static final String appCardClick = "app_card_click";



    /**
     * This and usingAudioPackage carry the same comment but hold different values, so they remain
     * two separate events.
     */
    public static final String usingSoundPackage = "UsingSoundPackage";          //每次拉起使用情况

    public static final String usingAudioPackage = "UsingAudioPackage";           //每次拉起使用情况

    public static final String audioRecordPageView = "AudioRecordPageView";          //audio声音播报用户行为

    public static final String audioPackageAction = "AudioPackageAction";        //音频播报页面操作

    public static final String userBusinessAction = "UserBusinessAction";       //用户业务操作

    /**
     * The value is ShowUsualSwitch, not ShowUsualAlert, so this event appears under the Switch
     * spelling, unlike the popUp, confirm and cancel alert events around it.
     */
    public static final String showUsualAlert = "ShowUsualSwitch";

    public static final String publicOpFeildDisplay = "PublicOPFeildDisplay";           //公共运营位曝光

    public static final String popUpUsualAlert = "PopUpUsualAlert";

    public static final String publicOpFeildClick = "PublicOPFeildClick";               //公共运营位点击

    public static final String confirmUsualAlert = "ConfirmUsualAlert";

    public static final String appH5ContainerLoad = "AppH5ContainerLoad";

    public static final String cancelUsualAlert = "CancelUsualAlert";

    public static final String appStartOwn = "AppStartOwn";       //打开app进入首页

    public static final String usingBackendProtection = "UsingBackendProtection";    //触发后台保活

    public static final String switchCurrentUser = "SwitchCurrentUser";    //切换当前用户

    /**
     * The value is Chinese text rather than an English key, so anything that compares or stores
     * event names must treat these as Unicode strings.
     */
    public static final String allowVoiceBroadcast = "允许语音播报";//允许语音播报

    public static final String fontSizeSet = "FontSizeSet";

    /**
     * Holds exactly the same value as cancelPayBroadcastPrompt below, so the two fields report one
     * event and cannot be told apart by value.
     */
    public static final String cancelPayBroadcastAlert = "播报取消支付提醒";

    public static final String fontSizeUsing = "FontSizeUsing";

    public static final String pushClick = "push_click";

    public static final String aopOcDisplay = "AopOcDisplay";

    /**
     * Identical to cancelPayBroadcastAlert. Because both are constant literals and Java interns
     * string literals, even == between the two fields is true.
     */
    public static final String cancelPayBroadcastPrompt = "播报取消支付提醒";  //语音播报取消支付提醒

    /**
     * Its comment matches publicOpFeildClick, yet its value AopOcClick differs, so the two are
     * distinct events. aopOcDisplay above is the matching display event.
     */
    public static final String aopOcClick = "AopOcClick";          //公共运营位点击

    /**
     * Display and click events come in pairs here: appNativeDisplay goes with appNativeClick, and
     * appOcFtDisplay with appOcFtClick.
     */
    public static final String appNativeDisplay = "AppNativeDisplay";
    public static final String appOcFtDisplay = "AppOcFtDisplay";
    public static final String appNativeClick = "AppNativeClick";
    public static final String appOcFtClick = "AppOcFtClick";
    public static final String appCardShow = "app_card_show";

    public static final String systemDisplayAlert = "System_display_alert";//动账语音播报提醒曝光
    public static final String systemClickAlert = "System_click_alert";//动账语音播报提醒点击

    public static final String appWeexUpgrade = "AppWeexUpgrade";          //app weex 应用包升级情况


    public static final String headlineChannelClick = "headline_channel_click";//头条栏目点击
    public static final String headlineChannelDisplay = "headline_channel_display";//头条频道曝光

    public static final String yxVisitPage = "YxVisitpage";//首页浏览

    public static final String popupUpdateAlert = "PopupUpdateAlert";//弹出更新提醒

    public static final String pushAlert = "push_alert";


    public static final String confirmUpdateAlert = "ConfirmUpdateAlert";//确定更新提示

    public static final String cancelUpdateAlert = "CancelUpdateAlert";//取消更新提示

    public static final String voiceHomeClick = "Voice_home_click";//语音首页播报点击

    public static final String downloadMarket = "download_market";//点击下载应用市场


    public static final String voiceInsideClick = "Voice_inside_click";//语音内部播报点击

    public static final String clickModule = "ClickModule";//点击模块

    public static final String logOff = "LogOff";//退出登录

    public static final String voiceHomeAlert = "Voice_home_alert";//语音首页播报提醒曝光


    public static final String dispWithdrawSms = "DispWithdrawSMS";//退出登录-短信曝光

    public static final String voiceSolution = "Voice_solution";//语音解析播报曝光

    public static final String popupLargeValueSplitAlert = "PopupLargeValueSplitAlert";//弹出大额分拆提示

    public static final String voiceCheckAlert = "Voice_check_alert";//语音自检弹窗点击

    public static final String dispAd = "DispAD";//广告曝光

    public static final String clickAd = "ClickAD";//点击广告

    public static final String clickCloseAd = "ClickCloseAD";//点击关闭广告

    public static final String clickSkipScrAd = "ClickSkipScrAD";//点击跳过引导页广告

    public static final String headlineDisplay = "headline_display";//头条卡片曝光


    public static final String headlineClick = "headline_click";//头条卡片点击

    public static final String popupTmnSoundAlert = "PopupTmnSoundAlert";//弹出拆微手机提醒

    public static final String imNoticeDisplay = "imNotice_display";//彩蛋通知-曝光

    public static final String confirmTmnSoundAlert = "ConfirmTmnSoundAlert";//确认拆微手机提醒

    public static final String imNoticeClick = "imNotice_click";//彩蛋通知-点击

    public static final String cancelTmnSoundAlert = "CancelTmnSoundAlert";//取消拆微手机提醒

    public static final String imStripDisplay = "imStrip_display";//彩蛋条


    public static final String previewSoundPackage = "PreviewSoundPackage";//试用声音包

    public static final String imStripClick = "imStrip_click";//彩蛋条-点击

    public static final String downloadSoundPackage = "DownloadSoundPackage";//下载声音包

    /**
     * These push events use lower-case snake_case values, while clickPushBanner and
     * receivePushNotif at the end use PascalCase. A query for push events must therefore cover
     * both spellings.
     */
    public static final String aopPushShow = "aop_push_show";//push开启曝光
    public static final String aopPushClick = "aop_push_click";//push开启点击

    public static final String pushBackClick = "push_back_click";// push返回键点击


    public static final String dwnSoundPackageSuc = "DwnSoundPackageSuc";//下载音素包成功

    public static final String verifySoundPackageSuc = "VerifySoundPackageSuc";//验证音素包成功

    public static final String pushSound = "push_sound";//Push曝光
    public static final String enableSoundPackage = "EnableSoundPackage";//启用语音包

    public static final String appPageDisplayOwn = "AppPageDisplayOwn";

    public static final String infoShow = "info_show";

    /**
     * There are twelve numbered keys, ATQ_A1 to ATQ_A12. Each value is the field name upper-cased
     * with an underscore before the digits, so keeping the pattern means a thirteenth would be
     * atqA13 with the value ATQ_A13.
     */
    public static final String atqA1 = "ATQ_A1";
    public static final String atqA2 = "ATQ_A2";
    public static final String atqA3 = "ATQ_A3";
    public static final String atqA4 = "ATQ_A4";
    public static final String atqA5 = "ATQ_A5";
    public static final String atqA6 = "ATQ_A6";
    public static final String atqA7 = "ATQ_A7";
    public static final String atqA8 = "ATQ_A8";
    public static final String atqA9 = "ATQ_A9";
    public static final String atqA10 = "ATQ_A10";
    public static final String atqA11 = "ATQ_A11";
    public static final String atqA12 = "ATQ_A12";

    /**
     * Pay and Refund are single-word PascalCase values with no Display or Click suffix, unlike
     * most events here.
     */
    public static final String pay = "Pay";

    public static final String refund = "Refund";

    public static final String redSpotDisplay = "RedSpotDisplay";

    public static final String redSpotClick = "RedSpotClick";

    public static final String clickPushBanner = "ClickPushBanner";

    /**
     * As with every field here, the value differs from the field name only in case, so only the
     * literal string is sent.
     */
    public static final String receivePushNotif = "ReceivePushNotif";

}
