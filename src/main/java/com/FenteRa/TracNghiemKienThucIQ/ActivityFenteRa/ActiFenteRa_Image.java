/*
 * Shows one quiz question drawn as a picture, with its answer pictures in shuffled order, and
 * after a tap moves on to the next question screen or to the result screen. On question 1 the
 * question list is loaded at random from the database. On later questions it arrives in the
 * intent, along with the running score, the 1-based question number and the sound flag, so each
 * instance of this screen handles a single question. A tap on any answer locks all answers and
 * plays a right or wrong sound. One second later it asks AdManager for an interstitial, and only
 * when that closes does it start the next screen and finish this one. The sound flag decides
 * whether the looping background player exists, and the share button captures the screen to a JPEG
 * and sends it once storage permission is held.
 */
package com.FenteRa.TracNghiemKienThucIQ.ActivityFenteRa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.FenteRa.TracNghiemKienThucIQ.database.IqDatabaseHelper;
import com.FenteRa.TracNghiemKienThucIQ.data.Answer;
import com.FenteRa.TracNghiemKienThucIQ.data.AdManager;
import com.FenteRa.TracNghiemKienThucIQ.data.Question2;
import com.squareup.picasso.Picasso;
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
 * Intent extras read and written here: cauhoithu is the 1-based question number, diemso the score
 * before this question, mangcauhoi the serialized question list and checkvolume the sound flag.
 * Any screen that starts this one has to put them under the same keys for the values to carry
 * over.
 */
public class ActiFenteRa_Image extends AppCompatActivity {

	/**
	 * The six answer views are tied to answerList indices 0 to 5 after the shuffle, in the order A
	 * to F. E and F are hidden when the list has fewer than five or six entries.
	 */
	ImageView questionImage, answerImageA, answerImageB, answerImageC, answerImageD, answerImageE, answerImageF;
	TextView questionText;
	Button facebookButton, videoButton, volumeButton, backButton;
	/**
	 * Holds the last screenshot file written by saveBitmap. It persists between calls, so an
	 * unmounted storage state returns whatever an earlier share produced.
	 */
	File imageFile;
	/**
	 * True while the background player exists and is playing. onStop and the volume toggle use it
	 * to decide whether there is a player to stop and release.
	 */
	boolean soundEnabled;
	/**
	 * The score carried in from the previous screen. It is not changed here; the question's own
	 * score is added only into the value handed to the next screen.
	 */
	int score;
	/**
	 * Loaded once in onCreate and shared by all six answer views, so only the tapped view runs it.
	 */
	Animation clickAnimation;
	/**
	 * resultSound holds the right or wrong sound for the chosen answer. backgroundMusic is
	 * replaced by a new player on every playMusic call.
	 */
	MediaPlayer resultSound, backgroundMusic;
	/**
	 * Index i holds question i + 1. The whole list is passed to each following screen, so the same
	 * order is kept for the entire run.
	 */
	ArrayList<Question2> questionList = new ArrayList<>();
	ArrayList<Answer> answerList = new ArrayList<>();

