/*
 * Binds a list of ItemInfoHabs records to RecyclerView rows and sends taps on those rows back to a
 * listener supplied by the caller. onCreateViewHolder picks one of two row layouts from version.
 * InfoHabsViewHolder looks up every child view once, so onBindViewHolder can fill in text,
 * colours, visibility and up to ten icons per row. Taps travel from the holder through
 * ItemClickListener to this adapter, which turns the row position into the item and calls one of
 * three callback methods. The adapter keeps a reference to the caller's list, so any change to
 * that list must be followed by a RecyclerView notify call.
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

import com.selretra.clasescontrol.ItemInfoHabs;
import com.selretra.clasescontrol.ItemInfoHabsInterface;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.othellogui.R;

import java.util.List;

public class InfoHabsAdapter extends RecyclerView.Adapter<InfoHabsAdapter.InfoHabsViewHolder> implements ItemClickListener{
    /**
     * Read by onCreateViewHolder to choose the layout: any value above 4 uses item_info_habs2, so
     * 5 picks it while 4 or less picks item_info_habs.
     */
    public int version;
    /**
     * Receives the item of a tapped row; it is called without a null check, so it must be set
     * before the first tap.
     */
    public ItemInfoHabsInterface.OnItemInfoHabsClickListener callback;
    private final Context context;
    private List<ItemInfoHabs> items;

    public InfoHabsAdapter(Context context, List<ItemInfoHabs> items,
                                  ItemInfoHabsInterface.OnItemInfoHabsClickListener callback, int version) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.version = version;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public InfoHabsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The layout is fixed when a holder is built, so changing version later only affects
        // holders created after the change.
        if(version > 4){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_habs2, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_habs, parent, false);
        }
        // Passing the adapter itself as the holder's ItemClickListener routes row taps back to
        // onItemClick and onLongItemClick below.
        return new InfoHabsViewHolder(view, this);
    }


    // Se actualiza el VIEW holder acpturando el post del item del listado
    @Override
    public void onBindViewHolder(InfoHabsViewHolder holder, final int position) {
        try {
            ItemInfoHabs item = items.get(position);
            holder.TextoItemListHab.setText(item.Hab + " " + item.TipoHabit);
            holder.TextoItemListPax.setText(item.Pax);

            // In observation mode the titular line shows Observac instead of Titular, and the info
            // icon appears only when there is text to open. A null or empty Observac gives an
            // empty line and no icon, while any non-empty text shows the icon. Outside this mode
            // the icon is hidden explicitly, so a reused holder does not keep it.
            if (item.ModoObservaciones) {
                if (item.Observac != null) {
                    holder.TextoItemListTitular.setText(item.Observac);
                } else {
                    holder.TextoItemListTitular.setText("");
                }
                if (item.Observac != null && !item.Observac.isEmpty()) {
                    holder.Img_MasInfoInfoHabs.setVisibility(View.VISIBLE);
                } else {
                    holder.Img_MasInfoInfoHabs.setVisibility(View.GONE);
                }
            } else {
                holder.TextoItemListTitular.setText(item.Titular);
                holder.Img_MasInfoInfoHabs.setVisibility(View.GONE);
            }

            holder.TextoItemListFechas.setText(item.Fechas);

            holder.TextoItemIcon.setText(item.Zona);

            // The checkout marker is shown only when SalidaHoy equals the Si code of
            // ClasesGenerales.SiNo; any other value hides it with GONE and frees its space.
            if(item.SalidaHoy == ClasesGenerales.SiNo.Si.code)
                holder.InfoFechasOut.setVisibility(View.VISIBLE);
            else
                holder.InfoFechasOut.setVisibility(View.GONE);

            // A colour of 0 means "not set" and gives back the layout's background (none), so a
            // reused holder does not keep the previous item's colour. Because of this, fully
            // transparent black cannot be applied.
            if(item.BackColor != 0) {
                holder.Interno.setBackgroundColor(item.BackColor);
                holder.Fondo_Imagenes.setBackgroundColor(item.BackColor);
            } else {
                holder.Interno.setBackground(null);
                holder.Fondo_Imagenes.setBackground(null);
            }

            // This runs after the BackColor step, so it overrides only the image strip. With
            // BackColor red and BackColorAux 0, both panels are red; with BackColorAux blue,
            // Interno stays red and Fondo_Imagenes turns blue.
            if(item.BackColorAux != 0)
                holder.Fondo_Imagenes.setBackgroundColor(item.BackColorAux);

            SetImagenItem(holder.Img_ItemListRightSup, item.ID_ImagenRightArriba);
            SetImagenItem(holder.Img_ItemListRightInf, item.ID_ImagenRightAbajo);

            SetImagenItem(holder.Img_ItemOpcion1, item.ImgOpc1);
            SetImagenItem(holder.Img_ItemOpcion2, item.ImgOpc2);
            SetImagenItem(holder.Img_ItemOpcion3, item.ImgOpc3);
            SetImagenItem(holder.Img_ItemOpcion4, item.ImgOpc4);
            SetImagenItem(holder.Img_ItemOpcion5, item.ImgOpc5);
            SetImagenItem(holder.Img_ItemOpcion6, item.ImgOpc6);
            SetImagenItem(holder.Img_ItemOpcion7, item.ImgOpc7);
            SetImagenItem(holder.Img_ItemOpcion8, item.ImgOpc8);

        } catch (Exception ex) {
        }
    }

    /**
     * A non-zero id loads and shows the drawable. An id of 0 makes the view INVISIBLE, so it keeps
     * its place and the other icons do not shift. A null view, which findViewById returns when the
     * inflated layout has no view with that id, is skipped.
     */
    private void SetImagenItem(ImageView img, int ID_Imagen){
        if(img != null) {
            if(ID_Imagen == 0) {
                img.setVisibility(View.INVISIBLE);
            }else{
                img.setImageResource(ID_Imagen);
                img.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
       // The size check covers a list that has shrunk since the holder read its position. getTag
       // separates the two tap targets: the info icon carries the "OBSERV" tag and goes to the
       // more-info callback, while a row view with no tag goes to the plain click callback.
       if(items != null && position < items.size()) {
           if (view.getTag() != null) {
               callback.onItemInfoHabsMasInfoClick(items.get(position));
           } else {
               callback.onItemInfoHabsClick(items.get(position));
           }
       }
    }

    @Override
    public void onLongItemClick(View view, int position) {
        // Long presses are registered only on the row view, so a single callback covers them.
        if(items != null && position < items.size()) {
            callback.onLongItemInfoHabsClick(items.get(position));
        }
    }

    /**
     * Holds the views of one row, found once by id when the holder is created, and forwards clicks
     * and long presses together with the row's current adapter position.
     */
    public static class InfoHabsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        // Declaracion de los Componentes Visuales del item del ListView
        LinearLayout Interno;
        LinearLayout LayoutItemArtiIzq;
        TextView TextoItemListHab;
        TextView TextoItemListPax;
        TextView TextoItemListTitular;
        TextView TextoItemListFechas;
        TextView InfoFechasOut;
        ImageView Img_ItemListRightSup;
        ImageView Img_ItemListRightInf;
        TextView TextoItemIcon;
        LinearLayout Fondo_Imagenes;
        ImageView Img_MasInfoInfoHabs;
        ImageView Img_ItemOpcion1;
        ImageView Img_ItemOpcion2;
        ImageView Img_ItemOpcion3;
        ImageView Img_ItemOpcion4;
        ImageView Img_ItemOpcion5;
        ImageView Img_ItemOpcion6;
        ImageView Img_ItemOpcion7;
        ImageView Img_ItemOpcion8;

        private final ItemClickListener listener;
        public InfoHabsViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            // Vinculamos el objeto item con su respectivo id del xml
            Interno = (LinearLayout) itemView.findViewById(R.id.Interno);
            LayoutItemArtiIzq = (LinearLayout) itemView.findViewById(R.id.LayoutItemArtiIzq);
            TextoItemListHab = (TextView) itemView.findViewById(R.id.Ed_ItemInfoHab);
            TextoItemListPax = (TextView) itemView.findViewById(R.id.Ed_ItemInfoPax);
            TextoItemListTitular = (TextView) itemView.findViewById(R.id.Ed_ItemInfoTitular);
            TextoItemListFechas = (TextView) itemView.findViewById(R.id.Ed_ItemInfoFechas);
            InfoFechasOut = (TextView) itemView.findViewById(R.id.Ed_ItemInfoFechasOut);
            Img_ItemListRightSup = (ImageView) itemView.findViewById(R.id.Img_ItemDerArriba);
            Img_ItemListRightInf = (ImageView) itemView.findViewById(R.id.Img_ItemDerAbajo);
            TextoItemIcon = (TextView) itemView.findViewById(R.id.Lb_ItemIcon);
            Fondo_Imagenes = (LinearLayout) itemView.findViewById(R.id.Fondo_Imagenes);
            Img_MasInfoInfoHabs = (ImageView) itemView.findViewById(R.id.Img_MasInfoInfoHabs);
            Img_ItemOpcion1 = (ImageView) itemView.findViewById(R.id.Img_ItemOpcion1);
            Img_ItemOpcion2 = (ImageView) itemView.findViewById(R.id.Img_ItemOpcion2);
            Img_ItemOpcion3 = (ImageView) itemView.findViewById(R.id.Img_ItemOpcion3);
            Img_ItemOpcion4 = (ImageView) itemView.findViewById(R.id.Img_ItemOpcion4);
            Img_ItemOpcion5 = (ImageView) itemView.findViewById(R.id.Img_ItemOpcion5);
            Img_ItemOpcion6 = (ImageView) itemView.findViewById(R.id.Img_ItemOpcion6);
            Img_ItemOpcion7 = (ImageView) itemView.findViewById(R.id.Img_ItemOpcion7);
            Img_ItemOpcion8 = (ImageView) itemView.findViewById(R.id.Img_ItemOpcion8);

            // onItemClick tests this tag to tell a tap on the icon from a tap on the row.
            Img_MasInfoInfoHabs.setTag("OBSERV");

            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // Because the icon has its own click listener, it handles its own taps, and onClick
            // receives the icon as view rather than the row.
            Img_MasInfoInfoHabs.setOnClickListener(this);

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
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click for the same touch.
            return true;
        }
    }
}
