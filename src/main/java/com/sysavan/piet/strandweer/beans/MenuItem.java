/*
 * Pairs a drawable id with a literal label for one main-menu entry.
 */
package com.sysavan.piet.strandweer.beans;

import com.sysavan.piet.strandweer.R;

import java.util.ArrayList;
import java.util.List;

public class MenuItem {

    private int drawableId;
    private String name;
    
    
    public MenuItem(int drawableId, String name) {
		super();
		this.drawableId = drawableId;
		this.name = name;
	}


	/**
	 * Returns a new list on each call with three entries in fixed order: map, settings, extra.
	 */
	public static List<MenuItem> getList(){
		
		 final List<MenuItem> menuList = new ArrayList<MenuItem>();
		  
		 menuList.add(new MenuItem(R.drawable.icon_map, "Kaart"));
		 menuList.add(new MenuItem(R.drawable.icon_settings, "Settings"));
		 menuList.add(new MenuItem(R.drawable.icon_extra, "Extra"));
		  
		 return menuList;
	}
	
	
	
	public int getDrawableId() {
		return drawableId;
	}


	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}
	

}
