package com.FenteRa.TracNghiemKienThucIQ.ActiRenLuyenKienThuc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

/**
 * Shows one question from table tb_dvdongthucvat per instance. Question number, lives and sound
 * setting pass between instances only through Intent extras.
 */
public class ActivityKienThucVeDongVatThucVat extends AppCompatActivity {
    TextView tvQuestionCount;
    TextView tvScore;
    TextView tvNickname;
    TextView tvQuestionContent;
    ImageView ivQuestionIcon;
    Button btnAnswerA;
    Button btnAnswerB;
    Button btnAnswerC;
    Button btnAnswerD;
    Button btnBack;
    Button btnVideo;
    Button btnVolume;
    Button btnFacebook;
    /**
     * Remaining wrong answers allowed, shown in the score label. Nothing in this screen increases
     * it.
     */
    int lives;
    MediaPlayer bgMusic;
    MediaPlayer resultSound;
    boolean soundOn;
    ArrayList<Question3> questions = new ArrayList<>();
    File shareFile;

    @SuppressLint("SetTextI18n")
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kien_thuc_ve_dong_vat_thuc_vat);

        // Add Banner Ads
        if (SplashActivity.adItems.size() > 1) {
            // The container is made visible from the ad listener below, not here.
            final LinearLayout bannerAds = findViewById(R.id.layoutquangcaomain);
            // Entry 0 of adItems supplies the id passed to MobileAds.initialize, and entry 1
            // supplies the banner unit id, so the list needs at least two entries.
            MobileAds.initialize(getApplicationContext(),SplashActivity.adItems.get(0).getAdId());
            final AdView adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.adItems.get(1).getAdId());
            adView.setAdSize(AdSize.BANNER);
            bannerAds.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerAds.setVisibility(View.VISIBLE);
                }
            });
        }

        // Anh Xa Giao Dien
        btnVolume = findViewById(R.id.button_volume);
        btnBack = findViewById(R.id.button_back);
        btnVideo = findViewById(R.id.button_xemvideo);
        btnFacebook = findViewById(R.id.button_hoifacebook);
        btnAnswerA= findViewById(R.id.bt_traloi_a);
        btnAnswerB= findViewById(R.id.bt_traloi_b);
        btnAnswerC= findViewById(R.id.bt_traloi_c);
        btnAnswerD= findViewById(R.id.bt_traloi_d);
        tvQuestionCount = findViewById(R.id.tv_cauhoi);
        tvScore = findViewById(R.id.tv_diemso);
        tvQuestionContent = findViewById(R.id.tv_noidungcauhoi);
        tvNickname = findViewById(R.id.tv_nickname);
        ivQuestionIcon = findViewById(R.id.iv_icon_cauhoi);

        // Đọc Database với bảng tb_dvdongthucvat
        questions.clear();
        questions = KnowledgeDatabaseHelper.getInstance(getApplicationContext()).queryTable("tb_dvdongthucvat");
        // Trôn Cau Hoi
        Collections.shuffle(questions);

        // Nhận Intent
        Intent intent = getIntent();
        // Without extras, as on the first launch, play starts at question 1 with 5 lives and sound
        // on.
        final int questionNumber = intent.getIntExtra("cauhoithu",1); // Number Question
        // Every instance reloads and reshuffles the whole table and shows only its first row. Each
        // question is drawn afresh and may repeat an earlier one. An empty table makes get(0)
        // throw.
        final Question3 question = questions.get(0);
        lives = intent.getIntExtra("luotngu",5); // Thanh Mang - lives
        soundOn = intent.getBooleanExtra("checkvolume",true);

        // Hiển Thị Thông Tin Giao Diện
        tvQuestionCount.setText("Câu: " + questionNumber);
        tvScore.setText("Lượt Ngu: " + lives);

        // Cho Animation Cho Noi Dung Cau Hoi Xuat Hien
        tvQuestionContent.setText(question.getQuestion());
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomout);
        tvQuestionContent.startAnimation(anim);

        // Hiển Thị 4 Đáp Án
        btnAnswerA.setText(question.getAnswerA());
        btnAnswerB.setText(question.getAnswerB());
        btnAnswerC.setText(question.getAnswerC());
        btnAnswerD.setText(question.getAnswerD());

        // Giup Cho Cac Button Co the Su Dung Trong Khi Da Nhan Multi Button
        btnAnswerA.setClickable(true);
        btnAnswerB.setClickable(true);
        btnAnswerC.setClickable(true);
        btnAnswerD.setClickable(true);

        // Check Sound ON-OFF xem bật hay tắt
        if(soundOn) {
            playBackgroundMusic(R.raw.bg);
            btnVolume.setBackgroundResource(R.drawable.bt_soundon);
        } else {
            btnVolume.setBackgroundResource(R.drawable.bt_soundoff);
        }

        // soundOn flips here and is carried into the next question's Intent, so the choice
        // persists through the game.
        btnVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(soundOn) {
                    soundOn = !soundOn;
                    // A stopped MediaPlayer cannot simply be started again, so turning sound back
                    // on creates a new player instead of resuming this one.
                    bgMusic.stop();
                    bgMusic.release();
                    btnVolume.setBackgroundResource(R.drawable.bt_soundoff);
                } else {
                    soundOn = !soundOn;
                    btnVolume.setBackgroundResource(R.drawable.bt_soundon);
                    playBackgroundMusic(R.raw.bg);
                }
            }
        });

        // Xử Lý Button Đáp Án A
        btnAnswerA.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The stored key is a lowercase letter compared case-sensitively. Only "a" makes
                // this button right; the other three handlers repeat this logic with "b", "c" and
                // "d".
                if(question.getCorrectAnswer().equals("a")) { // Answer Right
                    resultSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    resultSound.start();
                    resultSound.setOnCompletionListener(MediaPlayer::release);
                    btnAnswerA.setTextColor(Color.BLACK);

                    // Khong cho cac button kia co the click them lan nua`
                    btnAnswerA.setClickable(false);
                    // Locking every answer before the delay keeps a second tap from posting
                    // another runnable and opening the next question twice.
                    btnAnswerB.setClickable(false);
                    btnAnswerC.setClickable(false);
                    btnAnswerD.setClickable(false);

                    // Tao delay truoc khi chuyen sang cau tiep theo
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The next screen opens only from onClosed, so moving forward depends
                            // on AdManager calling this listener back.
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    // The next question is a fresh instance of this same activity,
                                    // and this one finishes so instances do not pile up on the
                                    // back stack. Lives pass unchanged and soundOn keeps a mute
                                    // chosen during play. Example: question 3 answered right with
                                    // 4 lives opens question 4 with 4 lives.
                                    Intent next = new Intent(getApplicationContext(),ActivityKienThucVeDongVatThucVat.class);
                                    next.putExtra("cauhoithu",questionNumber + 1); // so Cau Hoi Dung
                                    next.putExtra("luotngu",lives); // LuotNgu ko giam do chon dap an dung`
                                    next.putExtra("checkvolume",soundOn); // keep volume
                                    startActivity(next);
                                    finish();
                                }
                            });
                        }
                    };
                    // The one-second wait lets the result sound play and the chosen answer show in
                    // black before the ad and the next screen.
                    handler.postDelayed(runnable, 1000); // Tao Độ Trễ 1 Giây.

                } else { // Answer Wrong
                    resultSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    resultSound.start();
                    resultSound.setOnCompletionListener(MediaPlayer::release);

                    // Check lives xem` con` hay het
                    if(lives > 0) { // Con Mang, van choi tiep
                        // A wrong answer with lives left keeps all buttons clickable, so the
                        // player can try the same question again. Starting from 5, five wrong taps
                        // bring lives to 0 and the sixth ends the game.
                        lives--;
                        tvScore.setText("Lượt Ngu: " + lives);

                        // Cho Animation Cho Lượt Ngu Xuat Hien
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        tvScore.startAnimation(anim);
                    } else { // Het Mang
                        // Khong cho cac button kia co the click them lan nua`
                        btnAnswerA.setClickable(false);
                        // Disabling all four buttons here means a further tap during the
                        // one-second delay cannot queue a second move to the result screen.
                        btnAnswerB.setClickable(false);
                        btnAnswerC.setClickable(false);
                        btnAnswerD.setClickable(false);

                        // Tao delay truoc khi chuyen sang ket qua
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        Intent next = new Intent(getApplicationContext(),ActivityKetQuaTracNghiem.class);
                                        // The result screen gets the number of the question on
                                        // which lives ran out. The number rises only on right
                                        // answers from 1, so levelid 7 means six questions were
                                        // answered right.
                                        next.putExtra("levelid", questionNumber);
                                        startActivity(next);
                                        finish();
                                    }
                                });
                            }
                        };
                        handler.postDelayed(runnable, 1000); // Tao Độ Trễ 1 Giây.
                    }
                }
            }
        });

        // Xử Lý Button Đáp ÁN B
        btnAnswerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(question.getCorrectAnswer().equals("b")) { // Answer Right
                    resultSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    resultSound.start();
                    resultSound.setOnCompletionListener(MediaPlayer::release);
                    btnAnswerB.setTextColor(Color.BLACK);

                    // Khong cho cac button kia co the click them lan nua`
                    btnAnswerA.setClickable(false);
                    btnAnswerB.setClickable(false);
                    btnAnswerC.setClickable(false);
                    btnAnswerD.setClickable(false);

                    // Tao delay truoc khi chuyen sang cau tiep theo
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent next = new Intent(getApplicationContext(),ActivityKienThucVeDongVatThucVat.class);
                                    next.putExtra("cauhoithu",questionNumber + 1); // so Cau Hoi Dung
                                    next.putExtra("luotngu",lives); // LuotNgu ko giam do chon dap an dung`
                                    next.putExtra("checkvolume",soundOn); // keep volume
                                    startActivity(next);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000); // Tao Độ Trễ 1 Giây.

                } else { // Answer Wrong
                    resultSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    resultSound.start();
                    resultSound.setOnCompletionListener(MediaPlayer::release);

                    // Check lives xem` con` hay het
                    if(lives > 0) { // Con Mang, van choi tiep
                        lives--;
                        tvScore.setText("Lượt Ngu: " + lives);

                        // Cho Animation Cho Lượt Ngu Xuat Hien
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        tvScore.startAnimation(anim);
                    } else { // Het Mang
                        // Khong cho cac button kia co the click them lan nua`
                        btnAnswerA.setClickable(false);
                        btnAnswerB.setClickable(false);
                        btnAnswerC.setClickable(false);
                        btnAnswerD.setClickable(false);

                        // Tao delay truoc khi chuyen sang ket qua
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        Intent next = new Intent(getApplicationContext(),ActivityKetQuaTracNghiem.class);
                                        next.putExtra("levelid", questionNumber);
                                        startActivity(next);
                                        finish();
                                    }
                                });
                            }
                        };
                        handler.postDelayed(runnable, 1000); // Tao Độ Trễ 1 Giây.
                    }
                }
            }
        });

        // Xử Lý Button Đáp Án C
        btnAnswerC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(question.getCorrectAnswer().equals("c")) { // Answer Right
                    resultSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    resultSound.start();
                    resultSound.setOnCompletionListener(MediaPlayer::release);
                    btnAnswerC.setTextColor(Color.BLACK);

                    // Khong cho cac button kia co the click them lan nua`
                    btnAnswerA.setClickable(false);
                    btnAnswerB.setClickable(false);
                    btnAnswerC.setClickable(false);
                    btnAnswerD.setClickable(false);

                    // Tao delay truoc khi chuyen sang cau tiep theo
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent next = new Intent(getApplicationContext(),ActivityKienThucVeDongVatThucVat.class);
                                    next.putExtra("cauhoithu",questionNumber + 1); // so Cau Hoi Dung
                                    next.putExtra("luotngu",lives); // LuotNgu ko giam do chon dap an dung`
                                    next.putExtra("checkvolume",soundOn); // keep volume
                                    startActivity(next);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000); // Tao Độ Trễ 1 Giây.

                } else { // Answer Wrong
                    resultSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    resultSound.start();
                    resultSound.setOnCompletionListener(MediaPlayer::release);

                    // Check lives xem` con` hay het
                    if(lives > 0) { // Con Mang, van choi tiep
                        lives--;
                        tvScore.setText("Lượt Ngu: " + lives);

                        // Cho Animation Cho Lượt Ngu Xuat Hien
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        tvScore.startAnimation(anim);
                    } else { // Het Mang
                        // Khong cho cac button kia co the click them lan nua`
                        btnAnswerA.setClickable(false);
                        btnAnswerB.setClickable(false);
                        btnAnswerC.setClickable(false);
                        btnAnswerD.setClickable(false);

                        // Tao delay truoc khi chuyen sang ket qua
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        Intent next = new Intent(getApplicationContext(),ActivityKetQuaTracNghiem.class);
                                        next.putExtra("levelid", questionNumber);
                                        startActivity(next);
                                        finish();
                                    }
                                });
                            }
                        };
                        handler.postDelayed(runnable, 1000); // Tao Độ Trễ 1 Giây.
                    }
                }
            }
        });

        // Xử Lý Button Đáp Án D
        btnAnswerD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(question.getCorrectAnswer().equals("d")) { // Answer Right
                    resultSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    resultSound.start();
                    resultSound.setOnCompletionListener(MediaPlayer::release);
                    btnAnswerD.setTextColor(Color.BLACK);

                    // Khong cho cac button kia co the click them lan nua`
                    btnAnswerA.setClickable(false);
                    btnAnswerB.setClickable(false);
                    btnAnswerC.setClickable(false);
                    btnAnswerD.setClickable(false);

                    // Tao delay truoc khi chuyen sang cau tiep theo
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent next = new Intent(getApplicationContext(),ActivityKienThucVeDongVatThucVat.class);
                                    next.putExtra("cauhoithu",questionNumber + 1); // so Cau Hoi Dung
                                    next.putExtra("luotngu",lives); // LuotNgu ko giam do chon dap an dung`
                                    next.putExtra("checkvolume",soundOn); // keep volume
                                    startActivity(next);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000); // Tao Độ Trễ 1 Giây.

                } else { // Answer Wrong
                    resultSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    resultSound.start();
                    resultSound.setOnCompletionListener(MediaPlayer::release);

                    // Check lives xem` con` hay het
                    if(lives > 0) { // Con Mang, van choi tiep
                        lives--;
                        tvScore.setText("Lượt Ngu: " + lives);

                        // Cho Animation Cho Lượt Ngu Xuat Hien
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        tvScore.startAnimation(anim);
                    } else { // Het Mang
                        // Khong cho cac button kia co the click them lan nua`
                        btnAnswerA.setClickable(false);
                        btnAnswerB.setClickable(false);
                        btnAnswerC.setClickable(false);
                        btnAnswerD.setClickable(false);

                        // Tao delay truoc khi chuyen sang ket qua
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        Intent next = new Intent(getApplicationContext(),ActivityKetQuaTracNghiem.class);
                                        next.putExtra("levelid", questionNumber);
                                        startActivity(next);
                                        finish();
                                    }
                                });
                            }
                        };
                        handler.postDelayed(runnable, 1000); // Tao Độ Trễ 1 Giây.
                    }
                }
            }
        });

        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndShare();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Tính Năng Đang Phát Triển",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 112 must equal the request code passed in checkPermissionAndShare. A denied or empty
        // result does nothing, so the share tap that asked for permission is dropped.
        if (requestCode == 112 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.onResume();
            shareScreenshot();
        }
    }

    public File saveBitmap(Bitmap bitmap) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TracNghiemKienThuc");

            if (!file.exists()) {
                file.mkdirs();
            }

            // One fixed file name is used, so every share overwrites the previous screenshot.
            shareFile = new File(file.getPath() + "/tracnghiem.jpg");

            try (FileOutputStream outputStream = new FileOutputStream(shareFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } catch (IOException e) {
                shareFile = null;
            }
        }
        // When external storage is not mounted, nothing is written and the field is returned as it
        // stands, which is null until a save has succeeded. A failed write returns null.
        return shareFile;
    }

    public void playBackgroundMusic(int sound) {
        // Each call builds a new looping player at half volume on both channels.
        bgMusic = MediaPlayer.create(ActivityKienThucVeDongVatThucVat.this, sound);
        bgMusic.setLooping(true);
        bgMusic.setVolume(0.5f, 0.5f);
        bgMusic.start();
    }

    public Bitmap captureScreen() {
        View v = getWindow().getDecorView().getRootView();
        // Turning the drawing cache off before turning it on discards any bitmap kept from an
        // earlier capture. Each share therefore rebuilds it from what is on screen now.
        v.setDrawingCacheEnabled(false);
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();
    }

    public void shareScreenshot() {
        try {
            File file = saveBitmap(captureScreen());

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ActivityKienThucVeDongVatThucVat.this, getPackageName() + ".fileprovider", file);

            } else {
                uri = Uri.fromFile(file);
            }


            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_SUBJECT, "Trắc Nghiệm !");
            i.putExtra(Intent.EXTRA_TITLE, "Trắc Nghiệm !");
            i.putExtra(Intent.EXTRA_STREAM, uri);
            i.setType("image/*");
            // Any exception while capturing, saving or sending is swallowed, so a failed share
            // shows nothing to the player.
            startActivity(i);
        } catch (Exception e) {
            }
    }

    public void checkPermissionAndShare() {
        // Writing the screenshot to shared external storage needs WRITE_EXTERNAL_STORAGE. Without
        // it the system dialog is shown, and sharing resumes in onRequestPermissionsResult.
        int check = ContextCompat.checkSelfPermission(ActivityKienThucVeDongVatThucVat.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean permissionCheck = (check == PackageManager.PERMISSION_GRANTED);

        if (permissionCheck) {
            shareScreenshot();
        } else {
            ActivityCompat.requestPermissions(ActivityKienThucVeDongVatThucVat.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released bgMusic, so coming back with sound on starts a new player.
        if(soundOn) {
            playBackgroundMusic(R.raw.bg);
        }
    }

    @Override
    protected void onStop() {
        // The player is released when this screen stops. Finishing it for the next question then
        // does not leave its loop running beside the new one's.
        if(soundOn) {
            bgMusic.reset();
            bgMusic.stop();
            bgMusic.release();
        }
        super.onStop();
    }
}
