/*
 * Action that calls destroy on the PushMessageManager singleton; the context passed to execute is
 * not used.
 */
package app.push.action;

import android.content.Context;

import app.push.core.PushMessageManager;

import java.util.List;

public class StorageResetAction extends BaseAction {

    public StorageResetAction(List<String> dependencies) {
        super(dependencies);
    }


    @Override
    public void execute(Context context) {
        PushMessageManager.getInstance().destroy();
    }
}
