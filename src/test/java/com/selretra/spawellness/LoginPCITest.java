package com.selretra.spawellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasesothello.ControlLoginPin;
import com.selretra.clasesothello.ControlServicios;
import com.selretra.stubs.ServidorHotel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        pagina = Pruebas.ArrancarApp(servidor);
        dialogoPin = ShadowDialog.getLatestDialog();
    }

    @After
    public void Parar() {
        servidor.Parar();
    }

    /** La conexión del hotel como PCI, por https (fuera de modo demo) con la clave pública dada. */
    void ConexionPCI(String clavePublica) {
        ControlServicios.Servicios c = PageMain.Entorno.ControlServicio.GetServicio("Hotel");
        c.ActivoPCI = 1;
        c.Modo_Demo = 0;
        c.ConexionSSL = "S";
        c.Puerto = servidor.PuertoHttps();
        c.ClavePublica = clavePublica;
        PageMain.Entorno.ControlServicio.UpdateServicio(c);
    }

    /** Guarda usuario y password bajo un PIN desde el texto de recordar PIN del diálogo. */
    String GuardarPin(String usuario, String pass, String pin) {
        Pruebas.Esperar(() -> true);
        Dialog antes = ShadowDialog.getLatestDialog();
        dialogoPin.findViewById(R.id.ED_RemenberPin).performClick();
        Dialog alta = ShadowDialog.getLatestDialog();
        if (alta == antes)
            return Pruebas.TextoSnackbar(dialogoPin.getWindow().getDecorView());
        ((EditText) alta.findViewById(R.id.Ed_Usuario)).setText(usuario);
        ((EditText) alta.findViewById(R.id.Ed_Pass)).setText(pass);
        ((EditText) alta.findViewById(R.id.Ed_Pin)).setText(pin);
        alta.findViewById(R.id.Bt_DialogAceptar).performClick();
        return alta.isShowing() ? Pruebas.TextoSnackbar(alta.getWindow().getDecorView()) : null;
    }

    String Error() {
        return Pruebas.TextoSnackbar(dialogoPin.getWindow().getDecorView());
    }

    @Test
    public void elPinGuardadoEntraPorHttpsYListaLosDepartamentos() {
        ConexionPCI(servidor.ClavePublicaRSAKeyValue());
        assertEquals(null, GuardarPin("mlopez", "Spa2026", "4321"));
        ControlLoginPin.LoginPin guardado = PageMain.Entorno.ControlLogin.GetLoginPin("Hotel", 4321);
        assertNotNull(guardado);
        assertFalse(guardado.Pass.contains("Spa2026"));

        Pruebas.Pin(dialogoPin, "1111");
        assertEquals(pagina.getString(R.string.ErrorNoExistePin), Error());

        Pruebas.Pin(dialogoPin, "4321");
        assertFalse(dialogoPin.isShowing());
        RecyclerView deptos = pagina.findViewById(R.id.Recycler_Deptos);
        Pruebas.Esperar(() -> deptos.getChildCount() == 2);
        assertEquals("SFVDLTctTUxPUEVa", PageMain.Entorno.UserHeader.HUC);
        assertEquals("María López", PageMain.Entorno.Usuario.Nombre);
    }

    @Test
    public void losErroresDelLoginSeguro() throws Exception {
        ConexionPCI("");
        assertEquals(pagina.getString(R.string.AltaPinValoresNotValid), GuardarPin("mlopez", "", "4321"));
        assertEquals(null, GuardarPin("mlopez", "Otra", "4321"));
        Pruebas.Pin(dialogoPin, "4321");
        assertEquals(pagina.getString(R.string.SinClavePublica), Error());

        ConexionPCI("no es una clave");
        Pruebas.Pin(dialogoPin, "4321");
        assertEquals(pagina.getString(R.string.ClavePublicaNoValida), Error());

        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        ConexionPCI(com.selretra.clasesothello.OthelloCryptography.GetRSAKeyValueBase64((RSAPublicKey) gen.generateKeyPair().getPublic()));
        Pruebas.Pin(dialogoPin, "4321");
        assertEquals(pagina.getString(R.string.ErrrorValidacionServer), Error());

        ConexionPCI(servidor.ClavePublicaRSAKeyValue());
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
        assertEquals(pagina.getString(R.string.NoVersionNoValida), GuardarPin("mlopez", "Spa2026", "4321"));
    }
}
