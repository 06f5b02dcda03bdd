/*
 * Shows each ItemInfoColumnas as a row with a description column and up to eight value columns,
 * and passes taps and long presses to the callback. numColumnas caps how many value columns may
 * appear. The holder tags each column layout with a zero-based index, and the bind shows a column
 * only when the item has a value for it and its index is below numColumnas. The default text size
 * and text colour are read from the inflated layout. The bind restores them whenever an item gives
 * none, so a reused row does not keep the previous item's look. Clicks travel from holder to
 * adapter to callback by position, as in InfoAdapter.
 */
package com.selretra.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemInfoColumnas;
import com.selretra.clasescontrol.ItemInfoColumnasInterface;
import com.selretra.othellogui.R;

import java.util.List;

public class InfoColumnasAdapter extends RecyclerView.Adapter<InfoColumnasAdapter.InfoColumnasViewHolder> implements ItemClickListener{

    private List<ItemInfoColumnas> items;

    private final Context context;

    public ItemInfoColumnasInterface.OnItemInfoColumnasClickListener callback;

    /**
     * Value columns whose tag is below this count can show. For example, 3 allows Col1 to Col3 and
     * always hides Col4 to Col8, 0 hides all eight, and any value above 8 allows all eight.
     */
    public int numColumnas=0;
    /**
     * Kept in pixels, because getTextSize returns pixels. That is why the reset in
     * MontarBindItemValorColumna uses COMPLEX_UNIT_PX.
     */
    float TamanoTextoColumnas; // el de las columnas en el layout

    public InfoColumnasAdapter(Context context, List<ItemInfoColumnas> items, ItemInfoColumnasInterface.OnItemInfoColumnasClickListener listener, int numColumnas)
    {
        this.context = context;
        this.items = items;
        this.callback = listener;
        this.numColumnas = numColumnas;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public InfoColumnasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_columnas, parent, false);
        // Every new holder overwrites this field with the value from the same layout. Binds always
        // come after at least one create, so they see the layout's size.
        TamanoTextoColumnas = ((TextView) view.findViewById(R.id.Ed_ItemCol1)).getTextSize(); // el del layout
        return new InfoColumnasViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(InfoColumnasViewHolder holder, int position) {
        ItemInfoColumnas itemcolumnas = items.get(position);

        //Montamos el bind del item
        MontarBindItem(holder, itemcolumnas);
    }

    //Funcion que permite montar el bind
    private void MontarBindItem(InfoColumnasViewHolder holder, ItemInfoColumnas itemcolumnas) {
        // If either the holder or the item is null, the bind is skipped entirely and the row keeps
        // whatever it showed before.
        if(holder!=null && itemcolumnas!=null){
            //Ponemos el texto de la primera columna (descripcion, articulo, etc.) con su color si lo tiene
            if( !(itemcolumnas.Codigo == null) && !itemcolumnas.Codigo.isEmpty()){
                // An empty Codigo hides the description block just as null does.
                holder.relativeLayoutDescrip.setVisibility(View.VISIBLE);
                holder.TextoDescrip.setText(itemcolumnas.Codigo);
            }else{
                holder.relativeLayoutDescrip.setVisibility(View.GONE);
            }

            //Ponemos el color si existe; si no, el del layout, que una fila reutilizada no guarda el anterior
            if(itemcolumnas.BackColorCol0 != 0){
                holder.TextoDescrip.setBackgroundColor(itemcolumnas.BackColorCol0);
            }else
                holder.TextoDescrip.setBackground(null);
            // On zero, the colour falls back to the ColorStateList captured from the layout in the
            // holder, so state-dependent colours are restored as well.
            if(itemcolumnas.TextColorCodigo != 0){
                holder.TextoDescrip.setTextColor(itemcolumnas.TextColorCodigo);
            }else
                holder.TextoDescrip.setTextColor(holder.ColorTexto);

            //Ahora segun los datos que tengamos vamos a ver que mostrar o no de las columnas
            MontarBindItemValorColumna(itemcolumnas.valorCol1, holder.relativeLayoutCol1, holder.TextCol1, itemcolumnas.BackColor, itemcolumnas.TextSize);
            // All eight columns share the item's single BackColor and TextSize; only their values
            // differ.
            MontarBindItemValorColumna(itemcolumnas.valorCol2, holder.relativeLayoutCol2, holder.TextCol2, itemcolumnas.BackColor, itemcolumnas.TextSize);
            MontarBindItemValorColumna(itemcolumnas.valorCol3, holder.relativeLayoutCol3, holder.TextCol3, itemcolumnas.BackColor, itemcolumnas.TextSize);
            MontarBindItemValorColumna(itemcolumnas.valorCol4, holder.relativeLayoutCol4, holder.TextCol4, itemcolumnas.BackColor, itemcolumnas.TextSize);
            MontarBindItemValorColumna(itemcolumnas.valorCol5, holder.relativeLayoutCol5, holder.TextCol5, itemcolumnas.BackColor, itemcolumnas.TextSize);
            MontarBindItemValorColumna(itemcolumnas.valorCol6, holder.relativeLayoutCol6, holder.TextCol6, itemcolumnas.BackColor, itemcolumnas.TextSize);
            MontarBindItemValorColumna(itemcolumnas.valorCol7, holder.relativeLayoutCol7, holder.TextCol7, itemcolumnas.BackColor, itemcolumnas.TextSize);
            MontarBindItemValorColumna(itemcolumnas.valorCol8, holder.relativeLayoutCol8, holder.TextCol8, itemcolumnas.BackColor, itemcolumnas.TextSize);

        }//Fin de comprobar variables

    }

