/*
 * Fetches a single image by the id in the intent extras and shows it in a zoomable ImageViewTouch,
 * with its name as the title. onCreate sends one IMGPUSH request through ConnectNetwork. The
 * response comes back through onResultData, which hands the JSON to ParserDanhSachIMG; that method
 * builds aimg and starts loading the picture. Download, share and gift act on aimg behind the same
 * TaiKhoan.isdangnhap and TaiKhoan.isdichvu checks as the list screens, showing a DialogThongBao
 * message otherwise.
 */
package com.ralrerio.msport;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrerio.http.Download;
import com.ralrerio.network.ConnectNetwork;
import com.ralrerio.network.INetworkCallback;
import com.ralrerio.network.obNetwork;
import com.ralrerio.object.Image;
import com.ralrerio.object.TaiKhoan;
import com.ralrerio.object.Var;
import com.ralrerio.utils.ChiaSe;
import com.ralrerio.utils.DialogThongBao;
import com.ralrerio.utils.GuiTang;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.json.JSONObject;

public class ImageChiTietPush extends BaseActivity implements View.OnClickListener,INetworkCallback {

	ImageButton btntai, btntang,btnchiase;
	/**
	 * Image id from the "id" extra; it stays null when the extra is absent.
	 */
	private String id;
	TextView tenimage;
	private ImageViewTouch ivPush;
	/**
	 * Created on first use in onLoadingComplete. A new Matrix is the identity, so null is what
	 * reaches ivPush until the matrix holds some other transform.
	 */
	private Matrix imageMatrix;
	private Image aimg;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagechitietpush);
		Bundle getData = getIntent().getExtras();
		if (getData != null) {
			if (getData.containsKey("id")) {
				id=getData.getString("id");
			}
		}
		tenimage = (TextView) findViewById(R.id.tvImage);
		tenimage.setTypeface(Var.font1);
		ivPush=(ImageViewTouch) findViewById(R.id.ivPush);
		btntai = (ImageButton) findViewById(R.id.btnTaiimage);
		btntai.setOnClickListener(this);
		btntang = (ImageButton) findViewById(R.id.btnTangimage);
		btntang.setOnClickListener(this);
		btnchiase = (ImageButton) findViewById(R.id.btChiaSeimage);
		btnchiase.setOnClickListener(this);
		// aimg stays null until this request's response is parsed. Until then the download, share
		// and gift buttons do nothing.
		GetImg();
	}
	private void ParserDanhSachIMG(JSONObject msg) {
		if (msg != null) {
			try {
				// Expects a "Data" object holding every listed field. A missing field or a wrong
				// type throws, and the catch below shows the load error, so aimg stays unset and
				// the title stays blank.
				JSONObject data = msg.getJSONObject("Data");
				int Id = data.getInt("Id");
				String Name = data.getString("Name");
				String Picture = data.getString("Picture");
				int PriceDownload = data.getInt("PriceDownload");
				int PriceGift = data.getInt("PriceGift");
				String CreatedOnUtc =data.getString("CreatedOnUtc");
				String SourcePath = data.getString("SourcePath");
				String DownloadLink = data.getString("DownloadLink");
				// aimg is set before the picture loads, so the buttons work as soon as parsing
				// succeeds, even if the picture itself later fails.
				aimg = new Image(Id, Name,Picture,PriceDownload, PriceGift, CreatedOnUtc, SourcePath, DownloadLink);
				tenimage.setText(aimg.getName());
				// Only onLoadingComplete does anything, so a failed or cancelled load leaves
				// ivPush empty and shows no message.
				Var.imageLoader.displayImage(aimg.getLinkTai(),ivPush,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage!=null) {
							if(imageMatrix==null)
							{
								imageMatrix=new Matrix();
							}
							ivPush.setImageBitmap(loadedImage,imageMatrix.isIdentity()?null:imageMatrix,-1,-1);
						}
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			} catch (Exception e) {
				// Parse failures go through the same path as network errors, so the user sees one
				// toast for both.
				onErrorData(obNetwork.Typer.IMGPUSH);
			}

		}
	}



	@Override
	public void onResultData(obNetwork result)
	{
		// Null results and results tagged with any other type are ignored.
		if (result != null && result.mTyper == obNetwork.Typer.IMGPUSH)
		{
			ParserDanhSachIMG(result.mJson);
		}
	}



	@Override
	public void onErrorData(obNetwork.Typer type)
	{
		// The type argument is not checked, so every error shows this same toast.
		Toast.makeText(this, "Lỗi load dữ liệu.", Toast.LENGTH_SHORT).show();

	}
	public void GetImg() {
		// The request is built as a JSON string by hand. The id goes inside quotes, so it is sent
		// as text, and paging is fixed at page 0 with size 20.
		String frame = "{\"Module\":\"mdl_Pictures\",\"Command\":\"getPicturesById\",\"Parameters\":{\"Id\":\""
				+ id + "\"},\"PageNumber\":\"0\",\"PageSize\":\"20\"}";
		ConnectNetwork con = new ConnectNetwork(this);
		// Callback and type are set before execute, so the response arrives at onResultData tagged
		// IMGPUSH, the only type it accepts.
		con.setOnNetWorkCallBack(this);
		con.setTyper(obNetwork.Typer.IMGPUSH);
		con.execute(frame);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackImageChiTiet: {
			this.finish();
			break;
		}
		case R.id.btnTaiimage: {
			if (aimg == null) return;
			// Both flags true runs the action on aimg, isdichvu false shows DichVuMessage, and
			// isdangnhap false shows ThongBaoDangNhap. Share and gift below follow the same
			// pattern.
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					Download.DownloadFromUrl(ImageChiTietPush.this,
							aimg.getLinkTai());
				} else {
					DialogThongBao.DichVuMessage(ImageChiTietPush.this);
				}
			} else {
				DialogThongBao.ThongBaoDangNhap(ImageChiTietPush.this);
			}
			break;
		}
		case R.id.btChiaSeimage: {
			if (aimg == null) return;
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					ChiaSe chiase = new ChiaSe(ImageChiTietPush.this);
					chiase.showChiaSeDialog("PHOTO",
							String.valueOf(aimg.getId()));
				} else {
					DialogThongBao.DichVuMessage(ImageChiTietPush.this);

				}

			} else {
				DialogThongBao.ThongBaoDangNhap(ImageChiTietPush.this);
			}
			break;
		}
		case R.id.btnTangimage: {
			if (aimg == null) return;
			if (TaiKhoan.isdangnhap) {
				if (TaiKhoan.isdichvu) {
					GuiTang tang = new GuiTang(ImageChiTietPush.this);
					// The gift dialog receives the id as text, the fixed type "PHOTO" and the
					// value from aimg.getGiaTang().
					tang.showgGuiTangDialog(String.valueOf(aimg.getId()),
							"PHOTO", aimg.getGiaTang());
				} else {
					DialogThongBao.DichVuMessage(ImageChiTietPush.this);

				}
			} else {
				DialogThongBao.ThongBaoDangNhap(ImageChiTietPush.this);

			}
			break;
		}
		}

	}

}
