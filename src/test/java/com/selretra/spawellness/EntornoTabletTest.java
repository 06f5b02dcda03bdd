/*
 * Checks that building EntornoTablet on a fresh database produces the Servicios table with every
 * expected column, the LoginPin and Secciones tables, and version 10 records, then drives its
 * ControlServicios through save, update, default switching and delete. Conexion supplies a
 * connection record with fixed values. The test ends by checking the intent that
 * InicializarCerrarApp starts.
 */
package com.selretra.spawellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import com.selretra.clasesothello.ControlServicios;
import com.selretra.spawellness.clasesothello.EntornoTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntornoTabletTest {

    /**
     * porDefecto is passed as "S" or "N", yet a connection that loses its default status later
     * reads "0", so the stored form of the flag differs from what is written here.
     */
    static ControlServicios.Servicios Conexion(String nombre, String porDefecto) {
        ControlServicios.Servicios S = new ControlServicios.Servicios();
        S.Nombre = nombre;
        S.IP = "127.0.0.1";
        S.Puerto = 8080;
        S.ConexionDefault = porDefecto;
        S.NombreWifi = "";
        S.ConexionSSL = "N";
        S.ActivoNFC = "N";
        S.TiempoRefreshImagesCarrusel = 30;
        return S;
    }

    @Test
    public void laBaseSeCopiaYSeActualizaYGuardaConexiones() {
        // The database must be fresh before EntornoTablet is built, so that its constructor does
        // the copy and upgrade being checked.
        Pruebas.BaseDatosNueva();
        AppCompatActivity actividad = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EntornoTablet Entorno = new EntornoTablet(actividad.getApplicationContext(), actividad, actividad.getPackageName());

        // Opened read-only straight from the file path, so the schema is checked independently of
        // the app's own connection.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Pruebas.RUTA_BD, null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.query("Servicios", null, null, null, null, null, null);
        List<String> columnas = Arrays.asList(c.getColumnNames());
        c.close();
        for (String col : new String[]{"IPCliente", "PuertoCliente", "Orientacion", "Duracion", "ConexionSSL", "UsuarioSSL",
                "PasswordSSL", "IPAlternativa", "PuertoAlternativo", "TecnologiaNFC", "SectorNFC", "ActivoNFC", "ID_HOTEL",
                "Trama", "TipoEventVisor", "ID_Salon", "RefrescarAemet", "ColorOscuroEventVisor", "ColorMedioEventVisor",
                "ColorSuaveEventVisor", "ColorTextoEventVisor", "ColorEstadoEventVisor", "TiempoRefreshInfoEventVisor",
                "TiempoMainScreenEventVisor", "TiempoPaginaMainScreeEventVisor", "NumFilasDirectorio", "Modo_Demo",
                "SwitchWifiState", "OtrosSalones", "TiempoRefreshImagesCarrusel", "PorcentAumentoHeight",
                "PorcentAumentoMargin", "ModoKitchen", "MultiplicadorTiempoSalonEventViewer", "ClavePublica", "ActivoPCI",
                "DuracionImgPostAccion"})
            assertTrue(col, columnas.contains(col));
        // Bound IN parameters; a count of 2 proves that both tables exist.
        Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN (?, ?)",
                new String[]{"LoginPin", "Secciones"});
        assertEquals(2, t.getCount());
        t.close();
        db.close();
        // The version is stored both under NameApp with the library package appended and under
        // NameApp alone; 0 is what the call falls back to, and 10 comes back for both.
        assertEquals(10, Entorno.GetVersionApp(Entorno.NameApp + "_com.selretra.clasesothello", 0));
        assertEquals(10, Entorno.GetVersionApp(Entorno.NameApp, 0));

        ControlServicios Control = Entorno.ControlServicio;
        // Nothing is saved yet, so there is no default connection.
        assertNull(Control.GetServicioConexionDefault());
        assertTrue(Control.GrabarServicio(Conexion("Hotel", "S")));
        assertTrue(Control.GrabarServicio(Conexion("Pruebas", "N")));
        assertEquals("127.0.0.1", Control.GetServicio("Hotel").IP);
        assertEquals(30, Control.GetServicio("Hotel").TiempoRefreshImagesCarrusel);
        assertEquals("Hotel", Control.GetServicioConexionDefault().Nombre);

        ControlServicios.Servicios Otra = Conexion("Pruebas", "S");
        Otra.Puerto = 9090;
        // Saving Pruebas with "S" moves the default to it and clears Hotel's flag, so at most one
        // default exists.
        assertTrue(Control.UpdateServicio(Otra));
        assertEquals(9090, Control.GetServicio("Pruebas").Puerto);
        assertEquals("Pruebas", Control.GetServicioConexionDefault().Nombre);
        assertEquals("0", Control.GetServicio("Hotel").ConexionDefault);
        assertEquals(2, Control.GetServicios().size());

        // Deleting the default connection does not promote the remaining one; no default is left.
        Control.EliminarServicio("Pruebas");
        assertNull(Control.GetServicio("Pruebas"));
        assertNull(Control.GetServicioConexionDefault());
        assertNotNull(Control.GetServicio("Hotel"));
        // cerrar la app pide salir a la página que se abre; si no, reiniciar
        Entorno.InicializarCerrarApp(actividad, PageMain.class, true);
        assertTrue(Shadows.shadowOf(actividad).getNextStartedActivity().getBooleanExtra("EXIT", false));
    }
}
