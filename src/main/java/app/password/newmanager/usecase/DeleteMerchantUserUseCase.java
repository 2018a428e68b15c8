/*
 * Use case that calls the repository's no-argument deleteMerchantUser and, on each emitted
 * response, reports an empty DeleteMerchantUserResponse to the callback.
 */
package app.password.newmanager.usecase;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.password.newmanager.repository.ManagerPasswordRepository;

public class DeleteMerchantUserUseCase extends BaseMvpPresenter<DeleteMerchantUserUseCase.DeleteMerchantUserParams, DeleteMerchantUserUseCase.DeleteMerchantUserResponse> {

    public DeleteMerchantUserUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(DeleteMerchantUserParams params) {
        ManagerPasswordRepository.getInstance()
            .deleteMerchantUser()
            .subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
                @Override
                public void onNext(BooleanResponse response) {
                    // The BooleanResponse is not inspected, so any emitted response counts as
                    // success here.
                    DeleteMerchantUserUseCase.this.getCallback().onSuccess(new DeleteMerchantUserResponse());
                }
            });
    }

    /**
     * Holds nothing. execute() never reads its params, so passing null would not fail there.
     */
    public static class DeleteMerchantUserParams implements ApiCall.Params {

    }

    public static class DeleteMerchantUserResponse implements ApiCall.Result {

    }
}
