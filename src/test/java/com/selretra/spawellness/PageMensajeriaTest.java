/*
 * Robolectric tests for the messaging page, reached the way a user would: log in, open the spa
 * page, wait for its mail option and replay the intent it starts. A subclassed ServidorHotel can
 * delay the message query. The tests compare what the list and dialogs show with the stub's
 * message list, whose estado fields change when messages are seen or discarded. Swipes are issued
 * by calling the ItemTouchHelper callback through reflection instead of by touch events.
 */
package com.selretra.spawellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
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

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;

import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class PageMensajeriaTest {
    ServidorHotel servidor;
    PageMensajeria pagina;
    RecyclerView lista;
    /** Lo que tarda el servidor en dar los mensajes. */
    volatile long retraso = 0;

    @Before
    public void Arrancar() throws Exception {
        // The stub is subclassed so that only the message query sleeps for retraso and every other
        // operation passes straight through; retraso is volatile so a value the test writes is
        // seen by the thread that runs Operacion.
        servidor = new ServidorHotel(Paths.get("stubs/datos.txt")) {
            @Override
            protected String Operacion(String metodo, Map<String, Element> p) throws Exception {
                if (metodo.equals("GetNotificacionesAppUsuarioDevice"))
                    Thread.sleep(retraso);
                return super.Operacion(metodo, p);
            }
        }.Arrancar(0);
        PageSpa spa = Pruebas.EntrarEnSpa(Pruebas.ArrancarApp(servidor));
        // la opción de correo del menú aparece con los mensajes sin leer y abre la mensajería
        Pruebas.Esperar(() -> ((Toolbar) spa.findViewById(R.id.toolbar)).getMenu().findItem(2) != null);
        Shadows.shadowOf(spa).clickMenuItem(2);
        Intent intent = Shadows.shadowOf(spa).getNextStartedActivity();
        // The intent the spa page started is handed to Robolectric to build and show the messaging
        // page.
        pagina = Robolectric.buildActivity(PageMensajeria.class, intent).setup().get();
        lista = pagina.findViewById(R.id.Recicler_ListMen);
    }

    @After
    public void Parar() {
        servidor.Parar();
    }

    /**
     * Besides the item count and settled layout, the first row must already have a view holder,
     * because Titulo and Deslizar read rows by position.
     */
    void Mensajes(int n) {
        Pruebas.Esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == n && !lista.isLayoutRequested()
                && (n == 0 || lista.findViewHolderForAdapterPosition(0) != null));
    }

    String Titulo(int fila) {
        return ((TextView) lista.findViewHolderForAdapterPosition(fila).itemView.findViewById(R.id.Ed_titulo)).getText().toString();
    }

    /**
     * Counts stub messages for user 7 of this app whose estado is still 0; opening the page must
     * bring this count to zero.
     */
    int SinLeer() {
        int n = 0;
        for (ServidorHotel.Mensaje m : servidor.mensajes)
            if (m.usuario == 7 && m.aplicacion.equals("com.selretra.spawellness") && m.estado == 0)
                n++;
        return n;
    }

    /**
     * ItemTouchHelper keeps its callback in the private field mCallback, so reflection calls
     * onSwiped on the first attached helper with the row's holder, with no drag gesture needed.
     */
    void Deslizar(int fila, int direccion) throws Exception {
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        for (int i = 0; i < lista.getItemDecorationCount(); i++)
            if (lista.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                ((ItemTouchHelper.Callback) f.get(lista.getItemDecorationAt(i))).onSwiped(lista.findViewHolderForAdapterPosition(fila), direccion);
                break;
            }
        // The swipe can change the adapter, so the helper returns only after layout has settled.
        Pruebas.Esperar(() -> !lista.isLayoutRequested());
    }

    @Test
    public void alAbrirSeListanYQuedanVistosYActualizarRecarga() throws Exception {
        Mensajes(2);
        assertEquals("Toallas", Titulo(0));
        assertEquals("Juan García", ((TextView) lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Ed_Enviado)).getText().toString());
        Pruebas.Esperar(() -> SinLeer() == 0);
        // Assigning the third stub message to this app makes the refresh from menu item 1 bring a
        // third row.
        servidor.mensajes.get(2).aplicacion = "com.selretra.spawellness";
        Shadows.shadowOf(pagina).clickMenuItem(1);
        Mensajes(3);
        // una fila sin posición (la lista se está refrescando) no pide descartar nada
        Dialog antes = ShadowDialog.getLatestDialog();
        // The holder comes straight from onCreateViewHolder and is never bound, so it has no
        // adapter position; assertSame proves that no new dialog was opened for it.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        for (int i = 0; i < lista.getItemDecorationCount(); i++)
            if (lista.getItemDecorationAt(i) instanceof ItemTouchHelper)
                ((ItemTouchHelper.Callback) f.get(lista.getItemDecorationAt(i))).onSwiped(lista.getAdapter().onCreateViewHolder(lista, 0), ItemTouchHelper.RIGHT);
        assertSame(antes, ShadowDialog.getLatestDialog());
    }

    @Test
    public void deslizarMientrasSeRecargaDescartaElMensajeQueSeVe() throws Exception {
        Mensajes(2);
        // A 400 ms delay keeps the refresh from menu item 1 pending while the swipe runs, so the
        // swiped row is still from the first load; accepting discards stub message 1, whose estado
        // becomes 2.
        retraso = 400;
        Shadows.shadowOf(pagina).clickMenuItem(1);
        Deslizar(0, ItemTouchHelper.RIGHT);
        Dialog pregunta = ShadowDialog.getLatestDialog();
        assertTrue(pregunta.isShowing());
        pregunta.findViewById(R.id.Bt_OthelloDialogAceptar).performClick();
        assertEquals(2, servidor.mensajes.get(1).estado);
    }

    @Test
    public void deslizarADerechaYAceptarDescartaElMensaje() throws Exception {
        Mensajes(2);
        Deslizar(0, ItemTouchHelper.LEFT);
        Deslizar(0, ItemTouchHelper.RIGHT);
        Dialog pregunta = ShadowDialog.getLatestDialog();
        assertEquals(pagina.getString(R.string.DeseaDescartarMensaje), ((TextView) pregunta.findViewById(R.id.Ed_OthelloDialogInfo)).getText().toString());
        // Cancelling leaves stub message 1 at estado 1; only Accept moves it to 2, removes its row
        // and leaves the other message first.
        pregunta.findViewById(R.id.Bt_OthelloDialogCancelar).performClick();
        assertEquals(1, servidor.mensajes.get(1).estado);
        Deslizar(0, ItemTouchHelper.RIGHT);
        ShadowDialog.getLatestDialog().findViewById(R.id.Bt_OthelloDialogAceptar).performClick();
        Mensajes(1);
        assertEquals(2, servidor.mensajes.get(1).estado);
        assertEquals("Sala Rosa", Titulo(0));
    }

    @Test
    public void tocarUnMensajeMuestraSuDetalle() {
        Mensajes(2);
        // Tapping the second row opens a detail dialog with its title, its text and a sender line
        // that ends with the sender's name.
        lista.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog detalle = ShadowDialog.getLatestDialog();
        assertEquals("Sala Rosa", ((TextView) detalle.findViewById(R.id.Ed_titulo)).getText().toString());
        assertEquals("La sala rosa cierra a las 20:00", ((TextView) detalle.findViewById(R.id.Ed_Mensaje)).getText().toString());
        assertTrue(((TextView) detalle.findViewById(R.id.Ed_Enviado)).getText().toString().endsWith("Juan García"));
    }

    @Test
    public void elBotonEnviaUnMensajeAOtraAplicacion() {
        Mensajes(2);
        pagina.findViewById(R.id.Fab_EnviarTexto).performClick();
        Dialog envio = ShadowDialog.getLatestDialog();
        // Accept with no subject shows DebeIndicarUnAsunto on the dialog and keeps it open.
        envio.findViewById(R.id.Bt_DialogAceptar).performClick();
        assertEquals(pagina.getString(R.string.DebeIndicarUnAsunto), Pruebas.TextoSnackbar(envio.getWindow().getDecorView()));
        assertTrue(envio.isShowing());

        ((Spinner) envio.findViewById(R.id.spinnerEnvio)).setSelection(0); // Pisos
        ((EditText) envio.findViewById(R.id.Ed_titulo)).setText("Sauna");
        ((EditText) envio.findViewById(R.id.Ed_Mensaje)).setText("La sauna vuelve a funcionar");
        // Spinner index 0 sends to user 8 of another application; the stub appends the message, so
        // position antes holds the new one.
        int antes = servidor.mensajes.size();
        envio.findViewById(R.id.Bt_DialogAceptar).performClick();
        assertFalse(envio.isShowing());
        assertEquals(antes + 1, servidor.mensajes.size());
        ServidorHotel.Mensaje nuevo = servidor.mensajes.get(antes);
        assertEquals("com.gobernantatablet", nuevo.aplicacion);
        assertEquals(8, nuevo.usuario);
        assertEquals("Sauna", nuevo.titulo);

        pagina.findViewById(R.id.Fab_EnviarTexto).performClick();
        envio = ShadowDialog.getLatestDialog();
        ((Spinner) envio.findViewById(R.id.spinnerEnvio)).setSelection(5); // TPV Connect: nadie la usa
        ((EditText) envio.findViewById(R.id.Ed_titulo)).setText("Caja");
        envio.findViewById(R.id.Bt_DialogAceptar).performClick();
        // For index 5 the send fails with ErrorEnvioNotificacion and the stub list stays one
        // longer than at the start.
        assertEquals(pagina.getString(R.string.ErrorEnvioNotificacion), Pruebas.TextoSnackbar(envio.getWindow().getDecorView()));
        assertEquals(antes + 1, servidor.mensajes.size());

        // Home finishes the page.
        Shadows.shadowOf(pagina).clickMenuItem(android.R.id.home);
        assertTrue(pagina.isFinishing());
    }
}
