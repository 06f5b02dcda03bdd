/*
 * A press and a long press on a column row, each given its item.
 */
package com.selretra.clasescontrol;

public interface ItemInfoColumnasInterface {

	public interface OnItemInfoColumnasClickListener {
		public void onItemInfoColumnasClick(ItemInfoColumnas item);
		public void onLongItemInfoColumnasClick(ItemInfoColumnas item);
	}
}
