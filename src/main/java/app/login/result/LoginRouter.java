/*
 * Chooses where to go after a successful login, based on how many user records LoginInfo holds,
 * and stores a multi-merchant flag in MMKVHelper in either case.
 */
package app.login.result;

import android.content.Context;

import app.constants.LoginType;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import app.json.GsonHelper;
import app.core.navigation.router.Router;
import com.brisatix.util.collection.CollectionUtils;

public class LoginRouter {
    public void routeAfterLogin(Context context, LoginInfo info) {
        // A null info or an empty user list returns without navigating or changing the flag.
        if (info == null || CollectionUtils.isEmpty(info.getLoginUserInfos())) return;
        // With more than one record, merchant selection opens with the whole info as JSON, and the
        // authorise path is then replaced with the cmcc path. With exactly one record, the login
        // flow continues with flow type91 and the same JSON.
        if (info.getLoginUserInfos().size() > 1) {
            MMKVHelper.setMultiMerchant(true);
            Router.getInstance().build("wsweex://local/merchant/select").withString("data", GsonHelper.toJson(info))
                    .navigate(context);
            Router.getInstance().replacePath("/page/login/authorize", "/page/login/cmcc");

        } else {
            MMKVHelper.setMultiMerchant(false);
            Map<String, Object> params = new HashMap<>();
            params.put("flow", LoginType.type91);
            params.put("data", GsonHelper.toJson(info));
            Router.getInstance().build("wosaifunc://loginflow/next").withParams(params).navigate(context);
        }
    }

}
