/*
 * Shows HTML content passed in through newInstance in a WebView, or a fixed placeholder text when
 * that content is empty.
 */
package com.ralrerio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralrerio.msport.R;

public class PhongDo_DoiHinhFragment extends Fragment {
	private WebView wb;
	private String noidung = "";

	/**
	 * The content travels in the arguments, so a fragment the system recreates shows it again.
	 */
	public static PhongDo_DoiHinhFragment newInstance(String noidung) {
		PhongDo_DoiHinhFragment fragment = new PhongDo_DoiHinhFragment();
		Bundle args = new Bundle();
		args.putString("noidung", noidung);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_phongdo_doihinh, container,
				false);
		wb = (WebView) view.findViewById(R.id.wvTuongThuatDangDa);
		// getString gives null when the key is absent, and length() then throws. So the fragment
		// has to come from newInstance with a non-null string.
		noidung = getArguments().getString("noidung");
		if (noidung.length() > 0) {
			// With an empty base URL the content is loaded as HTML text, not as a page address.
			wb.loadDataWithBaseURL("", noidung, "text/html", "utf-8", "");
		} else {
			wb.loadDataWithBaseURL("", "Đang cập nhật dữ liệu", "text/html",
					"utf-8", "");
		}

		return view;
	}

}
