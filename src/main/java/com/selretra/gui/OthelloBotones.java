/*
 * Builds a grid of tappable tiles from an array of ItemBotones and passes taps and long presses to
 * one listener. init stores the activity, the width to split and the column count, and SetAdapter
 * needs them because it inflates othello_botones through the activity and divides width by the
 * column count. Each item is inflated from item_botones2, filled by SetBotonActual, and placed
 * into horizontal rows of NumColumnas tiles inside the layout's ScrollView. Every tile carries its
 * ItemBotones as its tag and this control as its click listener, so onClick and onLongClick hand
 * the tapped view to the callback.
 */
package com.selretra.gui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selretra.clasescontrol.ItemBotones;
import com.selretra.clasescontrol.ItemBotonesInterface;
import com.selretra.othellogui.R;

/*
Compound control que muestra un panel de botones
*/

public class OthelloBotones extends LinearLayout implements View.OnClickListener,View.OnLongClickListener {

    private Activity actividad;
    private ItemBotones[] BotonesItemList;
    private ItemBotonesInterface.OnOthelloBotonesItemClickListener callback;
    int NumColumnas;
    int width;
    int height;
    LinearLayout content;


    public OthelloBotones(Activity context,ItemBotonesInterface.OnOthelloBotonesItemClickListener call) {
        super(context);
        NumColumnas =4;
        // Width and height are set to 0 here, and SetAdapter sizes tiles from width, so with only
        // this constructor each of the 4 columns is 0/4 = 0 pixels wide.
        init(context,0,0,NumColumnas,call);
    }

    /**
     * The layout-inflation constructors only set the column count, so actividad and callback stay
     * null until init runs, and SetAdapter uses actividad.
     */
    public OthelloBotones(Context context) {
        super(context);
        NumColumnas =4;
    }

    public OthelloBotones(Context context, AttributeSet attrs) {
        super(context, attrs);
        NumColumnas =4;
    }

    public void init(Activity context, int w,int h,int NumColumna,ItemBotonesInterface.OnOthelloBotonesItemClickListener call) {
        actividad =context;
        callback =call;
        width =w;
        height=h;
        NumColumnas =NumColumna;
    }

