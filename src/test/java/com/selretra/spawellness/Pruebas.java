package com.selretra.spawellness;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.clasesothello.ControlServicios;
import com.selretra.spawellness.clasesothello.EntornoTablet;
import com.selretra.stubs.ServidorHotel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Paths;

/** Ayudas de las pruebas: la carpeta de la base de datos, el servidor de pruebas y una conexión a él. */
public class Pruebas {
    public static final String RUTA_BD = "/data/data/com.selretra.spawellness/othellospawellness.sqlite";

    /** Deja la carpeta de la app y quita la base de datos de una prueba anterior. */
    public static void BaseDatosNueva() {
        File base = new File(RUTA_BD);
        base.getParentFile().mkdirs();
        base.delete();
        new File(RUTA_BD + "-journal").delete();
        Application app = RuntimeEnvironment.getApplication();
        // como al borrar los datos de la app: también sus preferencias (versiones guardadas)
        app.getSharedPreferences("CommonPrefs", 0).edit().clear().commit();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // el identificador que todo dispositivo tiene
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    public static ServidorHotel Servidor() throws Exception {
        return new ServidorHotel(Paths.get("stubs/datos.txt")).Arrancar(0);
    }

    public static ControlServicios.Servicios Conexion(String nombre, int puerto) {
        ControlServicios.Servicios S = new ControlServicios.Servicios();
        S.Nombre = nombre;
        S.IP = "127.0.0.1";
        S.Puerto = puerto;
        S.ConexionDefault = "S";
        S.NombreWifi = "";
        S.IPAlternativa = "";
        S.ConexionSSL = "N";
        S.UsuarioSSL = "";
        S.PasswordSSL = "";
        S.ActivoNFC = "N";
        S.TecnologiaNFC = "";
        S.SectorNFC = "";
        S.ClavePublica = "";
        S.Trama = "";
        return S;
    }

    /** Un entorno nuevo, como lo construye PageMain, con la conexión por defecto al servidor. */
    public static EntornoTablet Entorno(ServidorHotel servidor) {
        BaseDatosNueva();
        AppCompatActivity actividad = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EntornoTablet Entorno = new EntornoTablet(actividad.getApplicationContext(), actividad, actividad.getPackageName());
        Entorno.ControlServicio.GrabarServicio(Conexion("Hotel", servidor.Puerto()));
        return Entorno;
    }

    /** Deja correr el hilo principal hasta que se cumpla la condición (los hilos de la app van aparte). */
    public static void Esperar(java.util.function.BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin)
                throw new AssertionError("no se cumplió a tiempo");
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** El texto del Snackbar que se muestra bajo la vista raíz, o null. */
    public static String TextoSnackbar(android.view.View raiz) {
        // deja pasar la salida del anterior y la entrada de este, menos que lo que dura a la vista
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        android.view.View v = raiz.findViewById(com.google.android.material.R.id.snackbar_text);
        return v == null ? null : ((android.widget.TextView) v).getText().toString();
    }

    /** PageMain como la arranca el usuario, con su entorno nuevo; la base ya guarda la conexión al servidor. */
    public static PageMain ArrancarApp(ServidorHotel servidor) {
        return Controlador(servidor).get();
    }

    public static org.robolectric.android.controller.ActivityController<PageMain> Controlador(ServidorHotel servidor) {
        Entorno(servidor);
        return Abrir();
    }

    /** PageMain como la abre el usuario, sobre la base de datos que haya. */
    public static org.robolectric.android.controller.ActivityController<PageMain> Abrir() {
        PageMain.Entorno = null;
        com.selretra.clasesothello.EntornoApp.lastServicioSelected = "";
        return Robolectric.buildActivity(PageMain.class).setup();
    }

    /** La página de configuración, abierta desde la barra de PageMain. */
    public static PageConfig Configuracion(PageMain principal) {
        Shadows.shadowOf(principal).clickMenuItem(PageMain.PageBase.IdConfiguracion);
        return Robolectric.buildActivity(PageConfig.class, Shadows.shadowOf(principal).getNextStartedActivity()).setup().get();
    }

    /** Escribe el PIN en el diálogo que muestra la página y pulsa Aceptar. */
    public static android.app.Dialog Pin(String pin) {
        return Pin(org.robolectric.shadows.ShadowDialog.getLatestDialog(), pin);
    }

    public static android.app.Dialog Pin(android.app.Dialog dialogo, String pin) {
        Pruebas.Esperar(() -> true);
        ((android.widget.EditText) dialogo.findViewById(R.id.Ed_Pin)).setText(pin);
        dialogo.findViewById(R.id.Bt_DialogAceptar).performClick();
        return dialogo;
    }

    /** Entra con el PIN de un usuario del servidor y abre su primer departamento. */
    public static PageSpa EntrarEnSpa(PageMain pagina) {
        android.app.Dialog dialogo = Pin("1234");
        org.junit.Assert.assertFalse(dialogo.isShowing());
        androidx.recyclerview.widget.RecyclerView deptos = pagina.findViewById(R.id.Recycler_Deptos);
        Pruebas.Esperar(() -> deptos.getChildCount() == 2);
        deptos.getChildAt(0).performClick();
        android.content.Intent intent = Shadows.shadowOf(pagina).getNextStartedActivity();
        org.junit.Assert.assertEquals(PageSpa.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PageSpa.class, intent).setup().get();
    }


    /** Un entorno con el usuario del PIN 1234 conectado al servidor, como lo deja el login. */
    public static EntornoTablet Conectado(ServidorHotel servidor) {
        EntornoTablet Entorno = Entorno(servidor);
        ClasesGenerales.CResultadoOthello r = Entorno.ServicioTablet().LoginApp(1234, Entorno.GetPuestoMac());
        ClasesGenerales.CResultadoOthelloLogin login = new ClasesGenerales.CResultadoOthelloLogin();
        login.Retorno = r.Retorno;
        login.Data = r.Data;
        login.WarningMessageTraducible = r.WarningMessageTraducible;
        Entorno.SetUsuarioConectado(login);
        return Entorno;
    }
}
