/*
 * Drives the withdraw card change screen for its fragment. Each network step builds an action with
 * the fragment's loading view, runs it through TaskRunner.direct(), and reacts only in the
 * onSuccess of an ErrorObserver with a view-model call, a route or a dialog. The proof images live
 * in an AssistProofAdapter where type 0 marks the add slot. The helpers here cap that list at
 * three entries, restore the add slot on delete and join the image URLs into one comma-separated
 * string. Bind and update share one outcome flow: success, code 10013 with a notice dialog, or a
 * failure dialog, each also reported through LocationPresenter.
 */
package app.bankcard.proof;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.ui.finance.card.change.WithdrawCardChangeFragment;
import com.brisatix.rennevel.ui.finance.card.change.WithdrawCardChangeViewModel;
import com.brisatix.rennevel.ui.finance.card.domain.model.AssistProofInfo;
import com.brisatix.rennevel.ui.finance.card.domain.model.BindBankCardResModel;
import com.brisatix.rennevel.ui.finance.card.domain.model.BindBankCardResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.UpdateBankCardResModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.loading.LoadingView2;
import async.task.TaskRunner;
import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.cache.local.UserCache;
import app.presenter2.FileDownloadPresenter;
import app.core.main.ui.finance.card.manage.BankcardChangeState;
import app.bankcard.action.BankcardCheckQuery;
import app.bankcard.action.BankcardSubmitAction;
import app.bankcard.action.BindBankCardUseCase;
import app.common.biz.ui.finance.bankcard.domain.action.DistrictCodeQuery;
import app.bankcard.action.UpdateBankCardAction;
import app.home.operation.presenter.LocationPresenter;
import app.core.navigation.router.Router;
import app.session.storage.PreferenceStore;
import app.router.RouteCallbackAdapter;
import app.ui.dialog.ConfirmDialog;

public class WithdrawCardChangePresenter extends ActivityPresenter<WithdrawCardChangeFragment> {

    /**
     * Fetched once in the constructor, so every callback below works through this one view model
     * instance.
     */
    public final WithdrawCardChangeViewModel viewModel;

    public WithdrawCardChangePresenter(WithdrawCardChangeFragment view) {
        super(view);
        // The fragment's view model provider must already be usable when the presenter is built.
        viewModel = view.getViewModelProvider().get(WithdrawCardChangeViewModel.class);
    }

    /**
     * Runs the file through FileDownloadPresenter first, then hands the file from its response,
     * not the input file, to the view model's upload.
     */
    public void uploadAndShow(File file){
        FileDownloadPresenter filePresenter = new FileDownloadPresenter(getView().getLoadingView());
        FileDownloadPresenter.Request request = new FileDownloadPresenter.Request(file);
        TaskRunner.direct().startTask(filePresenter, request, new ErrorObserver<FileDownloadPresenter.Response2>() {
            @Override
            public void onSuccess(FileDownloadPresenter.Response2 data) {
                viewModel.uploadProofImage(data.getFile(),getView().getLoadingView());
            }
        });
    }

    /**
     * Follows the same two-step path as uploadAndShow but ends in saveProofImage, and
     * ProofPathCallback picks it when the fragment asks for save after upload.
     */
    public void uploadAndSave(File file){
        FileDownloadPresenter filePresenter = new FileDownloadPresenter(getView().getLoadingView());
        FileDownloadPresenter.Request request = new FileDownloadPresenter.Request(file);
        TaskRunner.direct().startTask(filePresenter, request, new ErrorObserver<FileDownloadPresenter.Response2>() {
            @Override
            public void onSuccess(FileDownloadPresenter.Response2 data) {
                viewModel.saveProofImage(data.getFile(),getView().getLoadingView());
            }
        });
    }

    /**
     * The caller supplies the loading view, and that view and the card number go on to
     * onCardSubmitted once the submit task succeeds.
     */
    public void submitCard(final String cardNo,final LoadingView2 view){
        BankcardSubmitAction bankcardSubmitAction = new BankcardSubmitAction(view);
        BankcardSubmitAction.Params params = new BankcardSubmitAction.Params(cardNo);
        TaskRunner.direct().startTask(bankcardSubmitAction, params, new ErrorObserver<BankcardSubmitAction.Result>() {
            @Override
            public void onSuccess(BankcardSubmitAction.Result data) {
                viewModel.onCardSubmitted(getContext(), cardNo, view);
            }
        });
    }

