/*
 * Shows the quiz result screen: it plays a congratulation sound, zooms an icon and reports how
 * many answers were right, worked out from the "levelid" extra. A banner ad is added when
 * SplashActivity.adItems has at least two entries, and its container is made visible once the
 * banner loads. The continue button only finishes the activity. The player created in onCreate is
 * stopped in onStop and released in onDestroy, so both rely on playSound having run first.
 */
package com.FenteRa.TracNghiemKienThucIQ.ActiRenLuyenKienThuc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FenteRa.TracNghiemKienThucIQ.R;
import com.FenteRa.TracNghiemKienThucIQ.SplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ActivityKetQuaTracNghiem extends AppCompatActivity {

    ImageView congratsIcon;

    TextView resultText, headingText;

    Button bchoitiep;
    MediaPlayer mp;
    int levelId;

    /**
     * mp keeps the most recently created player so onStop can stop it and onDestroy release it.
     */
    public void playSound(int id) {
        mp = MediaPlayer.create(getApplicationContext(), id);
        mp.start();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ket_qua_trac_nghiem);

        // More than one entry is required because indices 0 and 1 are both read below.
        if (SplashActivity.adItems.size() > 1) {
            LinearLayout adLayout = findViewById(R.id.layoutquangcaomain);

            // Entry 0 holds the app id, entry 1 the banner's ad unit id
            MobileAds.initialize(getApplicationContext(), SplashActivity.adItems.get(0).getAdId());
            final AdView adView = new AdView(this);

            adView.setAdUnitId(SplashActivity.adItems.get(1).getAdId());
            adView.setAdSize(AdSize.BANNER);
            adLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Visibility changes only in onAdLoaded, so if the load fails the container keeps
            // whatever visibility the layout gives it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        // This call assigns mp before any lifecycle callback can run, which keeps onStop and
        // onDestroy from dereferencing null.
        playSound(R.raw.bravo2);
        congratsIcon = findViewById(R.id.iconchucmung);
        bchoitiep = findViewById(R.id.choitiep);
        resultText = findViewById(R.id.tvthongbaoketqua);
        headingText = findViewById(R.id.thongbaolevel);
        Intent i = getIntent();
        // With no extra the default is 1, which shows zero correct answers.
        levelId = i.getIntExtra("levelid", 1);
        headingText.setText("KẾT QUẢ KIẾN THỨC");
        // The count is one less than levelId, so a levelid of 6 displays "5 câu".
        resultText.setText("Xin Chúc Mừng Bạn Đã Trả Lời Đúng Được: " + (levelId - 1) + " câu");
        Animation zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);
        congratsIcon.startAnimation(zoomAnimation);

        bchoitiep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


    }

    @Override
    protected void onStop() {
        // Playback is stopped only if it is still running when the screen leaves view.
        if (mp.isPlaying())
            mp.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the player's resources, and mp is not used again afterwards.
        mp.release();
        super.onDestroy();
    }
}
