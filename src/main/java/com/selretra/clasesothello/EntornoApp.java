/*
 * Central application context: it opens the bundled database, builds the service, version, NFC and
 * PIN-login controllers, and then gives activities navigation helpers, device identity strings,
 * per-service session records, connectivity checks, stored settings and notification dialogs. The
 * constructor runs Inicializar, so the database copy and the controllers exist before any other
 * method is called. A login result goes through SetUsuarioConectado into UserHeader.
 * SetInfoUsuarioSevicioConectado updates or adds entries in UsuarioConexiones, and
 * GetInfoUsuarioSevicioConectado reads them back. Settings live in the "CommonPrefs" preferences
 * file under keys "version_<tipo>", "RegID", "Activo_FCM" and "FirstTime".
 */
package com.selretra.clasesothello;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.selretra.clasesothello.ClasesGenerales.CCnfUsuario;
import com.selretra.clasesothello.ClasesGenerales.CResultadoOthello;
import com.selretra.clasesothello.ClasesGenerales.CResultadoOthelloLogin;
import com.selretra.clasesothello.ClasesGenerales.CUserHeader;
import com.selretra.clasesothello.ClasesGenerales.UsuarioConected;
import com.selretra.clasesothello.ControlServicios.Servicios;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own default task listener: the constructor stores this in ActualCallBack, so every
 * ServiceDeviceApp built by ServicioApp reports back to onTaskComplete unless a subclass replaces
 * the callback.
 */
public class EntornoApp implements AsyncTaskCompleteListener<Object> {
    private String DB_NAME;
    private String DB_PATH;
    /**
     * Null until SetUsuarioConectado builds it from a login result.
     */
    public CUserHeader UserHeader = null;
    public List<UsuarioConected> UsuarioConexiones = null;
    public CCnfUsuario Usuario = null;
    /**
     * Zero means no custom color, and MontarColorApp then falls back to the theme's primary color.
     */
    public int ColorApp = 0;
    public static String SENDER_ID = "YOUR_FCM_SENDER_ID";
    public static String lastServicioSelected = "";
    public ControlServicios.Servicios ServicioConexion;
    public ControlServicios ControlServicio = null;
    public ControlCambioVersion ControlCambioVersiones = null;
    public ControlNFC ControlNFC=null;
    public ControlLoginPin ControlLogin = null;
    public DataBaseHelper BDHelper;
    public String NameApp;
    /**
     * Request code handed to requestPermissions in isNetworkAvailable; the activity's
     * permission-result handler receives this value.
     */
    public static final int PERMISO_GEOLOCALIZACION = 1;
    protected AsyncTaskCompleteListener<Object> ActualCallBack;
    public Context Contexto;
    public int WidthPantalla;
    public int WidthPantallaLandscape;
    public AppCompatActivity CurrentActivity;
    public boolean ExistiaBD;
    public String LastPinConected;
    public String LastUserNamePCI;
    ProgressDialog dialog;

    public int VisualizaROLUser;
    public int PermisoROLUser;

    public String ErrorCertificadoSSL = "SSLCERTIFICADONOVALIDO";


    /**
     * Fields are assigned before Inicializar runs because it reads DB_NAME and DB_PATH and passes
     * this to the controller factories.
     */
    protected EntornoApp(Context contexto, AppCompatActivity currentActivity, String databasePath, String databaseName, String nameApp) {
        Contexto = contexto;
        DB_PATH = databasePath;
        DB_NAME = databaseName;
        NameApp = nameApp;
        ActualCallBack = this;
        CurrentActivity = currentActivity;
        Inicializar();
    }

