/*
 * Records an app pop-out through MainRepository and signals completion with an empty WarmUpResult
 * for each item emitted. No observeOn is applied, and no data is carried either way.
 */
package app.home.query;

import app.base.LoadingObserver;
import app.main.data.MainRepository;
import async.task.ApiCall;

public class WarmUpUseCase extends ApiCall< WarmUpUseCase.WarmUpParams,  WarmUpUseCase.WarmUpResult> {


    @Override
    public void perform( WarmUpParams warmUpParams) {
        MainRepository.getInstance().recordAppPopout().subscribe(new LoadingObserver<Object>(this) {

            @Override
            public void onNext(Object r) {
                WarmUpUseCase.this.getCallback().onSuccess(new WarmUpResult());
            }

        });
    }


    public static class WarmUpParams implements Params {

    }

    public static class WarmUpResult implements Result {

    }

}
