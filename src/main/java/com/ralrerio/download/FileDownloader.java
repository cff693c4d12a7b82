/*
 * Downloads one URL into a named file under a directory and returns the saved path, or null.
 * Progress goes to an optional listener. download() checks the name, runs saveFile() and turns its
 * result or exception into one final state. saveFile() creates the directory, reads the content
 * length, compares it with free external space, then copies the body in 16 KB chunks. notify()
 * deletes the target file on failure or cancellation before passing the state on. cancelDownload()
 * only sets a volatile flag, which is polled between steps and after every read.
 */
package com.ralrerio.download;

import android.annotation.SuppressLint;

import com.ralrerio.utils.AvailableSpaceHandler;
import com.ralrerio.utils.Helpers;
import com.ralrerio.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {
	private static final int CONNECTION_TIMEOUT = 5000;
	private static final int BUFFER_SIZE = 1024 * 16;
	/**
	 * Written by cancelDownload() and read by checkCancel(). Being volatile, a write from another
	 * thread becomes visible to the running copy loop without locking.
	 */
	private volatile boolean cancelFlag;
	private String urlString;
	private String dir;
	private String fileName;
	private FileDownloaderListener listener;

	public FileDownloader(String urlString, String dir, String fileName,
			FileDownloaderListener listener) {
		this.urlString = urlString;
		this.cancelFlag = false;
		this.dir = dir;
		this.fileName = fileName;
		this.listener = listener;
	}

	/**
	 * Returns the full path on success and null otherwise. Listeners get FILE_COMPLETED with the
	 * path or FILE_CANCELLED with null. On failure they get FILE_FAILED with null, or with the
	 * TooBigFileException itself when space is short. A null fileName returns at once and sends no
	 * state.
	 */
	public String download() {
		String outFileName = null;
		if (fileName == null) {
			Logger.logError("File name is NULL");
			return outFileName;
		}
		try {
			outFileName = saveFile();
			// Reached only after saveFile's finally block has closed both streams, so the file is
			// complete when listeners see it.
			notify(FileDownloaderStates.FILE_COMPLETED,
					outFileName);
		} catch (SecurityException e) {
			notify(FileDownloaderStates.FILE_FAILED,
					null);
			Logger.logError(e);
		}
         catch (MalformedURLException e) {
        	 notify(FileDownloaderStates.FILE_FAILED,
						null);
   			Logger.logError(e);	
		} catch (SocketTimeoutException e) {
			 notify(FileDownloaderStates.FILE_FAILED,
						null);
   			Logger.logError(e);
		} 
		catch (IOException e) {
			 notify(FileDownloaderStates.FILE_FAILED,
						null);
   			Logger.logError(e);
		}
		catch(CancelDownloadException e){
		      notify(FileDownloaderStates.FILE_CANCELLED,
			null);	
		}
		catch(TooBigFileException e){
		      notify(FileDownloaderStates.FILE_FAILED,
			e);	
		}
		return outFileName;
	}

	@SuppressLint("UseValueOf")
	private String saveFile() 
		throws SecurityException,
		           MalformedURLException,
		           SocketTimeoutException,
		           IOException,
		           CancelDownloadException,
		           TooBigFileException
	{
		File dirPath = new File(dir);
		if (!dirPath.exists() && !dirPath.mkdirs()) {
			throw new SecurityException("Cannot create directory");
		}
		
		URL url = null;
		URLConnection connection = null;
		int lengthOfFile = 0;
		BufferedInputStream in = null;
		FileOutputStream fout = null;
		try {
			checkCancel();
			url = new URL(urlString);
			connection = url.openConnection();
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setReadTimeout(CONNECTION_TIMEOUT);
			lengthOfFile = connection.getContentLength();
			checkCancel();
			// Only a length of exactly zero is rejected here. The bare IOException becomes
			// FILE_FAILED in download().
			if (lengthOfFile == 0) {
				Logger.logError("Total length is zero !");
				throw new IOException();
			}
			notify(FileDownloaderStates.GOT_FILE_SIZE,
					new Integer(lengthOfFile));
			long exAvailable = AvailableSpaceHandler.getExternalAvailableSpaceInBytes();
			// Checked before the output file is opened, so a download that cannot fit never
			// creates it. Example: 50,000,000 bytes with 30,000,000 free throws, with both numbers
			// recorded.
			if (exAvailable < lengthOfFile) {
				TooBigFileException tooBigException = new TooBigFileException();
				tooBigException.fileSize = lengthOfFile;
				tooBigException.sdAvailable = exAvailable;
				throw tooBigException;
			}

			in = new BufferedInputStream(connection.getInputStream());
			String fout_name = getFullPath(dir, fileName);
			fout = new FileOutputStream(fout_name);
			byte[] data = new byte[BUFFER_SIZE];
			int count = 0;
			int readBytes = 0;
			int oldPercent = 0;				
			notify(FileDownloaderStates.FILE_DOWNLOADING,
					new Integer(0));

			while ((count = in.read(data, 0, BUFFER_SIZE)) != -1) {
				// Polled after each read and before the write, so a chunk read after cancelling is
				// never written. notify(FILE_CANCELLED) then deletes the partial file.
				checkCancel();
				readBytes += count;
				// long math so large files do not overflow the percentage
				int currentPercent = (int) ((long) readBytes * 100 / lengthOfFile);
				// Only rises are reported, so listeners see at most one event per percent.
				// Example: with 200,000 bytes total and 16,384 read, 1,638,400 / 200,000 gives 8.
				if (currentPercent > oldPercent) {
					notify(FileDownloaderStates.FILE_DOWNLOADING,
							new Integer(currentPercent));					
					oldPercent = currentPercent;
				}
				fout.write(data, 0, count);
			}			
			return fout_name;
		} finally {
			// A stream that was never opened is still null here. Its exception, like any close
			// failure, is swallowed so the original exception or the return value goes through.
			try {
				in.close();
			} catch (Exception e) {
			}
			try {
				fout.close();
			} catch (Exception e) {
			}
		}
	}

	private void checkCancel() throws CancelDownloadException {
		if (cancelFlag) {
			throw new CancelDownloadException(
					"The downloading process for song: " + fileName + ": is cancelled ");
		}
	}

	private void notify(FileDownloaderStates state, Object data) {
		switch (state) {
		case FILE_FAILED:
			// Runs before the listener is told, so no partial file is left when the state arrives.
			Helpers.deleteFile(getFullPath(dir, fileName));
			break;
		case FILE_CANCELLED:
			Helpers.deleteFile(getFullPath(dir, fileName));
			break;
		default:
			break;
		}
		if (listener != null) {
			listener.onFileStateChanged(state, data);
		} else {
			Logger.logError("Listener is NULL");
		}
	}

	private String getFullPath(String dir, String fileName) {
		return new StringBuilder(String.valueOf(dir)).append("/").append(fileName).toString();
	}

	public void cancelDownload() {
		cancelFlag = true;
	}

	public interface FileDownloaderListener {
		public void onFileStateChanged(FileDownloaderStates state, Object data);
	}

	public enum FileDownloaderStates {
		INIT,
		GOT_FILE_SIZE,
		FILE_DOWNLOADING,
		FILE_FAILED,
		FILE_COMPLETED,
		FILE_CANCELLED
	}

	public class CancelDownloadException extends Exception {
		private static final long serialVersionUID = -3180201189808837222L;
		
		public CancelDownloadException(String msg) {
			super(msg);
		}
	}
		
}
