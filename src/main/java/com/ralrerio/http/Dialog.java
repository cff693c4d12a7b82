package com.ralrerio.http;

/**
 * Dialog hooks: onCreateDialog shows the dialog and onPrepareDialog prepares it.
 */
public interface Dialog {
	/**
	 * hiển thị dialog
	 */
	public abstract void onCreateDialog();
	
	/**
	 * prepare dialog
	 */
	public abstract void onPrepareDialog();
}
