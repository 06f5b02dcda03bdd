/*
 * Fills a Spinner with the names of the configured connection services, preselects one, and reacts
 * when the user picks another. The combo is built once, from the constructor. Names come from
 * Entorno.ControlServicio.GetServicios, and the preselected entry is either the default connection
 * or the one chosen last, which is kept in the static EntornoApp.lastServicioSelected. Each
 * selection updates that field. When automatic switching is on and no dialog is showing, it also
 * looks up the service and its connected user and passes both to the callback.
 * setComboItemSelected lets callers move the selection by name.
 */
package com.selretra.gui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.selretra.clasescontrol.ComboConexionesInterface;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.clasesothello.ControlServicios;
import com.selretra.clasesothello.EntornoApp;

import java.util.List;

public class ControlComboConexiones {
    EntornoApp Entorno;

    Activity actividad;
    Spinner Cb_Conexion;
    List<ControlServicios.Servicios> Servis ;
    /**
     * Backs the spinner's ArrayAdapter; holds a single "Sin conexiones" entry when no services
     * exist.
     */
    String[] listaserv ;
    int LayoutSpinner;
    boolean AutoConexionSelectionChange;
    ComboConexionesInterface.OnOthelloComboConexionesClickListener callbackComboConexion;

    public ControlComboConexiones(EntornoApp Entorno, Activity actividad, Spinner cbConexion, int layoutSpinner, boolean autoConexionSelectionChange, ComboConexionesInterface.OnOthelloComboConexionesClickListener callbackComboConexion) {
        this.Entorno = Entorno;
        this.actividad = actividad;
        this.Cb_Conexion = cbConexion;
        this.LayoutSpinner = layoutSpinner;
        this.AutoConexionSelectionChange = autoConexionSelectionChange;
        this.callbackComboConexion = callbackComboConexion;
        MontarComboConexion();
    }

    private void MontarComboConexion() {
        int DefectoSelected=0;
        Servis = Entorno.ControlServicio.GetServicios();

        if (Servis != null && Servis.size() >0) {
            listaserv = new String[Servis.size()];
            for(int i =0; i < Servis.size(); i++) {
                ControlServicios.Servicios unServicio = Servis.get(i);
                listaserv[i] = unServicio.Nombre;
                // With no stored name, a service flagged ConexionDefault "S" is chosen; otherwise
                // one whose name ends with the stored name. The loop does not stop at a match, so
                // the last match wins, and index 0 stays selected when none match.
                if( (EntornoApp.lastServicioSelected.isEmpty() && unServicio.ConexionDefault.equals("S")) || (!EntornoApp.lastServicioSelected.isEmpty() && unServicio.Nombre.endsWith(EntornoApp.lastServicioSelected)))
                    DefectoSelected = i;
            }
        }
        else {
            listaserv = new String[1];
            listaserv[0] = "Sin conexiones";
        }

        ArrayAdapter<String>adaptador = new ArrayAdapter<String>(actividad, LayoutSpinner, listaserv);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Cb_Conexion.setAdapter(adaptador);
        Cb_Conexion.setSelection(DefectoSelected);

        Cb_Conexion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen connection is the one the PIN dialog logs in with.
                EntornoApp.lastServicioSelected = (String) Cb_Conexion.getSelectedItem();
                // When false, selections only record the name and never reach the callback.
                if (AutoConexionSelectionChange) {
                    if (callbackComboConexion != null && ! callbackComboConexion.IsAnyDialogShowing()) {

                        String ServicioConectado = (String)Cb_Conexion.getSelectedItem();
                        if (!ServicioConectado.isEmpty()) {
                            ControlServicios.Servicios servConected = Entorno.ControlServicio.GetServicio(ServicioConectado);
                            ClasesGenerales.UsuarioConected usuarioEnConexion = Entorno.GetInfoUsuarioSevicioConectado(ServicioConectado);
                            if (callbackComboConexion != null)
                                callbackComboConexion.onOthelloConexionChange(servConected, usuarioEnConexion);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Selects the last service whose name ends with the given text and leaves the spinner as it is
     * when none match or no services were loaded. An empty string matches every name and so
     * selects the last service. setSelection is called only when that position differs from the
     * current one.
     */
    public void setComboItemSelected (String NombreServicioSelected) {
        int itemSeleccionado = -1;

        if (Servis != null && Servis.size() >0) {
            for(int i =0; i < Servis.size(); i++) {
                ControlServicios.Servicios unServicio = Servis.get(i);
                listaserv[i] = unServicio.Nombre;
                if (unServicio.Nombre.endsWith(NombreServicioSelected))
                    itemSeleccionado = i;
            }
        }
        if (itemSeleccionado != -1)
            if (Cb_Conexion.getSelectedItemPosition() != itemSeleccionado)
                Cb_Conexion.setSelection(itemSeleccionado);

    }
}
