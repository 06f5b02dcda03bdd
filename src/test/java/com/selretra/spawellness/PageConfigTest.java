/*
 * Robolectric tests for the connection-settings page. Each test runs against a ServidorHotel stub
 * that Arrancar starts and Parar stops, and opens the page from a freshly launched main activity.
 * Helpers wait for the connection list to settle, type into form fields, read the current snackbar
 * and fill in a new connection that points at the stub. Results are checked in the list rows, in
 * the snackbar text and in the services stored in PageMain.Entorno.ControlServicio; the menu test
 * also checks the app's SQLite file.
 */
package com.selretra.spawellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasesothello.ControlServicios;
import com.selretra.stubs.ServidorHotel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PageConfigTest {
    ServidorHotel servidor;
    PageConfig pagina;
    RecyclerView lista;

    @Before
    public void Arrancar() throws Exception {
        servidor = Pruebas.Servidor();
        pagina = Pruebas.Configuracion(Pruebas.ArrancarApp(servidor));
        lista = pagina.findViewById(R.id.Recicler_ListServ);
    }

    @After
    public void Parar() {
        servidor.Parar();
    }

    /**
     * Hands Pruebas.Esperar a condition that holds once the list has an adapter with exactly n
     * rows and no pending layout, so later findViewHolderForAdapterPosition calls find bound rows.
     */
    void Conexiones(int n) {
        Pruebas.Esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == n && !lista.isLayoutRequested());
    }

    void Escribir(int id, String texto) {
        ((EditText) pagina.findViewById(id)).setText(texto);
    }

    /**
     * Returns what Pruebas.TextoSnackbar finds in this page's decor view; the tests compare it
     * with an expected message, or with null when nothing should be shown.
     */
    String Snackbar() {
        return Pruebas.TextoSnackbar(pagina.getWindow().getDecorView());
    }

    /** Abre una conexión nueva con nombre, IP y puerto del servidor. */
    void Nueva(String nombre) {
        // Opens the empty form first, so the fields typed next belong to a new connection; the
        // port is taken from the running stub so the connection reaches it.
        pagina.findViewById(R.id.Fab_Icono).performClick();
        Escribir(R.id.Ed_Nombre, nombre);
        Escribir(R.id.Ed_IP, "127.0.0.1");
        Escribir(R.id.Ed_Puerto, String.valueOf(servidor.Puerto()));
    }

    @Test
    public void seListanYSeGuardaUnaNuevaTrasValidarla() {
        // Starts from one stored connection; submitting the empty form must be refused with a
        // snackbar and leave the stored count at 1.
        Conexiones(1);
        pagina.findViewById(R.id.Fab_Icono).performClick();
        assertEquals(View.VISIBLE, pagina.findViewById(R.id.card_view).getVisibility());
        pagina.findViewById(R.id.Bt_AceptarServ).performClick();
        assertEquals("Datos de servicio no validos", Snackbar());
        assertEquals(1, PageMain.Entorno.ControlServicio.GetServicios().size());

        // Spinner index 1 is stored as the technology text asserted below, and the ticked box is
        // stored as S.
        Nueva("Recepcion");
        ((Spinner) pagina.findViewById(R.id.Cb_TecnologiaNFC)).setSelection(1);
        ((CheckBox) pagina.findViewById(R.id.Chk_NFC)).setChecked(true);
        pagina.findViewById(R.id.Bt_AceptarServ).performClick();
        // Saving the valid form adds a second row and hides the form card again.
        Conexiones(2);
        ControlServicios.Servicios guardada = PageMain.Entorno.ControlServicio.GetServicio("Recepcion");
        assertEquals(servidor.Puerto(), guardada.Puerto);
        assertEquals("Numero Serie Tj", guardada.TecnologiaNFC);
        assertEquals("S", guardada.ActivoNFC);
        assertEquals(View.GONE, pagina.findViewById(R.id.card_view).getVisibility());
    }

    @Test
    public void conPasswordSeCompruebaLaConexionYSeGuardaIgual() {
        // A password the server refuses still saves the connection; only the SinConexionServer
        // warning reports the failed check.
        Nueva("Mala");
        Escribir(R.id.Ed_Pass, "otra");
        pagina.findViewById(R.id.Bt_AceptarServ).performClick();
        assertEquals(pagina.getString(R.string.SinConexionServer), Snackbar());
        assertNotNull(PageMain.Entorno.ControlServicio.GetServicio("Mala"));

        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4)); // el aviso anterior se va
        // With the accepted password no snackbar appears, which the null check relies on the
        // earlier one having expired.
        Nueva("Buena");
        Escribir(R.id.Ed_Pass, "Othello2026");
        pagina.findViewById(R.id.Bt_AceptarServ).performClick();
        assertNotNull(PageMain.Entorno.ControlServicio.GetServicio("Buena"));
        assertNull(Snackbar());
    }

    @Test
    public void elBotonDeClavePublicaConUnPinDesconocidoNoTraeNada() {
        Nueva("PCI");
        // A PIN the server does not know leaves the public-key field empty.
        Escribir(R.id.Ed_PinClavePublica, "0000");
        pagina.findViewById(R.id.Bt_ClavePublica).performClick();
        assertEquals("", ((EditText) pagina.findViewById(R.id.Ed_ClavePublica)).getText().toString());
    }

    @Test
    public void tocarEditaYPulsarLargoBorraTrasPreguntar() {
        Conexiones(1);
        // Tapping the first row loads it into the form with the name field disabled, so saving
        // changes the port of the existing Hotel entry instead of adding one.
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("127.0.0.1", ((EditText) pagina.findViewById(R.id.Ed_IP)).getText().toString());
        assertFalse(pagina.findViewById(R.id.Ed_Nombre).isEnabled());
        Escribir(R.id.Ed_Puerto, "9999");
        pagina.findViewById(R.id.Bt_AceptarServ).performClick();
        assertEquals(9999, PageMain.Entorno.ControlServicio.GetServicio("Hotel").Puerto);

        Conexiones(1);
        // A long press asks through a dialog: Cancel keeps the entry, Accept deletes it and the
        // list empties.
        lista.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog pregunta = ShadowDialog.getLatestDialog();
        pregunta.findViewById(R.id.Bt_OthelloDialogCancelar).performClick();
        assertNotNull(PageMain.Entorno.ControlServicio.GetServicio("Hotel"));
        lista.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Bt_OthelloDialogAceptar).performClick();
        assertNull(PageMain.Entorno.ControlServicio.GetServicio("Hotel"));
        Conexiones(0);
    }

    @Test
    public void laInformacionDeTramasYElMenuQueRepiteLosPasosDeVersion() {
        pagina.findViewById(R.id.Bt_Info_Trama).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(pagina.getString(R.string.CLAVESTRAMASQR), ((TextView) info.findViewById(R.id.Ed_OthelloDialogInfo)).getText().toString());
        info.findViewById(R.id.Bt_OthelloDialogAceptar).performClick();
        assertFalse(info.isShowing());

        // Drops the LoginPin table straight in the app's database file; the first menu item must
        // create it again, which the sqlite_master count of 1 confirms.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Pruebas.RUTA_BD, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE LoginPin");
        db.close();
        Shadows.shadowOf(pagina).clickMenuItem(Menu.FIRST);
        db = SQLiteDatabase.openDatabase(Pruebas.RUTA_BD, null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"LoginPin"}).getCount());
        db.close();

        // The home button finishes the page.
        Shadows.shadowOf(pagina).clickMenuItem(android.R.id.home);
        assertTrue(pagina.isFinishing());
    }
}
