/*
 * Fetches content by code from ContentService and returns it as an Observable after the apply step
 * inherited from RetryTransformer.
 */
package app.remote.api;

import com.brisatix.rennevel.http.service.ContentService;
import com.brisatix.rennevel.service.model.Content;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * 内容服务仓库
 */
public final class ContentRepository extends RetryTransformer {

    public static ContentRepository instance;

    public static ContentRepository getInstance() {
        if (instance == null) instance = new ContentRepository();
        return instance;
    }

    public ContentService contentService = RetrofitClient.getInstance().create(ContentService.class);


    /**
     * offset, limit and refresh are boxed types, so null can be passed, and it is forwarded
     * unchanged with the other arguments.
     */
    public Observable<Content> getContent(String code, Integer offset, Integer limit, String locale, Boolean refresh) {
        return apply(contentService.getContent(code, offset, limit, locale, refresh));
    }

}