	/**
	 * Writes the bitmap as a JPEG at quality 100 and returns the file. If storage is not mounted,
	 * nothing is written and the imageFile field is returned as it stands, which is null if no
	 * earlier call set it. If writing fails, null is returned, so nothing is shared.
	 */
	public File saveBitmap(Bitmap bitmap) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The folder sits at the root of external storage. If mkdirs fails, opening the stream
			// below throws, and the catch turns that into a null result.
			File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ActiFenteRa_Image");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// The file name is fixed, so each share overwrites the previous screenshot instead of
			// adding a new file.
			imageFile = new File(folder.getPath() + "/tracnghiem.jpg");
			// Try-with-resources closes the stream even when compress or flush throws.
			try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.flush();
			} catch (IOException e) {
				imageFile = null;
			}
		}
		return imageFile;
	}

	// phát nhạc nền
	public void playMusic(int beat) {
		// A new player is created on every call and the field is overwritten. Callers therefore
		// stop and release the old player first, as the volume toggle and onStop do before the
		// next call can come from the toggle or onRestart.
		backgroundMusic = MediaPlayer.create(ActiFenteRa_Image.this, beat);
		// Looping keeps the music running until stop is called. The volume of 0.5 on both channels
		// plays it at half level.
		backgroundMusic.setLooping(true);
		backgroundMusic.setVolume(0.5f, 0.5f);
		backgroundMusic.start();
	}

	// chụp màn hình
	public Bitmap captureScreen() {
		// Works on the window's root view, so the captured image covers the whole screen,
		// including the ad banner.
		View v = getWindow().getDecorView().getRootView();
		// Turning the drawing cache off and on again drops any bitmap cached earlier, so
		// getDrawingCache renders the screen as it looks now.
		v.setDrawingCacheEnabled(false);
		v.setDrawingCacheEnabled(true);
		return v.getDrawingCache();
	}

	public void shareImage() {
		Intent i;
		// Any exception in the share path is swallowed, so the tap then shows nothing. That
		// includes a null file from saveBitmap, which makes the Uri call below throw, and the case
		// where no app accepts ACTION_SEND.
		try {
			File file = saveBitmap(captureScreen());
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(ActiFenteRa_Image.this, getPackageName() + ".fileprovider", file);
			} else {
				uri = Uri.fromFile(file);
			}
			i = new Intent(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_SUBJECT, "Trắc Nghiệm !");
			i.putExtra(Intent.EXTRA_TITLE, "Trắc Nghiệm !");
			i.putExtra(Intent.EXTRA_STREAM, uri);
			i.setType("image/*");
			startActivity(i);
		} catch (Exception ignored) {
		}
	}

	public void checkStoragePermission() {
		// WRITE_EXTERNAL_STORAGE is needed because saveBitmap writes to the external storage root.
		boolean checkStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if (checkStorage) {
			shareImage();
			return;
		}
		// When the permission is missing, the share does not happen here. It happens in
		// onRequestPermissionsResult, which matches this request by the code 112.
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 112);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults can be empty when the request is interrupted, so the length is checked
		// first. Only the first entry is read, because exactly one permission was requested.
		if (requestCode == 112 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			onResume();
			shareImage();
		}
	}

	@Override
	@SuppressLint("SetTextI18n")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout has to provide every view id looked up below. A missing id gives null and a
		// crash at the first use.
		setContentView(R.layout.activity_acti_kiem_tra_iq__image);
		
		// Ads are set up only when the list has at least two entries: index 0 is passed to
		// initialize and index 1 is the ad unit id.
		if (SplashActivity.adItems.size() > 1) {
			// The ad container is made visible only in onAdLoaded, so it is shown only once a
			// banner has actually loaded.
			final LinearLayout adLayout = findViewById(R.id.layoutquangcaomain);
			MobileAds.initialize(getApplicationContext(), SplashActivity.adItems.get(0).getAdId());
			final AdView adView = new AdView(this);
			adView.setAdUnitId(SplashActivity.adItems.get(1).getAdId());
			adView.setAdSize(AdSize.BANNER);
			adLayout.addView(adView);
			final AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adLayout.setVisibility(View.VISIBLE);
				}
			});
		}

		// khởi tạo
		volumeButton = findViewById(R.id.button_volume);
		backButton = findViewById(R.id.button_back);
		videoButton = findViewById(R.id.button_xemvideo);
		facebookButton = findViewById(R.id.button_hoifacebook);
		answerImageA = findViewById(R.id.bt_traloi_a);
		answerImageB = findViewById(R.id.bt_traloi_b);
		answerImageC = findViewById(R.id.bt_traloi_c);
		answerImageD = findViewById(R.id.bt_traloi_d);
		answerImageE = findViewById(R.id.bt_traloi_e);
		answerImageF = findViewById(R.id.bt_traloi_f);
		questionText = findViewById(R.id.tv_cauhoi);
		questionImage = findViewById(R.id.tv_noidungcauhoi);

		Intent catchitem = getIntent();
		// Lấy dữ liệu từ bên truoc
		int question_number = catchitem.getIntExtra("cauhoithu", 1);
		score = catchitem.getIntExtra("diemso", 0);
		
		// Question 1 loads a new random list. Later questions reuse the list they were given, and
		// the current question is taken at index question_number - 1. For example, question 3
		// reads index 2. The list must be non-null and long enough for that index, or the lookup
		// throws.
		if (question_number == 1) {
			questionList.clear();
			questionList = IqDatabaseHelper.getInstance(getApplicationContext()).getRandomQuestions();
		} else {
			// lấy mảng câu hỏi từ màn hình trước
			questionList = (ArrayList<Question2>) catchitem.getSerializableExtra("mangcauhoi");
		}
		// câu hỏi hiện tại
		Question2 question = questionList.get(question_number - 1);
		// lấy answer in db qid
		answerList = IqDatabaseHelper.getInstance(getApplicationContext()).getItemsByQid(question.getId());
		// lấy trang thái âm thanh
		soundEnabled = catchitem.getBooleanExtra("checkvolume", true);

		// The label shows the 1-based question number, for example "Câu: 3" on the third screen.
		questionText.setText("Câu: " + question_number);
		// hiển thị ảnh câu hỏi
		Picasso.with(getApplicationContext()).load("file:///android_asset/FenteRa/" + question.getImagePath()).into(questionImage);
		// hiệu ứng cho câu hỏi
		Animation zoomout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomout);
		// The zoom animation plays once on the question image, while clickAnimation is kept for
		// answer taps.
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zomoutdiemso);
		questionImage.startAnimation(zoomout);

		// Shuffling moves the correct answer to a random slot. The listeners read the same indices
		// that feed the views, so each picture stays matched to its correctness flag. At least
		// four answers are required, since index 3 is read without a size check.
		Collections.shuffle(answerList);
		// hiển thị ảnh câu trả lời
		Picasso.with(getApplicationContext()).load("file:///android_asset/FenteRa/" + answerList.get(0).getImagePath()).into(answerImageA);
		Picasso.with(getApplicationContext()).load("file:///android_asset/FenteRa/" + answerList.get(1).getImagePath()).into(answerImageB);
		Picasso.with(getApplicationContext()).load("file:///android_asset/FenteRa/" + answerList.get(2).getImagePath()).into(answerImageC);
		Picasso.with(getApplicationContext()).load("file:///android_asset/FenteRa/" + answerList.get(3).getImagePath()).into(answerImageD);

		// With five answers E shows and F is hidden; with four, both are hidden. A hidden view
		// gets no taps, so the E and F listeners never read index 4 or 5 on a shorter list.
		if (answerList.size() >= 5) {
			Picasso.with(getApplicationContext())
					.load("file:///android_asset/FenteRa/" + answerList.get(4).getImagePath()).into(answerImageE);
		} else {
			answerImageE.setVisibility(View.GONE);
		}
		if (answerList.size() >= 6) {
			Picasso.with(getApplicationContext())
					.load("file:///android_asset/FenteRa/" + answerList.get(5).getImagePath()).into(answerImageF);
		} else {
			answerImageF.setVisibility(View.GONE);
		}

		// cho phép chọn các đáp án
		answerImageA.setClickable(true);
		// All six start clickable. Each answer tap turns all of them off, so only the first tap
		// counts and only one transition is scheduled.
		answerImageB.setClickable(true);
		answerImageC.setClickable(true);
		answerImageD.setClickable(true);
		answerImageE.setClickable(true);
		answerImageF.setClickable(true);

		// playmusic
		if (soundEnabled) {
			// The music starts only when the incoming flag is on, and the volume icon is set to
			// match the flag in either case.
			playMusic(R.raw.bg);
			volumeButton.setBackgroundResource(R.drawable.bt_soundon);
		} else {
			volumeButton.setBackgroundResource(R.drawable.bt_soundoff);
		}

		// âm thanh cho cái button
		volumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning sound off stops and releases the current player. Turning it on creates a
				// new one through playMusic.
				if (soundEnabled) {
					soundEnabled = false;
					backgroundMusic.stop();
					backgroundMusic.release();
					volumeButton.setBackgroundResource(R.drawable.bt_soundoff);
				} else {
					soundEnabled = true;
					volumeButton.setBackgroundResource(R.drawable.bt_soundon);
					playMusic(R.raw.bg);
				}
			}
		});

		// câu trả lời A
		answerImageA.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("SetTextI18n")
			public void onClick(View v) {
				// getCorrect is compared as the string "1". Any other value, including a different
				// spelling of true, counts as wrong.
				answerImageA.startAnimation(clickAnimation);
				if (answerList.get(0).getCorrect().equals("1")) {
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
					resultSound.start();
					// Every answer view is locked before the delay. Otherwise a second tap during
					// the one-second wait could schedule a second transition.
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					// The Handler is made on the main thread, so the runnable runs there after
					// 1000 ms. That leaves time for the sound and animation before the ad.
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							// The next screen is started only inside onClosed, so the move waits
							// until AdManager calls the listener.
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;

									// kiểm tra số câu để chuyển qua màn hình tiếp theo
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										// The question's score is parsed from its string and
										// added. For example, a score of 12 and a question score
										// of "3" passes 15. A non-numeric score throws
										// NumberFormatException at this point.
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
									}
									startActivity(next);
									// finish runs after the next screen starts, so this answered
									// question is not left in the back stack.
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				} else {
					// The wrong-answer path is the same flow as the correct one, but the incoming
					// score is passed on unchanged.
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
					resultSound.start();
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;

									// kiểm tra số câu để chuyển qua màn hình tiếp theo
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										// No points are added, so a wrong answer keeps the score
										// the player came in with.
										next.putExtra("diemso", score);
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score);
									}
									startActivity(next);
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				}
			}
		});

		// câu trả lời B
		answerImageB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answerImageB.startAnimation(clickAnimation);
				// Same flow as answer A, reading index 1 of the shuffled list.
				if (answerList.get(1).getCorrect().equals("1")) {
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
					resultSound.start();
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
									}
									startActivity(next);
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				} else {
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
					resultSound.start();
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										next.putExtra("diemso", score);
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score);
									}
									startActivity(next);
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				}
			}
		});

		// câu trả lời C
		answerImageC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answerImageC.startAnimation(clickAnimation);
				// Same flow as answer A, reading index 2.
				if (answerList.get(2).getCorrect().equals("1")) {
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
					resultSound.start();
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
									}
									startActivity(next);
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				} else {
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
					resultSound.start();
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										next.putExtra("diemso", score);
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score);
									}
									startActivity(next);
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				}
			}
		});

		// câu trả lời D
		answerImageD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answerImageD.startAnimation(clickAnimation);
				// Same flow as answer A, reading index 3. This is the last slot that is always
				// shown.
				if (answerList.get(3).getCorrect().equals("1")) {
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
					resultSound.start();
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
									}
									startActivity(next);
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				} else {
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
					resultSound.start();
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										next.putExtra("diemso", score);
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score);
									}
									startActivity(next);
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				}
			}
		});

		// câu trả lời E
		answerImageE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads index 4, which exists only when E is visible. Here the click animation
				// runs only in the correct branch, after the sound starts.
				if (answerList.get(4).getCorrect().equals("1")) {
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
					resultSound.start();
					answerImageE.startAnimation(clickAnimation);
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
									}
									startActivity(next);
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				} else {
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
					resultSound.start();
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										next.putExtra("diemso", score);
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score);
									}
									startActivity(next);
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				}
			}
		});

		// câu trả lời F
		answerImageF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads index 5, which exists only when F is visible. As with E, only the correct
				// branch runs the click animation.
				if (answerList.get(5).getCorrect().equals("1")) {
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.dung);
					resultSound.start();
					answerImageF.startAnimation(clickAnimation);
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score + Integer.parseInt(question.getScore()));
									}
									startActivity(next);
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				} else {
					resultSound = MediaPlayer.create(getApplicationContext(), R.raw.sai);
					resultSound.start();
					answerImageA.setClickable(false);
					answerImageB.setClickable(false);
					answerImageC.setClickable(false);
					answerImageD.setClickable(false);
					answerImageE.setClickable(false);
					answerImageF.setClickable(false);
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance().showInterstitial(new AdManager.OnAdClosedListener() {
								@Override
								public void onClosed() {
									Intent next;
									if (question_number < 30) {
										if (questionList.get(question_number).getType().equals("1")) {
											next = new Intent(getApplicationContext(), ActiFenteRa_Image.class);
										} else {
											next = new Intent(getApplicationContext(), ActiFenteRa_Text.class);
										}
										next.putExtra("mangcauhoi", questionList);
										next.putExtra("diemso", score);
										next.putExtra("cauhoithu", question_number + 1);
										next.putExtra("checkvolume", soundEnabled);
									} else {
										next = new Intent(getApplicationContext(), KetQuaFenteRa.class);
										next.putExtra("diemso", score);
									}
									startActivity(next);
									finish();
								}
							});
						}
					};
					handler.postDelayed(runnable, 1000);
				}
			}
		});

		// nút share facebook .
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share goes through the permission check, so it either runs at once or runs
				// after the user grants storage access.
				checkStoragePermission();
			}
		});

		// nút backButton
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes without starting another screen, so neither the score nor the question
				// number is passed anywhere.
				finish();
			}
		});

		// nút xem video
		videoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only shows a short toast; no video is played.
				Toast.makeText(getApplicationContext(), "Tính Năng Đang Phát Triển", Toast.LENGTH_SHORT).show();
			}
		});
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
		// Stops and releases the player only while sound is on. A player exists only after
		// playMusic ran, and turning sound off has already released it.
		if (soundEnabled) {
			// After release the field still refers to the released player. onRestart replaces it
			// through playMusic before any further use.
			backgroundMusic.stop();
			backgroundMusic.release();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The answer sound is created at most once per screen, since every slot locks on the first
		// answer.
		if (resultSound != null) {
			// release frees the native resources of the answer sound. The field is only set once
			// an answer is tapped, hence the null check.
			resultSound.release();
		}
		super.onDestroy();
	}
}
