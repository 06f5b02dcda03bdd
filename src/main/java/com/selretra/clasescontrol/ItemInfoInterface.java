/*
 * Press and long press on an ItemInfo row, given the item.
 */
package com.selretra.clasescontrol;

public interface ItemInfoInterface {

	public interface OnItemInfoClickListener {
		public void onItemInfoClick(ItemInfo item);
		public void onLongItemInfoClick(ItemInfo item);
	}
}
