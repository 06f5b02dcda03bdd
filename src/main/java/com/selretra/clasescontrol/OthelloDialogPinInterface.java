/*
 * Declares the callback for a button press in an OthelloDialogPin. It passes the dialog and view,
 * which button was pressed, an extra object, the PIN string, a notify-user flag and the active
 * service.
 */
package com.selretra.clasescontrol;

import android.app.Dialog;
import android.view.View;

import com.selretra.clasesothello.ControlServicios;
import com.selretra.gui.OthelloDialogPin;

public interface OthelloDialogPinInterface {

	public interface OnOthelloDialogPinButtonClickListener {
		void onOthelloDialogPinButtonClick(Dialog dialog, View view, OthelloDialogPin.DialogBotonPresionado botonPresionado, Object datoExtra, String Pin, boolean NotificarUsuario, ControlServicios.Servicios servicioActivo) ;
	}
}
