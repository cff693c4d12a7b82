/*
 * Queues a file download through the system DownloadManager. The file lands in the Msport
 * subfolder of the public Pictures directory and is named after the last URL segment. An empty URL
 * gets a toast instead.
 */
package com.ralrerio.http;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class Download  
{
	public static void DownloadFromUrl(Context mContext,String DownloadUrl) 
	{
		// An empty URL is rejected, and nothing is queued.
		if(DownloadUrl.length()<=0)
		{
			Toast.makeText(mContext,"Link tải không hợp lệ.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			File dir = new File(root.getAbsolutePath() + "/Msport");
			if(!dir.exists())
			{
				// The subfolder is created first, so the destination below can be written.
				dir.mkdirs();
			}
			
			DownloadManager mgr = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri downloadUri = Uri.parse(DownloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(downloadUri);
			// file name is the last path segment of the URL
			String[] s = DownloadUrl.split("/");
			// For example, a URL ending in /photos/goal.jpg gives the name goal.jpg.
			String fileName = s[s.length-1];
			// Wi-Fi and mobile data are allowed, but roaming is not.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
			.setAllowedOverRoaming(false).setTitle("Tải file")
			.setDescription("Đang tải file "+fileName+" từ ứng dụng mSport")
			.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "Msport/" + fileName);
			// The id returned by enqueue is not kept, so this code cannot follow or cancel the
			// download.
			mgr.enqueue(request); 
			
		}
	}
}