    /**
     * Keeps at most three entries. While the list is shorter than three, an image goes just before
     * the last item, so [add] becomes [img, add] and then [img, img, add]. At three entries index
     * 2 is overwritten, turning [img, img, add] into three images with no add slot. An empty
     * adapter gives position -1, which insertItem ignores.
     */
    public void appendProof(AssistProofAdapter adapter,String url){
        int count = adapter.getItemCount();
        AssistProofInfo item = new AssistProofInfo();
        item.setType(1).setUrl(url);
        if(count < 3){
            adapter.insertItem(count-1,item,true);
        }else {
            adapter.replaceItem(2,item);
        }
    }

    //提交提现卡更换
    public void submitChange(Object data){
        // The check query is the submission step, and only its success clears the saved submit
        // record and opens the progress page.
        BankcardCheckQuery action = new BankcardCheckQuery(getView().getLoadingView());
        BankcardCheckQuery.Params params = new BankcardCheckQuery.Params(data);
        TaskRunner.direct().startTask(action, params, new ErrorObserver<BankcardCheckQuery.Result>() {
            @Override
            public void onSuccess(BankcardCheckQuery.Result data) {
                //移除提交记录
                PreferenceStore.getDefault().remove(UserCache.getUserPhone().concat("_").concat("com.weltanix.cache.bankcard.latestSubmit"));
                //跳转到进度详情页面
                Map<String,Object> bizData = new HashMap<>();
                // isAdd is 0 here, while the bind and update paths send 1 together with an apply
                // id.
                bizData.put("isAdd",0);
                Map<String,Object> param = new HashMap<>();
                param.put("data",bizData);
                //进入到详情流程页
                Router.builder().route("wsweex://local/bankcard/change/process")
                        .withData(param)
                        .open(getContext());
            }
        });
    }

