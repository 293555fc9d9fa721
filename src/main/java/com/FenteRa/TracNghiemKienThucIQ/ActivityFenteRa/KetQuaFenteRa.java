/*
 * Shows the result of an IQ test: the score passed in the "diemso" extra, the best score kept in
 * the "DataSaveTimeQC" preferences, and a group label chosen from score bands. Sharing runs from
 * the share button through checkStoragePermission, then either calls shareImage directly or
 * requests permission, whose result re-enters through onRequestPermissionsResult. shareImage
 * captures the window with getScreenBitmap, writes it with saveBitmap and sends it with an
 * ACTION_SEND intent. The back key and the link to ActivityChiSoIQLaGI both go through an
 * AdManager interstitial and act only in its closed callback.
 */
package com.FenteRa.TracNghiemKienThucIQ.ActivityFenteRa;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FenteRa.TracNghiemKienThucIQ.R;
import com.FenteRa.TracNghiemKienThucIQ.SplashActivity;
import com.FenteRa.TracNghiemKienThucIQ.data.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class KetQuaFenteRa extends AppCompatActivity {
    TextView iqcaonhat;
    TextView iqhientai;
    TextView infoiq;
    Button btntt;
    Button btnshare;
    /**
     * Last file written by saveBitmap; kept as a field so that a later call made while storage is
     * unmounted can return it.
     */
    File imageFile;
    TextView clickiq;
    private SharedPreferences saveData;

    /**
     * Writes the bitmap as a quality-100 JPEG to TinhCach/TinhCach.jpg on external storage,
     * replacing the earlier image each time. If storage is not mounted it returns the file from
     * the previous call, or null on the first call. If writing fails, null is returned.
     */
    public File saveBitmap(Bitmap bitmap) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File imagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/TinhCach");
            if (!imagesFolder.exists()) imagesFolder.mkdirs();
            imageFile = new File(imagesFolder.getPath() + "/TinhCach.jpg");
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (IOException exception) {
                imageFile = null;
            }
        }
        return imageFile;
    }
    public Bitmap getScreenBitmap() {
        // Toggling the drawing cache off and then on discards any bitmap cached earlier, so
        // getDrawingCache rebuilds it from what the window shows now.
        View rootView = getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(false);
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }
    public void shareImage() {
        // Any exception in this block, such as the one raised when saveBitmap returns null and a
        // URI is built from it, is caught and the share just does not start.
        try {
            File file = saveBitmap(getScreenBitmap());
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Tính Cách !");
            intent.putExtra(Intent.EXTRA_TITLE, "Tính Cách !");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void checkStoragePermission() {
        // Write permission is checked because saveBitmap writes to public external storage;
        // without it the request below is made and sharing waits for onRequestPermissionsResult.
        boolean writeStorage = ContextCompat.checkSelfPermission(KetQuaFenteRa.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (writeStorage) {
            shareImage();
        } else {
            ActivityCompat.requestPermissions(KetQuaFenteRa.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only from the listener's onClosed, so the screen stays until
        // AdManager reports the interstitial closed.
        AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
            @Override
            public void onClosed() {
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ket_qua_kiem_tra_iq);
        // Banner ad; its container is made visible from the ad listener callback
        if(SplashActivity.adItems.size() > 1)
        {
            final LinearLayout linearLayout = findViewById(R.id.layoutquangcaomain);
            // Index 0 goes to initialize and index 1 is the banner unit id, so adItems must hold at
            // least two entries.
            MobileAds.initialize(getApplicationContext(), SplashActivity.adItems.get(0).getAdId());
            final AdView adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.adItems.get(1).getAdId());
            adView.setAdSize(AdSize.BANNER);
            linearLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() { @Override
                public void onAdLoaded() { super.onAdLoaded();
                    linearLayout.setVisibility(View.VISIBLE); } });
        }

        final Toolbar toolbar = findViewById(R.id.toolba);
        toolbar.setTitle("KẾT QUẢ TracNghiemKienThucIQ CỦA BẠN ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        iqcaonhat = findViewById(R.id.iqcaonhat);
        iqhientai = findViewById(R.id.iqhientai);
        infoiq = findViewById(R.id.ketquathongminh);
        btntt = findViewById(R.id.btntt);
        btnshare = findViewById(R.id.share);
        clickiq = findViewById(R.id.tvchinhsah);
        Intent intent = getIntent();
        // A missing extra gives 0, which lands in the lowest band below.
        int diem = intent.getIntExtra("diemso", 0);
        saveData = getSharedPreferences("DataSaveTimeQC", MODE_PRIVATE);
        // Only a strictly higher score replaces the best one; apply() writes to disk later but
        // updates the in-memory values at once, so the read just below already sees the new value.
        // E.g. with 110 stored, a score of 123 stores 123, while 100 leaves 110.
        if (diem > saveData.getInt("iqcaonhat", 0)) {
            SharedPreferences.Editor editor = saveData.edit();
            editor.putInt("iqcaonhat", diem);
            editor.apply();
        }
        iqcaonhat.setText("TracNghiemKienThucIQ Cao Nhất Của Bạn: " + saveData.getInt("iqcaonhat", 0));
        iqhientai.setText("TracNghiemKienThucIQ Hiện Tại Của Bạn: " + diem);
        // The bands are half-open and together cover every int, so exactly one label is set: below
        // 85, 85 to 114, 115 to 129, 130 to 144, and 145 up. E.g. 130 fails the third test and
        // passes the fourth.
        if (diem < 85) { infoiq.setText("Bạn Thuộc Nhóm: Người Chậm Phát Triển"); }
        if (85 <= diem && diem < 115) { infoiq.setText("Bạn Thuộc Nhóm: Người Bình Thường"); }
        if (115 <= diem && diem < 130) { infoiq.setText("Bạn Thuộc Nhóm: Người Thông Minh"); }
        if (130 <= diem && diem < 145) { infoiq.setText("Bạn Thuộc Nhóm: Người Rất Thông Minh"); }
        if (145 <= diem) { infoiq.setText("Bạn Thuộc Nhóm: Người Thiên Tài"); }
        btntt.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) { finish(); } });
        btnshare.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) { checkStoragePermission(); } });
        clickiq.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            // Like the back key, opening the explanation screen waits for the interstitial's
            // closed callback; this activity is not finished, so it stays underneath.
            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                @Override
                public void onClosed() {
                    Intent intent = new Intent(getApplicationContext(), ActivityChiSoIQLaGI.class);
                    startActivity(intent);
                }
            });
        } });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { finish(); return true; }
        return super.onOptionsItemSelected(item);
    }
    // 112 is the storage permission request made before sharing the screenshot
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked because a single permission was requested; on
        // denial nothing happens and the share button can be tapped again.
        if (requestCode == 112 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { onResume(); shareImage(); }
    }
}
