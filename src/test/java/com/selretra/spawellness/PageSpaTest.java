/*
 * Robolectric tests for the spa treatments page. Each test sets the NFC options of the stub-backed
 * Hotel connection, logs in and waits for the treatment list, then drives room and margin
 * spinners, swipes, NFC card intents, dialogs and the side menu. Cards are mock Tag objects
 * delivered through onNewIntent, while MIFARE reads go through TarjetaMifare shadows. Assertions
 * compare rows and messages on screen with the stub's treatment and client lists, including a
 * slow-server case where replies overlap.
 */
package com.selretra.spawellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasesothello.ControlServicios;
import com.selretra.stubs.ServidorHotel;
import com.selretra.stubs.TarjetaMifare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import org.w3c.dom.Element;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The TarjetaMifare shadows take the place of the MIFARE Classic and Ultralight classes, so tests
 * can write card contents with TarjetaMifare.Grabar and change TarjetaMifare.ClaveA.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TarjetaMifare.ShadowMifareClassic.class, TarjetaMifare.ShadowMifareUltralight.class})
public class PageSpaTest {
    ServidorHotel servidor;
    PageSpa spa;
    RecyclerView lista;

    @Before
    public void Arrancar() throws Exception {
        servidor = Pruebas.Servidor();
        // NFC hardware and the NFC system feature are both switched on so the spa page finds NFC
        // available.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    @After
    public void Parar() {
        servidor.Parar();
    }

    /** PageSpa tras el login, con la conexión puesta con esa tecnología NFC. */
    void Spa(String tecnologia, String sector) {
        // The Hotel connection is edited and saved before EntrarEnSpa, so the spa page starts with
        // that NFC technology and sector; waiting for three rows ensures the first load has
        // arrived.
        PageMain pagina = Pruebas.ArrancarApp(servidor);
        ControlServicios.Servicios c = PageMain.Entorno.ControlServicio.GetServicio("Hotel");
        c.ActivoNFC = "S";
        c.TecnologiaNFC = tecnologia;
        c.SectorNFC = sector;
        PageMain.Entorno.ControlServicio.UpdateServicio(c);
        spa = Pruebas.EntrarEnSpa(pagina);
        lista = spa.findViewById(R.id.Recycler_ListTrata);
        Fichas(3);
    }

    /** Espera a que la lista tenga n filas dibujadas. */
    void Fichas(int n) {
        // Waits for n bound rows, with a holder at position 0, so Fila and Texto can read them.
        Pruebas.Esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == n && !lista.isLayoutRequested()
                && (n == 0 || lista.findViewHolderForAdapterPosition(0) != null));
    }

    View Fila(int i) {
        return lista.findViewHolderForAdapterPosition(i).itemView;
    }

    String Texto(int fila, int id) {
        return ((TextView) Fila(fila).findViewById(id)).getText().toString();
    }

    String Snackbar() {
        return Pruebas.TextoSnackbar(spa.getWindow().getDecorView());
    }

    // Builds a tag-discovered intent around a mock Tag with the given id and a single technology
    // code; tests pass it to onNewIntent as if a card had been read.
    static Intent Tarjeta(byte[] id, int tecnologia) {
        Tag tag = Tag.createMockTag(id, new int[]{tecnologia}, new Bundle[]{new Bundle()}, 0);
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    static final byte[] TARJETA_ANA = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3};

    // Unlike the messaging helper, this one first waits for the row to be bound and fails the test
    // when no ItemTouchHelper is attached.
    void Deslizar(int fila, int direccion) throws Exception {
        Pruebas.Esperar(() -> !lista.isLayoutRequested() && lista.findViewHolderForAdapterPosition(fila) != null);
        for (int i = 0; i < lista.getItemDecorationCount(); i++)
            if (lista.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                ((ItemTouchHelper.Callback) f.get(lista.getItemDecorationAt(i))).onSwiped(lista.findViewHolderForAdapterPosition(fila), direccion);
                return;
            }
        throw new AssertionError("la lista no se desliza");
    }

