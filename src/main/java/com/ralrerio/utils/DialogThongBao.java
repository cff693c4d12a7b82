/*
 * Static helpers that show two prompts. One suggests registering for the service and can open the
 * dkyDichVu screen. The other tells the user to log in and can open the DangNhap screen. Both need
 * a Context that can start activities.
 */
package com.ralrerio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralrerio.msport.DangNhap;
import com.ralrerio.msport.R;
import com.ralrerio.msport.dkyDichVu;
import com.ralrerio.ui.myDiaLog;

public class DialogThongBao {

	public static void DichVuMessage(final Context mContext) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		// This message is fixed text in Vietnamese and lists the package benefits and the 7-day
		// free trial.
		alert.setMessage("Bạn chưa đăng ký dịch vụ.\n"
				+ "- Bạn nên đăng ký gói dịch vụ để được miễn phí cước 3G, miễn phí  nội dung tin tức, clip, hình ảnh, livescore; Miễn phí trò chơi thể thao có thưởng...\n"
				+ "- Miễn phí dùng thử dịch vụ 7 ngày.");

		alert.setPositiveButton("Đăng ký", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(mContext,
								dkyDichVu.class);
						if (intent != null) {
							mContext.startActivity(intent);
						}
					}
				});

		// The empty handler still closes the dialog, because AlertDialog buttons dismiss it on
		// click.
		alert.setNegativeButton("Thoát", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		alert.setCancelable(true);
		alert.show();

	}

	public static void ThongBaoDangNhap(final Context mContext) {
		// myDiaLog anchors the dialog to the bottom of the screen with the slide style.
		final myDiaLog dialog_NhacCho = new myDiaLog(mContext);

		dialog_NhacCho.setContentView(R.layout.dialog_thongbao);
		// Not cancelable, so the back key does not close it; only the two buttons do.
		dialog_NhacCho.setCancelable(false);

		// Applied after setContentView so the dialog spans the full width while its height wraps
		// the content.
		dialog_NhacCho.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		TextView tvThongBao = (TextView) dialog_NhacCho
				.findViewById(R.id.tvThongbao);
		tvThongBao
				.setText("Bạn cần đăng nhập để thực hiện chức năng này.");
		Button co = (Button) dialog_NhacCho.findViewById(R.id.btnCo);
		co.setText("Đăng nhập");

		Button khong = (Button) dialog_NhacCho.findViewById(R.id.btnKhong);
		khong.setText("Hủy bỏ");

		co.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the login screen opens, so it does not remain
				// behind the new activity.
				dialog_NhacCho.dismiss();
				final Intent intent = new Intent(mContext, DangNhap.class);
				if (intent != null) {
					mContext.startActivity(intent);
				}
			}
		});
		khong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog_NhacCho.dismiss();
			}
		});

		dialog_NhacCho.show();

	}

}
