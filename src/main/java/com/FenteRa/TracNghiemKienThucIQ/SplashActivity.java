package com.FenteRa.TracNghiemKienThucIQ;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.FenteRa.TracNghiemKienThucIQ.ActiRenLuyenKienThuc.ActivityKienThucVeDongVatThucVat;
import com.FenteRa.TracNghiemKienThucIQ.ActiRenLuyenKienThuc.ActivityThanDongKienThuc;
import com.FenteRa.TracNghiemKienThucIQ.ActiRenLuyenKienThuc.ActivityThiKienThucLichSu;
import com.FenteRa.TracNghiemKienThucIQ.ActivityFenteRa.ActiFenteRa_Image;
import com.FenteRa.TracNghiemKienThucIQ.data.AdItem;
import com.FenteRa.TracNghiemKienThucIQ.data.AdManager;
import com.FenteRa.TracNghiemKienThucIQ.data.ApiClient;
import com.FenteRa.TracNghiemKienThucIQ.database.IqDatabaseHelper;
import com.FenteRa.TracNghiemKienThucIQ.database.KnowledgeDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: copies the two databases on first start, asks the ad server for the ad ids, sets
 * up AdManager and then opens the four quizzes from its menu.
 */
public class SplashActivity extends AppCompatActivity {

    /** The ad ids from the ad server: 0 the app id, 1 the banner, 2 the interstitial, 3 its interval in ms. */
    public static List<AdItem> adItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            IqDatabaseHelper.getInstance(getApplicationContext()).ensureDatabase();
            KnowledgeDatabaseHelper.getInstance(getApplicationContext()).ensureDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The quizzes need AdManager set up, so the menu works only once the ad server has
        // answered or failed.
        ApiClient.createApiService().fetchAdItems().enqueue(new Callback<List<AdItem>>() {
            @Override
            public void onResponse(Call<List<AdItem>> call, Response<List<AdItem>> response) {
                if (response.body() != null) {
                    adItems = response.body();
                }
                openMenu();
            }

            @Override
            public void onFailure(Call<List<AdItem>> call, Throwable t) {
                openMenu();
            }
        });
    }

    private void openMenu() {
        AdManager.getInstance().init(getApplicationContext());
        openOnClick(R.id.bt_kiemtraiq, ActiFenteRa_Image.class);
        openOnClick(R.id.bt_thandongkienthuc, ActivityThanDongKienThuc.class);
        openOnClick(R.id.bt_lichsudiadanh, ActivityThiKienThucLichSu.class);
        openOnClick(R.id.bt_dongvatthucvat, ActivityKienThucVeDongVatThucVat.class);
    }

    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, screen));
            }
        });
    }
}
