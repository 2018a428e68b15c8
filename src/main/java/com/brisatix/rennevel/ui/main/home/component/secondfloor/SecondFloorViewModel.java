package com.brisatix.rennevel.ui.main.home.component.secondfloor;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.main.domain.model.Upstair;

import app.base.ErrorObserver;
import app.home.query.UpstairUseCase;
import async.task.TaskRunner;

/**
 * The home's second floor: the topic the server offers above the home page (its small image and
 * whether it is a preview). Nothing is posted while the server offers none.
 */
public class SecondFloorViewModel extends ViewModel {

    public final MutableLiveData<Upstair.UpstairInfo> upstairInfo = new MutableLiveData<>();

    public MutableLiveData<Upstair.UpstairInfo> getUpstairInfo() {
        return upstairInfo;
    }

    public void load() {
        TaskRunner.direct().startTask(new UpstairUseCase(null), new UpstairUseCase.UpstairParams(),
                new ErrorObserver<UpstairUseCase.UpstairResult>() {
                    @Override
                    public void onSuccess(UpstairUseCase.UpstairResult result) {
                        if (result.getUpstair() != null && result.getUpstair().upstair != null) {
                            upstairInfo.setValue(result.getUpstair().upstair);
                        }
                    }
                });
    }
}
