/*
 * Declares the callback for the finish and back actions, each passing the View that was clicked.
 */
package com.selretra.clasescontrol;

import android.view.View;

public interface QRGeneradorInterface {
	public interface OnQRGeneradorClickListener {		
		public void onQRGeneradorTerminarClick(View v);
		public void onQRGeneradorVolverClick(View v);
		
	}
}
