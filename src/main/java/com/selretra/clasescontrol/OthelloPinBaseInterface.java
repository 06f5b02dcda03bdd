package com.selretra.clasescontrol;

import com.selretra.clasesothello.ClasesGenerales;

import java.util.List;

/**
 * A class that only holds the nested listener.
 */
public class OthelloPinBaseInterface {
	
	public interface OnOthelloPinBaseInterfaceListener {
		void OnClickDepto(ItemSimple item, int TipoItem);
		ClasesGenerales.CResultadoOthelloLogin onOthelloLoginPCIApp(String UsuarioPCIApp, String ClavePCIApp, String UsuarioApp, String ClaveApp, long idSesion);
		ClasesGenerales.CResultadoOthello onOthelloLoginApp(Integer IdUsuario, String PIN);
		/**
		 * Only this method declares a checked exception, so callers must catch it or pass it on.
		 */
		ClasesGenerales.CPreloginAndroid onPreLoginApp(String ClavePCIApp, String UsuarioPCI) throws Exception;
		List<ClasesGenerales.CnfDeptoHotel> onGetDepartamentoUsuario(ClasesGenerales.CUserHeader userH);
		ClasesGenerales.CCnfUsuario onDevolverDatosUsuario(ClasesGenerales.CUserHeader userH, int tipo);
	}
}
