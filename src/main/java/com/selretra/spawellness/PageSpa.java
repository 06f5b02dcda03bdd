/*
 * Shows the spa treatment list for the current department, filtered by the room and time-margin
 * spinners and, when a card has been read, by that card's id. onCreate checks the configured
 * orientation, then MontarPaginaSpa binds the views, fills both spinners and calls MontarListSpa.
 * MontarListSpa fetches rows from the tablet service on a worker thread, then installs a new
 * TratamientoAdapter and swipe helper on the UI thread. Swipes go through
 * GestionarClickSobreOpcion, which saves the done or not-done state and reloads. Card ids arrive
 * in onNewIntent through NFC foreground dispatch, or from a typed-in dialog in emulator mode. All
 * these paths share the Entorno held by PageMain.
 */
package com.selretra.spawellness;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemNavegador;
import com.selretra.clasescontrol.ItemNavegadorInterface;
import com.selretra.clasescontrol.OthelloDialogInterface;
import com.selretra.gui.DividerItemDecoration;
import com.selretra.gui.NavegadorAdapter;
import com.selretra.gui.OthelloDialog;
import com.selretra.spawellness.clasesothello.ClasesGenerales;
import com.selretra.spawellness.clasesothello.EntornoTablet;
import com.selretra.spawellness.clasesothello.FCMNotificaciones;
import com.selretra.spawellness.clasesothello.ItemTratamiento;
import com.selretra.spawellness.clasesothello.ItemTratamientoInterface;
import com.selretra.spawellness.gui.TratamientoAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity that also receives drawer item clicks, OthelloDialog button answers and treatment row
 * clicks through the three listener interfaces it implements.
 */
public class PageSpa extends AppCompatActivity implements ItemNavegadorInterface.OnNavegadorItemClickListener, OthelloDialogInterface.OnOthelloDialogButtonClickListener, ItemTratamientoInterface.OnItemTratamientoClickListener {
    /**
     * Ids passed to OthelloDialog so that onOthelloDialogButtonClick can tell which dialog
     * answered.
     */
    public enum DialogAbierto {
        DialogCerrarSesion (1);

        public int id;

        DialogAbierto(int id){
            this.id = id;
        }
    }

    public enum Margenes {
        SeisHoras (6),
        OchoHoras (8),
        DoceHoras (12),
        TodoElDia (0);

        public int code;

        Margenes (int code) {
            this.code = code;
        }
    }

    /**
     * Kind of drawer entry; onNavegadorMenuItemClick acts only on entries whose tipo is Navegador.
     */
    public enum BotonOpcionGeneral {
        None (0),
        Navegador(1);

        public int code;

        BotonOpcionGeneral(int code){
            this.code = code;
        }
    }

    /**
     * Ids of the two drawer entries built in MontarBarraNavegador and matched in
     * onNavegadorMenuItemClick.
     */
    public enum ItemsOthellNavegador {
        BtSalir (0),
        AsociarCliente (1);

        public int code;

        ItemsOthellNavegador(int code){
            this.code = code;
        }
    }

    /**
     * Shared environment taken from PageMain in onCreate; it carries the connection settings, the
     * services and the user header used by every server call here.
     */
    EntornoTablet Entorno = null;

    private Toolbar toolbar;
    ProgressBar Cursor = null;
    RecyclerView Recycler_ListTratamientos = null;

    /**
     * Stays null until MontarNFC finds an adapter, and in emulator mode it stays null for good;
     * the tech list is not assigned anywhere here, so dispatch is driven by the intent filters
     * alone.
     */
    NfcAdapter mNfcAdapter;
    String [][] mNFCTechLists;

    /**
     * Built once in MontarNFC and reused by onResume each time dispatch is enabled again.
     */
    PendingIntent pendingIntent;
    IntentFilter[] mIntentFilters;

    LinearLayout Layout_OpcionNFCUser;
    TextView NombreCliente;
    LinearLayout PanelBotones;

    /**
     * The dialogs and their widgets are kept as fields so that onNewIntent can check whether the
     * association dialog is open and press its accept button.
     */
    Dialog dialogAsociarTj = null;
    Button dialogAsociarTjAceptar = null;
    TextView dialogAsociarTjnif = null;
    TextView dialogAsociarTjemulador = null;
    Dialog dialogLeerTjEmulador = null;
    Button dialogLeerTjEmuladorAceptar = null;
    TextView dialogLeerTjEmuladorIDNFC = null;

    private DrawerLayout drawerLayout;

