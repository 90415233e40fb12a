/*
 * Retrofit service that GETs a full URL given at call time and emits the parsed AppConfig.
 */
package com.pelsatro.goddess.NetworkResponse;

import model.AppConfig;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UrlFetchService {
    @GET
    Observable<AppConfig> fetchUrl(@Url String url);
}
