/*
 * Plain mutable holder for one entry with an upper and a lower text, three int image fields, two
 * int background colors, a tipo and an IDAux tag. Every field is public and is read and written
 * directly.
 */
package com.selretra.clasescontrol;

public class ItemListaHorizontal {
	public int ID;
	public String TextoInferior;
	public String TextoSuperior;
	public int Imagen;
	public int Imagen_SupRight;
	public int Imagen_SupLeft;
	public int tipo;
	public int IDAux;
	public int BackColorSuperior;
	public int BackColorInferior;

	/**
	 * Only the int fields are zeroed here, which Java already does for fields; both texts stay
	 * null.
	 */
	public ItemListaHorizontal() {
		ID = 0;
		Imagen = 0;
		Imagen_SupRight=0;
		Imagen_SupLeft=0;
		tipo=0;
		IDAux=0;
		BackColorSuperior=0;
		BackColorInferior=0;
	}

	/**
	 * Nine positional int and String arguments; swapping two ints still compiles, so keep the
	 * declared order.
	 */
	public ItemListaHorizontal(int id, String TextoInferior, String TextoSuperior, int Imagen,
							   int Imagen_SupRight, int Imagen_SupLeft, int tipo, int IDAux,
							   int BackColorSuperior, int BackColorInferior) {
		this.ID = id;
		// The lower text comes before the upper text in the parameter list, the reverse of the
		// field order.
		this.TextoInferior = TextoInferior;
		this.TextoSuperior = TextoSuperior;
		this.Imagen = Imagen;
		this.Imagen_SupRight=Imagen_SupRight;
		this.Imagen_SupLeft=Imagen_SupLeft;
		this.tipo=tipo;
		this.IDAux=IDAux;
		this.BackColorSuperior=BackColorSuperior;
		this.BackColorInferior=BackColorInferior;
	}
}
