/*
 * Action that clears the store kept by DeviceIdHelper, using the application context rather than
 * the one passed in.
 */
package app.push.action;

import android.content.Context;

import app.push.util.DeviceIdHelper;

import java.util.List;

public class ClearCacheAction extends BaseAction {


    public ClearCacheAction(List<String> dependencies) {
        super(dependencies);
    }

    @Override
    public void execute(Context context) {
        DeviceIdHelper.clearStore(context.getApplicationContext());
    }
}
