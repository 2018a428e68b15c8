/*
 * Declares the feedback endpoints as Retrofit calls that return RxJava Observables: the pop-up
 * configuration, a page of the user's feedback, and saving a new feedback as a form post.
 */
package com.brisatix.rennevel.ui.service.complaint.domain;

import com.brisatix.rennevel.data.model.PopUpConfig;
import com.brisatix.rennevel.ui.service.complaint.domain.model.FeedBack;
import com.brisatix.rennevel.ui.service.complaint.domain.model.FeedbackList;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit calls of ComplaintRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface ComplaintService {

    @GET("V2/Complaint/getPopUpConfig")
    Observable<PopUpConfig> getPopUpConfig();

    /**
     * The map's entries are sent as query parameters; the history page passes page and page_size.
     */
    @GET("V2/Complaint/getFeedBack")
    Observable<FeedbackList<FeedBack>> getFeedBack(@QueryMap Map<String, Object> params);

    /**
     * Each argument becomes one form field, named by its annotation.
     */
    @FormUrlEncoded
    @POST("V2/Complaint/saveFeedBack")
    Observable<Object> saveFeedBack(@Field("group_sn") String group_sn, @Field("merchant_name") String merchant_name, @Field("feed_content") String feed_content, @Field("pic") String pic, @Field("contact") String contact, @Field("model") String model, @Field("system") String system, @Field("key") String key);
}
