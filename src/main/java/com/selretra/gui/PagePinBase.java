/*
 * Drives the PIN start page. MontarPagina finds the department list and progress bar, then
 * MontarPaginaInicial opens an OthelloDialogPin. When its accept button is pressed,
 * onOthelloDialogPinButtonClick logs in by one of two paths, chosen by the connection's ActivoPCI
 * flag: the callback's plain login or the signed exchange in LoginPCI. Either path stores the user
 * in EntornoApp. On success the dialog closes and MontarDepartamentos fills the list, and a tap on
 * a department goes to the callback. A null adapter on RecyclerDeptos marks the logged-out state.
 */
package com.selretra.gui;

import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemSimple;
import com.selretra.clasescontrol.ItemSimpleInterface;
import com.selretra.clasescontrol.OthelloDialogPinInterface;
import com.selretra.clasescontrol.OthelloPinBaseInterface;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.clasesothello.ControlLoginPin;
import com.selretra.clasesothello.ControlServicios;
import com.selretra.clasesothello.EntornoApp;
import com.selretra.clasesothello.OthelloCryptography;
import com.selretra.othellogui.R;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The PIN page: the start of the program. It asks for the PIN on a chosen connection, logs in
 * through the listener and lists the user's departments; a tap on one goes back to the listener.
 */
public class PagePinBase implements OthelloDialogPinInterface.OnOthelloDialogPinButtonClickListener, ItemSimpleInterface.OnItemSimpleClickListener {

    EntornoApp Entorno;
    Context Contexto;
    AppCompatActivity actividad;
    OthelloPinBaseInterface.OnOthelloPinBaseInterfaceListener callback;
    OthelloDialogPin DialogPin;
    ProgressBar Cursor;

    /** When true the options menu also offers to restart the database. */
    public boolean VerBotonClearConfigs = true;
    /**
     * The first menu id. The restart option uses the next id, so IdConfiguracion and
     * IdConfiguracion + 1 must not clash with the host's own menu ids.
     */
    public int IdConfiguracion = Menu.FIRST;
    public Menu MenuOpciones;
    /** Set while a department is being opened, so a second tap does nothing. */
    public boolean CerrandoPantalla = false;
    public RecyclerView RecyclerDeptos;

    public PagePinBase(EntornoApp Entorno, Context Contexto, AppCompatActivity actividad, OthelloPinBaseInterface.OnOthelloPinBaseInterfaceListener callback) {
        this.Entorno = Entorno;
        this.Contexto = Contexto;
        this.actividad = actividad;
        this.callback = callback;
    }

    /**
     * Must be called once the activity's content holds Recycler_Deptos. RecyclerDeptos is used
     * without a null check from here on.
     */
    public void MontarPagina() {
        RecyclerDeptos = (RecyclerView) actividad.findViewById(R.id.Recycler_Deptos);
        RecyclerDeptos.setLayoutManager(new LinearLayoutManager(actividad));
        Cursor = (ProgressBar) actividad.findViewById(R.id.Cursor);
        MontarPaginaInicial();
    }

