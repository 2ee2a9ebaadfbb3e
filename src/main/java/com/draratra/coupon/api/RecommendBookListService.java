/*
 * Declares the form-encoded POST for more recommended books, sending the recommendation id and
 * page number as fields and parsing the reply into RecommendBookListDTO.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.RecommendBookListDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecommendBookListService {

    @POST("/app/book/recommend/more/")
    @FormUrlEncoded
    Call<RecommendBookListDTO> getRecommendList(@Field("recommendId") String recommendId, @Field("pageNum") int pageNum);
}
