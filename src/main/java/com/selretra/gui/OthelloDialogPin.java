/*
 * Shows a PIN entry dialog, optionally with a connection spinner, and passes the result to one
 * listener. The constructor stores its flags and then builds the view, so the layout and the
 * controls that get wired depend on the values passed in. On Aceptar, the typed PIN is checked
 * against PinValido and, in connection mode, against the defined services or the tester connection
 * before the callback receives the chosen service. Cancelar and the connection icon reach the
 * callback with no check. A link view opens a second dialog that encrypts a user and password and
 * stores them as a login PIN for the selected service.
 */
package com.selretra.gui;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selretra.clasescontrol.OthelloDialogPinInterface;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.clasesothello.ControlLoginPin;
import com.selretra.clasesothello.ControlServicios;
import com.selretra.clasesothello.EntornoApp;
import com.selretra.clasesothello.OthelloCryptography;
import com.selretra.othellogui.R;

import java.util.List;

/*
 * dialogo de introduccion del pin
 */
public class OthelloDialogPin extends Dialog implements android.view.View.OnClickListener{


    public  enum DialogBotonPresionado {
        /**
         * onClick compares these constants directly, not their id values.
         */
        BotonAceptar(1), BotonCancelar(2), BotonConexion(2);
        public int id;
        DialogBotonPresionado(int pid) {
            id=pid;
        }
    }

    Activity actividad;
    OthelloDialogPinInterface.OnOthelloDialogPinButtonClickListener callback;
    EditText EdPin;
    /**
     * An empty value accepts any non-empty PIN. Otherwise the typed PIN must equal it exactly.
     */
    String PinValido;
    EntornoApp Entorno;
    Object Data;
    boolean BotonConexionActivo;
    boolean ConSeleccionConexion;
    /**
     * When true, onBackPressed ignores the back key, so the dialog cannot be closed that way.
     */
    boolean NoPermiteSalirConBackPressed=false;
    private Spinner CbConecHotel=null;

    String[] listaserv=null;

    public OthelloDialogPin(Activity av, EntornoApp entorno, OthelloDialogPinInterface.OnOthelloDialogPinButtonClickListener call, Object data, String pinvalido, boolean botonconexionactivo, boolean conconexion,boolean nopermitesalirconbackpressed)
    {
        super(av);
        actividad =av;
        //Interfaz de llamada.
        callback= call;
        Data=data;
        PinValido=pinvalido;
        Entorno =entorno;
        BotonConexionActivo=botonconexionactivo;
        ConSeleccionConexion =conconexion;
        NoPermiteSalirConBackPressed =nopermitesalirconbackpressed;
        // Runs after every field is set, because it reads ConSeleccionConexion and
        // BotonConexionActivo.
        MontarDialog();
    }



    private void MontarDialog()
    {
        // deshabilitar el titulo por defecto
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Connection mode uses a different layout, which holds the CB_ConexHotel spinner.
        if (ConSeleccionConexion){
            setContentView(R.layout.dialogpin_conconexion);
        }
        else{
            setContentView(R.layout.dialogpin);
        }
        //
        Button BtAceptar=(Button)findViewById(R.id.Bt_DialogAceptar);
        Button BtCancelar=(Button)findViewById(R.id.Bt_DialogCancelar);
        ImageView BtConexiones=(ImageView)findViewById(R.id.Bt_DialogPinConexciones);
        TextView EDRemenberPin = (TextView)findViewById(R.id.ED_RemenberPin);
        // The view may be absent from the chosen layout; then findViewById returns null and no
        // listener is attached.
        if (EDRemenberPin!=null) EDRemenberPin.setOnClickListener(ED_RemenberPinClick);
        EdPin=(EditText)findViewById(R.id.Ed_Pin);

        //monta el combo de conexions
        if (ConSeleccionConexion)
            MontarOpcionesConexion();

        BtAceptar.setOnClickListener(this);
        BtCancelar.setOnClickListener(this);
        // The connection icon is made visible and clickable only when requested. Otherwise it
        // keeps whatever the layout gives it.
        if (BotonConexionActivo)
        {
            BtConexiones.setVisibility(View.VISIBLE);
            BtConexiones.setOnClickListener(this);
        }

    }