    /**
     * Unread message count; onCreateOptionsMenu adds the mail item only while it is above 0.
     */
    int MensajesSinLeerNow = 0;
    /**
     * Holds the four margin labels in the same order as Margenes, and is indexed by spinner
     * position.
     */
    String [] MargenFinal = null;
    private Spinner CbMargen;
    /**
     * Compared as text with the string resources in GetMargenSelected, so it must hold one of the
     * four labels.
     */
    String MargenSeleccionado = "";
    private Spinner CbSalas;
    /**
     * Room names by spinner position; SalaSeleccionada only detects a change of room, while the
     * room id used in queries is read by position from GetSalasSpa.
     */
    String [] SalasFinal;
    String SalaSeleccionada = "";

    TratamientoAdapter adaptadorTrata;

    /**
     * Replaced by a new list on each load; the swipe handler reads rows from it by adapter
     * position.
     */
    List<ItemTratamiento> listaTratamientos = new ArrayList<>();
    List<ClasesGenerales.Spa_FichaTratamientosDevice> TratamientosList = new ArrayList<>();

    /**
     * ID_NFC_Leido is the card currently filtering the list (empty means no filter);
     * ID_NFC_AsociarTj is the card captured for the association dialog.
     */
    String ID_NFC_Leido="";
    String ID_NFC_AsociarTj="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagespa);

        Entorno = PageMain.Entorno;
        Entorno.CurrentActivity = this;
        int OrientacionPantallaActual = getRequestedOrientation();

        if (Entorno.ServicioConexion.Orientacion == com.selretra.clasesothello.ClasesGenerales.Orientacion.Portrait.code || (OrientacionPantallaActual == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && Entorno.ServicioConexion.Orientacion == com.selretra.clasesothello.ClasesGenerales.Orientacion.Landscape.code)) {
            System.gc();
            MontarPaginaSpa();
        }else{
            if (Entorno.ServicioConexion.Orientacion == com.selretra.clasesothello.ClasesGenerales.Orientacion.Portrait.code)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else if (Entorno.ServicioConexion.Orientacion == com.selretra.clasesothello.ClasesGenerales.Orientacion.Landscape.code)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
     }

    @Override
    public void onBackPressed() {
        // Back does not leave the page: it reloads the list and keeps the current card filter.
        // Leaving goes through the drawer's exit entry and its confirmation dialog.
        MontarListSpa(0, ID_NFC_Leido);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // CurrentActivity is set again because other pages opened through Entorno.Show point it
        // elsewhere.
        Entorno.CurrentActivity = this;
        // The first resume goes to MontarNFC to create the adapter, and later resumes enable
        // dispatch again. In emulator mode the adapter stays null, so each resume reaches
        // MontarNFC and opens the typed-id dialog unless it is already showing.
        if (mNfcAdapter != null)
            mNfcAdapter.enableForegroundDispatch(this, pendingIntent, mIntentFilters, mNFCTechLists);
        else
            MontarNFC();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch may only be active while the activity is in the foreground, so it is
        // turned off here and enabled again in onResume.
        if (mNfcAdapter != null)
            mNfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Hands the FCM token handling to FCMNotificaciones, with true and an empty string as its
     * arguments.
     */
    private void InicializarPushFCM(EntornoTablet entorno) {
        FCMNotificaciones Control = new FCMNotificaciones(entorno);
        Control.GestionarTokenFCM(true,"");
    }


    private void MontarPaginaSpa() {
        InicializarPushFCM(Entorno);

        // GetComponentesPagina must run first: setSupportActionBar needs the toolbar, and
        // MontarListSpa uses Cursor, NombreCliente and the NFC panels.
        GetComponentesPagina();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Entorno.GetDeptoActual().Cod_Depto);

        TextView nombreUsuario = (TextView) findViewById(R.id.email);
        nombreUsuario.setText(Entorno.Usuario.Nombre);

        SalaSeleccionada ="";
        // The margin starts as the six-hour label, which matches spinner position 0, so the margin
        // spinner's first selection callback finds no change and does not reload. SalaSeleccionada
        // starts empty, so the room spinner's first callback for position 0 does see a change and
        // starts a second load after the one below.
        MargenSeleccionado = getString(R.string.seishoras);

        MontarComboSalas();
        MontarComboMargen();
        MontarListSpa(0, "");
    }

