/*
 * Robolectric tests of the push path: a service built with Robolectric receives synthetic Firebase
 * messages and new tokens, and the tests read what it posts through the shadow
 * NotificationManager. Before each test, two static fields of FCMNotificacionesApp are reset by
 * reflection. Without that, ids and counts would carry over from earlier tests in the same run.
 * The token test also starts the app against ServidorHotel and logs in. This lets the stub
 * server's token map show what was registered or removed.
 */
package com.selretra.spawellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.selretra.clasesothello.FCMNotificacionesApp;
import com.selretra.spawellness.clasesothello.FCMMessagingService;
import com.selretra.stubs.ServidorHotel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    FCMMessagingService servicio;
    NotificationManager notificaciones;

    /**
     * Sets NOTIFY_ID back to -1 and the cached notificationManager to null, so the notification
     * ids asserted below start from a known value. The service is created only after this reset.
     */
    @Before
    public void Arrancar() throws Exception {
        // el estado estático de las notificaciones es el de un proceso nuevo
        for (String campo : new String[]{"NOTIFY_ID", "notificationManager"}) {
            Field f = FCMNotificacionesApp.class.getDeclaredField(campo);
            f.setAccessible(true);
            f.set(null, campo.equals("NOTIFY_ID") ? (Object) (-1) : null);
        }
        // create() runs the service's onCreate, so onMessageReceived and onNewToken are later
        // called on a set-up service.
        servicio = Robolectric.buildService(FCMMessagingService.class).create().get();
        notificaciones = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * With conNotificacion the gcm.n.* keys form the notification part of the RemoteMessage. The
     * data keys titulo, body, appenvia and userenvia are set in both cases, so a data-only message
     * carries the same text.
     */
    static RemoteMessage Mensaje(boolean conNotificacion, String titulo, String cuerpo) {
        Bundle b = new Bundle();
        if (conNotificacion) {
            b.putString("gcm.n.e", "1");
            b.putString("gcm.n.title", titulo);
            b.putString("gcm.n.body", cuerpo);
        }
        b.putString("titulo", titulo);
        b.putString("body", cuerpo);
        b.putString("appenvia", "3");
        b.putString("userenvia", "Juan García");
        return new RemoteMessage(b);
    }

    @Test
    public void unMensajePublicaSuNotificacionConElResumenDelGrupo() {
        // A message with an empty body is expected to post nothing at all.
        servicio.onMessageReceived(Mensaje(true, "Toallas", ""));
        assertEquals(0, Shadows.shadowOf(notificaciones).getAllNotifications().size());

        servicio.onMessageReceived(Mensaje(true, "Toallas", "Faltan toallas"));
        // This message has no notification part, but it is still expected to be posted from its
        // data keys.
        servicio.onMessageReceived(Mensaje(false, "Sala Rosa", "Cierra a las 20:00"));
        List<Notification> todas = Shadows.shadowOf(notificaciones).getAllNotifications();
        // Three notifications come from the two non-empty messages plus the group summary. The
        // assertions below show the first message under id -1, the summary under -10 and the
        // second message under 0.
        assertEquals(3, todas.size());
        Notification primera = Shadows.shadowOf(notificaciones).getNotification(-1);
        assertEquals("othello_push", primera.getChannelId());
        assertEquals(R.drawable.icon_push, primera.getSmallIcon().getResId());
        assertNotNull(primera.getLargeIcon());
        assertEquals("Faltan toallas", primera.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((Shadows.shadowOf(notificaciones).getNotification(-10).flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        assertEquals("Cierra a las 20:00", Shadows.shadowOf(notificaciones).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // una notificación simple sigue ahí cuando llega la siguiente del grupo
        FCMNotificacionesApp.MontarNotificationSimple(servicio, "Spa", "", "Aviso", null, R.drawable.icon_push, PageMain.class);
        servicio.onMessageReceived(Mensaje(false, "Sala Azul", "Abre a las 9:00"));
        // Five is the three earlier ones, the simple notification and the new message. The summary
        // is not counted twice, so it is posted again under its own id rather than added.
        assertEquals(5, Shadows.shadowOf(notificaciones).getAllNotifications().size());
    }

    @Test
    public void tocarLaNotificacionAbrePageMainConElDetalle() {
        servicio.onMessageReceived(Mensaje(false, "Sala Rosa", "Cierra a las 20:00"));
        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent, which is
        // what a tap would start.
        Intent intent = Shadows.shadowOf(Shadows.shadowOf(notificaciones).getNotification(-1).contentIntent).getSavedIntent();
        assertEquals(PageMain.class.getName(), intent.getComponent().getClassName());

        // A fresh database and a null static Entorno make PageMain start as on a cold launch from
        // the notification. Otherwise it would reuse the environment of an earlier test.
        Pruebas.BaseDatosNueva();
        PageMain.Entorno = null;
        Robolectric.buildActivity(PageMain.class, intent).setup();
        Dialog detalle = null;
        // More than one dialog may be shown at start. The detail dialog is the one containing
        // Ed_EnviadoDesde, and the last such dialog wins.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.Ed_EnviadoDesde) != null)
                detalle = d;
        assertEquals("Sala Rosa", ((TextView) detalle.findViewById(R.id.Ed_titulo)).getText().toString());
        assertEquals("Cierra a las 20:00", ((TextView) detalle.findViewById(R.id.Ed_Mensaje)).getText().toString());
        // The expected sender and origin texts come from the userenvia and appenvia data keys set
        // in Mensaje.
        assertEquals("Enviado por Juan García", ((TextView) detalle.findViewById(R.id.Ed_Enviado)).getText().toString());
        assertEquals("Desde: Pisos", ((TextView) detalle.findViewById(R.id.Ed_EnviadoDesde)).getText().toString());
    }

    @Test
    public void unTokenNuevoSeRegistraQuitandoElAnterior() throws Exception {
        ServidorHotel servidor = Pruebas.Servidor();
        try {
            // ArrancarApp wipes the database and stores a connection to this server. Pin then logs
            // in with 1234. Waiting for two department rows ensures the login has finished before
            // any token is sent.
            PageMain pagina = Pruebas.ArrancarApp(servidor);
            Pruebas.Pin("1234");
            RecyclerView deptos = pagina.findViewById(R.id.Recycler_Deptos);
            Pruebas.Esperar(() -> deptos.getChildCount() == 2);

            servicio.onNewToken("token-A");
            // The key is the logged-in user's id and the application id, the format ServidorHotel
            // uses for its tokens map. Registration runs off the main thread, so the test polls.
            Pruebas.Esperar(() -> "token-A".equals(servidor.tokens.get("7|com.selretra.spawellness")));
            Pruebas.Esperar(() -> "token-A".equals(PageMain.Entorno.getFCM_CurrentToken()));

            // con las notificaciones apagadas solo se da de baja el anterior
            PageMain.Entorno.set_ActivoNotificaciones(false);
            servicio.onNewToken("token-B");
            // With notifications off, the current token is expected to become empty. The previous
            // token is removed on the server and token-B is never stored.
            Pruebas.Esperar(() -> PageMain.Entorno.getFCM_CurrentToken().isEmpty());
            assertNull(servidor.tokens.get("7|com.selretra.spawellness"));

            PageMain.Entorno.set_ActivoNotificaciones(true);
            servicio.onNewToken("token-C");
            Pruebas.Esperar(() -> "token-C".equals(servidor.tokens.get("7|com.selretra.spawellness")));
        } finally {
            // Stops the server even when an assertion fails, so its port and threads do not
            // outlive the test.
            servidor.Parar();
        }
    }
}
