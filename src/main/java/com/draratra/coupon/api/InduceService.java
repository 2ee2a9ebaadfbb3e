/*
 * Declares the GET for app version data, sending the package name as the pkg query parameter.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.induce.AppUpGradeDto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InduceService {
    @GET("/app/version")
    Call<AppUpGradeDto> appUpgrade(@Query("pkg") String pkg);
}
