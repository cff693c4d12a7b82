/*
 * Wraps binding to DownloaderService so callers can queue objDownload items, cancel the current
 * one and query its queues. After bind(), the service reference arrives later in
 * DownloadConnection.onServiceConnected, which attaches the stored service listener and then
 * notifies the connection listener. Until then downloaderService is null, so add() must wait for
 * it. destroy() detaches the listener and unbinds.
 */
package com.ralrerio.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralrerio.object.objDownload;
import com.ralrerio.utils.Helpers;
import com.ralrerio.utils.Logger;

public class DownloaderConnector
{
	private Context mContext;
	private boolean bound2DownloadService;
	private DownloadConnection downloadConnection;
	public DownloaderService downloaderService;
	private ServiceConnectionListener connListener;
	private DownloaderService.DownloadServiceListener serviceListener;

	public DownloaderConnector(Context context)
	{
		init(context);
	}

	private void init(Context context)
	{
		bound2DownloadService = false;
		downloadConnection = null;
		downloaderService = null;
		connListener = null;
		serviceListener = null;

		mContext = context;
	}

	public boolean bind()
	{
		// The flag becomes true only in the connection callback, not when bindService returns.
		bound2DownloadService = false;
		downloadConnection = new DownloadConnection();

		Intent i = new Intent(mContext, DownloaderService.class);
		boolean isSuccess = mContext.bindService(i, downloadConnection, Context.BIND_AUTO_CREATE);
		Helpers.assertCondition(isSuccess, "Cannot bind to download service");

		return isSuccess;
	}

	public boolean isBound()
	{
		return bound2DownloadService;
	}

	/**
	 * True while the service has a song downloading or any failed or pending songs; false before
	 * the service connects.
	 */
	public boolean isDownload()
	{
		if (downloaderService != null)
		{
			if (downloaderService.getDownloadingSong() != null || !downloaderService.getFailedSongs().isEmpty()
					|| !downloaderService.getPendingSongs().isEmpty())
				return true;
		}
		return false;
	}

	public boolean add(objDownload song)
	{
		return downloaderService.add(song);
	}

	public void destroy()
	{
		if (downloaderService != null)
		{
			// The listener is removed before the reference is cleared, because
			// removeServiceListener reads downloaderService.
			bound2DownloadService = false;
			removeServiceListener();

			downloaderService = null;
			connListener = null;
		}
		else
		{
			Logger.logError("DownloaderService is NULL already");
		}

		// Runs whenever a connection object exists, even if the service never connected, so a
		// pending bind is released too.
		if (downloadConnection != null)
		{
			mContext.unbindService(downloadConnection);
			downloadConnection = null;
		}
	}

	private void removeServiceListener()
	{
		try
		{
			// An IllegalArgumentException from removeListener is only logged, so destroy still
			// goes on to unbind.
			if (serviceListener != null)
			{
				downloaderService.removeListener(serviceListener);
			}
		}
		catch (IllegalArgumentException e)
		{
			Logger.logError(e);
		}
	}

	public void cancelCurrentSong()
	{
		if (downloaderService != null)
		{
			try
			{
				downloaderService.cancelCurrent();
			}
			catch (DownloaderService.NoDownloadingException e)
			{
				Logger.logError(e);
			}
		}
		else
		{
			Logger.logError("No song is currently being downloaded");
		}
	}

	public void setServiceListener(DownloaderService.DownloadServiceListener listener)
	{
		serviceListener = listener;
	}

	public boolean noMorePendingSongs()
	{
		return downloaderService != null ? downloaderService.noMorePendingSongs() : false;
	}

	public void setOnServiceConnected(ServiceConnectionListener listener)
	{
		connListener = listener;
	}

	public interface ServiceConnectionListener
	{
		public void onServiceConnected(DownloaderService service);
	}

	public class DownloadConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder serviceBinder)
		{
			bound2DownloadService = true;
			DownloaderService.DownloaderBinder binder = (DownloaderService.DownloaderBinder) serviceBinder;
			downloaderService = binder.getService();
			// Only a listener set before this callback is attached; setServiceListener alone never
			// attaches one later.
			if (serviceListener != null)
			{
				downloaderService.addListener(serviceListener);
			}

			if (connListener != null)
			{
				connListener.onServiceConnected(downloaderService);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			bound2DownloadService = false;
			Logger.logError("Downloader service is disconnected: WEIRD");
		}
	}
}
