/*
 * Shows a signature-capture screen and reports its outcome through static fields: the result
 * state, the signature bytes and the commercial-consent choice. onCreate reads intent extras, then
 * picks which data panels, checkboxes and buttons to show from the TIPO code and the screen
 * orientation. It embeds a Signature view and, for every type except FirmaPasoHab, starts a timer
 * that cancels the page when it runs out. The SignatureInterface listener methods handle clear,
 * save and touch events, and the save button appears only once the data-protection checkbox allows
 * it. Cancel, the timeout and, when allowed, the back key set FirmaCanceled before finishing.
 */
package com.selretra.gui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selretra.clasescontrol.FirmaInterface;
import com.selretra.clasescontrol.SignatureInterface;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.clasesothello.EntornoApp;
import com.selretra.othellogui.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PageFirmaBase extends AppCompatActivity implements SignatureInterface.OnSignatureInterfaceListener {

    /**
     * Static handle to the most recently created instance, set in onCreate so that FuerzaCierre
     * can finish the page from outside; nothing here clears it.
     */
    public static AppCompatActivity PageFirma;

    // Variables de segnatura...
    Signature mSignature;
    Button save, clear;
    LinearLayout mContent;

    /**
     * EstadoFirma, ResulFirma and UsoComercialChecked are static, so they outlive the activity
     * after finish(). onCreate resets the first two to WaitingSignature and null for each new
     * page.
     */
    public static ResulUserSignature EstadoFirma;
    public static byte[] ResulFirma;
    public static boolean UsoComercialChecked;

    String Tipo; // Indica si es parte o única firma
    String ID; // Too: num parte, cod ticket
    String Titulo; // Too: Desc Serv
    String Descripcion; // Too: Colum1
    String InfoAdicional; // Too: Colum2
    String ProtecDatos; // Too: Protecion datos
    String NombreHotel; // Too: Nombre hotel
    String NumDocu;
    String TipoDocu;
    String FechaExpe;
    String FechaCadu;
    String FechaNaci;
    String Sexo;
    String Hab;
    String Llegada;
    String Salida;
    String EMail;
    String Telefono;
    String Nacionalidad;
    String Localizador;
    String Regimen;
    String Precio;
    /**
     * Raw seconds string from the TIMEOUT extra; GetTimeOutControlado turns it into milliseconds,
     * with 45 s as the fallback.
     */
    public String SegundosTimeOut;
    String TextoCheckProteccion;
    String TextoConsentimientoComercial;
    /**
     * Initial consent state taken from CHKUSOCOMERCIAL; a clear on the pad restores both the
     * checkbox and UsoComercialChecked to this value.
     */
    boolean CheckedUsoComercial;
    boolean BtOpcionAuxVisible;
    boolean VisibleBotonCancelar;

    CheckBox CBAceptarProteccion;
    CheckBox CBConsentiComercial;


    /**
     * A null timer is the condition for creating one in onCreate, and PararTimer sets it back to
     * null. FirstTimeTimer lets the immediate first tick pass without closing the page.
     */
    Timer timerEspera=null;
    boolean FirstTimeTimer =true;

    /**
     * Outcome codes of the page: 1 after an accepted save, 2 after cancel, back or timeout, and 3
     * while the page is open.
     */
    public enum ResulUserSignature {
        FirmaOk(1),
        FirmaCanceled(2),
        WaitingSignature(3);
        public int code;

        ResulUserSignature(int code) {
            this.code = code;
        }
    }


    // <editor-fold defaultstate="collapsed" desc="== Callback interface ==">
    //CallBack interface
    //**************************************************************************************************
    public static FirmaInterface.OnFirmaClickListener callback;
    //**************************************************************************************************
    // </editor-fold>

    // Activida principal ....
    // <editor-fold defaultstate="collapsed" desc="== onCreate, onDestroy, onBackPressed ==">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageFirma = this;

        // Ocultar toolbar ....
        try {
            // requestFeature only works before any content is set, so it must stay ahead of
            // setContentView; the catch lets the page continue if the window rejects the feature.
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            w.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } catch (Exception cx) {
        }

        setContentView(R.layout.pagefirma);

        // Keeps the display awake while the page waits for a signature.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar only returns the toolbar after setSupportActionBar, so this order is
        // required.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        EstadoFirma = ResulUserSignature.WaitingSignature;
        ResulFirma = null;

        final Bundle extras = getIntent().getExtras();

        System.gc();

        //Buscamos informacion adiocional en el intent
        Tipo = extras.getString("TIPO");
        ID = extras.getString("ID");
        Titulo = extras.getString("TITULO");
        Descripcion = extras.getString("DESCRIPCION");
        InfoAdicional = extras.getString("INFOADICIONAL");
        ProtecDatos = extras.getString("PROTECDATOS");
        NombreHotel = extras.getString("NOMHOTEL");
        // CHKUSOCOMERCIAL and BTOPCIONAUX are compared through equals on the returned string, so
        // both extras must be present. Only the exact value "S" turns the flag on.
        CheckedUsoComercial = extras.getString("CHKUSOCOMERCIAL").equals("S");
        TextoCheckProteccion = extras.getString("TEXTOCHKPROTECDATOS");
        TextoConsentimientoComercial = extras.getString("TEXTOCONSENTIMIENTOCOMERCIAL");
        BtOpcionAuxVisible = extras.getString("BTOPCIONAUX").equals("S");
        String swtVisible = extras.getString("VISIBLEBOTONCANCELAR");
        VisibleBotonCancelar = swtVisible == null || !swtVisible.equals("N");   // Si es s->true / n-> false/ null --> true

        NumDocu = extras.getString("NUMDOCU");
        TipoDocu = extras.getString("TIPODOCU");
        FechaExpe = extras.getString("FECHAEXPE");
        FechaCadu = extras.getString("FECHACADU");
        FechaNaci = extras.getString("FECHANACI");
        Sexo = extras.getString("SEXO");
        Hab = extras.getString("HAB");
        Llegada = extras.getString("LLEGADA");
        Salida = extras.getString("SALIDA");
        EMail = extras.getString("EMAIL");
        Telefono =  extras.getString("TELEFONO");
        Nacionalidad =  extras.getString("NACIONALIDAD");
        Localizador = extras.getString("Localizador");
        Regimen = extras.getString("Regimen");
        Precio = extras.getString("Importe");
        SegundosTimeOut = extras.getString("TIMEOUT");

        LinearLayout PanelParte1 = findViewById(R.id.PanelParte1);
        LinearLayout PanelParte2 = findViewById(R.id.PanelParte2);
        LinearLayout PanelParte3 = findViewById(R.id.PanelParte3);
        LinearLayout PanelParte4 = findViewById(R.id.PanelParte4);
        LinearLayout PanelParte5 = findViewById(R.id.PanelParte5);
        LinearLayout PanelParte6 = findViewById(R.id.PanelParte6);

        // Botones parte inferior .... (No comun con landscape)
        LinearLayout panelbotonesfirma = findViewById(R.id.panelbotonesfirma);
        LinearLayout panelbotonesLandscape = findViewById(R.id.panelbotonesfirmaLandscape);

        // Campos comunes ....
        TextView Ed_NombreHotel = findViewById(R.id.Ed_NombreHotel);
        TextView Ed_Identificador = findViewById(R.id.Ed_Identificador);
        TextView Ed_Descripcion = findViewById(R.id.Ed_Descripcion);
        TextView Ed_infoAdicional = findViewById(R.id.Ed_infoAdicional);
        final TextView Ed_ProteccionDatos = findViewById(R.id.ProteccionDatos);

        // Campos txt tab1
        TextView Ed_NumDocu = findViewById(R.id.Ed_NumDocu);
        TextView Ed_TipoDocu = findViewById(R.id.Ed_TipoDocu);
        TextView Ed_FechaExpe = findViewById(R.id.Ed_FechaExpe);
        TextView Ed_FechaCadu = findViewById(R.id.Ed_FechaCadu);
        TextView Ed_FechaNaci = findViewById(R.id.Ed_FechaNacimiento);
        TextView Ed_Sexo = findViewById(R.id.Ed_Sexo);

        // Campos txt tab2
        TextView Ed_Hab = findViewById(R.id.Ed_Hab);
        TextView Ed_Llegada = findViewById(R.id.Ed_Llegada);
        TextView Ed_Salida = findViewById(R.id.Ed_Salida);
        TextView Ed_eMail = findViewById(R.id.Ed_Email);
        TextView Ed_Telefono = findViewById(R.id.Ed_Telefono);
        TextView Ed_Nacionalidad = findViewById(R.id.Ed_Nacionalidad);

        // Campos txt tab3 ( Tipo paq)
        TextView Ed_Localizador = findViewById(R.id.Ed_Loc);
        TextView Ed_Paq = findViewById(R.id.Ed_PAQ);
        TextView Ed_Precio = findViewById(R.id.Ed_Precio);
        TextView Lb_Precio = findViewById(R.id.Lb_Precio);

        // Checkbox proteccion y consentimiento comercial.
        CBAceptarProteccion = findViewById(R.id.CBAceptarProteccion);
        CBConsentiComercial = findViewById(R.id.CBAceptarConsentimientoComercial);

        // Boton opcion auxiliar (opcion para ver el ticket al ojo la firma)
        Button Bt_OpcionAux = findViewById(R.id.Bt_OpcionAux);

        // Ventana grande proteccion datos.
        final LinearLayout panelProteccionDatosBig = findViewById(R.id.PanelProteccionDatosBig);
        final TextView Ed_ProteccionDatosBig = findViewById(R.id.ProteccionDatosBig);
        final ImageView BtAmpliarProteccionDatos = findViewById(R.id.BtAmpliarProteccionDatos);
        final ImageView Bt_ProteccionDatosBigSalir = findViewById(R.id.Bt_ProteccionDatosBig_Salir);

        // Por defecto los textos para ventana de ver texto proteccion datos big.
        panelProteccionDatosBig.setVisibility(View.GONE);

        // Each checkbox is shown only when its label text is non-null and non-empty. A hidden
        // protection checkbox later counts as accepted in OnSignatureTouchEvent and
        // OnSignatureSaveBotonClick.
        CBAceptarProteccion.setVisibility((TextoCheckProteccion != null && TextoCheckProteccion.length() != 0) ? View.VISIBLE : View.GONE);
        CBConsentiComercial.setVisibility((TextoConsentimientoComercial != null && TextoConsentimientoComercial.length() != 0) ? View.VISIBLE : View.GONE);
        Bt_OpcionAux.setVisibility((BtOpcionAuxVisible) ? View.VISIBLE : View.GONE);

        if (TextoCheckProteccion != null && TextoCheckProteccion.length() >= 0) {
            CBAceptarProteccion.setText(TextoCheckProteccion);
            // Toggling the protection checkbox reruns the touch handler, so the save button
            // appears or hides at once, without a further stroke on the pad.
            CBAceptarProteccion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                    OnSignatureTouchEvent();
                }
            });
        }
        if (TextoConsentimientoComercial != null && TextoConsentimientoComercial.length() >= 0)
            CBConsentiComercial.setText(TextoConsentimientoComercial);

        CBConsentiComercial.setChecked(CheckedUsoComercial);


        // FirmaParte, FirmaJustificanteEstancia and FirmaContratoEventos all use the full
        // guest-data layout; any other TIPO code falls to the short layout in the else branch.
        if (Tipo.equals(String.valueOf(ClasesGenerales.MostrarEnVisor.FirmaParte.code)) || Tipo.equals(String.valueOf(ClasesGenerales.MostrarEnVisor.FirmaJustificanteEstancia.code)) || Tipo.equals(String.valueOf(ClasesGenerales.MostrarEnVisor.FirmaContratoEventos.code))) {
            // For a stay certificate, both checkboxes, the protection text and its enlarge button
            // are hidden. With the protection checkbox GONE, save is accepted without a tick.
            if (Tipo.equals(String.valueOf(ClasesGenerales.MostrarEnVisor.FirmaJustificanteEstancia.code))) {
                getSupportActionBar().setTitle(getString(R.string.JustificanteEstancia));
                CBAceptarProteccion.setVisibility(View.GONE);
                CBConsentiComercial.setVisibility(View.GONE);
                Ed_ProteccionDatos.setVisibility(View.GONE);
                BtAmpliarProteccionDatos.setVisibility(View.GONE);
                // Example: ID "123" with Titulo null gives the NumParte text plus ": 123 ". With
                // Titulo "Suite" it gives ": 123  - Suite", with two spaces before the dash.
                Ed_Identificador.setText( getString(R.string.NumParte) + ": " + ID + " " + ((Titulo != null) ? " - " + Titulo : ""));
            } else if (Tipo.equals(String.valueOf(ClasesGenerales.MostrarEnVisor.FirmaContratoEventos.code))) {
                getSupportActionBar().setTitle(getString(R.string.ContratoEvento));
                Ed_Identificador.setText( getString(R.string.NumContrato) + ": " + ID + " " + ((Titulo != null) ? " - " + Titulo : ""));
            } else {
                getSupportActionBar().setTitle(getString(R.string.ParteViajeros));
                Ed_Identificador.setText( getString(R.string.NumParte) + ": " + ID + " " + ((Titulo != null) ? " - " + Titulo : ""));
            }

            // In these layouts the auxiliary button carries no text; whether it shows at all still
            // depends on the BTOPCIONAUX extra.
            Bt_OpcionAux.setText("");

            Ed_ProteccionDatos.setText(ProtecDatos != null ? ProtecDatos : "");
            Ed_ProteccionDatosBig.setText(ProtecDatos != null ? ProtecDatos : "");

            Ed_NumDocu.setText(NumDocu != null ? NumDocu : "");
            Ed_TipoDocu.setText(TipoDocu != null ? TipoDocu : "");
            Ed_FechaExpe.setText(FechaExpe != null ? FechaExpe : "");
            Ed_FechaCadu.setText(FechaCadu != null ? FechaCadu : "");
            Ed_FechaNaci.setText(FechaNaci != null ? FechaNaci : "");
            Ed_Sexo.setText(Sexo != null ? Sexo : "");

            Ed_Hab.setText(Hab != null ? Hab : "");
            Ed_Llegada.setText(Llegada != null ? Llegada : "");
            Ed_Salida.setText(Salida != null ? Salida : "");
            Ed_eMail.setText(EMail != null ? EMail : "");
            Ed_Telefono.setText(Telefono != null ? Telefono : "");
            Ed_Nacionalidad.setText(Nacionalidad != null ? Nacionalidad : "");

            Ed_Localizador.setText(Localizador != null ? Localizador : "");
            Ed_Paq.setText(Regimen != null ? Regimen : "");

            Ed_Precio.setText(Precio != null ? Precio : "");
            // The price label appears, with the fixed text "Importe", only when an Importe extra
            // was supplied.
            Lb_Precio.setVisibility((Precio != null) ? View.VISIBLE : View.GONE);
            Lb_Precio.setText((Precio != null) ? "Importe" : "");

            PanelParte1.setVisibility(View.VISIBLE);
            PanelParte2.setVisibility(View.VISIBLE);
            PanelParte3.setVisibility(View.VISIBLE);

            PanelParte4.setVisibility(View.VISIBLE);
            PanelParte5.setVisibility(View.VISIBLE);
            // The sixth panel, holding locator, board type and price, is shown only when a
            // Localizador extra exists.
            PanelParte6.setVisibility((Localizador != null) ? View.VISIBLE : View.GONE);
        } else {
            // Short layout: only the identifier, protection text and e-mail are filled, and every
            // guest-data panel is hidden. The auxiliary button becomes a view-ticket button.
            getSupportActionBar().setTitle(getString(R.string.FirmaPasoHab));
            Ed_Identificador.setText(((ID != null) && !ID.isEmpty()) ? ID : "");
            Bt_OpcionAux.setText(R.string.VerTicket);
            Ed_ProteccionDatos.setText(ProtecDatos != null ? ProtecDatos : "");
            Ed_ProteccionDatosBig.setText(ProtecDatos != null ? ProtecDatos : "");
            Ed_eMail.setText(EMail != null ? EMail : "");


            PanelParte1.setVisibility(View.GONE);
            PanelParte2.setVisibility(View.GONE);
            PanelParte3.setVisibility(View.GONE);

            PanelParte4.setVisibility(View.GONE);
            PanelParte5.setVisibility(View.GONE);
            PanelParte6.setVisibility(View.GONE);
        }


        // Set in both orientations, though landscape hides this view below.
        Ed_NombreHotel.setText(NombreHotel);

        if ((Descripcion != null) && !Descripcion.isEmpty()) {
            Ed_Descripcion.setText(Descripcion);
            Ed_Descripcion.setVisibility(View.VISIBLE);
        } else {
            Ed_Descripcion.setVisibility(View.GONE);
        }

        if ((InfoAdicional != null) && !InfoAdicional.isEmpty()) {
            Ed_infoAdicional.setText(InfoAdicional);
            Ed_infoAdicional.setVisibility(View.VISIBLE);
        } else {
            Ed_infoAdicional.setVisibility(View.GONE);
        }

        Button Bt_Cancelar  = null;
        // Landscape and portrait use separate button sets, so save, clear and Bt_Cancelar are
        // bound to whichever set this orientation shows. The listeners below attach only to that
        // set.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            Ed_NombreHotel.setVisibility(View.GONE);
            panelbotonesLandscape.setVisibility(View.VISIBLE);
            panelbotonesfirma.setVisibility(View.GONE);
            save = (Button) findViewById(R.id.Bt_AceptarLand);
            clear = (Button) findViewById(R.id.Bt_LimpiarLand);
            Bt_Cancelar = (Button)findViewById(R.id.Bt_CancelarLand);
            // In landscape the enlarge button for the protection text is offered except for stay
            // certificates, whose protection text is hidden.
            if(!Tipo.equals(String.valueOf(ClasesGenerales.MostrarEnVisor.FirmaJustificanteEstancia.code))) BtAmpliarProteccionDatos.setVisibility(View.VISIBLE);
        }else{
            Ed_NombreHotel.setVisibility(View.VISIBLE);
            panelbotonesLandscape.setVisibility(View.GONE);
            panelbotonesfirma.setVisibility(View.VISIBLE);
            save = (Button) findViewById(R.id.Bt_Aceptar);
            clear = (Button) findViewById(R.id.Bt_Limpiar);
            Bt_Cancelar = (Button)findViewById(R.id.Bt_Cancelar);

            BtAmpliarProteccionDatos.setVisibility(View.GONE);
        }


        // Ocultar boton de salvar hasta que no se inicien el evento touchscreen ...
        save.setVisibility(View.INVISIBLE);

        // Ontener instancia del objeto linearLayout
        mContent = (LinearLayout) findViewById(R.id.mysignature);

        // Poner la vista Signature como subvista del LinearLayout
        mSignature = new Signature(this, null, mContent, this);
        mContent.addView(mSignature);

        save.setOnClickListener(onButtonClick);
        clear.setOnClickListener(onButtonClick);

        // If the cancel button is hidden by VISIBLEBOTONCANCELAR, this listener stays attached but
        // cannot be reached. Cancel clears any stored bytes before finishing.
        if (Bt_Cancelar != null){
            if(!VisibleBotonCancelar) Bt_Cancelar.setVisibility(View.GONE);
            Bt_Cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EstadoFirma = ResulUserSignature.FirmaCanceled;
                    ResulFirma = null;
                    finish();
                }
            });
        }

        // FirmaPasoHab pages have no timeout; all other types start the timer once, guarded by the
        // null check.
        if (timerEspera == null && !Tipo.equals(String.valueOf(ClasesGenerales.MostrarEnVisor.FirmaPasoHab.code))) {
            FirstTimeTimer = true;
            timerEspera = new Timer();
            TimerTask tt = new TimerTask() {
                @Override
                public void run() {
                    // La primera ejecucion (inmediata) solo marca el inicio; la siguiente cierra la pagina por tiempo agotado
                    PageFirmaBase.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!FirstTimeTimer) {
                                EstadoFirma = ResulUserSignature.FirmaCanceled;
                                ResulFirma = null;
                                finish();
                            } else
                                FirstTimeTimer = false;
                        }
                    });
                }
            };
            // Period and timeout are the same value. The immediate first run only clears
            // FirstTimeTimer, so the page closes one full period after opening: 45 s → 45000 ms by
            // default. Touching the pad does not restart the count; only PararTimer stops it.
            timerEspera.schedule(tt, 0, GetTimeOutControlado());
        }


        Bt_OpcionAux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static callback may be unset; a click then does nothing.
                if(callback != null) callback.onBtOpcionAuxFirmaClick();
            }
        });

        BtAmpliarProteccionDatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enlarged protection text is an overlay panel shown and hidden in place, with
                // no new screen.
                panelProteccionDatosBig.setVisibility(View.VISIBLE);
            }
        });

        Bt_ProteccionDatosBigSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelProteccionDatosBig.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Converts the TIMEOUT seconds to milliseconds. Example: "30" gives 30000 and a missing extra
     * gives 45000. A value that Integer.parseInt rejects, such as "abc", falls to the catch and
     * also gives 45000.
     */
    public long GetTimeOutControlado(){
        try{
            return TimeUnit.SECONDS.toMillis(SegundosTimeOut != null ? Integer.parseInt(SegundosTimeOut) : 45);
        }catch (Exception c)
        {
            return TimeUnit.SECONDS.toMillis(45);
        }
    }

    @Override
    public void onBackPressed() {
        // El back del telefono solo cierra la pagina si el boton cancelar es visible
        if(VisibleBotonCancelar) {
            EstadoFirma = ResulUserSignature.FirmaCanceled;
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending tick from calling finish() on a page that is already
        // destroyed.
        PararTimer();
    }

    /**
     * Idempotent: the null check and reset let save and onDestroy both call it without error.
     */
    private void PararTimer() {
        if (timerEspera != null) {
            timerEspera.cancel();
            timerEspera = null;
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="== Interface ==">
    @Override
    public void OnSignatureClearBotonClick() {
        // A clear undoes everything tied to the current attempt: save hides until the next touch
        // and stored bytes are dropped. Consent returns to its intent default, and protection
        // acceptance is unticked.
        save.setVisibility(View.INVISIBLE);
        ResulFirma = null;
        UsoComercialChecked = CheckedUsoComercial;
        if (CBConsentiComercial != null) CBConsentiComercial.setChecked(UsoComercialChecked);
        if (CBAceptarProteccion != null) CBAceptarProteccion.setChecked(false);
    }

    // Metodo para que un hilo externo fuerce el cierre de esta page
    public static void FuerzaCierre() {
        // Finishes the last instance recorded in PageFirma; it does not touch EstadoFirma, which
        // keeps whatever value it had.
        if (PageFirma != null) PageFirma.finish();
    }

    @Override
    public void OnSignatureSaveBotonClick(byte[] Datos) {

        // A save is accepted when the protection checkbox is hidden or ticked. Only then are the
        // bytes and consent stored, FirmaOk is set and the page closes; otherwise a notice dialog
        // asks the user to accept.
        if (CBAceptarProteccion.getVisibility() == View.GONE || (CBAceptarProteccion.getVisibility() == View.VISIBLE && CBAceptarProteccion.isChecked())) {
            ResulFirma = Datos;
            EstadoFirma = ResulUserSignature.FirmaOk;
            if (CBConsentiComercial != null) UsoComercialChecked = CBConsentiComercial.isChecked();
            finish();
        }
        else
            EntornoApp.MontarDialogDetalleNotificacion(this, "Aceptar proteccion", "Acepte", "", "", 0);
    }

    @Override
    public void OnSignatureTouchEvent() {
        // The same acceptance rule as save decides whether the save button shows. Touching the pad
        // with the box unticked keeps it hidden.
        if (CBAceptarProteccion.getVisibility() == View.GONE || (CBAceptarProteccion.getVisibility() == View.VISIBLE && CBAceptarProteccion.isChecked())) {
            save.setVisibility(View.VISIBLE);
        } else {
            save.setVisibility(View.INVISIBLE);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="== Listeners ==">
    View.OnClickListener onButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == clear) {
                mSignature.clear();
            } else if (v == save) {
                // The timer stops before the save call so a timeout tick cannot set FirmaCanceled
                // while the save is in progress.
                PararTimer();
                mSignature.save();
            }
        }
    };
    // </editor-fold>

}