    private void MontarNFC(){
        // Emulator mode is chosen by comparing the configured NFC technology with a fixed text.
        boolean ModoEmulador = Entorno.ServicioConexion.TecnologiaNFC.equals("Numero Serie Tj Modo Emulador");
        // Three outcomes are possible: no adapter on the device, which shows a notice; a new
        // adapter, which sets up dispatch; or emulator mode, which opens the typed-id dialog.
        if (mNfcAdapter == null && !ModoEmulador) { // NFC NO INICIALIZADO
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (mNfcAdapter == null)
                Entorno.showSnackBarEstatico(Recycler_ListTratamientos, getString(R.string.NoSoportaNFC));
            else{
                // The pending intent reopens this same activity as single-top, so tag reads arrive
                // in onNewIntent; it is mutable because the system adds the tag extras to it.
                pendingIntent = PendingIntent.getActivity(    this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),   PendingIntent.FLAG_MUTABLE);
                IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
                tech.addCategory(Intent.CATEGORY_DEFAULT);
                mIntentFilters = new IntentFilter[]{tech};
                mNfcAdapter.enableForegroundDispatch(this, pendingIntent, mIntentFilters, mNFCTechLists);
                Entorno.showSnackBarEstatico(Recycler_ListTratamientos, getString(R.string.InicializadoNFC));
            }
        } else { // NFC YA INICIALIZADO
            if (ModoEmulador)
                MontarDialogLeerTarjetaClienteEmulador();
            else
                Entorno.showSnackBarEstatico(Recycler_ListTratamientos, getString(R.string.InicializadoNFC));
        }
    }

    private void MontarComboSalas(){
        CbSalas = (Spinner) findViewById(R.id.Cb_Salas);
        SetStringSalas();
        // When no rooms are loaded, the spinner gets an empty array, and its selection callback
        // then has nothing to report.
        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, (SalasFinal != null && SalasFinal.length > 0) ? SalasFinal : new String [0]);

        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        CbSalas.setAdapter(adaptador);

        CbSalas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A reload happens only when the name at the chosen position differs from the
                    // last one; the catch swallows failures such as SalasFinal still being null.
                    if (!SalaSeleccionada.equals(SalasFinal[position])){
                        SalaSeleccionada = SalasFinal[position];
                        MontarListSpa(0, "");
                    }
                } catch (Exception ex) {
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {  }
        });
    }
    private void MontarComboMargen(){
        CbMargen = (Spinner) findViewById(R.id.Cb_Margen);
        // The order must match Margenes: index 0 is six hours and index 3 is the whole day.
        MargenFinal = new String[4];
        MargenFinal[0] = getString(R.string.seishoras);
        MargenFinal[1] = getString(R.string.ochohoras);
        MargenFinal[2] = getString(R.string.docehoras);
        MargenFinal[3] = getString(R.string.todoeldia);

        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, MargenFinal);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        CbMargen.setAdapter(adaptador);
        CbMargen.setSelection(0);
        CbMargen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Same change check as the room spinner: picking the label already stored does
                    // not reload.
                    if (!MargenSeleccionado.equals(MargenFinal[position])){
                        MargenSeleccionado = MargenFinal[position];
                        MontarListSpa(0, "");
                    }
                }catch (Exception ex) {  }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * When GetSalasSpa returns null or an empty list, SalasFinal is left as it was, which is null
     * on the first call.
     */
    private void SetStringSalas(){
        List <ClasesGenerales.Spa_SalasDevice> ListaSalas = Entorno.Controlspa.GetSalasSpa();
        if (ListaSalas != null && ListaSalas.size() > 0) {
            SalasFinal = new String[ListaSalas.size()];
            for (int i = 0; i < ListaSalas.size(); i++)
                SalasFinal[i] = ListaSalas.get(i).descripcion;
        }
    }


