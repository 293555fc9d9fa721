/*
 * Shows one text question of a 30-question quiz, takes a single answer and hands the running score
 * to the next screen. onCreate reads the question list, the 1-based question number, the score and
 * the sound flag from the launching intent. It then loads the question's answers from the
 * database, shuffles them onto up to six buttons and starts looping background music when sound is
 * on. Each answer button locks all six buttons, plays a right or wrong sound and, one second
 * later, asks AdManager for an interstitial; its close callback starts the image or text screen
 * for the next question, or the result screen after question 30, and finishes this one. The share
 * button checks write permission, saves a screenshot to external storage and sends it with an
 * ACTION_SEND intent, while onStop, onRestart and onDestroy stop, rebuild and release the media
 * players.
 */
package com.FenteRa.TracNghiemKienThucIQ.ActivityFenteRa;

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
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenteRa.TracNghiemKienThucIQ.R;
import com.FenteRa.TracNghiemKienThucIQ.SplashActivity;
import com.FenteRa.TracNghiemKienThucIQ.database.IqDatabaseHelper;
import com.FenteRa.TracNghiemKienThucIQ.data.Answer;
import com.FenteRa.TracNghiemKienThucIQ.data.AdManager;
import com.FenteRa.TracNghiemKienThucIQ.data.Question2;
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
 * The answer handlers, the sound toggle and the lifecycle methods all share the fields below, so a
 * change to how one of them creates or releases a player has to be matched in the others.
 */
public class ActiFenteRa_Text extends AppCompatActivity {

    /**
     * The full ordered quiz, received from the launching screen and forwarded unchanged to the
     * next one; index questionNumber - 1 is the question on show.
     */
    ArrayList<Question2> questions = new ArrayList<>();
    /**
     * Answers of the current question after shuffling; the button at position i (A is 0, F is 5)
     * is judged by answers.get(i), so this list must keep its order once the button texts are set.
     */
    ArrayList<Answer> answers = new ArrayList<>();
    Button soundButton, backButton, videoButton, shareButton;
    Button answerButtonA, answerButtonB, answerButtonC, answerButtonD, answerButtonE, answerButtonF;
    TextView questionLabel, questionText;
    /**
     * Whether background music plays; read from the intent, flipped by the sound button, passed on
     * to the next screen and checked by onStop and onRestart before they touch the player.
     */
    boolean isSoundOn;
    /**
     * Looping player made by playMusic; it exists only while sound is on, and a new instance
     * replaces it each time the music restarts.
     */
    MediaPlayer backgroundMusic;
    /**
     * Player for the right or wrong sound of the chosen answer; onDestroy releases it.
     */
    MediaPlayer answerSound;
    /**
     * Points earned on earlier questions, as received from the intent; this screen never changes
     * it and only adds the current question's points to the value it passes on.
     */
    int score;
    /**
     * Last screenshot file written by saveBitmap; it stays set between calls and is cleared when a
     * write fails.
     */
    File imageFile;

