/*
 * Drives PageMain's PIN login dialog against the ServidorHotel server, both from a blank install
 * and through the errors of the PCI login. ConexionPCI rewrites the stored Hotel connection for
 * PCI over https with a chosen public key, GuardarPin goes through the remember-PIN dialog, Error
 * reads the snackbar on the PIN dialog and Elegir selects a connection in its spinner. State is
 * shared through the static PageMain.Entorno and Robolectric's latest dialog, so the helpers
 * depend on dialogoPin pointing at the dialog currently shown.
 */
package com.selretra.spawellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasesothello.ControlServicios;
import com.selretra.stubs.ServidorHotel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

@RunWith(RobolectricTestRunner.class)
public class LoginPCITest {
    ServidorHotel servidor;
    PageMain pagina;
    Dialog dialogoPin;

    @Before
    public void Arrancar() throws Exception {
        servidor = Pruebas.Servidor();
    }

    @After
    public void Parar() {
        servidor.Parar();
    }

    /** La conexión del hotel como PCI, por https (fuera de modo demo) con la clave pública dada. */
    void ConexionPCI(String clavePublica) {
        // Loads the stored record, changes it and writes it back with UpdateServicio, so the
        // page's next login reads the new values.
        ControlServicios.Servicios c = PageMain.Entorno.ControlServicio.GetServicio("Hotel");
        c.ActivoPCI = 1;
        c.Modo_Demo = 0;
        c.ConexionSSL = "S";
        // The port comes from the server that is running now, which matters when the test swaps in
        // a second server.
        c.Puerto = servidor.Puerto();
        c.ClavePublica = clavePublica;
        PageMain.Entorno.ControlServicio.UpdateServicio(c);
    }

    /** Guarda usuario y password bajo un PIN desde el texto de recordar PIN del diálogo. */
    String GuardarPin(String usuario, String pass, String pin) {
        Pruebas.Esperar(() -> true);
        // Capturing the latest dialog before the click tells whether the click opened a new one;
        // if not, the page refused and explains why in a snackbar on the PIN dialog.
        Dialog antes = ShadowDialog.getLatestDialog();
        dialogoPin.findViewById(R.id.ED_RemenberPin).performClick();
        Dialog alta = ShadowDialog.getLatestDialog();
        if (alta == antes)
            return Pruebas.TextoSnackbar(dialogoPin.getWindow().getDecorView());
        ((EditText) alta.findViewById(R.id.Ed_Usuario)).setText(usuario);
        ((EditText) alta.findViewById(R.id.Ed_Pass)).setText(pass);
        ((EditText) alta.findViewById(R.id.Ed_Pin)).setText(pin);
        alta.findViewById(R.id.Bt_DialogAceptar).performClick();
        // The result is null when the dialog closed, meaning the PIN was saved; otherwise it is
        // the snackbar text that kept it open.
        return alta.isShowing() ? Pruebas.TextoSnackbar(alta.getWindow().getDecorView()) : null;
    }

    String Error() {
        return Pruebas.TextoSnackbar(dialogoPin.getWindow().getDecorView());
    }

    void Escribir(android.app.Activity pagina, int id, String texto) {
        ((EditText) pagina.findViewById(id)).setText(texto);
    }

    /** Elige la conexión en el diálogo del PIN. */
    void Elegir(String conexion) {
        Spinner conexiones = dialogoPin.findViewById(R.id.CB_ConexHotel);
        // Selects the matching item and then waits until the spinner reports it as selected,
        // because the selection takes effect later.
        for (int i = 0; i < conexiones.getCount(); i++)
            if (conexion.equals(conexiones.getItemAtPosition(i)))
                conexiones.setSelection(i);
        Pruebas.Esperar(() -> conexion.equals(conexiones.getSelectedItem()));
    }

