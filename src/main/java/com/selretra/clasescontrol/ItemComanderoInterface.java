/*
 * A press and a long press on an order line, each given the item and its position.
 */
package com.selretra.clasescontrol;

public interface ItemComanderoInterface {

	public interface OnItemComanderoClickListener {
		public void onItemComanderoClick(ItemComandero item, int position);
		public void onLongItemComanderoClick(ItemComandero item, int position);
	}
}