    /*
        instancia el combo de conexiones
     */
    public void MontarOpcionesConexion()
    {
        CbConecHotel=(Spinner)findViewById(R.id.CB_ConexHotel);
        // Fills the spinner with item_spinner rows. The created helper object is not stored here.
        new ControlComboConexiones(Entorno, actividad,CbConecHotel, R.layout.item_spinner,false,null);

    }

    /*
        abre un layout de alta para el pin seleccionado
    */
    private void OpenDialogAltaPin(String ConexionName)
    {
        // A separate dialog is opened on top of this one. Its buttons dismiss only that second
        // dialog.
        final Dialog dialogAltaPin = new Dialog(actividad);
        dialogAltaPin.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialogAltaPin.setContentView(R.layout.dialogaltapin);
        //informacion
        Button BtAceptar=(Button)dialogAltaPin.findViewById(R.id.Bt_DialogAceptar);
        Button BtCancelar=(Button)dialogAltaPin.findViewById(R.id.Bt_DialogCancelar);
        TextView LbTitulo=(TextView)dialogAltaPin.findViewById(R.id.Lb_InfoTitle);
        final EditText EdUsuario =(EditText)dialogAltaPin.findViewById(R.id.Ed_Usuario);
        final EditText EdPass =(EditText)dialogAltaPin.findViewById(R.id.Ed_Pass);
        final EditText Ed_Pin =(EditText)dialogAltaPin.findViewById(R.id.Ed_Pin);

        // The service name is appended to the layout's title text, with a space between them.
        if (ConexionName!=null && !ConexionName.isEmpty())
            LbTitulo.setText(LbTitulo.getText()+" "+ConexionName);

        //
        BtAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //la password se encripta junto al usuario
                String Us=EdUsuario.getText().toString();
                String Pass=EdPass.getText().toString();
                String Pin=Ed_Pin.getText().toString();

                //si no hay us y pass indicados
                if (Us.isEmpty() || Pass.isEmpty() || Pin.isEmpty() ) {
                    // All three fields are required. Nothing is encrypted or stored until each one
                    // is non-empty.
                    Entorno.showSnackBarEstatico(EdUsuario, actividad.getString(R.string.AltaPinValoresNotValid));
                    return;
                }

                // User and password are encoded together as "user;pass". If that fails, the PIN
                // already saved is kept.
                String PassEncode=OthelloCryptography.EncodeRSA(Us + ";" + Pass, Entorno.NameApp, actividad.getApplicationContext());
                if (PassEncode == null) {
                    Entorno.showSnackBarEstatico(EdUsuario, actividad.getString(R.string.ErrorRealizaOperacionEncriptado));
                    return;
                }

                ControlLoginPin.LoginPin Login = new ControlLoginPin.LoginPin();
                Login.NombreServicio = ConexionName;
                // The PIN is kept as a number, so leading zeros are dropped ("0123" becomes 123);
                // one beyond int range is not valid.
                try {
                    Login.PIN = Integer.parseInt(Pin);
                } catch (NumberFormatException e) {
                    Entorno.showSnackBarEstatico(EdUsuario, actividad.getString(R.string.AltaPinValoresNotValid));
                    return;
                }
                // Only the encrypted "user;pass" text is stored, never the plain password.
                Login.Pass =PassEncode;

                //elimina el pin si esta pin viene asignado
                Entorno.ControlLogin.EliminarLoginPin(ConexionName,Login.PIN);

                //graba el pin
                if (Entorno.ControlLogin.GrabarLoginPin(Login))
                    dialogAltaPin.dismiss();
                else
                    Entorno.showSnackBarEstatico(EdUsuario, actividad.getString(R.string.ErrorRealizaOperacionEncriptado));
            }});

        BtCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAltaPin.dismiss();
            }});
        //
        dialogAltaPin.show();
    }


    /**
     * Reads the spinner assigned in MontarOpcionesConexion, which MontarDialog calls only when
     * ConSeleccionConexion is set.
     */
    public View.OnClickListener ED_RemenberPinClick  = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            //busca el servicio seleccionado y si admite pin abre el alta
            String Servicio=(String)CbConecHotel.getSelectedItem();
            ControlServicios.Servicios Hotel =Entorno.ControlServicio.GetServicio(Servicio);
            // The registration dialog opens only for a known service whose ActivoPCI equals the Si
            // code. A name with no match, or any other code, shows a message instead.
            if (Hotel!=null && Hotel.ActivoPCI== ClasesGenerales.SiNo.Si.code)
                OpenDialogAltaPin(Hotel.Nombre);
            else
                Entorno.showSnackBarEstatico(view, actividad.getString(R.string.NoVersionNoValida));
        }
    };


    @Override
    public void onClick(View v) {

        //cual a pulsado
        DialogBotonPresionado Bt;
        // Any view other than the two buttons is treated as the connection icon, since it is the
        // only other view wired to this listener.
        if (v.getId()==R.id.Bt_DialogAceptar) Bt=DialogBotonPresionado.BotonAceptar;
        else
            if (v.getId()==R.id.Bt_DialogCancelar) Bt=DialogBotonPresionado.BotonCancelar;
        else
                Bt=DialogBotonPresionado.BotonConexion;
        //
        String Pin=EdPin.getText().toString();

        if (Bt==DialogBotonPresionado.BotonAceptar) {
            // The check applies to Aceptar only. For example, with PinValido "1234", typing "1234"
            // passes and "12" shows ErrorLogin. With an empty PinValido, any non-empty PIN passes.
            if (Pin.isEmpty() || (!PinValido.isEmpty() && !Pin.equals(PinValido))) {
                Entorno.showSnackBarEstatico(EdPin, actividad.getString(R.string.ErrorLogin));
                return;
            }
        }

        //con seleccion de conexion
        if (ConSeleccionConexion && Bt==DialogBotonPresionado.BotonAceptar)
        {
            //sin servicios definidos solo se admite la conexion tester
            List<ControlServicios.Servicios> ListaSer = Entorno.ControlServicio.GetServicios();
            // The tester check uses the spinner's current text and the typed PIN, and it is
            // computed before the services list is examined.
            boolean demo =EntornoApp.EsConexionTester((String)CbConecHotel.getSelectedItem(), EdPin.getText().toString());
            // A null or empty services list blocks Aceptar unless the tester connection matched.
            if (ListaSer==null || ListaSer.size()<=0)
            {
                if (!demo) {
                    Entorno.showSnackBarEstatico(EdPin, actividad.getString(R.string.SinConexionesDefinidas));
                    return;
                }
            }
            //interface
            ControlServicios.Servicios ServActual=null;
            // The tester connection gets the tester service. Otherwise the service is looked up by
            // the static EntornoApp.lastServicioSelected, not by reading the spinner here.
            if (demo) {
                ServActual =Entorno.ControlServicio.GetServicioTester();
            }
            else{
                ServActual = Entorno.ControlServicio.GetServicio(EntornoApp.lastServicioSelected);
            }
            // The dialog does not dismiss itself. It passes itself and the PIN field so the
            // callback can close it or show messages.
            callback.onOthelloDialogPinButtonClick(this, EdPin,Bt,Data,EdPin.getText().toString(),true,ServActual);
        }
        else{ //sin selccion servicio
            // Cancelar, the connection icon, and Aceptar without connection mode all arrive here
            // with no service.
            callback.onOthelloDialogPinButtonClick(this, EdPin,Bt,Data,EdPin.getText().toString(),true,null);
    }
}

    //se  cierra el popwindows si pinchan fuera
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the dialog's window closes it. The event is reported as not consumed in
        // either case.
        if(MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            dismiss();
            return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Calling super only when allowed is what lets the back key close the dialog.
        if (NoPermiteSalirConBackPressed==false)
        super.onBackPressed();
    }
}
