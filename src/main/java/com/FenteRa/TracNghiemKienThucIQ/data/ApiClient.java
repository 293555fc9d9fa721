/*
 * Builds the AdService from a base URL taken from a system property, with a built-in fallback when
 * the property is unset.
 */
package com.FenteRa.TracNghiemKienThucIQ.data;

import retrofit2.Retrofit;

public class ApiClient {

    public static AdService createApiService() {
        String baseUrl = System.getProperty("ads.baseUrl", "http://ads.example/api/");
        Retrofit retrofit = RetrofitFactory.createRetrofit(baseUrl);
        return retrofit.create(AdService.class);
    }
}
