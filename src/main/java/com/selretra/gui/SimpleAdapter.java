/*
 * Binds a list of ItemSimple to rows inflated from item_simple. Each row has a text plus a left
 * and a right image; an image is shown only when its resource id is positive and is tinted when
 * its color is non-zero. Each view holder listens for click and long click on the whole row and
 * forwards its adapter position to this adapter. The adapter then checks that position against the
 * list before passing the item and the position to the callback. The list and callback are the
 * ones given to the constructor.
 */
package com.selretra.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemSimple;
import com.selretra.clasescontrol.ItemSimpleInterface;
import com.selretra.othellogui.R;

import java.util.List;

/**
 * Adapter for ItemSimple rows: a text with an optional image on each side. Click and long press
 * pass the item and its position to the callback.
 */
public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> implements ItemClickListener {
    public ItemSimpleInterface.OnItemSimpleClickListener callback;
    private final Context context;
    private List<ItemSimple> items;

    public SimpleAdapter(Context context, List<ItemSimple> items, ItemSimpleInterface.OnItemSimpleClickListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple, parent, false);
        return new SimpleViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        ItemSimple item = items.get(position);
        holder.Texto.setText(item.Descripcion);
        // An image id of 0 or less means no image on that side.
        MontarImagen(holder.ImagenLeft, item.ID_ImagenLeft, item.ColorLeft);
        MontarImagen(holder.ImagenRight, item.ID_ImagenRight, item.ColorRight);
    }

    private void MontarImagen(ImageView imagen, int idImagen, int color) {
        // Holders are reused across rows, so visibility is set in both directions. Otherwise a row
        // without an image would keep the previous row's image visible.
        imagen.setVisibility(idImagen > 0 ? View.VISIBLE : View.GONE);
        if (idImagen > 0)
            imagen.setImageResource(idImagen);
        if (color != 0)
            imagen.setColorFilter(color);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position outside the list is dropped silently instead of letting items.get throw.
        if (items != null && position >= 0 && position < items.size())
            callback.onItemSimpleClick(items.get(position), position);
    }

    @Override
    public void onLongItemClick(View view, int position) {
        // Same range check as for the click, then the long-press callback.
        if (items != null && position >= 0 && position < items.size())
            callback.onLongItemSimpleClick(items.get(position), position);
    }

    /**
     * Looks up the row's three child views once when the holder is created, so binding does not
     * search the view tree again. The listener is the adapter that created the holder.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView Texto;
        ImageView ImagenLeft;
        ImageView ImagenRight;
        private final ItemClickListener listener;

        public SimpleViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            Texto = (TextView) itemView.findViewById(R.id.Ed_ItemSimple);
            ImagenLeft = (ImageView) itemView.findViewById(R.id.Img_ItemSimpleLeft);
            ImagenRight = (ImageView) itemView.findViewById(R.id.Img_ItemSimpleRight);
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) // la fila se está quitando o aún no tiene posición
                listener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onLongItemClick(v, getAdapterPosition());
            // Returning true consumes the long press even when there is no position, so no
            // ordinary click follows it on release.
            return true;
        }
    }
}