    //asigna un adapter
    public void SetAdapter(ItemBotones[] result)
    {
        BotonesItemList=result;
        if (result.length>0)
            {
            //calcula el ancho del item y el alto
            int  AnchoItem =width/NumColumnas;
            // Tile height is 90% of tile width, truncated. For example, width 400 with 4 columns
            // gives 100 by 90, and width 410 gives 102 by 91 (91.8 cut down).
            float alto=(float)(AnchoItem * 0.9);
            int  AltoItem =(int)alto;
            int i=0;
            ScrollView Scroll=null;

            // infla el layout del panel de botones
            View v= actividad.getLayoutInflater().inflate(R.layout.othello_botones, null);
            content=(LinearLayout)v.findViewById(R.id.PanelOthelloBotones);
            LinearLayout PanelContenedor = (LinearLayout) v.findViewById(R.id.PanelContenedorOthelloBotones);
            PanelContenedor.removeAllViews();  //borra todas las filas
            // One LayoutParams object is shared by every tile: each tile is AnchoItem wide and
            // fills its row's height.
            LinearLayout.LayoutParams lpVisible = new LinearLayout.LayoutParams(AnchoItem ,  LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout PanelLineaAdd=null;
            boolean Termina_LineaAdd=false;
            Scroll= (ScrollView)content.getChildAt(0);
            // The ScrollView is emptied before PanelContenedor is added to it after the loop. A
            // ScrollView holds only one direct child, and a view that still has a parent cannot be
            // added elsewhere.
            Scroll.removeAllViews();
            // Loop through listdetails.
            for (ItemBotones row : BotonesItemList) {
                // Add into item_botones2 GUI list.
                if (i==0) {
                    //instancia panel
                    PanelLineaAdd =new LinearLayout(actividad);
                    PanelLineaAdd.setOrientation(LinearLayout.HORIZONTAL);
                    PanelLineaAdd.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AltoItem));
                    PanelLineaAdd.removeAllViews();
                  }

                LinearLayout PanelItem = (LinearLayout) actividad.getLayoutInflater().inflate(R.layout.item_botones2, null);
                PanelItem.setLayoutParams(lpVisible);//asigna layoutparams
                PanelItem=SetBotonActual(PanelItem,row);
                //añade
                PanelLineaAdd.addView(PanelItem);
                // The flag is true only when the latest tile filled a row. With 10 items and 4
                // columns, rows of 4 and 4 are added in the loop and the row of 2 is added after
                // it. With 8 items, no row is added after the loop.
                Termina_LineaAdd =false;
                //siguiente item.
                i=i+1;
                if (i==NumColumnas)
                    {
                    PanelContenedor.addView(PanelLineaAdd); //añade la linea.PanelLineaAdd
                    Termina_LineaAdd=true;
                    i=0;
                    }
            }
            //añade el ultimo panel si no esta añadido completo
            if (Termina_LineaAdd==false) {
                if (PanelLineaAdd!=null)
                        PanelContenedor.addView(PanelLineaAdd);
                    }
            Scroll.addView(PanelContenedor);

            // Replaces the grid shown before with the newly built content.
            removeAllViews();
            this.addView(content);
        }
        else
        {
            // An empty array leaves the control with no children.
            removeAllViews();  //borra todas las filas
        }
    }


    //instancia el contenido de la linea
    private LinearLayout SetBotonActual(LinearLayout v,ItemBotones row)
    {
        //estable el item de la lista
        final ImageView PrinciImg=(ImageView)v.findViewById(R.id.Img_ItemHorizonSuperiorPrinci);
        final  ImageView LeftImag=(ImageView)v.findViewById(R.id.Img_ItemHorizonSuperiorLeft);
        final  ImageView RightImag=(ImageView)v.findViewById(R.id.Img_ItemHorizonSuperiorRight);
        final TextView TextoInferior=(TextView) v.findViewById(R.id.Ed_ItemHorizonTextoInferior);
        final TextView TextoSuperior=(TextView)v.findViewById(R.id.Ed_ItemHorizonTextoSuperior);
        final RelativeLayout PanelSuperior =(RelativeLayout) v.findViewById(R.id.PanelItemBotom);

        TextoInferior.setText(row.TextoInferior);

        //si hay un bitmap asignado
        if(row.Imagen!=null){
            // When a bitmap is set, it wins: the top text is cleared and ImagenResource is not
            // used.
            PrinciImg.setImageBitmap(row.Imagen);
            //quita el texto superior,imagen al propio icono
            TextoSuperior.setText("");
        }
        else {
            TextoSuperior.setText(row.TextoSuperior);
            SetImagenItem(PrinciImg, row.ImagenResource);
        }
        SetImagenItem(LeftImag,row.Imagen_SupLeft);
        SetImagenItem(RightImag,row.Imagen_SupRight);
        //scosas varias
        v.setClickable(true);
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        // The row is stored as the tile's tag so click handlers can read which item was tapped.
        v.setTag(row);  //asigna el objeto al tag


        // A color value of 0 keeps the layout's default, so a fully transparent color cannot be
        // set through these fields.
        if (row.BackColorSuperior!= 0)
            PanelSuperior.setBackgroundColor(row.BackColorSuperior);
        if (row.BackColorInferior!= 0)
            TextoInferior.setBackgroundColor(row.BackColorInferior);

        if (row.TextColorInferior!= 0)
            TextoInferior.setTextColor(row.TextColorInferior);

        if (row.TextColorSuperior!= 0)
            TextoSuperior.setTextColor(row.TextColorSuperior);

        return  v;
    }




    //asigna una imagen a un item y si no escpndlo
    public void SetImagenItem(ImageView imagen,int id)
    {
        // Ids of 0 or less hide the image with GONE, so it takes no space in the tile.
        if (id>0)
        {
            imagen.setImageResource(id);
            imagen.setVisibility(View.VISIBLE);
        }
        else
            imagen.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (callback!=null)
        {
            // The second argument is always null here. The tapped item is available from v's tag,
            // set in SetBotonActual.
            callback.onOthelloBotonesClick(v,null);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (callback!=null)
        {
            callback.OnOthelloBotonesLongClick(v,null);
        }
        // Returning true consumes the long press, so Android does not also deliver a normal click
        // for it.
        return true;
    }
}
