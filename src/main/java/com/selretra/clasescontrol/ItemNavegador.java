/*
 * Mutable holder for one navigation menu entry whose icon comes either as a Drawable or as an int
 * resource id.
 */
package com.selretra.clasescontrol;

import android.graphics.drawable.Drawable;

import java.util.Date;

public class ItemNavegador {
	public int id;
	public Drawable icon; 
	public String label;
	public int Aux;	
	public int TextColor; 
	public int BackGroundColor;
	public int tipo;
	public Date Fecha;
	public String UrlIcono;
	public int IdResource;
	
	public ItemNavegador()
	{
		Aux=0;
		TextColor=0;
		BackGroundColor=0;
		tipo=0;
		icon=null;
		IdResource=0;
	}
	
	/**
	 * IdResource stays 0 with this overload, and icon stays null with the resource-id overload.
	 */
	public ItemNavegador(int id, Drawable icon,  String label, int tipo) {
		this.id=id;
		this.icon=icon;
		this.label = label;		
		this.tipo=tipo;
	}
	
	/**
	 * Aux and both colors stay 0 in both overloads.
	 */
	public ItemNavegador(int id, int iResource,  String label, int tipo) {
		this.id=id;		
		IdResource=iResource;
		this.label = label;		
		this.tipo=tipo;
	}

	 
}
