/*
 * Retrofit endpoint declarations returning calls of HttpResult-wrapped UserVo: a GET that sends
 * the map as query parameters, and two POSTs that send the map as form-encoded fields.
 */
package com.veldalin.youli2.interfaces;

import com.dranero.util.net.result.HttpResult;
import com.veldalin.youli2.Vo.UserVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {
    @GET("/user/get/token/test")
    Call<HttpResult<UserVo>> generateToken(@QueryMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("/login/v1/weixin")
    Call<HttpResult<UserVo>> loginWithWX(@FieldMap Map<String, Object> paramMap);
    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than from the host root like the other two.
     */
    @FormUrlEncoded
    @POST("home/data/v1/get/user/token")
    Call<HttpResult<UserVo>> getUserInfo(@FieldMap Map<String, Object> paramMap);
}
