/*
 * Base screen that loads the shared fonts and the app-wide image loader once, and runs a rotating
 * ad banner. Fonts, loader, ad list and the ads on/off flag are static fields of Var, so the first
 * activity to start sets them up and later ones reuse them. Subclasses call setContentView and
 * then ViewQuangCao, which binds the banner, and either starts the rotation loop in
 * postDelayedNextQuangCao or first fetches the ads through initGetQuangCao. onDestroy removes the
 * pending runnable so the loop never outlives the screen.
 */
package com.ralrerio.msport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ralrerio.http.IDownloadListener;
import com.ralrerio.object.QuangCaoFinish;
import com.ralrerio.object.Var;
import com.ralrerio.ui.ResizableImageView;
import com.ralrerio.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

public class BaseActivity extends SuperActivity implements
		IDownloadListener {

	protected RelativeLayout quangcao;
	protected ResizableImageView ivquangcao;
	protected ImageButton btn_thoatquangcao;

	protected Handler handler;
	protected IDownloadListener listener;

	/**
	 * Position in Var.listQuangCao of the ad on screen and the time in milliseconds it appeared;
	 * the runnable compares against these to decide when to advance.
	 */
	protected int indexquangcao = 0;
	protected long Timebatdauquangcao = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before subclasses call setContentView, because window features cannot be
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		listener = this;
		// Fonts
		if (Var.font == null) {
			Var.font = Typeface.createFromAsset(getAssets(),
					"fonts/MyriadPro_Cond.otf");
		}

		if (Var.font1 == null) {
			Var.font1 = Typeface.createFromAsset(getAssets(),
					"fonts/MyriadPro_BoldCond.otf");
		}

		if (Var.imageLoader == null) {

			File cacheDir;

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
				cacheDir = new File(Environment.getExternalStorageDirectory(),
						"com.ralrerio.msport.data");
			else
				cacheDir = getCacheDir();

			if (!cacheDir.exists())

				cacheDir.mkdirs();

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// Disk files are named by the MD5 of the image URL and saved as PNG at quality 75,
			// sized to the screen at most; three loader threads run at NORM_PRIORITY - 2, that is
			// 3.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getApplicationContext())
					.defaultDisplayImageOptions(Var.optionslist)
					.memoryCache(new WeakMemoryCache())
					.denyCacheImageMultipleSizesInMemory()
					.threadPoolSize(3)
					.memoryCacheExtraOptions(metrics.widthPixels,
							metrics.heightPixels)
					.discCacheExtraOptions(metrics.widthPixels,
							metrics.heightPixels, Bitmap.CompressFormat.PNG, 75, null)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.discCache(new UnlimitedDiscCache(cacheDir)).build();

			// ImageLoader is a singleton, and it gets this config only on this first pass, guarded
			// by the null check on Var.imageLoader.
			Var.imageLoader = ImageLoader.getInstance();
			Var.imageLoader.init(config);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner loop ends with the screen.
		if (handler != null)
			handler.removeCallbacks(postDelayedNextQuangCao);
	}

	@Override
	public void onDownloadFinish() {

	}

	@Override
	public void onDownloadError() {

	}

	// quang cao

	protected void ViewQuangCao() {

		quangcao = (RelativeLayout) findViewById(R.id.quangcao);
		btn_thoatquangcao = (ImageButton) findViewById(R.id.btn_thoatquangcao);

		// Reusing the handler and removing any pending runnable first keeps a second call from
		// starting a second rotation loop.
		if (handler == null) {
			handler = new Handler();

		} else {
			handler.removeCallbacks(postDelayedNextQuangCao);

		}
		// Ads on with a loaded list start at ad 0 at once; ads on with no list get an empty list
		// and a fetch; ads off hide the banner.
		if (Var.isViewQuangCao&&Var.listQuangCao!=null && Var.listQuangCao.size() > 0) {
			quangcao.setVisibility(View.VISIBLE);
			ivquangcao = (ResizableImageView) findViewById(R.id.ivquangcao);
			Var.imageLoader.displayImage(Var.listQuangCao.get(0).getPic(),
					ivquangcao);
			indexquangcao = 0;
			Timebatdauquangcao = System.currentTimeMillis();
			handler.post(postDelayedNextQuangCao);
		} else if(Var.isViewQuangCao&&(Var.listQuangCao == null || Var.listQuangCao.size() <= 0)) {
			Var.listQuangCao = new ArrayList<>();
			initGetQuangCao();
		}else{
			quangcao.setVisibility(View.GONE);
		}
		quangcao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts on the ad the loop last displayed: reports the click, then opens its link.
				Utils.ClickQuangCao(Var.listQuangCao.get(indexquangcao).getId(),BaseActivity.this);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(Var.listQuangCao.get(indexquangcao).getLink()));
				startActivity(browserIntent);

			}
		});

		btn_thoatquangcao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quangcao.setVisibility(View.GONE);
				handler.removeCallbacks(postDelayedNextQuangCao);
				// Clearing the static flag also hides the banner on screens opened later, since
				// ViewQuangCao checks it first.
				Var.isViewQuangCao = false;

			}
		});
	}
	/**
	 * Polls every millisecond on the main thread. Example: getTime() of 5 keeps an ad for 5000 ms,
	 * then the index moves on, wrapping from 2 back to 0 in a 3-item list, and the start time
	 * resets.
	 */
	private Runnable postDelayedNextQuangCao = new Runnable() {

		@Override
		public void run() {
			if (Var.isViewQuangCao) {
				if (Var.listQuangCao != null && Var.listQuangCao.size() > 0) {
					long Timeketthuc = System.currentTimeMillis();
					if (Timeketthuc - Timebatdauquangcao >= Var.listQuangCao.get(indexquangcao).getTime() * 1000) {
						if (indexquangcao == (Var.listQuangCao.size() - 1)) {
							indexquangcao = 0;
						} else {
							indexquangcao++;
						}
						Var.imageLoader
								.displayImage(
										Var.listQuangCao.get(indexquangcao)
												.getPic(), ivquangcao);

						Timebatdauquangcao = System.currentTimeMillis();

					}
					// Reschedules itself; the loop stops when ads are turned off, the list is
					// empty or the screen is destroyed.
					handler.postDelayed(postDelayedNextQuangCao, 1);
				} else {
					handler.removeCallbacks(postDelayedNextQuangCao);

				}
			} else {
				quangcao.setVisibility(View.GONE);
				handler.removeCallbacks(postDelayedNextQuangCao);

			}
		}
	};

	/**
	 * On success shows ad 0 and starts the loop as ViewQuangCao does, on failure hides the banner;
	 * ViewQuangCao creates the handler before this is reached.
	 */
	private void initGetQuangCao() {

		Utils.initGetQuangCao(this, new QuangCaoFinish() {

			@Override
			public void Finish(boolean isfinish) {
				if (isfinish) {
					quangcao.setVisibility(View.VISIBLE);
					ivquangcao = (ResizableImageView) findViewById(R.id.ivquangcao);
					Var.imageLoader.displayImage(Var.listQuangCao.get(0)
							.getPic(), ivquangcao);
					indexquangcao = 0;
					Timebatdauquangcao = System.currentTimeMillis();
					handler.post(postDelayedNextQuangCao);
				} else {
					quangcao.setVisibility(View.GONE);
				}

			}
		});
	}
}