// REGION GESTION DEL MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids 1, 2 and 3 added here are the ones matched in onOptionsItemSelected;
        // onNavegadorNuevosMensajesSinLeer rebuilds this menu through invalidateOptionsMenu.
        getMenuInflater().inflate(R.menu.menu_nav_pgspa, menu);

        MenuItem item;

        if (MensajesSinLeerNow > 0) {
            item = menu.add(3, 2, 200, R.string.MisMensajes);
            item.setIcon(R.mipmap.ic_mail_white_48dp);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        item = menu.add(2, 1, 200, R.string.Actualizar);
        item.setIcon(R.mipmap.ic_autorenew_white_48dp);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The card-reading button appears only when the connection settings have ActivoNFC set to
        // "S".
        if (Entorno.ServicioConexion.ActivoNFC.equals("S")) { // SE VA A MANEJAR NFC -> añadimos botón NFC
            item = menu.add(4, 3, 200, R.string.LeerNFC);
            item.setIcon(R.mipmap.ic_tap_and_play_white_48dp);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home){
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }else if (id == 2) {
            Entorno.Show(Entorno.CurrentActivity, PageMensajeria.class, null);
            return true;
        }else if (id == 1) {
            MontarListSpa(0, ID_NFC_Leido);
            return true;
        }else if (id == 3){
            MontarNFC();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
// END REGION GESTION DEL MENU


    private void MontarListSpa(final int IDPositionScroll, final String id_nfc){
        // Loads the treatments for the room at the spinner's position, the selected margin and an
        // optional card id, and scrolls back near IDPositionScroll. While a card id is set, the
        // client panel is shown and the button panel is hidden.
        ActualizarLabelLastUpdate();

        // The drawer is closed because drawer entries and back both start a load.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }

        // Each load fills a list of its own on the worker thread, and the UI thread hands that one
        // to a new adapter, so two loads at once do not mix their rows.
        final int margenValue = GetMargenSelected();
        final ClasesGenerales.Spa_SalasDevice selectedSala;
        List <ClasesGenerales.Spa_SalasDevice> ListaSalas = Entorno.Controlspa.GetSalasSpa();
        int posicion = CbSalas.getSelectedItemPosition();
        // The room is read by spinner position from a fresh GetSalasSpa list, which relies on it
        // keeping the order used to fill SalasFinal; with no valid room, -1 is sent as the room
        // id.
        if (ListaSalas != null && ListaSalas.size() > 0 && posicion >= 0 && posicion < ListaSalas.size())
            selectedSala = ListaSalas.get(posicion);
        else
            selectedSala = null;

        // The drawer list is rebuilt on every load.
        MontarBarraNavegador();

        // The progress bar stays visible until the UI-thread part below hides it.
        Cursor.setVisibility(View.VISIBLE);
        Recycler_ListTratamientos = (RecyclerView) findViewById(R.id.Recycler_ListTrata);
        // For example, an id of "" hides the client panel, clears the name and shows the buttons;
        // "04A1" shows the panel with "Buscando...04A1" until the result arrives.
        Layout_OpcionNFCUser.setVisibility(id_nfc.isEmpty() ? View.GONE : View.VISIBLE);
        if (!id_nfc.isEmpty())
            NombreCliente.setText("Buscando..."+id_nfc);
        else
            NombreCliente.setText(" ");
        PanelBotones.setVisibility(id_nfc.isEmpty() ? View.VISIBLE : View.GONE);

        new Thread(new Runnable() {
            public void run() {
                // The server call runs off the UI thread; a null result leaves listaCargada empty,
                // which later shows "Cliente no encontrado / Sin tratamientos".
                TratamientosList = Entorno.ServicioTablet().GetTratamientosSpa(Entorno.UserHeader,selectedSala != null ? selectedSala.id_sala : -1,margenValue, id_nfc );
                final List<ItemTratamiento> listaCargada = new ArrayList<>();
                if (TratamientosList != null){
                    for (ClasesGenerales.Spa_FichaTratamientosDevice ficha: TratamientosList)
                        listaCargada.add(CrearItemTratamiento(ficha, selectedSala != null ? selectedSala.id_sala : -1));
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        if(Recycler_ListTratamientos!=null) {
                            final int scrollY = Recycler_ListTratamientos.getScrollY();
                            listaTratamientos = listaCargada;

                            adaptadorTrata = new TratamientoAdapter(Entorno.Contexto, listaTratamientos, PageSpa.this);

                            // A new layout manager and a new adapter are set on each load, which
                            // resets the scroll; that is why the scroll is restored afterwards.
                            Recycler_ListTratamientos.setHasFixedSize(true);
                            Recycler_ListTratamientos.setLayoutManager(new LinearLayoutManager(Entorno.Contexto, LinearLayoutManager.VERTICAL, false));
                            Recycler_ListTratamientos.setAdapter(adaptadorTrata);

                            // Each load attaches a new swipe helper that works on the list just
                            // installed.
                            initSwipe(Recycler_ListTratamientos);

                            // With IDPositionScroll 5 and at least 6 rows, this scrolls to index 4,
                            // one row above the swiped one.
                            if (adaptadorTrata.getItemCount() > 0 && adaptadorTrata.getItemCount() > IDPositionScroll)
                                Recycler_ListTratamientos.scrollToPosition(IDPositionScroll - 1);

                            // The header takes the client name from the first row, because with a
                            // card filter all rows belong to that card's client.
                            if (listaTratamientos != null && listaTratamientos.size() > 0){
                                if (listaTratamientos.get(0).Cliente != null && !listaTratamientos.get(0).Cliente.isEmpty())
                                    NombreCliente.setText(listaTratamientos.get(0).Cliente);
                                else
                                    NombreCliente.setText("Tratamientos de cliente");
                            }else{
                                NombreCliente.setText("Cliente no encontrado / Sin tratamientos");
                            }
                        }
                        // The progress bar is hidden even when the RecyclerView could not be
                        // found.
                        Cursor.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

// REGION BARRA NAVEGADOR
    private void MontarBarraNavegador() {
        // Builds the two drawer entries (associate card and exit) with the ids and type that
        // onNavegadorMenuItemClick checks.
        RecyclerView listaMenu = (RecyclerView) findViewById(R.id.ListaMenu);
        if (listaMenu != null) {
            List<ItemNavegador> opciones = new ArrayList<>();
            opciones.add(new ItemNavegador(PageSpa.ItemsOthellNavegador.AsociarCliente.code, getResources().getDrawable(R.mipmap.ic_person_white_48dp), getString(R.string.asociartj), BotonOpcionGeneral.Navegador.code));
            opciones.add(new ItemNavegador(PageSpa.ItemsOthellNavegador.BtSalir.code, getResources().getDrawable(R.mipmap.ic_exit_to_app_white_48dp), getString(R.string.Salir), BotonOpcionGeneral.Navegador.code));

            NavegadorAdapter adaptador = new NavegadorAdapter(Entorno, this, this, opciones, this, true);
            listaMenu.setHasFixedSize(true);
            listaMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The divider is added only while no adapter has been set yet, so repeated loads do
            // not stack dividers.
            if (listaMenu.getAdapter() == null)
                listaMenu.addItemDecoration(new DividerItemDecoration(this, 1));
            listaMenu.setAdapter(adaptador);
        }
    }
// END REGION BARRA NAVEGADOR

    private void MontarDialogLeerTarjetaClienteEmulador(){
        // Only one typed-id dialog is open at a time, and opening it clears the current card
        // filter.
        if (dialogLeerTjEmulador == null || !dialogLeerTjEmulador.isShowing()) {
            ID_NFC_Leido = "";
            dialogLeerTjEmulador = new Dialog(this);
            dialogLeerTjEmulador.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogLeerTjEmulador.setContentView(R.layout.dialogleertarjetaemulador);

            dialogLeerTjEmuladorAceptar = (Button) dialogLeerTjEmulador.findViewById(R.id.Bt_DialogGrabarTjAceptar);

            dialogLeerTjEmuladorIDNFC = (TextView) dialogLeerTjEmulador.findViewById(R.id.Ed_DialogGrabarTjEmulador);
            Button botonCancelar = (Button) dialogLeerTjEmulador.findViewById(R.id.Bt_DialogGrabarTjCancelar);

            final InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            dialogLeerTjEmuladorAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field shows a notice and leaves the dialog open; text such as
                    // "1234" filters the list by that id and closes the dialog.
                    if (!dialogLeerTjEmuladorIDNFC.getText().toString().isEmpty()) {
                        ID_NFC_Leido = dialogLeerTjEmuladorIDNFC.getText().toString();
                        MontarListSpa(0, ID_NFC_Leido);
                        dialogLeerTjEmulador.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.pasatj), Toast.LENGTH_LONG).show();
                    }
                }
            });

            botonCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getCurrentFocus can return null when nothing has focus; the exception is
                        // swallowed and the dialog still closes.
                        imm.hideSoftInputFromWindow(dialogLeerTjEmulador.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ex) {
                    }
                    ID_NFC_Leido = "";
                    dialogLeerTjEmulador.dismiss();
                }
            });
            dialogLeerTjEmulador.show();
        }
    }

    /**
     * Opens the dialog that links a card to a client identified by a document number. In emulator
     * mode the card id is typed into an extra field; otherwise onNewIntent stores it from a tag
     * read.
     */
    private void MontarDialogAsociarTarjetaCliente(){
        if (dialogAsociarTj == null || !dialogAsociarTj.isShowing()) {
            ID_NFC_AsociarTj = "";
            final boolean ModoEmulador = Entorno.ServicioConexion.TecnologiaNFC.equals("Numero Serie Tj Modo Emulador");
            dialogAsociarTj = new Dialog(this);
            dialogAsociarTj.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAsociarTj.setContentView(R.layout.dialoggrabartarjeta);

            dialogAsociarTjAceptar = (Button) dialogAsociarTj.findViewById(R.id.Bt_DialogGrabarTjAceptar);
            dialogAsociarTjnif = (TextView) dialogAsociarTj.findViewById(R.id.Ed_DialogGrabarTjNIF);

            dialogAsociarTjemulador = (TextView) dialogAsociarTj.findViewById(R.id.Ed_DialogGrabarTjEmulador);
            TextView lbleidoemulador = (TextView) dialogAsociarTj.findViewById(R.id.lbleidoemulador);
            TextView lbdescripmotivo = (TextView) dialogAsociarTj.findViewById(R.id.lbdescripmotivo);
            // The emulator field and its label are shown only in emulator mode, and the
            // description text changes with the mode.
            if (ModoEmulador){
                lbleidoemulador.setVisibility(View.VISIBLE);
                dialogAsociarTjemulador.setVisibility(View.VISIBLE);
                lbdescripmotivo.setText(R.string.DocumentoIdentidad2);
            }else{
                lbdescripmotivo.setText(R.string.DocumentoIdentidad);
                lbleidoemulador.setVisibility(View.GONE);
                dialogAsociarTjemulador.setVisibility(View.GONE);
            }

            Button botonCancelar = (Button) dialogAsociarTj.findViewById(R.id.Bt_DialogGrabarTjCancelar);

            final InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            dialogAsociarTjAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In emulator mode the typed value replaces any card id that was stored
                    // earlier.
                    if (ModoEmulador)
                        ID_NFC_AsociarTj = dialogAsociarTjemulador.getText().toString();
                    // Both the document number and a card id are needed. The association call runs
                    // on the UI thread, and a result above 0 reloads the list filtered by the new
                    // card; otherwise the captured id is cleared.
                    if (!dialogAsociarTjnif.getText().toString().isEmpty() && !ID_NFC_AsociarTj.isEmpty()) {
                        int resultado = Entorno.ServicioTablet().AsociarTarjetACliente(Entorno.UserHeader,dialogAsociarTjnif.getText().toString(), ClasesGenerales.CampoAsociacionUsuarioTarjeta.NIf.code, ID_NFC_AsociarTj);
                        if (resultado > 0)
                            MontarListSpa(0, ID_NFC_AsociarTj);
                        else{
                            Entorno.showSnackBarEstatico(Recycler_ListTratamientos, getString(R.string.Errorgrabaratarjeta));
                            ID_NFC_AsociarTj = "";
                        }
                        // the button's window: a card read submits the dialog with no view focused
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        dialogAsociarTj.dismiss();
                    } else if (dialogAsociarTjnif.getText().toString().isEmpty())
                        Toast.makeText(getApplicationContext(), getString(R.string.dniobligatorio), Toast.LENGTH_LONG).show();
                    else if (ID_NFC_AsociarTj.isEmpty())
                        Toast.makeText(getApplicationContext(), getString(R.string.pasatj), Toast.LENGTH_LONG).show();
                }
            });

            botonCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        imm.hideSoftInputFromWindow(dialogAsociarTj.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ex) {
                    }
                    // Cancelling clears the captured card so that a later read is not tied to a
                    // closed dialog.
                    ID_NFC_AsociarTj = "";
                    dialogAsociarTj.dismiss();
                }
            });
            dialogAsociarTj.show();
        }
    }

