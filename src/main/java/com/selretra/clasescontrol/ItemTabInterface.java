/*
 * Declares the callback that receives a tab position and the View created for it.
 */
package com.selretra.clasescontrol;

import android.view.View;

public interface ItemTabInterface {

	public interface OnItemTabInterfaceCreatedViewListener {
		public void OnItemTabInterfaceCreatedView(int posicion, View v);	    
	}
}
