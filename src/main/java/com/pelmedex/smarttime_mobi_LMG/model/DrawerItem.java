/*
 * Holds a text label and an int image resource id together as a plain mutable holder with no logic
 * beyond its accessors; it is not serializable.
 */
package com.pelmedex.smarttime_mobi_LMG.model;

public class DrawerItem {

	String ItemName;
	int imgResID;
	public DrawerItem(String itemName, int imgResID) {	
		super();
		ItemName = itemName;
		this.imgResID = imgResID;
	}
	
	public String getItemName() {
		return ItemName;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public int getImgResID() {
		return imgResID;
	}
	public void setImgResID(int imgResID) {
		this.imgResID = imgResID;
	}

	
}
