/*
 * Groups one service entry's id, title, description, status, cancel text and its list of
 * sub-services.
 */
package com.ralrerio.object;

import java.util.ArrayList;

public class objDichVuNew {
	public String Id = "";
	public String Title = "";
	public String Description = "";
	public int Status = 0;
	public ArrayList<aDichVu> Service = new ArrayList<aDichVu>();
	public String Cancel = "";

	public objDichVuNew(String id, String title, String des, int status,
			String cancel, ArrayList<aDichVu> mService) {

		this.Id = id;
		this.Title = title;
		this.Cancel = cancel;
		this.Description = des;

		this.Status = status;
		// The caller's list replaces the default empty list, so passing null leaves Service null.
		this.Service = mService;

	}
}
