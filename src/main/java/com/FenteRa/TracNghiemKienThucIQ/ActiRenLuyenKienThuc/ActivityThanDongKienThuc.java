/*
 * Runs one question of a timed-free quiz round. On creation it reads every row of one question
 * table, shuffles the rows and shows the first as the current question, together with the question
 * number and remaining lives taken from the launching intent. A correct answer waits one second,
 * shows an interstitial ad and then opens a fresh copy of this same screen with the number raised
 * by one, so round state travels only through intent extras between instances. A wrong answer
 * costs a life, or ends the round on the result screen once no lives are left. Background music
 * and a screenshot-sharing flow run beside the quiz, and the music player is shared by the sound
 * toggle, onStop and onRestart through the soundEnabled flag.
 */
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
 * Each instance shows a single question and lives until that question is answered, the back button
 * is pressed or the round ends, so nothing here outlives one question except what is copied into
 * the next intent.
 */
public class ActivityThanDongKienThuc extends AppCompatActivity {
    TextView nicknameView;
    TextView questionNumberView;
    TextView livesView;
    TextView questionView;
    Button answerAButton;
    Button answerBButton;
    Button answerCButton;
    Button answerDButton;
    Button volumeButton;
    Button backButton;
    Button videoButton;
    Button shareButton;
    /**
     * Holds the player for the most recent answer sound; each tap creates a new one that releases
     * itself when it finishes playing.
     */
    MediaPlayer answerPlayer;
    /**
     * The looping background player, created by playMusic and released by either the sound toggle
     * or onStop, whichever runs first while it is playing.
     */
    MediaPlayer backgroundPlayer;
    ArrayList<Question3> questions = new ArrayList<>();
    /**
     * Last screenshot written by saveBitmap; it keeps its old value when storage is not mounted,
     * and is cleared to null when a write fails.
     */
    File screenshotFile;
    /**
     * Starts from the intent extra and is flipped by the volume button; onStop and onRestart read
     * it to decide whether a player exists to release or must be created.
     */
    boolean soundEnabled;
    /**
     * Lives carried between questions; wrong answers lower it by one until it reaches zero, and
     * the next wrong answer at zero ends the round.
     */
    int livesLeft;
    ImageView questionImage;

