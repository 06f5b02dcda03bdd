/*
 * Declares the callback for an OthelloDialog button press, reporting whether it was positive, the
 * which value and a caller Tag.
 */
package com.selretra.clasescontrol;

import com.selretra.gui.OthelloDialog;

public interface OthelloDialogInterface {

	public interface OnOthelloDialogButtonClickListener {		
		void onOthelloDialogButtonClick(OthelloDialog vDialog, boolean isPositive,  int which, Object Tag);		
	}
}
