package com.ralrerio.http;

/**
 * Callbacks for the end of a download, on success or on error.
 */
public interface IDownloadListener {
	/**
	 * Hoàn thành tải file.
	 */
	public abstract void onDownloadFinish();
	/**
	 * Lỗi khi tải file.
	 */
	public abstract void onDownloadError();
}
