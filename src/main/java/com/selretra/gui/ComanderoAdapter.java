/*
 * Binds a list of order lines (ItemComandero) to RecyclerView rows, showing article, quantity,
 * discount, total and a status icon. Taps and long presses are caught by each row's ViewHolder and
 * passed back to the adapter through ItemClickListener. The adapter then looks up the item by
 * position and hands it to the caller's callback. One highlighted position is kept, set through
 * SetNotifyDataChanged, which rebinds every row. The display mode given at construction hides the
 * discount column in MiniBar and the total column in Visualizador.
 */
package com.selretra.gui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemComandero;
import com.selretra.clasescontrol.ItemComanderoInterface;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.othellogui.R;

import java.util.List;

public class ComanderoAdapter extends RecyclerView.Adapter<ComanderoAdapter.ComanderoViewHolder> implements ItemClickListener{

     public enum ModoComanderoAdapter {
        Normal(0),
        MiniBar(1),
        Visualizador(2);

        /**
         * Holds the integer given to each constant: Normal 0, MiniBar 1, Visualizador 2.
         */
        public int code = 0;
        ModoComanderoAdapter(int value) {
            code = value;
        }
     };

    /**
     * Read by position on every bind and click, so changes to this list need a notify call before
     * the RecyclerView shows them.
     */
    private List<ItemComandero> items;
    private final Context context;
    /**
     * Row drawn light grey; -1 matches no adapter position, so no row is highlighted until
     * SetNotifyDataChanged sets one.
     */
    private int PositionSelected = -1;
    /**
     * May be null, in which case clicks and long clicks do nothing.
     */
    private ItemComanderoInterface.OnItemComanderoClickListener callback;
    private ModoComanderoAdapter ModoVisualizacion;

