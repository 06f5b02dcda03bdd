/*
 * Row model for one spa treatment. realizado starts at 0, the NoRealizado code.
 */
package com.selretra.spawellness.clasesothello;

public class ItemTratamiento {
    public String Hora,Tratamiento,Cliente,Fecha,Observ,Sala;
    public int ID_Ficha,ID_Lin_Trata;

    public int ID_Sala, realizado=0,sexo;
    public boolean estancia,colectivo;
    public int BackColor;

    public ItemTratamiento(){}
}
