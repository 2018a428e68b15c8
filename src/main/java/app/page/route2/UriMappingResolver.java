/*
 * Rewrites legacy route strings to their current targets before routing. forString strips the
 * query and looks the bare path up in a fixed table, which holds mostly local weex pages plus the
 * dashboard H5 URL and two page paths. It then puts the original query back after the new path,
 * and unmapped paths come back as given. forUri maps nothing and returns null.
 */
package app.page.route2;

import android.content.Context;
import android.net.Uri;

import com.brisatix.rennevel.constant.H5URL;

import app.init.UriResolver;

public class UriMappingResolver implements UriResolver {

    @Override
    public void init(Context context) {
    }

    @Override
    public String forString(String uriString) {
        // A null uriString throws here.
        boolean hasParams = uriString.contains("?");
        String originRoute = uriString;
        if (hasParams) {
            originRoute = uriString.substring(0, uriString.indexOf("?"));
        }

        String aimRoute;
        switch (originRoute) {
            case "/page/setting/withdraw":
            case "wosaishouqianba://setting/withdraw":
                // 提现设置、提现设置wosaishouqianba
                aimRoute = "wsweex://local/setting/withdraw";
                break;
            case "wosaishouqianba://bizreport":
                // 经营报告wosaishouqianba
                aimRoute = H5URL.getDashboardUrl();
                break;
            case "wosaishouqianba://finance/assets":
            case "/page/finance/assets":
                // 我的资产、 资产wosaishouqianba
                aimRoute = "wsweex://local/asset/home";
                break;
            case "wosaishouqianba://finance/web":
                aimRoute = "/page/x5container";
                break;
            case "/page/fund/withdrawlist":
                // 提现记录
                aimRoute = "wsweex://local/withdraw/record";
                break;
            case "wosaishouqianba://setting/service":
                // 对账簿
                aimRoute = "wsweex://local/setting/book";
                break;
            case "/page/bankcard":
                // 银行卡列表
                aimRoute = "/app/page/bankcard/list";
                break;
            default:
                aimRoute = originRoute;
                break;
        }

        // 路由有变化时替换成新路由，并保留原来的参数部分
        if (!uriString.equals(aimRoute)) {
            if (uriString.contains("?")) {
                int paramIndex = uriString.indexOf("?");
                uriString = aimRoute + uriString.substring(paramIndex);
            } else {
                uriString = aimRoute;
            }
        }
        return uriString;
    }

    @Override
    public Uri forUri(Uri uri) {
        return null;
    }
}
