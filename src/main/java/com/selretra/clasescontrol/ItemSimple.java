/*
 * Mutable holder for a described entry with left and right image ids and left and right colors.
 */
package com.selretra.clasescontrol;

public class ItemSimple {

	public int ID_ImagenLeft;
	public int ID_ImagenRight;
	public String Descripcion;
	public int ID;
	public int ColorLeft;
	public int ColorRight;
	
	public ItemSimple()
	{
		ID_ImagenLeft=0;
		ID_ImagenRight=0;
		ID=0;
		ColorLeft=0;
		ColorRight=0;
	}
	
	/**
	 * ColorLeft and ColorRight stay 0 with this overload.
	 */
	public ItemSimple(int id,String Descripcion, int ID_ImagenLeft,int ID_ImagenRight)
	{
		this.ID=id;
		this.ID_ImagenLeft=ID_ImagenLeft;
		this.ID_ImagenRight=ID_ImagenRight;
		this.Descripcion=Descripcion;
		
	}
	
	/**
	 * colorIzq fills ColorLeft and colorDer fills ColorRight.
	 */
	public ItemSimple(int id,String Descripcion, int ID_ImagenLeft,int ID_ImagenRight, int colorIzq, int colorDer)
	{
		this.ID=id;
		this.ID_ImagenLeft=ID_ImagenLeft;
		this.ID_ImagenRight=ID_ImagenRight;
		this.Descripcion=Descripcion;
		this.ColorLeft=colorIzq;
		this.ColorRight=colorDer;
		
	}	
	
}
