/*
 * Holds constant route paths for pages and the string keys used for page parameters, grouped into
 * nested classes by purpose. It has no state or behaviour; callers such as MerchantInfoPresenter
 * read these values, for example idKey to find a page's id in its bundle.
 */
package app.merchant.info;

/**
 * 页面路由地址配置
 */
public class PageRoutes {

    /**
     * 路由页面
     */
    public static final String routerPath = "/page/router";

    /**
     * 拍摄样例页面
     */
    public static final String photoSamplePath = "/page/photo/sample";
    /**
     * Keys for values passed to pages, such as bundle entries; idKey is the one
     * MerchantInfoPresenter reads when loading a module.
     */
    public static class ParamKeys {
        /**
         * Must match the key the opening side uses to put the page id, or the reader gets null.
         */
        public static final String idKey = "id";                            //页面id
        public static final String h5ThemeKey = "h5_theme";                 //H5主题
        public static final String returnUrlKey = "returnUrl";              //回退url
        public static final String resultKey = "result";                    //数据结果
        public static final String isStoreKey = "is_store";                 //是否门店模式
        public static final String photoFromKey = "photo_from";             //照片来源
        public static final String photoCategoryKey = "photo_category";     //照片分类
        public static final String photoPositionKey = "photo_position";     //照片位置
        public static final String titleKey = "title";                      //页面标题
        public static final String canEditKey = "can_edit";                 //是否可以编辑
        public static final String filePathKey = "file_path";               //文件路径
        public static final String filePositionKey = "file_position";       //文件位置
    }

    /**
     * 门店信息页面
     */
    public static final String storeInfoPath = "/page/store/info";

    /**
     * 商户认证菜单页面
     */
    public static final String merchantValidateMenuPath = "/page/merchant/validate/menu";

    /**
     * 商户认证子页面
     */
    public static final String merchantValidateZeroPath = "/page/merchant/validate/0";

    /**
     * 证件类型页面
     */
    public static final String idTypePath = "/page/idtype";
    /**
     * Values that mark where a request came from; they are constants, not keys.
     */
    public static class SourceKeys {
        public static final String fromMerchantKey = "from_merchant";           //请求来源标识
        public static final String fromBankcardKey = "from_bankcard";           //请求来源标识
        public static final String fromPersonalBankKey = "from_personal_bank";  //请求来源标识

        /**
         * An inner class, not a static nested one, but its compile-time String constants can still
         * be read as SourceKeys.CategoryKeys.categoryPublicKey without any instance.
         */
        public class CategoryKeys {
            public static final String categoryPublicKey = "category_public";
            public static final String categoryPersonalKey = "category_personal";
        }
    }

    /**
     * 活体检测页面
     */
    public static final String liveDetectionPath = "/page/livedetection";
    /**
     * fromKey names the parameter, while the two jsbridge values are source markers to store under
     * it.
     */
    public static class FromKeys {
        public static final String fromKey = "from";                //请求来源标识
        public static final String fromMerchantSelfNetworkJsbridgeKey = "from_merchant_self_network_jsbridge";//请求来源标识
        public static final String fromLiveDetectPhotoJsbridgeKey = "from_live_detect_photo_jsbridge";//请求来源标识
    }

    /**
     * x5容器页面
     */
    public static final String x5ContainerPath = "/page/x5container";
    /**
     * Parameter keys for risk handling; ScenarioKeys adds the scenario key in its own nested
     * class.
     */
    public static class RiskKeys {
        public static final String riskKey = "risk";                        //风险Key
        public static final String whatKey = "what";
        public static class ScenarioKeys {
            public static final String scenarioKey = "scenario";            //场景Key
        }
    }
}
