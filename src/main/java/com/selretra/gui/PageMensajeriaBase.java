/*
 * Builds a messaging screen on top of an existing activity: the constructor wires the toolbar,
 * progress bar and floating button, then loads the user's notifications and marks them as seen,
 * both on background threads, once the requested orientation fits the configured one.
 * MontarListaMensajes fetches notifications on a worker thread and hands them to the UI thread,
 * which builds the adapter and attaches a swipe helper. A right swipe asks for confirmation
 * through an OthelloDialog, whose callback marks the item discarded and reloads the list. The
 * floating button opens a send dialog, and the host activity forwards its options-menu calls here,
 * where the refresh item reloads the list.
 */
package com.selretra.gui;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selretra.clasescontrol.ItemNotificacion;
import com.selretra.clasescontrol.ItemNotificacionInterface;
import com.selretra.clasescontrol.OthelloDialogInterface;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.clasesothello.EntornoApp;
import com.selretra.othellogui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the row click listener given to NotificacionAdapter and the button listener given
 * to OthelloDialog, so both kinds of callback arrive back here as this.
 */
public class PageMensajeriaBase implements ItemNotificacionInterface.OnItemNotificacionClickListener, OthelloDialogInterface.OnOthelloDialogButtonClickListener  {

    /**
     * Shown when a load starts and hidden by the UI-thread step that installs the loaded list.
     */
    ProgressBar        Cursor = null;
    EntornoApp         Entorno = null;

    /**
     * Holds the last load thread so that a new load starts only when none is running; a refresh
     * requested during a load is ignored rather than queued.
     */
    Thread             HiloMensajeria = null;
    public Toolbar toolbar;
    AppCompatActivity actividad;
    public RecyclerView Recyclermensajes;
    /**
     * Replaced as a whole on the UI thread after each load and null until the first load ends,
     * which is why onSwiped checks it before indexing.
     */
    List<ItemNotificacion> Items;
    /**
     * Kept so the next load can detach the previous helper before attaching a new one to the same
     * list.
     */
    ItemTouchHelper itemTouchHelper;
    NotificacionAdapter adaptador;
    /**
     * One Paint reused by every onChildDraw frame; its colour is set again before each use.
     */
    private Paint paint=new Paint();
    public String Application_ID;
    private LinearLayoutManager lManager;
    private FloatingActionButton FloatIconButton;

    /**
     * Needs the activity's content view to be set already, since MontarPaginaGeneral looks up the
     * toolbar, progress bar and button by id at once.
     */
    public PageMensajeriaBase(EntornoApp EntornoIn,  AppCompatActivity actividadcrea, String Applicationid) {
        Entorno = EntornoIn;
        this.actividad = actividadcrea;
        Application_ID = Applicationid;
        MontarPaginaGeneral();
    }

