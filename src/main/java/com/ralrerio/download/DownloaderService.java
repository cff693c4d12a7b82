package com.ralrerio.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.ralrerio.object.objDownload;
import com.ralrerio.utils.Helpers;
import com.ralrerio.utils.Logger;
import com.ralrerio.utils.NotificationHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class DownloaderService extends Service {

	public enum ServiceStates {
		UNINIT, /* initial state of the service */
		SONG_SELECTED, /* when a song is selected */
		SONG_STARTED, /* when we received file size */
		SONG_DOWNLOADING, /* notifies the progress */
		SONG_FAILED, /* when errors occur */
		SONG_CANCELLED, /* when current download is cancelled */
		SONG_COMPLETED, /* downloading completed successfully */
		STOP_N_WAIT; /*
					 * no more songs in the queue --> wait for new songs
					 */
	}

	public void cancelCurrent() throws NoDownloadingException {
		if (workerThread == null) {
			throw new NoDownloadingException();
		}
		workerThread.cancelCurrent();
	}

	public void cancelSong(objDownload song) throws SongNotFoundException {
		if (workerThread == null) {
			throw new SongNotFoundException();
		}

		workerThread.cancelSong(song);
		callOnListChanged();
	}

	public void removeFailedSong(objDownload toFindSong)
			throws SongNotFoundException {
		String toFindUrl = toFindSong.getLink();

		// Links shorter than seven characters are treated as not found.
		if (toFindUrl == null || toFindUrl.length() < 7) {
			throw new SongNotFoundException();
		}

		objDownload song = findFailedSong(toFindUrl);

		if (song == null) {
			throw new SongNotFoundException();
		}

		synchronized (failedDLSongs) {
			failedDLSongs.remove(song);
		}
		callOnListChanged();

	}

	private objDownload findFailedSong(String toFindUrl) {
		String url;
		if (toFindUrl == null || toFindUrl.length() < 7) {
			return null;
		}
		synchronized (failedDLSongs) {
			for (objDownload song : failedDLSongs) {
				url = song.getLink();
				// Exact string match on the link; the first matching failed song is returned.
				if (url != null && url.compareTo(toFindUrl) == 0) {
					return song;
				}
			}
		}
		return null;
	}

	public class SongNotFoundException extends Exception {
		private static final long serialVersionUID = -6717777109268344747L;
	}

	public class NoDownloadingException extends Exception {
		private static final long serialVersionUID = -8352912635403102148L;
	}

	public interface DownloadServiceListener {
		void onServiceStateChanged(ServiceStates state, Object data);

		void onListStateChanged();

		void onCalledStopSelf();
	}

	// tags of the locks that keep the CPU and wifi awake while downloading
	private final static String WAKE_LOCK_TAG = "Nhacso_DL_wakelock";
	private final static String WIFI_LOCK_TAG = "Nhacso_DL_wifilock";

	public class SongsQueue extends LinkedList<objDownload> {

		private static final long serialVersionUID = 8517729145888833787L;

		@Override
		public synchronized boolean add(objDownload song) {
			super.add(song);
			// make sure that the poll function can be unlocked by notifyAll
			// the poll function is also locked by notifyAll, so "this" must be
			// synchronized
			// this method will update notification bar ticker
			updateNotification(song, workerThread.getDownloadingSong(), size(),
					true);
			// add() and poll() lock the same queue object, so this wakes a consumer blocked in
			// wait() inside poll().
			notifyAll();
			return true;
		}

		@Override
		public synchronized objDownload poll() {
			// remove elements from the list & return them
			try {
				while (isEmpty()) {
					cancelNotification();
					// Blocks until add() calls notifyAll(); while the queue stays empty the
					// download notification is withdrawn.
					wait(); // this function is locked by notifyAll
				}
			} catch (InterruptedException e) {
				Logger.logInfo("Thread.interrupt() is called");
				// A null return is the stop signal: run() exits its loop when poll() yields null,
				// which terminate() causes through interrupt().
				return null; // Thread is called interrupt
			}
			// Read the tail before removing the head, so the notification can show both the newest
			// queued song and the one about to start.
			objDownload lastSong = super.getLast();
			objDownload song = super.poll();
			updateNotification(lastSong, song, size(), false);
			return song;
		}

		@Override
		public synchronized void clear() {
			super.clear();
		}

		@Override
		public synchronized boolean remove(Object object) {
			boolean succ = super.remove(object);
			if (succ) {
				try {
					updateNotification(getLast(),
							workerThread.getDownloadingSong(), size(), false);
				} catch (Exception e) {
					Logger.logError(e);
				}
			}
			return succ;
		}

		@Override
		public objDownload getLast() {
			objDownload item = null;
			try {
				item = super.getLast();
			} catch (Exception e) {
			}
			return item;
		}

		/**
		 * Copies under the queue lock, so callers get a snapshot and never iterate the live queue
		 * while the worker polls it.
		 */
		public synchronized ArrayList<objDownload> toArrayList() {
			ArrayList<objDownload> songs = new ArrayList<objDownload>();
			for (objDownload song : this) {
				songs.add(song);
			}
			return songs;
		}
	}

	/*
	 * this class create a non-GUI thread to download files from the web server.
	 * Other classes will create a new thread LATER which handle GUI. NOTE: the
	 * thread is not started at the first time. It is just defined and initiated
	 */
	public class WorkerThread extends Thread {

		private FileDownloader fileDownloader; // class which handles file
		// downloads
		private objDownload currentDownloading;
		private SongsQueue songsQueue;

		public WorkerThread() {
			super("DownloaderService.WorkerThread#" + (cntWorkerThread++));
			songsQueue = new SongsQueue();
			currentDownloading = null;
		}

		public ArrayList<objDownload> getPendingSongs() {
			return songsQueue.toArrayList();
		}

		public objDownload getDownloadingSong() {
			return currentDownloading;
		}

		/**
		 * Duplicates are detected by link: a song matching the current download or any pending
		 * song is rejected with false.
		 */
		public boolean add(objDownload song) {
			if (isCurrentlyDownloading(song)) {
				return false;
			}
			if (findPendingSongs(song.getLink()) != null) {
				return false;
			}
			return songsQueue.add(song);
		}

		private boolean isCurrentlyDownloading(objDownload song) {
			if (currentDownloading == null || song == null) {
				return false;
			}
			String url = song.getLink();
			if (url != null) {
				if (url.compareTo(currentDownloading.getLink()) == 0) {
					return true;
				}
			}
			return false;
		}

		public void cancelCurrent() throws NoDownloadingException {
			// Only a download in SONG_DOWNLOADING can be cancelled; during SONG_SELECTED or
			// SONG_STARTED this throws.
			if (state != ServiceStates.SONG_DOWNLOADING) {
				throw new NoDownloadingException();
			}

			if (fileDownloader != null) {
				fileDownloader.cancelDownload();
			} else {
				Helpers.assertCondition(false);
			}
		}

		public void cancelSong(objDownload toFindSong)
				throws SongNotFoundException {
			String toFindURL = toFindSong.getLink();

			// Links of five characters or fewer are treated as not found.
			if (toFindURL == null || toFindURL.length() <= 5) {
				throw new SongNotFoundException();
			}

			synchronized (songsQueue) {
				objDownload song = findPendingSongs(toFindURL);
				if (song == null) {
					throw new SongNotFoundException();
				}
				songsQueue.remove(song);
			}

		}

		protected objDownload findPendingSongs(String toFindURL) {
			synchronized (songsQueue) {
				for (objDownload song : songsQueue) {
					String url = song.getLink();
					if ((url != null) && (url.compareTo(toFindURL) == 0)) {
						Logger.logInfo("Found song !");
						return song;
					}
				}
			}
			return null;
		}

		public void terminate() {
			// The queue is emptied first so that, once the current download is cancelled, run()
			// finds nothing more to start.
			clear();
			try {
				cancelCurrent();
			} catch (NoDownloadingException e) {
			}
			// Interrupting ends both a blocking poll() and, through the null it returns, the run()
			// loop.
			this.interrupt(); // unlock blocking function poll()
		}

		@Override
		public void run() {
			while (true) {// NOTE: the killing of service may not be good
				// Entering STOP_N_WAIT before blocking starts the idle stop timer; a new download
				// cancels it at SONG_STARTED.
				change2State(ServiceStates.STOP_N_WAIT, null);
				// Cleared before waiting so a finished song's link no longer blocks re-adding it
				// as a duplicate.
				currentDownloading = null;
				objDownload song;
				song = songsQueue.poll();
				if (song == null) {// Thread.interrupt() is called.
					Logger.logInfo("Song is NULL: Thread.interrupt() is called!");
					return;
				}
				currentDownloading = song;
				change2State(ServiceStates.SONG_SELECTED, currentDownloading);
				fileDownloader = new FileDownloader(song.getLink(),
						objDownload.getFullDirPath(),
						objDownload.createFileNameWithExtension(song),
						fileDownloaderListener);
				// Runs on this thread until the file completes, fails or is cancelled; the next
				// song is polled only afterwards.
				fileDownloader.download(); // finish the download
			}

		}

		private void clear() {
			songsQueue.clear();
		}

		/*
		 * the toast is shown on the main thread through the service handler
		 */
		protected void postMessage(final String stringResource) {
			// Toasts must be shown on the main thread, so the worker posts through the service
			// handler.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Helpers.showToast(getApplicationContext(), stringResource);

				}
			});
		}

		private FileDownloader.FileDownloaderListener fileDownloaderListener = new FileDownloader.FileDownloaderListener() {
			@SuppressWarnings("incomplete-switch")
			@Override
			public void onFileStateChanged(FileDownloader.FileDownloaderStates state,
					Object data) {
				switch (state) {
				case GOT_FILE_SIZE:
					change2State(ServiceStates.SONG_STARTED, data);
					break;

				case FILE_DOWNLOADING:
					change2State(ServiceStates.SONG_DOWNLOADING, data);
					break;

				case FILE_FAILED:
					if (data != null) {
						if (data instanceof TooBigFileException) {
							// A too-big file only posts a toast; the song still goes to the failed
							// list through SONG_FAILED below.
							postMessage("Dung lượng không đủ, vui lòng kiểm tra thẻ nhớ");
						}
					}
					change2State(ServiceStates.SONG_FAILED, currentDownloading);
					if (data != null) {
						if (data instanceof TooBigFileException) {
							callOnListChanged();
						}
					}
					break;

				case FILE_COMPLETED:
					change2State(ServiceStates.SONG_COMPLETED,
							currentDownloading);
					break;

				case FILE_CANCELLED:
					change2State(ServiceStates.SONG_CANCELLED,
							currentDownloading);
					break;

				default:
					Logger.logInfo("File downloader state: " + state.toString());
					break;
				}
			}
		};
	};

	// contain a pointer to itself, so that other classes can connect to this
	// service
	public class DownloaderBinder extends Binder {
		public DownloaderService getService() {
			return DownloaderService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloaderBinder();
	}

	// these fields only accept downloading updates from the WorkerThread
	private ServiceStates state; // current state of the download service
	private ArrayList<DownloadServiceListener> listeners = new ArrayList<DownloaderService.DownloadServiceListener>(); // the
																														// listeners
																														// of
																														// the
																														// service
	private WorkerThread workerThread; // the worker thread
	private boolean isStarted;
	private PowerManager.WakeLock wakeLock = null;
	private WifiManager.WifiLock wifiLock;
	protected static int cntStopTimer = 0;
	static int cntWorkerThread = 0;
	private int currentDownloadingSize;

	Handler handler = new Handler(); // create a main handler to process the
										// messages from Threads

	private ArrayList<objDownload> failedDLSongs = new ArrayList<objDownload>();

	@Override
	public void onCreate() {
		super.onCreate();
		init();
		heldLocks();
	}

	private void init() {
		isStarted = false;
		change2State(ServiceStates.UNINIT, null);
		listeners = new ArrayList<DownloaderService.DownloadServiceListener>();
	}

	@Override
	public void onDestroy() {
		// The worker is stopped before the locks are released so no download runs without them;
		// listeners go last.
		killWorkerThread();
		releaseLocks();
		removeAllListeners();
		super.onDestroy();
	}

	private void removeAllListeners() {
		listeners.clear();
		listeners = null;
	}

	private void terminateService() {
		// The stop timer calls this on its own thread; listeners are called on the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners != null) {
					for (DownloadServiceListener listener : listeners) {
						listener.onCalledStopSelf();
					}
				}
				stopSelf();
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logInfo("DLService.onStart()");
		return super.onStartCommand(intent, flags, startId);
	}

	private void change2State(final ServiceStates newState, final Object data) {
		this.state = newState;
		switch (newState) {
		case SONG_SELECTED:
			isStarted = false;
			callOnListChanged();
			break;
		case SONG_STARTED:
			isStarted = true;
			// For SONG_STARTED the data must be the file size as an Integer, otherwise this cast
			// throws.
			int number = (Integer) data;
			// notify the start of download (not cancelled or failed)
			currentDownloadingSize = number;
			// A download has really begun, so the pending idle shutdown is cancelled.
			clearStopTimer();
			break;

		case SONG_FAILED:
			synchronized (failedDLSongs) {
				failedDLSongs.add((objDownload) data);
			}
			break;

		case STOP_N_WAIT:
			currentDownloadingSize = 0;
			// startStopTimer() does nothing if a timer already exists, so repeated waits do not
			// stack timers.
			startStopTimer();
			break;

		default:
			break;
		}
		// Listeners are called on the main thread; listeners is null after onDestroy, hence the
		// check inside the runnable.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners != null) {
					for (DownloadServiceListener listener : listeners) {
						listener.onServiceStateChanged(newState, data);
					}
				} else {
					Logger.logError("Listeners is NULL");
				}
			}
		});

	}

	private StopTimer stopTimer = null;

	public class StopTimer extends Thread {

		// stop the service if it just waits 5 mins without getting new
		// update/download requests
		private static final long STOP_TIMER_PERIOD = 300000;

		public StopTimer() {
			super("StopTimer" + (cntStopTimer++));
		}

		@Override
		public void run() {
			synchronized (this) {
				try {
					sleep(STOP_TIMER_PERIOD);
					terminateService();
				} catch (InterruptedException e) {
				}
			}
		}

		public void cancel() {
			this.interrupt();
		}

	}

	// Synchronized: the worker thread and add() on the main thread may both start a timer.
	private synchronized void clearStopTimer() {
		if (stopTimer != null) {
			stopTimer.cancel();
			stopTimer = null;
		}
	}

	private synchronized void startStopTimer() {
		if (stopTimer == null) {
			stopTimer = new StopTimer();
			stopTimer.start();
		}
	}

	public boolean add(objDownload song) {
		Helpers.assertCondition(song != null);
		startWorkerThread();
		if (state == ServiceStates.UNINIT) {
			// The worker thread is started, so we change its status to STOP_N_WAIT
			change2State(ServiceStates.STOP_N_WAIT, null);
		}
		if (workerThread.add(song)) {
			// connect to the main UI activity if necessary
			callOnListChanged();
		}
		else
		{
			return false;
		}
		return true;
	}

	private void updateNotification(final objDownload lastAddedSong, 
			final objDownload downloadingSong, final int pendingSize, final boolean enableTicker) {
		// the notification is posted from the main thread
		handler.post(new Runnable() {

			@Override
			public void run() {
				NotificationHelpers.postDownloadNotification(
						getApplicationContext(), lastAddedSong,
						downloadingSong, pendingSize, enableTicker);
			}
		});
	}

	private void cancelNotification() {

		handler.post(new Runnable() {

			@Override
			public void run() {
				NotificationHelpers
						.cancelDownloadNotification(getApplicationContext());
			}
		});

	}

	private void callOnListChanged() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners != null) {
					for (DownloadServiceListener listener : listeners) {
						listener.onListStateChanged();
					}
				} else {
					Logger.logError("Listeners list is NULL");
				}
			}
		});
	}

	public objDownload getDownloadingSong() {
		// without a worker thread nothing is being downloaded
		if (workerThread != null) {
			return workerThread.getDownloadingSong();
		}
		Logger.logInfo("No current thread is activated");
		return null;
	}

	public ArrayList<objDownload> getPendingSongs() {
		if (workerThread != null) {
			return workerThread.getPendingSongs();
		} else {
			Logger.logInfo("No current thread is activated");
			return new ArrayList<objDownload>();
		}
	}

	public synchronized ArrayList<objDownload> getFailedSongs() {
		Helpers.assertCondition(failedDLSongs != null);
		// Returns the service's own list, not a copy; changes made through it affect the failed
		// songs directly.
		return failedDLSongs;
	}

	public void addListener(DownloadServiceListener listener)
			throws IllegalArgumentException {
		if (listener == null) {
			throw new IllegalArgumentException();
		}
		// Registering null or the same listener object twice throws IllegalArgumentException.
		for (DownloadServiceListener registered : listeners) {
			// we just need to check the references
			if (registered == listener) {
				throw new IllegalArgumentException();
			}
		}
		listeners.add(listener);
	}

	public void removeListener(DownloadServiceListener listener)
			throws IllegalArgumentException {
		for (DownloadServiceListener registered : listeners) {
			// we just need to check the references
			if (registered == listener) {
				// Removing inside the loop is safe only because the method returns right after.
				listeners.remove(registered);
				return;
			}
		}
		// Reached only when the listener was never registered.
		throw new IllegalArgumentException();
	}

	public boolean noMorePendingSongs() {
		// Builds a fresh copy of the queue just to check whether it is empty.
		return getPendingSongs().size() == 0;
	}

	/*
	 * holds a partial wake lock so the CPU keeps running while the screen is
	 * off, and a wifi lock so the wifi connection stays up while this service
	 * is running
	 */

	private void heldLocks() {
		// Each lock is created and acquired at most once per service instance.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getApplicationContext()
					.getSystemService(POWER_SERVICE);
			if (pm != null) {
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
						WAKE_LOCK_TAG);
				wakeLock.acquire();
			} else {
				Logger.logError("Powermanager is null");
			}
		}
		if (wifiLock == null) {
			WifiManager wm = (WifiManager) getApplicationContext()
					.getSystemService(WIFI_SERVICE);
			if (wm != null) {
				wifiLock = wm.createWifiLock(
						WifiManager.WIFI_MODE_FULL, WIFI_LOCK_TAG);
				wifiLock.acquire();
			} else {
				Logger.logError("Wifimanager is null");
			}
		}
	}

	private void releaseLocks() {
		// Each lock is released in its own try block so a failure with the wifi lock still lets
		// the wake lock be released.
		try {
			if (wifiLock != null) {
				wifiLock.release();
			} else {
				Logger.logError("Wifi lock is NULL");
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		try {
			if (wakeLock != null) {
				wakeLock.release();
			} else {
				Logger.logError("Wake lock is NULL");
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	private void startWorkerThread() {
		// now initialize a worker thread for the download service
		if (workerThread == null) {
			// The field is assigned before start(), so the running thread and SongsQueue.add() can
			// reach it.
			workerThread = new WorkerThread();
			// start the thread. notes that the thread stop at poll()
			workerThread.start();
			// now we should start the service, so that this service will keep
			// alive and stay independent with other classes
			// this is a safety precaution to make sure this service is started
			Intent intent = new Intent(getApplicationContext(),
					DownloaderService.class);
			// Starting the service explicitly keeps it alive after clients unbind, until the stop
			// timer or stopSelf() ends it.
			getApplicationContext().startService(intent);
		}
	}

	private void killWorkerThread() {
		if (workerThread != null) {
			workerThread.terminate();
			workerThread = null;
		}
	}

	
	public synchronized int getDownloadingFileSize() {
		return currentDownloadingSize;
	}

	public static boolean alreadyExists(Context context, objDownload song) {

		try {
			String fullFilePath = objDownload.getFullFilePath(song);
			File file = new File(fullFilePath);
			return file.exists();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return false;
	}

	public boolean isStarted() {
		return isStarted;
	}

	public void moveToWaitingList(objDownload toMoveSong) {
		String toFindUrl = toMoveSong.getLink();
		// Moves a failed song back into the queue; the worker's duplicate check may still reject
		// it.
		objDownload song = findFailedSong(toFindUrl);
		if (song != null) {
			synchronized (failedDLSongs) {
				failedDLSongs.remove(song);
			}
			workerThread.add(song);
			callOnListChanged();
		} else
			Helpers.assertCondition(false);
	}
	
}
