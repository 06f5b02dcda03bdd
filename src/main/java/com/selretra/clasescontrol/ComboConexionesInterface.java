package com.selretra.clasescontrol;

import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.clasesothello.ControlServicios;

public interface ComboConexionesInterface {

	/**
	 * Reports the connection picked in the combo, with the user already logged in on it (or null).
	 */
	public interface OnOthelloComboConexionesClickListener {
		public boolean IsAnyDialogShowing();
		public void onOthelloConexionChange(ControlServicios.Servicios servicio, ClasesGenerales.UsuarioConected usuario);
	}
}
