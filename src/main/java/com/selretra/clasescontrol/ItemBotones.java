package com.selretra.clasescontrol;

import android.graphics.Bitmap;

/**
 * A button of OthelloBotones and ItemBotonesAdapter. A bitmap in Imagen takes the place of the upper
 * text and of ImagenResource; resource ids and colours of 0 mean none.
 */
public class ItemBotones {
	public String TextoSuperior;
	public String TextoInferior;
	public Bitmap Imagen;
	public int ImagenResource;
	public int Imagen_SupLeft;
	public int Imagen_SupRight;
	public int BackColorSuperior;
	public int BackColorInferior;
	public int TextColorSuperior;
	public int TextColorInferior;
}
