package com.selretra.clasescontrol;

/**
 * A colour swatch of ItemColoresAdapter; values of 0 leave the layout's own.
 */
public class ItemColor {
	public String NombreColor;
	public int BackColor;
	public int ColorTexto;
	public int SizeTexto;
	public int ItemWidth;
	public int ItemHeight;
	public int ItemImgId;
}
