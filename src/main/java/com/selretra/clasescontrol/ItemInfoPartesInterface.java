/*
 * Declares a nested callback contract that reports a plain or long click on an ItemInfoParte.
 */
package com.selretra.clasescontrol;

public interface ItemInfoPartesInterface {
	public interface OnItemInfoPartesClickListener {

		void onLongItemInfoPartesClick(ItemInfoParte item);
		void onItemInfoPartesClick(ItemInfoParte item);
	}
}
