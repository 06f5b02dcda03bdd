package com.selretra.clasescontrol;

/**
 * A maintenance report row of InfoPartesAdapter; ID_Origen 1 shows the origin icon.
 */
public class ItemInfoParte {
	public String Descripcion;
	public String NumHabit;
	public String EstadoHab;
	public String Zona;
	public String Estado;
	public int BackColor;
	public int ColorEstadoHab;
	public int ID_Origen;
}
