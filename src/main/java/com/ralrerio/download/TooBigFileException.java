/*
 * Carries the reported file size and the free external bytes when a download won't fit.
 */
package com.ralrerio.download;

public class TooBigFileException extends Exception {	
	  
	private static final long serialVersionUID = 641244350008914289L;
	
	public int fileSize;
	public long sdAvailable;
	
	public TooBigFileException(){
		fileSize = 0;
		sdAvailable = 0;
	}
}