    @Test
    public void unaConexionNuevaEntraConElPinGuardadoPorHttpsYOtraSinPCIConElPin() {
        // la app recién instalada, solo por sus pantallas
        Pruebas.BaseDatosNueva();
        ActivityController<PageMain> principal = Pruebas.Abrir();
        pagina = principal.get();
        dialogoPin = ShadowDialog.getLatestDialog();
        // With no connections stored, the spinner shows a single "Sin conexiones" item.
        assertEquals("Sin conexiones", ((Spinner) dialogoPin.findViewById(R.id.CB_ConexHotel)).getSelectedItem());
        dialogoPin.findViewById(R.id.Bt_DialogCancelar).performClick();
        assertFalse(dialogoPin.isShowing());

        PageConfig config = Pruebas.Configuracion(pagina);
        String[][] conexiones = {{"Hotel", "S"}, {"Recepcion", "N"}};
        for (String[] c : conexiones) {
            // Each pass adds a connection through the form; the PCI box is shown and ticked by
            // default, so it must be unticked for the connection without PCI.
            config.findViewById(R.id.Fab_Icono).performClick();
            Escribir(config, R.id.Ed_Nombre, c[0]);
            Escribir(config, R.id.Ed_IP, "127.0.0.1");
            Escribir(config, R.id.Ed_Puerto, String.valueOf(servidor.Puerto()));
            Escribir(config, R.id.Ed_Pass, "Othello2026");
            CheckBox pci = config.findViewById(R.id.Chk_ActivoV5);
            assertTrue(pci.isShown());
            assertTrue(pci.isChecked());
            if (c[1].equals("S")) {
                Escribir(config, R.id.Ed_PinClavePublica, "1234");
                // With PIN 1234 the button fetches the server's public key into the form, and the
                // key must match the server's own key value.
                config.findViewById(R.id.Bt_ClavePublica).performClick();
                assertEquals(servidor.ClavePublicaRSAKeyValue(), ((EditText) config.findViewById(R.id.Ed_ClavePublica)).getText().toString());
            } else
                pci.setChecked(false);
            config.findViewById(R.id.Bt_AceptarServ).performClick();
            // No snackbar after accepting means the connection was saved.
            assertNull(Pruebas.TextoSnackbar(config.getWindow().getDecorView()));
        }
        Shadows.shadowOf(config).clickMenuItem(android.R.id.home);
        // Cycling the main page through restart brings the PIN dialog back, with the new
        // connections loaded.
        principal.pause().stop().restart().start().resume();

        // el diálogo del PIN vuelve, con las conexiones nuevas
        dialogoPin = ShadowDialog.getLatestDialog();
        assertTrue(dialogoPin.isShowing());
        Elegir("Hotel");
        // null means the remember-PIN dialog closed, so the PIN was stored.
        assertEquals(null, GuardarPin("mlopez", "Spa2026", "4321"));
        // The stored password does not contain the plain text that was typed in.
        assertFalse(PageMain.Entorno.ControlLogin.GetLoginPin("Hotel", 4321).Pass.contains("Spa2026"));
        Pruebas.Pin(dialogoPin, "4321");
        assertFalse(dialogoPin.isShowing());
        RecyclerView deptos = pagina.findViewById(R.id.Recycler_Deptos);
        Pruebas.Esperar(() -> deptos.getChildCount() == 2);
        // After logging in, the header holds the HUC value returned by the server.
        assertEquals("SFVDLTctTUxPUEVa", PageMain.Entorno.UserHeader.HUC);
        assertEquals("María López", PageMain.Entorno.Usuario.Nombre);

        // de vuelta al PIN, la conexión sin PCI entra con el PIN del usuario
        Shadows.shadowOf(pagina).clickMenuItem(android.R.id.home);
        dialogoPin = ShadowDialog.getLatestDialog();
        Elegir("Recepcion");
        Pruebas.Pin(dialogoPin, "1234");
        assertFalse(dialogoPin.isShowing());
        assertEquals("Recepcion", PageMain.Entorno.ServicioConexion.Nombre);
        Pruebas.Esperar(() -> deptos.getChildCount() == 2);
    }

