/*
 * Declares the callback that receives an unread-message count, a generic option choice from
 * ClasesGenerales, or a click on an ItemNavegador.
 */
package com.selretra.clasescontrol;

import com.selretra.clasesothello.ClasesGenerales;

public interface ItemNavegadorInterface {

	public interface OnNavegadorItemClickListener{
		public void onNavegadorNuevosMensajesSinLeer(int CantidadSinLeer);
		public void onNavegadorOpcionGenericaClick(ClasesGenerales.NavegadorOpcGenerica Opcion);
		public void onNavegadorMenuItemClick(ItemNavegador item);
	}
}