    public ComanderoAdapter(Context context, List<ItemComandero> itemComanderos, ItemComanderoInterface.OnItemComanderoClickListener callback, ModoComanderoAdapter ModoV ) {
        super();
        this.context = context;
        this.items = itemComanderos;
        this.callback = callback;
        this.ModoVisualizacion = ModoV;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ComanderoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comandero, parent, false);
        return new ComanderoViewHolder(layout, this);
    }

    @Override
    public void onBindViewHolder(ComanderoViewHolder holder, int position) {

        final ItemComandero item = items.get(position);
        // Lines whose Visible field equals the NoVisible value are drawn red and struck through in
        // all four columns.
        if (item.Visible == ClasesGenerales.VisibilidadComandaLinea.NoVisible.valor) {
            holder.TextoArticulo.setTextColor(Color.RED);
            holder.TextoArticulo.setPaintFlags(holder.TextoArticulo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.TextoCantidad.setTextColor(Color.RED);
            holder.TextoCantidad.setPaintFlags(holder.TextoArticulo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.TextoDto.setTextColor(Color.RED);
            holder.TextoDto.setPaintFlags(holder.TextoArticulo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.TextoTotal.setTextColor(Color.RED);
            holder.TextoTotal.setPaintFlags(holder.TextoArticulo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            // Holders are recycled, so the strike-through flag and the red text have to be cleared
            // for visible lines.
            holder.TextoArticulo.setTextColor(holder.ColorTexto);
            holder.TextoCantidad.setTextColor(holder.ColorTexto);
            holder.TextoDto.setTextColor(holder.ColorTexto);
            holder.TextoTotal.setTextColor(holder.ColorTexto);
            holder.TextoArticulo.setPaintFlags(holder.TextoArticulo.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            holder.TextoCantidad.setPaintFlags(holder.TextoCantidad.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            holder.TextoDto.setPaintFlags(holder.TextoDto.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            holder.TextoTotal.setPaintFlags(holder.TextoTotal.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));

            // A non-zero per-item BackgroundColor takes precedence over the highlight; only when
            // it is 0 does the row turn light grey for the selected position and white otherwise.
            if (item.BackgroundColor != 0)
                holder.itemView.setBackgroundColor(item.BackgroundColor);
            else {
                if (PositionSelected == position) {
                    holder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                else {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                }
            }
        }

        holder.TextoArticulo.setText(item.Articulo);

        // Quantity and total are nullable wrappers; null shows an empty cell, otherwise the value
        // gets two decimals in the default locale, so 3 becomes "3.00" or "3,00".
        if (item.Cantidad != null)
            holder.TextoCantidad.setText(String.format("%.2f", item.Cantidad._Valor));
        else
            holder.TextoCantidad.setText("");

        holder.TextoDto.setText(item.Dto);

        if ( item.Total != null )
            holder.TextoTotal.setText(String.format("%.2f", item.Total._Valor));
        else
            holder.TextoTotal.setText("");

        SetImagenRow(holder.Imagen, item);

        if (ModoVisualizacion == ModoComanderoAdapter.MiniBar )
            holder.TextoDto.setVisibility(View.GONE);
        else
            holder.TextoDto.setVisibility(View.VISIBLE);

        if (ModoVisualizacion == ModoComanderoAdapter.Visualizador )
            holder.TextoTotal.setVisibility(View.GONE);
        else
            holder.TextoTotal.setVisibility(View.VISIBLE);

    }

    /**
     * A non-empty Observ selects info64, and a positive priority equal to Alta, Media or Baja
     * replaces it with the matching colored icon. That icon is the info variant when observations
     * exist and the plain priority variant otherwise. For example, Observ "x" with Alta gives
     * infored64, and no Observ with Baja gives priogreen64. With neither, the id passed to
     * setImageResource stays 0.
     */
    private void SetImagenRow(ImageView imagen, ItemComandero item) {
        int Signal = 0;

        if (item.Observ != null && !item.Observ.isEmpty()) {
            Signal = R.mipmap.info64;
        }

        // La prioridad elige el icono; con observaciones se usa su variante "info".
        if (item.Prioridad > 0 ) {
            if (item.Prioridad == ClasesGenerales.PrioridadLineaComanda.Alta.tipo) {
                Signal = (Signal > 0) ? R.mipmap.infored64 : R.mipmap.priored64;
            }
            else if (item.Prioridad == ClasesGenerales.PrioridadLineaComanda.Media.tipo) {
                Signal = (Signal > 0) ? R.mipmap.infokaki64 : R.mipmap.priokaki64;
            }
            else if (item.Prioridad == ClasesGenerales.PrioridadLineaComanda.Baja.tipo) {
                Signal = (Signal > 0) ? R.mipmap.infogreen64 : R.mipmap.priogreen64;
            }
        }

        imagen.setImageResource(Signal);

    }

    /**
     * Reached from the holder only after it has checked the position against NO_POSITION; the item
     * is read from the current list at that position.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (callback != null)
            callback.onItemComanderoClick(items.get(position),position);
    }

    @Override
    public void onLongItemClick(View view, int position) {
        if (callback != null)
            callback.onLongItemComanderoClick(items.get(position),position);
    }

    /**
     * Stores the position to highlight and rebinds all rows, so both the previous and the new
     * highlighted rows are redrawn; passing -1 clears the highlight.
     */
    public void SetNotifyDataChanged(int posicionCambio) {
        PositionSelected = posicionCambio;
        notifyDataSetChanged();
    }

    /**
     * The listener is the adapter itself, as passed in onCreateViewHolder.
     */
    public static class ComanderoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ItemClickListener listener;
        TextView TextoArticulo,TextoCantidad,TextoDto,TextoTotal;
        ImageView Img_Senal;
        ImageView Imagen;
        /** Color de texto de la fila tal como lo da su layout. */
        ColorStateList ColorTexto;

        public ComanderoViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            TextoArticulo = (TextView) itemView.findViewById(R.id.Ed_ItemComanderoNomArticulo);
            TextoCantidad = (TextView) itemView.findViewById(R.id.Ed_ItemComanderoCantidad);
            TextoDto = (TextView) itemView.findViewById(R.id.Ed_ItemComanderoDto);
            TextoTotal = (TextView) itemView.findViewById(R.id.Ed_ItemComanderoTotal);
            Imagen = (ImageView) itemView.findViewById(R.id.Img_ItemComandroPrioridad);
            Img_Senal = (ImageView) itemView.findViewById(R.id.Img_Senal);
            // Read before any bind recolors the view, so it keeps the layout's own text color that
            // visible lines are restored to.
            ColorTexto = TextoArticulo.getTextColors();
            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) // la fila se está quitando o aún no tiene posición
                listener.onItemClick(view,getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onLongItemClick(view,getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
}