// REGION INTERFAZ NAVEGADOR - IMPLEMENTACIÓN INTERFAZ DE ITEMS NAVEGADOR
    @Override
    public void onNavegadorMenuItemClick(ItemNavegador item) {
        // Only Navegador-type entries are handled: exit asks for confirmation, and associate opens
        // the card dialog.
        if (item.tipo == BotonOpcionGeneral.Navegador.code){
            if (item.id == ItemsOthellNavegador.BtSalir.code) // BOTON SALIR
                SalirSpa();
            else if (item.id == ItemsOthellNavegador.AsociarCliente.code) // BOTON ASOCIAR TARJETA
                MontarDialogAsociarTarjetaCliente();
        }
    }

    @Override
    public void onNavegadorOpcionGenericaClick(com.selretra.clasesothello.ClasesGenerales.NavegadorOpcGenerica opcGenerica) {
        // Only the messaging option is handled; other generic options are ignored.
        if (opcGenerica == com.selretra.clasesothello.ClasesGenerales.NavegadorOpcGenerica.Mensajeria)
            Entorno.Show(Entorno.CurrentActivity, PageMensajeria.class, null);
    }

    @Override
    public void onNavegadorNuevosMensajesSinLeer(int NumMsgSinLeer) {
        // The menu is rebuilt only when the count changes; for example, going from 0 to 3 unread
        // messages adds the mail item.
        if (MensajesSinLeerNow!= NumMsgSinLeer){
            MensajesSinLeerNow = NumMsgSinLeer;
            invalidateOptionsMenu();
        }
    }
