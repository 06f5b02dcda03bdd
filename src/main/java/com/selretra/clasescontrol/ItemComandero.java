package com.selretra.clasescontrol;

import com.selretra.clasesothello.ClasesGenerales;

/**
 * An order line of ComanderoAdapter. Visible holds a VisibilidadComandaLinea value and Prioridad a
 * PrioridadLineaComanda one.
 */
public class ItemComandero {
	public String Articulo;
	public ClasesGenerales.Currency Cantidad;
	public String Dto;
	public ClasesGenerales.Currency Total;
	public String Observ;
	public int Prioridad;
	public int Visible;
	public int BackgroundColor;
}
