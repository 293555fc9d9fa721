/*
 * Shows a scrollable article whose text comes from the asset info_iq.txt, rendered as HTML into
 * one TextView, under a header picture picked at random from six drawables. onCreate does all the
 * work in order: it sets the header and toolbar, and adds a banner ad when SplashActivity.adItems
 * has at least two entries. It then wires the zoom buttons to the shared fontSize field, and reads
 * the asset through openAssetReader and shows it. The up arrow enabled on the action bar closes
 * the activity through onOptionsItemSelected.
 */
package com.FenteRa.TracNghiemKienThucIQ.ActivityFenteRa;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class ActivityChiSoIQLaGI extends AppCompatActivity {
    /**
     * Text size in scaled pixels, since setTextSize(float) uses SP; both zoom handlers change this
     * one value, so repeated taps build on each other, e.g. two zoom-in taps from the start give
     * 19.
     */
    private int fontSize = 17;

    /**
     * Opens an asset for streaming and wraps it in a reader using the default charset; the caller
     * owns the returned reader and must close it, as onCreate does in its finally block.
     */
    public BufferedReader openAssetReader(String fileName, Context context) {
        InputStream fileStream = null;
        try {
            AssetManager assetManager = context.getResources().getAssets();
            fileStream = assetManager.open(fileName, AssetManager.ACCESS_STREAMING);
        } catch (IOException e) {
            e.printStackTrace();
        }
        assert fileStream != null;
        return new BufferedReader(new InputStreamReader(fileStream));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chi_so_iqla_gi);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView headerImage = findViewById(R.id.backdrop);
        ArrayList<Integer> headerImages = new ArrayList<>();
        headerImages.add(R.drawable.h1); headerImages.add(R.drawable.h2);
        headerImages.add(R.drawable.h3); headerImages.add(R.drawable.h4);
        headerImages.add(R.drawable.h5); headerImages.add(R.drawable.h6);
        // Shuffling and then taking a fixed index picks one of the six headers at random each time
        // the activity is created; index 1 always exists because the list holds six entries.
        Collections.shuffle(headerImages);
        headerImage.setImageResource(headerImages.get(1));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View view) {
            Snackbar.make(view, "Chỉ Số Thông Minh TracNghiemKienThucIQ", Snackbar.LENGTH_LONG).setAction("Action", null).show(); }
        });

        // Banner ad; its container is made visible from the ad listener callback
        if(SplashActivity.adItems.size() > 1)
        {
            final LinearLayout linearLayout = findViewById(R.id.unitquangcao);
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
                linearLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        final TextView textView = findViewById(R.id.tvtruyen);
        final ImageView btnzoomin = findViewById(R.id.zoomin);
        final ImageView btnzoomout = findViewById(R.id.zoomout);
        ImageView btnlove = findViewById(R.id.love);
        btnlove.setVisibility(View.GONE);
        btnzoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSize = fontSize + 1;
                textView.setTextSize(fontSize);
            }
        });
        btnzoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSize = fontSize - 1;
                textView.setTextSize(fontSize);
            }
        });

        BufferedReader reader = openAssetReader("info_iq.txt", this.getApplicationContext());
        String line;
        StringBuilder buffer = new StringBuilder();
        // Each line is appended with a trailing newline, but HTML parsing later treats those
        // newlines as plain whitespace, so visible line breaks must come from tags in the asset. A
        // read error leaves whatever was read so far in the buffer, and that part is still shown.
        try {while ((line = reader.readLine()) != null) buffer.append(line).append("\n");
        } catch (Exception e) { e.getMessage(); }
        finally { try { reader.close(); } catch (IOException e) { e.printStackTrace(); } }
        // API 24 and above take the explicit legacy mode flag, while older versions only have the
        // one-argument fromHtml, which parses in that same legacy way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(String.valueOf(buffer), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(String.valueOf(buffer)));
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { if(item.getItemId()== android.R.id.home){ finish();
        return true;
    }
        return super.onOptionsItemSelected(item);
    }
}
