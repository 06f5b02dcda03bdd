/*
 * Mutable holder for one notification: an id, title, message, int state, a date kept as a String
 * and the creating user's name.
 */
package com.selretra.clasescontrol;

public class ItemNotificacion {
	public int ID;
	public String Titulo;
	public String Mensaje;
	public int Estado;
	public String Fecha;
	public String NombreUsuarioCrea;
	
	
	/**
	 * Title, message, date and user name stay null.
	 */
	public ItemNotificacion()
	{
		 ID=0; 
		 Estado=0;  
	}
	
	public ItemNotificacion(int id, String sTitulo, String sMensaje, int estado, String Fecha, String NombreUsuarioCrea)
	{ 
		 this.ID=id; 
		 this.Titulo=sTitulo ; 
		 this.Mensaje=sMensaje ;  
		 this.Estado=estado ;  
		 this.Fecha=Fecha ; 
		 this.NombreUsuarioCrea=NombreUsuarioCrea ;
	}
}
