/*
 * Declares the callback for a plain or long click on an ItemPlano, passing the clicked View along
 * with the item.
 */
package com.selretra.clasescontrol;

import android.view.View;

public interface ItemPlanoInterface {

	public interface OnOthelloPlanoItemClickListener {
		public void onOthelloPlanosLongClick(View v,ItemPlano item);
		public void onOthelloPlanoClick(View v, ItemPlano item);
	}

}
