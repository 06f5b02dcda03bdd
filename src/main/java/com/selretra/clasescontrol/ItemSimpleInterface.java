/*
 * Declares the callback for a plain or long click on an ItemSimple, together with its position.
 */
package com.selretra.clasescontrol;

public interface ItemSimpleInterface {

	public interface OnItemSimpleClickListener {

		public void onLongItemSimpleClick(ItemSimple item, int position);
		public void onItemSimpleClick(ItemSimple item,  int position);
	}
}