    /**
     * Sends the bind request and branches on the result: isSuccess is checked first, then code
     * 10013, and any other result is treated as a failure.
     */
    public void bindBankCard(BindBankCardResModel model) {
        BindBankCardUseCase bindUseCase = new BindBankCardUseCase(getView().getLoadingView());
        BindBankCardUseCase.Params params = new BindBankCardUseCase.Params(model);
        TaskRunner.direct().startTask(bindUseCase, params, new ErrorObserver<BindBankCardUseCase.BindBankCardResult2>() {
            @Override
            public void onSuccess(BindBankCardUseCase.BindBankCardResult2 data) {
                BindBankCardResult result = data.getResult();
                if(result.isSuccess()) {
                    //上报成功
                    LocationPresenter locationPresenter = new LocationPresenter();
                    // The card holder label separates a same-name card from a different-name
                    // change in the report.
                    String cardHolder = model.isSameChange() ?
                            "新增同名银行卡" : "异名换卡";
                    LocationPresenter.LocationRequest request = new LocationPresenter.LocationRequest("修改银行卡", "成功").withCardHolder(cardHolder);
                    // A null observer makes the report fire-and-forget, so its outcome never
                    // affects navigation.
                    TaskRunner.direct().startTask(locationPresenter, request, null);
                    //跳转到银行卡列表页
                    Router.builder().route("/app/page/bankcard/list")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .open(getContext());
                    // Returning keeps the success path out of the dialog branches. The route above
                    // adds FLAG_ACTIVITY_CLEAR_TOP, which closes activities stacked over an
                    // existing card list.
                    return;
                }
                // Code 10013 is reported as success, and the user reaches the progress page only
                // after tapping the dialog button.
                if(TextUtils.equals(result.getCode(), "10013")){
                    ConfirmDialog dialog = new ConfirmDialog(getContext());
                    dialog.setMessage("收钱吧会向您的结算账户中打入一笔随机金额，用于账户验证，请留意到账金额。");
                    dialog.setButton("我知道了", v -> {
                        //跳转到进度详情页面
                        dialog.dismiss();
                        Map<String,Object> processData = new HashMap<>();
                        processData.put("isAdd",1);
                        Map<String,Object> account = new HashMap<>();
                        // The result's id is passed to the progress page under account.apply_id.
                        account.put("apply_id",result.getId());
                        processData.put("account",account);
                        Map<String,Object> extra = new HashMap<>();
                        extra.put("data",processData);
                        //进入到详情流程页
                        Router.builder().route("wsweex://local/bankcard/change/process")
                                .withData(extra)
                                .open(getContext());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                    //上报成功
                    LocationPresenter locationPresenter = new LocationPresenter();
                    String cardHolder = model.isSameChange() ?
                            "新增同名银行卡" : "异名换卡";
                    LocationPresenter.LocationRequest request = new LocationPresenter.LocationRequest("修改银行卡", "成功").withCardHolder(cardHolder);
                    // The report goes out before the dialog is shown, whether or not the user ever
                    // taps the button.
                    TaskRunner.direct().startTask(locationPresenter, request, null);

                    dialog.show();
                }else {
                    ConfirmDialog dialog = new ConfirmDialog(getContext());
                    dialog.setTitle("提交失败");
                    // The server's message is shown as-is under a fixed failure title.
                    dialog.setMessage(result.getMessage());
                    dialog.setButton("确定", view -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    dialog.show();

                    //上报失败
                    LocationPresenter locationPresenter = new LocationPresenter();
                    String cardHolder = model.isSameChange() ?
                            "新增同名银行卡" : "异名换卡";
                    LocationPresenter.LocationRequest request = new LocationPresenter.LocationRequest("修改银行卡", "失败").withCardHolder(cardHolder);
                    TaskRunner.direct().startTask(locationPresenter, request, null);
                }
            }
        });
    }

    //校验证明图片
    public boolean isValidProof(String provinceName,AssistProofAdapter adapter,String msg,boolean closeProof){
        boolean isProofCanUse = true;
        // Proof is demanded only when all four conditions hold: no province name, closeProof
        // false, the change state not exempt, and proof required. Even then a non-empty msg keeps
        // the result true. For example, provinceName "", closeProof false, exempt false, required
        // true and msg "" gives false, while any non-empty msg gives true.
        if (TextUtils.isEmpty(provinceName) && !closeProof && !BankcardChangeState.getInstance().isProofExempt() && BankcardChangeState.getInstance().isProofRequired()) {
            if (TextUtils.isEmpty(msg)) {
                isProofCanUse = false;
            }
        }
        return isProofCanUse;
    }

    //删除图片
    public void deleteProof(AssistProofAdapter adapter, int position) {
        int count = adapter.getItemCount();
        // Checks the last item: type 0 means an add slot still trails the images, so the entry can
        // simply be removed with one refresh.
        int proofStatus = adapter.getData().get(count-1).getType();
        if(proofStatus == 0){
            adapter.removeItem(position);
        }else {
            // With no add slot, the removal skips its refresh, and the append adds a fresh
            // AssistProofInfo and refreshes once. For example, deleting index 1 from [a, b, c]
            // gives [a, c, new].
            adapter.removeItemAt(position,false);
            adapter.appendItem(new AssistProofInfo());
        }
    }

    //转换辅助证明图片URL
    public String joinProofUrls(AssistProofAdapter adapter){
        StringBuffer stringBuffer = new StringBuffer();
        if (adapter == null){
            return stringBuffer.toString();
        }
        int count = adapter.getItemCount();
        // appendProof inserts images ahead of the add slot, so a type-0 first item means there are
        // no images, and an empty string is returned.
        if(count == 0 || adapter.getItem(0).getType() == 0){
            return stringBuffer.toString();
        }
        List<AssistProofInfo> proofs = adapter.getData();
        for (AssistProofInfo proof : proofs){
            int type = proof.getType();
            // Skips the add slot and any image without a URL. For example, [u1, u2, add] builds
            // "u1,u2,".
            if(type != 0 && !TextUtils.isEmpty(proof.getUrl())){
                stringBuffer.append(proof.getUrl());
                stringBuffer.append(",");
            }
        }
        String suffix = ",";
        // Drops the single trailing comma, so the example yields "u1,u2", and an empty buffer
        // stays "".
        if(stringBuffer.length() > 0 && suffix.equals(stringBuffer.substring(stringBuffer.length()-1))) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    public void openPublicBankCardList(int sourceFlag,int typeFlag) {
        // Opens the public card list route with no extras attached.
        Router.builder().route("/page/withdraw/list/pubbankcard")
                .open(getContext());
    }

    public void selectBankBranch(String provinceName,String cityName,final String bankName){
        StringBuilder stringBuilder = new StringBuilder();
        // Builds "province city" with a space only before the city. For example, ("A", "B") gives
        // "A B", ("", "B") gives " B", and both empty give "".
        if(!TextUtils.isEmpty(provinceName)) {
            stringBuilder.append(provinceName);
        }
        if(!TextUtils.isEmpty(cityName)) {
            stringBuilder.append(" " + cityName);
        }
        DistrictCodeQuery districtCodeQuery = new DistrictCodeQuery(getView().getLoadingView());
        DistrictCodeQuery.Params params = new DistrictCodeQuery.Params(stringBuilder.toString());
        TaskRunner.direct().startTask(districtCodeQuery, params, new ErrorObserver<DistrictCodeQuery.Result>() {
            @Override
            public void onSuccess(DistrictCodeQuery.Result data) {
                Bundle bundle = new Bundle();
                bundle.putString("bank_name",bankName);
                // The district code from the query response travels with the bank name as Bundle
                // extras to the sub-branch list.
                bundle.putString("district_code",data.getResponse().getResult());
                Router.builder().route("/page/withdraw/list/subbankcard").withExtras(bundle).open(getContext());
            }
        });
    }

    /**
     * 选取图片
     */
    public void chooseImage(){
        Map<String,Object> extra = new HashMap<>();
        // The mode and type values are passed unchanged to the image chooser route.
        extra.put("mode",0);
        extra.put("type",0);
        Router.builder().route("wosaifunc://app/chooseImage")
                .withData(extra)
                .withCallback(new RouteCallbackAdapter<Map<String, Object>>(){
                    @Override
                    public void onResponse(Map<String, Object> callbackValue) {
                        if(callbackValue != null && callbackValue.containsKey("paths")) {
                            List<String> paths = (List<String>) callbackValue.get("paths");
                            // Only the first chosen path is used, and it is uploaded directly,
                            // without the FileDownloadPresenter step used by uploadAndShow.
                            String firstPath = paths.get(0);
                            File file = new File(firstPath);
                            viewModel.uploadProofImage(file,getView().getLoadingView());
                        }
                    }
                })
                .open(getView().getActivityCompact());
    }

    /**
     * 上传文件
     */
    public void uploadFile(File file){
        // Saves the file straight away, and ProofPathCallback uses this when the fragment does not
        // ask for save after upload.
        viewModel.saveProofImage(file,getView().getLoadingView());
    }

    /**
     * Handles outcomes the same way as bindBankCard, applied to the result of
     * UpdateBankCardAction. Success routes to the card list, code 10013 shows the notice and then
     * the progress page, and any other result shows the failure dialog, each with the same card
     * holder label in its report.
     */
    public void updateBankCard(UpdateBankCardResModel model) {
        UpdateBankCardAction updateUseCase = new UpdateBankCardAction(getView().getLoadingView());
        UpdateBankCardAction.Params params = new UpdateBankCardAction.Params(model);
        TaskRunner.direct().startTask(updateUseCase, params, new ErrorObserver<UpdateBankCardAction.Result>() {
            @Override
            public void onSuccess(UpdateBankCardAction.Result data) {
                BindBankCardResult result = data.getResult();
                if(result.isSuccess()) {
                    //上报成功
                    LocationPresenter locationPresenter = new LocationPresenter();
                    String cardHolder = model.isSameChange() ?
                            "新增同名银行卡" : "异名换卡";
                    LocationPresenter.LocationRequest request = new LocationPresenter.LocationRequest("修改银行卡", "成功").withCardHolder(cardHolder);
                    TaskRunner.direct().startTask(locationPresenter, request, null);
                    //跳转到银行卡列表页
                    Router.builder().route("/app/page/bankcard/list")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .open(getContext());
                    // Returning keeps a successful update from also showing a dialog.
                    return;
                }
                // As in bindBankCard, code 10013 is handled apart from other non-success codes.
                if(TextUtils.equals(result.getCode(), "10013")){
                    ConfirmDialog dialog = new ConfirmDialog(getContext());
                    dialog.setMessage("收钱吧会向您的结算账户中打入一笔随机金额，用于账户验证，请留意到账金额。");
                    dialog.setButton("我知道了", v -> {
                        //跳转到进度详情页面
                        dialog.dismiss();
                        Map<String,Object> processData = new HashMap<>();
                        processData.put("isAdd",1);
                        Map<String,Object> account = new HashMap<>();
                        account.put("apply_id",result.getId());
                        processData.put("account",account);
                        Map<String,Object> extra = new HashMap<>();
                        extra.put("data",processData);
                        //进入到详情流程页
                        Router.builder().route("wsweex://local/bankcard/change/process")
                                .withData(extra)
                                .open(getContext());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                    //上报成功
                    LocationPresenter locationPresenter = new LocationPresenter();
                    String cardHolder = model.isSameChange() ?
                            "新增同名银行卡" : "异名换卡";
                    LocationPresenter.LocationRequest request = new LocationPresenter.LocationRequest("修改银行卡", "成功").withCardHolder(cardHolder);
                    // The success report is sent before the notice dialog appears.
                    TaskRunner.direct().startTask(locationPresenter, request, null);

                    dialog.show();
                }else {
                    ConfirmDialog dialog = new ConfirmDialog(getContext());
                    dialog.setTitle("提交失败");
                    dialog.setMessage(result.getMessage());
                    dialog.setButton("确定", view -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    dialog.show();

                    //上报失败
                    LocationPresenter locationPresenter = new LocationPresenter();
                    String cardHolder = model.isSameChange() ?
                            "新增同名银行卡" : "异名换卡";
                    LocationPresenter.LocationRequest request = new LocationPresenter.LocationRequest("修改银行卡", "失败").withCardHolder(cardHolder);
                    // The failure report is fire-and-forget, like the success reports.
                    TaskRunner.direct().startTask(locationPresenter, request, null);
                }
            }
        });
    }

}
