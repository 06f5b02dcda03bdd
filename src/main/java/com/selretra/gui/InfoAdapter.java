/*
 * Shows each ItemInfo of the list as a RecyclerView row with an upper text, a lower text and an
 * optional left image, and passes taps and long presses back to the callback. Each view holder
 * gets this adapter as its ItemClickListener. The holder turns a click into the row's adapter
 * position, and the adapter looks that position up in its list and hands the ItemInfo to the
 * callback. The adapter keeps the list reference it was given rather than a copy of it.
 */
package com.selretra.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemInfo;
import com.selretra.clasescontrol.ItemInfoInterface;
import com.selretra.othellogui.R;

import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> implements ItemClickListener{

    private List<ItemInfo> items;

    private final Context context;

    /**
     * Called on every click and long click without a null check, so a null listener throws on the
     * first tap.
     */
    public ItemInfoInterface.OnItemInfoClickListener callback;


    public InfoAdapter(Context context, List<ItemInfo> items, ItemInfoInterface.OnItemInfoClickListener listener)
    {
        this.context = context;
        this.items = items;
        this.callback = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout params of item_info apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info, parent, false);
        // Passing this adapter as the listener is what routes holder clicks to onItemClick and
        // onLongItemClick.
        return new InfoViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        ItemInfo iteminfo = items.get(position);

        holder.TextoItemListSup.setText(iteminfo.TextoSuperior);
        holder.TextoItemListInf.setText(iteminfo.TextoInferior);

        //Ponemos el color si existe; si no, la fila reutilizada vuelve al fondo del layout (ninguno)
        if(iteminfo.BackColorSuperior != 0){
            holder.TextoItemListSup.setBackgroundColor(iteminfo.BackColorSuperior);
        }else
            holder.TextoItemListSup.setBackground(null);
        // Unlike the backgrounds, a zero text colour does not fall back to the layout; it sets
        // opaque black, so a reused row never keeps a previous item's colour.
        if(iteminfo.TextColorSuperior != 0){
            holder.TextoItemListSup.setTextColor(iteminfo.TextColorSuperior);
        }else
        {
            //Ponemos el color por defecto
            holder.TextoItemListSup.setTextColor(0xFF000000);
        }

        if(iteminfo.BackColorInferior != 0){
            holder.TextoItemListInf.setBackgroundColor(iteminfo.BackColorInferior);
        }else
            holder.TextoItemListInf.setBackground(null);

        //Imagen de la izquierda
        if(iteminfo.ID_ImagenLeft == 0 && iteminfo.BitMapImagenLeft!=null){
            // A nonzero ID_ImagenLeft always wins over the bitmap. For example, with ID_ImagenLeft
            // 0 and a null bitmap, SetImagenItem gets 0 and hides the image.
            holder.Img_ItemListLeft.setImageBitmap(iteminfo.BitMapImagenLeft);
            holder.Img_ItemListLeft.setVisibility(View.VISIBLE);
        }else{
            SetImagenItem(holder.Img_ItemListLeft, iteminfo.ID_ImagenLeft);
        }

    }

    /**
     * An id of 0 means no image. The view is set to GONE rather than INVISIBLE, so the texts take
     * its space.
     */
    private void SetImagenItem(ImageView img_Item, int idImagen){
        if(idImagen == 0){
            img_Item.setVisibility(View.GONE);
        }else{
            img_Item.setImageResource(idImagen);
            img_Item.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position was already checked against NO_POSITION in the holder, so it indexes the
        // list as it stands when the click happens.
        callback.onItemInfoClick(items.get(position));
    }

    @Override
    public void onLongItemClick(View view, int position) {
        callback.onLongItemInfoClick(items.get(position));
    }



    public static class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final ItemClickListener listener;

        ImageView Img_ItemListLeft;
        TextView TextoItemListSup;
        TextView TextoItemListInf;


        public InfoViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            Img_ItemListLeft = (ImageView) itemView.findViewById(R.id.Img_ItemFactIzq);
            TextoItemListSup = (TextView) itemView.findViewById(R.id.Ed_ItemFactInfoArriba);
            TextoItemListInf = (TextView) itemView.findViewById(R.id.Ed_ItemFactInfoAbajo);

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
