/*
 * Plays one video from a list passed in the launching intent, with a playlist below it, custom
 * controls that fade out, and separate portrait and landscape layouts. onCreate reads the start
 * index and list, builds the views and calls PlayVideo. The VideoView then calls onPrepared, which
 * starts playback, posts the seek-bar updater and sizes the seek bar to the duration in
 * milliseconds. Playlist taps go through init_xemvideo, gated by the TaiKhoan free-view counter
 * and login and service flags. avideo (the current item), totalTime, isPORTRAIT and the visibility
 * of rLayout are shared across the callbacks.
 */
package com.ralrerio.msport;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralrerio.adapter.VideoAdapter;
import com.ralrerio.http.Download;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.object.Video;
import com.ralrerio.utils.ChiaSe;
import com.ralrerio.utils.DialogThongBao;
import com.ralrerio.utils.GuiTang;

import java.util.ArrayList;

public class VideoChiTiet extends BaseActivity implements OnClickListener,
		OnCompletionListener, AnimationListener, OnSeekBarChangeListener,
		OnPreparedListener {
	VideoAdapter adaptervideo;
	ArrayList<Video> arrVideo = new ArrayList<Video>();
	RelativeLayout llvideo1a, llaudio2a, rrvideoview;
	Button btnback;
	VideoView videoView;
	ImageButton btn_play, fullscreen, btntang, btntai, btnchiase;
	RelativeLayout thanhduoi;
	/**
	 * Index of the first video to play. With no "po" extra it stays 0, and arrVideo.get(po) in
	 * onCreate throws IndexOutOfBoundsException if the list is empty.
	 */
	int po;
	LinearLayout rLayout;
	SeekBar seekBar;
	TextView tenvideo, tenclipct, time, currtime;
	private final Handler handler = new Handler();
	private Animation hideMediaController;
	ProgressBar progressBar, taProgressBar;
	ListView lvvideo;
	Video avideo;
	/**
	 * Records the last orientation handled in onConfigurationChanged; the fullscreen button reads
	 * it to request the opposite one.
	 */
	private boolean isPORTRAIT = true;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clipchitiet);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			if (bd.containsKey("po")) {
				po = bd.getInt("po");
			}
			if (bd.containsKey("listvideo")) {
				// Replaces the initial empty list only when the extra is present.
				arrVideo = bd.getParcelableArrayList("listvideo");
			}
		}
		lvvideo = (ListView) findViewById(R.id.lvDSVideo);
		// thực hiện cho control biến mất sau 5s
		hideMediaController = AnimationUtils.loadAnimation(this, R.anim.alpha2);
		// onAnimationStart sets rLayout to GONE, so the controls vanish as soon as this fade
		// animation begins.
		hideMediaController.setAnimationListener(this);

		// Khai báo các control
		rLayout = (LinearLayout) findViewById(R.id.layout);
		rLayout.setOnClickListener(this);
		rLayout.setVisibility(View.VISIBLE);
		// Schedules the fade five seconds from now, so freshly shown controls stay visible for
		// that long.
		hideMediaController(); // ẩn phần điều khiển đi
		llaudio2a = (RelativeLayout) findViewById(R.id.llaudio2a);
		llaudio2a.setOnClickListener(this);
		llaudio2a.setClickable(true);
		btnback = (Button) findViewById(R.id.btnBackvideo);
		btnback.setOnClickListener(this);// tắt video quay về trang chính
		btn_play = (ImageButton) findViewById(R.id.bt_play_video);
		btn_play.setOnClickListener(this);// khi click play hoặc pause video
		// Stays hidden until onPrepared, because play and pause need a prepared player.
		btn_play.setVisibility(View.INVISIBLE);

		btntang = (ImageButton) findViewById(R.id.btTangvideo);
		btntang.setOnClickListener(this);
		btntai = (ImageButton) findViewById(R.id.btTaivideo);
		btntai.setOnClickListener(this);
		btnchiase = (ImageButton) findViewById(R.id.btChiaSevideo);
		btnchiase.setOnClickListener(this);
		tenvideo = (TextView) findViewById(R.id.tvvideo);
		tenvideo.setTypeface(Var.font1);
		fullscreen = (ImageButton) findViewById(R.id.full_play_video);
		fullscreen.setOnClickListener(this);
		tenclipct = (TextView) findViewById(R.id.tv_tenvideo_view);
		tenclipct.setVisibility(View.GONE);
		time = (TextView) findViewById(R.id.textview_timevideo);
		time.setTypeface(Var.font1);
		currtime = (TextView) findViewById(R.id.textview_cur_timevideo);
		currtime.setTypeface(Var.font1);
		seekBar = (SeekBar) findViewById(R.id.seekbarVideo);
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		seekBar.setOnSeekBarChangeListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress_video);
		taProgressBar = (ProgressBar) findViewById(R.id.progress_taivideo);
		taProgressBar.setVisibility(View.INVISIBLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		videoView = (VideoView) findViewById(R.id.videoview);
		rrvideoview = (RelativeLayout) findViewById(R.id.rrvideoview);
		videoView.setOnClickListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setClickable(true);
		videoView.setOnPreparedListener(this);

		thanhduoi = (RelativeLayout) findViewById(R.id.thanhduoi);
		llvideo1a = (RelativeLayout) findViewById(R.id.llvideo1a);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// set Orientation = Portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		isPORTRAIT = true;
		// set Layout Params
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				displaymetrics.widthPixels, (displaymetrics.widthPixels * 2) / 3);
		// The params just built give the video box the full screen width and two thirds of it as
		// height: a 1080-pixel-wide screen yields 1080 × 720.
		lp.setMargins(0, 0, 0, 0);
		tenclipct.setVisibility(View.GONE);
		rrvideoview.setLayoutParams(lp);
		lvvideo.setVisibility(View.VISIBLE);
		llvideo1a.setVisibility(View.VISIBLE);
		thanhduoi.setVisibility(View.VISIBLE);
		// thời gian mà video sẽ xác định quay ngang dọc sau 5s
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Releases the portrait lock set above, so device rotation can change orientation
				// again after five seconds.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}, 5000);

		adaptervideo = new VideoAdapter(this, R.layout.row_itemvideo, arrVideo,
				1);
		lvvideo.setAdapter(adaptervideo);
		avideo = arrVideo.get(po);
		tenvideo.setText(avideo.getName());
		tenclipct.setText(avideo.getName());
		lvvideo.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// While free views remain, each tap plays the item, consumes one view and persists
				// the counter. At zero, only a logged-in user with the service flag can play;
				// otherwise a dialog is shown. The first video started in onCreate does not
				// consume a view.
				if (TaiKhoan.xemvideo > 0) {
					init_xemvideo(position);
					TaiKhoan.xemvideo--;
					Var.store.SaveData();

				} else {
					if (TaiKhoan.isdangnhap) {
						if (TaiKhoan.isdichvu) {
							init_xemvideo(position);
						} else {
							DialogThongBao.DichVuMessage(VideoChiTiet.this);
						}
					} else {
						DialogThongBao.ThongBaoDangNhap(VideoChiTiet.this);
					}
				}

			}
		});
		PlayVideo(avideo.getLink());
	}

	/**
	 * Switches playback to the list item at position and resets the labels, seek bar and spinner.
	 * Playback resumes through PlayVideo and onPrepared.
	 */
	private void init_xemvideo(int position) {
		avideo = arrVideo.get(position);
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
			// Removing the updater stops it from writing the old video's position over the reset
			// seek bar.
			handler.removeCallbacks(primarySeekBarProgressUpdater);
		}
		tenvideo.setText(avideo.getName());
		tenclipct.setText(avideo.getName());
		time.setText("00:00");
		currtime.setText("00:00");
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		// Placeholder maximum; onPrepared replaces it with the new duration in milliseconds.
		seekBar.setMax(100);
		rLayout.setVisibility(View.VISIBLE);
		hideMediaController();
		progressBar.setVisibility(View.VISIBLE);
		btn_play.setVisibility(View.INVISIBLE);
		PlayVideo(avideo.getLink());
	}

	/**
	 * Sleeps five seconds on a new thread, then starts the fade on the UI thread, because views
	 * may only be touched there. Each call spawns its own thread, so several calls in a row each
	 * trigger the animation after their own delay.
	 */
	private void hideMediaController() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					runOnUiThread(new Runnable() {
						public void run() {
							rLayout.startAnimation(hideMediaController);
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Only loads the URI; playback starts later in onPrepared. The null branch rebuilds the view
	 * reference and its listeners after the back button has cleared it. Any exception from parsing
	 * or setting the URI is swallowed.
	 */
	public void PlayVideo(String url) {
		if (videoView == null) {
			videoView = (VideoView) findViewById(R.id.videoview);
			videoView.setOnClickListener(this);
			videoView.setOnCompletionListener(this);
			videoView.setOnPreparedListener(this);
			videoView.setClickable(true);
		}
		try {
			videoView.setVideoURI(Uri.parse(url));
			videoView.requestFocus();
		} catch (Exception e) {
		}
	}

	/**
	 * Rewinds to the start and pauses, leaving the video ready to replay with the play icon shown.
	 * The updater is not removed here, so it keeps reading position 0 every 500 ms.
	 */
	public void onCompletion(MediaPlayer mp) {
		if (videoView != null) {
			videoView.seekTo(0);
			videoView.pause();
			currtime.setText("00:00");
		}
		btn_play.setImageResource(R.drawable.btn_play);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.full_play_video: {
			// button FullScreen
			if (isPORTRAIT) {
				// Forcing the opposite orientation triggers the layout switch; after six seconds
				// the sensor takes over again.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}, 6000);
		}
			break;
		case R.id.btnBackvideo: {
			// Stops playback and the updater before finishing, so no update runs against a stopped
			// player. Clearing videoView makes any later PlayVideo call look the view up again.
			if (videoView != null) {
				videoView.stopPlayback();
				handler.removeCallbacks(primarySeekBarProgressUpdater);
				videoView = null;
			}
			finish();
		}
			break;
		case R.id.llaudio2a: {

			// Tapping the video area only reveals hidden controls and restarts the five-second
			// hide; it never hides them.
			if (rLayout.getVisibility() == View.GONE) {
				rLayout.setVisibility(View.VISIBLE);
				hideMediaController();
			}
		}
			break;
		case R.id.bt_play_video: {
			// Toggles play and pause and swaps the icon to match. Either way, hidden controls are
			// shown again.
			if (videoView.isPlaying()) {
				videoView.pause();
				btn_play.setImageResource(R.drawable.btn_play);
				if (rLayout.getVisibility() == View.GONE) {
					rLayout.setVisibility(View.VISIBLE);
					hideMediaController();
				}
			} else {
				videoView.start();
				btn_play.setImageResource(R.drawable.btn_pause);
				if (rLayout.getVisibility() == View.GONE) {
					rLayout.setVisibility(View.VISIBLE);
					hideMediaController();
				}
			}
		}
			break;
		case R.id.btTaivideo: {
			// video này muốn tải
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					Download.DownloadFromUrl(VideoChiTiet.this, avideo.getLink());
				} else {
					DialogThongBao.DichVuMessage(VideoChiTiet.this);
				}
			} else {
				DialogThongBao.ThongBaoDangNhap(VideoChiTiet.this);
			}

		}
			break;
		case R.id.btTangvideo: {
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					GuiTang tang = new GuiTang(VideoChiTiet.this);
					// Passes the clip id as a string, the content type "CLIP" and the clip's gift
					// price.
					tang.showgGuiTangDialog(String.valueOf(avideo.getId()),
							"CLIP", avideo.getGiaTang());
				} else {
					DialogThongBao.DichVuMessage(VideoChiTiet.this);
				}
			} else {
				DialogThongBao.ThongBaoDangNhap(VideoChiTiet.this);
			}
		}
			break;
		case R.id.btChiaSevideo: {
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					ChiaSe chiase = new ChiaSe(VideoChiTiet.this);
					chiase.showChiaSeDialog("CLIP",
							String.valueOf(avideo.getId()));
				} else {
					DialogThongBao.DichVuMessage(VideoChiTiet.this);
				}
			} else {
				DialogThongBao.ThongBaoDangNhap(VideoChiTiet.this);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Only the start of the fade matters here; onAnimationEnd does nothing.
		rLayout.setVisibility(View.GONE);
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromUser) {
		// Only user drags update the label, because the updater already writes it during playback.
		// Progress is in milliseconds once onPrepared has set the maximum: 125000 becomes "02:05".
		if (fromUser) {
			String durationString = String.format("%02d", progress / 60000)
					+ ":"
					+ String.format("%02d", progress % 60000 / 1000);
			currtime.setText(durationString);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The seek is applied only while playing. A drag while paused moves the thumb, but the
		// updater resets it to the real position within 500 ms.
		if (videoView.isPlaying()) {
			videoView.seekTo(seekBar.getProgress());
		}
	}

	/**
	 * Duration of the current video in milliseconds, set in onPrepared; the updater uses it to
	 * scale the buffered percentage.
	 */
	private int totalTime;
	/**
	 * Reschedules itself every 500 ms until removed from the handler. Every stop of playback must
	 * remove it first, and onDestroy removes it.
	 */
	private Runnable primarySeekBarProgressUpdater = new Runnable() {
		@Override
		public void run() {
			int position = videoView.getCurrentPosition();
			String durationString = String.format("%02d", position / 60000)
					+ ":"
					+ String.format("%02d", position % 60000 / 1000);
			currtime.setText(durationString);
			int percent = videoView.getBufferPercentage();
			// Buffered progress in milliseconds: a 200000 ms video buffered at 40% gives 80000.
			seekBar.setSecondaryProgress(totalTime * percent / 100);
			seekBar.setProgress(position);
			handler.postDelayed(primarySeekBarProgressUpdater, 500);
		}// end run method.
	};

	@Override
	protected void onDestroy() {
		// Removing the self-reposting updater stops it from running against views of a destroyed
		// activity.
		handler.removeCallbacks(primarySeekBarProgressUpdater);
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		progressBar.setVisibility(View.INVISIBLE);
		btn_play.setVisibility(View.VISIBLE);
		btn_play.setImageResource(R.drawable.btn_pause);
		if (rLayout.getVisibility() == View.GONE) {
			rLayout.setVisibility(View.VISIBLE);
			hideMediaController();
		}
		// start() is needed only once; the VideoView keeps playing on its own until completion or
		// pause.
		videoView.start(); // video không cần đến vòng lặp, cứ gọi 1 lần là ok
		// This post runs only after onPrepared returns on the main thread, so the seek bar maximum
		// set below is already in place for the first update.
		handler.post(primarySeekBarProgressUpdater);
		totalTime = mp.getDuration();
		seekBar.setMax(totalTime);
		// Same mm:ss formatting as the updater, e.g. 95000 ms gives "01:35".
		String durationString = String.format("%02d", totalTime / 60000) + ":"
				+ String.format("%02d", totalTime % 60000 / 1000);
		time.setText(durationString);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Kiểm tra hướng của màn hình
		super.onConfigurationChanged(newConfig);
		// Landscape switches to fullscreen. The video box fills the whole display, and the list,
		// header and bottom bar are hidden. The overlay title is shown instead and the button icon
		// switches to "exit fullscreen".
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// set Fullscreen
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			isPORTRAIT = false;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// set layout lansscape
			android.widget.RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rrvideoview
					.getLayoutParams();
			lp.width = dm.widthPixels;
			lp.height = dm.heightPixels;
			lp.setMargins(0, 0, 0, 0);
			rrvideoview.setLayoutParams(lp);
			llvideo1a.setVisibility(View.GONE);
			lvvideo.setVisibility(View.GONE);
			tenclipct.setVisibility(View.VISIBLE);
			thanhduoi.setVisibility(View.GONE);
			fullscreen.setImageResource(R.drawable.icon_nofullscreen);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait restores the non-fullscreen window, the two-thirds-height video box from
			// onCreate and the list, header and bottom bar.
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			isPORTRAIT = true;
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					displaymetrics.widthPixels,
					(displaymetrics.widthPixels * 2) / 3);
			lp.setMargins(0, 0, 0, 0);
			rrvideoview.setLayoutParams(lp);
			llvideo1a.setVisibility(View.VISIBLE);
			lvvideo.setVisibility(View.VISIBLE);
			tenclipct.setVisibility(View.GONE);
			thanhduoi.setVisibility(View.VISIBLE);
			fullscreen.setImageResource(R.drawable.icon_fullscreen);
		}
	}
}