    @Test
    public void losErroresDelLoginSeguro() throws Exception {
        pagina = Pruebas.ArrancarApp(servidor);
        dialogoPin = ShadowDialog.getLatestDialog();
        ConexionPCI("");
        // An empty password and an 11-digit PIN are both rejected before saving.
        assertEquals(pagina.getString(R.string.AltaPinValoresNotValid), GuardarPin("mlopez", "", "4321"));
        assertEquals(pagina.getString(R.string.AltaPinValoresNotValid), GuardarPin("mlopez", "Spa2026", "12345678901"));
        // This PIN is saved with a password the server will reject, so later attempts reach the
        // server's login check.
        assertEquals(null, GuardarPin("mlopez", "Otra", "4321"));
        Pruebas.Pin(dialogoPin, "1111");
        // A PIN that was never saved is refused on the device.
        assertEquals(pagina.getString(R.string.ErrorNoExistePin), Error());
        Pruebas.Pin(dialogoPin, "4321");
        // The connection's key is empty, which stops the login before any request is made.
        assertEquals(pagina.getString(R.string.SinClavePublica), Error());

        // Text that does not parse as a key gets its own error.
        ConexionPCI("no es una clave");
        Pruebas.Pin(dialogoPin, "4321");
        assertEquals(pagina.getString(R.string.ClavePublicaNoValida), Error());

        // un servidor con un certificado que el dispositivo no reconoce no recibe el login
        Path otro = Files.createTempDirectory("otro");
        Files.copy(Paths.get("stubs/datos.txt"), otro.resolve("datos.txt"));
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "servidor", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1", "-keystore", otro.resolve("servidor.p12").toString(),
                "-storetype", "PKCS12", "-storepass", "othello").start().waitFor();
        ServidorHotel nuestro = servidor;
        // Arrancar(0) starts on a free port. The connection gets this server's own public key, so
        // only the TLS trust step can fail.
        servidor = new ServidorHotel(otro.resolve("datos.txt")).Arrancar(0);
        ConexionPCI(servidor.ClavePublicaRSAKeyValue());
        Pruebas.Pin(dialogoPin, "4321");
        servidor.Parar();
        // The original reference is restored so @After stops the server the test started with.
        servidor = nuestro;
        assertEquals(pagina.getString(R.string.SinConexionServer), Error());

        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        // A freshly generated 2048-bit key that is not the server's causes a validation failure
        // instead of a connection failure.
        ConexionPCI(com.selretra.clasesothello.OthelloCryptography.GetRSAKeyValueBase64((RSAPublicKey) gen.generateKeyPair().getPublic()));
        Pruebas.Pin(dialogoPin, "4321");
        assertEquals(pagina.getString(R.string.ErrrorValidacionServer), Error());

        ConexionPCI(servidor.ClavePublicaRSAKeyValue());
        // With the right key, the wrong saved password is refused three times with ErrorLogin, and
        // the fourth attempt gets IPBlock while the dialog stays open.
        for (int i = 0; i < 3; i++) {
            Pruebas.Pin(dialogoPin, "4321");
            assertEquals(pagina.getString(R.string.ErrorLogin), Error());
        }
        Pruebas.Pin(dialogoPin, "4321");
        assertEquals(pagina.getString(R.string.IPBlock), Error());
        assertTrue(dialogoPin.isShowing());

        ControlServicios.Servicios c = PageMain.Entorno.ControlServicio.GetServicio("Hotel");
        c.ActivoPCI = 0;
        PageMain.Entorno.ControlServicio.UpdateServicio(c);
        // With PCI switched off on this connection, saving a PIN is refused with
        // NoVersionNoValida.
        assertEquals(pagina.getString(R.string.NoVersionNoValida), GuardarPin("mlopez", "Spa2026", "4321"));
    }
}