    //Funcion auxiliar para montar cada columna con sus datos (si tiene o no)
    private void MontarBindItemValorColumna(String valor_columna, RelativeLayout layout_columna, TextView text_columna, int BackColorParam, String TextSizeStr) {
        // Column layouts get their tags in the holder constructor. A column whose layout, tag or
        // text view is missing is left untouched.
        if(layout_columna!=null && layout_columna.getTag()!=null && text_columna!=null){
            // Trace for Col3 (tag 2): with numColumnas 3, 2 < 3 so it shows; with numColumnas 2 it
            // is hidden. A null value hides the column, but an empty string still shows an empty
            // column.
            if(valor_columna != null && ((Integer)layout_columna.getTag()) < numColumnas){
                layout_columna.setVisibility(View.VISIBLE);
                text_columna.setText(valor_columna);
                if(BackColorParam != 0){
                    text_columna.setBackgroundColor(BackColorParam);
                }else
                    text_columna.setBackground(null);
                //Predominara este tamaño de texto si fuera mayor que 0; si no (0, menor, vacío o no numérico) se queda el default
                float TextSize = 0;
                // A null TextSizeStr also throws inside parseFloat and is caught, leaving 0.
                try { TextSize = Float.parseFloat(TextSizeStr); } catch (Exception e) { }
                if(TextSize>0){
                    // This one-argument form takes scaled pixels, so "14" gives 14sp. The else
                    // branch passes pixels explicitly because TamanoTextoColumnas was read in
                    // pixels.
                    text_columna.setTextSize(TextSize);
                }else
                    text_columna.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, TamanoTextoColumnas);
            }else{
                layout_columna.setVisibility(View.GONE);
            }
        }
    }

    //Funcion de la interface
    @Override
    public void onItemClick(View view, int position) {
        // The position was checked against NO_POSITION in the holder before it reached here.
        callback.onItemInfoColumnasClick(items.get(position));
    }

    //Funcion de la interface
    @Override
    public void onLongItemClick(View view, int position) {
        callback.onLongItemInfoColumnasClick(items.get(position));
    }



    public static class InfoColumnasViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final ItemClickListener listener;

        RelativeLayout relativeLayoutDescrip, relativeLayoutCol1, relativeLayoutCol2, relativeLayoutCol3, relativeLayoutCol4, relativeLayoutCol5, relativeLayoutCol6, relativeLayoutCol7, relativeLayoutCol8;
        TextView TextoDescrip, TextCol1, TextCol2, TextCol3, TextCol4,TextCol5 ,TextCol6, TextCol7, TextCol8;
        android.content.res.ColorStateList ColorTexto; // el del layout

        public InfoColumnasViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            TextoDescrip = (TextView) itemView.findViewById(R.id.Ed_ItemDispoDescrip);
            // Read once, right after inflation and before any bind changes the colour, so it holds
            // the layout's own colours.
            ColorTexto = TextoDescrip.getTextColors();
            TextCol1 = (TextView) itemView.findViewById(R.id.Ed_ItemCol1);
            TextCol2 = (TextView) itemView.findViewById(R.id.Ed_ItemCol2);
            TextCol3 = (TextView) itemView.findViewById(R.id.Ed_ItemCol3);
            TextCol4 = (TextView) itemView.findViewById(R.id.Ed_ItemCol4);
            TextCol5 = (TextView) itemView.findViewById(R.id.Ed_ItemCol5);
            TextCol6 = (TextView) itemView.findViewById(R.id.Ed_ItemCol6);
            TextCol7 = (TextView) itemView.findViewById(R.id.Ed_ItemCol7);
            TextCol8 = (TextView) itemView.findViewById(R.id.Ed_ItemCol8);

            relativeLayoutDescrip =(RelativeLayout) itemView.findViewById(R.id.ItemDescrip);
            relativeLayoutCol1 =(RelativeLayout) itemView.findViewById(R.id.ItemCol1);
            relativeLayoutCol2 =(RelativeLayout) itemView.findViewById(R.id.ItemCol2);
            relativeLayoutCol3 =(RelativeLayout) itemView.findViewById(R.id.ItemCol3);
            relativeLayoutCol4 =(RelativeLayout) itemView.findViewById(R.id.ItemCol4);
            relativeLayoutCol5 =(RelativeLayout) itemView.findViewById(R.id.ItemCol5);
            relativeLayoutCol6 =(RelativeLayout) itemView.findViewById(R.id.ItemCol6);
            relativeLayoutCol7 =(RelativeLayout) itemView.findViewById(R.id.ItemCol7);
            relativeLayoutCol8 =(RelativeLayout) itemView.findViewById(R.id.ItemCol8);

            //Ponemos tags para poderlos recorrer y poner los textos al ponerlo en el bind
            relativeLayoutCol1.setTag(0);
            relativeLayoutCol2.setTag(1);
            relativeLayoutCol3.setTag(2);
            relativeLayoutCol4.setTag(3);
            relativeLayoutCol5.setTag(4);
            relativeLayoutCol6.setTag(5);
            relativeLayoutCol7.setTag(6);
            relativeLayoutCol8.setTag(7);

            this.listener = listener;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) // la fila se está quitando o aún no tiene posición
                listener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onLongItemClick(v, getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }


    }
}
