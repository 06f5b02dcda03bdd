/*
 * Mutable holder for one item with a position (PositionX, PositionY) and a size (Width, Height).
 * It carries upper and lower texts with their own text and background colors, two corner image
 * ints, and an image given as a Bitmap or as a resource id. It also has an Orden value and free
 * IDAux, TextAux and Tag slots. All fields are public, and OnOthelloPlanoItemClickListener hands
 * these objects back on clicks.
 */
package com.selretra.clasescontrol;

import android.graphics.Bitmap;

public class ItemPlano {
    public int ID;
    public String TextoInferior;
    public String TextoSuperior;
    public Bitmap Imagen;
    public int ImagenResource;
    public int PositionX;
    public int PositionY;
    public int Width;
    public int Height;
    public int Imagen_SupRight;
    public int Imagen_SupLeft;
    public int BackColorSuperior;
    public int BackColorInferior;
    public int TextColorSuperior;
    public int TextColorInferior;
    public int IDAux;
    public String TextAux;
    public int tipo;
    public Object Tag;
    public int Orden;


    /**
     * Most int fields are zeroed here, but ImagenResource and TextColorSuperior stay 0 only by
     * Java default, and the texts, TextAux and Tag stay null.
     */
    public ItemPlano()
    {
        ID =0;
        PositionX=0;
        PositionY=0;
        Imagen=null;
        Imagen_SupRight=0;
        Imagen_SupLeft=0;
        Height =0;
        Width=0;

        tipo=0;
        IDAux=0;
        BackColorSuperior=0;
        BackColorInferior=0;
        TextColorInferior=0;
        Orden=0;
    }

    /**
     * Twenty positional arguments, mostly int; a swapped pair compiles without error, so keep the
     * declared order. Both Imagen and ImagenResource are stored, so either may be set.
     */
    public ItemPlano(int id,  String TextoInferior, String TextoSuperior, Bitmap Imagen, int ImagenResource,
				 int PositionX, int PositionY, int Width, int Height,
				 int Imagen_SupRight, 	int Imagen_SupLeft,
				 int BackColorSuperior, 	int BackColorInferior, int TextColorSuperior, int TextColorInferior,
				 int IDAux, String TextAux, int tipo, Object Tag, int Orden)
    {
        this.ID =id;
        this.PositionX=PositionX ;
        this.PositionY=PositionY ;
        // The Bitmap reference is stored as it is, so this item shares the same image object with
        // the caller.
        this.Imagen=Imagen;
        this.ImagenResource=ImagenResource;
        this.Imagen_SupRight=Imagen_SupRight;
        this.Imagen_SupLeft=Imagen_SupLeft;
        this.Height =Height;
        this.Width=Width;
        this.BackColorSuperior=BackColorSuperior;
        this.BackColorInferior=BackColorInferior;
        this.TextColorSuperior=TextColorSuperior;
        this.TextColorInferior=TextColorInferior;

        // TextoInferior comes before TextoSuperior in the parameter list, the reverse of the field
        // declarations.
        this.TextoInferior =TextoInferior;
        this.TextoSuperior =TextoSuperior;
        this.tipo=tipo;
        this.IDAux=IDAux;
        this.TextAux=TextAux;
        // Tag keeps the caller's reference, so later changes to that object show through this
        // item.
        this.Tag=Tag;
        this.Orden=Orden;
    }
}
