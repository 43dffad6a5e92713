/*
 * Retrofit GET call whose URL comes per call and whose map entries become query parameters.
 */
package com.dranero.util.net;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface GetRequest {
    @GET
    Call<ResponseBody> getUrl(@Url String url, @QueryMap Map<String, Object> paramMap);

}
