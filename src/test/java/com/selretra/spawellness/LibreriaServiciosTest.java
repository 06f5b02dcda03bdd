/*
 * Exercises the classes that fetch from the ServidorHotel server: FileCache for the image viewer,
 * DrawableManager, ServiceDeviceExterno and the app service calls. Before each test the server is
 * started and an EntornoTablet connected to it through Pruebas, and after each test the server is
 * stopped. Versiones links FileCache to the server's viewer version and to a local version held in
 * memory, and counts reads of the local version so a test can tell how many update runs took
 * place. Updates and downloads finish in the background, so the tests poll with Pruebas.Esperar
 * instead of asserting at once.
 */
package com.selretra.spawellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.selretra.clasescontrol.FileCacheUpdateFiles;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.clasesothello.ServiceDeviceExterno;
import com.selretra.imagenes.DrawableManager;
import com.selretra.imagenes.FileCache;
import com.selretra.spawellness.clasesothello.EntornoTablet;
import com.selretra.stubs.ServidorHotel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LibreriaServiciosTest {
    ServidorHotel servidor;
    EntornoTablet Entorno;

    @Before
    public void Arrancar() throws Exception {
        servidor = Pruebas.Servidor();
        Entorno = Pruebas.Conectado(servidor);
    }

    @After
    public void Parar() {
        servidor.Parar();
    }

    /**
     * Points at the loopback address on whatever port the server reports, under /ficheros/.
     */
    String Url(String fichero) {
        return "http://127.0.0.1:" + servidor.Puerto() + "/ficheros/" + fichero;
    }

    /** Lo que la app guarda de las versiones del visor. */
    class Versiones implements FileCacheUpdateFiles {
        int local = 0;
        /**
         * Asks the server on every call, so a change to servidor.versionVisor shows up on the next
         * update.
         */
        public int getNewVersionFilesCache() { return Entorno.ServicioApp().GetVersionImagesViewer(Entorno.UserHeader); }
        /**
         * volatile so the test thread sees increments made by whichever thread runs the update.
         */
        volatile int consultas = 0;
        public int getLocalVersionFilesCache() { consultas++; return local; }
        public void setRefrescarVersionFileCache(int version) { local = version; }
    }

    @Test
    public void laCacheDelVisorSeguiLasVersionesDelServidorYLasMuestraPorTurno() throws Exception {
        FileCache cache = new FileCache(Entorno.Contexto, false);
        // Cleared first so files left by an earlier run do not count.
        cache.Clear();
        Versiones versiones = new Versiones();
        cache.ActualizarFilesCache(Entorno, versiones, -1);
        // The update is asynchronous; the test waits until the local version reaches the server's
        // 3.
        Pruebas.Esperar(() -> versiones.local == 3);
        // With false, only the downloaded files are listed: two here.
        cache.MontarCacheFiles(Entorno.Contexto, false);
        assertEquals(2, cache.GetNumFilesEnCache());
        assertTrue(cache.GetFileCache("logo_3.png").exists());

        ImageView visor = new ImageView(Entorno.Contexto);
        // Showing advances the index through the two files and wraps: the first call shows index
        // 0, the next 1, then 0 again.
        cache.DisplayFile(visor, null);
        assertEquals(0, cache.GetCurrentIndex());
        assertNotNull(visor.getDrawable());
        cache.DisplayFile(visor, null);
        cache.DisplayFile(visor, null);
        assertEquals(0, cache.GetCurrentIndex());
        // con el hueco vacío, tras las dos imágenes se ve una transparente
        cache.MontarCacheFiles(Entorno.Contexto, true);
        cache.InicializarCurrentIndex();
        cache.DisplayFile(visor, null);
        cache.DisplayFile(visor, null);
        Bitmap imagen = ((BitmapDrawable) visor.getDrawable()).getBitmap();
        cache.DisplayFile(visor, null);
        assertTrue(cache.EsImagenVacia());
        Bitmap hueco = ((BitmapDrawable) visor.getDrawable()).getBitmap();
        assertNotSame(imagen, hueco);
        assertEquals(R.drawable.transparente, Shadows.shadowOf(hueco).getCreatedFromResId());
        // lo que Android decodifica ahí ha de ser una imagen, y transparente
        BufferedImage transparente = ImageIO.read(Entorno.Contexto.getResources().openRawResource(R.drawable.transparente));
        // >>> 24 takes the alpha byte of the ARGB pixel without sign extension; 0 means fully
        // transparent.
        assertEquals(0, transparente.getRGB(0, 0) >>> 24);

        // el servidor cambia el logo y quita el salón
        servidor.imagenes.get(0)[2] = "logo_4.png";
        servidor.imagenes.remove(1);
        servidor.versionVisor = 4;
        cache.ActualizarFilesCache(Entorno, versiones, -1);
        Pruebas.Esperar(() -> versiones.local == 4);
        // After the update only logo_4.png remains, so files the server no longer lists are
        // deleted. The "x" lookup is only used to find the cache directory.
        assertEquals(Arrays.asList("logo_4.png"), Arrays.asList(new File(cache.GetFileCache("x").getParent()).list()));

        // dos actualizaciones seguidas: la segunda no empieza otra a la vez
        versiones.consultas = 0;
        cache.ActualizarFilesCache(Entorno, versiones, -1);
        cache.ActualizarFilesCache(Entorno, versiones, -1);
        long fin = System.currentTimeMillis() + 1000;
        Pruebas.Esperar(() -> System.currentTimeMillis() > fin);
        // Back-to-back calls produce a single read of the local version within a second, so the
        // second call did not start an update of its own.
        assertEquals(1, versiones.consultas);
        // vaciada la caché, el visor no muestra nada
        cache.Clear();
        // With the cache empty, this only checks that the call returns without throwing.
        cache.DisplayFile(visor, null);
    }

    @Test
    public void drawableManagerTraeLaImagenDeUnaUrlOPoneSuMarcador() {
        AppCompatActivity actividad = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DrawableManager imagenes = new DrawableManager(Entorno);
        ImageView logo = new ImageView(actividad);
        imagenes.fetchDrawableOnThread(Url("logo.png"), logo, actividad, true);
        // The download runs on another thread; the test waits until the view has a BitmapDrawable
        // and the URL is cached in drawableMap.
        Pruebas.Esperar(() -> logo.getDrawable() instanceof BitmapDrawable && imagenes.drawableMap.containsKey(Url("logo.png")));

        // A missing file yields the ic_launcher drawable as a placeholder, compared by the
        // resource each was created from.
        Drawable marcador = imagenes.fetchDrawableReal(Url("no-esta.png"), actividad, true);
        assertEquals(Shadows.shadowOf(actividad.getResources().getDrawable(R.mipmap.ic_launcher)).getCreatedFromResId(),
                Shadows.shadowOf(marcador).getCreatedFromResId());
        // The placeholder is not cached under the URL.
        assertNull(imagenes.drawableMap.get(Url("no-esta.png")));
        // sin la imagen en el servidor, la de la app del mismo nombre
        Drawable local = imagenes.fetchDrawableReal(Url("info64.png"), actividad, true);
        assertEquals(R.mipmap.info64, Shadows.shadowOf(local).getCreatedFromResId());
    }

    @Test
    public void serviceDeviceExternoDevuelveElTextoDeUnaUrl() throws Exception {
        // execute().get() blocks until the task finishes. The text comes back with each line
        // ending in a newline, and a missing file gives "" instead of null.
        assertEquals("Spa abierto de 9:00 a 21:00\nCircuito de aguas: 45 minutos\n", new ServiceDeviceExterno(Entorno).execute(Url("aviso.txt")).get());
        assertEquals("", new ServiceDeviceExterno(Entorno).execute(Url("no-esta.txt")).get());
    }

    @Test
    public void lasDemasLlamadasDelServicioDevuelvenLosDatosDelServidor() {
        Calendar hoy = Calendar.getInstance();
        // Calendar months start at 0, hence the +1 to pass the calendar month.
        List<ClasesGenerales.ObservacionesHabsTablet> obs = Entorno.ServicioApp().GetObservacionesHabitaciones(Entorno.UserHeader,
                ClasesGenerales.TipoObservacionesHabsTablet.ObsGoberCheckIn.tipo, hoy.get(Calendar.DAY_OF_MONTH), hoy.get(Calendar.MONTH) + 1, hoy.get(Calendar.YEAR));
        assertEquals(1, obs.size());
        assertEquals(204, obs.get(0).NumHabit);
        assertEquals("Cuna solicitada", obs.get(0).ObservacionCheckIn);
        assertNull(obs.get(0).ObservacionCheckOut);

        ClasesGenerales.ResultadoInformeReport informe = Entorno.ServicioApp().GetMethodUsuarioDevice(Entorno.UserHeader, "OcupacionSpa");
        assertEquals("12 de 20 cabinas", informe.Resultado);
        // A method name the server does not know gives null.
        assertNull(Entorno.ServicioApp().GetMethodUsuarioDevice(Entorno.UserHeader, "Otro"));
        assertEquals(3, Entorno.ServicioApp().GetVersionImagesViewer(Entorno.UserHeader));
        assertEquals(1, Entorno.ServicioApp().ComprobarControlDocumentalActivado(Entorno.UserHeader));

        // Changing HUC in the shared header makes the server treat the caller as another user:
        // document control reports 0 and the version list comes back empty, not null.
        Entorno.UserHeader.HUC = "otro";
        assertEquals(0, Entorno.ServicioApp().ComprobarControlDocumentalActivado(Entorno.UserHeader));
        assertEquals(new ArrayList<>(), Entorno.ServicioApp().GetVersionesImagenesViewer(Entorno.UserHeader));
    }
}
