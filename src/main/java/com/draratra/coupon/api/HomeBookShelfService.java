package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeBookShelfDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeBookShelfService {

    /**
     * One page of the logged-in user's shelf; the user comes from the shared Retrofit setup.
     */
    @POST("/app/book/shelf/list")
    @FormUrlEncoded
    Call<HomeBookShelfDTO> getBookList(@Field("pageNum") int pageNum);
}
