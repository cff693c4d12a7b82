/*
 * Pairs a display name with a gold amount, both kept as strings.
 */
package com.ralrerio.object;

public class obTopBetting {

	public String Name = "";
	public String Gold = "";

	public obTopBetting(String name, String gold) {

		this.Name = name;
		this.Gold = gold;

	}
}