    @Test
    public void laListaSeRecargaPorSalaMargenActualizarYAtras() {
        Spa("Numero Serie Tj", "");
        assertEquals("MASAJE", Texto(0, R.id.Ed_Tratamiento));
        assertEquals("Ana Pérez", Texto(0, R.id.Ed_ItemCliente));
        assertEquals(View.VISIBLE, Fila(0).findViewById(R.id.Lb_ItemEstado).getVisibility());
        assertEquals(View.GONE, Fila(1).findViewById(R.id.Lb_ItemEstado).getVisibility());
        assertEquals(View.VISIBLE, Fila(0).findViewById(R.id.Img_Supletoria).getVisibility());
        assertEquals(View.GONE, Fila(0).findViewById(R.id.Img_Colectivo).getVisibility());
        assertEquals(View.VISIBLE, Fila(1).findViewById(R.id.Img_Colectivo).getVisibility());
        assertEquals(View.VISIBLE, Fila(1).findViewById(R.id.Img_Sexo).getVisibility());

        ((Spinner) spa.findViewById(R.id.Cb_Margen)).setSelection(2);
        // Margin index 2, set just above, widens the list to four treatments; room index 1 then
        // narrows it to one.
        Fichas(4);
        ((Spinner) spa.findViewById(R.id.Cb_Salas)).setSelection(1);
        Fichas(1);
        assertEquals("PEELING", Texto(0, R.id.Ed_Tratamiento));

        // Moving stub treatments between rooms shows that menu item 1 and the back button both
        // reload: treatment 4 into room 2 gives two rows, then treatment 3 into room 1 gives one.
        servidor.tratamientos.get(4).sala = 2;
        Shadows.shadowOf(spa).clickMenuItem(1);
        Fichas(2);
        servidor.tratamientos.get(3).sala = 1;
        spa.onBackPressed();
        Fichas(1);
    }

    @Test
    public void conElServidorLentoCadaTratamientoSaleUnaVez() throws Exception {
        // The default stub is replaced by one that delays only the treatment query by 400 ms and
        // counts requests and replies; AtomicInteger lets the test read counts updated by the
        // thread that runs Operacion.
        servidor.Parar();
        AtomicInteger pedidas = new AtomicInteger(), respondidas = new AtomicInteger();
        servidor = new ServidorHotel(Paths.get("stubs/datos.txt")) {
            @Override
            protected String Operacion(String metodo, Map<String, Element> p) throws Exception {
                if (!metodo.equals("GetTratamientosSpaNowUsuarioDevice"))
                    return super.Operacion(metodo, p);
                pedidas.incrementAndGet();
                Thread.sleep(400);
                String tratamientos = super.Operacion(metodo, p);
                respondidas.incrementAndGet();
                return tratamientos;
            }
        }.Arrancar(0);
        Spa("Numero Serie Tj", "");
        // dos actualizaciones seguidas
        int antes = pedidas.get();
        Shadows.shadowOf(spa).clickMenuItem(1);
        Shadows.shadowOf(spa).clickMenuItem(1);
        Pruebas.Esperar(() -> pedidas.get() >= antes + 2 && respondidas.get() == pedidas.get());
        long fin = System.currentTimeMillis() + 500;
        Pruebas.Esperar(() -> System.currentTimeMillis() > fin);
        assertEquals(3, lista.getAdapter().getItemCount());
    }

