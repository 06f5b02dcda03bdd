package com.selretra.clasescontrol;

/**
 * A room row of InfoHabsAdapter. With ModoObservaciones the notes take the place of the holder's name.
 * SalidaHoy holds a SiNo code; image ids of 0 mean none.
 */
public class ItemInfoHabs {
	public String Hab;
	public String TipoHabit;
	public String Pax;
	public String Titular;
	public String Observac;
	public boolean ModoObservaciones;
	public String Fechas;
	public String Zona;
	public int SalidaHoy;
	public int BackColor;
	public int BackColorAux;
	public int ID_ImagenRightArriba;
	public int ID_ImagenRightAbajo;
	public int ImgOpc1;
	public int ImgOpc2;
	public int ImgOpc3;
	public int ImgOpc4;
	public int ImgOpc5;
	public int ImgOpc6;
	public int ImgOpc7;
	public int ImgOpc8;
}
