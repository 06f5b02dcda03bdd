package com.selretra.spawellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.stubs.ServidorHotel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PageMainTest {
    ServidorHotel servidor;
    PageMain pagina;

    @Before
    public void Arrancar() throws Exception {
        servidor = Pruebas.Servidor();
        pagina = Pruebas.ArrancarApp(servidor);
    }

    @After
    public void Parar() {
        servidor.Parar();
    }

    /** Escribe el PIN en el diálogo que muestra la página y pulsa Aceptar. */
    static Dialog Pin(String pin) {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        Pruebas.Esperar(() -> true);
        ((EditText) dialogo.findViewById(R.id.Ed_Pin)).setText(pin);
        dialogo.findViewById(R.id.Bt_DialogAceptar).performClick();
        return dialogo;
    }

    /** Entra con el PIN de un usuario del servidor y abre su primer departamento. */
    static PageSpa EntrarEnSpa(PageMain pagina) {
        Dialog dialogo = Pin("1234");
        assertTrue(!dialogo.isShowing());
        RecyclerView deptos = pagina.findViewById(R.id.Recycler_Deptos);
        Pruebas.Esperar(() -> deptos.getChildCount() == 2);
        deptos.getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(pagina).getNextStartedActivity();
        assertEquals(PageSpa.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PageSpa.class, intent).setup().get();
    }

    @Test
    public void elPinDeUnUsuarioListaSusDepartamentosYAbreLaPaginaSpa() {
        PageSpa spa = EntrarEnSpa(pagina);
        assertEquals("María López", PageMain.Entorno.Usuario.Nombre);
        assertEquals(Integer.valueOf(10), PageMain.Entorno.UserHeader.ID_Depto);
        Spinner salas = spa.findViewById(R.id.Cb_Salas);
        assertEquals(2, salas.getCount());
        assertEquals("Sala Azul", salas.getSelectedItem());
        RecyclerView lista = spa.findViewById(R.id.Recycler_ListTrata);
        Pruebas.Esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 3);
    }

    @Test
    public void unPinErroneoOVacioDaElMensajeYNoListaDepartamentos() {
        Dialog dialogo = Pin("9999");
        assertEquals(pagina.getString(R.string.ErrorLogin), Pruebas.TextoSnackbar(dialogo.getWindow().getDecorView()));
        assertTrue(dialogo.isShowing());
        RecyclerView deptos = pagina.findViewById(R.id.Recycler_Deptos);
        assertNull(deptos.getAdapter());

        dialogo = Pin("");
        assertNotNull(Pruebas.TextoSnackbar(dialogo.getWindow().getDecorView()));
        assertTrue(dialogo.isShowing());
        assertNull(deptos.getAdapter());
        assertNull(PageMain.Entorno.UserHeader);
    }
}
