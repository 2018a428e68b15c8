package app.common.biz.ui.finance.bankcard.domain.action;

import app.bankcard.action.BankcardCheckQuery;
import app.loading.LoadingView2;

/**
 * The district code of a "province city" text: the same query as BankcardCheckQuery
 * (V2/BankCardManage/getDistrictCode), with its Params and Result.
 */
public class DistrictCodeQuery extends BankcardCheckQuery {

    public DistrictCodeQuery(LoadingView2 loadingView2) {
        super(loadingView2);
    }
}
