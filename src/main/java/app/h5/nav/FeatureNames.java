/*
 * Defines eleven string constants, each equal to its own field name, that label native features
 * the web pages can ask for, such as card recognition, liveness detection, payment, sharing, skin
 * change, file choosing and photo cropping; the Chinese comment above each one names its feature.
 */
package app.h5.nav;

public class FeatureNames {

    // 终端扫码
    public static final String terminalScan = "terminalScan";

    // 银行卡识别
    public static final String bankAccountOcr = "bankAccountOcr";

    // 地址选择
    public static final String addressChoose = "addressChoose";

    // 活体检测
    public static final String livenessDetection = "livenessDetection";

    // 活体检测(拍照检测)
    public static final String liveDetectPhoto = "liveDetectPhoto";

    // 支付宝支付
    public static final String aliPay = "aliPay";

    // 支付宝分享
    public static final String aliShare = "aliShare";

    // 换肤
    public static final String skinChange = "skinChange";

    // 文件选择、更新
    public static final String fileChooseUpdate = "fileChooseUpdate";

    // 拍照
    public static final String valnoRo = "valnoRo";

    // 图片裁剪
    public static final String photoCrop = "photoCrop";


}
