/*
 * Shows a list of ItemInfoParte records as RecyclerView rows and reports taps and long presses on
 * a row to a listener supplied by the caller. The holder finds its views once, and
 * onBindViewHolder copies the item's texts and colours into them. Clicks travel from the holder
 * through ItemClickListener to the adapter, which maps the position back to the item before
 * calling the callback. The list is held by reference, so changes to it need the RecyclerView
 * notify methods.
 */
package com.selretra.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemInfoParte;
import com.selretra.clasescontrol.ItemInfoPartesInterface;
import com.selretra.othellogui.R;

import java.util.List;

public class InfoPartesAdapter extends RecyclerView.Adapter<InfoPartesAdapter.InfoPartesViewHolder> implements ItemClickListener{
    public ItemInfoPartesInterface.OnItemInfoPartesClickListener callback;
    private final Context context;
    private List<ItemInfoParte> items;

    public InfoPartesAdapter(Context context, List<ItemInfoParte> items,
                             ItemInfoPartesInterface.OnItemInfoPartesClickListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public InfoPartesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_parte, parent, false);
        return new InfoPartesViewHolder(view, this);
    }


    // Se actualiza el VIEW holder acpturando el post del item del listado
    @Override
    public void onBindViewHolder(InfoPartesViewHolder holder, final int position) {
        ItemInfoParte item = items.get(position);
        holder.TextoInfoItem.setText(item.Descripcion);
        holder.TextoInfoHab.setText(item.NumHabit);
        holder.Ed_ItemInfoHabEstado.setText(item.EstadoHab);
        holder.TextoItemIcon.setText(item.Zona);
        holder.Lb_ItemEstado.setText(item.Estado);
        // The state label is collapsed with GONE when Estado is null or empty, so an item without
        // a state leaves no blank gap; any other text shows it.
        holder.Lb_ItemEstado.setVisibility((item.Estado == null || item.Estado.isEmpty())?View.GONE:View.VISIBLE);

        // Only non-zero colours are applied; a value of 0 leaves the current background and text
        // colour as they are.
        if(item.BackColor != 0)
            holder.LayoutItem.setBackgroundColor(item.BackColor);
        if(item.ColorEstadoHab != 0)
            holder.Ed_ItemInfoHabEstado.setTextColor(item.ColorEstadoHab);


        // The origin icon is shown only when ID_Origen is 1; 0, 2 or any other value hides it.
        holder.Img_Origen.setVisibility((item.ID_Origen == 1)?View.VISIBLE:View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The size check covers a list that shrank after the holder read its position. The
        // callback is called without a null check, so it must be set.
        if(items != null && position < items.size()) {
            callback.onItemInfoPartesClick(items.get(position));
        }
    }

    @Override
    public void onLongItemClick(View view, int position) {
        if(items != null && position < items.size()) {
            callback.onLongItemInfoPartesClick(items.get(position));
        }
    }

    /**
     * Caches the views of one row and forwards clicks with its current adapter position rather
     * than the position it was bound at, so rows moved by inserts or removals still report the
     * right item.
     */
    public static class InfoPartesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        // Declaracion de los Componentes Visuales del item del ListView
        LinearLayout LayoutItem;
        TextView TextoInfoItem;
        TextView TextoInfoHab;
        TextView Ed_ItemInfoHabEstado;
        TextView TextoItemIcon;
        TextView Lb_ItemEstado;
        ImageView Img_Origen;
        private final ItemClickListener listener;

        public InfoPartesViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            // Vinculamos el objeto item con su respectivo id del xml
            LayoutItem = (LinearLayout) itemView.findViewById(R.id.LayoutItem);
            TextoInfoItem = (TextView) itemView.findViewById(R.id.Ed_ItemInfoParte);
            TextoInfoHab = (TextView) itemView.findViewById(R.id.Ed_ItemInfoHab);
            Ed_ItemInfoHabEstado = (TextView) itemView.findViewById(R.id.Ed_ItemInfoHabEstado);
            TextoItemIcon = (TextView) itemView.findViewById(R.id.Lb_ItemIcon);
            Lb_ItemEstado = (TextView) itemView.findViewById(R.id.Lb_ItemEstado);
            Img_Origen = (ImageView) itemView.findViewById(R.id.Img_Warning_Cliente);

            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view){
            if (getAdapterPosition() != RecyclerView.NO_POSITION) // la fila se está quitando o aún no tiene posición
                listener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onLongItemClick(v, getAdapterPosition());
            // Returning true consumes the long press, so no plain click follows for the same
            // touch.
            return true;
        }
    }
}