    @Test
    public void deslizarMarcaRealizadoONoYRechazaLoQueNoCambia() throws Exception {
        Spa("Numero Serie Tj", "");
        // A right swipe on an undone treatment sets realizado to 1 on the stub and a left swipe on
        // a done one sets it back to 0; the opposite swipes are refused with
        // ErrorTratamientoYaRealizado or ErrorTratamientoNoRealizado.
        Deslizar(1, ItemTouchHelper.RIGHT);
        Pruebas.Esperar(() -> servidor.tratamientos.get(1).realizado == 1);
        // la lista recargada (la anterior sigue a la vista hasta que llega) muestra la ficha realizada
        Pruebas.Esperar(() -> !lista.isLayoutRequested() && lista.findViewHolderForAdapterPosition(1) != null
                && Fila(1).findViewById(R.id.Lb_ItemEstado).getVisibility() == View.VISIBLE);
        assertEquals(3, lista.getAdapter().getItemCount());
        Deslizar(1, ItemTouchHelper.LEFT);
        Pruebas.Esperar(() -> servidor.tratamientos.get(1).realizado == 0);

        Deslizar(0, ItemTouchHelper.RIGHT);
        assertEquals(spa.getString(R.string.ErrorTratamientoYaRealizado), Snackbar());
        Deslizar(2, ItemTouchHelper.LEFT);
        assertEquals(spa.getString(R.string.ErrorTratamientoNoRealizado), Snackbar());

        // After the card filter, row 1 belongs to another room, so marking it is refused and stub
        // treatment 3 stays at 0.
        spa.onNewIntent(Tarjeta(TARJETA_ANA, 1));
        Fichas(2);
        Deslizar(1, ItemTouchHelper.RIGHT);
        assertEquals(spa.getString(R.string.ErrorDistintaSalatratamiento), Snackbar());
        assertEquals(0, servidor.tratamientos.get(3).realizado);

        // una fila sin posición (se está quitando o la lista se refresca): tocarla o deslizarla no hace nada
        RecyclerView.ViewHolder sinPosicion = lista.getAdapter().onCreateViewHolder(lista, 0);
        sinPosicion.itemView.performClick();
        sinPosicion.itemView.performLongClick();
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        for (int i = 0; i < lista.getItemDecorationCount(); i++)
            if (lista.getItemDecorationAt(i) instanceof ItemTouchHelper)
                ((ItemTouchHelper.Callback) f.get(lista.getItemDecorationAt(i))).onSwiped(sinPosicion, ItemTouchHelper.RIGHT);
    }

    @Test
    public void laTarjetaDelClienteFiltraLaListaYCerrarElPanelLaQuita() {
        Spa("Numero Serie Tj", "");
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(spa);
        // Menu item 3 turns on foreground dispatch, which the shadow reports as the spa being the
        // enabled activity.
        Shadows.shadowOf(spa).clickMenuItem(3);
        assertEquals(spa, Shadows.shadowOf(nfc).getEnabledActivity());

        // Reading the client's card narrows the list to two rows, shows the client panel with the
        // name and paints row 1 with md_red_100.
        spa.onNewIntent(Tarjeta(TARJETA_ANA, 1));
        Fichas(2);
        assertEquals("Ana Pérez", ((TextView) spa.findViewById(R.id.Ed_UserNFC)).getText().toString());
        assertEquals(View.VISIBLE, spa.findViewById(R.id.Layout_OpcionNFCUser).getVisibility());
        assertEquals("PEELING", Texto(1, R.id.Ed_Tratamiento));
        int rojo = ContextCompat.getColor(spa, R.color.md_red_100);
        assertEquals(rojo, ((ColorDrawable) Fila(1).findViewById(R.id.LayoutItem).getBackground()).getColor());

        // Closing the panel brings back the full list of three.
        spa.findViewById(R.id.Img_CloseNFCUser).performClick();
        Fichas(3);
        assertEquals(View.GONE, spa.findViewById(R.id.Layout_OpcionNFCUser).getVisibility());
    }

