/*
 * String identifiers for page components on the home, me and finance screens, used to pick out a
 * component within page module data. Most carry a numeric suffix.
 */
package app.presenter;

public class ComponentIds {

	public static final String commonItem = "COMMON_ITEM_1";

	public static final String meTotal = "ME_TOTAL_1";

	public static final String meCard = "ME_CARD_1";

	public static final String meAccount = "ME_ACCOUNT_1";

    public static final String homeShort = "HOME_SHORT_1";

	public static final String homeCommon = "HOME_COMMON_1";

    public static final String homeAd = "HOME_AD_1";

    /**
     * homeMessage has no suffix and is a separate id from homeMessage1 to homeMessage3; financeAd
     * likewise lacks one.
     */
    public static final String homeMessage = "HOME_MESSAGE";

	public static final String homeMessage1 = "HOME_MESSAGE_1";

	public static final String homeMessage2 = "HOME_MESSAGE_2";

	public static final String homeMessage3 = "HOME_MESSAGE_3";

	public static final String homeCommonMore = "HOME_COMMON_MORE_1";

	public static final String homeCollect = "HOME_COLLECT_1";

	public static final String financeAd = "FINANCE_AD";

}