    /**
     * Writes the bitmap as a JPEG into a fixed folder on external storage and returns that file,
     * or null if the write threw an IOException.
     */
    public File saveBitmap(Bitmap bitmap) {

        // The file is only written when external storage is mounted; otherwise nothing is written
        // and the field is returned as it stands.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TracNghiemKienThuc");

            // mkdirs also creates any missing parent folders; its boolean result is not checked,
            // so a failure shows up later as an IOException when the stream opens.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The name is fixed, so every share overwrites the previous screenshot instead of
            // adding files.
            screenshotFile = new File(folder.getPath() + "/tracnghiem.jpg");
            try (FileOutputStream outputStream = new FileOutputStream(screenshotFile)) {
                // JPEG at quality 100. If writing fails, null is returned, so nothing is shared.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } catch (IOException e) {
                screenshotFile = null;
            }
        }
        return screenshotFile;
    }

    public void playMusic(int soundResId) {
        // Each call creates a new player and replaces the field. The volume toggle stops and
        // releases the current player before this runs again. Music loops at half volume on both
        // channels.
        backgroundPlayer = MediaPlayer.create(this, soundResId);
        backgroundPlayer.setLooping(true);
        backgroundPlayer.setVolume(0.5f, 0.5f);
        backgroundPlayer.start();
    }

    /**
     * Returns a bitmap of everything drawn in the window, including the status and ad areas that
     * sit in the decor view.
     */
    public Bitmap captureScreen() {
        View rootView = ActivityThanDongKienThuc.this.getWindow().getDecorView().getRootView();
        // Turning the cache off and on again discards any bitmap cached earlier, so
        // getDrawingCache builds a new one from the screen as it looks now.
        rootView.setDrawingCacheEnabled(false);
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    /**
     * Captures the screen, saves it and hands it to the system share chooser as an image stream;
     * every step sits in one try block, so any exception, such as a null file from saveBitmap,
     * ends the share without a message.
     */
    public void shareScreenshot() {
        try {
            File file = saveBitmap(captureScreen());
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ActivityThanDongKienThuc.this, getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Trắc Nghiệm !");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "Trắc Nghiệm !");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The wildcard image type lets any app that accepts images appear in the chooser,
            // while the JPEG itself is passed through EXTRA_STREAM.
            shareIntent.setType("image/*");
            startActivity(shareIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Shares at once when the storage write permission is already held; otherwise it asks for it,
     * and the share continues in onRequestPermissionsResult once the user answers.
     */
    public void requestPermissionAndShare() {
        int permission = android.support.v4.content.ContextCompat.checkSelfPermission(ActivityThanDongKienThuc.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean granted = permission == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            shareScreenshot();
        } else {
            // The request code 112 is the value onRequestPermissionsResult compares against to
            // recognise this request.
            ActivityCompat.requestPermissions(ActivityThanDongKienThuc.this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_than_dong_kien_thuc);

        // Entry 0 of adItems is passed as the app id and entry 1 as the ad unit id, so the banner
        // is set up only when the list holds at least two entries.
        if (SplashActivity.adItems.size() > 1) {
            final LinearLayout adLayout = findViewById(R.id.layoutquangcaomain);
            // Entry 0 is passed to MobileAds.initialize, and the banner below uses entry 1 as its
            // unit id.
            MobileAds.initialize(getApplicationContext(), SplashActivity.adItems.get(0).getAdId());
            AdView mAdView = new AdView(ActivityThanDongKienThuc.this);
            mAdView.setAdUnitId(SplashActivity.adItems.get(1).getAdId());
            mAdView.setAdSize(AdSize.BANNER);
            adLayout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // The ad container is made visible only from onAdLoaded, so it changes only after an
            // ad has actually arrived.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLayout.setVisibility(View.VISIBLE);
                }
            });
        }


        volumeButton = findViewById(R.id.button_volume);
        backButton = findViewById(R.id.button_back);
        videoButton = findViewById(R.id.button_xemvideo);
        shareButton = findViewById(R.id.button_hoifacebook);

        answerAButton = findViewById(R.id.bt_traloi_a);
        answerBButton = findViewById(R.id.bt_traloi_b);
        answerCButton = findViewById(R.id.bt_traloi_c);
        answerDButton = findViewById(R.id.bt_traloi_d);

        questionNumberView = findViewById(R.id.tv_cauhoi);
        livesView = findViewById(R.id.tv_diemso);
        questionView = findViewById(R.id.tv_noidungcauhoi);
        nicknameView = findViewById(R.id.tv_nickname);
        questionImage = findViewById(R.id.iv_icon_cauhoi);

        questions.clear();
        // The query result replaces the list. It must hold at least one row, because the question
        // is taken with get(0) and an empty table would throw here.
        questions = KnowledgeDatabaseHelper.getInstance(getApplicationContext()).queryTable("tb_dvkienthucthandong");
        // Shuffling before taking index 0 makes each screen pick a random row, so the same
        // question can come up again on a later screen.
        Collections.shuffle(questions);
        Intent getdata = getIntent();
        // Defaults apply on the first screen of a round: question 1, five lives and sound on.
        // Later screens receive all three values from the previous screen.
        final int level = getdata.getIntExtra("cauhoithu", 1);
        final Question3 question = questions.get(0);
        livesLeft = getdata.getIntExtra("luotngu", 5);
        soundEnabled = getdata.getBooleanExtra("checkvolume", true);
        // With level 3 the label reads "Câu: 3", and a correct answer sends 4 to the next screen.
        questionNumberView.setText("Câu: " + level);
        livesView.setText("Lượt Ngu: " + livesLeft);
        questionView.setText(question.getQuestion());

        Animation zomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomout);
        questionView.startAnimation(zomOut);
        answerAButton.setText(question.getAnswerA());
        answerBButton.setText(question.getAnswerB());
        answerCButton.setText(question.getAnswerC());
        answerDButton.setText(question.getAnswerD());
        // All four buttons start clickable here and are locked by the handlers once a transition
        // to another screen has been scheduled.
        answerAButton.setClickable(true);
        answerBButton.setClickable(true);
        answerCButton.setClickable(true);
        answerDButton.setClickable(true);
        // The button background is chosen to match the flag, so the icon always shows the current
        // sound state at startup.
        if (soundEnabled) {
            playMusic(R.raw.bg);
            volumeButton.setBackgroundResource(R.drawable.bt_soundon);
        } else {
            volumeButton.setBackgroundResource(R.drawable.bt_soundoff);
        }
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning sound off stops and releases the player and clears the flag, which tells
                // onStop there is no player left to release. Turning it back on creates a new
                // player through playMusic.
                if (soundEnabled) {
                    soundEnabled = false;
                    backgroundPlayer.stop();
                    backgroundPlayer.release();
                    volumeButton.setBackgroundResource(R.drawable.bt_soundoff);
                } else {
                    soundEnabled = true;
                    volumeButton.setBackgroundResource(R.drawable.bt_soundon);
                    playMusic(R.raw.bg);
                }
            }
        });
        answerAButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The stored answer is compared as an exact lowercase letter, so only the string
                // "a" counts as correct for this button.
                if (question.getCorrectAnswer().equals("a")) {
                    answerPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    answerPlayer.start();
                    // Releasing on completion frees each answer sound on its own, since the field
                    // is overwritten by the next tap and keeps no older player.
                    answerPlayer.setOnCompletionListener(MediaPlayer::release);
                    answerAButton.setTextColor(Color.BLACK);
                    // Locking every button stops a second tap during the one-second delay from
                    // scheduling a second move to the next screen.
                    answerAButton.setClickable(false);
                    answerBButton.setClickable(false);
                    answerCButton.setClickable(false);
                    answerDButton.setClickable(false);
                    // The Handler is created on the main thread and posts back to it after 1000
                    // ms, which gives the answer sound time to play before the ad appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The next screen opens only inside onClosed, so moving on depends on
                            // AdManager calling that listener.
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    // A new instance of this same screen shows the next question,
                                    // and finish removes the current one so the back stack does
                                    // not grow by one screen per question.
                                    Intent intent = new Intent(getApplicationContext(), ActivityThanDongKienThuc.class);
                                    intent.putExtra("cauhoithu", level + 1);
                                    // Lives are passed on unchanged after a correct answer; only
                                    // wrong answers lower them.
                                    intent.putExtra("luotngu", livesLeft);
                                    intent.putExtra("checkvolume", soundEnabled);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                        }
                    }, 1000);

                } else {
                    answerPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    answerPlayer.start();
                    answerPlayer.setOnCompletionListener(MediaPlayer::release);
                    // With lives as the only guard, the round ends on the first wrong answer made
                    // at zero. Starting from 2, wrong answers give 1, then 0, and the third one
                    // opens the result screen.
                    if (livesLeft > 0) {
                        livesLeft -= 1;
                        // Buttons stay clickable in this branch, so the player may try another
                        // answer on the same question after losing a life.
                        livesView.setText("Lượt Ngu: " + livesLeft);
                        Animation zomOutDiemSo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        livesView.startAnimation(zomOutDiemSo);
                    } else {
                        // Once the round is over every button is locked, so no further tap can
                        // start another sound or a second move to the result screen.
                        answerAButton.setClickable(false);
                        answerBButton.setClickable(false);
                        answerCButton.setClickable(false);
                        answerDButton.setClickable(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        // The result screen receives only the number of the
                                        // question on which the round ended, under the key
                                        // "levelid".
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaTracNghiem.class);
                                        intent.putExtra("levelid", level);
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
        // Same flow as the A button, with "b" as the matching letter and this button darkened on a
        // correct answer.
        answerBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getCorrectAnswer().equals("b")) {
                    answerPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    answerPlayer.start();
                    answerPlayer.setOnCompletionListener(MediaPlayer::release);
                    answerBButton.setTextColor(Color.BLACK);
                    answerAButton.setClickable(false);
                    answerBButton.setClickable(false);
                    answerCButton.setClickable(false);
                    answerDButton.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent = new Intent(getApplicationContext(), ActivityThanDongKienThuc.class);
                                    intent.putExtra("cauhoithu", level + 1);
                                    intent.putExtra("luotngu", livesLeft);
                                    intent.putExtra("checkvolume", soundEnabled);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                        }
                    }, 1000);

                } else {
                    answerPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    answerPlayer.start();
                    answerPlayer.setOnCompletionListener(MediaPlayer::release);
                    if (livesLeft > 0) {
                        livesLeft -= 1;
                        livesView.setText("Lượt Ngu: " + livesLeft);
                        Animation zomOutDiemSo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        livesView.startAnimation(zomOutDiemSo);
                    } else {
                        answerAButton.setClickable(false);
                        answerBButton.setClickable(false);
                        answerCButton.setClickable(false);
                        answerDButton.setClickable(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaTracNghiem.class);
                                        intent.putExtra("levelid", level);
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
        // Same flow as the A button, with "c" as the matching letter and this button darkened on a
        // correct answer.
        answerCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getCorrectAnswer().equals("c")) {
                    answerPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    answerPlayer.start();
                    answerPlayer.setOnCompletionListener(MediaPlayer::release);
                    answerCButton.setTextColor(Color.BLACK);
                    answerAButton.setClickable(false);
                    answerBButton.setClickable(false);
                    answerCButton.setClickable(false);
                    answerDButton.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent = new Intent(getApplicationContext(), ActivityThanDongKienThuc.class);
                                    intent.putExtra("cauhoithu", level + 1);
                                    intent.putExtra("luotngu", livesLeft);
                                    intent.putExtra("checkvolume", soundEnabled);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                        }
                    }, 1000);

                } else {
                    answerPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    answerPlayer.start();
                    answerPlayer.setOnCompletionListener(MediaPlayer::release);
                    if (livesLeft > 0) {
                        livesLeft -= 1;
                        livesView.setText("Lượt Ngu: " + livesLeft);
                        Animation zomOutDiemSo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        livesView.startAnimation(zomOutDiemSo);
                    } else {
                        answerAButton.setClickable(false);
                        answerBButton.setClickable(false);
                        answerCButton.setClickable(false);
                        answerDButton.setClickable(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaTracNghiem.class);
                                        intent.putExtra("levelid", level);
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
        // Same flow as the A button, with "d" as the matching letter and this button darkened on a
        // correct answer.
        answerDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getCorrectAnswer().equals("d")) {
                    answerPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    answerPlayer.start();
                    answerPlayer.setOnCompletionListener(MediaPlayer::release);
                    answerDButton.setTextColor(Color.BLACK);
                    answerAButton.setClickable(false);
                    answerBButton.setClickable(false);
                    answerCButton.setClickable(false);
                    answerDButton.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent = new Intent(getApplicationContext(), ActivityThanDongKienThuc.class);
                                    intent.putExtra("cauhoithu", level + 1);
                                    intent.putExtra("luotngu", livesLeft);
                                    intent.putExtra("checkvolume", soundEnabled);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                        }
                    }, 1000);

                } else {
                    answerPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    answerPlayer.start();
                    answerPlayer.setOnCompletionListener(MediaPlayer::release);
                    if (livesLeft > 0) {
                        livesLeft -= 1;
                        livesView.setText("Lượt Ngu: " + livesLeft);
                        Animation zomOutDiemSo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
                        livesView.startAnimation(zomOutDiemSo);
                    } else {
                        answerAButton.setClickable(false);
                        answerBButton.setClickable(false);
                        answerCButton.setClickable(false);
                        answerDButton.setClickable(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                    @Override
                                    public void onClosed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaTracNghiem.class);
                                        intent.putExtra("levelid", level);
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
        // Sharing goes through the permission check first, because the screenshot is written to
        // external storage before it is shared.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionAndShare();
            }
        });
        // Leaving only finishes this screen, and the music is then released by onStop.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This button only shows a short toast and has no other effect.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Tính Năng Đang Phát Triển", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 112 is the storage permission request sent from requestPermissionAndShare()
        if (requestCode == 112 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onResume();
            // A denied request, or one with an empty result array, skips this branch, so nothing
            // is shared and no message is shown.
            shareScreenshot();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released the player, so coming back with sound on starts a new one.
        if (soundEnabled) {
            playMusic(R.raw.bg);
        }
    }

    @Override
    protected void onStop() {
        // The player is reset, stopped and released here only while sound is on. When sound was
        // turned off, the toggle already released it. onStop also runs when the next level's
        // screen opens, and that screen starts its own player.
        if (soundEnabled) {
            // The flag check prevents a second release of a player the toggle has already freed.
            backgroundPlayer.reset();
            backgroundPlayer.stop();
            backgroundPlayer.release();
        }
        super.onStop();
    }
}
