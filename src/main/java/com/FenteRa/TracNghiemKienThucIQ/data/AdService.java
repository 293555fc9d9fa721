/*
 * Retrofit GET endpoint whose JSON body is parsed into the ad item list.
 */
package com.FenteRa.TracNghiemKienThucIQ.data;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AdService {
    @GET("SH_FenteRa_KienThuc.php")
    Call<List<AdItem>> fetchAdItems();
}