    @Test
    public void laTarjetaSeTecleaEnModoEmulador() {
        PageMain pagina = Pruebas.ArrancarApp(servidor);
        ControlServicios.Servicios c = PageMain.Entorno.ControlServicio.GetServicio("Hotel");
        // With the emulator technology the spa opens a dialog on start where the card id is typed;
        // Accept with nothing typed only shows the pasatj toast and keeps the dialog.
        c.TecnologiaNFC = "Numero Serie Tj Modo Emulador";
        PageMain.Entorno.ControlServicio.UpdateServicio(c);
        spa = Pruebas.EntrarEnSpa(pagina);
        lista = spa.findViewById(R.id.Recycler_ListTrata);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        dialogo.findViewById(R.id.Bt_DialogGrabarTjAceptar).performClick();
        assertEquals(spa.getString(R.string.pasatj), ShadowToast.getTextOfLatestToast());
        assertTrue(dialogo.isShowing());
        ((EditText) dialogo.findViewById(R.id.Ed_DialogGrabarTjEmulador)).setText("04A1B2C3");
        dialogo.findViewById(R.id.Bt_DialogGrabarTjAceptar).performClick();
        Fichas(2);
        assertEquals("Ana Pérez", ((TextView) spa.findViewById(R.id.Ed_UserNFC)).getText().toString());
    }

    @Test
    public void lasTarjetasMifareSeLeenDeSuSectorOPagina() {
        // The card is written before Spa so the Classic read from sector 1 finds it; changing
        // ClaveA afterwards makes the next read fail with a toast.
        TarjetaMifare.Grabar(4, "%04A1B2C3", 4);
        Spa("android.nfc.tech.MifareClassic", "1");
        spa.onNewIntent(Tarjeta(new byte[]{1, 2, 3, 4}, 8));
        Fichas(2);
        assertEquals("Ana Pérez", ((TextView) spa.findViewById(R.id.Ed_UserNFC)).getText().toString());

        TarjetaMifare.ClaveA = new byte[]{1, 1, 1, 1, 1, 1};
        spa.onNewIntent(Tarjeta(new byte[]{1, 2, 3, 4}, 8));
        assertEquals("Sin autenticacion de la tarjeta", ShadowToast.getTextOfLatestToast());

        // Ultralight se elige en la página de configuración
        TarjetaMifare.Grabar(1, "%04A1B2C3", 1); // páginas 4 a 7
        // Ultralight is chosen on the configuration page, whose spinner index 3 holds the
        // MifareUltralight class name.
        ActivityController<PageMain> principal = Pruebas.Controlador(servidor);
        PageConfig config = Pruebas.Configuracion(principal.get());
        RecyclerView conexiones = config.findViewById(R.id.Recicler_ListServ);
        Pruebas.Esperar(() -> !conexiones.isLayoutRequested() && conexiones.findViewHolderForAdapterPosition(0) != null);
        conexiones.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((CheckBox) config.findViewById(R.id.Chk_NFC)).setChecked(true);
        Spinner tecnologia = config.findViewById(R.id.Cb_TecnologiaNFC);
        tecnologia.setSelection(3);
        assertEquals(MifareUltralight.class.getName(), tecnologia.getSelectedItem());
        config.findViewById(R.id.Bt_AceptarServ).performClick();
        config.finish();
        // Cycling the main activity from pause back to resume brings it to the front after the
        // configuration page finishes, before the spa is entered again.
        principal.pause().stop().restart().start().resume();
        spa = Pruebas.EntrarEnSpa(principal.get());
        lista = spa.findViewById(R.id.Recycler_ListTrata);
        Fichas(3);
        spa.onNewIntent(Tarjeta(new byte[]{1, 2, 3, 4}, 9));
        Fichas(2);
        assertEquals("Ana Pérez", ((TextView) spa.findViewById(R.id.Ed_UserNFC)).getText().toString());
    }

