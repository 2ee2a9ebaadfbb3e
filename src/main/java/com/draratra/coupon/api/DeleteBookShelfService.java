/*
 * Retrofit declaration of the shelf-delete POST. It is sent form-encoded to the app server through
 * BaseApi's RETROFIT, whose client adds the session headers.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.BaseDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DeleteBookShelfService {

    /**
     * The ids travel as one comma-separated field.
     */
    @POST("/app/book/shelf/delete")
    @FormUrlEncoded
    Call<BaseDTO> deleteBookShelf(@Field("bookIds") String bookIds);
}
