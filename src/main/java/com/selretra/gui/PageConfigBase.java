/*
 * Builds and drives an Android settings screen for the services held by
 * EntornoApp.ControlServicio. After construction, MontarPaginaGeneral must run once to find every
 * view and wire the listeners; it then calls MontarActualizarPagina, which refills the spinners,
 * shows panels from the constructor flags, clears the form and rebuilds the list. Tapping a row
 * loads that service for editing, the floating button opens a blank form, and a long press asks
 * for deletion through an OthelloDialog. Accept copies the form into a new Servicios and saves or
 * updates it; success sets Modificacion and refreshes the page.
 */
package com.selretra.gui;

import android.app.Service;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selretra.clasescontrol.ItemSimple;
import com.selretra.clasescontrol.ItemSimpleInterface;
import com.selretra.clasescontrol.OthelloDialogInterface;
import com.selretra.clasesothello.ControlServicios;
import com.selretra.clasesothello.EntornoApp;
import com.selretra.othellogui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to both the list rows and the OthelloDialog buttons: this instance is handed to
 * SimpleAdapter and to every OthelloDialog it creates, so row clicks, long presses and dialog
 * button presses all come back to the methods of this class.
 */
public class PageConfigBase implements OthelloDialogInterface.OnOthelloDialogButtonClickListener,
        ItemSimpleInterface.OnItemSimpleClickListener {

    // Contexto
    AppCompatActivity actividad;
    /**
     * Static, so it is shared by every instance and can be read without one; it is set to true
     * after each successful save, update or deletion and is never set back to false in this class.
     */
    public static boolean Modificacion=false;

    // componentes de la página
    public Toolbar toolbar;
    EditText ed_puerto=null;
    EditText ed_ip=null;
    EditText ed_puertoCliente=null;
    EditText ed_ipCliente=null;
    /**
     * Besides holding the name, its enabled state marks the form mode: enabled means a new service
     * and accept calls GrabarServicio, disabled means an existing one is being edited and accept
     * calls UpdateServicio.
     */
    EditText ed_nombre=null;
    /**
     * Its text is only used for the connection test on accept and is never copied into the saved
     * Servicios; it is blanked whenever the form is filled or reset.
     */
    EditText ed_pass=null;
    EditText ed_wifiname=null;
    TextView Lb_ConfiServ=null;
    CheckBox chk_Default=null;
    CheckBox chk_SSL=null;
    EditText ed_usuarioSSL=null;
    EditText ed_passwordSSL=null;
    EditText ed_puertoAlternativo=null;
    EditText ed_ipAlternativa=null;
    private TextView Lb_Servicio=null;
    CheckBox chk_NFC=null;
    EditText ed_SectorNFC =null;
    /**
     * Saved by the selected entry's text rather than its position, so editing a service has to
     * search that text in TecnologiasNFC to reselect it.
     */
    private Spinner Cb_TecnologiaNFC=null;
    EditText ed_idHotel =null;
    /**
     * A new instance replaces this one on every refresh.
     */
    private LinearLayoutManager lManager;
    /**
     * Looked up in MontarActualizarPagina rather than in MontarPaginaGeneral, and left null when
     * the layout has no such list, in which case the list step is skipped.
     */
    public RecyclerView RecyclerServicios=null;
    EditText ed_Trama =null;
    EditText Ed_TiempoAemet=null;
    EditText Ed_IDSalon=null;
    EditText Ed_ColorOscuroEventViewer=null;
    EditText Ed_ColorMedioEventViewer=null;
    EditText Ed_ColorSuaveEventViewer=null;
    EditText Ed_ColorTextoEventViewer=null;
    EditText Ed_ColorEstadoEventViewer=null;
    EditText Ed_TiempoRefreshInfoEventViewer=null;
    EditText Ed_TiempoPantallaPrincipal=null;
    EditText Ed_TiempoMultiPaginaMainScreen=null;
    EditText Ed_OtrosSalonesEventViewer=null;
    EditText Ed_TiemposRefresImgCarrusel=null;
    EditText Ed_NumFilas =null;
    EditText Ed_PorcenHeight =null;
    EditText Ed_PorcenMargin =null;
    CheckBox chk_ModoDemo=null;
    CheckBox chk_SwithWifiState=null;
    EditText Ed_MultiplicadorTiempoSalonEventViewer=null;
    EditText Ed_ClavePublica =null;
    CheckBox chk_ActivoV5=null;
    EditText Ed_PinClavePublica=null;
    EditText Ed_DuracionImgPostAccion=null;
    private Spinner Cb_ModoKitchen=null;


    /*Fab*/
    private FloatingActionButton FloatIconButton;

    /*Estructuras*/
    private CardView card_view;
    /**
     * Made visible on every refresh while the card_view edit form is hidden; only
     * MontarServicioNewEdit shows the card again.
     */
    LinearLayout PanelServicios;
    private RelativeLayout PanelConexionCliente;
    private RelativeLayout PanelConexionNFC;
    private LinearLayout PanelConfigSSL;
    private RelativeLayout PanelConexionQR;
    private RelativeLayout PanelConexionVisorEventos;
    private RelativeLayout PanelKitchen;
    private LinearLayout PanelConfigsgenerales2;
    private LinearLayout PanelConfigsgenerales3;

    // Controlador
    EntornoApp Entorno=null;
    /**
     * Set once by the constructor and read on every refresh by MontarActualizarPagina to decide
     * which panels and fields are shown; nothing else in this class changes them.
     */
    boolean ConConexionCliente =false;
    boolean ConConexionNFC =false;
    boolean ConConexionQR=false;
    boolean ConOpcionesVisorEventos=false;
    boolean ConOpcionesKitchen=false;
    boolean ConOtrosAjustes=false;
    boolean ConSwitchWifiState=false;
    boolean ConOpcionesFirma=false;
    boolean ConOpcionImgPostAccion=false;

    // Orientación
    private EditText Ed_Duracion=null;
    /**
     * Spinner entries whose order defines the stored Servicio.Orientacion value: position 0 is the
     * first string and 1 the second.
     */
    private String[] Orientaciones;

    // TECNOLOGIAS NFC
    private String[] TecnologiasNFC;

    // TIPOS EVENTOS
    private ImageView Bt_ClavePublica=null;
    /**
     * Entries whose positions 0 and 1 are what Servicio.TipoEventVisor stores.
     */
    private String[] TipoEventos;
    private Spinner  Cb_TipoEventViewer=null;
    private Spinner  Cb_orientacion=null;

    // MODOS KITCHEN
    private String[] ModosKitchen;

    // BOTONES
    private Button Bt_InfoTrama=null;
    /**
     * Besides saving, this button is the anchor view for the snackbars raised by the accept and
     * public-key handlers.
     */
    private Button Bt_Aceptar=null;
    private Button Bt_Cancelar=null;


    /**
     * Only stores references and flags. No view is looked up until MontarPaginaGeneral runs, so
     * every view field stays null before then. The Optica argument sets ConConexionCliente.
     */
    public PageConfigBase(EntornoApp Ent, AppCompatActivity Actividad,
                          boolean Optica,boolean NFC,boolean QR,boolean OpcionesVisor,
                          boolean OtrosAjustes,boolean SwitchWifis,
                          boolean OpcionesKitchen,boolean OpcionesFirmas,boolean OpcionImgPostAccion)
    {
        Entorno =Ent;
        actividad=Actividad;
        ConConexionCliente=Optica;
        ConConexionNFC =NFC;
        ConConexionQR=QR;
        ConOpcionesVisorEventos=OpcionesVisor;
        ConOtrosAjustes=OtrosAjustes;
        ConSwitchWifiState=SwitchWifis;
        ConOpcionesKitchen=OpcionesKitchen;
        ConOpcionesFirma=OpcionesFirmas;
        ConOpcionImgPostAccion=OpcionImgPostAccion;
    }

    // *********************************************************************************************
    // PANEL DE CONFIGURACION GENERAL
    // *********************************************************************************************
    public void MontarPaginaGeneral()
    {
        // Toolbar
        toolbar = actividad.findViewById(R.id.toolbar);
        // The toolbar is installed as the support action bar first so that getSupportActionBar
        // returns it for the title here and for SetOptionsMenu later.
        actividad.setSupportActionBar(toolbar);
        final ActionBar actionBar = actividad.getSupportActionBar();
        actionBar.setTitle(R.string.Setup);
        // BOTONES
        Bt_InfoTrama=actividad.findViewById(R.id.Bt_Info_Trama);
        // The listener fields declared near the end of the class are initialised before the
        // constructor body runs, so they are already set when assigned here.
        Bt_InfoTrama.setOnClickListener(Bt_InfoTramaClick);
        Bt_Aceptar=actividad.findViewById(R.id.Bt_AceptarServ);
        Bt_Aceptar.setOnClickListener(Bt_ContinuarClick);
        Bt_Cancelar=actividad.findViewById(R.id.Bt_CancelServ);
        Bt_Cancelar.setOnClickListener(Bt_CancelarClick);
        Bt_ClavePublica= actividad.findViewById(R.id.Bt_ClavePublica);
        Bt_ClavePublica.setOnClickListener(Bt_ClavePublicaClick);
        // Estructuras
        card_view = (CardView)actividad.findViewById(R.id.card_view);
        Lb_Servicio = (TextView) actividad.findViewById(R.id.Lb_Servicios);
        ed_puerto =  (EditText)actividad.findViewById(R.id.Ed_Puerto);
        ed_ip =  (EditText)actividad.findViewById(R.id.Ed_IP);
        ed_nombre =  (EditText)actividad.findViewById(R.id.Ed_Nombre);
        ed_pass =  (EditText)actividad.findViewById(R.id.Ed_Pass);
        ed_wifiname =  (EditText)actividad.findViewById(R.id.Ed_WifiName);
        chk_Default = (CheckBox)actividad.findViewById(R.id.Chk_ServDefault);
        Lb_ConfiServ = (TextView) actividad.findViewById(R.id.Lb_ConfigServ);
        FloatIconButton = (FloatingActionButton) actividad.findViewById(R.id.Fab_Icono);
        // Tints the floating button with the primary colour; its click opens a blank form for a
        // new service.
        FloatIconButton.setBackgroundTintList(actividad.getResources().getColorStateList(R.color.ColorPrimary));
        FloatIconButton.setOnClickListener(Fb_OnClick);
        PanelConexionCliente = (RelativeLayout) actividad.findViewById(R.id.PanelConfigCliente);
        ed_puertoCliente =  (EditText)actividad.findViewById(R.id.Ed_PuertoCliente);
        ed_ipCliente =  (EditText)actividad.findViewById(R.id.Ed_IPCliente);
        //
        PanelConfigSSL = (LinearLayout)actividad.findViewById(R.id.PanelConfigSSL);
        chk_SSL = (CheckBox)actividad.findViewById(R.id.Chk_SSL);
        ed_usuarioSSL =  (EditText)actividad.findViewById(R.id.Ed_UsuarioSSL);
        ed_passwordSSL =  (EditText)actividad.findViewById(R.id.Ed_PasswordSSL);
        ed_puertoAlternativo =  (EditText)actividad.findViewById(R.id.Ed_PuertoAlternativo);
        ed_ipAlternativa =  (EditText)actividad.findViewById(R.id.Ed_IPALterntiva);
        PanelConexionNFC = (RelativeLayout) actividad.findViewById(R.id.PanelConexionNFC);
        PanelKitchen = (RelativeLayout) actividad.findViewById(R.id.PanelKitchen);
        ed_SectorNFC =  (EditText)actividad.findViewById(R.id.Ed_SectorNFC);
        chk_NFC = (CheckBox)actividad.findViewById(R.id.Chk_NFC);
        Cb_TecnologiaNFC=(Spinner) actividad.findViewById(R.id.Cb_TecnologiaNFC);
        ed_idHotel =  (EditText)actividad.findViewById(R.id.Ed_Id_Hotel);
        PanelConexionQR = (RelativeLayout) actividad.findViewById(R.id.PanelConexionQR);
        ed_Trama =  (EditText)actividad.findViewById(R.id.Ed_TramaQR);
        chk_ModoDemo = (CheckBox)actividad.findViewById(R.id.Chk_ModoDemo);
        chk_SwithWifiState = (CheckBox)actividad.findViewById(R.id.Chk_SwithWifiState);
        PanelConexionVisorEventos = (RelativeLayout) actividad.findViewById(R.id.PanelEventViewer);
        PanelConfigsgenerales2 = (LinearLayout) actividad.findViewById(R.id.PanelConfigsgenerales2);
        PanelConfigsgenerales3 = (LinearLayout) actividad.findViewById(R.id.PanelConfigsgenerales3);
        Cb_TipoEventViewer=(Spinner) actividad.findViewById(R.id.Cb_TipoEventViewer);
        Ed_TiempoAemet =  (EditText)actividad.findViewById(R.id.Ed_TiempoAemet);
        Ed_IDSalon =  (EditText)actividad.findViewById(R.id.Ed_IDSalon);
        Ed_ColorOscuroEventViewer =  (EditText)actividad.findViewById(R.id.Ed_ColorOscuroEventViewer);
        Ed_ColorMedioEventViewer =  (EditText)actividad.findViewById(R.id.Ed_ColorMedioEventViewer);
        Ed_ColorSuaveEventViewer =  (EditText)actividad.findViewById(R.id.Ed_ColorSuaveEventViewer);
        Ed_ColorTextoEventViewer =  (EditText)actividad.findViewById(R.id.Ed_ColorTextoEventViewer);
        Ed_ColorEstadoEventViewer =  (EditText)actividad.findViewById(R.id.Ed_ColorEstadoEventViewer);
        Ed_TiempoRefreshInfoEventViewer =  (EditText)actividad.findViewById(R.id.Ed_TiempoRefreshInfoEventViewer);
        Ed_TiempoPantallaPrincipal=  (EditText)actividad.findViewById(R.id.Ed_TiempoPantallaPrincipal);
        Ed_TiempoMultiPaginaMainScreen=  (EditText)actividad.findViewById(R.id.Ed_TiempoMultiPaginaDirectorio);
        Ed_NumFilas=  (EditText)actividad.findViewById(R.id.Ed_NumFilas);
        Ed_OtrosSalonesEventViewer =  (EditText)actividad.findViewById(R.id.Ed_OtrosSalonesEventViewer);
        Ed_TiemposRefresImgCarrusel =  (EditText)actividad.findViewById(R.id.Ed_TiemposRefresImgCarrusel);
        Ed_PorcenHeight =  (EditText)actividad.findViewById(R.id.Ed_PorcenHeight);
        Ed_PorcenMargin =  (EditText)actividad.findViewById(R.id.Ed_PorcenMargin);
        Ed_MultiplicadorTiempoSalonEventViewer=  (EditText)actividad.findViewById(R.id.Ed_MultiplicadorTiempoSalonEventViewer);
        Ed_ClavePublica =  (EditText)actividad.findViewById(R.id.Ed_ClavePublica);
        Ed_PinClavePublica=  (EditText)actividad.findViewById(R.id.Ed_PinClavePublica);
        Ed_DuracionImgPostAccion=  (EditText)actividad.findViewById(R.id.Ed_DuracionImgPostAccion);
        Cb_ModoKitchen=(Spinner) actividad.findViewById(R.id.Cb_ModoKitchen);
        chk_ActivoV5 = (CheckBox)actividad.findViewById(R.id.Chk_ActivoV5);
        Cb_orientacion=(Spinner) actividad.findViewById(R.id.Cb_Orientacion);
        Ed_Duracion =  (EditText)actividad.findViewById(R.id.Ed_Duracion);

        // The list container; MontarActualizarPagina shows it on every refresh.
        PanelServicios = (LinearLayout) actividad.findViewById(R.id.PanelServicios);

        // Runs only after every lookup above, because it touches almost all of these views,
        // including ed_nombre, card_view and the spinners.
        MontarActualizarPagina();

    }


    // *********************************************************************************************
    // METODOS FUNCIONALES
    // *********************************************************************************************

    private void MontarComboOrientacion()
    {
        // Rebuilt and reset to position 0 on every refresh; these four combo builders must run
        // before any setSelection with a stored value, otherwise the spinner has no entries to
        // select.
        Orientaciones = new String[]{actividad.getString(R.string.Portrait), actividad.getString(R.string.Landscape)};
        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(actividad, android.R.layout.simple_spinner_item, Orientaciones);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Cb_orientacion.setAdapter(adaptador);
        Cb_orientacion.setSelection(0);
    }
    private void MontarComboTipoEventScreen()
    {
        // Position 0 or 1 here is what gets saved in Servicio.TipoEventVisor and selected again
        // when editing.
        TipoEventos = new String[]{actividad.getString(R.string.Directorio), actividad.getString(R.string.Salon)};
        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(actividad, android.R.layout.simple_spinner_item, TipoEventos);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Cb_TipoEventViewer.setAdapter(adaptador);
        Cb_TipoEventViewer.setSelection(0);
    }
    private void MontarComboModoKitchen()
    {
        // Position 0 or 1 here is what gets saved in Servicio.ModoKitchen and selected again when
        // editing.
        ModosKitchen= new String[]{actividad.getString(R.string.Gestor), actividad.getString(R.string.Visor)};
        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(actividad, android.R.layout.simple_spinner_item, ModosKitchen);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Cb_ModoKitchen.setAdapter(adaptador);
        Cb_ModoKitchen.setSelection(0);
    }
    private void MontarComboNFC()
    {
        // Two entries are the platform class names of MifareClassic and MifareUltralight and two
        // are plain labels; the chosen text itself is stored in Servicio.TecnologiaNFC, so
        // changing a label changes what gets saved.
        TecnologiasNFC= new String[]{MifareClassic.class.getName(),"Numero Serie Tj","Numero Serie Tj Modo Emulador",MifareUltralight.class.getName()};
        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(actividad, android.R.layout.simple_spinner_item, TecnologiasNFC);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Cb_TecnologiaNFC.setAdapter(adaptador);
        Cb_TecnologiaNFC.setSelection(0);
    }

    // Montar la pagina segun el estado
    private void MontarActualizarPagina()
    {
        // Combos come first so that LimpiarPagina and any later MontarServicioNewEdit select
        // positions in populated spinners; MontarComboNFC also fills TecnologiasNFC, which the
        // edit path searches.
        MontarComboOrientacion();
        MontarComboTipoEventScreen();
        MontarComboModoKitchen();
        MontarComboNFC();
        InputMethodManager imm = (InputMethodManager) actividad.getSystemService(Service.INPUT_METHOD_SERVICE);
        // Uses ed_nombre's window token to close a soft keyboard that may still be open from
        // editing.
        imm.hideSoftInputFromWindow(ed_nombre.getWindowToken(), 0);
        // Returns the page to its list state: edit card hidden, service list shown.
        card_view.setVisibility(View.GONE);
        PanelServicios.setVisibility(View.VISIBLE);

        // Si es optica configuraciones clientre
        if (ConConexionCliente)
        {
            // Client mode shows the client panel plus the duration and weather refresh fields, and
            // orientation only when signature options are on; without client mode, orientation is
            // always shown and duration and weather refresh follow the event viewer flag.
            PanelConexionCliente.setVisibility(View.VISIBLE);
            Ed_Duracion.setVisibility(View.VISIBLE);
            Ed_TiempoAemet.setVisibility(View.VISIBLE);
            Cb_orientacion.setVisibility(ConOpcionesFirma==true? View.VISIBLE:View.GONE);
        }
        else
        {
            PanelConexionCliente.setVisibility(View.GONE);
            if (ConOpcionesVisorEventos) {
                Ed_Duracion.setVisibility(View.VISIBLE);
                Ed_TiempoAemet.setVisibility(View.VISIBLE);
                Cb_orientacion.setVisibility(View.VISIBLE);
            } else
            {
                Ed_Duracion.setVisibility(View.GONE);
                Ed_TiempoAemet.setVisibility(View.GONE);
                Cb_orientacion.setVisibility(View.VISIBLE);
            }
        }

        // Si tiene NFC
        if (ConConexionNFC)
        {
           PanelConexionNFC.setVisibility(View.VISIBLE);
        }else PanelConexionNFC.setVisibility(View.GONE);

        // Si tiene QR
        if (ConConexionQR)
        {
            PanelConexionQR.setVisibility(View.VISIBLE);
        }else PanelConexionQR.setVisibility(View.GONE);

        // Si tiene EVENTOS
        if (ConOpcionesVisorEventos)
        {
            PanelConexionVisorEventos.setVisibility(View.VISIBLE);
        }else PanelConexionVisorEventos.setVisibility(View.GONE);

        // Si tiene KITCHEN
        if (ConOpcionesKitchen)
        {
            PanelKitchen.setVisibility(View.VISIBLE);
        }else PanelKitchen.setVisibility(View.GONE);

        // Si Tiene ModoDemo o SwitchWIfi
        if (ConOtrosAjustes || ConSwitchWifiState)
        {
            // Each checkbox follows its own flag inside the shared panel; for example
            // ConOtrosAjustes false and ConSwitchWifiState true shows the panel with only the
            // Wi-Fi checkbox, while both false hides the whole panel.
            if (ConOtrosAjustes)
                chk_ModoDemo.setVisibility(View.VISIBLE);
            else chk_ModoDemo.setVisibility(View.GONE);
            if (ConSwitchWifiState)
                chk_SwithWifiState.setVisibility(View.VISIBLE);
            else chk_SwithWifiState.setVisibility(View.GONE);
            PanelConfigsgenerales2.setVisibility(View.VISIBLE);
        }
        else
            PanelConfigsgenerales2.setVisibility(View.GONE);

        // Si tiene imagen post accion
        if (ConOpcionImgPostAccion)
        {
            PanelConfigsgenerales3.setVisibility(View.VISIBLE);
        }
        else
            PanelConfigsgenerales3.setVisibility(View.GONE);


        // NOMBRE DE SERVICIO
        Lb_Servicio.setText(actividad.getString(R.string.Servicios)+ " "+actividad.getString(R.string.device)+" "+ Entorno.GetPuestoMac());
        // Clears every field and re-enables ed_nombre, so the next accept without selecting a row
        // is treated as a new service.
        LimpiarPagina();

        // Adaptador recicler
        RecyclerServicios = (RecyclerView) actividad.findViewById(R.id.Recicler_ListServ);
        if (RecyclerServicios!=null) {
            // Services are read from the shared controller on each refresh, so saves and deletions
            // appear as soon as the page is rebuilt.
            List<ControlServicios.Servicios> Servicios=Entorno.ControlServicio.GetServicios();
            List<ItemSimple> ListaMenu = new ArrayList<ItemSimple>();
            int Icono=-1;
            if (Servicios!=null && Servicios.size()>0)
            {
                // A null or empty service list skips the loop and leaves an adapter with no rows.
                for (int i=0;i<Servicios.size();i++)
                {
                    ControlServicios.Servicios Servicio=Servicios.get(i);
                    Icono=-1;
                    if (Servicio.ConexionDefault.equals("S"))
                        Icono= R.mipmap.ic_check_circle_grey600_48dp;
                    // The row id is the list position i; only the default service (ConexionDefault
                    // "S") gets the check icon, the others pass -1, and clicks later find the
                    // service through the row's Descripcion.
                    ListaMenu.add(new ItemSimple(i, Servicio.Nombre, Icono, 0));
                }
            }
            // A new adapter and layout manager are set on each refresh, replacing the previous
            // rows, with this page as click listener.
            SimpleAdapter adaptador = new SimpleAdapter(actividad,ListaMenu,this);
            RecyclerServicios.setHasFixedSize(true);
            lManager = new LinearLayoutManager(actividad);
            RecyclerServicios.setLayoutManager(lManager);
            RecyclerServicios.setAdapter(adaptador);
        }
    }
    // MOntar Nuevo o editar servicio
    // Nuevo= true es crear nuevo
    // nuevo=false es Editar un existente.
    private void MontarServicioNewEdit(ControlServicios.Servicios Servicio,boolean Nuevo )
    {
        // A null service, for example when GetServicio finds nothing for a clicked row, hides the
        // card and shows a snackbar instead.
        if (Servicio!=null) {
            card_view.setVisibility(View.VISIBLE);
            //Crear nuevo servicio
            if (Nuevo) {
                // Blank values for every field; the heading marks a new service and ed_nombre
                // stays editable.
                Lb_ConfiServ.setText(actividad.getString(R.string.Nuevo) + " " + actividad.getString(R.string.Servicio));
                ed_puerto.setText("");
                ed_nombre.setText("");
                ed_ip.setText("");
                ed_pass.setText("");
                ed_wifiname.setText("");
                ed_nombre.setEnabled(true);
                chk_Default.setChecked(false);
                Cb_orientacion.setSelection(0);
                Ed_Duracion.setText("");
                ed_usuarioSSL.setText("");
                ed_passwordSSL.setText("");
                chk_SSL.setChecked(false);
                ed_puertoAlternativo.setText("");
                ed_ipAlternativa.setText("");
                ed_SectorNFC.setText("");
                Cb_TecnologiaNFC.setSelection(0);
                chk_NFC.setChecked(false);
                ed_idHotel.setText("");
                ed_Trama.setText("");
                chk_ModoDemo.setChecked(false);
                chk_SwithWifiState.setChecked(false);
                // New services start with ActivoV5 checked, as LimpiarPagina does; the public-key
                // button only requests a key while it is checked.
                chk_ActivoV5.setChecked(true);
                Cb_TipoEventViewer.setSelection(0);
                Ed_TiempoAemet.setText("");
                Ed_IDSalon.setText("");
                Ed_ColorOscuroEventViewer.setText("");
                Ed_ColorMedioEventViewer.setText("");
                Ed_ColorSuaveEventViewer.setText("");
                Ed_ColorTextoEventViewer.setText("");
                Ed_ColorEstadoEventViewer.setText("");
                Ed_TiempoRefreshInfoEventViewer.setText("");
                Ed_TiempoPantallaPrincipal.setText("");
                Ed_TiempoMultiPaginaMainScreen.setText("");
                Ed_NumFilas.setText("");
                Ed_OtrosSalonesEventViewer.setText("");
                Ed_TiemposRefresImgCarrusel.setText("");
                Ed_MultiplicadorTiempoSalonEventViewer.setText("");
                Ed_PorcenHeight.setText("");
                Ed_PorcenMargin.setText("");
                Ed_ClavePublica.setText("");
                Ed_PinClavePublica.setText("");
                Ed_DuracionImgPostAccion.setText("");
            } else // Modificar el existente
            {
                Lb_ConfiServ.setText( actividad.getString(R.string.Editar) + " " + actividad.getString(R.string.Servicio));
                // Disabling the name keeps it fixed for the service being edited and switches
                // accept to UpdateServicio.
                ed_nombre.setEnabled(false);
                // Numeric values are shown through String.valueOf, so they always appear as a
                // number such as "0", never blank.
                ed_puerto.setText(String.valueOf(Servicio.Puerto));
                ed_nombre.setText(Servicio.Nombre);
                ed_ip.setText(Servicio.IP);
                ed_wifiname.setText(Servicio.NombreWifi);
                // The stored password is not shown; accept only tests the connection if one is
                // typed again.
                ed_pass.setText("");
                ed_puertoCliente.setText(String.valueOf(Servicio.PuertoCliente));
                ed_ipCliente.setText(Servicio.IPCliente);
                Ed_Duracion.setText(String.valueOf(Servicio.Duracion));
                ed_idHotel.setText(String.valueOf(Servicio.ID_HOTEL));
                ed_Trama.setText(Servicio.Trama);
                ed_ipAlternativa.setText(Servicio.IPAlternativa);
                ed_puertoAlternativo.setText(String.valueOf(Servicio.PuertoAlternativo));
                // The stored position is selected directly, so it must be 0 or 1 for the two
                // orientation entries.
                Cb_orientacion.setSelection(Servicio.Orientacion);
                if (Servicio.ConexionDefault.equals("S"))
                    chk_Default.setChecked(true);
                else chk_Default.setChecked(false);

                ed_usuarioSSL.setText(Servicio.UsuarioSSL);
                ed_passwordSSL.setText(Servicio.PasswordSSL);
                // String flags count as checked only when exactly "S"; the integer flags further
                // down (demo mode, Wi-Fi switch, ActivoPCI) count as checked on any nonzero value.
                if (Servicio.ConexionSSL.equals("S"))
                    chk_SSL.setChecked(true);
                else chk_SSL.setChecked(false);

                // Posicion de la tecnologia guardada, 0 si no se encuentra
                int PosicionTecnologia=0;
                if (TecnologiasNFC!=null && TecnologiasNFC.length>0) {
                    // Example: a stored "Numero Serie Tj" stops the loop at index 1; an unknown or
                    // null value never matches, the counter reaches 4, the array length, and is
                    // reset to the first entry.
                    for (String Tecnologia : TecnologiasNFC) {
                        if (Tecnologia.equals(Servicio.TecnologiaNFC))
                            break;
                        PosicionTecnologia++;
                    }
                    if (PosicionTecnologia>=TecnologiasNFC.length)
                        PosicionTecnologia=0;
                }
                Cb_TecnologiaNFC.setSelection(PosicionTecnologia);
                ed_SectorNFC.setText(Servicio.SectorNFC);
                if (Servicio.ActivoNFC.equals("S"))
                    chk_NFC.setChecked(true);
                else chk_NFC.setChecked(false);
                if(Servicio.Modo_Demo==0)
                    chk_ModoDemo.setChecked(false);
                else chk_ModoDemo.setChecked(true);
                if(Servicio.SwitchWifiState ==0)
                    chk_SwithWifiState.setChecked(false);
                else chk_SwithWifiState.setChecked(true);

                // TipoEventVisor and, below, ModoKitchen are positions in the two-entry arrays
                // built by the combo methods and are selected as they are.
                Cb_TipoEventViewer.setSelection(Servicio.TipoEventVisor);
                Ed_TiempoAemet.setText(String.valueOf(Servicio.RefrescarAemet));
                Ed_IDSalon.setText(String.valueOf(Servicio.ID_Salon));
                Ed_ColorOscuroEventViewer.setText(Servicio.ColorOscuroEventVisor);
                Ed_ColorMedioEventViewer.setText(Servicio.ColorMedioEventVisor);
                Ed_ColorSuaveEventViewer.setText(Servicio.ColorSuaveEventVisor);
                Ed_ColorTextoEventViewer.setText(Servicio.ColorTextoEventVisor);
                Ed_ColorEstadoEventViewer.setText(Servicio.ColorEstadoEventVisor);
                Ed_TiempoRefreshInfoEventViewer.setText(String.valueOf(Servicio.TiempoRefreshInfoEventVisor));
                Ed_TiempoPantallaPrincipal.setText(String.valueOf(Servicio.TiempoMainScreenEventVisor));
                Ed_TiempoMultiPaginaMainScreen.setText(String.valueOf(Servicio.TiempoPaginaMainScreeEventVisor));
                Ed_NumFilas.setText(String.valueOf(Servicio.NumFilasDirectorio));
                Ed_OtrosSalonesEventViewer.setText(Servicio.OtrosSalones);
                Ed_TiemposRefresImgCarrusel.setText(String.valueOf(Servicio.TiempoRefreshImagesCarrusel));
                Ed_MultiplicadorTiempoSalonEventViewer.setText(String.valueOf(Servicio.MultiplicadorTiempoSalonEventViewer));
                Ed_PorcenHeight.setText(String.valueOf(Servicio.PorcentAumentoHeight));
                Ed_PorcenMargin.setText(String.valueOf(Servicio.PorcentAumentoMargin));

                // campos
                ed_ip.setText(Servicio.IP);
                ed_wifiname.setText(Servicio.NombreWifi);
                ed_pass.setText("");
                ed_puertoCliente.setText(String.valueOf(Servicio.PuertoCliente));
                ed_ipCliente.setText(Servicio.IPCliente);
                Ed_Duracion.setText(String.valueOf(Servicio.Duracion));
                ed_idHotel.setText(String.valueOf(Servicio.ID_HOTEL));
                ed_Trama.setText(Servicio.Trama);
                Ed_ClavePublica.setText(Servicio.ClavePublica);
                Cb_ModoKitchen.setSelection(Servicio.ModoKitchen);
                if (Servicio.ActivoPCI==0)
                    chk_ActivoV5.setChecked(false);
                else chk_ActivoV5.setChecked(true);
                Ed_DuracionImgPostAccion.setText(String.valueOf(Servicio.DuracionImgPostAccion));
            }
        }
        else{
            card_view.setVisibility(View.GONE);
            Entorno.showSnackBarEstatico(toolbar, "No econtrado");
        }

    }

    // Montar Accion para Eliminar un servicio
    private void MontarDialogEliminarServicio(ItemSimple ItemSelect)
    {
        // The selected row is passed as the dialog's payload; onOthelloDialogButtonClick receives
        // it back and deletes by its Descripcion.
        OthelloDialog ODialog =new OthelloDialog(actividad,PageConfigBase.this,0,actividad.getString(R.string.OTHELLO),actividad.getString(R.string.ELIMINAR_SERV),ItemSelect);
        ODialog.show();
    }
    // Montar Dialog INFO Trama
    private void MontarDialogInfoTramas()
    {
        // No payload is passed, so any button on this dialog reaches onOthelloDialogButtonClick
        // with a null object and only dismisses it.
        OthelloDialog ODialog =new OthelloDialog(actividad,PageConfigBase.this,0,actividad.getString(R.string.TITLECLAVETRAMA),"",null);
        TextView textviewINfo=ODialog.findViewById(R.id.Ed_OthelloDialogInfo);
        textviewINfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textviewINfo.setText(R.string.CLAVESTRAMASQR);
        ODialog.show();
    }




    // Control de Item elegido recicleview
    @Override
    public void onItemSimpleClick(ItemSimple itemSelect, int Posicion) {
        // The service is found by the row's Descripcion, not by its position; if GetServicio
        // yields null, MontarServicioNewEdit hides the card and reports it.
        ControlServicios.Servicios Servicio=Entorno.ControlServicio.GetServicio(itemSelect.Descripcion);
        MontarServicioNewEdit(Servicio,false);
    }

    @Override
    public void onLongItemSimpleClick(ItemSimple itemSelect, int Posicion) {
       // A long press only opens the confirmation; the deletion itself happens in
       // onOthelloDialogButtonClick.
       MontarDialogEliminarServicio(itemSelect);
    }

    // Validar datos obligatorios del servicio
    private boolean Validacion(){
        // Only name, IP and port are required and only emptiness is checked: name "A", IP "x" and
        // port "80" pass, while any of the three left blank fails.
        if (ed_nombre.getText().toString().isEmpty() || ed_ip.getText().toString().isEmpty() || ed_puerto.getText().toString().isEmpty())
        {
            return false;
        }
        return true;
    }


    // Borrar contenido de la pagina
    private void LimpiarPagina()
    {
        // Restores the blank default that a new service starts from: empty texts, unchecked boxes
        // except ActivoV5, every spinner at position 0 and ed_nombre enabled.
        ed_nombre.setText("");
        ed_puerto.setText("");
        ed_ip.setText("");
        ed_pass.setText("");
        ed_wifiname.setText("");
        chk_Default.setChecked(false);
        ed_nombre.setEnabled(true);
        ed_puertoCliente.setText("");
        ed_ipCliente.setText("");
        Cb_orientacion.setSelection(0);
        Ed_Duracion.setText("");
        Lb_ConfiServ.setText(actividad.getString(R.string.Nuevo)+" "+actividad.getString(R.string.Servicio));
        ed_usuarioSSL.setText("");
        ed_passwordSSL.setText("");
        chk_SSL.setChecked(false);
        ed_puertoAlternativo.setText("");
        ed_ipAlternativa.setText("");
        Cb_TecnologiaNFC.setSelection(0);
        ed_SectorNFC.setText("");
        chk_NFC.setChecked(false);
        ed_idHotel.setText("");
        ed_Trama.setText("");
        Cb_TipoEventViewer.setSelection(0);
        Ed_TiempoAemet.setText("");
        Ed_IDSalon.setText("");
        Ed_ColorOscuroEventViewer.setText("");
        Ed_ColorMedioEventViewer.setText("");
        Ed_ColorSuaveEventViewer.setText("");
        Ed_ColorTextoEventViewer.setText("");
        Ed_ColorEstadoEventViewer.setText("");
        Ed_TiempoRefreshInfoEventViewer.setText("");
        Ed_TiempoPantallaPrincipal.setText("");
        Ed_TiempoMultiPaginaMainScreen.setText("");
        Ed_NumFilas.setText("");
        Ed_PorcenHeight.setText("");
        Ed_PorcenMargin.setText("");
        Ed_OtrosSalonesEventViewer.setText("");
        chk_ModoDemo.setChecked(false);
        chk_SwithWifiState.setChecked(false);
        Ed_TiemposRefresImgCarrusel.setText("");
        Ed_MultiplicadorTiempoSalonEventViewer.setText("");
        Cb_ModoKitchen.setSelection(0);
        chk_ActivoV5.setChecked(true);
        Ed_ClavePublica.setText("");
        Ed_DuracionImgPostAccion.setText("");
    }


    /*----------------------------------------------------------------*/
    // CONTROL DE CONTROLES GRAFICOS
    /*----------------------------------------------------------------*/

    // BOTONES EVENTOS
    // Boton Info TRama
    View.OnClickListener Bt_InfoTramaClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MontarDialogInfoTramas();
        }
    };

    // BOTON aceptar SERVICIO
    View.OnClickListener Bt_ContinuarClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh Servicios is built from the form instead of changing the loaded one, so
            // every saved value comes from the fields.
            boolean Continuar = Validacion();
            if (Continuar) {
                ControlServicios.Servicios Servicio=new ControlServicios.Servicios();
                Servicio.Nombre=ed_nombre.getText().toString();
                Servicio.IP=ed_ip.getText().toString();
                // Port is required by Validacion; the optional numeric fields below are parsed
                // only when non-empty, otherwise they keep whatever the new object holds.
                Servicio.Puerto=Integer.parseInt(ed_puerto.getText().toString());
                Servicio.NombreWifi=ed_wifiname.getText().toString();
                // Kept only in a local variable: it feeds the connection test below and is not
                // stored in Servicio.
                String PASS=ed_pass.getText().toString();
                Servicio.IPCliente=ed_ipCliente.getText().toString();
                Servicio.Orientacion=Cb_orientacion.getSelectedItemPosition();
                Servicio.Trama=ed_Trama.getText().toString();
                Servicio.IPAlternativa=ed_ipAlternativa.getText().toString();
                if (!ed_idHotel.getText().toString().equals(""))
                    Servicio.ID_HOTEL=Integer.parseInt(ed_idHotel.getText().toString());
                if (ed_Trama!=null && !ed_Trama.getText().toString().equals(""))
                {
                    Servicio.Trama.equals(ed_Trama.getText().toString());
                }

                if (!ed_puertoAlternativo.getText().toString().equals(""))
                    Servicio.PuertoAlternativo=Integer.parseInt(ed_puertoAlternativo.getText().toString());
                if (!ed_puertoCliente.getText().toString().equals(""))
                    Servicio.PuertoCliente=Integer.parseInt(ed_puertoCliente.getText().toString());
                // Example: an empty duration saves 5, while "12" saves 12.
                if (!Ed_Duracion.getText().toString().equals(""))
                    Servicio.Duracion=Integer.parseInt(Ed_Duracion.getText().toString());
                else Servicio.Duracion=5;
                // Default, SSL and NFC are saved as "S"/"N" strings, whereas demo mode, Wi-Fi
                // switch and ActivoPCI are saved as 1/0.
                if(chk_Default.isChecked())
                    Servicio.ConexionDefault="S";
                else Servicio.ConexionDefault="N";
                Servicio.UsuarioSSL=ed_usuarioSSL.getText().toString();
                Servicio.PasswordSSL=ed_passwordSSL.getText().toString();
                if(chk_SSL.isChecked())
                    Servicio.ConexionSSL="S";
                else Servicio.ConexionSSL="N";
                // Stores the entry text, which MontarServicioNewEdit later matches against
                // TecnologiasNFC to reselect it.
                Servicio.TecnologiaNFC=Cb_TecnologiaNFC.getSelectedItem().toString();
                Servicio.SectorNFC =ed_SectorNFC.getText().toString();
                if(chk_NFC.isChecked())
                    Servicio.ActivoNFC="S";
                else Servicio.ActivoNFC="N";

                if (chk_ModoDemo.isChecked())
                    Servicio.Modo_Demo =1;
                else Servicio.Modo_Demo =0;

                if (chk_SwithWifiState.isChecked())
                    Servicio.SwitchWifiState=1;
                else Servicio.SwitchWifiState=0;

                // Spinner positions, read back with setSelection when the service is edited.
                Servicio.TipoEventVisor=Cb_TipoEventViewer.getSelectedItemPosition();
                if (!Ed_TiempoAemet.getText().toString().equals(""))
                    Servicio.RefrescarAemet=Integer.parseInt(Ed_TiempoAemet.getText().toString());
                if (!Ed_IDSalon.getText().toString().equals(""))
                    Servicio.ID_Salon=Integer.parseInt(Ed_IDSalon.getText().toString());

                Servicio.ColorOscuroEventVisor=Ed_ColorOscuroEventViewer.getText().toString();
                Servicio.ColorMedioEventVisor=Ed_ColorMedioEventViewer.getText().toString();
                Servicio.ColorSuaveEventVisor=Ed_ColorSuaveEventViewer.getText().toString();
                Servicio.ColorTextoEventVisor=Ed_ColorTextoEventViewer.getText().toString();
                Servicio.ColorEstadoEventVisor=Ed_ColorEstadoEventViewer.getText().toString();
                Servicio.OtrosSalones =Ed_OtrosSalonesEventViewer.getText().toString();

                if (!Ed_TiempoRefreshInfoEventViewer.getText().toString().equals(""))
                    Servicio.TiempoRefreshInfoEventVisor=Integer.parseInt(Ed_TiempoRefreshInfoEventViewer.getText().toString());
                if (!Ed_TiempoPantallaPrincipal.getText().toString().equals(""))
                    Servicio.TiempoMainScreenEventVisor=Integer.parseInt(Ed_TiempoPantallaPrincipal.getText().toString());
                if (!Ed_TiempoMultiPaginaMainScreen.getText().toString().equals(""))
                    Servicio.TiempoPaginaMainScreeEventVisor=Integer.parseInt(Ed_TiempoMultiPaginaMainScreen.getText().toString());
                if (!Ed_NumFilas.getText().toString().equals(""))
                    Servicio.NumFilasDirectorio=Integer.parseInt((Ed_NumFilas.getText().toString()));
                if (!Ed_TiemposRefresImgCarrusel.getText().toString().equals(""))
                    Servicio.TiempoRefreshImagesCarrusel=Integer.parseInt(Ed_TiemposRefresImgCarrusel.getText().toString());
                // These two are parsed as decimals, for example "12.5", while the other numeric
                // fields take whole numbers.
                if (!Ed_PorcenHeight.getText().toString().equals(""))
                    Servicio.PorcentAumentoHeight=Double.parseDouble(Ed_PorcenHeight.getText().toString());
                if (!Ed_PorcenMargin.getText().toString().equals(""))
                    Servicio.PorcentAumentoMargin=Double.parseDouble(Ed_PorcenMargin.getText().toString());
                if (!Ed_MultiplicadorTiempoSalonEventViewer.getText().toString().equals(""))
                    Servicio.MultiplicadorTiempoSalonEventViewer=Integer.parseInt(Ed_MultiplicadorTiempoSalonEventViewer.getText().toString());
                Servicio.ModoKitchen=Cb_ModoKitchen.getSelectedItemPosition();
                if (chk_ActivoV5.isChecked())
                    Servicio.ActivoPCI=1;
                else Servicio.ActivoPCI=0;
                Servicio.ClavePublica =Ed_ClavePublica.getText().toString();
                if (!Ed_DuracionImgPostAccion.getText().toString().equals(""))
                    Servicio.DuracionImgPostAccion=Integer.parseInt(Ed_DuracionImgPostAccion.getText().toString());

                // Con password se comprueba la conexion con el servidor
                if (!PASS.isEmpty()) {
                    // A result above 0 counts as connected; a failed check only shows a snackbar,
                    // and the service is still saved below.
                    boolean conexionOK = Entorno.ServicioApp().ComprobarConexionServicio(Servicio.NombreWifi,
                            Servicio.IP, Servicio.Puerto, Servicio.IPAlternativa, Servicio.PuertoAlternativo,
                            Servicio.ConexionSSL, Servicio.ID_HOTEL, Servicio.UsuarioSSL, Servicio.PasswordSSL,
                            Entorno.GetPuestoMac(), PASS).intValue() > 0;
                    if (!conexionOK) {
                        Entorno.showSnackBarEstatico(Bt_Aceptar, actividad.getString(R.string.SinConexionServer));
                    }
                }
                // Nuevo servicio
                if (ed_nombre.isEnabled()) {
                    // ed_nombre's enabled state, set by MontarServicioNewEdit or LimpiarPagina,
                    // chooses GrabarServicio for a new service and UpdateServicio for an edit; on
                    // success the page is rebuilt, which clears the form and reloads the list.
                    boolean Grabar = Entorno.ControlServicio.GrabarServicio(Servicio);
                    if (Grabar) {
                        Modificacion=true;
                        MontarActualizarPagina();
                    }
                } else // Modificar servicio
                {
                    boolean Grabar = Entorno.ControlServicio.UpdateServicio(Servicio);
                    if (Grabar) {
                        Modificacion=true;
                        MontarActualizarPagina();
                    }
                }
            } else
                Entorno.showSnackBarEstatico(Bt_Aceptar, "Datos de servicio no validos");
        }
    };


    //BOton clave publica
    View.OnClickListener Bt_ClavePublicaClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Requests the server's public key using the current, unsaved form values; nothing is
            // requested unless name, IP and port are filled and ActivoV5 is checked.
            boolean Continuar = Validacion();
            if (Continuar)
            {
                if (chk_ActivoV5.isChecked()) {
                    if (Entorno!=null)
                    {
                        // An empty alternative port or hotel id is sent as 0, and SSL as "S" or
                        // "N" from its checkbox.
                        int Puerto_alternativo=0;
                        if (!ed_puertoAlternativo.getText().toString().equals(""))
                            Puerto_alternativo=Integer.parseInt(ed_puertoAlternativo.getText().toString());
                        int ID_HOTEL=0;
                        if(!ed_idHotel.getText().toString().equals(""))
                            ID_HOTEL=Integer.parseInt(ed_idHotel.getText().toString());
                        String ConexionSSL="N";
                        if (chk_SSL.isChecked())
                            ConexionSSL="S";
                        // The PIN field's text is the last argument; a non-null reply replaces
                        // Ed_ClavePublica, which accept then saves, while null leaves the field
                        // unchanged.
                        String ClavePublicaOut=Entorno.ServicioApp().GetClavePublicaConexionServicio(
                                ed_wifiname.getText().toString(),ed_ip.getText().toString(),
                                Integer.parseInt(ed_puerto.getText().toString()),ed_ipAlternativa.getText().toString(),
                                Puerto_alternativo,ConexionSSL,ID_HOTEL,ed_usuarioSSL.getText().toString(),
                                ed_passwordSSL.getText().toString(),Entorno.GetPuestoMac(),Ed_PinClavePublica.getText().toString());
                        if (ClavePublicaOut!=null)
                            Ed_ClavePublica.setText(ClavePublicaOut!=null?ClavePublicaOut:"");
                    }
                }
            }
            else
                Entorno.showSnackBarEstatico(Bt_Aceptar, "Datos de servicio no validos");
        }
    };


    // Boton Cancelar SERVICIOS
    View.OnClickListener Bt_CancelarClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel rebuilds the page, which hides the card and discards any unsaved edits in the
            // form.
            MontarActualizarPagina();
        }
    };
    // Boton Fab Flotante SERVICIOS
    View.OnClickListener Fb_OnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The empty object only makes MontarServicioNewEdit take its non-null path; with Nuevo
            // true none of its values are read.
            ControlServicios.Servicios Servicio=new ControlServicios.Servicios();
            MontarServicioNewEdit(Servicio,true);
        }
    };

    // Boton aceptar dialog de borrar Servicio
    @Override
    public void onOthelloDialogButtonClick(OthelloDialog dialog,boolean BotonPositivo,int Dato,Object ObjetoInterface) {
        // Deletion needs both a positive button and a payload; the info dialog passes none, so it
        // falls through to the dismiss.
        if(BotonPositivo && ObjetoInterface!=null)
        {
            // The payload is the ItemSimple given by MontarDialogEliminarServicio; the service is
            // removed by its Descripcion, and on success the list is rebuilt.
            ItemSimple ItemSelect=(ItemSimple) ObjetoInterface;
            boolean Salida =Entorno.ControlServicio.EliminarServicio(ItemSelect.Descripcion);
            if(Salida) {
                Modificacion=true;
                MontarActualizarPagina();
            }
        }
        // The dialog is dismissed whichever button was pressed.
        dialog.dismiss();
    }

    public void onRestart()
    {

    }

    /**
     * Inflates menu_config and adds a reset-database item with group 1, id 1 and order 200, always
     * shown as an action; a null menu skips both steps, but the home-as-up arrow is still enabled
     * and true is returned.
     */
    public  boolean SetOptionsMenu(Menu menu)
    {
        if (menu!=null)
            actividad.getMenuInflater().inflate(R.menu.menu_config, menu);
        if (menu!=null)
        {
            final MenuItem item = menu.add(1, 1, 200, R.string.ReiniciarBD);
            item.setIcon(R.mipmap.baseline_replay_white_48);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        actividad.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

}
