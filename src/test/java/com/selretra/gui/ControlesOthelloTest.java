/*
 * Robolectric tests that build each list control and adapter of the gui package inside a bare
 * AppCompatActivity, check what they display and record every callback in avisos. Lista mounts an
 * adapter in a RecyclerView as the activity's content and idles the main looper so rows get laid
 * out. Fila fetches a bound row, Reutilizada binds one holder twice to imitate recycling, and
 * ToqueSinPosicion taps a holder that was never attached. Each test asserts on visibility, text,
 * layout params and the exact, ordered contents of avisos; JUnit creates a new instance per test,
 * so avisos starts empty each time.
 */
package com.selretra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretra.clasescontrol.ItemBotones;
import com.selretra.clasescontrol.ItemBotonesInterface;
import com.selretra.clasescontrol.ItemColor;
import com.selretra.clasescontrol.ItemColoresInterface;
import com.selretra.clasescontrol.ItemComandero;
import com.selretra.clasescontrol.ItemComanderoInterface;
import com.selretra.clasescontrol.ItemInfo;
import com.selretra.clasescontrol.ItemInfoColumnas;
import com.selretra.clasescontrol.ItemInfoColumnasInterface;
import com.selretra.clasescontrol.ItemInfoHabs;
import com.selretra.clasescontrol.ItemInfoHabsInterface;
import com.selretra.clasescontrol.ItemInfoInterface;
import com.selretra.clasescontrol.ItemInfoParte;
import com.selretra.clasescontrol.ItemInfoPartesInterface;
import com.selretra.clasescontrol.ItemPlano;
import com.selretra.clasescontrol.ItemPlanoInterface;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.othellogui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlesOthelloTest {
    AppCompatActivity actividad;
    /** Lo que cada control ha contado a su llamador. */
    List<Object> avisos = new ArrayList<>();

    @Before
    public void Arrancar() {
        // setup() takes the activity through create, start and resume, so views set as content
        // afterwards can be laid out and receive touches.
        actividad = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    RecyclerView Lista(RecyclerView.Adapter<?> adaptador) {
        RecyclerView lista = new RecyclerView(actividad);
        lista.setLayoutManager(new LinearLayoutManager(actividad));
        lista.setAdapter(adaptador);
        // Setting the list as content attaches it to a window. Without that no layout happens and
        // no view holders exist to look up.
        actividad.setContentView(lista, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Layout is posted to the main looper; idling it lets the RecyclerView create and bind the
        // rows that fit on screen.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return lista;
    }

    static View Fila(RecyclerView lista, int i) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here. The tests ask only for the first one or two rows.
        return lista.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Un toque en una fila que aún no tiene posición (o que se está quitando) no avisa ni falla. */
    void ToqueSinPosicion(RecyclerView lista) {
        int antes = avisos.size();
        // A holder made directly by onCreateViewHolder is never attached, so its adapter position
        // is NO_POSITION, and the adapter must neither report the tap nor fail.
        RecyclerView.ViewHolder fila = lista.getAdapter().onCreateViewHolder(lista, 0);
        fila.itemView.performClick();
        // setOnLongClickListener makes a view long-clickable, so this long-presses only rows whose
        // holder registered for it.
        if (fila.itemView.isLongClickable())
            fila.itemView.performLongClick();
        assertEquals(antes, avisos.size());
    }

    /** Liga una fila a un item y después a otro, como al reutilizarla en el scroll. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static View Reutilizada(RecyclerView lista, int primero, int segundo) {
        RecyclerView.Adapter a = lista.getAdapter();
        RecyclerView.ViewHolder fila = a.onCreateViewHolder(lista, 0);
        // The first bind leaves that item's colors, images and texts on the views. The second bind
        // must overwrite or reset each of them, which callers check against a freshly bound row or
        // against layout defaults.
        a.onBindViewHolder(fila, primero);
        a.onBindViewHolder(fila, segundo);
        return fila.itemView;
    }

    static String Texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static ItemBotones Boton(String texto) {
        ItemBotones b = new ItemBotones();
        b.TextoInferior = texto;
        // The upper text gets a "sup " prefix so asserts can tell the two texts apart;
        // Boton("Texto") has the upper text "sup Texto".
        b.TextoSuperior = "sup " + texto;
        return b;
    }

    ItemBotonesInterface.OnOthelloBotonesItemClickListener botones = new ItemBotonesInterface.OnOthelloBotonesItemClickListener() {
        // A click records the item itself, or the view's tag when the item is null. A long click
        // records the marker "largo".
        public void onOthelloBotonesClick(View v, ItemBotones item) { avisos.add(item != null ? item : v.getTag()); }
        public void OnOthelloBotonesLongClick(View v, ItemBotones item) { avisos.add("largo"); }
    };

    @Test
    public void othelloBotonesReparteLosBotonesEnColumnasYAvisa() {
        OthelloBotones panel = new OthelloBotones(actividad);
        // The asserts below expect the six buttons as a row of 4 and a row of 2, each button 100
        // pixels wide.
        panel.init(actividad, 400, 0, 4, botones);
        ItemBotones[] lista = new ItemBotones[6];
        for (int i = 0; i < 6; i++)
            lista[i] = Boton("B" + i);
        panel.SetAdapter(lista);
        LinearLayout filas = panel.findViewById(R.id.PanelContenedorOthelloBotones);
        assertEquals(2, filas.getChildCount());
        assertEquals(4, ((LinearLayout) filas.getChildAt(0)).getChildCount());
        // The fifth button, at index 4, is the first child of the second row.
        View quinto = ((LinearLayout) filas.getChildAt(1)).getChildAt(0);
        assertEquals(100, quinto.getLayoutParams().width);
        assertEquals("B4", Texto(quinto, R.id.Ed_ItemHorizonTextoInferior));
        quinto.performClick();
        quinto.performLongClick();
        // assertSame: the click must pass the very ItemBotones from the array.
        assertSame(lista[4], avisos.get(0));
        assertEquals("largo", avisos.get(1));
    }

    @Test
    public void itemBotonesAdapterEnCadaModo() {
        // Runs modes 1 to 3, each on a new RecyclerView; the boolean passed to the adapter is true
        // only for mode 2.
        for (int modo = 1; modo <= 3; modo++) {
            avisos.clear();
            List<ItemBotones> items = new ArrayList<>();
            items.add(Boton("Texto"));
            ItemBotones conImagen = Boton("Imagen");
            // Row 1 carries a bitmap and an upper-left image, row 0 neither. The asserts expect
            // row 0's principal upper image GONE and row 1's upper text empty even though it has
            // "sup Imagen".
            conImagen.Imagen = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            conImagen.Imagen_SupLeft = R.mipmap.info64;
            items.add(conImagen);
            RecyclerView lista = Lista(new ItemBotonesAdapter(actividad, items, botones, modo == 2, modo));
            assertEquals("sup Texto", Texto(Fila(lista, 0), R.id.Ed_ItemHorizonTextoSuperior));
            assertEquals(View.GONE, Fila(lista, 0).findViewById(R.id.Img_ItemHorizonSuperiorPrinci).getVisibility());
            assertEquals("", Texto(Fila(lista, 1), R.id.Ed_ItemHorizonTextoSuperior));
            assertEquals(View.VISIBLE, Fila(lista, 1).findViewById(R.id.Img_ItemHorizonSuperiorLeft).getVisibility());
            Fila(lista, 1).performClick();
            Fila(lista, 1).performLongClick();
            assertSame(conImagen, avisos.get(0));
            // Mode 2 gives two entries, the click and the long click; the other modes record only
            // the click.
            assertEquals(modo == 2 ? 2 : 1, avisos.size());
            ToqueSinPosicion(lista);
        }
    }

    @Test
    public void othelloPlanoColocaLosItemsEnSuPosicionYAvisa() {
        ItemPlanoInterface.OnOthelloPlanoItemClickListener oyente = new ItemPlanoInterface.OnOthelloPlanoItemClickListener() {
            public void onOthelloPlanosLongClick(View v, ItemPlano item) { avisos.add("largo " + item.TextoSuperior); }
            public void onOthelloPlanoClick(View v, ItemPlano item) { avisos.add(item.TextoSuperior); }
        };
        OthelloPlano plano = new OthelloPlano(actividad, oyente, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        List<ItemPlano> items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ItemPlano p = new ItemPlano();
            p.TextoSuperior = "Mesa " + (i + 1);
            // Items sit at x = 10 and x = 60, both at y = 20. Item 2's leftMargin must equal its
            // PositionX of 60, and its topMargin its PositionY of 20.
            p.PositionX = 10 + 50 * i;
            p.PositionY = 20;
            p.Width = 40;
            p.Height = 30;
            p.BackColorInferior = Color.BLUE;
            items.add(p);
        }
        plano.SetAdapter(items);
        RelativeLayout contenedor = plano.findViewById(R.id.PanelContenedorOthelloPlano);
        // Only the two items are children of the container; the bitmap passed to the constructor
        // adds none there.
        assertEquals(2, contenedor.getChildCount());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contenedor.getChildAt(1).getLayoutParams();
        assertEquals(60, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        assertEquals(40, lp.width);
        assertEquals("Mesa 2", Texto(contenedor.getChildAt(1), R.id.Tv_Id_ItemPlano));
        // A plain click on item 2 records "Mesa 2" first.
        contenedor.getChildAt(1).performClick();
        // una pulsación larga con el dedo: avisa de ella y no de un clic
        actividad.setContentView(plano);
        View mesa1 = contenedor.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        mesa1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the looper past the long-press timeout fires the long press before ACTION_UP
        // arrives, so the UP must not also produce a click.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        mesa1.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Exactly two entries, in order: the earlier click and then the long press, with no click
        // from the UP.
        assertEquals(List.of("Mesa 2", "largo Mesa 1"), avisos);

        // una lista nueva sustituye al plano anterior
        plano.SetAdapter(items.subList(1, 2));
        assertEquals(1, plano.getChildCount());
        // Looked up again so the assert holds whether SetAdapter replaced the container or emptied
        // it.
        contenedor = plano.findViewById(R.id.PanelContenedorOthelloPlano);
        assertEquals(1, contenedor.getChildCount());
        assertEquals("Mesa 2", Texto(contenedor.getChildAt(0), R.id.Tv_Id_ItemPlano));
    }

    @Test
    public void infoAdapterMuestraTextosEImagenYAvisa() {
        List<ItemInfo> items = new ArrayList<>();
        ItemInfo a = new ItemInfo();
        a.TextoSuperior = "204";
        a.TextoInferior = "Limpia";
        // Item a has a left bitmap and a red upper background; b has neither, so b's row must hide
        // the left image.
        a.BitMapImagenLeft = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        a.BackColorSuperior = Color.RED;
        items.add(a);
        ItemInfo b = new ItemInfo();
        b.TextoSuperior = "205";
        items.add(b);
        RecyclerView lista = Lista(new InfoAdapter(actividad, items, new ItemInfoInterface.OnItemInfoClickListener() {
            public void onItemInfoClick(ItemInfo item) { avisos.add(item); }
            public void onLongItemInfoClick(ItemInfo item) { avisos.add("largo"); }
        }));
        assertEquals("Limpia", Texto(Fila(lista, 0), R.id.Ed_ItemFactInfoAbajo));
        assertEquals(View.VISIBLE, Fila(lista, 0).findViewById(R.id.Img_ItemFactIzq).getVisibility());
        assertEquals(View.GONE, Fila(lista, 1).findViewById(R.id.Img_ItemFactIzq).getVisibility());
        Fila(lista, 1).performClick();
        assertSame(b, avisos.get(0));
        // Binding a and then b on one holder must clear a's red background from the upper text.
        assertNull(Reutilizada(lista, 0, 1).findViewById(R.id.Ed_ItemFactInfoArriba).getBackground());
        ToqueSinPosicion(lista);
    }

    @Test
    public void infoColumnasAdapterMuestraSoloLasColumnasPedidas() {
        List<ItemInfoColumnas> items = new ArrayList<>();
        ItemInfoColumnas c = new ItemInfoColumnas();
        c.Codigo = "DOBLE";
        c.valorCol1 = "3";
        c.valorCol2 = "5";
        c.valorCol3 = "7";
        // TextSize is a string in sp: "12.5" must become 12.5 × scaledDensity pixels, while d's
        // empty string keeps the layout's size.
        c.TextSize = "12.5";
        c.BackColorCol0 = Color.RED;
        c.TextColorCodigo = Color.BLUE;
        items.add(c);
        ItemInfoColumnas d = new ItemInfoColumnas();
        d.Codigo = "SUITE";
        d.valorCol1 = "1";
        d.TextSize = "";
        items.add(d);
        RecyclerView lista = Lista(new InfoColumnasAdapter(actividad, items, new ItemInfoColumnasInterface.OnItemInfoColumnasClickListener() {
            public void onItemInfoColumnasClick(ItemInfoColumnas item) { avisos.add(item); }
            public void onLongItemInfoColumnasClick(ItemInfoColumnas item) { avisos.add("largo"); }
        }, 2));
        View fila = Fila(lista, 0);
        assertEquals("DOBLE", Texto(fila, R.id.Ed_ItemDispoDescrip));
        assertEquals("5", Texto(fila, R.id.Ed_ItemCol2));
        assertEquals(View.VISIBLE, fila.findViewById(R.id.ItemCol2).getVisibility());
        assertEquals(View.GONE, fila.findViewById(R.id.ItemCol3).getVisibility());
        assertEquals(12.5f * actividad.getResources().getDisplayMetrics().scaledDensity, ((TextView) fila.findViewById(R.id.Ed_ItemCol1)).getTextSize(), 0.01);
        fila.performLongClick();
        assertEquals("largo", avisos.get(0));
        // la fila reutilizada para un item sin colores ni tamaño vuelve a los del layout
        View nueva = Fila(lista, 1);
        View reutilizada = Reutilizada(lista, 0, 1);
        assertNull(reutilizada.findViewById(R.id.Ed_ItemDispoDescrip).getBackground());
        // The recycled row must return to the layout's text color and size rather than keep c's
        // blue and 12.5.
        assertEquals(((TextView) nueva.findViewById(R.id.Ed_ItemDispoDescrip)).getCurrentTextColor(), ((TextView) reutilizada.findViewById(R.id.Ed_ItemDispoDescrip)).getCurrentTextColor());
        assertEquals(((TextView) nueva.findViewById(R.id.Ed_ItemCol1)).getTextSize(), ((TextView) reutilizada.findViewById(R.id.Ed_ItemCol1)).getTextSize(), 0.01);
        ToqueSinPosicion(lista);
    }

    @Test
    public void infoHabsAdapterEnSusDosVersiones() {
        ItemInfoHabsInterface.OnItemInfoHabsClickListener oyente = new ItemInfoHabsInterface.OnItemInfoHabsClickListener() {
            public void onItemInfoHabsClick(ItemInfoHabs item) { avisos.add("fila"); }
            public void onItemInfoHabsMasInfoClick(ItemInfoHabs item) { avisos.add("masinfo"); }
            public void onLongItemInfoHabsClick(ItemInfoHabs item) { avisos.add("largo"); }
        };
        // Both versions run the same checks, except that only version 5's row is expected to
        // contain Img_ItemOpcion2.
        for (int version : new int[]{4, 5}) {
            avisos.clear();
            List<ItemInfoHabs> items = new ArrayList<>();
            ItemInfoHabs h = new ItemInfoHabs();
            h.Hab = "204";
            h.TipoHabit = "DBL";
            h.Titular = "Ana Pérez";
            h.Observac = "Cuna";
            // With ModoObservaciones on, the remark "Cuna" is expected in the Ed_ItemInfoTitular
            // field instead of Titular.
            h.ModoObservaciones = true;
            // SalidaHoy set to Si must make the Ed_ItemInfoFechasOut view visible.
            h.SalidaHoy = ClasesGenerales.SiNo.Si.code;
            h.ImgOpc2 = R.mipmap.info64;
            h.BackColor = Color.CYAN;
            items.add(h);
            // The empty second item is there for Reutilizada to bind after h.
            items.add(new ItemInfoHabs());
            RecyclerView lista = Lista(new InfoHabsAdapter(actividad, items, oyente, version));
            View fila = Fila(lista, 0);
            assertEquals("204 DBL", Texto(fila, R.id.Ed_ItemInfoHab));
            assertEquals("Cuna", Texto(fila, R.id.Ed_ItemInfoTitular));
            assertEquals(View.VISIBLE, fila.findViewById(R.id.Ed_ItemInfoFechasOut).getVisibility());
            if (version > 4)
                assertEquals(View.VISIBLE, fila.findViewById(R.id.Img_ItemOpcion2).getVisibility());
            else
                assertNull(fila.findViewById(R.id.Img_ItemOpcion2));
            // The more-info image has its own listener: its click must record only "masinfo", and
            // the row click afterwards only "fila".
            fila.findViewById(R.id.Img_MasInfoInfoHabs).performClick();
            fila.performClick();
            assertEquals(List.of("masinfo", "fila"), avisos);
            // Rebinding to the empty item must clear h's cyan background from the Interno view.
            assertNull(Reutilizada(lista, 0, 1).findViewById(R.id.Interno).getBackground());
            ToqueSinPosicion(lista);
        }
    }

    @Test
    public void infoPartesAdapterMuestraElParteYAvisa() {
        List<ItemInfoParte> items = new ArrayList<>();
        ItemInfoParte p = new ItemInfoParte();
        p.Descripcion = "Grifo roto";
        p.NumHabit = "310";
        // ID_Origen 1 is expected to show Img_Warning_Cliente and hide Lb_ItemEstado.
        p.ID_Origen = 1;
        items.add(p);
        RecyclerView lista = Lista(new InfoPartesAdapter(actividad, items, new ItemInfoPartesInterface.OnItemInfoPartesClickListener() {
            public void onLongItemInfoPartesClick(ItemInfoParte item) { avisos.add("largo"); }
            public void onItemInfoPartesClick(ItemInfoParte item) { avisos.add(item); }
        }));
        View fila = Fila(lista, 0);
        assertEquals("Grifo roto", Texto(fila, R.id.Ed_ItemInfoParte));
        assertEquals(View.GONE, fila.findViewById(R.id.Lb_ItemEstado).getVisibility());
        assertEquals(View.VISIBLE, fila.findViewById(R.id.Img_Warning_Cliente).getVisibility());
        fila.performClick();
        assertSame(p, avisos.get(0));
        ToqueSinPosicion(lista);
    }

    @Test
    public void comanderoAdapterEnSusModos() {
        List<ItemComandero> items = new ArrayList<>();
        ItemComandero normal = new ItemComandero();
        normal.Articulo = "Agua";
        normal.Cantidad = new ClasesGenerales.Currency(2);
        normal.Total = new ClasesGenerales.Currency(3.5);
        normal.Dto = "10%";
        items.add(normal);
        ItemComandero anulada = new ItemComandero();
        anulada.Articulo = "Café";
        // A NoVisible line is expected with its article name struck through and in red.
        anulada.Visible = ClasesGenerales.VisibilidadComandaLinea.NoVisible.valor;
        items.add(anulada);
        ItemComanderoInterface.OnItemComanderoClickListener oyente = new ItemComanderoInterface.OnItemComanderoClickListener() {
            public void onItemComanderoClick(ItemComandero item, int position) { avisos.add(position); }
            public void onLongItemComanderoClick(ItemComandero item, int position) { avisos.add("largo"); }
        };
        RecyclerView lista = Lista(new ComanderoAdapter(actividad, items, oyente, ComanderoAdapter.ModoComanderoAdapter.MiniBar));
        // String.format uses the default locale, so the expected text matches the adapter's
        // two-decimal total whatever the decimal separator.
        assertEquals(String.format("%.2f", 3.5), Texto(Fila(lista, 0), R.id.Ed_ItemComanderoTotal));
        assertEquals(View.GONE, Fila(lista, 0).findViewById(R.id.Ed_ItemComanderoDto).getVisibility());
        TextView tachado = Fila(lista, 1).findViewById(R.id.Ed_ItemComanderoNomArticulo);
        assertTrue((tachado.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(Color.RED, tachado.getCurrentTextColor());
        // la línea vuelve a mostrarse: sin tachar y con el color de la fila
        int colorFila = ((TextView) Fila(lista, 0).findViewById(R.id.Ed_ItemComanderoNomArticulo)).getCurrentTextColor();
        anulada.Visible = ClasesGenerales.VisibilidadComandaLinea.Visible.valor;
        ((ComanderoAdapter) lista.getAdapter()).SetNotifyDataChanged(-1);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        tachado = Fila(lista, 1).findViewById(R.id.Ed_ItemComanderoNomArticulo);
        assertEquals(0, tachado.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(colorFila, tachado.getCurrentTextColor());
        Fila(lista, 1).performClick();
        // The callback receives the position, 1, as an Integer.
        assertEquals(1, avisos.get(0));
        // A holder bound to Agua and then to Café must show an empty total, since Café has no
        // Total set.
        assertEquals("", Texto(Reutilizada(lista, 0, 1), R.id.Ed_ItemComanderoTotal));
        ToqueSinPosicion(lista);

        // The same items in a new list in Visualizador mode, where the discount is shown and the
        // total hidden.
        lista = Lista(new ComanderoAdapter(actividad, items, oyente, ComanderoAdapter.ModoComanderoAdapter.Visualizador));
        assertEquals(View.VISIBLE, Fila(lista, 0).findViewById(R.id.Ed_ItemComanderoDto).getVisibility());
        assertEquals(View.GONE, Fila(lista, 0).findViewById(R.id.Ed_ItemComanderoTotal).getVisibility());
    }

    @Test
    public void itemColoresAdapterPintaElColorYAvisa() {
        List<ItemColor> items = new ArrayList<>();
        ItemColor c = new ItemColor();
        c.NombreColor = "Azul";
        c.BackColor = Color.BLUE;
        c.ColorTexto = Color.WHITE;
        items.add(c);
        RecyclerView lista = Lista(new ItemColoresAdapter(actividad, items, new ItemColoresInterface.OnOthelloColoresItemClickListener() {
            public void onOthelloColoresClick(View v, ItemColor item) { avisos.add(item); }
            public void onOthelloColoresLongClick(View v, ItemColor item) { avisos.add("largo"); }
        }, true, 1));
        View fila = Fila(lista, 0);
        assertEquals("Azul", Texto(fila, R.id.Ed_ColorNombre));
        // The item's BackColor must reach the container as a ColorDrawable.
        assertEquals(Color.BLUE, ((ColorDrawable) fila.findViewById(R.id.ItemColor_Contenedor).getBackground()).getColor());
        fila.performClick();
        fila.performLongClick();
        // Click and then long click, recorded in that order as the item and then "largo".
        assertEquals(List.of(c, "largo"), avisos);
        ToqueSinPosicion(lista);
    }

    @Test
    public void nuevaTabInflaSuLayoutYAvisaDeLaVista() {
        // This tab gets no layout id directly and supplies one through the lambda. The view
        // callback must run once, with the position and the created root view.
        OthelloSlidingTabsFragment tab = OthelloSlidingTabsFragment.NuevaTab(2, 0,
                (posicion, v) -> avisos.add(posicion + ":" + v.getClass().getSimpleName()),
                posicion -> R.layout.item_plano);
        actividad.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The root view handed to the callback is a FrameLayout, reported with position 2, and it
        // holds the inflated layout as its first child.
        assertEquals(List.of("2:FrameLayout"), avisos);
        FrameLayout vista = (FrameLayout) tab.getView();
        assertTrue(vista.getChildAt(0).findViewById(R.id.Tv_Id_ItemPlano) != null);

        // tras perder el proceso, la pestaña se rehace con el layout de sus argumentos
        org.robolectric.android.controller.ActivityController<AppCompatActivity> otra = Robolectric.buildActivity(AppCompatActivity.class).setup();
        otra.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                OthelloSlidingTabsFragment.NuevaTab(0, R.layout.item_plano, null, null), "tab").commitNow();
        otra.recreate();
        View rehecha = otra.get().getSupportFragmentManager().findFragmentByTag("tab").getView();
        assertTrue(rehecha.findViewById(R.id.Tv_Id_ItemPlano) != null);
    }
}
