/*
 * Tests the signature page and the camera and gallery image control under Robolectric. Firma
 * builds a PageFirmaBase from an Intent whose extras are all strings, applies a theme before
 * setup, and records the controller so Cerrar can tear each page down after the test. Dibujar
 * sends a down, move and up touch sequence to the first child of the signature layout so the page
 * registers a stroke. Outcomes are read from static fields of PageFirmaBase (EstadoFirma,
 * ResulFirma, callback), so each page opened overwrites whatever state the previous one left
 * there.
 */
package com.selretra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.othellogui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaginasLibreriaTest {

    /** La página de firma como la abre otra app, con el tema sin barra que le da su manifiesto. */
    List<ActivityController<PageFirmaBase>> abiertas = new ArrayList<>();

    /** Como hace Android con las páginas que terminan: se destruyen (y paran su temporizador). */
    @After
    public void Cerrar() {
        // Walks each page through pause and stop before destroy, the same order as a real
        // lifecycle.
        for (ActivityController<PageFirmaBase> c : abiertas)
            c.pause().stop().destroy();
    }

    /**
     * The type goes in as its numeric code turned into text, and the timeout is also passed as
     * text; the other extras are fixed so every test sees the same title, hotel and option flags.
     */
    PageFirmaBase Firma(ClasesGenerales.MostrarEnVisor tipo, String timeout) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageFirmaBase.class)
                .putExtra("TIPO", String.valueOf(tipo.code)).putExtra("ID", "77").putExtra("TITULO", "Ana Pérez")
                .putExtra("NOMHOTEL", "Hotel Mar").putExtra("CHKUSOCOMERCIAL", "N").putExtra("BTOPCIONAUX", "S")
                .putExtra("TEXTOCHKPROTECDATOS", "Acepto la protección de datos").putExtra("TIMEOUT", timeout);
        ActivityController<PageFirmaBase> c = Robolectric.buildActivity(PageFirmaBase.class, intent);
        // The theme must be set on the controller's activity before setup, because setup runs
        // onCreate, where the theme takes effect.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // Registered before setup so the page is still destroyed in Cerrar even if a later
        // assertion fails.
        abiertas.add(c);
        // setup runs create, start and resume, so the returned page is already showing and its
        // timer, if any, is running.
        return c.setup().get();
    }

    static void Dibujar(PageFirmaBase pagina) {
        // The drawing view is taken as child 0 of the mysignature layout, so the layout must hold
        // the pad as its first child.
        View pad = ((LinearLayout) pagina.findViewById(R.id.mysignature)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t. The stroke runs from (10,10) through (60,40) to
        // (90,50), at t, t+10 and t+20 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 50, 0));
    }

    @Test
    public void cadaTipoDeFirmaSeDibujaYAlGuardarEntregaLaImagen() {
        // Each row holds the signature type, the string resource expected as the action bar title,
        // and whether the type needs the data-protection box ticked before it can be saved; only
        // FirmaJustificanteEstancia is false.
        Object[][] tipos = {{ClasesGenerales.MostrarEnVisor.FirmaParte, com.selretra.spawellness.R.string.ParteViajeros, true},
                {ClasesGenerales.MostrarEnVisor.FirmaContratoEventos, com.selretra.spawellness.R.string.ContratoEvento, true},
                {ClasesGenerales.MostrarEnVisor.FirmaJustificanteEstancia, com.selretra.spawellness.R.string.JustificanteEstancia, false},
                {ClasesGenerales.MostrarEnVisor.FirmaPasoHab, com.selretra.spawellness.R.string.FirmaPasoHab, true}};
        for (Object[] t : tipos) {
            PageFirmaBase pagina = Firma((ClasesGenerales.MostrarEnVisor) t[0], "60");
            assertEquals(pagina.getString((Integer) t[1]), pagina.getSupportActionBar().getTitle());
            // Opening a new page sets the static state back to WaitingSignature, even though the
            // previous iteration left it at FirmaOk.
            assertEquals(PageFirmaBase.ResulUserSignature.WaitingSignature, PageFirmaBase.EstadoFirma);
            Button guardar = pagina.findViewById(R.id.Bt_Aceptar);
            Dibujar(pagina);
            boolean pideProteccion = (Boolean) t[2];
            // After drawing, the save button stays INVISIBLE for types that need data protection
            // and is already VISIBLE for the type that does not.
            assertEquals(pideProteccion ? View.INVISIBLE : View.VISIBLE, guardar.getVisibility());
            if (pideProteccion)
                ((CheckBox) pagina.findViewById(R.id.CBAceptarProteccion)).setChecked(true);
            // Ticking the box is what makes the button visible for the types that need it.
            assertEquals(View.VISIBLE, guardar.getVisibility());
            guardar.performClick();
            // Saving publishes the result through the static fields and finishes the page.
            assertEquals(PageFirmaBase.ResulUserSignature.FirmaOk, PageFirmaBase.EstadoFirma);
            assertTrue(PageFirmaBase.ResulFirma.length > 0);
            assertTrue(pagina.isFinishing());
        }
    }

    @Test
    public void limpiarVaciaLaFirmaYCancelarOElTiempoCierran() throws Exception {
        PageFirmaBase pagina = Firma(ClasesGenerales.MostrarEnVisor.FirmaParte, "60");
        // A one-element array, because the lambda can only capture effectively final variables but
        // still needs to record the call.
        final boolean[] opcion = {false};
        // The static callback is what the auxiliary option button runs, since BTOPCIONAUX is "S"
        // in every page Firma builds.
        PageFirmaBase.callback = () -> opcion[0] = true;
        pagina.findViewById(R.id.Bt_OpcionAux).performClick();
        assertTrue(opcion[0]);
        ((CheckBox) pagina.findViewById(R.id.CBAceptarProteccion)).setChecked(true);
        Dibujar(pagina);
        // Clearing undoes everything: it hides the save button, unticks the protection box and
        // drops any stored signature, so ResulFirma goes back to null.
        pagina.findViewById(R.id.Bt_Limpiar).performClick();
        assertEquals(View.INVISIBLE, pagina.findViewById(R.id.Bt_Aceptar).getVisibility());
        assertFalse(((CheckBox) pagina.findViewById(R.id.CBAceptarProteccion)).isChecked());
        assertNull(PageFirmaBase.ResulFirma);
        pagina.findViewById(R.id.Bt_Cancelar).performClick();
        assertEquals(PageFirmaBase.ResulUserSignature.FirmaCanceled, PageFirmaBase.EstadoFirma);
        assertTrue(pagina.isFinishing());

        // Both pages get the same timeout "1"; only the type differs, so the test shows that the
        // timeout closes FirmaParte but not FirmaPasoHab.
        PageFirmaBase conTiempo = Firma(ClasesGenerales.MostrarEnVisor.FirmaParte, "1");
        PageFirmaBase sinTiempo = Firma(ClasesGenerales.MostrarEnVisor.FirmaPasoHab, "1");
        // Polls for up to 10 s of real time, idling the main looper each pass so callbacks the
        // page posted there get run; the time limit stops the loop from hanging if the page never
        // closes.
        long fin = System.currentTimeMillis() + 10000;
        while (!conTiempo.isFinishing() && System.currentTimeMillis() < fin) {
            Thread.sleep(100);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(conTiempo.isFinishing());
        // A timeout leaves the same static state as pressing Cancel.
        assertEquals(PageFirmaBase.ResulUserSignature.FirmaCanceled, PageFirmaBase.EstadoFirma);
        assertFalse(sinTiempo.isFinishing());
    }

    @Test
    public void camaraYGaleriaMuestranLaImagenYLaDevuelvenComoTexto() throws Exception {
        AppCompatActivity actividad = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View camara = new View(actividad), galeria = new View(actividad);
        ImageView foto = new ImageView(actividad);
        ImagenesCamara control = new ImagenesCamara(actividad);
        // With 0 as the last argument, a camera click only raises the toast asking for document
        // control; the call is repeated with 1 to enable capture.
        control.setComponentesImgCamara(camara, galeria, foto, 0);
        camara.performClick();
        assertEquals("Debe activar el control documental para poder capturar imagenes", ShadowToast.getTextOfLatestToast());

        control.setComponentesImgCamara(camara, galeria, foto, 1);
        ShadowActivity sombra = Shadows.shadowOf(actividad);
        ResolveInfo camaraAndroid = new ResolveInfo();
        camaraAndroid.activityInfo = new android.content.pm.ActivityInfo();
        camaraAndroid.activityInfo.packageName = "com.android.camera";
        camaraAndroid.activityInfo.name = "Camera";
        // Robolectric's package manager resolves nothing by default, so a camera activity is
        // registered for ACTION_IMAGE_CAPTURE before the intent is fired.
        Shadows.shadowOf(actividad.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camaraAndroid);
        // sin permiso se pide; con el de cámara concedido y el de almacenamiento no, la cámara se abre
        camara.performClick();
        // The first click lacks permissions, so it makes a request; the reply grants CAMERA and
        // denies every other permission asked for, and the control still opens the camera.
        ShadowActivity.PermissionsRequest permisos = sombra.getLastRequestedPermission();
        int[] concedidos = new int[permisos.requestedPermissions.length];
        for (int i = 0; i < concedidos.length; i++)
            concedidos[i] = permisos.requestedPermissions[i].equals(Manifest.permission.CAMERA) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // true means the control recognised the request code as its own.
        assertTrue(control.onRequestPermissionsResult(permisos.requestCode, permisos.requestedPermissions, concedidos));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sombra.getNextStartedActivityForResult().intent.getAction());

        // With CAMERA granted at application level, the next click starts the capture intent
        // directly instead of asking again.
        Shadows.shadowOf(actividad.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camara.performClick();
        ShadowActivity.IntentForResult pedida = sombra.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedida.intent.getAction());
        // A 160x120 bitmap goes back under the "data" extra, the key used for a camera thumbnail,
        // and is shown unscaled.
        Bitmap miniatura = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        assertTrue(control.onActivityResult(pedida.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", miniatura)));
        assertEquals(miniatura, ((BitmapDrawable) foto.getDrawable()).getBitmap());
        assertNotNull(control.GetImagenActual());

        galeria.performClick();
        pedida = sombra.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pedida.intent.getAction());
        Uri elegida = Uri.parse("content://media/external/images/media/7");
        // una foto de la galería
        Shadows.shadowOf(actividad.getContentResolver()).registerInputStream(elegida, new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/ficheros/logo.png"))));
        // A cancelled pick returns false and leaves the image that was already shown.
        assertFalse(control.onActivityResult(pedida.requestCode, Activity.RESULT_CANCELED, null));
        assertTrue(control.onActivityResult(pedida.requestCode, Activity.RESULT_OK, new Intent().setData(elegida)));
        Bitmap mostrada = ((BitmapDrawable) foto.getDrawable()).getBitmap();
        // escalada: su lado mayor queda en 400
        assertEquals(400, Math.max(mostrada.getWidth(), mostrada.getHeight()));
        assertNotNull(control.GetImagenActual());
    }
}
