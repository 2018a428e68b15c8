/*
 * Forwards bank-card management requests to BankCardManageService and returns each response as an
 * Observable after the inherited apply step. Each method is a single pass-through: arguments go to
 * the service unchanged and in the same order, and nothing is cached or checked here. Several
 * methods have names that differ from the service method they call, so search by the service name
 * when tracing an endpoint. Access goes through a lazily created singleton.
 */
package app.remote.api;

import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.http.service.BankCardManageService;
import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeCardResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeTypesResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankCardPreCheck;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.finance.card.domain.model.BindBankCardResModel;
import com.brisatix.rennevel.ui.finance.card.domain.model.BindBankCardResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.LatestApplyResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.PublicBankCardList;
import com.brisatix.rennevel.ui.finance.card.domain.model.SubBankCardList;
import com.brisatix.rennevel.ui.finance.card.domain.model.SubBankCardListReq;
import com.brisatix.rennevel.ui.finance.card.domain.model.UpdateBankCardResModel;

import java.util.Map;

import app.finance.model.FinanceModule;
import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * 银行卡管理仓库
 */
public final class BankCardRepository extends RetryTransformer {

    /**
     * Singleton slot; it is public and assignable, and getInstance builds a new repository
     * whenever it is null.
     */
    public static BankCardRepository instance;

    public static BankCardRepository getInstance() {
        if (instance == null) {
            instance = new BankCardRepository();
        }
        return instance;
    }

    /**
     * Created during construction from the shared RetrofitClient, so one service proxy serves
     * every call on this instance.
     */
    public BankCardManageService bankCardService = RetrofitClient.getInstance().create(BankCardManageService.class);

    public Observable<SubBankCardList> getBankInfos(SubBankCardListReq req) {
        return apply(bankCardService.getBankInfos(req));
    }

    public Observable<BindBankCardResult> bindBankCard(BindBankCardResModel req) {
        return apply(bankCardService.bindBankcard(req));
    }

    /**
     * Updating returns the same BindBankCardResult type as binding, so callers can handle both
     * results alike.
     */
    public Observable<BindBankCardResult> updateBankCard(UpdateBankCardResModel req) {
        return apply(bankCardService.updateBankcard(req));
    }

    public Observable<StringResponse> getDistrictCode(String districtName) {
        return apply(bankCardService.getDistrictCode(districtName));
    }

    /**
     * pageNumber is forwarded as-is, and the branch lookup also answers with BindBankCardResult.
     */
    public Observable<BindBankCardResult> getBranchsByBankNameAndKeyword(String bankname, String branchbankname, int pageNumber) {
        return apply(bankCardService.getBranchsByBankNameAndKeyword(bankname, branchbankname, pageNumber));
    }

    /**
     * Calls checkBankNumberAlreadyExist, pairing the account number with the branch code.
     */
    public Observable<BindBankCardResult> checkBankNumberExists(String bankAccountNumber, String bankBranchCode) {
        return apply(bankCardService.checkBankNumberAlreadyExist(bankAccountNumber, bankBranchCode));
    }

    public Observable<BankcardManageModel> getMerchantBankAccounts(int status) {
        return apply(bankCardService.findMerchantBankAccounts(status));
    }

    public Observable<BankcardManageModel.RecordsBean> getMerchantBankAccountPre(String bankId, String storeId) {
        return apply(bankCardService.getMerchantBankAccountPre(bankId, storeId));
    }

    /**
     * Calls deletedMerchantBankAccountPre with the same bankId and storeId pair that
     * getMerchantBankAccountPre takes.
     */
    public Observable<StringResponse> deleteMerchantBankAccountPre(String bankId, String storeId) {
        return apply(bankCardService.deletedMerchantBankAccountPre(bankId, storeId));
    }

    public Observable<BindBankCardResult> replaceMerchantBankAccount(String oldId, String newId) {
        return apply(bankCardService.replaceMerchantBankAccount(oldId, newId));
    }

    public Observable<PublicBankCardList> getPublicBankCardList(int page, int limit, String region_code, String bank_code) {
        return apply(bankCardService.getPublicBankCardList(page, limit, region_code, bank_code));
    }

    /**
     * Calls changeBankCardPreCheck, whose result type is shared with checkChangeAllowed.
     */
    public Observable<AllowChangeCardResult> checkChangeBankCard(BankCardPreCheck check) {
        return apply(bankCardService.changeBankCardPreCheck(check));
    }

    /**
     * params is untyped, so any object is handed to the service without compile-time checking.
     */
    public Observable<FinanceModule> applyBankAccountChange(Object params) {
        return apply(bankCardService.applyBankAccountChange(params));
    }

    public Observable<AllowChangeTypesResult> getAllowChangeTypes() {
        return apply(bankCardService.getAllowChangeTypes());
    }

    /**
     * Calls checkoutAllowChangeCard with the four strings in the order received.
     */
    public Observable<AllowChangeCardResult> checkChangeAllowed(String storeId, String bankCardOwnnerName, String bankName, String applyType) {
        return apply(bankCardService.checkoutAllowChangeCard(storeId, bankCardOwnnerName, bankName, applyType));
    }

    /**
     * The request map is passed on unchanged.
     */
    public Observable<LatestApplyResult> getLatestApply(Map<String, Object> req) {
        return apply(bankCardService.getLatestApply(req));
    }
}
