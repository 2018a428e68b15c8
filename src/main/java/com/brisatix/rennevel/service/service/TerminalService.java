package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.Terminal;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TerminalService {
    /**
     * Sends the store id as the brisatixStoreId query parameter.
     */
    @GET("V2/Terminal/getTerminal")
    Observable<Terminal> getTerminal(
            @Query("brisatixStoreId") String brisatixStoreId
    );
}
