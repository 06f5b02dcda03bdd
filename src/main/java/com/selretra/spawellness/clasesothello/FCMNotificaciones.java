/*
 * Builds this app's notifications on top of FCMNotificacionesApp, with its push icon and PageMain
 * as the screen to open. Token handling is done under the app id.
 */
package com.selretra.spawellness.clasesothello;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.selretra.clasesothello.FCMNotificacionesApp;
import com.selretra.spawellness.PageMain;
import com.selretra.spawellness.R;

public class FCMNotificaciones extends FCMNotificacionesApp {
    public FCMNotificaciones(EntornoTablet Entorno) { super(Entorno);}
    public void GestionarTokenFCM(boolean Save,String token){
        GestionarTokenAppFCM(Save, EntornoTablet.AplicationID,token);
    }

    public static void MontarNotification(Context Contexto,RemoteMessage RemoteMessage,String AppName){
        String message = RemoteMessage.getNotification().getBody();
        // A null or empty body drops the message, and no notification is shown.
        if (message != null && !message.isEmpty()) {
            Bundle extras =GetBundleDefault(RemoteMessage);
            FCMNotificacionesApp.MontarNotification(Contexto,AppName,RemoteMessage.getNotification().getTitle(), message, extras,R.drawable.icon_push, PageMain.class);
        }
    }

    public static void MontarNotificationDesdeData(Context Contexto,RemoteMessage RemoteMessage,String AppName){
        if (RemoteMessage.getData()!=null){
            // Data messages take title and text from the titulo and body keys. A missing key gives
            // null.
            FCMNotificacionesApp.MontarNotification(Contexto,AppName,RemoteMessage.getData().get("titulo"), RemoteMessage.getData().get("body") ,GetBundleDefaultDesdeData(RemoteMessage),R.drawable.icon_push,PageMain.class);
        }
    }


}
