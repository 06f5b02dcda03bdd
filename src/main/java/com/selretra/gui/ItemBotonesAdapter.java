/*
 * Turns a list of ItemBotones into button-like RecyclerView cells. Each cell shows either a bitmap
 * or a text above a lower caption, with optional corner icons and colours, and taps are passed to
 * a listener supplied by the caller. ModoVista picks one of three cell layouts, and TieneLongClick
 * decides whether long presses are wired at all. The holder finds its views once and sends clicks
 * through ItemClickListener to this adapter, which maps the position to the item and calls the
 * callback with both the view and the item.
 */
package com.selretra.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemBotones;
import com.selretra.clasescontrol.ItemBotonesInterface;
import com.selretra.othellogui.R;

import java.util.List;

public class ItemBotonesAdapter extends RecyclerView.Adapter<ItemBotonesAdapter.ItemBotonesViewHolder> implements ItemClickListener {
    public ItemBotonesInterface.OnOthelloBotonesItemClickListener callback;
    /**
     * Read only when holders are created; when it is false no long-click listener is set, so long
     * presses never reach onLongItemClick.
     */
    public boolean TieneLongClick;
    /**
     * A value of 1 selects item_botones and 3 selects item_botones3; any other value, such as 0 or
     * 2, selects item_botones2.
     */
    int ModoVista;
    private final Context context;
    private List<ItemBotones> items;

    public ItemBotonesAdapter(Context context, List<ItemBotones> items,
                              ItemBotonesInterface.OnOthelloBotonesItemClickListener callback, boolean TieneLongClick, int ModoVista) {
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
    public ItemBotonesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (ModoVista == 1)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_botones, parent, false);
        else if (ModoVista == 3)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_botones3, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_botones2, parent, false);
        return new ItemBotonesViewHolder(view, this, TieneLongClick);
    }


    // Se actualiza el VIEW holder acpturando el post del item del listado
    @Override
    public void onBindViewHolder(ItemBotonesViewHolder holder, final int position) {
        ItemBotones item = items.get(position);
        if (item != null) {
            holder.textoInfe.setText(item.TextoInferior);
            // A bitmap takes precedence over the resource image: the bitmap is shown and the upper
            // text is cleared. Only when there is no bitmap does TextoSuperior appear, together
            // with ImagenResource through SetImagenItem.
            if (item.Imagen != null) {
                holder.imagen.setVisibility(View.VISIBLE);
                holder.imagen.setImageBitmap(item.Imagen);
                holder.textoSupe.setText("");
            } else {
                holder.textoSupe.setText(item.TextoSuperior);
                SetImagenItem(holder.imagen, item.ImagenResource);
            }
            SetImagenItem(holder.imagen_supleft, item.Imagen_SupLeft);
            SetImagenItem(holder.imagen_supright, item.Imagen_SupRight);

            // A colour of 0 means "no colour" and leaves the view unchanged. The null checks skip
            // views that the chosen layout does not contain.
            if (holder.PanelItem != null && item.BackColorSuperior != 0)
                holder.PanelItem.setBackgroundColor(item.BackColorSuperior);
            if (holder.textoInfe != null && item.BackColorInferior != 0)
                holder.textoInfe.setBackgroundColor(item.BackColorInferior);
            // The upper text receives the upper background only when the chosen layout has no main
            // image view.
            if (holder.textoSupe != null && item.BackColorSuperior != 0 && holder.imagen == null)
                holder.textoSupe.setBackgroundColor(item.BackColorSuperior);

            if (item.TextColorInferior != 0)
                holder.textoInfe.setTextColor(item.TextColorInferior);
            if (item.TextColorSuperior != 0)
                holder.textoSupe.setTextColor(item.TextColorSuperior);
        }
    }

    /**
     * Unlike in InfoHabsAdapter, any id that is not positive (0 or negative) hides the view with
     * GONE, so it takes no space. A positive id is loaded and shown.
     */
    public void SetImagenItem(ImageView img, int ID_Imagen) {
        if (img != null) {
            if (ID_Imagen > 0) {
                img.setImageResource(ID_Imagen);
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null callback is ignored, and so is a position outside the list, which covers a list
        // that shrank after the holder read its position.
        if (callback != null && position < items.size()) {
            ItemBotones item = items.get(position);
            callback.onOthelloBotonesClick(view, item);
        }
    }

    @Override
    public void onLongItemClick(View view, int position) {
        if (callback != null && position < items.size()) {
            ItemBotones item = items.get(position);
            callback.OnOthelloBotonesLongClick(view, item);
        }
    }

    public static class ItemBotonesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        // Declaracion de los Componentes Visuales del item del ListView
        ImageView imagen;
        ImageView imagen_supleft;
        ImageView imagen_supright;
        TextView textoInfe;
        TextView textoSupe;
        RelativeLayout PanelItem;
        private final ItemClickListener listener;

        public ItemBotonesViewHolder(View itemView, ItemClickListener listener, boolean TieneLongClick) {
            super(itemView);

            // Vinculamos el objeto item con su respectivo id del xml
            imagen = (ImageView) itemView.findViewById(R.id.Img_ItemHorizonSuperiorPrinci);
            imagen_supleft = (ImageView) itemView.findViewById(R.id.Img_ItemHorizonSuperiorLeft);
            imagen_supright = (ImageView) itemView.findViewById(R.id.Img_ItemHorizonSuperiorRight);
            textoInfe = (TextView) itemView.findViewById(R.id.Ed_ItemHorizonTextoInferior);
            textoSupe = (TextView) itemView.findViewById(R.id.Ed_ItemHorizonTextoSuperior);
            PanelItem = (RelativeLayout) itemView.findViewById(R.id.PanelItemHorizonSup);

            this.listener = listener;
            itemView.setOnClickListener(this);
            // Long presses are wired only when the adapter asks for them; without this listener a
            // long press does nothing here.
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
