/*
 * Holds a clip's name and source URL and builds the local file path where it is saved. The path is
 * the public Movies directory, then /Msport, then the trimmed name plus .mp4. getLink
 * percent-encodes only the last segment of the URL.
 */
package com.ralrerio.object;

import android.os.Environment;

import com.ralrerio.utils.Helpers;

import java.net.URLEncoder;

public class objDownload {

	private String ten;
	private String link;

	public objDownload(String ten, String link) {
		this.ten = ten;
		this.link = link;
	}

	public String getTen() {
		return ten;
	}

	public String getLink() {
		if (link != null && link.length() > 0) {
			String[] s = link.split("/");
			// URLEncoder turns spaces into '+', and the next steps change those to %20, so ".../my
			// clip.mp4" becomes ".../my%20clip.mp4".
			String encodedFile = URLEncoder.encode(s[s.length - 1]);
			encodedFile = encodedFile.trim();
			encodedFile = encodedFile.replace("+", "%20");
			return link.replace(s[s.length - 1], encodedFile);
		}
		// Reached for a null or empty link, and the method then returns an empty string.
		Helpers.assertCondition(false, "Clip has no source");
		return "";

	}

	public static final String FILE_EXTENSION = ".mp4";

	public static String createFileName(objDownload selectedSong) {
		String songName = selectedSong.getTen();

		songName = songName.trim();

		return songName;
	}

	public static String createFileNameWithExtension(objDownload song) {
		return createFileName(song) + FILE_EXTENSION;
	}

	public static String getFullPath(String fileName, objDownload song) {
		return getFullDirPath() + "/" + fileName + FILE_EXTENSION;
	}

	public static String getFullDirPath() {
		return Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MOVIES).toString()
				+ "/Msport";
	}

	public static String getFullFilePath(objDownload song) {
		String fileName = createFileName(song);
		return getFullPath(fileName, song);
	}
}
