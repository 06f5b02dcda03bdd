package com.selretra.clasescontrol;

public interface ItemInfoHabsInterface {

	/**
	 * A row press, a press on its more-information icon and a long press, each given the item.
	 */
	public interface OnItemInfoHabsClickListener {
		public void onItemInfoHabsClick(ItemInfoHabs item);
		public void onItemInfoHabsMasInfoClick(ItemInfoHabs item);
		public void onLongItemInfoHabsClick(ItemInfoHabs item);
	}
}