    protected void Inicializar() {
        BDHelper = new DataBaseHelper(Contexto, DB_NAME, DB_PATH);
        // True once the database is there, copied from the asset on first start. The asset holds
        // the version 1 schema, so the version steps then start from 1.
        ExistiaBD = false;
        // If the copy throws an IOException, the trace is printed and ExistiaBD stays false, but
        // the controllers and user objects are still created.
        try {
            BDHelper.createDataBase();
            ExistiaBD = BDHelper.checkDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        InicializarControlesApp();
        Usuario = new CCnfUsuario();
        UsuarioConexiones = new ArrayList<UsuarioConected>();

    }

    /**
     * Each controller is created only while its field is still null, so calling this again keeps
     * the existing instances.
     */
    private void InicializarControlesApp() {
        if (ControlServicio == null)
            ControlServicio = ControlServicios.ControlServiciosFactory.Create(this);
        if (ControlCambioVersiones == null)
            ControlCambioVersiones = new ControlCambioVersion(this);
        if(ControlNFC==null)
            ControlNFC = new ControlNFC(this);
        if (ControlLogin == null)
            ControlLogin = ControlLoginPin.ControlLoginPinFactory.Create(this);
    }

    @Override
    public void onTaskComplete(Object result) {
        // Only asks the runtime for a garbage collection; results delivered here are otherwise
        // discarded.
        System.gc();
    }

    /**
     * The default service is looked up once and cached in ServicioConexion; every call still
     * returns a new ServiceDeviceApp bound to that service and to ActualCallBack.
     */
    public ServiceDeviceApp ServicioApp() {
        if (ServicioConexion == null)
            ServicioConexion = ControlServicio.GetServicioConexionDefault();
        return new ServiceDeviceApp(this, ServicioConexion, ActualCallBack);
    }

    /**
     * A null service yields null rather than falling back to the default service.
     */
    public ServiceDeviceApp ServicioApp(ControlServicios.Servicios servicio) {
        if (servicio != null)
            return new ServiceDeviceApp(this, servicio, ActualCallBack);
        return null;
    }

    /**
     * All parameters travel as String extras; a null or empty map opens the activity without
     * extras. The intent is built from Contexto but started from the given activity.
     */
    public void Show(Activity currentActivity, Class<?> ToOpen, HashMap<String,String> parametros)
    {
        System.gc();
        Intent intent = new Intent(Contexto, ToOpen);
        if(parametros!=null && parametros.size() > 0) {
            for (String item : parametros.keySet())
                intent.putExtra(item, parametros.get(item));
        }
        currentActivity.startActivity(intent);
    }

    /**
     * A null or empty url does nothing. The suffix test is case-sensitive, so a url ending in
     * ".pdf" goes to the system viewer through ShowExterno while one ending in ".PDF" opens in the
     * in-app activity.
     */
    public void ShowNavegador(Activity currentActivity, Class<?> ToOpen, String url, String titulo)
    {
        if(TextUtils.isEmpty(url))
            return;
        // si es un link tipo url (solo excepciones de video/documentos pdf/xml..), sino es url web
        if(url.endsWith(".pdf") || url.endsWith(".xml") || url.endsWith(".mp3") || url.endsWith(".mp4") || url.endsWith(".3gp") || url.endsWith("theater")) {
            ShowExterno(currentActivity,Uri.parse(url));
        }
        else {
            Intent intent = new Intent(Contexto, ToOpen);
            // NO_HISTORY keeps the viewer activity off the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("Url", url); //Optional parameters
            intent.putExtra("TextoCabecero", titulo); //Optional parameters
            currentActivity.startActivity(intent);
        }
    }

    public void ShowExterno(Activity currentActivity, Uri intentData)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, intentData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        currentActivity.startActivity(intent);
    }

    /**
     * Exactly one of the extras EXIT or RESTART is set; with CLEAR_TOP the activities above an
     * existing instance of classOpen are closed and that instance receives the flag.
     */
    public void InicializarCerrarApp(Activity currentActivity, Class<?> classOpen, boolean cerrarApp) {
        Intent mStartActivity = new Intent(Contexto, classOpen);
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (cerrarApp)
            mStartActivity.putExtra("EXIT", true);
        else
            mStartActivity.putExtra("RESTART", true);
        currentActivity.startActivity(mStartActivity);
    }


    /**
     * A null view or a null or empty message shows nothing, and any exception from building the
     * snackbar is swallowed.
     */
    public void showSnackBarEstatico(View Vista,String mensaje) {
        try{
            if(Vista!=null && mensaje !=null && !mensaje.isEmpty())
                Snackbar.make(Vista,mensaje, Snackbar.LENGTH_LONG).show();
        }
        catch (Exception ex){
        }
    }


    /**
     * The dialog is already showing when returned; the caller owns it and must dismiss it.
     */
    public Dialog ShowWaiting(Activity currentActivity)
    {
        final Dialog dialogwaiting = new Dialog(currentActivity);
        dialogwaiting.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogwaiting.setContentView(R.layout.dialog_waiting);
        dialogwaiting.show();
        return dialogwaiting;
    }

