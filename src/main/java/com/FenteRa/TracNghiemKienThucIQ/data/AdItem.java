/*
 * Gson model for one entry of the fetched ad configuration list, holding one string value.
 */
package com.FenteRa.TracNghiemKienThucIQ.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdItem {
    @SerializedName("idquangcao")
    @Expose
    private String adId;

    public String getAdId() {
        return adId;
    }
}
