/*
 * Fills RecyclerView cells from ItemColor entries. Each entry has a name and a background colour,
 * plus an optional text colour and size, an optional fixed cell size and an optional image; taps
 * go to a listener supplied by the caller. The holder stores the text colour and size that its
 * layout defines, and binding falls back to them whenever an item leaves a value at 0, so a
 * recycled cell does not keep the previous entry's text style. Clicks go from the holder through
 * ItemClickListener to the adapter, and then to the callback with the tapped view and the item.
 */
package com.selretra.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemColor;
import com.selretra.clasescontrol.ItemColoresInterface;
import com.selretra.othellogui.R;

import java.util.List;

public class ItemColoresAdapter extends RecyclerView.Adapter<ItemColoresAdapter.ItemColorViewHolder> implements ItemClickListener {
    public ItemColoresInterface.OnOthelloColoresItemClickListener callback;
    public boolean TieneLongClick;
    int ModoVista;
    private final Context context;
    private List<ItemColor> items;

    public ItemColoresAdapter(Context context, List<ItemColor> items,
                              ItemColoresInterface.OnOthelloColoresItemClickListener callback, boolean TieneLongClick, int ModoVista) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.TieneLongClick = TieneLongClick;
        this.ModoVista = ModoVista;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (ModoVista == 1)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ItemColorViewHolder(view, this, TieneLongClick);
    }


    // Se actualiza el VIEW holder acpturando el post del item del listado
    @Override
    public void onBindViewHolder(ItemColorViewHolder holder, final int position) {
        ItemColor item = items.get(position);
        if (item != null) {
            holder.textoColor.setText(item.NombreColor);

            // A BackColor of 0 clears the container's background instead of keeping the last
            // entry's colour.
            if (holder.contenedor_Color != null && item.BackColor != 0)
                holder.contenedor_Color.setBackgroundColor(item.BackColor);
            else if (holder.contenedor_Color != null)
                holder.contenedor_Color.setBackground(null);
            // A value of 0 restores the layout's own colour list, captured when the holder was
            // built, including any state-dependent colours.
            if (item.ColorTexto != 0)
                holder.textoColor.setTextColor(item.ColorTexto);
            else
                holder.textoColor.setTextColor(holder.ColorTexto);
            // setTextSize with a bare float uses scaled pixels (sp). A value of 0 gives the layout
            // size back.
            if (item.SizeTexto != 0)
                holder.textoColor.setTextSize(item.SizeTexto);
            else
                holder.textoColor.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, holder.TamanoTexto);
            // Both dimensions must be non-zero. They are pixel values set in fresh LinearLayout
            // params that replace the container's own. For example, 120 and 80 give a cell of 120
            // by 80 pixels, while 120 with 0 leaves the size unchanged.
            if (item.ItemHeight != 0 && item.ItemWidth != 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = item.ItemWidth;
                layoutParams.height = item.ItemHeight;
                holder.contenedor_Color.setLayoutParams(layoutParams);
            }
            // With an ItemImgId of 0, SetImagenItem is not called and the image view keeps
            // whatever it already shows.
            if (item.ItemImgId != 0)
                SetImagenItem(holder.imagen_Color, item.ItemImgId);
        }
    }

    /**
     * A positive id is loaded and shown; 0 or a negative id hides the view with GONE.
     */
    public void SetImagenItem(ImageView img, int ID_Imagen) {
        if (ID_Imagen > 0) {
            img.setImageResource(ID_Imagen);
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The holder has already dropped NO_POSITION, so position is the current index of the
        // tapped cell.
        if (callback != null) {
            ItemColor item = items.get(position);
            callback.onOthelloColoresClick(view, item);
        }
    }

    @Override
    public void onLongItemClick(View view, int position) {
        if (callback != null) {
            ItemColor item = items.get(position);
            callback.onOthelloColoresLongClick(view, item);
        }
    }

    public static class ItemColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        // Declaracion de los Componentes Visuales del item del ListView
        TextView textoColor;
        RelativeLayout contenedor_Color;
        ImageView imagen_Color;
        /**
         * Captured from the layout before any binding, so onBindViewHolder can restore these
         * values.
         */
        android.content.res.ColorStateList ColorTexto; // los del layout
        float TamanoTexto;
        private final ItemClickListener listener;

        public ItemColorViewHolder(View itemView, ItemClickListener listener, boolean TieneLongClick) {
            super(itemView);

            // Vinculamos el objeto item con su respectivo id del xml
            textoColor = (TextView) itemView.findViewById(R.id.Ed_ColorNombre);
            ColorTexto = textoColor.getTextColors();
            // getTextSize returns pixels, which is why the restore path uses COMPLEX_UNIT_PX. For
            // example, a layout size of 14sp on a screen with scale 2 is stored as 28 and set back
            // as 28 px, the same size.
            TamanoTexto = textoColor.getTextSize();
            contenedor_Color = (RelativeLayout) itemView.findViewById(R.id.ItemColor_Contenedor);
            imagen_Color = (ImageView) itemView.findViewById(R.id.Img_Color);

            this.listener = listener;
            itemView.setOnClickListener(this);
            // Long presses are wired only when TieneLongClick is true.
            if (TieneLongClick)
                itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onLongItemClick(v, getAdapterPosition());
            // Returning true consumes the long press, so no click follows for the same touch.
            return true;
        }
    }
}
