/*
 * Shows one video fetched by the "id" intent extra, streaming it in a VideoView with a fading
 * control bar, a seek bar and download, gift and share buttons. onCreate wires the views and calls
 * GetVideo, which sends a JSON request through ConnectNetwork. The reply comes back in
 * onResultData, which passes it to ParserVideoPush; that builds avideo and hands its link to
 * PlayVideo. When the player is prepared, onPrepared starts playback, sets the seek bar maximum to
 * the duration in milliseconds and starts a runnable that refreshes the position every 500 ms. The
 * controls in rLayout fade five seconds after each reveal, and taps on llaudio2a bring them back
 * while they are GONE.
 */
package com.ralrerio.msport;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ralrerio.http.Download;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.network.obNetwork.Typer;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.object.Video;
import com.ralrerio.utils.ChiaSe;
import com.ralrerio.utils.DialogThongBao;
import com.ralrerio.utils.GuiTang;

import org.json.JSONObject;

public class VideoChiTietPush extends BaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, Animation.AnimationListener,
SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, INetworkCallback{
	/**
	 * Loaded in onCreate with this activity as listener, so starting it runs onAnimationStart,
	 * which is what sets the controls GONE.
	 */
	private Animation hideMediaController;

	RelativeLayout rrvideoview,thanhduoi,llvideo1a,llaudio2a;
	Button btnback;
	ImageButton  btn_play, btntang, btntai, btnchiase;
	VideoView videoView;
	ProgressBar progressBar;
	LinearLayout rLayout;
	private final Handler handler = new Handler();
	TextView time,currtime,tenclipct;
	SeekBar seekBar;
	/**
	 * Duration in milliseconds, set in onPrepared. It is used as the seek bar maximum and to scale
	 * the buffer percentage.
	 */
	private int totalTime;
	Video avideo;
	/**
	 * Stays "" when the extra is missing, and is still sent in the request in that case.
	 */
	private String id="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.clipchitietpush);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("id")) {
				id = extras.getString("id");
			}
		}
		// Keeps the display awake for as long as this window is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		hideMediaController = AnimationUtils.loadAnimation(this, R.anim.alpha2);
		hideMediaController.setAnimationListener(this);


		rLayout = (LinearLayout) findViewById(R.id.layout);
		rLayout.setOnClickListener(this);
		rLayout.setVisibility(View.VISIBLE);
		// The controls start visible and fade five seconds after launch, before the video has
		// necessarily loaded.
		hideMediaController();
		llaudio2a = (RelativeLayout) findViewById(R.id.llaudio2a);
		llaudio2a.setOnClickListener(this);
		llaudio2a.setClickable(true);
		

		btnback = (Button) findViewById(R.id.btnBackvideo);
		btnback.setOnClickListener(this);
		btn_play = (ImageButton) findViewById(R.id.bt_play_video);
		btn_play.setOnClickListener(this);
		// Hidden until onPrepared shows it, so play and pause cannot be pressed before the player
		// is ready.
		btn_play.setVisibility(View.INVISIBLE);
		btntang = (ImageButton) findViewById(R.id.btTangvideo);
		btntang.setOnClickListener(this);
		btntai = (ImageButton) findViewById(R.id.btTaivideo);
		btntai.setOnClickListener(this);
		btnchiase = (ImageButton) findViewById(R.id.btChiaSevideo);
		btnchiase.setOnClickListener(this);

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

		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		videoView = (VideoView) findViewById(R.id.videoview);
		rrvideoview = (RelativeLayout) findViewById(R.id.rrvideoview);
		videoView.setOnClickListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setClickable(true);
		videoView.setOnPreparedListener(this);

		thanhduoi = (RelativeLayout)findViewById(R.id.thanhduoi);
		llvideo1a = (RelativeLayout)findViewById(R.id.llvideo1a);
		tenclipct.setVisibility(View.GONE);
		llvideo1a.setVisibility(View.VISIBLE);
		thanhduoi.setVisibility(View.VISIBLE);
		// Only starts the asynchronous fetch; playback begins after the reply arrives and the
		// player has prepared.
		GetVideo();
	}
	/**
	 * A null JSON object is ignored with no toast, so the spinner stays on screen.
	 */
	private void ParserVideoPush(JSONObject j)
	{
		if(j!=null)
		{
			try
			{
				// Expects a "Data" object with every listed field. A missing or mistyped field
				// throws before avideo is set; the catch then hides the spinner and shows the error.
				JSONObject job = j.getJSONObject("Data");
				{
					
					int Id = job.getInt("Id");
					String Name = job.getString("Name");
					String Picture = job.getString("Picture");
					int PriceDownload = job.getInt("PriceDownload");
					int PriceGift = job.getInt("PriceGift");
					String CreatedOnUtc = job.getString("CreatedOnUtc");
					String SourcePath = job.getString("SourcePath");
					
					avideo = new Video(Id, Name, Picture, PriceDownload,  PriceGift, CreatedOnUtc, SourcePath);
					tenclipct.setText(avideo.getName());
					PlayVideo(avideo.getLink());
					
				}
			}
			catch(Exception e)
			{
				progressBar.setVisibility(View.INVISIBLE);
				onErrorData(Typer.VIDEOPUSH);
			}

		}
	}
	@Override
	public void onResultData(obNetwork result) {
		// Replies tagged with any other Typer are ignored.
		if (result != null && result.mTyper == Typer.VIDEOPUSH) {
			ParserVideoPush(result.mJson);
		}

	}

	@Override
	public void onErrorData(Typer typer) {
		Toast.makeText(this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();

	}
	public void GetVideo()
	{
		// The request is built by concatenation, with id placed inside quotes as the value of
		// Parameters.Id; it asks for page 0 with a page size of 20.
		String frame = "{\"Module\":\"mdl_Videos\",\"Command\":\"getVideosById\",\"Parameters\":{\"Id\":\""+id+"\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		con.setOnNetWorkCallBack(this);
		con.setTyper(Typer.VIDEOPUSH);
		con.execute(frame);
	}
	// Fades out the controls after five seconds.
	private void hideMediaController() {
		// Each call starts a new thread that sleeps five seconds and then posts the fade to the UI
		// thread. The thread is not kept, so the fade cannot be cancelled once it is scheduled.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							rLayout.startAnimation(hideMediaController);
						}

					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	/**
	 * Looks videoView up again and re-registers its listeners if it is null. setVideoURI starts
	 * preparation, and onPrepared starts playback when it is done. Exceptions here are swallowed,
	 * which leaves the spinner visible.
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


	@Override
	public void onCompletion(MediaPlayer mp) {
		if (videoView != null) {
			// Rewinds and pauses rather than stopping, so the next press of play restarts from
			// 00:00 on the same prepared player.
			videoView.seekTo(0);
			videoView.pause();
			currtime.setText("00:00");

		}
		// The play icon marks what the next press does; onPrepared and the play branch show pause
		// while the video plays.
		btn_play.setImageResource(R.drawable.btn_play);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackvideo:
			// Removes the updater before nulling videoView, because each run of the updater
			// dereferences it.
			if (videoView != null) {
				videoView.stopPlayback();
				handler.removeCallbacks(primarySeekBarProgressUpdater);
				videoView = null;
			}
			finish();
			break;
		case R.id.llaudio2a:
			// A tap reveals the controls only while they are GONE, and then schedules a new fade.
			if (rLayout.getVisibility() == View.GONE) {
				rLayout.setVisibility(View.VISIBLE);

				hideMediaController();
			}
			break;
		case R.id.bt_play_video:
			// Toggles playback and swaps the icon. If the controls are hidden, they are also
			// revealed and a new fade is scheduled.
			if (videoView.isPlaying()) {
				videoView.pause();
				btn_play.setImageResource(R.drawable.btn_play);
				if (rLayout.getVisibility() == View.GONE) {
					rLayout.setVisibility(View.VISIBLE);

					hideMediaController();
				}
			} 
			else {
				videoView.start();
				btn_play.setImageResource(R.drawable.btn_pause);
				if (rLayout.getVisibility() == View.GONE) {
					rLayout.setVisibility(View.VISIBLE);

					hideMediaController();
				}
			}
			break;
		case R.id.btTaivideo:
			// Download, gift and share do nothing until the video is loaded. Then each needs a
			// logged-in user with the service active; otherwise the matching notice dialog is shown.
			if (avideo == null) return;
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					Download.DownloadFromUrl(this, avideo.getLink());
				} else {
					DialogThongBao.DichVuMessage(this);
				}
			} else {
				DialogThongBao.ThongBaoDangNhap(this);
			}
			break;
		case R.id.btTangvideo:
			if (avideo == null) return;
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					GuiTang guitang = new GuiTang(this);
					guitang.showgGuiTangDialog(avideo.getId()+"", "CLIP", avideo.getGiaTang());
				} else {
					DialogThongBao.DichVuMessage(this);
				}
			} else {
				DialogThongBao.ThongBaoDangNhap(this);
			}
			break;
		case R.id.btChiaSevideo:
			if (avideo == null) return;
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					ChiaSe chiase = new ChiaSe(this);
					chiase.showChiaSeDialog("CLIP", avideo.getId()+"");
				} else {
					DialogThongBao.DichVuMessage(this);
				}
			} else {
				DialogThongBao.ThongBaoDangNhap(this);
			}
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
		// The controls become GONE as soon as the fade begins. The reveal checks elsewhere test
		// for this GONE state.
		rLayout.setVisibility(View.GONE);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user update the label, because the updater sets the text itself. For
		// example, progress 125000 ms gives "02" and "05", shown as "02:05".
		if (fromUser) {
			String time = String.format("%02d", progress / 60000) + ":"
					+ String.format("%02d", (progress % 60000) / 1000);
			currtime.setText(time);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A drag is applied only while the video is playing. When it is paused, the next updater
		// tick puts the thumb back at the current position.
		if (videoView.isPlaying()) {
			videoView.seekTo(seekBar.getProgress());
		}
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
		videoView.start();
		// The post runs after this method returns, so totalTime is already set when the updater
		// first runs.
		handler.post(primarySeekBarProgressUpdater);
		totalTime = mp.getDuration();
		seekBar.setMax(totalTime);
		// Minutes are not wrapped into hours. For example, 3725000 ms gives 62 minutes and 5
		// seconds, shown as "62:05".
		String time = String.format("%02d", totalTime / 60000) + ":"
				+ String.format("%02d", (totalTime % 60000) / 1000);
		this.time.setText(time);
	}

	private Runnable primarySeekBarProgressUpdater = new Runnable() {
		@Override
		public void run() {
			int position = videoView.getCurrentPosition();
			String time = String.format("%02d", position / 60000) + ":"
					+ String.format("%02d", (position % 60000) / 1000);
			currtime.setText(time);
			int bufferPercentage = videoView.getBufferPercentage();
			// Converts the buffer percentage to milliseconds on the seek bar scale. For example,
			// 200000 ms at 50 gives 100000. The int product stays in range for durations up to
			// about 21474836 ms.
			seekBar.setSecondaryProgress(totalTime * bufferPercentage / 100);
			seekBar.setProgress(position);
			// This runnable re-posts itself every 500 ms until the back button or onDestroy
			// removes it. The back button must remove it before videoView is nulled, because
			// each run reads videoView.
			handler.postDelayed(primarySeekBarProgressUpdater, 500);
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the repeating updater so that it does not keep running after the activity is
		// destroyed.
		handler.removeCallbacks(primarySeekBarProgressUpdater);
		super.onDestroy();
	}

}