    @Test
    public void asociarTarjetaPideDocumentoYTarjetaYMuestraSuCliente() {
        Spa("Numero Serie Tj", "");
        // The side menu has three entries; entry 0 opens the card-association dialog, which first
        // demands a document (dniobligatorio) and then asks for the card (pasatj).
        RecyclerView menu = spa.findViewById(R.id.ListaMenu);
        Pruebas.Esperar(() -> menu.getChildCount() == 3);
        menu.getChildAt(0).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        dialogo.findViewById(R.id.Bt_DialogGrabarTjAceptar).performClick();
        assertEquals(spa.getString(R.string.dniobligatorio), ShadowToast.getTextOfLatestToast());
        EditText nif = dialogo.findViewById(R.id.Ed_DialogGrabarTjNIF);
        nif.setText("87654321X");
        dialogo.findViewById(R.id.Bt_DialogGrabarTjAceptar).performClick();
        assertEquals(spa.getString(R.string.pasatj), ShadowToast.getTextOfLatestToast());

        // The card's id is stored on the stub's second client as FF010203, the dialog closes and
        // the list narrows to that client's single treatment.
        spa.onNewIntent(Tarjeta(new byte[]{(byte) 0xFF, 1, 2, 3}, 1));
        assertFalse(dialogo.isShowing());
        assertEquals("FF010203", servidor.clientes.get(1)[4]);
        Fichas(1);
        assertEquals("Luis Gómez", ((TextView) spa.findViewById(R.id.Ed_UserNFC)).getText().toString());

        // un documento que el hotel no conoce
        menu.getChildAt(0).performClick();
        dialogo = ShadowDialog.getLatestDialog();
        nif = dialogo.findViewById(R.id.Ed_DialogGrabarTjNIF);
        nif.setText("00000000T");
        // The card read still closes the dialog, but the page reports Errorgrabaratarjeta.
        spa.onNewIntent(Tarjeta(new byte[]{(byte) 0xEE, 1, 2, 3}, 1));
        assertFalse(dialogo.isShowing());
        assertEquals(spa.getString(R.string.Errorgrabaratarjeta), Snackbar());
    }

    @Test
    public void elMenuLateralAsociaSaleConConfirmacionYAbreLaMensajeria() {
        Spa("Numero Serie Tj", "");
        Menu opciones = ((Toolbar) spa.findViewById(R.id.toolbar)).getMenu();
        // Waits for toolbar option 2 so the menu is built before home opens the drawer.
        Pruebas.Esperar(() -> opciones.findItem(2) != null);
        Shadows.shadowOf(spa).clickMenuItem(android.R.id.home);
        DrawerLayout cajon = spa.findViewById(R.id.drawer_layout);
        // The drawer only reports open once its animation has run, so each poll advances it.
        Pruebas.Esperar(() -> {
            cajon.computeScroll(); // lo que hace cada fotograma dibujado
            return cajon.isDrawerOpen(GravityCompat.START);
        });
        RecyclerView menu = spa.findViewById(R.id.ListaMenu);
        Pruebas.Esperar(() -> menu.getChildCount() == 3);
        assertEquals(spa.getString(R.string.asociartj), ((TextView) menu.getChildAt(0).findViewById(R.id.Ed_ItemNavegador)).getText().toString());
        // Entry 2 shows a count of 2 and opens PageMensajeria; entry 1 asks before leaving, and
        // only Accept finishes the spa.
        assertEquals("2", ((TextView) menu.getChildAt(2).findViewById(R.id.Lb_ItemNavegadorContador)).getText().toString());

        menu.getChildAt(2).performClick();
        assertEquals(PageMensajeria.class.getName(), Shadows.shadowOf(spa).getNextStartedActivity().getComponent().getClassName());

        menu.getChildAt(1).performClick();
        Dialog salir = ShadowDialog.getLatestDialog();
        salir.findViewById(R.id.Bt_OthelloDialogCancelar).performClick();
        assertFalse(spa.isFinishing());
        menu.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Bt_OthelloDialogAceptar).performClick();
        assertTrue(spa.isFinishing());
    }
}
