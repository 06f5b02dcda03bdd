/*
 * Receives Firebase push events for the spa app. A new token is saved through FCMNotificaciones
 * using the environment PageMain holds. A message builds a notification from its notification part
 * when there is one, otherwise from its data map.
 */
package com.selretra.spawellness.clasesothello;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selretra.spawellness.PageMain;
import com.selretra.spawellness.R;

public class FCMMessagingService extends FirebaseMessagingService {


    @Override
    public void onNewToken( String token) {
        EntornoTablet Entorno=PageMain.Entorno;
        FCMNotificaciones Notificaciones =new FCMNotificaciones(Entorno);
        Notificaciones.GestionarTokenFCM(true,token);
    }

    @Override
    public void onMessageReceived( RemoteMessage RemoteMessage) {
        if (RemoteMessage.getNotification()!=null){
            FCMNotificaciones.MontarNotification(getApplicationContext(),RemoteMessage,this.getString(R.string.app_name));

        }else{
            FCMNotificaciones.MontarNotificationDesdeData(getApplicationContext(),RemoteMessage,this.getString(R.string.app_name));
        }

    }

}
