/*
 * Declares the callback for a plain or long click on an ItemNotificacion, passing its position as
 * well.
 */
package com.selretra.clasescontrol;

public interface ItemNotificacionInterface {
	public interface OnItemNotificacionClickListener {

		public void onLongItemNotificacionClick(ItemNotificacion item, int position);
		public void onItemnNotificacionClick(ItemNotificacion item, int position);
	}
}