    /**
     * Android reports the fixed value 02:00:00:00:00:00 when the real WiFi MAC is hidden, so that
     * value and null both fall back to the formatted device id.
     */
    public String GetPuestoMac()
    {
        WifiManager wifiManager = (WifiManager) Contexto.getSystemService(Context.WIFI_SERVICE);
        final String macAddr = wifiManager.getConnectionInfo().getMacAddress();
        // sin MAC real disponible se usa el identificador del dispositivo
        if(macAddr != null) {
            if (macAddr.equals("02:00:00:00:00:00"))
               return GetPuestoId();
        }
        else
            return GetPuestoId();

        return macAddr;
    }

    /**
     * Pads ANDROID_ID with '0' up to 12 characters and splits it into colon-separated pairs, with
     * everything past position 10 in the last group. Example: "abc123" becomes "abc123000000" and
     * then "ab:c1:23:00:00:00"; a 16-character id ends with a 6-character last group.
     */
    public String GetPuestoId()
    {
        String devId = Settings.Secure.getString(Contexto.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(devId.length() < 12) {
            for (int i = devId.length(); i < 12; i++)
                devId = devId.concat("0");
        }
        return devId.substring(0,2) + ":" + devId.substring(2,4) + ":" + devId.substring(4,6) + ":" + devId.substring(6,8) + ":" + devId.substring(8,10) + ":" + devId.substring(10);
    }


    /**
     * length is the key size in bits. Returns null when the RSA algorithm is unavailable.
     */
    public KeyPair GetNewRSAKeyPair(int length)
    {
        KeyPair RSAKey = null;
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
            // An unsupported key size makes initialize throw InvalidParameterException, which is
            // unchecked and not caught here.
            keyGen.initialize(length);
            RSAKey = keyGen.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return RSAKey;
    }



    /**
     * Retorno and WarningMessageTraducible must hold decimal integers, because Integer.valueOf
     * throws NumberFormatException otherwise and leaves UserHeader only partly filled. Puesto
     * comes from GetPuestoMac, so it is either the WiFi MAC or the padded device id.
     */
    public void SetUsuarioConectado(CResultadoOthelloLogin LoginRetorno)
    {
        UserHeader =new CUserHeader();
        UserHeader.ID = Integer.valueOf(LoginRetorno.Retorno);
        UserHeader.Puesto = GetPuestoMac();
        UserHeader.ID_Cadena = LoginRetorno.ID_Cadena;
        UserHeader.HUC = LoginRetorno.Data.toString();
        UserHeader.IDRol = String.valueOf(LoginRetorno.ID_Rol);
        UserHeader.UserLoggedByPin = true;
        UserHeader.ID_Hotel = Integer.valueOf(String.valueOf(LoginRetorno.WarningMessageTraducible));
        // When the login carries an encrypted device token, it is Base64-decoded, decrypted with
        // the private key in ClaveInterna, re-encoded, stripped of line breaks, and replaces the
        // HUC taken from Data.
        if(LoginRetorno.HUCDevice != null &&  !LoginRetorno.HUCDevice.isEmpty()) {
            byte[] HUCDevice = Base64.decode(LoginRetorno.HUCDevice,Base64.DEFAULT);
            String HUCDecode = OthelloCryptography.CodificarBase64(OthelloCryptography.DecodeRSA(LoginRetorno.ClaveInterna.getPrivate(), HUCDevice));
            if(HUCDecode !=null && !HUCDecode.isEmpty())
                HUCDecode = HUCDecode.replaceAll("\\n","");
            UserHeader.HUC = HUCDecode;
        }
    }

    /**
     * Nothing is stored unless service, PIN and header are all non-null. Every entry whose name
     * ends with the service name and whose PIN matches is overwritten, and its name is set to the
     * exact service name. Example: an entry named "Pruebas-Central" with PIN "1234" and a call for
     * "Central" with "1234" updates that entry, which is then named "Central"; with no match a new
     * entry is appended.
     */
    public void SetInfoUsuarioSevicioConectado(Servicios SetServicio,String PinEmp, CUserHeader  UserHeaderUser, CCnfUsuario UsarioDatos,int ColorRec) {
        if(SetServicio != null && PinEmp != null && UserHeaderUser != null) {
            if (UsuarioConexiones == null)
                UsuarioConexiones = new ArrayList<UsuarioConected>();
            boolean YaAñadido=false;
            for(UsuarioConected item : UsuarioConexiones) {
                if (item.NombreServicio != null && item.NombreServicio.endsWith(SetServicio.Nombre) && item.PinConexion.equals(PinEmp)) {
                    item.NombreServicio = SetServicio.Nombre;
                    item.UserHeaderUser = UserHeaderUser;
                    item.UsarioDatos = UsarioDatos;
                    item.PinConexion = PinEmp;
                    item.ColorApp = ColorRec;
                    YaAñadido = true;
                }
            }
            if(!YaAñadido)
            {
                UsuarioConected Nuevo = new UsuarioConected();
                Nuevo.NombreServicio = SetServicio.Nombre;
                Nuevo.UserHeaderUser = UserHeaderUser;
                Nuevo.UsarioDatos = UsarioDatos;
                Nuevo.PinConexion = PinEmp;
                Nuevo.ColorApp = ColorRec;
                UsuarioConexiones.add(Nuevo);
            }
        }
    }

    /**
     * Passing empty login and password disables both filters, so the first entry whose name ends
     * with NombreServicio is returned.
     */
    public UsuarioConected GetInfoUsuarioSevicioConectado(String NombreServicio) {
        return GetInfoUsuarioSevicioConectado(NombreServicio,"","");
    }

    /**
     * Returns the first matching entry or null. An empty login skips the user-name check and an
     * empty password skips the PIN check, so callers pass "" rather than null to leave a filter
     * out; UsuarioConexiones must not be null.
     */
    public UsuarioConected GetInfoUsuarioSevicioConectado(String NombreServicio,String login,String password) {
        for(UsuarioConected item : UsuarioConexiones) {
            if (item.NombreServicio != null && item.NombreServicio.endsWith(NombreServicio)) {
                if ((login.isEmpty() || ((login !=null) && item.UsarioDatos.Usuario.equals(login)))&&
                        (password.isEmpty() || (!password.isEmpty() &&  password.equals(item.PinConexion))))
                    return item;
            }
        }
        return null;
    }


    public boolean isNetworkAvailable(String WifiEmp) {
        // On API 23 and above the location permissions are requested when missing; the request is
        // asynchronous and the connectivity check below proceeds without waiting for the answer.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Contexto.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=  PackageManager.PERMISSION_GRANTED || Contexto.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CurrentActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},PERMISO_GEOLOCALIZACION);
            }
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) CurrentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With a network name given, the result is true only when WiFi is connected and the
        // reported SSID equals WifiEmp exactly. Android reports a UTF-8 SSID wrapped in double
        // quotes, so WifiEmp must include them. A null WifiEmp throws.
        if(!WifiEmp.isEmpty())
        {
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiInfo != null && wifiInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager) CurrentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                String wsid = wifiManager.getConnectionInfo().getSSID();
                return wsid.equals(WifiEmp);
            }
            else
                return false;
        }
        else
        {
            // With no network name, any connected active network counts.
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
    }

    public String getIpDispositivo() {
        WifiManager wm = (WifiManager)CurrentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }

    /**
     * The number is stored as a string, and commit writes synchronously before returning.
     */
    public void SaveVersionApp(String nombreTipo,int Version) {
        String version_tipo_app = ("version_" + nombreTipo);
        SharedPreferences settings = Contexto.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(version_tipo_app, String.valueOf(Version));
        editor.commit();
    }

    /**
     * Defaultversion is returned when the key has never been saved; the stored string is parsed
     * back with Integer.valueOf.
     */
    public int GetVersionApp(String nombreTipo,int Defaultversion)
    {
        String version_tipo_app = ("version_" + nombreTipo);
        SharedPreferences settings = Contexto.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        String Devuelve = settings.getString(version_tipo_app, String.valueOf(Defaultversion));
        return Integer.valueOf(Devuelve);
    }



    /**
     * Looks at no more than 10 running tasks and returns true when the first has exactly one
     * activity; any exception while querying is treated as true.
     */
    public static boolean EsUnicaActivityAbierta(Activity mActivity) {
        try {
            ActivityManager mngr = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tareas = mngr.getRunningTasks(10);
            return  tareas != null && tareas.size() > 0 && tareas.get(0).numActivities == 1;
        } catch (Exception e) {
            return true;
        }
    }

    public boolean EsModoProtrait() {
        // The integer resource is resolved by Android for the current configuration; only the
        // value 1 counts as portrait.
        return Contexto.getResources().getInteger(R.integer.orientacion) == 1;
    }

    public boolean EsTablet() {
        // Any size_pantalla value above 1 is treated as a tablet.
        return Contexto.getResources().getInteger(R.integer.size_pantalla) > 1;
    }

    /**
     * Parses ExceptionMessageTraducible as a decimal color int. Example: "16711680" gives
     * 0xFF0000. Null, empty or non-numeric text yields 0, which MontarColorApp treats as the
     * default color.
     */
    public int GetColorAppToHotel( CResultadoOthello ColorApp)
    {
        int Color = 0;
        if(ColorApp.ExceptionMessageTraducible !=null && !ColorApp.ExceptionMessageTraducible.isEmpty())
            try {
            Color = Integer.parseInt(ColorApp.ExceptionMessageTraducible);
        } catch (Exception e) { }
        return Color;
    }


    public void MontarColorApp(Toolbar toolBar)
    {
        if(toolBar !=null) {
            try {
                if (ColorApp != 0) {
                    // The mask drops the alpha byte, so the toolbar is always opaque. Example:
                    // ColorApp -16776961 (0xFF0000FF) becomes "#0000FF". Any exception leaves the
                    // toolbar color unchanged.
                    String hexColor = String.format("#%06X", (0xFFFFFF & ColorApp));
                    toolBar.setBackgroundColor(Color.parseColor(hexColor));
                } else
                    toolBar.setBackgroundColor(ContextCompat.getColor(Contexto, R.color.ColorPrimary));
            } catch (Exception ignore) {
            }
        }
    }

    public String getFCM_CurrentToken() {
        SharedPreferences settings = Contexto.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        // Returns an empty string when no token has been stored.
        return settings.getString("RegID", "");
    }

    public void setFCM_CurrentToken(String SenderToken) {
        try {
            SharedPreferences settings = Contexto.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("RegID", SenderToken);
            editor.commit();
        } catch (Exception e) {
        }
    }

    public boolean get_ActivoNotificaciones() {
        SharedPreferences settings = Contexto.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        // Missing key defaults to "1", so notifications count as enabled until explicitly switched
        // off.
        String Devuelve = settings.getString("Activo_FCM", "1");
        return Devuelve.equals("1");
    }

    public void set_ActivoNotificaciones(boolean Activo_FCM) {
        try {
            SharedPreferences settings = Contexto.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("Activo_FCM", Activo_FCM ? "1" : "0");
            editor.commit();
        } catch (Exception e) {
        }
    }

    private void SaveFirstTime() {
        SharedPreferences settings = Contexto.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("FirstTime", "1");
        editor.commit();
    }

    /**
     * Reads the flag before writing it, so only the first call ever made on this app's data
     * returns true; every later call, even in the same session, returns false.
     */
    public boolean GetPrimeraVez() {
        SharedPreferences settings = Contexto.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        String Devuelve = settings.getString("FirstTime", "0");
        SaveFirstTime();
        return Devuelve.equals("0");
    }


    public static void MontarDialogDetalleNotificacion(Activity CurrentActivity, String Titulo, String Mensaje,String Fecha,String EnviadoPor,int AppOrigen) {
        // An empty header title leaves the layout's own title text in place.
        MontarDialogDetalleNotificacion(CurrentActivity, Titulo, Mensaje, Fecha,"", EnviadoPor,AppOrigen);
    }

    public static void MontarDialogDetalleNotificacion(Activity CurrentActivity, String Titulo, String Mensaje,String Fecha,String TituloCabecera,String EnviadoPor,int AppOrigen) {
        try {
            final Dialog DialogDetalle = new Dialog(CurrentActivity);
            DialogDetalle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogDetalle.setContentView(R.layout.dialogdetallenotificacion);
            Button BtAceptar = (Button) DialogDetalle.findViewById(R.id.Bt_DialogAceptar);
            TextView LbTitle = (TextView) DialogDetalle.findViewById(R.id.Lb_DialogTitle);
            TextView EdTitulo = (TextView) DialogDetalle.findViewById(R.id.Ed_titulo);
            TextView EdMensaje = (TextView) DialogDetalle.findViewById(R.id.Ed_Mensaje);
            TextView EdFecha = (TextView) DialogDetalle.findViewById(R.id.Ed_fecha);
            TextView EdEnviado= (TextView) DialogDetalle.findViewById(R.id.Ed_Enviado);
            TextView EdEnvioDesde= (TextView) DialogDetalle.findViewById(R.id.Ed_EnviadoDesde);

            if(TituloCabecera != null && !TituloCabecera.isEmpty())
                LbTitle.setText(TituloCabecera);
            EdTitulo.setText(Titulo);
            EdMensaje.setText(Mensaje);
            EdFecha.setText(Fecha);

            // The sender and origin lines are null-checked and hidden when they have no content;
            // an AppOrigen of zero or below hides the origin line.
            if(EdEnviado !=null) {
                if (EnviadoPor != null && !EnviadoPor.isEmpty()) {
                    EdEnviado.setText(CurrentActivity.getString(R.string.EnviadoPor) + " " + EnviadoPor);
                    EdEnviado.setVisibility(View.VISIBLE);
                } else {
                    EdEnviado.setVisibility(View.GONE);
                }
            }

            if(EdEnvioDesde !=null) {
                if (AppOrigen > 0) {
                    EdEnvioDesde.setText(CurrentActivity.getString(R.string.Desde) + ": " + ClasesGenerales.AppNotificaciones.getNombreAppFromCodigo(CurrentActivity,AppOrigen));
                    EdEnvioDesde.setVisibility(View.VISIBLE);
                } else {
                    EdEnvioDesde.setVisibility(View.GONE);
                }
            }

            BtAceptar.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    DialogDetalle.dismiss();
                }
            });
            DialogDetalle.show();
        }
        catch (Exception e){ }

    }

    /**
     * Extras are read from the origin activity's intent but the dialog is shown on
     * ActividadDestino. The origin is finished only when AperturaventanaActivity is set and the
     * destination's task holds more than one activity. Returns true only when a non-empty "titulo"
     * extra triggered the dialog.
     */
    public static boolean AccesoDesdeNotificacion(Activity actividadOrigen, Activity ActividadDestino,boolean AperturaventanaActivity)
    {
        Intent intent = actividadOrigen.getIntent();
        Bundle extras = intent.getExtras();
        boolean Mostrado = false;
        if(!EsUnicaActivityAbierta(ActividadDestino)) {
            if (AperturaventanaActivity)
                actividadOrigen.finish();
        }

        if(extras != null) {
           String Licencia = "";
           if(extras.containsKey("licencia"))
               Licencia = extras.getString("licencia");
           String idaux = "";
            if(extras.containsKey("idaux")) {
                idaux = extras.getString("idaux");
                try {
                    int reservaID = Integer.parseInt(idaux);
                } catch (Exception ex) {
                    }
                }


          String AppEnvia = "";
            int AppEnviaID = -1;
            if(extras.containsKey("appenvia"))
                AppEnvia = extras.getString("appenvia");
            // A missing or non-numeric "appenvia" leaves AppEnviaID at -1, which hides the origin
            // line in the dialog.
            try{
                AppEnviaID = Integer.parseInt(AppEnvia);
            }
            catch (Exception ex)
            {  }


            String UserEnvia = "";
            if(extras.containsKey("userenvia"))
                UserEnvia = extras.getString("userenvia");

            String titulo = "";
            if(extras.containsKey("titulo"))
                titulo = extras.getString("titulo");
            String mensaje = "";
            if(extras.containsKey("body"))
                mensaje = extras.getString("body");

            if(!TextUtils.isEmpty(titulo))
            {
                MontarDialogDetalleNotificacion(ActividadDestino, titulo, mensaje,"",UserEnvia,AppEnviaID);
                Mostrado = true;
            }

       }
        return  Mostrado;
    }

    /**
     * Roles up to 5 always pass; higher roles pass only when PermisoROLUser equals the Permitido
     * permission type. Example: rol 7 with any other permission value returns false.
     */
    public boolean ValidarPermisoRol(int rol)
    {
        return rol <= 5 ||  PermisoROLUser == ClasesGenerales.PermisoOthello.Permitido.tipo;
    }

    public static boolean EsConexionTester(String NombreServicio, String Password)
    {
        // Password is read only when the service name matches, and it must then be non-null or
        // equals throws.
        return "Sin conexiones".equals(NombreServicio) && Password.equals("TESTER_PIN_PLACEHOLDER");
    }

}
