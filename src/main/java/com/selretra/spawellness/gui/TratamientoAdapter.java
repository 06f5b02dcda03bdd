/*
 * Shows spa treatment bookings in a RecyclerView and reports taps on them. Each row's view holder
 * forwards clicks and long clicks, with its adapter position, to the adapter, which
 * onCreateViewHolder passes to every holder as its ItemClickListener. The adapter looks that
 * position up in items and hands the ItemTratamiento to the OnItemTratamientoClickListener
 * callback. onBindViewHolder copies an item's texts into the row and sets each icon's visibility
 * and the background on every bind, so a reused row keeps nothing from its earlier item.
 */
package com.selretra.spawellness.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.gui.ItemClickListener;
import com.selretra.spawellness.R;
import com.selretra.spawellness.clasesothello.ClasesGenerales;
import com.selretra.spawellness.clasesothello.ItemTratamiento;
import com.selretra.spawellness.clasesothello.ItemTratamientoInterface;

import java.util.List;

public class TratamientoAdapter extends RecyclerView.Adapter<TratamientoAdapter.TratamientoViewHolder> implements ItemClickListener {

    // items de tratamientos
    private final Context context;
    /**
     * Held as given, not copied; the adapter reads it on each count, bind and tap, so RecyclerView
     * must be notified when its owner changes it.
     */
    private List<ItemTratamiento> items;
    /**
     * Public, so it may be replaced after construction; the next tap goes to whichever listener is
     * set then.
     */
    public ItemTratamientoInterface.OnItemTratamientoClickListener callback;

    // crea el viewholder
    public static class TratamientoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        LinearLayout LayoutItem;
        TextView TextoSala;
        TextView TextoCliente;
        TextView TextoHoraIniFin;
        TextView TextoTratamiento;
        TextView TextoObserv;
        ImageView Img_Sexo;
        ImageView Img_Colectivo;
        ImageView Img_Supletoria;
        TextView Estado;
        /**
         * Always the owning adapter, set in onCreateViewHolder.
         */
        private final ItemClickListener listener;

        public TratamientoViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            LayoutItem = (LinearLayout) itemView.findViewById(R.id.LayoutItem);
            TextoSala = (TextView) itemView.findViewById(R.id.Lb_ItemSala);
            TextoCliente = (TextView) itemView.findViewById(R.id.Ed_ItemCliente);
            TextoHoraIniFin = (TextView) itemView.findViewById(R.id.Ed_HoraIniFin);
            TextoTratamiento = (TextView) itemView.findViewById(R.id.Ed_Tratamiento);
            TextoObserv = (TextView) itemView.findViewById(R.id.Ed_Observaciones);
            Img_Sexo = (ImageView) itemView.findViewById(R.id.Img_Sexo);
            Img_Colectivo = (ImageView) itemView.findViewById(R.id.Img_Colectivo);
            Img_Supletoria = (ImageView) itemView.findViewById(R.id.Img_Supletoria);
            Estado = (TextView) itemView.findViewById(R.id.Lb_ItemEstado);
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

            // Returning true consumes the long press, so the row's plain click does not also fire.
            return true;
        }
    }

    // constructor
    public TratamientoAdapter(Context context, List<ItemTratamiento> items, ItemTratamientoInterface.OnItemTratamientoClickListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    // listener
    //<editor-fold desc="Interface ItemCLickListener">

    @Override
    public void onItemClick(View view, int position) {

        // valido
        if (items != null && position < items.size()) {
            // ejecuto el click
            callback.onItemTratamientoClick(items.get(position));
        }

    }

    /**
     * As in onItemClick, the position is checked against items again, so an index beyond the
     * current list is ignored instead of throwing.
     */
    @Override
    public void onLongItemClick(View view, int position) {

        // valido
        if (items != null && position < items.size()) {
            // ejecuto el click
            callback.onLongItemTratamientoClick(items.get(position));
        }

    }
    //</editor-fold>

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public TratamientoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tratamiento, viewGroup, false);

        // Passing the adapter itself as listener is what links the holder's clicks to onItemClick
        // and onLongItemClick.
        TratamientoViewHolder viewHolder = new TratamientoViewHolder(v, this);
        // retornamos el viewHolder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TratamientoViewHolder viewHolder, int i) {
        ItemTratamiento item = items.get(i);

        viewHolder.TextoSala.setText(item.Sala);
        viewHolder.TextoCliente.setText(item.Cliente);
        viewHolder.TextoTratamiento.setText(item.Tratamiento);
        viewHolder.TextoHoraIniFin.setText(item.Hora);
        viewHolder.TextoObserv.setText(item.Observ);
        // Estado shows only for realizado above 0: 1 shows it, 0 or a negative value hides it.
        viewHolder.Estado.setVisibility(item.realizado > 0 ? View.VISIBLE:View.GONE);
        // A value of 0 gives back the layout's own background (none), so a reused holder does not
        // keep the previous item's colour; any other value is applied as a color int.
        if ( item.BackColor != 0 )
            viewHolder.LayoutItem.setBackgroundColor(item.BackColor);
        else
            viewHolder.LayoutItem.setBackground(null);
        // The sex icon shows for any code other than Unisex; its image is chosen below only in
        // that case.
        viewHolder.Img_Sexo.setVisibility(item.sexo != ClasesGenerales.SexoSalaSpa.Unisex.code ? View.VISIBLE:View.GONE);
        viewHolder.Img_Colectivo.setVisibility(item.colectivo ? View.VISIBLE:View.GONE);
        // Img_Supletoria follows the estancia flag.
        viewHolder.Img_Supletoria.setVisibility(item.estancia ? View.VISIBLE:View.GONE);

        // Masculino gets hombre_64; any other code that is not Unisex gets mujer_64.
        if ( item.sexo != ClasesGenerales.SexoSalaSpa.Unisex.code )
            viewHolder.Img_Sexo.setImageResource(item.sexo == ClasesGenerales.SexoSalaSpa.Masculino.code ? R.mipmap.hombre_64 : R.mipmap.mujer_64);

    }
}
