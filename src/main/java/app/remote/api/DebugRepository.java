/*
 * Sends debug requests through DebugService, each after the inherited apply step. Each call
 * chooses its destination through a targetUrl argument rather than a URL fixed in this class.
 */
package app.remote.api;

import com.brisatix.rennevel.http.model.SugarLoginRequest;
import com.brisatix.rennevel.http.service.DebugService;

import java.util.Map;

import app.finance.model.FinanceModule;
import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * 调试服务仓库
 */
public final class DebugRepository extends RetryTransformer {

    public static DebugRepository instance;

    public static DebugRepository getInstance() {
        if (instance == null) {
            instance = new DebugRepository();
        }
        return instance;
    }

    /**
     * Built from the shared RetrofitClient when the singleton is created.
     */
    public DebugService debugService = RetrofitClient.getInstance().create(DebugService.class);

    /**
     * 获取token
     */
    public Observable<FinanceModule> getToken(String targetUrl, SugarLoginRequest request) {
        // targetUrl and the login request go to the service unchanged.
        return apply(debugService.getToken(targetUrl, request));
    }

    /**
     * 获取页面数据
     */
    public Observable<Map<String, Object>> getPageData(String targetUrl, Map<String, Object> params) {
        // The page data comes back as an untyped map.
        return apply(debugService.getPageData(targetUrl, params));
    }

    /**
     * 上传日志
     */
    public Observable<FinanceModule> sendLog(String targetUrl, Map<String, Object> params) {
        return apply(debugService.sendLog(targetUrl, params));
    }

}
