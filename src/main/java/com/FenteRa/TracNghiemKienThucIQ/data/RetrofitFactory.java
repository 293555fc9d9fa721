package com.FenteRa.TracNghiemKienThucIQ.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class RetrofitFactory {

    static Retrofit createRetrofit(String baseUrl) {
        // Tạo OkHttpClient với các timeout 10 giây
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1)) // sử dụng HTTP/1.1
                .build();

        // Tạo Gson với cấu hình cụ thể
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Tạo Retrofit với OkHttpClient và Gson đã cấu hình
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
