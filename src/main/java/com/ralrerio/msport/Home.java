/*
 * Hosts the app's main screen: a three-tab ViewPager with matching header buttons, a sliding side
 * menu that opens the other screens, an optional full-screen rotating ad overlay, and a background
 * check for a newer app version. onCreate sets up the shared font and image-loader singletons in
 * Var, then wires the menu, pager, tab buttons and ad overlay, and starts the version request. The
 * version reply comes back through onResultData, which hands it to ParserCheckVersion. The ad
 * rotation shares indexquangcao, Timebatdauquangcao and handler between ViewQuangCao, the runnable
 * and the click listeners, and both it and the overlay read the global Var.isViewQuangCao flag.
 */
package com.ralrerio.msport;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.ralrerio.adapter.MenuAdapter;
import com.ralrerio.adapter.PageHomeAdapter;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.Interface;
import com.ralrerio.object.ItemMenu;
import com.ralrerio.object.QuangCaoFinish;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.object.facebook_dialog;
import com.ralrerio.ui.ResizableImageView;
import com.ralrerio.utils.ChiaSe;
import com.ralrerio.utils.DialogThongBao;
import com.ralrerio.utils.Utils;
import com.ralrerio.utils.eMenu;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class Home extends SlidingFragmentActivity implements INetworkCallback {
	CentreImageTextButton btnLiveScore, btnTinTuc, btnVideo;
	Button btnMenu1;
	ViewPager page;
	
	/**
	 * Pixel offset for the sliding menu, worked out from screen density in onCreate.
	 */
	private int hMenu;
	private SlidingMenu menu;
	
	ListView listView;
	ArrayList<Interface> listMenu;
	MenuAdapter adapterMenu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home1);
		
		// Fonts live in static Var fields, so they are loaded from assets only the first time any
		// instance of this screen is created in the process.
		if (Var.font == null) {
			Var.font = Typeface.createFromAsset(
					getAssets(), "fonts/MyriadPro_Cond.otf");
		}
		if (Var.font1 == null) {
			Var.font1 = Typeface.createFromAsset(
					getAssets(), "fonts/MyriadPro_BoldCond.otf");
		}
		

		// The image loader is configured once per process. Its disc cache uses external storage
		// when it is mounted and the app's internal cache directory otherwise, and the directory
		// is created if it is missing.
		if (Var.imageLoader == null) {
			File cacheDir;
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED))
				cacheDir = new File(
						android.os.Environment.getExternalStorageDirectory(),
						"com.ralrerio.msport.data");
			else
				cacheDir = getCacheDir();
			if (!cacheDir.exists())
				cacheDir.mkdirs();

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The memory cache keeps weak references and at most one size of each image, with
			// cached bitmaps limited to screen size. Disc copies are written as PNG at quality 75,
			// under MD5-hashed file names.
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
					.threadPriority(3).denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.discCache(new UnlimitedDiscCache(cacheDir)).build();
			Var.imageLoader = ImageLoader.getInstance();
			Var.imageLoader.init(config);

		}
		
			
		// The behind view is attached before lvMenu is looked up below.
		setBehindContentView(R.layout.menu);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		float density = metrics.density;
		// Half of 120 dp, in pixels: density 2.0 gives 120 px and density 1.5 gives 90 px.
		hMenu = (int) ((120 * density) / 2);
		menu = getSlidingMenu();
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.menushadow);
		menu.setBehindOffset(hMenu);
		menu.setFadeDegree(0.35f);
		// Full-screen touch fits the first page. PageListener switches this whenever the page
		// changes.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		// Tao menu ben trai

		listView = (ListView)findViewById(R.id.lvMenu);
		listView.setDividerHeight(0);
		
		// Menu rows come from Var and mix section headers with ItemMenu entries. Click_Menu tells
		// them apart with isSection().
		listMenu = Var.getContentListMenu();

		
		adapterMenu = new MenuAdapter(this,
				R.layout.item_lvmenu, listMenu);
		listView.setAdapter(adapterMenu);

		btnLiveScore = (CentreImageTextButton) findViewById(R.id.btn_LiveScore);
		btnTinTuc = (CentreImageTextButton) findViewById(R.id.btn_TinTuc);
		btnVideo = (CentreImageTextButton) findViewById(R.id.btn_VideoClip);

		btnMenu1 = (Button) findViewById(R.id.btnMenu1);
		btnMenu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		// Khai báo page
		page = (ViewPager) findViewById(R.id.page_home);
		PageHomeAdapter pageAdapter = new PageHomeAdapter(
				getSupportFragmentManager());
		page.setAdapter(pageAdapter);
		page.setCurrentItem(0);
		// Keeps neighbouring pages alive, so tab switches do not rebuild their fragments.
		page.setOffscreenPageLimit(3);

		// The first tab is highlighted by hand because the page listener is only attached below,
		// so it does not fire for the initial page.
		btnLiveScore.setPressed(true);
		btnLiveScore.setBackgroundResource(R.drawable.button1);

		PageListener pageListener = new PageListener();
		page.setOnPageChangeListener(pageListener);

		clickButton();
		Click_Menu();
		ViewQuangCao();
		initGetVersion();
	}
	
	private void initGetVersion() {
		// Callback and request type are set before execute, so the reply can be routed to
		// ParserCheckVersion in onResultData.
		ConnectNetwork con = new ConnectNetwork(Home.this);
		con.setOnNetWorkCallBack(Home.this);
		con.setTyper(obNetwork.Typer.CHECKVERSION);
		String link = "{\"Module\":\"mdl_App\",\"Command\":\"checkVersion\",\"Parameters\":{\"Type\":\"a\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		con.execute(link);
	}
	
	/**
	 * Position in Var.listQuangCao of the ad on screen. The overlay click handler uses it to
	 * choose which link to open.
	 */
	private int indexquangcao = 0;
	private RelativeLayout quangcao;
	private ImageButton btn_thoatquangcao;
	private ResizableImageView ivquangcao;

	private void Click_Menu() {
		// Acts only on non-section rows, and only while the menu is open, so a tap that arrives
		// while the menu is closing does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				if (listMenu.get(position).isSection() == 0
						&& menu.isMenuShowing()) {
					ItemMenu info = (ItemMenu) listMenu.get(position);
					// This local shadows the SlidingMenu field of the same name for the rest of
					// the branch.
					eMenu menu = info.getId();

					if (menu == eMenu.TAIKHOAN) {
						// The account entry depends on login state: a logged-in user goes to
						// dsDichVu and anyone else goes to DangNhap.
						if(TaiKhoan.isdangnhap){
							Intent intent = new Intent(Home.this,
									dsDichVu.class);
							if (intent != null) {
								startActivity(intent);
							}
						}
						else {
							Intent intent = new Intent(Home.this,
									DangNhap.class);
							if (intent != null) {
								startActivity(intent);
							}
						}
					} else if (menu == eMenu.HOME) {
						// Home just closes the menu and shows this screen's content again, with no
						// new activity.
						showContent();
					} else if (menu == eMenu.TINTHETHAO) {
						Intent intent = new Intent(Home.this, DSTinTuc.class);
						if (intent != null) {
							startActivity(intent);
						}
					} else if (menu == eMenu.VIDEOCLIP) {
						Intent intent = new Intent(Home.this, DSVideo.class);
						if (intent != null) {
							startActivity(intent);
						}
					} else if (menu == eMenu.HINHANH) {
						Intent intent = new Intent(Home.this, DSHinhAnh.class);
						if (intent != null) {
							startActivity(intent);
						}
					} else if (menu == eMenu.DICHVU) {
						Intent intent = new Intent(Home.this,
								dkyDichVu.class);
						if (intent != null) {
							startActivity(intent);
						}
					} else if (menu == eMenu.CHIASE) {
						showChonChiaSeDialog();
					} else if (menu == eMenu.TUVANBONGDA) {
						Intent intent = new Intent(Home.this, TuVanActivity.class);
						if (intent != null) {
							startActivity(intent);
						}
					} else if (menu == eMenu.GIOITHIEU) {
						Intent intent = new Intent(Home.this, Appgioithieu.class);
						if (intent != null) {
							startActivity(intent);
						}
					} else if(menu == eMenu.FANCLUB){
						Intent intent = new Intent(Home.this, FanClubActivity.class);
						if (intent != null) {
							startActivity(intent);
						}
					} else if (menu == eMenu.LIVESCORE) {
						Intent intent = new Intent(Home.this, DSGiaiDau.class);
						if (intent != null) {
							startActivity(intent);
						}
					} else if (menu == eMenu.DAUTRUONGTHETHAO) {
						Intent intent = new Intent(Home.this, Trivia.class);
						if (intent != null) {
							startActivity(intent);
						}
					}else if (menu == eMenu.FUNGOAL) {
						Intent intent = new Intent(Home.this, FunGoal.class);
						if (intent != null) {
							startActivity(intent);
						}
					}
				}

			}

		});

	}
	
	/**
	 * Asks the user to log in. Confirming opens DangNhap, and cancelling or tapping outside only
	 * closes the alert.
	 */
	public void DangnhapMessage() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Bạn cần phải đăng nhập để thực hiện chức năng này.");
		alert.setPositiveButton("Đăng nhập",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Home.this, DangNhap.class);
						if (intent != null) {
							startActivity(intent);
						}

					}
				});
		alert.setNegativeButton("Thoát", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		alert.setCancelable(true);
		alert.show();
	}
	
	Dialog dialog;
	facebook_dialog face_dialog;
	/**
	 * The dialog is kept in a field so the button listeners below can dismiss it. Each button
	 * dismisses it before doing its own work.
	 */
	public void showChonChiaSeDialog() {

		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_chonchiase);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		Button sms = (Button) dialog.findViewById(R.id.btn_sms);
		Button thoat = (Button) dialog.findViewById(R.id.btn_thoat);
		Button face = (Button) dialog.findViewById(R.id.btn_face);

		sms.setClickable(true);
		thoat.setClickable(true);
		face.setClickable(true);

		sms.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// SMS sharing needs a logged-in account. Without one, a login notice is shown
				// instead.
				if (TaiKhoan.isdangnhap) {
					new ChiaSe(Home.this).showChiaSeDialog("APP", "0");
				} else {
					DialogThongBao.ThongBaoDangNhap(Home.this);
				}

			}
		});
		face.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Builds the Facebook share with the app name, a description, and a page link and
				// image link, then shows it.
				face_dialog = new facebook_dialog(
						Home.this,
						"mSport",
						"ExampleTel",
						"mSport là một ứng dụng hàng đầu về thể thao của ExampleTel giúp người dùng theo dõi tin tức, sự kiện Thể thao, Bóng đá; cập nhật thông tin, dữ liệu bóng đá như Lịch thi đấu, Kết quả, Bảng xếp hạng… của các giải bóng đá trên khắp thế giới; thưởng thức những Video clip, Hình ảnh đặc sắc về thể thao.",
						"http://m.msport.example/Home/App",
						"http://msport.example/images/data/slide4.jpg");
				face_dialog.showChiaSe();
				
			}
		});
		thoat.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Tab button indexes match PageListener's switch: 0 live score, 1 news, 2 video. The highlight
	 * updates through onPageSelected, not here.
	 */
	public void clickButton() {
		btnLiveScore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				page.setCurrentItem(0);

			}
		});

		btnTinTuc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				page.setCurrentItem(1);

			}
		});

		btnVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				page.setCurrentItem(2);
			}
		});

		

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The menu list and adapter are rebuilt on every resume, so the list reflects whatever
		// Var.getContentListMenu returns when the user comes back from another screen.
		listMenu = Var.getContentListMenu();
		adapterMenu = new MenuAdapter(this,
				R.layout.item_lvmenu, listMenu);
		listView.setAdapter(adapterMenu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ad loop ends with the screen.
		if (handler != null)
			handler.removeCallbacks(postDelayedNextQuangCao);
	}

	/**
	 * Confirming finishes the activity and then kills the whole process, so any other activities
	 * and static Var state go with it.
	 */
	public void ThoatMessage() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Bạn có thực sự muốn thoát");
		alert.setPositiveButton("Thoát", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
				System.gc();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		alert.setNegativeButton("Không", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		alert.setCancelable(true);
		alert.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is always intercepted to ask for exit confirmation, so it never pops this activity
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ThoatMessage();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
	
	// Them quang cao toan man hinh
	private Handler handler;
	/**
	 * Can run more than once. An existing handler keeps its identity but has any pending rotation
	 * removed first, so two loops never run at once.
	 */
	private void ViewQuangCao() {
		quangcao = (RelativeLayout) findViewById(R.id.quangcao);
		btn_thoatquangcao = (ImageButton) findViewById(R.id.btn_thoatquangcao);

		if (handler == null)
			handler = new Handler();
		else
			handler.removeCallbacks(postDelayedNextQuangCao);


		
		// Three cases: ads already loaded are shown at once, an empty list triggers a fetch, and
		// ads switched off hide the overlay.
		if(Var.isViewQuangCao && Var.listQuangCao != null && Var.listQuangCao.size() > 0) {
			quangcao.setVisibility(View.VISIBLE);
			ivquangcao = (ResizableImageView) findViewById(R.id.ivquangcao);
			Var.imageLoader
					.displayImage(Var.listQuangCao.get(0)
							.getPic(), ivquangcao);
			indexquangcao = 0;
			Timebatdauquangcao = System.currentTimeMillis();
			handler.post(postDelayedNextQuangCao);
		} else if(Var.isViewQuangCao && (Var.listQuangCao == null || Var.listQuangCao.size() <= 0)){
			// The list is set to a fresh empty one before the fetch. The success callback then
			// reads its first entry, so it relies on the fetch having filled Var.listQuangCao.
			Var.listQuangCao = new ArrayList<>();
			Utils.initGetQuangCao(Home.this, new QuangCaoFinish() {
				
				@Override
				public void Finish(boolean isfinish) {
					if(isfinish) {
						quangcao.setVisibility(View.VISIBLE);
						ivquangcao = (ResizableImageView) findViewById(R.id.ivquangcao);
						Var.imageLoader
								.displayImage(Var.listQuangCao.get(0)
										.getPic(), ivquangcao);
						indexquangcao = 0;
						Timebatdauquangcao = System.currentTimeMillis();
						handler.post(postDelayedNextQuangCao);
					} else {
						quangcao.setVisibility(View.GONE);
					}
				}
			});
		} else {
			quangcao.setVisibility(View.GONE);
		}

		// A tap reports the click for the ad on screen and opens its link in whatever app handles
		// ACTION_VIEW.
		quangcao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.ClickQuangCao(Var.listQuangCao.get(indexquangcao).getId(), Home.this);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Var.listQuangCao.get(indexquangcao).getLink()));
				startActivity(i);
			}
		});

		btn_thoatquangcao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quangcao.setVisibility(View.GONE);
				handler.removeCallbacks(postDelayedNextQuangCao);
				
				// Clearing the global flag stops the rotation. It also makes later calls to
				// ViewQuangCao hide the overlay for as long as the flag stays false.
				Var.isViewQuangCao = false;
			}
		});
	}

	/**
	 * Time in ms when the current ad was shown. Each ad's getTime() in seconds is measured from
	 * here.
	 */
	private long Timebatdauquangcao = 0;

	// Cycles through the ad images, showing each for its configured time
	private Runnable postDelayedNextQuangCao = new Runnable() {

		@Override
		public void run() {

			if (Var.isViewQuangCao) {
				// An emptied list stops the loop and leaves the overlay as it is.
				if (Var.listQuangCao == null || Var.listQuangCao.size() <= 0) {
					handler.removeCallbacks(postDelayedNextQuangCao);
					return;
				}
				long time = System.currentTimeMillis();
				// An ad with getTime() of 5 advances once 5000 ms have passed. With three ads,
				// index 2 wraps back to 0.
				if (time - Timebatdauquangcao >= Var.listQuangCao.get(indexquangcao)
						.getTime() * 1000) {
					if (indexquangcao == Var.listQuangCao.size() - 1) {
						indexquangcao = 0;
					} else {
						indexquangcao++;
					}
					Var.imageLoader
							.displayImage(Var.listQuangCao.get(indexquangcao)
									.getPic(), ivquangcao);

					Timebatdauquangcao = System.currentTimeMillis();
				}
				// The runnable reposts itself with a 1 ms delay, so the elapsed-time check above
				// is what paces the rotation, not the delay.
				handler.postDelayed(postDelayedNextQuangCao, 1);
			} else {
				// When the flag has been cleared elsewhere, the loop hides the overlay and stops
				// itself.
				quangcao.setVisibility(View.GONE);
				handler.removeCallbacks(postDelayedNextQuangCao);
			}

		}
	};
	
	private class PageListener extends
			ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// On pages after the first, the menu opens only from the screen edge, which leaves
			// horizontal drags for paging.
			if (position == 0) {
				getSlidingMenu().setTouchModeAbove(
						SlidingMenu.TOUCHMODE_FULLSCREEN);
			} else {
				getSlidingMenu().setTouchModeAbove(
						SlidingMenu.TOUCHMODE_MARGIN);
			}
			// All three tab buttons are reset before the selected one is highlighted, so exactly
			// one of them is shown pressed for positions 0 to 2.
			btnLiveScore.setPressed(false);
			btnLiveScore.setBackgroundResource(R.drawable.button);
			btnTinTuc.setPressed(false);
			btnTinTuc.setBackgroundResource(R.drawable.button);
			btnVideo.setPressed(false);
			btnVideo.setBackgroundResource(R.drawable.button);
			switch (position) {
			case 0:
				btnLiveScore.setPressed(true);
				btnLiveScore.setBackgroundResource(R.drawable.button1);
				break;
			case 1:
				btnTinTuc.setPressed(true);
				btnTinTuc.setBackgroundResource(R.drawable.button1);
				break;
			case 2:
				btnVideo.setPressed(true);
				btnVideo.setBackgroundResource(R.drawable.button1);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Expects a JSON reply with Data as the latest version number, Message as the download link,
	 * and Status 100 for success.
	 */
	private void ParserCheckVersion(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				String data = jsonObject.getString("Data");
				String Message = jsonObject.getString("Message");
				int status = jsonObject.getInt("Status");

				if (status == 100 && data.length() > 0){
					// Both versions are parsed as decimal numbers and compared, so a current 1.5
					// against a reply of 1.6 shows the prompt. Any missing field or unparsable
					// number throws, is caught below, and no prompt is shown.
					double curr_version = Double.parseDouble(Var.versionName);
					double version = Double.parseDouble(data);
					
					if (curr_version < version) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		 
								// set title
								alertDialogBuilder.setTitle("Cập nhật phiên bản mới");
		 
								// set dialog message
								alertDialogBuilder
									.setMessage("Phiên bản hiện tại của mSport là "+data+". Bạn có muốn cập nhật phiên bản mới không?")
									.setCancelable(false)
									.setPositiveButton("Cập nhật",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											// The positive button opens the link from Message in a
											// browser, then closes the dialog.
											Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Message));
											startActivity(browserIntent);
											dialog.cancel();
										}
									  })
									.setNegativeButton("Không",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
										}
									});
		 
									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();
		 
									// show it
									alertDialog.show();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onResultData(obNetwork result) {
		// Only replies tagged CHECKVERSION are handled here, and a null result is ignored.
		if(result != null) {
			if(result.mTyper == obNetwork.Typer.CHECKVERSION)
				ParserCheckVersion(result.mJson);
		}
	}

	/**
	 * A failed request produces no message, so the screen behaves as if no update were available.
	 */
	@Override
	public void onErrorData(obNetwork.Typer type) {
	}
}
