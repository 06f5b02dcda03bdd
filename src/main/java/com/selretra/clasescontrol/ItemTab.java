/*
 * Pairs a tab name with an int layout resource id.
 */
package com.selretra.clasescontrol;

public class ItemTab {
	public String  NameTab;
	public int layoutResourceId;
	
	/**
	 * NameTab stays null.
	 */
	public ItemTab()
	{
		layoutResourceId=0;		
	}
	
	public ItemTab(String nametab, int layoutresourceId)
	{
		NameTab=nametab;
		layoutResourceId=layoutresourceId;		
	}

}
