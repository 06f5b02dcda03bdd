package com.selretra.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretra.clasescontrol.ItemPlano;
import com.selretra.clasescontrol.ItemPlanoInterface;
import com.selretra.othellogui.R;

import java.util.List;

/*
Compound control que muestra un panel de items x-y definidos
*/

public class OthelloPlano extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    private Activity actividad;
    private List<ItemPlano> ItemPlanoList;
    private ItemPlanoInterface.OnOthelloPlanoItemClickListener callback;

    RelativeLayout PanelContenedorBase;
    Bitmap FondoPlano;


    public OthelloPlano(Context context) {
        super(context);
    }

    public OthelloPlano(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OthelloPlano(Activity context, ItemPlanoInterface.OnOthelloPlanoItemClickListener call,Bitmap planobitmap) {
        super(context);
        init(context,call,planobitmap);
    }

    /**
     * init must run before SetAdapter, which uses actividad to inflate.
     */
    public void init(Activity context, ItemPlanoInterface.OnOthelloPlanoItemClickListener call,Bitmap fondo) {
        actividad =context;
        callback =call;
        FondoPlano=fondo;
    }

    //asigna un adapter
    public void SetAdapter(List<ItemPlano> result)
    {
            // infla el layout del plano
            View v= actividad.getLayoutInflater().inflate(R.layout.othello_plano, null);
            //instancia imagen plano
            ImageView imagen =(ImageView)v.findViewById(R.id.Img_FondoPlano);
            imagen.setImageBitmap(FondoPlano);
        //


        PanelContenedorBase=(RelativeLayout)v.findViewById(R.id.PanelOthelloPlano);
        // A null list changes nothing. An empty list removes all children.
        if (result!=null) {
            ItemPlanoList = result;
            if (result.size() > 0) {
                RelativeLayout PaneItem = (RelativeLayout) v.findViewById(R.id.PanelContenedorOthelloPlano);
                PaneItem.removeAllViews();  //borra todas las filas
                // Loop through listdetails.
                for (ItemPlano row : ItemPlanoList) {
                    //calcula el ancho del item y el alto
                    //establece los mismos x-y que los pixeles
                    RelativeLayout.LayoutParams lpVisible = new RelativeLayout.LayoutParams(row.Width, row.Height);
                    lpVisible.leftMargin = row.PositionX;
                    lpVisible.topMargin = row.PositionY;

                    //instancia el layout
                    RelativeLayout mRelativeLayout = (RelativeLayout) actividad.getLayoutInflater().inflate(R.layout.item_plano, null);
                    //asigna layoutparams
                    mRelativeLayout.setLayoutParams(lpVisible);
                    mRelativeLayout = SetItemPlanoActual(mRelativeLayout, row);
                    //añade
                    PaneItem.addView(mRelativeLayout);
                }
                removeAllViews();  //quita el plano anterior
                this.addView(v);
            }
            else
                removeAllViews();  //borra todas las filas
        }
    }


    //instancia el contenido del reliative layout y crea la el item
    private RelativeLayout SetItemPlanoActual(RelativeLayout v,ItemPlano row)
    {
        //estable el item de la lista
        final RelativeLayout Pbase=(RelativeLayout)v.findViewById(R.id.Rl_PanelItemPlano);
        final ImageView imag =(ImageView) v.findViewById(R.id.Img_PanelItemPlano);
        final TextView IdInfo = (TextView) v.findViewById(R.id.Tv_Id_ItemPlano);

        //pinta color dependiendo del estado antes de asignar la imagen anterior

        if (row.BackColorInferior!= 0)
            Pbase.setBackgroundColor(row.BackColorInferior);
        if (row.BackColorSuperior!= 0)
            imag.setBackgroundColor(row.BackColorSuperior);


        //si hay un bitmap asignado
        if(row.Imagen!=null){
            imag.setImageBitmap(row.Imagen);
        }

        if(row.TextoSuperior!=null){
            IdInfo.setText(row.TextoSuperior);
        }

        //scosas varias
        v.setClickable(true);
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        v.setTag(row);  //asigna el objeto al tag
        return  v;
    }


    @Override
    public void onClick(View v) {
        if (callback!=null)
        {
            // The tag is the ItemPlano set in SetItemPlanoActual.
            ItemPlano item = (ItemPlano)v.getTag();
            callback.onOthelloPlanoClick(v, item);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (callback!=null)
        {
            ItemPlano item = (ItemPlano)v.getTag();
            callback.onOthelloPlanosLongClick(v,item);
        }
        // Returning true consumes the long press, so onClick does not also fire on release.
        return true;
    }
}
