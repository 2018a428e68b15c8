/*
 * Holds the agreement page addresses for two operators, returned by LoginManager for operator
 * types 2 and 3.
 */
package app.login2;

/**
 * <P>
 *     各运营商协议地址
 */
public class AgreementUrls {
    public static final String UNICOM_DISCLAIMER_URL = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
    public static final String TELECOM_AGREEMENT_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
}