    View.OnClickListener Fb_OnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            MontarDialogEnviarNotificacion();
        }
    };

    public void MontarPaginaGeneral()
    {
        toolbar     = (Toolbar) actividad.findViewById(R.id.toolbar);
        actividad.setSupportActionBar(toolbar);
        Cursor = (ProgressBar) actividad.findViewById(R.id.Cursor);
        // Safe to dereference because setSupportActionBar was called with the toolbar just above.
        actividad.getSupportActionBar().setTitle(R.string.MisMensajes);

        FloatIconButton = (FloatingActionButton) actividad.findViewById(R.id.Fab_EnviarTexto);

        FloatIconButton.setBackgroundTintList(actividad.getResources().getColorStateList(R.color.ColorPrimary));

        FloatIconButton.setOnClickListener(Fb_OnClick);

        System.gc();
        int OrientacionActual = actividad.getRequestedOrientation();
        // With a configured portrait code the list loads at once whatever the activity requests;
        // with a configured landscape code it loads only if the activity already requests
        // landscape, otherwise the branch below requests landscape and nothing is loaded in this
        // call. Any other code does neither.
        if (Entorno.ServicioConexion.Orientacion == ClasesGenerales.Orientacion.Portrait.code || (OrientacionActual == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                Entorno.ServicioConexion.Orientacion == ClasesGenerales.Orientacion.Landscape.code)) {
            System.gc();
            MontarListaMensajes();
            ActualizarMensajesAVistos();
        } else if (Entorno.ServicioConexion.Orientacion == ClasesGenerales.Orientacion.Portrait.code) {
            actividad.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (Entorno.ServicioConexion.Orientacion == ClasesGenerales.Orientacion.Landscape.code) {
            actividad.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    /**
     * Marks notifications as seen with -1 in place of a single notification id, unlike the discard
     * path, which passes the item's ID. Failures are printed and dropped, so the screen is
     * unaffected.
     */
    private void ActualizarMensajesAVistos()
    {
        Thread HiloVisto = (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                        Entorno.ServicioApp().SetEstadoNotificacion(Entorno.UserHeader, ClasesGenerales.EstadoNotificacionDevice.Visto.estado, Application_ID, -1);
                } catch (Exception e) {
                        e.printStackTrace();
                }
            }
        }));

        HiloVisto.start();
    }
    private void MontarListaMensajes() {
        // A thread that has finished, or none yet, allows a new load; a live one means a load is
        // still in flight.
        if (HiloMensajeria == null || HiloMensajeria.isAlive() == false) {
            Recyclermensajes = (RecyclerView) actividad.findViewById(R.id.Recicler_ListMen);
            Cursor.setVisibility(View.VISIBLE);
            // A fresh list is created before the thread starts. The worker fills it, and only
            // afterwards, on the UI thread, it becomes Items and the adapter is built from it, so a
            // swipe during the load still reads the list that is shown.
            final List<ItemNotificacion> Cargados = new ArrayList<ItemNotificacion>();
            HiloMensajeria = (new Thread(new Runnable() {
                @Override
                public void run() {
                    // cargar servidor
                    List<ClasesGenerales.NotificacionDevice> Notificaciones = Entorno.ServicioApp().GetNotificacionesAppUsuario(Entorno.UserHeader, Application_ID);
                    // A null or empty result leaves Cargados empty, so the list is redrawn with no
                    // rows instead of keeping the previous ones.
                    if (Notificaciones != null) {
                        if (Notificaciones.size() > 0) {
                            for (ClasesGenerales.NotificacionDevice Novedades : Notificaciones) {
                                Cargados.add(new ItemNotificacion(Novedades.ID_MSJ_PUSH, Novedades.Titulo, Novedades.TEXTO, Novedades.Estado, Novedades.FEnvioFormateada, Novedades.NombreUsuarioCrea));
                            }
                        }
                    }
                    // The adapter, layout manager and progress bar are view objects and may only
                    // be touched on the UI thread, so the worker posts this step back to it.
                    actividad.runOnUiThread(new Runnable() {
                        public void run() {
                            Items = Cargados;
                            // The list view is looked up before the thread starts; if the layout
                            // lacks that id, the data is still kept in Items but nothing is shown.
                            if (Recyclermensajes != null) {
                                adaptador = new NotificacionAdapter(actividad, Items, PageMensajeriaBase.this);
                                Recyclermensajes.setHasFixedSize(true);
                                lManager = new LinearLayoutManager(actividad);
                                Recyclermensajes.setLayoutManager(lManager);
                                Recyclermensajes.setAdapter(adaptador);
                                // Swipe handling is rebuilt on every load, so each reload attaches
                                // a fresh helper and drops the old one.
                                initSwipe(Recyclermensajes, false);
                            }
                            Cursor.setVisibility(View.GONE);
                        }
                    });
                }
            }));
            HiloMensajeria.start();
        }
    }
    public void onRestart()
    {
    }

    private void initSwipe(RecyclerView TablaNotificaciones,boolean Movilidad) {

        // Zero drag flags disable moving rows; swipes are accepted in both directions, but only a
        // right swipe leads to a discard prompt.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Read before the checks below because the position can be stale or -1 once the
                // list has been replaced.
                int position = viewHolder.getAdapterPosition();
                if(Items==null || Items.size()<=0)
                {
                    // No puede hacer nada
                    adaptador.notifyDataSetChanged();
                }
                else {
                    // Guards against a swipe position from before the list was replaced, and a
                    // row with no position (-1) while the adapter is refreshed.
                    if (position >= 0 && position < Items.size()) {
                        final ItemNotificacion ElementoBorrar = Items.get(position);
                        if (direction == ItemTouchHelper.RIGHT) {
                            DescartarNotificacion(ElementoBorrar);
                        }
                    }
                    // The item is never removed from Items here, so this redraw brings the swiped
                    // row back; it disappears only after a confirmed discard reloads the list.
                    adaptador.notifyDataSetChanged();
                }
            }
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive){
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // The icon is sized from the row height. For a 150 px row, width is 50, so the
                    // icon box spans left+50 to left+100 across and top+50 to bottom-50 down: the
                    // middle third vertically and the second third horizontally.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;
                    if (dX > 0) {
                        paint.setColor(Color.parseColor("#AD1457"));
                        // The coloured band grows with dX, from the row's left edge to the current
                        // swipe offset, so it is revealed only as the row slides right.
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX,(float) itemView.getBottom());
                        c.drawRect(background,paint);
                        Bitmap Imagen = BitmapFactory.decodeResource(actividad.getResources(),R.mipmap.ic_delete_white_48dp);
                        RectF BackDrawImg= new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width,(float) itemView.getLeft()+ 2*width,(float)itemView.getBottom() - width);
                        c.drawBitmap(Imagen,null, BackDrawImg,paint);
                    }
                }
                // Called after the background so the default drawing paints the moved row over the
                // band and icon.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        if (itemTouchHelper != null) // el de la carga anterior deja la lista, una sola vez por deslizamiento
            itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(TablaNotificaciones);
    }
    private void DescartarNotificacion(ItemNotificacion ItemMensaje)
    {
        if(ItemMensaje!=null) {
            // Request code 1 is the one onOthelloDialogButtonClick acts on, and the item passed
            // here comes back there as RespuestaTag.
            new OthelloDialog(actividad, this, 1, actividad.getString(R.string.OTHELLO), actividad.getString(R.string.DeseaDescartarMensaje),ItemMensaje).show();
        }
    }
    private void MontarDialogEnviarNotificacion()
    {
        final Dialog dialognotifica = new Dialog(actividad);
        dialognotifica.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialognotifica.setContentView(R.layout.dialognotificar);

        Button BOk = dialognotifica.findViewById(R.id.Bt_DialogAceptar);
        final EditText Ed_titulo = dialognotifica.findViewById(R.id.Ed_titulo);
        final EditText Ed_Mensaje = dialognotifica.findViewById(R.id.Ed_Mensaje);
        final Spinner Cb_Envio = dialognotifica.findViewById(R.id.spinnerEnvio);

        // The spinner lists app names, and the chosen name is turned back into a code on send, so
        // these strings must match what getCodigoAppSegunNombre accepts.
        ArrayAdapter<String>adaptador = new ArrayAdapter<String>(actividad, android.R.layout.simple_spinner_item,ClasesGenerales.AppNotificaciones.GetStringsAppNotificaciones(actividad));
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Cb_Envio.setAdapter(adaptador);
        BOk.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String Titulo = Ed_titulo.getText().toString();
                                String Mensaje = Ed_Mensaje.getText().toString();
                                String NombreApp = (String) Cb_Envio.getSelectedItem();
                                int CodigoApp = ClasesGenerales.AppNotificaciones.getCodigoAppSegunNombre(actividad, NombreApp);
                                // The sender's own code comes from this page's Application_ID,
                                // separate from the target app picked in the spinner.
                                int CodCreador = ClasesGenerales.AppNotificaciones.getCodigoAppSegunAplicationID(Application_ID);
                                // An empty title keeps the dialog open with a hint; the message
                                // body may be empty.
                                if (Titulo.isEmpty() == false) {
                                    int RetorNotificacion = Entorno.ServicioApp().EnviarNotificacionUsuario(Entorno.UserHeader, CodigoApp, Titulo, Mensaje, CodCreador);
                                    // A result of zero or less counts as a failed send; the dialog
                                    // is still dismissed after the error snackbar.
                                    if (RetorNotificacion <= 0) {
                                        Entorno.showSnackBarEstatico(Ed_titulo, actividad.getString(R.string.ErrorEnvioNotificacion));
                                    }
                                    dialognotifica.dismiss();
                                } else {
                                    Entorno.showSnackBarEstatico(Ed_titulo, actividad.getString(R.string.DebeIndicarUnAsunto));
                                }
                            }
                        });
        dialognotifica.show();
    }

    @Override
    public void onItemnNotificacionClick(ItemNotificacion notificacion, int position) {
        if(notificacion!=null)
        {
            EntornoApp.MontarDialogDetalleNotificacion(actividad,notificacion.Titulo,notificacion.Mensaje,notificacion.Fecha,notificacion.NombreUsuarioCrea,0);
        }
    }

    @Override
    public void onLongItemNotificacionClick(ItemNotificacion notificacion, int position) {

    }

    public boolean SetOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (menu != null) {
            actividad.getMenuInflater().inflate(R.menu.menu_mensajeria, menu);
        }
        // Group 2, id 1, order 200; id 1 is the value OptionsItemSelected matches to trigger a
        // refresh.
        MenuItem OptionRefr = menu.add(2, 1, 200, R.string.Actualizar);
        OptionRefr.setIcon(R.mipmap.ic_autorenew_white_48dp);
        OptionRefr.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Shows the up arrow, whose android.R.id.home press is handled in OptionsItemSelected by
        // finishing the activity.
        actividad.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    public boolean OptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            actividad.finish();
            return true;
        } else if (id == 1) {
            // A refresh goes through the same guard, so it does nothing while a load is still
            // running.
            MontarListaMensajes();
            return true;
        }
        return false;
    }


    @Override
    public void onOthelloDialogButtonClick(OthelloDialog Dialogo, boolean BotonPulsado, int RequestCode, Object RespuestaTag) {
        // Only the discard confirmation is handled; the dialog is cancelled below for every
        // request code and for either button.
        if (RequestCode == 1) {
            if (BotonPulsado) {
                ItemNotificacion ItemMensaje = (ItemNotificacion) RespuestaTag;
                if (ItemMensaje != null) {
                        // Uses the item's own ID, then reloads the whole list from the service
                        // instead of removing the row locally.
                        Entorno.ServicioApp().SetEstadoNotificacion(Entorno.UserHeader, ClasesGenerales.EstadoNotificacionDevice.Descartado.estado, Application_ID, ItemMensaje.ID);
                        MontarListaMensajes();
                }
            }
        }
        Dialogo.cancel();
    }
}