    /** The PIN view: no departments listed and the PIN dialog open. */
    public void MontarPaginaInicial() {
        CerrandoPantalla = false;
        VisibleBarraProgreso(false);
        // A null adapter is what onRestart later reads as "nobody logged in".
        RecyclerDeptos.setAdapter(null);
        if (actividad.getSupportActionBar() != null) {
            actividad.getSupportActionBar().setTitle(R.string.app_name);
            actividad.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Any open dialog is dismissed before the reference is replaced, so this page shows at
        // most one PIN dialog.
        if (DialogPin != null && DialogPin.isShowing())
            DialogPin.dismiss();
        DialogPin = new OthelloDialogPin(actividad, Entorno, this, null, "", false, true, false);
        DialogPin.show();
    }

    public void onRestart() {
        CerrandoPantalla = false;
        VisibleBarraProgreso(false);
        // with nobody logged in (no departments listed) the PIN dialog is offered again, with the
        // connections as they are now (back from the configuration page)
        if (RecyclerDeptos != null && RecyclerDeptos.getAdapter() == null)
            MontarPaginaInicial();
    }

    /**
     * Rebuilds the menu from scratch each time: Setup at order 100 and, with VerBotonClearConfigs,
     * the database restart at order 200. A null menu is still stored, and false is returned.
     */
    public boolean SetOptionsMenu(Menu menu, int IdInicial) {
        MenuOpciones = menu;
        if (menu == null)
            return false;
        menu.clear();
        IdConfiguracion = IdInicial;
        MenuItem item = menu.add(1, IdConfiguracion, 100, R.string.Setup);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (VerBotonClearConfigs)
            menu.add(1, IdConfiguracion + 1, 200, R.string.ReiniciarBD);
        return true;
    }

    public void VisibleBarraProgreso(boolean Visible) {
        if (Cursor != null)
            Cursor.setVisibility(Visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onOthelloDialogPinButtonClick(Dialog dialog, View view, OthelloDialogPin.DialogBotonPresionado botonPresionado, Object datoExtra, String Pin, boolean NotificarUsuario, ControlServicios.Servicios servicioActivo) {
        // Any button other than accept closes the dialog without logging in.
        if (botonPresionado != OthelloDialogPin.DialogBotonPresionado.BotonAceptar) {
            dialog.dismiss();
            return;
        }
        // With no connection chosen, the dialog stays open and shows the default no-connection
        // error.
        if (servicioActivo == null) {
            Entorno.showSnackBarEstatico(view, ClasesGenerales.CodigosErrorUrlConexion.getErrorTextFormat(actividad, ClasesGenerales.CodigosErrorUrlConexion.SinConexionDefault.code));
            return;
        }
        // The connection is stored on the environment before logging in, and it stays set even
        // when the login fails.
        Entorno.ServicioConexion = servicioActivo;
        VisibleBarraProgreso(true);
        String Error;
        try {
            // ActivoPCI equal to the Si code picks the signed login, and any other value uses the
            // plain PIN login. Both return null on success, or otherwise the text to show.
            Error = servicioActivo.ActivoPCI == ClasesGenerales.SiNo.Si.code ? LoginPCI(servicioActivo, Pin) : LoginNormal(Pin);
        } catch (NumberFormatException e) { // a PIN beyond int range is no user's PIN
            Error = actividad.getString(R.string.ErrorLogin);
        }
        VisibleBarraProgreso(false);
        if (Error != null) {
            // the PIN is asked again
            ((TextView) view).setText("");
            Entorno.showSnackBarEstatico(view, Error);
            return;
        }
        // These steps run only after a successful login, in this order, because
        // SetInfoUsuarioSevicioConectado takes the user data the callback has just returned.
        Entorno.LastPinConected = Pin;
        Entorno.Usuario = callback.onDevolverDatosUsuario(Entorno.UserHeader, Entorno.UserHeader.ID);
        Entorno.SetInfoUsuarioSevicioConectado(servicioActivo, Pin, Entorno.UserHeader, Entorno.Usuario, Entorno.ColorApp);
        dialog.dismiss();
        MontarDepartamentos();
    }

    /** Logs in with the PIN on the connection; the text of the failure, or null on success. */
    private String LoginNormal(String Pin) {
        // An empty or non-numeric PIN makes Integer.valueOf throw NumberFormatException, which the
        // caller turns into the generic login error.
        ClasesGenerales.CResultadoOthello Resultado = callback.onOthelloLoginApp(Integer.valueOf(Pin), Entorno.GetPuestoMac());
        String Error = ErrorLogin(Resultado);
        if (Error != null)
            return Error;
        // The plain result is copied into a login result, so SetUsuarioConectado gets the same
        // type as on the signed path. ClaveInterna is not set on this path.
        ClasesGenerales.CResultadoOthelloLogin Login = new ClasesGenerales.CResultadoOthelloLogin();
        Login.Retorno = Resultado.Retorno;
        Login.Data = Resultado.Data;
        Login.WarningMessageTraducible = Resultado.WarningMessageTraducible;
        Entorno.SetUsuarioConectado(Login);
        return null;
    }

    /**
     * Secure login: the PIN stands for the user and password kept encrypted on the device. The
     * pre-login answer must be signed by the connection's public key; the password then travels
     * encrypted with the server's session key and the HUC comes back encrypted with ours.
     */
    private String LoginPCI(ControlServicios.Servicios Servicio, String Pin) {
        // Stored logins are found by connection name and numeric PIN. Because parseInt is outside
        // the try below, its NumberFormatException reaches the caller.
        ControlLoginPin.LoginPin Guardado = Entorno.ControlLogin.GetLoginPin(Servicio.Nombre, Integer.parseInt(Pin));
        if (Guardado == null)
            return TextoVerificacion(ClasesGenerales.ResultadoVerificacionLoginInterno.ErrorNoExistePin);
        // The stored value decrypts, with the app key named NameApp, to user;password. It is split
        // at the first semicolon, so u1;p;q gives user u1 and password p;q.
        String UsuarioPass = Guardado.Pass == null ? null : OthelloCryptography.DecodeRSA(Guardado.Pass, Entorno.NameApp, actividad.getApplicationContext());
        if (UsuarioPass == null || !UsuarioPass.contains(";"))
            return TextoVerificacion(ClasesGenerales.ResultadoVerificacionLoginInterno.ErrorDatosAsociadosPin);
        String Usuario = UsuarioPass.substring(0, UsuarioPass.indexOf(';'));
        String Password = UsuarioPass.substring(UsuarioPass.indexOf(';') + 1);
        if (Servicio.ClavePublica == null || Servicio.ClavePublica.isEmpty())
            return TextoVerificacion(ClasesGenerales.ResultadoVerificacionLoginInterno.SinClavePublica);
        PublicKey ClaveServidor = OthelloCryptography.GetClavePublicaRSAKeyValue(Servicio.ClavePublica);
        if (ClaveServidor == null)
            return TextoVerificacion(ClasesGenerales.ResultadoVerificacionLoginInterno.ClavePublicaNoValida);
        try {
            // 32 fresh random bytes go to the server, which must sign them together with its
            // session key, so the signed answer belongs to this login attempt only.
            byte[] Aleatorios = new byte[32];
            new SecureRandom().nextBytes(Aleatorios);
            ClasesGenerales.CPreloginAndroid Pre = callback.onPreLoginApp(Usuario, Base64.encodeToString(Aleatorios, Base64.NO_WRAP));
            // A connection error from the pre-login is shown before any of its contents are
            // checked.
            if (Pre.IDErrorConexion != 0)
                return ClasesGenerales.CodigosErrorUrlConexion.getErrorTextFormat(actividad, Pre.IDErrorConexion);
            if (Pre.PreLogin != null && Pre.PreLogin.ResultadoLogin == ClasesGenerales.ResultadoLogin.IPBlock.code)
                return TextoVerificacion(ClasesGenerales.ResultadoVerificacionLoginInterno.IPBlock);
            // the proof: our random bytes and the session key, signed by the server's key
            if (Pre.PreLogin == null || Pre.PreLogin.PublicSessionKeyBase64 == null || Pre.PreLogin.HMACSHABase64 == null
                    || !OthelloCryptography.VerificarFirma(ClaveServidor, Concatenar(Aleatorios, Pre.PreLogin.PublicSessionKeyBase64.getBytes(StandardCharsets.UTF_8)),
                    Base64.decode(Pre.PreLogin.HMACSHABase64, Base64.DEFAULT)))
                return TextoVerificacion(ClasesGenerales.ResultadoVerificacionLoginInterno.ErrrorValidacionServer);
            // The session key is used only after the signature check above. The password is
            // encrypted with it.
            PublicKey ClaveSesionServidor = OthelloCryptography.GetClavePublicaRSAKeyValue(Pre.PreLogin.PublicSessionKeyBase64);
            if (ClaveSesionServidor == null)
                return TextoVerificacion(ClasesGenerales.ResultadoVerificacionLoginInterno.ErrrorValidacionServer);
            // A new 2048-bit pair for this session. Its public part travels with the login as an
            // RSAKeyValue, and the whole pair is kept in Resultado.ClaveInterna.
            KeyPair ClaveSesion = Entorno.GetNewRSAKeyPair(2048);
            // If the password is too long for the session key, EncodeRSA throws, and the catch
            // below turns that into the generic error.
            String PassCifrada = Base64.encodeToString(OthelloCryptography.EncodeRSA(ClaveSesionServidor, Password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            ClasesGenerales.CResultadoOthelloLogin Resultado = callback.onOthelloLoginPCIApp(Usuario, PassCifrada, Entorno.GetPuestoMac(),
                    OthelloCryptography.GetRSAKeyValueBase64((RSAPublicKey) ClaveSesion.getPublic()), Pre.PreLogin.PreToken);
            String Error = ErrorLogin(Resultado);
            if (Error != null)
                return Error;
            // The session pair is attached before SetUsuarioConectado, so the environment receives
            // it together with the user.
            Resultado.ClaveInterna = ClaveSesion;
            Entorno.LastUserNamePCI = Usuario;
            Entorno.SetUsuarioConectado(Resultado);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return TextoVerificacion(ClasesGenerales.ResultadoVerificacionLoginInterno.Error);
        }
    }

    /** The text of a failed login result, or null when it is ok. */
    private String ErrorLogin(ClasesGenerales.CResultadoOthello Resultado) {
        // Checks run in order: missing result, connection error, exception text, IP block, then a
        // result that is not ok or has an empty Retorno. The first match gives the text.
        if (Resultado == null)
            return actividad.getString(R.string.ErrorLogin);
        if (Resultado.IDErrorConexion != 0)
            return ClasesGenerales.CodigosErrorUrlConexion.getErrorTextFormat(actividad, Resultado.IDErrorConexion);
        if (Resultado.ExceptionMessage != null)
            return TextoVerificacion(ClasesGenerales.ResultadoVerificacionLoginInterno.Error);
        if (Resultado.ResLoginDevice == ClasesGenerales.ResultadoLogin.IPBlock.code)
            return TextoVerificacion(ClasesGenerales.ResultadoVerificacionLoginInterno.IPBlock);
        if (Resultado.ResLoginDevice != ClasesGenerales.ResultadoLogin.ok.code || Resultado.Retorno == null || Resultado.Retorno.isEmpty())
            return actividad.getString(R.string.ErrorLogin);
        return null;
    }

    private String TextoVerificacion(ClasesGenerales.ResultadoVerificacionLoginInterno Resultado) {
        return ClasesGenerales.ResultadoVerificacionLoginInterno.getErrorTextFormat(actividad, Resultado.code);
    }

    private static byte[] Concatenar(byte[] a, byte[] b) {
        // Copies a into a longer array and appends b. For example, 32 random bytes and a 10-byte
        // key text give 42 bytes, in the same order the signature is checked over.
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private void MontarDepartamentos() {
        List<ClasesGenerales.CnfDeptoHotel> Deptos = callback.onGetDepartamentoUsuario(Entorno.UserHeader);
        List<ItemSimple> Lista = new ArrayList<ItemSimple>();
        // A null department list gives an empty adapter that is not null, so onRestart still
        // treats the user as logged in.
        if (Deptos != null)
            for (int i = 0; i < Deptos.size(); i++)
                Lista.add(new ItemSimple(Deptos.get(i).ID_Depto, Deptos.get(i).Cod_Depto, 0, 0));
        RecyclerDeptos.setAdapter(new SimpleAdapter(actividad, Lista, this));
        if (actividad.getSupportActionBar() != null) {
            if (Entorno.Usuario != null)
                actividad.getSupportActionBar().setTitle(Entorno.Usuario.Nombre);
            // home goes back to the PIN view
            actividad.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onItemSimpleClick(ItemSimple item, int position) {
        callback.OnClickDepto(item, position);
    }

    @Override
    public void onLongItemSimpleClick(ItemSimple item, int position) {
    }
}
