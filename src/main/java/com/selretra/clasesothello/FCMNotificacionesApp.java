/*
 * Builds and posts Android notifications from push data, and keeps the device's Firebase token
 * registered with the app's service. MontarNotification and MontarNotificationSimple share one
 * lazily fetched static NotificationManager and the "othello_push" channel, which each creates on
 * API 26+ when it is missing. Both pass the message extras to the target screen through a
 * PendingIntent and ask GetBitmapAppEnviaFromBundle for a large icon. GetBundleDefault and
 * GetBundleDefaultDesdeData turn a RemoteMessage's data map into that extras Bundle.
 * GestionarTokenAppFCM, the only instance method, uses the EntornoApp given to the constructor to
 * unregister any stored token and then register a new one off the calling thread.
 */
package com.selretra.clasesothello;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

public class FCMNotificacionesApp {
	//--------------------------------------------------------------------------------------------------	
	static int NOTIFY_ID=-1;
	/**
	 * Fixed id for the group summary, used both as its notify id and as its PendingIntent request
	 * code; NOTIFY_ID above starts at -1 and only counts up, so no per-message id ever equals -10.
	 */
	static int NOTIFY_GROUP=-10;
	static int NOTIFY_SIMPLE=-20; // fuera de los ids del grupo: una notificación simple no se pisa con la siguiente del grupo
	/**
	 * Each call takes idnotify from NOTIFY_ID and then increments it; the summary is posted only
	 * when NOTIFY_ID was still negative on entry. From the start value -1, the first call posts
	 * message -1 plus the summary and leaves NOTIFY_ID at 0; the second call posts id 0 alone, the
	 * third id 1, and so on. The counter is static, so all callers in the process share it.
	 */
	public static void MontarNotification(
		Context context,
		String titulo, String tit, String body, 
		Bundle infobundle, int iconapp, Class<?> pantalla_notification
	){
		//Obtener Titulo
		boolean IsGroupNotification = (NOTIFY_ID < 0);
		// A non-empty tit replaces titulo only for this message's title and ticker, while the
		// group summary keeps titulo: titulo "Othello" with tit "" gives "Othello", and with tit
		// "Nuevo" gives "Nuevo".
		String titulonotificacion = titulo;
		if( (tit!=null) && !tit.isEmpty() ){ titulonotificacion = tit; } 
		//Creación del icono de notificación
		if (notificationManager == null) { notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); }
		//IMPORTANTE:: PARA VERSIONES OREO (API 26) O SUPERIOR DEBE CREARSE/COMPROBARSE UN NotificationChannel
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			//Crear el canal de notificación
			if(notificationManager.getNotificationChannel("othello_push") == null){
				// IMPORTANCE_HIGH takes effect only when the channel is first created; afterwards
				// the channel is found, so this branch is skipped.
				NotificationChannel channel = new NotificationChannel("othello_push", "othello_channel", NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(channel);
			}
		}
		//--------------------------------------------------------------------------------------------------
		int idnotify = NOTIFY_ID++;
		//Intent para cuando se haga clic en la notificación
		Intent notificationIntent = new Intent(context,pantalla_notification);
		// NEW_TASK is required when starting an activity from a context that may not be an
		// Activity, such as a service.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtras(infobundle);
		// PendingIntents with the same request code and intent match even when their extras
		// differ. A per-message request code therefore stops FLAG_UPDATE_CURRENT from overwriting
		// the extras of earlier notifications.
		PendingIntent myIntent = PendingIntent.getActivity(context, idnotify, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		//Builder de la notificación
		NotificationCompat.Builder builderNotificacionesApp = new NotificationCompat.Builder(context, "othello_push" )
			.setContentTitle(titulonotificacion)
			.setContentText(body)
			.setSmallIcon(iconapp)
			.setLargeIcon(GetBitmapAppEnviaFromBundle(context,infobundle))
			.setGroup("othello_grupo")
			.setColor(Color.rgb(76,21,78))
			.setDefaults(Notification.DEFAULT_ALL)
			.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
			.setTicker(titulonotificacion)
			.setAutoCancel(true)
			.setContentIntent(myIntent);
		//Ntificar
		Notification n = builderNotificacionesApp.build();
		// Because each id is new, this adds a notification instead of replacing one, and earlier
		// ones stay until tapped (auto cancel) or dismissed.
		notificationManager.notify(idnotify,n);
		//--------------------------------------------------------------------------------------------------
		//GRUPO DE NOTIFICACIONES
		if(IsGroupNotification){
			Intent notificationIntentGroup = new Intent(context,pantalla_notification);
			notificationIntentGroup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The summary opens the same screen with an empty Bundle, so tapping it carries none
			// of the message fields.
			notificationIntentGroup.putExtras(new Bundle());
			PendingIntent myIntentGroup = PendingIntent.getActivity(context, NOTIFY_GROUP, notificationIntentGroup, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			//Builder de la notificación
			NotificationCompat.Builder builderNotificacionesAppGroup = new NotificationCompat.Builder(context, "othello_push" )
					.setContentTitle(titulo)
					.setContentText("Two new messages")
					.setSmallIcon(iconapp)
					.setAutoCancel(true)
					.setColor(Color.rgb(76,21,78))
					.setStyle(new NotificationCompat.InboxStyle())
					.setGroup("othello_grupo")
					.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
					.setGroupSummary(true)
					.setContentIntent(myIntentGroup);
			// As a group summary with GROUP_ALERT_CHILDREN, it gathers the "othello_grupo"
			// messages, while the children, not the summary, produce the sound and vibration.
			Notification nGroup = builderNotificacionesAppGroup.build();
			notificationManager.notify(NOTIFY_GROUP,nGroup);
		}
		//--------------------------------------------------------------------------------------------------
	}
	//-----------------------------------------------------------------------------
	public static void MontarNotificationSimple(
		Context context,
		String titulo, String tit, String body, 
		Bundle infobundle, int iconapp, Class<?> pantalla_notification
	){
		//Obtener Titulo
		if( (tit!=null) && !tit.isEmpty() ){ titulo = tit; } 
		//Intent para cuando se haga clic en la notificación
		Intent notificationIntent = new Intent(context,pantalla_notification);
		// A null bundle is swapped for an empty one, so putExtras and the large icon lookup always
		// receive a Bundle.
		if(infobundle==null){ infobundle = new Bundle(); }
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtras(infobundle);
		// Request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent made by the previous
		// simple call and creates a new one, so a tap carries this call's extras.
		PendingIntent myIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		//Creación del icono de notificación
		if (notificationManager == null) { notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); }
        // The builder can be made before the channel check because the channel only has to exist
        // when notify runs. That notify uses the fixed id NOTIFY_SIMPLE, so each simple
        // notification replaces the previous one; it sets no group.
        NotificationCompat.Builder builderNotificacionesApp = new NotificationCompat.Builder(context, "othello_push" )
			.setContentTitle(titulo)
			.setContentText(body)
			.setSmallIcon(iconapp)
			.setLargeIcon(GetBitmapAppEnviaFromBundle(context,infobundle))
			.setColor(Color.rgb(76,21,78))
			.setDefaults(Notification.DEFAULT_ALL)
			.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
			.setTicker(titulo)
			.setAutoCancel(true)
			.setContentIntent(myIntent);
		//para versiones de Android 8.0 o superior
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			//Crear el canal de notificación
			if(notificationManager.getNotificationChannel("othello_push") == null){
				// On API 26+ the channel's importance decides how the notification alerts; below
				// that, the else branch sets PRIORITY_HIGH on the builder instead.
				NotificationChannel channel = new NotificationChannel("othello_push", "othello_channel", NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(channel);
			}
		}else{
			//para versiones inferiores a Android 8.0
			builderNotificacionesApp.setPriority(NotificationCompat.PRIORITY_HIGH);
		}
		//Ntificar
		notificationManager.notify(NOTIFY_SIMPLE,builderNotificacionesApp.build());
	}
	//--------------------------------------------------------------------------------------------------	
	static NotificationManager notificationManager=null;
	//--------------------------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------------------------
	EntornoApp Entorno;
	//--------------------------------------------------------------------------------------------------
	public FCMNotificacionesApp(EntornoApp entorno ){
		// Entorno supplies the service, user header, stored token and notification switch for
		// GestionarTokenAppFCM, and a null value makes that method do nothing.
		this.Entorno = entorno;
	}
	//------------------------------------------------------------------------------------------------
	public void GestionarTokenAppFCM(final boolean AltaToken, final String ApplicationID, final String NewToken ) {
		// The work runs on a new thread, so the method returns at once and reports nothing to the
		// caller; outcomes show only in Entorno's stored token. Any stored token is unregistered
		// first. Registration follows only when AltaToken is true and notifications are on, so a
		// call with AltaToken false only unregisters.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if(Entorno!=null) {
						//Si ya hay un token registrado, se da de baja en el servicio
						if (!TextUtils.isEmpty(Entorno.getFCM_CurrentToken())) {
							Integer result = Entorno.ServicioApp().EliminarDevicePush(Entorno.UserHeader, ApplicationID);
							// The stored token is cleared only on an answer of 1; any other answer
							// leaves it set, and the registration step below still runs.
							if (result == 1) { Entorno.setFCM_CurrentToken(""); }
						}
						//Si se pide ALTA del TOKEN y las notificaciones están activas
						if (AltaToken && Entorno.get_ActivoNotificaciones()) {
							// An empty or null NewToken makes the code fetch the current token
							// from Firebase instead.
							if (!TextUtils.isEmpty(NewToken)) {
								//Dar Alta Token FCM en el servicio 
								Integer result = Entorno.ServicioApp().GrabarDevicePush(Entorno.UserHeader, ApplicationID, NewToken, "A");
								// The token is registered with the code "A" and stored locally
								// only when the service answers 1.
								if (result == 1) { Entorno.setFCM_CurrentToken(NewToken); }
							}else {
								// When no token is given, it is fetched from Firebase. The
								// listener runs on a pool thread (it calls the service) after this
								// thread has finished, so the catch below does not cover it.
								FirebaseMessaging.getInstance().getToken()
										.addOnCompleteListener(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new OnCompleteListener<String>() {
											@Override
											public void onComplete(Task<String> task) {
												// A failed fetch is only logged; nothing is
												// registered, and the stored token stays as the
												// unregister step left it.
												if (!task.isSuccessful()) {
													Log.w("TOKEN ERROR", "getInstanceId failed", task.getException());
													return;
												}
												// Token FCM del dispositivo
												String tokenusuario = task.getResult();
												if (!TextUtils.isEmpty(tokenusuario)) {
													//Dar Alta Token FCM en el servicio 
													Integer result = Entorno.ServicioApp().GrabarDevicePush(Entorno.UserHeader, ApplicationID, tokenusuario, "A");
													if (result == 1) { Entorno.setFCM_CurrentToken(tokenusuario); }
												}
											}
										});
								}
							}
						}
					} catch (Exception e) {
						// Exceptions from the unregister and direct register calls end here and
						// are only printed, after which the thread ends.
						e.printStackTrace();
					}
			}
		}
		);
		thread.start();
	}
	//--------------------------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------------------------
	public static Bundle GetBundleDefault(RemoteMessage message) {
		// Copies six fixed keys from the data map. A key missing from the message is still put,
		// with a null value, so data without appenvia gives a bundle where containsKey("appenvia")
		// is true but getString returns null.
		Bundle notificationdata = new Bundle();
		if (message.getData() != null){
			notificationdata.putString("idaux",message.getData().get("idaux"));
			notificationdata.putString("licencia",message.getData().get("licencia"));
			notificationdata.putString("titulo",message.getData().get("titulo"));
			notificationdata.putString("body",message.getData().get("body"));
			try { notificationdata.putString("userenvia", message.getData().get("userenvia")); } catch (Exception e){}
			try { notificationdata.putString("appenvia", message.getData().get("appenvia")); } catch (Exception e){}
		}
		return notificationdata;
	}
	//--------------------------------------------------------------------------------------------------
	public static Bundle GetBundleDefaultDesdeData(RemoteMessage message){
		// Builds the same six-key bundle as GetBundleDefault and differs only in reading getData
		// without first testing it for null.
		Bundle notificationdata = new Bundle();
		notificationdata.putString("idaux", message.getData().get("idaux"));
		notificationdata.putString("licencia", message.getData().get("licencia"));
		notificationdata.putString("titulo", message.getData().get("titulo"));
		notificationdata.putString("body", message.getData().get("body"));
		try { notificationdata.putString("userenvia", message.getData().get("userenvia")); } catch (Exception e){}
		try { notificationdata.putString("appenvia", message.getData().get("appenvia")); } catch (Exception e){}
		return notificationdata;
	}
	//--------------------------------------------------------------------------------------------------	
	private static Bitmap GetBitmapAppEnviaFromBundle(Context context, Bundle bundle) {
		// A bitmap is returned only when appenvia parses to a positive int, and every other case
		// gives null, which leaves the builders without a large icon. "12" becomes 12, is passed
		// to ClasesGenerales.AppNotificaciones.getIconAppFromCodigo, and that resource is decoded.
		// "0" gives null. A null value or "abc" makes parseInt throw NumberFormatException, which
		// the empty catch turns into null.
		int iconrecurso=0;
		try { 
			if(bundle!=null){
				if(bundle.containsKey("appenvia")) {
					String AppID = bundle.getString("appenvia");
					int intappid = Integer.parseInt(AppID);
					if(intappid>0){
						iconrecurso = ClasesGenerales.AppNotificaciones.getIconAppFromCodigo(intappid);
						return BitmapFactory.decodeResource(context.getResources(), iconrecurso);
					}
				}
			}
		} catch (Exception e){} 
		return null; 
	}
	//--------------------------------------------------------------------------------------------------	
}