// REGION INTERFAZ NAVEGADOR fin



    private Paint paint = new Paint();
    /**
     * Kept so that the helper from the previous load can be detached before a new one is attached.
     */
    private ItemTouchHelper itemTouchHelper;
    private void initSwipe(RecyclerView recyclerTratamientos) {
        // Rows can be swiped in both directions but cannot be dragged, since onMove refuses every
        // move.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // This bounds check skips positions beyond the current list, which is replaced on
                // every reload, and a row with no position (-1) while the adapter is refreshed.
                int position = viewHolder.getAdapterPosition();

                if (position >= 0 && position < listaTratamientos.size()) {
                    final ItemTratamiento objeto = listaTratamientos.get(position);

                    // A left swipe asks to mark the row not done, and a right swipe asks to mark
                    // it done.
                    if (direction == ItemTouchHelper.LEFT) {
                        GestionarClickSobreOpcion(objeto, false, position);
                    } else {
                        GestionarClickSobreOpcion(objeto, true, position);
                    }
                }
                // The swiped row has left the screen, so the adapter is refreshed to bring it back
                // whether or not the change was saved.
                adaptadorTrata.notifyDataSetChanged();
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // While swiping, a coloured strip is drawn over the exposed part: green with a
                // tick for a right swipe, dark purple with a bin for a left swipe.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    // Margen y tamaño del icono: un tercio del alto de la fila
                    final float width = height / 3;

                    if (dX > 0) {
                        paint.setColor(Color.parseColor("#66BB6A"));
                        RectF background = new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
                        c.drawRect(background, paint);

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_done_black_24dp);

                        // For a row 90 px high, width is 30, so the icon fills a 30 by 30 square
                        // placed 30 px in from the left edge and 30 px from the top and bottom.
                        RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                        c.drawBitmap(bitmap, null, icon_dest, paint);
                    } else {
                        paint.setColor(Color.parseColor("#451346"));
                        // dX is negative here, so the strip runs from right + dX to the right
                        // edge; for example, dX = -120 paints the last 120 px.
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);

                        // The icon bitmap is decoded again on every frame of the swipe.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_delete_white_48dp);

                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(bitmap, null, icon_dest, paint);
                    }
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        if (itemTouchHelper != null) // el de la carga anterior deja la lista, una sola vez por deslizamiento
            itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerTratamientos);
    }

    /**
     * Saves a done or not-done change only when it moves the row into the other state, and only
     * for rows whose room matches the selected one. On success it reloads the list and passes the
     * row position so the view scrolls back near the row.
     */
    private void GestionarClickSobreOpcion(ItemTratamiento objeto, boolean TratamientoRealizado, int PosicionScroll){
        if (objeto != null){
            // For example, a right swipe on a row that is already done falls through to the
            // "already done" notice and makes no server call.
            if ((objeto.realizado == ClasesGenerales.RealizadoTratamiento.NoRealizado.code && TratamientoRealizado) || (objeto.realizado == ClasesGenerales.RealizadoTratamiento.Realizado.code && !TratamientoRealizado)){
                List <ClasesGenerales.Spa_SalasDevice> ListaSalas = Entorno.Controlspa.GetSalasSpa();
                ClasesGenerales.Spa_SalasDevice selectedSala;
                int posicion = CbSalas.getSelectedItemPosition();
                if (ListaSalas != null && ListaSalas.size() > 0 && posicion >= 0 && posicion < ListaSalas.size())
                    selectedSala = ListaSalas.get(posicion);
                else
                    selectedSala = null;
                if (selectedSala != null && objeto.ID_Sala == selectedSala.id_sala){
                    // The server call runs on the UI thread and also passes the spa protocol from
                    // Controlspa.
                    int resultado = Entorno.ServicioTablet().SetTratamientoRealizado(Entorno.UserHeader, objeto.ID_Ficha, objeto.ID_Lin_Trata, TratamientoRealizado, Entorno.Controlspa.GetProtocolo());
                    if (resultado > 0)
                        MontarListSpa(PosicionScroll, "");
                    else
                        Entorno.showSnackBarEstatico(Recycler_ListTratamientos, getString(R.string.Errorgrabaracciontratamiento));
                }else{
                    Entorno.showSnackBarEstatico(Recycler_ListTratamientos, getString(R.string.ErrorDistintaSalatratamiento));
                }
            }else {
                if (TratamientoRealizado)
                    Entorno.showSnackBarEstatico(Recycler_ListTratamientos, getString(R.string.ErrorTratamientoYaRealizado));
                else
                    Entorno.showSnackBarEstatico(Recycler_ListTratamientos, getString(R.string.ErrorTratamientoNoRealizado));
            }
        }
    }
    
    /**
     * Tapping or long-pressing a row does nothing; changes are made only by swiping.
     */
    @Override
    public void onItemTratamientoClick(ItemTratamiento Tratamientoitem) {

    }

    @Override
    public void onLongItemTratamientoClick(ItemTratamiento Tratamientoitem) {

    }



    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the tag intent just received.
        setIntent(intent);
        // The sector comes from the settings, and an empty value becomes 0; a non-numeric value
        // makes Integer.valueOf throw.
        String resultado = Entorno.ControlNFC.ReadInfoNFCDesdeIntent(intent, Entorno.ServicioConexion.SectorNFC.isEmpty() ? 0 : Integer.valueOf(Entorno.ServicioConexion.SectorNFC), Entorno.ServicioConexion.TecnologiaNFC);
        if (Entorno.ControlNFC.EsResultadoValido(resultado, Entorno.ServicioConexion.TecnologiaNFC)){
            // While the association dialog is open, a valid read is stored for it. With technology
            // "Numero Serie Tj", accept is pressed at once; otherwise the user still presses it.
            // With no dialog open, the read filters the list.
            if (dialogAsociarTj != null && dialogAsociarTj.isShowing()) {
                ID_NFC_AsociarTj = resultado;
                if (Entorno.ServicioConexion.TecnologiaNFC.equals("Numero Serie Tj"))
                    dialogAsociarTjAceptar.callOnClick();
            }else{
                ID_NFC_Leido = resultado;
                MontarListSpa(0, resultado );
            }
        } else {
            // On an invalid read, the text returned by ReadInfoNFCDesdeIntent is shown as the
            // message.
            Toast.makeText(this, resultado, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for confirmation; the activity is finished in onOthelloDialogButtonClick when the
     * answer is accept.
     */
    private void SalirSpa() {
        OthelloDialog dialog = new OthelloDialog(this, this, DialogAbierto.DialogCerrarSesion.id, getString(R.string.CierreSesion), getString(R.string.QuestionSalir), null);
        dialog.show();
    }

    private void ActualizarLabelLastUpdate() {
        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String horaLastUpdate = sdf.format(currentTime.getTime());
    }

    /**
     * Turns the stored label back into a margin code; for example, the twelve-hour label gives 12,
     * the whole-day label gives 0, and any other text gives -1.
     */
    private int GetMargenSelected() {
        if (MargenSeleccionado.equals(getString(R.string.seishoras)))
            return Margenes.SeisHoras.code;
        else if (MargenSeleccionado.equals(getString(R.string.ochohoras)))
            return Margenes.OchoHoras.code;
        else if (MargenSeleccionado.equals(getString(R.string.docehoras)))
            return Margenes.DoceHoras.code;
        else if (MargenSeleccionado.equals(getString(R.string.todoeldia)))
            return Margenes.TodoElDia.code;
        else
            return -1;
    }

    @Override
    public void onOthelloDialogButtonClick(OthelloDialog dialog, boolean Aceptar, int IDDialog, Object obj) {
        // The dialog is cancelled whatever the answer; only accept on the exit dialog finishes the
        // activity.
        if (IDDialog == DialogAbierto.DialogCerrarSesion.id){
            if (Aceptar)
                PageSpa.this.finish();
        }
        dialog.cancel();
    }

    // CREAR ITEM TRATAMIENTO
    private ItemTratamiento CrearItemTratamiento(ClasesGenerales.Spa_FichaTratamientosDevice item, int ID_SalaSelected){
        ItemTratamiento nuevo = new ItemTratamiento();
        nuevo.ID_Ficha = item.id_ficha;
        nuevo.ID_Lin_Trata = item.id_lin_trata;
        nuevo.ID_Sala = item.id_sala;
        nuevo.Fecha = item.fecha;
        nuevo.Cliente = item.nombre_cliente;
        nuevo.Sala = item.sala;
        nuevo.Hora = item.h_inicio_txt + " - " + item.h_fin_txt;
        nuevo.realizado = item.realizado;
        nuevo.Tratamiento = item.codtratamiento;
        nuevo.Observ = item.observaciones;
        nuevo.estancia = item.id_estancia > 0;
        nuevo.colectivo = item.id_colectivo > 0;
        nuevo.sexo = item.sexo;

        // Rows from another room get a light red background. With no valid room selected (id -1),
        // every row with a real room id is shown red.
        if (item.id_sala != ID_SalaSelected)
            nuevo.BackColor = ContextCompat.getColor(getApplicationContext(), R.color.md_red_100);
        else
            nuevo.BackColor = ContextCompat.getColor(getApplicationContext(), R.color.md_white_1000);
        return nuevo;
    }

    /* COMPONENTES GENERALES */
    private void GetComponentesPagina(){
        // Binds the shared widgets. The close icon on the client panel clears the card filter and
        // reloads the unfiltered list.
        Cursor = (ProgressBar) findViewById(R.id.Cursor);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        Layout_OpcionNFCUser = (LinearLayout) findViewById(R.id.Layout_OpcionNFCUser);
        NombreCliente = (TextView) findViewById(R.id.Ed_UserNFC);
        PanelBotones = (LinearLayout) findViewById(R.id.PanelBotones);
        View Img_CloseNFCUser = findViewById(R.id.Img_CloseNFCUser);
        Img_CloseNFCUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ID_NFC_Leido = "";
                MontarListSpa(0,"");
            }
        });
    }
    /* FIN ---- COMPONENTES GENERALES ---- FIN */
}
