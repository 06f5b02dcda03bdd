/*
 * Builds a screen entirely in code. A vertical LinearLayout holds an OthelloBotones panel with
 * three buttons, Sala 1 to Sala 3, and a RecyclerView with one ItemInfo row shown through
 * InfoAdapter. The activity is the listener for both widgets. Short presses on either show a toast
 * with the item's text, and long presses do nothing.
 */
package com.selretra.ejemplo;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemBotones;
import com.selretra.clasescontrol.ItemBotonesInterface;
import com.selretra.clasescontrol.ItemInfo;
import com.selretra.clasescontrol.ItemInfoInterface;
import com.selretra.gui.InfoAdapter;
import com.selretra.gui.OthelloBotones;

import java.util.ArrayList;
import java.util.List;

/**
 * Ejemplo de uso de la librería desde otra app Othello: un panel de botones y una lista de
 * información en una actividad, con sus pulsaciones.
 */
public class EjemploOthello extends AppCompatActivity implements ItemBotonesInterface.OnOthelloBotonesItemClickListener, ItemInfoInterface.OnItemInfoClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pagina = new LinearLayout(this);
        pagina.setOrientation(LinearLayout.VERTICAL);

        // tres botones en dos columnas de 600 px de ancho en total
        OthelloBotones botones = new OthelloBotones(this);
        botones.init(this, 600, 0, 2, this);
        // Each ItemBotones starts empty and gets only its lower text. Every other field keeps its
        // default of 0, which means no image or colour.
        ItemBotones[] lista = new ItemBotones[3];
        for (int i = 0; i < lista.length; i++) {
            lista[i] = new ItemBotones();
            lista[i].TextoInferior = "Sala " + (i + 1);
        }
        botones.SetAdapter(lista);
        pagina.addView(botones);

        List<ItemInfo> info = new ArrayList<>();
        ItemInfo fila = new ItemInfo();
        fila.TextoSuperior = "Habitación 204";
        fila.TextoInferior = "Lista para entrar";
        info.add(fila);
        RecyclerView listaInfo = new RecyclerView(this);
        listaInfo.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the click listener, so taps on the row come back to
        // onItemInfoClick below.
        listaInfo.setAdapter(new InfoAdapter(this, info, this));
        pagina.addView(listaInfo);

        // The page is set as content only after both children are added, since nothing here is
        // inflated from a layout resource.
        setContentView(pagina);
    }

    @Override
    public void onOthelloBotonesClick(View v, ItemBotones item) {
        // OthelloBotones deja el botón en la etiqueta de la vista
        Toast.makeText(this, ((ItemBotones) v.getTag()).TextoInferior, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnOthelloBotonesLongClick(View v, ItemBotones item) {
    }

    @Override
    public void onItemInfoClick(ItemInfo item) {
        // For the single row built in onCreate, this shows "Habitación 204".
        Toast.makeText(this, item.TextoSuperior, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLongItemInfoClick(ItemInfo item) {
    }
}