    //save
    public File saveBitmap(Bitmap bitmap) {
        // The screenshot is written only when external storage is mounted; otherwise nothing is
        // written and the method returns whatever imageFile already holds, which is null before
        // the first successful save.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Screenshots go in a folder of that name at the root of external storage, created
            // together with any missing parent folders on first use.
            File filedir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ActiFenteRa_Text");
            if (!filedir.exists()) {
                filedir.mkdirs();
            }
            // The file name is fixed, so each share overwrites the previous screenshot instead of
            // adding a new file.
            imageFile = new File(filedir.getPath() + "/tracnghiem.jpg");
            // Try-with-resources closes the stream whether compress succeeds or throws.
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                // JPEG at quality 100, the highest value the compress call takes, so the shared
                // image keeps as much detail as the encoder allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } catch (IOException e) {
                // Nothing half-written is shared.
                imageFile = null;
            }
        }
        // shareScreenshot passes the returned file straight to FileProvider or Uri.fromFile.
        return imageFile;
    }

    // phat nhac bg
    public void playMusic(int soundResId) {
        // MediaPlayer.create prepares the player synchronously, so start can follow at once. Each
        // call makes a new player and overwrites the field, so callers stop and release the
        // previous one first, as the sound button and onStop do.
        backgroundMusic = MediaPlayer.create(this, soundResId);
        // Looping keeps the music going until it is stopped; both channels play at half volume.
        backgroundMusic.setLooping(true);
        backgroundMusic.setVolume(0.5f, 0.5f);
        backgroundMusic.start();
    }


    //chup man hinh
    public Bitmap captureScreen() {
        // The root of the decor view covers the whole window, so the capture includes the
        // question, the answers and any banner on screen.
        View v = getWindow().getDecorView().getRootView();
        // Disabling the drawing cache discards any bitmap built earlier; enabling it again makes
        // getDrawingCache draw the current screen, so a second share does not reuse an old
        // picture.
        v.setDrawingCacheEnabled(false);
        v.setDrawingCacheEnabled(true);
        // The bitmap is owned by the view's drawing cache; saveBitmap reads it once and does not
        // keep it.
        return v.getDrawingCache();
    }

    //chup ket qua va chia se
    public void shareScreenshot() {
        // Any exception from capturing, saving, building the URI or starting the share is caught
        // here, and the share then does nothing; no message is shown.
        try {
            File file = saveBitmap(captureScreen());
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileprovider"; FileProvider looks the
                // provider up by this string and throws if no declared provider uses it or the
                // file lies outside its configured paths.
                uri = android.support.v4.content.FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Trắc Nghiệm !");
            intent.putExtra(Intent.EXTRA_TITLE, "Trắc Nghiệm !");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            // If no app can take the intent, startActivity throws ActivityNotFoundException, which
            // the catch below swallows.
            startActivity(intent);

        } catch (Exception e) {

        }
    }


    //check permission
    public void shareWithPermission() {

        // Only write access to external storage is checked, because saveBitmap writes the
        // screenshot there.
        boolean readStorePer = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        // With the permission held the share runs at once; otherwise the system dialog is shown
        // and the share waits for onRequestPermissionsResult.
        if (readStorePer) {
            shareScreenshot();
        } else {
            // Request code 112 is the value onRequestPermissionsResult compares against to resume
            // the share.
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 112);
        }

    }

    /**
     * SetTextI18n is suppressed for the label built by joining text and the question number.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below looks in this layout, so each id it uses has to be present in
        // it.
        setContentView(R.layout.activity_acti_kiem_tra_iq);

        // The banner is built only when SplashActivity holds more than one ad item: item 0
        // supplies the ID passed to MobileAds.initialize and item 1 the banner ad unit ID. With
        // zero or one item no banner is added.
        if (SplashActivity.adItems.size() > 1) {
            final LinearLayout adLayout = findViewById(R.id.layoutquangcaomain);
            MobileAds.initialize(getApplicationContext(), SplashActivity.adItems.get(0).getAdId());
            AdView adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.adItems.get(1).getAdId());
            adView.setAdSize(AdSize.BANNER);
            // The AdView is added to the layout in code before loading, so the ad has a parent to
            // draw in.
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // The banner area is made visible only once an ad has loaded; on a failed load this
            // listener does nothing to it.
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        soundButton = findViewById(R.id.button_volume);
        backButton = findViewById(R.id.button_back);
        videoButton = findViewById(R.id.button_xemvideo);
        shareButton = findViewById(R.id.button_hoifacebook);

        answerButtonA = findViewById(R.id.bt_traloi_a);
        answerButtonB = findViewById(R.id.bt_traloi_b);
        answerButtonC = findViewById(R.id.bt_traloi_c);
        answerButtonD = findViewById(R.id.bt_traloi_d);
        answerButtonE = findViewById(R.id.bt_traloi_e);
        answerButtonF = findViewById(R.id.bt_traloi_f);

        questionLabel = findViewById(R.id.tv_cauhoi);
        questionText = findViewById(R.id.tv_noidungcauhoi);

        questions.clear();
        Intent intent = getIntent();
        // questionNumber is 1-based and defaults to 1, so this question is
        // questions.get(questionNumber - 1). The next question's type is read from
        // questions.get(questionNumber). For example, question 3 is shown from index 2, and the
        // next screen gets index 3 and cauhoithu 4.
        final int questionNumber = intent.getIntExtra("cauhoithu", 1);
        // The unchecked cast needs the sender to have put an ArrayList<Question2> under
        // "mangcauhoi"; getSerializableExtra returns null when the extra is absent, and the lookup
        // below would then throw, so every screen that starts this one must pass the list.
        questions = (ArrayList<Question2>) intent.getSerializableExtra("mangcauhoi");
        // Score defaults to 0, the starting value when no score is passed.
        score = intent.getIntExtra("diemso", 0);

        // questionNumber must lie between 1 and questions.size(); a value of 0, or one past the
        // end, throws IndexOutOfBoundsException here.
        final Question2 question = questions.get(questionNumber - 1);
        // Answers come from the database by the question's id; the buttons below need at least
        // four of them and use at most six.
        answers = IqDatabaseHelper.getInstance(getApplicationContext()).getItemsByQid(question.getId());

        // Sound is on unless the previous screen passed false.
        isSoundOn = intent.getBooleanExtra("checkvolume", true);

        // The label shows the 1-based number, such as "Câu: 3" for the question at index 2.
        questionLabel.setText("Câu: " + questionNumber);
        questionText.setText(question.getQuestion());
        Animation zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomout);
        questionText.startAnimation(zoomin);

        // Shuffling changes the order of the answers on every visit. The click handlers read the
        // same shuffled list by button position, so the text on a button and the answer it is
        // checked against always match.
        Collections.shuffle(answers);
        // Buttons A to D are always filled, so a question with fewer than four answers throws
        // IndexOutOfBoundsException here.
        answerButtonA.setText(answers.get(0).getText());
        answerButtonB.setText(answers.get(1).getText());
        answerButtonC.setText(answers.get(2).getText());
        answerButtonD.setText(answers.get(3).getText());

        // E and F show only when their answer exists: with 4 answers both are hidden, with 5 E
        // shows answers.get(4) and F is hidden, with 6 both show. A hidden button can't be
        // clicked, so its handler never reads a missing index.
        if (answers.size() >= 5) {
            answerButtonE.setText(answers.get(4).getText());
        } else {
            answerButtonE.setVisibility(View.GONE);
        }
        if (answers.size() >= 6) {
            answerButtonF.setText(answers.get(5).getText());
        } else {
            answerButtonF.setVisibility(View.GONE);
        }

        // All six start clickable; the first answer tap turns all of them off, so each screen
        // accepts one answer.
        answerButtonA.setClickable(true);
        answerButtonB.setClickable(true);
        answerButtonC.setClickable(true);
        answerButtonD.setClickable(true);
        answerButtonE.setClickable(true);
        answerButtonF.setClickable(true);


        // Music starts here only when sound is on, which keeps backgroundMusic null while it is
        // off; onStop relies on that.
        if (isSoundOn) {
            playMusic(R.raw.bg);
            soundButton.setBackgroundResource(R.drawable.bt_soundon);
        } else {
            soundButton.setBackgroundResource(R.drawable.bt_soundoff);
        }

        // The toggle keeps isSoundOn and the player in step, and the icon always follows the flag.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSoundOn) {
                    isSoundOn = false;
                    // Switching off stops and releases the player. Switching on again creates a new
                    // player through playMusic.
                    backgroundMusic.stop();
                    backgroundMusic.release();
                    soundButton.setBackgroundResource(R.drawable.bt_soundoff);

                } else {
                    isSoundOn = true;
                    soundButton.setBackgroundResource(R.drawable.bt_soundon);
                    playMusic(R.raw.bg);
                }

            }

        });

        // Button A judges answers.get(0). Both branches lock every button, play a sound and wait
        // one second before the interstitial and navigation; they differ only in marking the
        // button black and in adding the question's points.
        answerButtonA.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                // An answer counts as right only when its correct field is the string "1"; any
                // other string, including "0", takes the wrong branch.
                if (answers.get(0).getCorrect().equals("1")) {
                    // Each tap creates a new player for the sound; the locking below means this
                    // happens once per screen, and onDestroy releases it.
                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    answerSound.start();
                    // Only a right answer changes text color, turning the chosen button black; a
                    // wrong choice is not marked and the right answer is not revealed.
                    answerButtonA.setTextColor(Color.BLACK);
                    // Locking all six before the delay stops a second tap from playing another
                    // sound or posting a second navigation while the first is pending.
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);

                    // The Handler is made on the main thread, where onClick runs, so the delayed
                    // code also runs on the main thread and may touch views and start activities.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Navigation lives in the ad-closed callback, so the next screen
                            // starts only when AdManager calls onClosed.
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    // 30 is the last question number. Below it, the next question
                                    // is read at index questionNumber, up to index 29, so the list
                                    // must hold at least 30 questions. At 30 the quiz ends on the
                                    // result screen.
                                    if (questionNumber < 30) {
                                        // The next question's type picks the screen: "1" opens the
                                        // image screen, anything else this text screen again. For
                                        // example, on question 5 the type is read from
                                        // questions.get(5), the sixth question.
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        // The same list goes on, so every later screen indexes the
                                        // same order of questions.
                                        intent.putExtra("mangcauhoi", questions);
                                        // The question's score string is parsed and added: with
                                        // score 12 and getScore() returning "3", the next screen
                                        // gets 15. A score string that is not a whole number
                                        // throws NumberFormatException here.
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                        // The next number is one higher, which the next screen
                                        // turns into index questionNumber.
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        // The sound choice made on this screen carries to the next
                                        // question.
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        // After question 30 only the final score goes to the
                                        // result screen; the list and the sound flag are not
                                        // passed.
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                    }
                                    startActivity(intent);
                                    // Finishing keeps the answered question off the back stack;
                                    // onStop then stops the music.
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000);

                } else {
                    // A wrong answer plays the other sound and follows the same lock, delay and ad
                    // steps.
                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    answerSound.start();
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);

                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    if (questionNumber < 30) {
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        intent.putExtra("mangcauhoi", questions);
                                        // score is passed on unchanged, so a wrong answer adds
                                        // nothing; with 12 points so far the next screen still
                                        // gets 12.
                                        intent.putExtra("diemso", score);
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        // The result screen receives the score without this
                                        // question's points.
                                        intent.putExtra("diemso", score);
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                }
            }

        });

        // Button B repeats A's steps for answers.get(1): right adds the question's points, wrong
        // passes the score unchanged; a change to the flow has to be made in all six handlers.
        answerButtonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Index 1 matches button B because its text was set from answers.get(1) after the
                // shuffle.
                if (answers.get(1).getCorrect().equals("1")) {

                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    answerSound.start();
                    answerButtonB.setTextColor(Color.BLACK);
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);


                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override

                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    if (questionNumber < 30) {
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        intent.putExtra("mangcauhoi", questions);
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    };

                    // One second after the tap the ad and navigation step runs.
                    handler.postDelayed(runnable, 1000);

                } else {

                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    answerSound.start();
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);


                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    if (questionNumber < 30) {
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        intent.putExtra("mangcauhoi", questions);
                                        intent.putExtra("diemso", score);
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        intent.putExtra("diemso", score);
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000);

                }


            }

        });

        // Button C judges answers.get(2) with the same right and wrong flow as button A.
        answerButtonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (answers.get(2).getCorrect().equals("1")) {
                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    answerSound.start();
                    answerButtonC.setTextColor(Color.BLACK);
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);

                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override

                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    // Same 30-question limit: on question 30 the else branch opens
                                    // the result screen instead of reading questions.get(30).
                                    if (questionNumber < 30) {
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        intent.putExtra("mangcauhoi", questions);
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000);

                } else {

                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    answerSound.start();
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);

                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    if (questionNumber < 30) {
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        intent.putExtra("mangcauhoi", questions);
                                        intent.putExtra("diemso", score);
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        intent.putExtra("diemso", score);
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                }


            }

        });

        // Button D judges answers.get(3), the last of the four answers every question must have.
        answerButtonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (answers.get(3).getCorrect().equals("1")) {
                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    answerSound.start();
                    answerButtonD.setTextColor(Color.BLACK);
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);

                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override

                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    if (questionNumber < 30) {
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        intent.putExtra("mangcauhoi", questions);
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000);

                } else {

                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    answerSound.start();
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);

                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    if (questionNumber < 30) {
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        intent.putExtra("mangcauhoi", questions);
                                        intent.putExtra("diemso", score);
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        intent.putExtra("diemso", score);
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                }


            }

        });

        // Button E reads answers.get(4); it is reachable only when a fifth answer exists, because
        // the button is hidden otherwise.
        answerButtonE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (answers.get(4).getCorrect().equals("1")) {
                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    answerSound.start();
                    answerButtonE.setTextColor(Color.BLACK);
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);

                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override

                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    if (questionNumber < 30) {
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        intent.putExtra("mangcauhoi", questions);
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000);

                } else {

                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    answerSound.start();
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);

                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    if (questionNumber < 30) {
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        intent.putExtra("mangcauhoi", questions);
                                        intent.putExtra("diemso", score);
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        intent.putExtra("diemso", score);
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                }


            }

        });

        // Button F reads answers.get(5) and is shown only for questions with six answers.
        answerButtonF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (answers.get(5).getCorrect().equals("1")) {
                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    answerSound.start();
                    answerButtonF.setTextColor(Color.BLACK);
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);


                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override

                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    if (questionNumber < 30) {
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        intent.putExtra("mangcauhoi", questions);
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        intent.putExtra("diemso", score + Integer.parseInt(question.getScore()));
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000);

                } else {

                    answerSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    answerSound.start();
                    answerButtonA.setClickable(false);
                    answerButtonB.setClickable(false);
                    answerButtonC.setClickable(false);
                    answerButtonD.setClickable(false);
                    answerButtonE.setClickable(false);
                    answerButtonF.setClickable(false);


                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
                                @Override
                                public void onClosed() {
                                    Intent intent;
                                    if (questionNumber < 30) {
                                        if (questions.get(questionNumber).getType().equals("1")) {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
                                        } else {
                                            intent = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
                                        }
                                        intent.putExtra("mangcauhoi", questions);
                                        // A wrong answer on F also keeps the score as received.
                                        intent.putExtra("diemso", score);
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        intent.putExtra("checkvolume", isSoundOn);
                                    } else {
                                        intent = new Intent(getApplicationContext(), KetQuaFenteRa.class);
                                        intent.putExtra("diemso", score);
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                }


            }

        });

        // Sharing goes through the permission check first, since the screenshot is saved to
        // external storage before it is sent.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWithPermission();
            }
        });

        // Back just finishes this screen without passing score or progress on; onStop then stops
        // the music.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The video button only shows a toast and starts nothing.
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
        // Only the request made by shareWithPermission, code 112, is handled; other codes are
        // ignored.
        if (requestCode == 112) {
            // The grant array can be empty when the request is interrupted, so its length is
            // checked before reading the first result; on denial nothing is shared.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onResume();
                shareScreenshot();
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released the player, so coming back with sound on starts a new one.
        if (isSoundOn) {
            playMusic(R.raw.bg);
        }
    }

    @Override
    protected void onStop() {
        // backgroundMusic is created only while sound is on, so this guard also avoids touching a
        // player that was never created. If sound was switched off, the player is already released.
        if (isSoundOn) {
            backgroundMusic.stop();
            backgroundMusic.release();
        }
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // The answer sound is created at most once per screen, since every button locks on the
        // first answer.
        if (answerSound != null) {
            // Releasing frees the native resources of the last answer sound; the background player
            // is handled in onStop instead.
            answerSound.release();
        }
        super.onDestroy();
    }


}
