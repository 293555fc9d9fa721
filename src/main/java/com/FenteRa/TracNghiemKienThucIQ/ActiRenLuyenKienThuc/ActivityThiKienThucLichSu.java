/*
 * Shows one multiple-choice question picked at random from the "tb_dvdiadanhlichsu" table, with a
 * banner ad when ad ids are available. The game advances by starting a fresh copy of this same
 * activity and passing along the question number, the remaining-turns count and the sound flag as
 * Intent extras. Each answer button checks its letter against the question's correct answer. A
 * match locks the buttons and, after one second and an interstitial ad, opens the next question. A
 * miss spends a turn, and a miss with no turns left opens the result screen instead. Background
 * music state is shared through soundOn and bgMusic across onCreate, the sound toggle, onStop and
 * onRestart, and a share button captures the window as a JPEG and sends it with ACTION_SEND.
 */
package com.FenteRa.TracNghiemKienThucIQ.ActiRenLuyenKienThuc;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenteRa.TracNghiemKienThucIQ.R;
import com.FenteRa.TracNghiemKienThucIQ.SplashActivity;
import com.FenteRa.TracNghiemKienThucIQ.database.KnowledgeDatabaseHelper;
import com.FenteRa.TracNghiemKienThucIQ.data.AdManager;
import com.FenteRa.TracNghiemKienThucIQ.data.Question3;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ActivityThiKienThucLichSu extends AppCompatActivity {
    TextView tvQuestion, tvScore, tvQuestionContent, tvNickname;
    Button btnAnswerA, btnAnswerB, btnAnswerC, btnAnswerD, btnBack, btnSound, btnFacebook, btnVideo;
    ImageView ivIcon;
    /**
     * Wrong answers still allowed on this run. It is read from the "luotngu" extra (default 5),
     * lowered by one on each miss while above zero, and handed unchanged to the next question
     * screen.
     */
    int remainingTurns;// luot ngu
    /**
     * Whether background music should play. It travels between question screens as the
     * "checkvolume" extra, so the player's choice survives each restart, and onStop uses it to
     * decide whether there is a player to release.
     */
    boolean soundOn;
    /**
     * Replaced in onCreate by the query result; after shuffling, only element 0 is ever shown.
     */
    ArrayList<Question3> questions = new ArrayList<>();
    /**
     * soundEffect holds the most recent answer cue, and each click creates a new one that releases
     * itself when it finishes. bgMusic is the looping background player.
     */
    MediaPlayer soundEffect, bgMusic;
    /**
     * Set by saveBitmap to the path it writes, or to null when the write fails. When storage is
     * not mounted the field keeps whatever it already held, which is null before the first save.
     */
    File screenshotFile;

    /**
     * Writes the bitmap to a fixed path under external storage at JPEG quality 100 and returns the
     * file, so every share overwrites the previous image.
     */
    public File saveBitmap(Bitmap bitmap) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File myDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/TracNghiemKienThuc");
            // mkdirs also creates any missing parent folders the first time a screenshot is saved.
            if (!myDir.exists())
                myDir.mkdirs();
            String fname = "/tracnghiem.jpg";
            screenshotFile = new File(myDir.getPath() + fname);
            // A failed write returns null, so no incomplete or stale image is shared.
            try (FileOutputStream fos = new FileOutputStream(screenshotFile)) {

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (IOException e) {
                screenshotFile = null;
            }
        }
        return screenshotFile;
    }

    /**
     * Creates a new player for the given raw resource, loops it at half volume on both channels
     * and starts it. Callers release the old player first: the toggle does so when turning sound
     * off, and onStop does so before onRestart calls this again.
     */
    public void playBackgroundMusic(int nhacNen) {
        bgMusic = MediaPlayer.create(this, nhacNen);
        bgMusic.setLooping(true);
        bgMusic.setVolume(0.5f, 0.5f);
        bgMusic.start();
    }

    /**
     * Turning the drawing cache off and then on discards any earlier cached image, so
     * getDrawingCache rebuilds it from what the window shows now.
     */
    public Bitmap captureScreen() {
        View v = this.getWindow().getDecorView().getRootView();
        v.setDrawingCacheEnabled(false);
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();
    }

    /**
     * Saves a fresh capture of the screen and hands it to another app through ACTION_SEND. Any
     * exception raised while saving, building or starting the intent is caught, and in that case
     * nothing is shared.
     */
    public void shareScreenshot() {
        try {
            File file = saveBitmap(captureScreen());
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);}
            else uri = Uri.fromFile(file);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_SUBJECT, "Trắc Nghiệm !");
            i.putExtra(Intent.EXTRA_TITLE, "Trắc Nghiệm !");
            i.putExtra(Intent.EXTRA_STREAM, uri);
            // The generic image type lets any app that accepts images appear as a target.
            i.setType("image/*");
            startActivity(i);
        } catch (Exception e) {
        }
    }

    /**
     * Shares at once if WRITE_EXTERNAL_STORAGE is already granted. Otherwise it asks for the
     * permission with request code 112, and onRequestPermissionsResult finishes the share once the
     * user grants it.
     */
    public void checkPermissionAndShare() {
        boolean result =
                android.support.v4.content.ContextCompat.checkSelfPermission(ActivityThiKienThucLichSu.this, WRITE_EXTERNAL_STORAGE)
                        == PERMISSION_GRANTED;
        if (result) {
            shareScreenshot();
        } else {
            ActivityCompat.requestPermissions(
                    this, new String[]{WRITE_EXTERNAL_STORAGE}, 112);
        }
    }

    /**
     * Loads the banner ad, fills the screen from a freshly shuffled question and the incoming
     * extras, and wires every button. Each answer handler captures questionNumber and
     * currentQuestion, which is why both are final.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thi_kien_thuc_lich_su);
        //==================================== quang cao, admob======================================================================================
        if (SplashActivity.adItems.size() > 1) {
            // Entry 0 is used as the app id and entry 1 as the banner unit id, so the list needs at
            // least two entries.
            final LinearLayout layoutads = findViewById(R.id.layoutquangcaomain);
            // The AdMob SDK is initialized with the app id before the banner with the unit id is
            // built and loaded.
            MobileAds.initialize(getApplicationContext(), SplashActivity.adItems.get(0).getAdId());
            AdView adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.adItems.get(1).getAdId());
            adView.setAdSize(AdSize.BANNER);
            layoutads.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
            //chode load xong moi cho hien thoi gian de hien quang cao
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad container is made visible only after a banner has actually loaded.
                    layoutads.setVisibility(View.VISIBLE);
                }
            });
        }
        btnSound = findViewById(R.id.button_volume);
        btnBack = findViewById(R.id.button_back);
        btnVideo = findViewById(R.id.button_xemvideo);
        btnFacebook = findViewById(R.id.button_hoifacebook);
        btnAnswerA = findViewById(R.id.bt_traloi_a);
        btnAnswerB = findViewById(R.id.bt_traloi_b);
        btnAnswerC = findViewById(R.id.bt_traloi_c);
        btnAnswerD = findViewById(R.id.bt_traloi_d);
        tvQuestion = findViewById(R.id.tv_cauhoi);
        tvScore = findViewById(R.id.tv_diemso);
        tvQuestionContent = findViewById(R.id.tv_noidungcauhoi);
        tvNickname = findViewById(R.id.tv_nickname);
        ivIcon = findViewById(R.id.iv_icon_cauhoi);
        questions.clear();
        // Every new screen queries and shuffles the whole table on its own, so questions from
        // earlier screens can come up again.
        questions = KnowledgeDatabaseHelper.getInstance(getApplicationContext()).queryTable("tb_dvdiadanhlichsu");
        Collections.shuffle(questions);
        Intent intent = getIntent();
        // Defaults to 1, so the first screen, started without this extra, is shown as question 1.
        final int questionNumber = intent.getIntExtra("cauhoithu", 1);
        // The table must return at least one row, because the first entry is read unconditionally.
        final Question3 currentQuestion = questions.get(0);
        remainingTurns = intent.getIntExtra("luotngu", 5);
        soundOn = intent.getBooleanExtra("checkvolume", true);
        // hien thi tren man hinh
        tvQuestion.setText("Câu: " + questionNumber);
        tvScore.setText("Lượt Ngu: " + remainingTurns);
        tvQuestionContent.setText(currentQuestion.getQuestion());
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomout);
        tvQuestionContent.startAnimation(animation);
        btnAnswerA.setText(currentQuestion.getAnswerA());
        btnAnswerB.setText(currentQuestion.getAnswerB());
        btnAnswerC.setText(currentQuestion.getAnswerC());
        btnAnswerD.setText(currentQuestion.getAnswerD());
        // Buttons start out clickable. They are locked only when the screen is about to hand off
        // to the next one.
        btnAnswerA.setClickable(true);
        btnAnswerB.setClickable(true);
        btnAnswerC.setClickable(true);
        btnAnswerD.setClickable(true);
        if (soundOn) {
            playBackgroundMusic(R.raw.bg);
            btnSound.setBackgroundResource(R.drawable.bt_soundon);
        } else {
            btnSound.setBackgroundResource(R.drawable.bt_soundoff);
        }
        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning sound off stops and releases the player. Turning it on builds a new one
                // through playBackgroundMusic, because a released MediaPlayer cannot be restarted.
                if (soundOn) {
                    soundOn = false;
                    bgMusic.stop();
                    bgMusic.release();
                    btnSound.setBackgroundResource(R.drawable.bt_soundoff);
                } else {
                    soundOn = true;
                    btnSound.setBackgroundResource(R.drawable.bt_soundon);
                    playBackgroundMusic(R.raw.bg);
                }
            }
        });
        btnAnswerA.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // The correct answer is stored as a lowercase letter, and equals is
                // case-sensitive, so only "a" selects this branch. The handlers for B, C and D
                // repeat this logic with "b", "c" and "d".
                if (currentQuestion.getCorrectAnswer().equals("a")) {
                    soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    soundEffect.start();
                    // A new cue player is created on every click, so each one releases itself when
                    // playback completes.
                    soundEffect.setOnCompletionListener(MediaPlayer::release);
                    btnAnswerA.setTextColor(Color.BLACK);
                    // All four buttons are locked so that no further click can start a second
                    // transition during the one-second delay.
                    btnAnswerA.setClickable(false);
                    btnAnswerB.setClickable(false);
                    btnAnswerC.setClickable(false);
                    btnAnswerD.setClickable(false);
                    // The Handler posts to the main thread's looper. The 1000 ms delay lets the
                    // correct-answer cue play before the interstitial appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The next screen is started only from onClosed, so it opens after the
                            // interstitial step has finished.
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    // Example: answering question 3 correctly with 4 turns left
                                    // opens a new copy of this screen with cauhoithu 4, luotngu 4
                                    // and the current sound flag. Calling finish removes this
                                    // screen, so the back stack stays one deep.
                                    Intent intent = new Intent(getApplicationContext(), ActivityThiKienThucLichSu.class);
                                    intent.putExtra("cauhoithu", questionNumber + 1);
                                    intent.putExtra("luotngu", remainingTurns);
                                    intent.putExtra("checkvolume", soundOn);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }, 1000);

                } else {
                    soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    soundEffect.start();
                    soundEffect.setOnCompletionListener(MediaPlayer::release);
                    // Example: with the default 5 turns, the first five misses bring the count
                    // down to 0 and the game goes on. The sixth miss reaches the else branch and
                    // ends the game.
                    if (remainingTurns > 0) {
                        remainingTurns--;
                        tvScore.setText("Lượt Ngu: " + remainingTurns);
                        Animation scoreAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        tvScore.startAnimation(scoreAnimation);
                    } else {
                        // The buttons are locked only on the final miss, which leads to the result
                        // screen. Ordinary misses leave them clickable so the player can try
                        // again.
                        btnAnswerA.setClickable(false);
                        btnAnswerB.setClickable(false);
                        btnAnswerC.setClickable(false);
                        btnAnswerD.setClickable(false);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        // The result screen receives the number of the question on
                                        // which the turns ran out, under the "levelid" key.
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaTracNghiem.class);
                                        intent.putExtra("levelid", questionNumber);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }, 1000);
                    }
                }
            }
        });
        // Same flow as answer A, with "b" as the matching letter and button B turning black on
        // success.
        btnAnswerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentQuestion.getCorrectAnswer().equals("b")) {
                    soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    soundEffect.start();
                    soundEffect.setOnCompletionListener(MediaPlayer::release);
                    btnAnswerB.setTextColor(Color.BLACK);
                    btnAnswerA.setClickable(false);
                    btnAnswerB.setClickable(false);
                    btnAnswerC.setClickable(false);
                    btnAnswerD.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent = new Intent(getApplicationContext(), ActivityThiKienThucLichSu.class);
                                    intent.putExtra("cauhoithu", questionNumber + 1);
                                    intent.putExtra("luotngu", remainingTurns);
                                    intent.putExtra("checkvolume", soundOn);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }, 1000);

                } else {
                    soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    soundEffect.start();
                    soundEffect.setOnCompletionListener(MediaPlayer::release);
                    if (remainingTurns > 0) {
                        remainingTurns--;
                        tvScore.setText("Lượt Ngu: " + remainingTurns);
                        Animation scoreAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        tvScore.startAnimation(scoreAnimation);
                    } else {
                        btnAnswerA.setClickable(false);
                        btnAnswerB.setClickable(false);
                        btnAnswerC.setClickable(false);
                        btnAnswerD.setClickable(false);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaTracNghiem.class);
                                        intent.putExtra("levelid", questionNumber);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }, 1000);
                    }
                }
            }
        });
        // Same flow as answer A, with "c" as the matching letter and button C turning black on
        // success.
        btnAnswerC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentQuestion.getCorrectAnswer().equals("c")) {
                    soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    soundEffect.start();
                    soundEffect.setOnCompletionListener(MediaPlayer::release);
                    btnAnswerC.setTextColor(Color.BLACK);
                    btnAnswerA.setClickable(false);
                    btnAnswerB.setClickable(false);
                    btnAnswerC.setClickable(false);
                    btnAnswerD.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent = new Intent(getApplicationContext(), ActivityThiKienThucLichSu.class);
                                    intent.putExtra("cauhoithu", questionNumber + 1);
                                    intent.putExtra("luotngu", remainingTurns);
                                    intent.putExtra("checkvolume", soundOn);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }, 1000);

                } else {
                    soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    soundEffect.start();
                    soundEffect.setOnCompletionListener(MediaPlayer::release);
                    if (remainingTurns > 0) {
                        remainingTurns--;
                        tvScore.setText("Lượt Ngu: " + remainingTurns);
                        Animation scoreAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        tvScore.startAnimation(scoreAnimation);
                    } else {
                        btnAnswerA.setClickable(false);
                        btnAnswerB.setClickable(false);
                        btnAnswerC.setClickable(false);
                        btnAnswerD.setClickable(false);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaTracNghiem.class);
                                        intent.putExtra("levelid", questionNumber);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }, 1000);
                    }
                }
            }
        });
        // Same flow as answer A, with "d" as the matching letter and button D turning black on
        // success.
        btnAnswerD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentQuestion.getCorrectAnswer().equals("d")) {
                    soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    soundEffect.start();
                    soundEffect.setOnCompletionListener(MediaPlayer::release);
                    btnAnswerD.setTextColor(Color.BLACK);
                    btnAnswerA.setClickable(false);
                    btnAnswerB.setClickable(false);
                    btnAnswerC.setClickable(false);
                    btnAnswerD.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent = new Intent(getApplicationContext(), ActivityThiKienThucLichSu.class);
                                    intent.putExtra("cauhoithu", questionNumber + 1);
                                    intent.putExtra("luotngu", remainingTurns);
                                    intent.putExtra("checkvolume", soundOn);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }, 1000);

                } else {
                    soundEffect = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    soundEffect.start();
                    soundEffect.setOnCompletionListener(MediaPlayer::release);
                    if (remainingTurns > 0) {
                        remainingTurns--;
                        tvScore.setText("Lượt Ngu: " + remainingTurns);
                        Animation scoreAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        tvScore.startAnimation(scoreAnimation);
                    } else {
                        btnAnswerA.setClickable(false);
                        btnAnswerB.setClickable(false);
                        btnAnswerC.setClickable(false);
                        btnAnswerD.setClickable(false);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaTracNghiem.class);
                                        intent.putExtra("levelid", questionNumber);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }, 1000);
                    }
                }
            }
        });
        // Shares a screenshot of the current question, asking for the storage permission first
        // when needed.
        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionAndShare();
            }
        });
        // Closes this screen without opening another. onStop then releases the background music if
        // it is playing.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video button shows only a short toast and does nothing else.
                Toast.makeText(getApplicationContext(),"Tính Năng Đang Phát Triển",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request made by checkPermissionAndShare, which uses code 112, is
        // handled here. A denial, or an empty result from a cancelled dialog, leaves the screen as
        // it is.
        if (requestCode == 112 && grantResults.length > 0) {
            if (grantResults[0] == PERMISSION_GRANTED) {
                // After the grant, onResume is called directly and then the share runs
                // immediately, without a second tap.
                onResume();
                shareScreenshot();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released bgMusic, so coming back with sound on starts a new player.
        if (soundOn) {
            playBackgroundMusic(R.raw.bg);
        }
    }

    /**
     * Releases the background player whenever sound is on. Every path that leaves soundOn true
     * (onCreate, the toggle and onRestart) has created a player, so bgMusic exists at this point.
     */
    @Override
    protected void onStop() {
        if (soundOn) {
            // The player is reset and stopped before release, and after this call it cannot be
            // used again, so onRestart creates a new one.
            bgMusic.reset();
            bgMusic.stop();
            bgMusic.release();
        }
        super.onStop();
    }
}
