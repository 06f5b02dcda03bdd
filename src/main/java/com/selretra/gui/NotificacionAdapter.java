/*
 * Shows a list of ItemNotificacion in item_notificacion rows, with the title in bold while the
 * notification is in the Enviado state. Each view holder forwards short and long presses, with its
 * adapter position, to the adapter's onItemClick and onLongItemClick. Those check the position
 * against the list before passing the item and position to the callback.
 */
package com.selretra.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemNotificacion;
import com.selretra.clasescontrol.ItemNotificacionInterface;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.othellogui.R;

import java.util.List;

/**
 * Adapter for ItemNotificacion rows: title, text, date and sender. Unread messages show their
 * title in bold. Click and long press pass the item and its position to the callback.
 */
public class NotificacionAdapter extends RecyclerView.Adapter<NotificacionAdapter.NotificacionViewHolder> implements ItemClickListener {
    public ItemNotificacionInterface.OnItemNotificacionClickListener callback;
    private final Context context;
    /**
     * Held by reference. Changes the owner makes to this list show only after the owner calls one
     * of the adapter's notify methods.
     */
    private List<ItemNotificacion> items;

    public NotificacionAdapter(Context context, List<ItemNotificacion> items, ItemNotificacionInterface.OnItemNotificacionClickListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NotificacionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notificacion, parent, false);
        return new NotificacionViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(NotificacionViewHolder holder, int position) {
        ItemNotificacion item = items.get(position);
        holder.Titulo.setText(item.Titulo);
        holder.Mensaje.setText(item.Mensaje);
        holder.Fecha.setText(item.Fecha);
        holder.Enviado.setText(item.NombreUsuarioCrea);
        // The typeface is set on every bind, both ways, so a reused holder never keeps bold from
        // an earlier row. Only the Enviado state gives bold; every other state is normal.
        holder.Titulo.setTypeface(null, item.Estado == ClasesGenerales.EstadoNotificacionDevice.Enviado.estado ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The null and range checks drop presses whose position no longer fits the list, for
        // example when the list shrank before the event arrived.
        if (items != null && position >= 0 && position < items.size())
            callback.onItemnNotificacionClick(items.get(position), position);
    }

    @Override
    public void onLongItemClick(View view, int position) {
        if (items != null && position >= 0 && position < items.size())
            callback.onLongItemNotificacionClick(items.get(position), position);
    }

    public static class NotificacionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView Titulo;
        TextView Mensaje;
        TextView Fecha;
        TextView Enviado;
        private final ItemClickListener listener;

        public NotificacionViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            Titulo = (TextView) itemView.findViewById(R.id.Ed_titulo);
            Mensaje = (TextView) itemView.findViewById(R.id.Ed_Mensaje);
            Fecha = (TextView) itemView.findViewById(R.id.Ed_fecha);
            Enviado = (TextView) itemView.findViewById(R.id.Ed_Enviado);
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
            // A row without a position is skipped, but the press is still reported as consumed.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onLongItemClick(v, getAdapterPosition());
            // Returning true consumes the long press, so the row's click listener does not also
            // fire for it.
            return true;
        }
    }
}
