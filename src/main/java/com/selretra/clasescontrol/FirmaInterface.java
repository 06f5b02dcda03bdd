package com.selretra.clasescontrol;

public interface FirmaInterface {

	/**
	 * Tells the app that opened the signature page of a press on its auxiliary option (see the
	 * ticket).
	 */
	public interface OnFirmaClickListener {
		public void onBtOpcionAuxFirmaClick();
	}
}
