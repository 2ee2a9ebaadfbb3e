package com.draratra.coupon.api;

import com.draratra.coupon.dto.CategoryListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The leading slash resolves the path from the goods host's root.
 */
public interface CategoryListService {

    /**
     * The goods categories; all query parameters come from the map.
     */
    @GET("/api/category/get-category-list")
    Call<CategoryListDTO> getCategoryList(@QueryMap Map<String, Object> map);
}
