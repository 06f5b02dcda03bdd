/*
 * Robolectric tests for the login page against a ServidorHotel stub. A PIN leads either to the
 * user's departments and the spa page, or to a message shown inside the PIN dialog. State is read
 * back from the static PageMain.Entorno, which the second test deliberately swaps out to make a
 * department click fail.
 */
package com.selretra.spawellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.stubs.ServidorHotel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void elPinDeUnUsuarioListaSusDepartamentosYAbreLaPaginaSpa() {
        // Logging in through EntrarEnSpa fills PageMain.Entorno with the user and header; the spa
        // page then offers two rooms, the first one selected, and lists three treatments.
        PageSpa spa = Pruebas.EntrarEnSpa(pagina);
        assertEquals("María López", PageMain.Entorno.Usuario.Nombre);
        assertEquals(Integer.valueOf(10), PageMain.Entorno.UserHeader.ID_Depto);
        Spinner salas = spa.findViewById(R.id.Cb_Salas);
        assertEquals(2, salas.getCount());
        assertEquals("Sala Azul", salas.getSelectedItem());
        RecyclerView lista = spa.findViewById(R.id.Recycler_ListTrata);
        Pruebas.Esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 3);
    }

    @Test
    public void unFalloAlAbrirUnDepartamentoNoBloqueaLosSiguientes() {
        Pruebas.Pin("1234");
        RecyclerView deptos = pagina.findViewById(R.id.Recycler_Deptos);
        // Waits until both departments for PIN 1234 are drawn before clicking one.
        Pruebas.Esperar(() -> deptos.getChildCount() == 2);
        // la lista guardada ya no tiene el departamento que se ve
        List<ClasesGenerales.CnfDeptoHotel> guardados = PageMain.Entorno.DeptosUsuario;
        // With an empty stored list the click finds no department and starts nothing; after the
        // list is restored the same row opens PageSpa, so the failed click left nothing that
        // blocks later ones.
        PageMain.Entorno.DeptosUsuario = new ArrayList<>();
        deptos.getChildAt(0).performClick();
        assertNull(Shadows.shadowOf(pagina).getNextStartedActivity());
        PageMain.Entorno.DeptosUsuario = guardados;
        deptos.getChildAt(0).performClick();
        assertEquals(PageSpa.class.getName(), Shadows.shadowOf(pagina).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unPinErroneoOVacioOSinConexionesDaElMensajeYNoListaDepartamentos() {
        // A PIN the server rejects shows ErrorLogin inside the PIN dialog, keeps the dialog open
        // and never gives the department list an adapter.
        Dialog dialogo = Pruebas.Pin("9999");
        assertEquals(pagina.getString(R.string.ErrorLogin), Pruebas.TextoSnackbar(dialogo.getWindow().getDecorView()));
        assertTrue(dialogo.isShowing());
        RecyclerView deptos = pagina.findViewById(R.id.Recycler_Deptos);
        assertNull(deptos.getAdapter());

        // An eleven-digit PIN is refused with the same message.
        dialogo = Pruebas.Pin("12345678901");
        assertEquals(pagina.getString(R.string.ErrorLogin), Pruebas.TextoSnackbar(dialogo.getWindow().getDecorView()));

        // An empty PIN shows some message, checked only for presence, and sets no user header.
        dialogo = Pruebas.Pin("");
        assertNotNull(Pruebas.TextoSnackbar(dialogo.getWindow().getDecorView()));
        assertTrue(dialogo.isShowing());
        assertNull(deptos.getAdapter());
        assertNull(PageMain.Entorno.UserHeader);

        // With no stored connection left, even the PIN that works elsewhere stops at
        // SinConexionesDefinidas.
        PageMain.Entorno.ControlServicio.EliminarServicio("Hotel");
        dialogo = Pruebas.Pin("1234");
        assertEquals(pagina.getString(R.string.SinConexionesDefinidas), Pruebas.TextoSnackbar(dialogo.getWindow().getDecorView()));
        assertNull(PageMain.Entorno.UserHeader);
    }
}
