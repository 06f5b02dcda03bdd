package com.selretra.clasescontrol;

import android.view.View;

public interface ItemColoresInterface {

	/**
	 * Each callback gets the pressed view and its item.
	 */
	public interface OnOthelloColoresItemClickListener {
		public void onOthelloColoresClick(View v, ItemColor item);
		public void onOthelloColoresLongClick(View v, ItemColor item);
	}
}
