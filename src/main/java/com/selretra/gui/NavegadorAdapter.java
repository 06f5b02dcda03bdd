/*
 * Binds drawer rows: one per ItemNavegador, plus a final messaging row with an unread counter when
 * ConMensajeria is set. The constructor starts a background fetch of that count. When the count
 * arrives, the UI thread stores it, rebinds every row and tells the callback. Row taps go from the
 * view holder to onItemClick, which maps the position either to a menu item or to the generic
 * messaging option.
 */
package com.selretra.gui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemNavegador;
import com.selretra.clasescontrol.ItemNavegadorInterface;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.clasesothello.EntornoApp;
import com.selretra.othellogui.R;

import java.util.List;

/**
 * Adapter for the drawer: the ItemNavegador options and, when asked for, the generic messaging
 * option as the last row. It fetches the unread message count of the app from the service and
 * reports it to the callback, which also gets the taps.
 */
public class NavegadorAdapter extends RecyclerView.Adapter<NavegadorAdapter.NavegadorViewHolder> implements ItemClickListener {
    public ItemNavegadorInterface.OnNavegadorItemClickListener callback;
    private final EntornoApp Entorno;
    private final Context context;
    private final Activity actividad;
    private List<ItemNavegador> items;
    private final boolean ConMensajeria;
    /**
     * Stays 0 until the background fetch answers, so the messaging counter starts hidden. It is
     * only written on the UI thread.
     */
    int MensajesSinLeer = 0;

    public NavegadorAdapter(EntornoApp Entorno, Context context, ItemNavegadorInterface.OnNavegadorItemClickListener callback,
                            List<ItemNavegador> items, Activity actividad, boolean ConMensajeria) {
        this.Entorno = Entorno;
        this.context = context;
        this.callback = callback;
        this.items = items;
        this.actividad = actividad;
        this.ConMensajeria = ConMensajeria;
        if (ConMensajeria)
            ContarMensajesSinLeer();
    }

    private void ContarMensajesSinLeer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the UI thread because it calls the service. Any exception leaves
                    // the count at 0, and the callback is never told.
                    final int SinLeer = Entorno.ServicioApp().GetNotificacionesSinLeer(Entorno.UserHeader, Entorno.NameApp);
                    // Storing the count and refreshing go through the activity's UI thread,
                    // because a RecyclerView adapter must be changed there.
                    actividad.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MensajesSinLeer = SinLeer;
                            notifyDataSetChanged();
                            callback.onNavegadorNuevosMensajesSinLeer(SinLeer);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        // The extra slot is always last, at index items.size(). With 4 items and messaging on, the
        // count is 5 and position 4 is the mail row.
        return items.size() + (ConMensajeria ? 1 : 0);
    }

    @Override
    public NavegadorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navegador, parent, false);
        return new NavegadorViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(NavegadorViewHolder holder, int position) {
        // A position past the list can only be the messaging row, because getItemCount adds that
        // single slot only when ConMensajeria is true.
        if (position < items.size()) {
            ItemNavegador item = items.get(position);
            holder.Texto.setText(item.label);
            // A drawable takes precedence over a resource id. With neither set, the ImageView is
            // not touched.
            if (item.icon != null)
                holder.Icono.setImageDrawable(item.icon);
            else if (item.IdResource != 0)
                holder.Icono.setImageResource(item.IdResource);
            // Menu rows never show a counter. It is hidden here explicitly because holders are
            // reused between the mail row and menu rows.
            holder.Contador.setVisibility(View.GONE);
        } else {
            holder.Texto.setText(R.string.MisMensajes);
            holder.Icono.setImageResource(R.mipmap.ic_mail_white_48dp);
            holder.Contador.setText(String.valueOf(MensajesSinLeer));
            holder.Contador.setVisibility(MensajesSinLeer > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Out-of-range positions are ignored. So is the slot after the list when messaging is off.
        if (position >= 0 && position < items.size())
            callback.onNavegadorMenuItemClick(items.get(position));
        else if (ConMensajeria && position == items.size())
            callback.onNavegadorOpcionGenericaClick(ClasesGenerales.NavegadorOpcGenerica.Mensajeria);
    }

    @Override
    public void onLongItemClick(View view, int position) {
    }

    public static class NavegadorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Texto;
        TextView Contador;
        ImageView Icono;
        private final ItemClickListener listener;

        public NavegadorViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            Texto = (TextView) itemView.findViewById(R.id.Ed_ItemNavegador);
            Contador = (TextView) itemView.findViewById(R.id.Lb_ItemNavegadorContador);
            Icono = (ImageView) itemView.findViewById(R.id.Img_ItemNavegador);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) // la fila se está quitando o aún no tiene posición
                listener.onItemClick(view, getAdapterPosition());
        }
    }
}
