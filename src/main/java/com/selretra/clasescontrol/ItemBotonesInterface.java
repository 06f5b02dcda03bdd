package com.selretra.clasescontrol;

import android.view.View;

public interface ItemBotonesInterface {

	/**
	 * Each callback gets the pressed view and its item; OthelloBotones passes the item in the view's tag.
	 */
	public interface OnOthelloBotonesItemClickListener {
		public void onOthelloBotonesClick(View v, ItemBotones item);
		public void OnOthelloBotonesLongClick(View v, ItemBotones item);
	}
}
