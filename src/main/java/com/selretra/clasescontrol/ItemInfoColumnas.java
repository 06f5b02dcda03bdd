package com.selretra.clasescontrol;

/**
 * A row of InfoColumnasAdapter: a code and up to eight column values; a null value hides its column.
 * TextSize is a number as text.
 */
public class ItemInfoColumnas {
	public String Codigo;
	public int BackColorCol0;
	public int TextColorCodigo;
	public String valorCol1;
	public String valorCol2;
	public String valorCol3;
	public String valorCol4;
	public String valorCol5;
	public String valorCol6;
	public String valorCol7;
	public String valorCol8;
	public int BackColor;
	public String TextSize;
}
