package com.selretra.clasescontrol;

import android.graphics.Bitmap;

/**
 * A row of InfoAdapter: two texts and an image on the left, by resource id or, with id 0, by bitmap.
 */
public class ItemInfo {
	public String TextoSuperior;
	public String TextoInferior;
	public int BackColorSuperior;
	public int TextColorSuperior;
	public int BackColorInferior;
	public int ID_ImagenLeft;
	public Bitmap BitMapImagenLeft;
}
