/*
 * Declares the callback for signature touch events and for the clear and save button clicks; save
 * passes the image data as a byte array.
 */
package com.selretra.clasescontrol;

public interface SignatureInterface {
	public interface OnSignatureInterfaceListener {	
		
		public 	void OnSignatureTouchEvent();
		public 	void OnSignatureClearBotonClick();		
		public void OnSignatureSaveBotonClick(byte[] datosImagen);
	}	
}
