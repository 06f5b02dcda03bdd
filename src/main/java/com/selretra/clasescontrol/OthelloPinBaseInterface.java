/*
 * Wraps one listener interface that a host implements to handle a department click and to run
 * pre-login, PIN login or user/password login. It also covers department lookup and user-data
 * lookup, each returning a ClasesGenerales result type, and only onPreLoginApp declares a checked
 * Exception.
 */
package com.selretra.clasescontrol;

import com.selretra.clasesothello.ClasesGenerales;

import java.util.List;

public class OthelloPinBaseInterface {
	
	public interface OnOthelloPinBaseInterfaceListener {
		void OnClickDepto(ItemSimple item, int position);
		/**
		 * The password and the session public key arrive as Base64 strings, along with a long
		 * PreToken.
		 */
		ClasesGenerales.CResultadoOthelloLogin onOthelloLoginPCIApp(String Usuario, String PassBase64, String Puesto, String PublicKeySesionBase64, long PreToken);
		ClasesGenerales.CResultadoOthello onOthelloLoginApp(Integer PIN, String Puesto);
		ClasesGenerales.CPreloginAndroid onPreLoginApp(String Usuario, String RandomBytesBase64) throws Exception;
		List<ClasesGenerales.CnfDeptoHotel> onGetDepartamentoUsuario(ClasesGenerales.CUserHeader userH);
		ClasesGenerales.CCnfUsuario onDevolverDatosUsuario(ClasesGenerales.CUserHeader userH, int IdUsuario);
	}
}
