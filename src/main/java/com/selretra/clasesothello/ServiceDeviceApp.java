/*
 * Turns service calls into SOAP 1.1 envelopes by reflection, posts them over HTTP or HTTPS on an
 * AsyncTask background thread, and maps the XML reply back onto Java objects by reflection. Each
 * public wrapper follows the same steps. GetURLConexionServicio sets the static URL from the
 * settings in serviceconected, GetRequestXml builds the envelope, execute or executeOnExecutor
 * runs doInBackground and get() blocks for the body, and GetResponseHttp parses that body into the
 * default value passed in. doInBackground picks ConexionSeguraSSL or ConexionNormal from the
 * scheme of URL. An AsyncTask instance can be executed only once, so each instance serves a single
 * wrapper call, and because URL is static every instance uses whatever address was computed last.
 */
package com.selretra.clasesothello;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ServiceDeviceApp extends AsyncTask<Object, Integer, String>
{
   /**
    * Supplies the application name that gates login-error handling, the activity used to show
    * dialogs, the context used for localized messages, the network checks and the marker string
    * returned on certificate failures.
    */
   protected EntornoApp Entorno;
   
   //PROPIEDADES DEL SERVICIO.....................
   private AsyncTaskCompleteListener<Object> callback;
   /**
    * Holds the address, ports, Wi-Fi name, credentials and hotel id that GetURLConexionServicio
    * and both transports read; ComprobarConexionServicio and GetClavePublicaConexionServicio
    * replace it with a freshly filled object.
    */
   public com.selretra.clasesothello.ControlServicios.Servicios serviceconected; //PROPIEDADES DE CONEXION A ESE SERVICIO
   /**
    * Handed to the callback in onPostExecute in place of the response, which is stored in
    * FinalResult instead.
    */
   public String PruebaMetodoEjecutado = "";
   //..............................................
   public static String NAMESPACE ="http://tempuri.org/";
   /**
    * The SOAPAction header is this base followed by the method name passed as the first task
    * parameter, so both must match the service contract exactly.
    */
   public static String SOAP_ACTIONBASE = "http://tempuri.org/IServiceDevice/";
   /**
    * Static and therefore shared by every instance; it stays empty until GetURLConexionServicio
    * succeeds, and an empty value makes new URL throw inside doInBackground, which then returns
    * null.
    */
   protected static String URL = "";
   private static final String ID_HOTEL = "1";
   private static final int BUFFER_SIZE = 40096; 
   
   /**
    * Receives the raw response body on the UI thread in onPostExecute; the wrappers read the same
    * string directly from get() instead.
    */
   Object FinalResult= null;
   /**
    * Orders reflected fields by name so that serialized elements come out in a fixed alphabetical
    * order rather than the unspecified order that getFields returns.
    */
   public class FieldComparator  implements Comparator<Field>
   {
     @Override
     public int compare(Field field1,Field field2)
     {
         return field1.getName().compareTo(field2.getName());
     }
   }
   
   @Override
   protected void onPreExecute()
   {
      super.onPreExecute();
   }
       
   /**
    * Expects exactly two parameters, the SOAP method name and the envelope text; with any other
    * count it does no network work and returns the empty string, which GetResponseHttp treats as
    * no answer and so returns the caller's default.
    */
   @Override
   protected String doInBackground(Object... params)
   {
      String result = "";      
      
      try
      {
         if (params.length==2) //Lo parametros son == nombre_metodo, xml
         {
            String xmlMask = ((String)params[1]);
            //..................................................
            String stractionAddres=SOAP_ACTIONBASE + params[0];
            String str_url = URL;
            URL url = new URL(str_url);
            
            if (str_url.contains("https"))
               result = ConexionSeguraSSL(stractionAddres, url, xmlMask ); //retorna el nodo soap punto que esta recibiendo
            else
               result = ConexionNormal(stractionAddres, url, xmlMask ); //retorna el nodo soap punto que esta recibiendo
         }
      }
      catch (Exception e)
      {
         // Any failure while building the URL or in a transport, including a null serviceconected
         // reaching ConexionSeguraSSL, ends here and yields null, which the wrappers read as no
         // connection to the server.
         e.printStackTrace();
         result = null;
      }
            
      return result;
   }

   /**
    * Posts the envelope over plain HTTP and reads the whole reply into a string. It returns null
    * on I/O failures and on error responses that surface as FileNotFoundException; for those it
    * may first read the error body to detect a rejected login.
    */
   private String ConexionNormal(String stractionAddress, URL url , String xml) throws IOException 
   {
      String result = null;
      HttpURLConnection urlConnection = null;
      
      try
      {
         String UsuarioPasswordSSL = "";
         // An Authorization header is added only when both user and password are non-null and
         // non-empty; otherwise the request goes out without credentials.
         if ((serviceconected != null) && (serviceconected.UsuarioSSL!=null) && !serviceconected.UsuarioSSL.isEmpty() && (serviceconected.PasswordSSL !=null) && !serviceconected.PasswordSSL.isEmpty())
         {
            UsuarioPasswordSSL = (serviceconected.UsuarioSSL + ":" + serviceconected.PasswordSSL); //Usuario elegido por el cliente
         }
         
         urlConnection = (HttpURLConnection) url.openConnection();
         // The hotel id travels as a custom header; it falls back to 0 when no connection settings
         // are present.
         urlConnection.setRequestProperty("ID_HOTEL", String.valueOf((serviceconected!=null?serviceconected.ID_HOTEL:0)));
         if (!UsuarioPasswordSSL.isEmpty())
         {
            // Builds the Basic scheme value from "user:password" in Base64, and NO_WRAP keeps it
            // on one header line; for example "u:p" becomes "dTpw".
            urlConnection.setRequestProperty("Authorization", "basic " + Base64.encodeToString(UsuarioPasswordSSL.getBytes(), Base64.NO_WRAP));
         }
         urlConnection.setRequestProperty("Content-type", "text/xml; charset=utf-8");
         urlConnection.setRequestProperty("SOAPAction", stractionAddress);
         urlConnection.setRequestProperty("User-Agent", "null");
         urlConnection.setDoOutput(true);
         urlConnection.setDoInput(true);
         urlConnection.setRequestMethod("POST");
         
         OutputStream out = urlConnection.getOutputStream();
         // getBytes uses the platform default charset, which is UTF-8 on Android and so agrees
         // with the charset declared in the Content-type header.
         byte[] byt = xml.getBytes();
         out.write(byt);
         
         StringBuilder buffer = new StringBuilder();
         // The reply is read in 4096-character chunks until read returns -1, so bodies of any
         // length are collected in full.
         char[] cbuf = new char[4096];
         
         BufferedReader bufReader = new BufferedReader(new InputStreamReader( urlConnection.getInputStream()));
         int x;
         do
         {
           x = bufReader.read(cbuf, 0, 4096);
           if (x != -1)
             buffer.append(cbuf, 0, x);
         } while (x != -1);
         
         result = buffer.toString();
         bufReader.close();
         out.close();
      }  
      catch (FileNotFoundException e) 
      {
         // Only the three listed application names read the error body; for any other app this
         // catch does nothing and the method returns null.
         if (Entorno.NameApp.equals("com.selretra.tpvtablet") || Entorno.NameApp.equals("com.gobernantatablet") || Entorno.NameApp.equals("com.selretra.mantenimiento"))
         {
         //Leer el mensaje del error        
         BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
         StringBuffer sb = new StringBuffer();
         String line=null;
         try 
         {
           while ((line=reader.readLine()) != null) 
           {
             sb.append(line);
           }
         }
         finally
         {
              reader.close();
         }
          String exceptionDetails = sb.toString();
          // An error body containing that exact Message element is treated as an expired session
          // or an invalid user, which shows the dialog and ends the process through
          // GestionarPosibleErrorLogin.
          if ( (exceptionDetails!=null) && exceptionDetails.contains("<Message>ErrorLoginUsuario</Message>") )
             {
                GestionarPosibleErrorLogin(stractionAddress, e);
             }
         }
         
      } 
      catch (IOException e)
      {
         e.printStackTrace();
         result = null;
      } 
      catch (Exception e)
      {
         e.printStackTrace();
         result = null;
      }
      
      return result;
   }
   
    
   /**
    * For the same three application names as ConexionNormal, it tells the user that the session
    * expired and then terminates the process. If an activity is current, the dialog is posted to
    * it and both Ok and dismissal exit; with no activity, or on any exception, the process exits
    * at once. For other applications it does nothing and the caller simply returns null.
    */
   public void GestionarPosibleErrorLogin(String stractionAddress, FileNotFoundException e)
   {
      try
      {  
         if (Entorno.NameApp.equals("com.selretra.tpvtablet") || Entorno.NameApp.equals("com.gobernantatablet") || Entorno.NameApp.equals("com.selretra.mantenimiento"))
         {
            if (Entorno.CurrentActivity!=null)
            {
            // The caller runs on the AsyncTask background thread, and a dialog must be created on
            // the UI thread, so the work is posted to the activity.
            Entorno.CurrentActivity.runOnUiThread(new Runnable()
             {
              public void run()
               {
                  new AlertDialog.Builder(Entorno.CurrentActivity)
                  .setMessage("La sesión actual ha caducado o el usuario no es válido.")
                  .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                  {
                    public void onClick(DialogInterface dialog, int which)
                    {                                           
                      // Pressing Ok also dismisses the dialog, so both listeners lead to the same
                      // exit and neither path can leave the app running after a failed login.
                      System.exit(0);
                    }
                  }) .setOnDismissListener(new DialogInterface.OnDismissListener()
                   {
                      public void onDismiss(DialogInterface dialog)
                      {                    
                         System.exit(0); 
                     }
                   })   
                  .show();   
               }
             });
           }
           else
           {
              System.exit(0);
           }
         }
      } 
      catch (Exception e2)
      {
         System.exit(0);
      }
   }
          
   
   //CON CERTIFICADO SSL
   private String ConexionSeguraSSL(String stractionAddress, URL url , String xml)
   {
      // Performs the same POST as ConexionNormal over TLS but always sends the credentials and
      // hotel id, so serviceconected must be non-null here. A null value raises an exception none
      // of these catches handle, and doInBackground then returns null.
      String result = null;
      
      try
      {
        // Unlike the plain transport there is no check for empty values, so the Authorization
        // header is sent whatever the credentials hold.
        String UsuarioPasswordSSL = serviceconected.UsuarioSSL + ":" + serviceconected.PasswordSSL; //Usuario elegido por el cliente
        
        SSLContext sc = SSLContext.getInstance("TLS"); //TLS
        sc.init(null, null, new SecureRandom()); //certificados de confianza del sistema
        // This replaces the default socket factory for the whole process, so every
        // HttpsURLConnection opened afterwards in the app uses this context too, not only this
        // request.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
      
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        urlConnection.setRequestProperty("ID_HOTEL", String.valueOf(serviceconected.ID_HOTEL));
        urlConnection.setRequestProperty("Authorization", "basic " + Base64.encodeToString(UsuarioPasswordSSL.getBytes(), Base64.NO_WRAP));
        urlConnection.setRequestProperty("Content-type", "text/xml; charset=utf-8");
        urlConnection.setRequestProperty("SOAPAction", stractionAddress);
        urlConnection.setRequestProperty("User-Agent", "null");
        
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        urlConnection.setRequestMethod("POST");
      
        OutputStream out = urlConnection.getOutputStream();
        byte[] byt = xml.getBytes();
        out.write(byt);
      
        
        StringBuilder buffer = new StringBuilder();
        char[] cbuf = new char[4096];
        
        BufferedReader bufReader = new BufferedReader(new InputStreamReader( urlConnection.getInputStream()));
        int x;
        do
        {
          x = bufReader.read(cbuf, 0, 4096);
          if (x != -1)
            buffer.append(cbuf, 0, x);
        } while (x != -1);
        
        result = buffer.toString();
        
        bufReader.close();
        out.close();        
      }
      
      catch (FileNotFoundException e) 
      {
         // Any FileNotFoundException is passed straight to the login handling without reading the
         // error body, and the result stays null.
         GestionarPosibleErrorLogin(stractionAddress, e);
      } 
      catch (KeyManagementException e1)
      {
        e1.printStackTrace();
      }
      catch (NoSuchAlgorithmException e1)
      {
        e1.printStackTrace();
      }
      catch (ProtocolException e)
      {
        e.printStackTrace();
      }
      catch (SSLPeerUnverifiedException e1) 
      {
         // Returns a marker instead of a body; GetResponseHttp compares against the same marker
         // and turns it into a RuntimeException carrying a localized message. This catch has to
         // come before IOException because it is a subclass of it, just as FileNotFoundException
         // and ProtocolException are.
         result = Entorno.ErrorCertificadoSSL;
      } 
      catch (IOException e1)
      {
        e1.printStackTrace();
      }
      
      return result;
   }
  
   @Override
   protected void onProgressUpdate(Integer... values)
   {
   }
   
   
   
   /**
    * Runs on the UI thread after doInBackground; callers that block on get() already hold the same
    * string, so this only stores it and notifies a listener if one was given.
    */
   @Override
   protected void onPostExecute(String result)
   {
      FinalResult = result;
      if (callback!= null)
      {
          callback.onTaskComplete(PruebaMetodoEjecutado);
      }
   }
   
   /**
    * The listener may be null, in which case completion is not signalled and callers depend on
    * get() alone.
    */
   public ServiceDeviceApp(EntornoApp _Entorno, ControlServicios.Servicios _serviceconected, AsyncTaskCompleteListener<Object> callback) 
   {
     this.Entorno = _Entorno;
     this.serviceconected = _serviceconected;
     this.callback = callback;
   }  

   public void setcallback(AsyncTaskCompleteListener<Object> _callback) 
   {
     this.callback = _callback;
   }
   
   /**
    * Reports true when credentials are configured but the current static URL does not contain
    * "https", meaning Basic credentials would go over plain HTTP. Before GetURLConexionServicio
    * has run, URL is empty, so configured credentials alone make it true.
    */
   public boolean MostrarMensajeConexionInseguro()
   {
     
      boolean result = false;
      if (this.serviceconected != null)
      {
          if (!URL.contains("https") && serviceconected.UsuarioSSL !=null && !serviceconected.UsuarioSSL.isEmpty() && serviceconected.PasswordSSL !=null && !serviceconected.PasswordSSL.isEmpty())
          {
             result = true;
          }
      }
      
      return result;
   }
   
   /**
    * Chooses the service address from serviceconected and network state, stores it in the static
    * URL and returns a status code; callers treat only values above zero as success. A missing or
    * unavailable Wi-Fi falls back to the alternative address, which is always HTTPS, and without
    * one the URL is cleared.
    */
   public int GetURLConexionServicio()
   {     
      //Obtenemos la url conexion
      if ((serviceconected != null) && Entorno.isNetworkAvailable ( ""))
      {
         // An empty Wi-Fi name means any network will do; otherwise that named network must be
         // available before the primary address is used.
         if (serviceconected.NombreWifi.isEmpty() || (!serviceconected.NombreWifi.isEmpty() && Entorno.isNetworkAvailable(serviceconected.NombreWifi)))
         {
             String ipadress="";
             if ((serviceconected.ActivoPCI == ClasesGenerales.SiNo.Si.code) && (serviceconected.Modo_Demo == ClasesGenerales.SiNo.No.code)) 
             {
                ipadress ="https://" + serviceconected.IP +":" + serviceconected.Puerto + "/ServiceDevice";
             }          
             else
             {
                ipadress ="http://"+serviceconected.IP +":" + serviceconected.Puerto + "/ServiceDevice";
             }
             URL =ipadress;
          }
          else
          {
             // The alternative needs both a non-empty address and a non-zero port; if either is
             // missing there is no usable route and the error code is returned.
             if (!serviceconected.IPAlternativa.isEmpty() && (serviceconected.PuertoAlternativo !=0))
             {
                 URL ="https://"+serviceconected.IPAlternativa +":" + serviceconected.PuertoAlternativo + "/ServiceDevice";
             }
             else
             {
                 URL= "";
                 return ClasesGenerales.CodigosErrorUrlConexion.ErrorWIFIServerNoValida.code;
             }		
          }
          return ClasesGenerales.CodigosErrorUrlConexion.Ok.code;
        }
        else
        {
            // Both failure branches clear URL so that a task started anyway cannot reach a
            // previously computed address; a missing settings object yields a different code than
            // an unreachable network.
            URL= "";
            if (serviceconected!=null)
               return ClasesGenerales.CodigosErrorUrlConexion.ErrorWIFIServerNoValida.code;
            else
               return ClasesGenerales.CodigosErrorUrlConexion.SinConexionDefault.code;
        }
   }
   
   /**
    * Lists the public fields of a class, inherited ones included, in serialization order, skipping
    * synthetic fields and serialVersionUID. Fields without DataMember keep their alphabetical
    * order first, fields whose DataMember asks LlevarAlfinal are appended after them, and
    * DataMember fields without that flag are left out entirely. Example: fields A (DataMember,
    * LlevarAlfinal), B (no annotation) and C (DataMember without the flag) give [B, A].
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })
public Field[] GetFieldsOrdenados(Class<?> _object)
   {
      List<Field> camposFinalessincontrato = new ArrayList<Field>();
      List<Field> camposFinales = new ArrayList<Field>();      
      Field[] fields =_object.getFields();
      List<Field> listafields = new ArrayList<Field>(Arrays.asList(fields));
      Collections.sort(listafields, new FieldComparator());
      for (Field eachField:listafields)
      {
         //quitamos los fields synthetic y el serialVersionUID
         if ((eachField.isSynthetic()) || eachField.getName().equals("serialVersionUID"))
            continue;
         if (!eachField.isAnnotationPresent(DataMember.class))
         {
             camposFinalessincontrato.add(eachField);
         }
         else
         {
           //si es un campo personalizado , miramos si lo tenemos que llevar al final . 
           DataMember field = eachField.getAnnotation(DataMember.class);
           if (field!=null)
           {
              if (field.LlevarAlfinal())  //Tiene que ir de ultimo campo en el objeto
                 camposFinales.add(eachField);
           }
         }
      }
      camposFinalessincontrato.addAll(camposFinales);
      // The array is sized exactly to the list, so toArray fills it and returns it without
      // allocating another.
      fields = new Field[camposFinalessincontrato.size()];
      return camposFinalessincontrato.toArray(fields);
   }
   
   /**
    * Builds the full SOAP envelope for one call, with the method element in NAMESPACE and one
    * child element per map entry, named by its key. Values that OthelloIsPrimitive accepts are
    * written as escaped text, for example ("Pin", "1234") becomes <Pin>1234</Pin>. Other objects
    * become an element declaring prefix a for their contract namespace and prefix i for
    * schema-instance, with one element per field from GetValuesXml. A null map value fails at
    * getClass and the exception reaches the caller.
    */
   @SuppressWarnings("rawtypes")
   public String GetRequestXml(String nombre_metodo, LinkedHashMap parametros)
   {
     StringBuffer sb = new StringBuffer();
     sb.append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>");
     sb.append("<"+nombre_metodo+" xmlns=\""+NAMESPACE+"\">");
     if (parametros!=null && parametros.size()>0)
     {
         StringBuffer parametrosxml = new StringBuffer();  
         // A LinkedHashMap returns keys in insertion order, so parameters appear in the envelope
         // in the order the caller put them.
         Set<String> keys = parametros.keySet();
         for (String keyparametro:keys)
         {
            Object entrada = parametros.get(keyparametro);
            Class clase = entrada.getClass();
            if (!OthelloBaseExtensions.OthelloIsPrimitive(entrada))
            {
               String namespace="";
               // Without a DataContrato annotation the namespace stays empty and prefix a is
               // declared with an empty value.
               if (clase.isAnnotationPresent(DataContrato.class)) //si hay contrato tomamos su namespace
               {
                  DataContrato contrato = (DataContrato) clase.getAnnotation(DataContrato.class);
                  if (contrato !=null)
                     namespace =contrato.NameSpace();
               }
               StringBuffer valoresclases = new StringBuffer();
               valoresclases.append("<"+keyparametro+" xmlns:a=\""+namespace+"\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">");
               Field[] fields = GetFieldsOrdenados(clase);
               for (Field campo: fields)
               {
                  Object objcampo=null;
                  try 
                  {
                      // A field that cannot be read stays null and is then written as a nil
                      // element rather than stopping the request.
                      objcampo = campo.get(entrada);
                  } 
                  catch (Exception e)
                  {
                      
                  }
                  // GetValuesXml decides what to write from the runtime class of the value itself,
                  // and prefix a is used for every field of the top-level parameter.
                  StringBuffer mivaloresxml = GetValuesXml(objcampo , campo.getDeclaringClass().getClass(), campo.getName(), 'a');
                  valoresclases.append(mivaloresxml.toString());
               }
               valoresclases.append("</"+keyparametro+">");
               parametrosxml.append(valoresclases.toString()); 
            }
            else
            {
              String valor="";
              if (clase==Date.class)
              {
                 // Dates are written with the same year-month-day and time layout that
                 // GetValueNodoSimple parses on the way back.
                 valor = DateFormat.format("yyyy-MM-ddTHH:mm:ss" , (Date)entrada).toString();
              }
              else
              {
                 valor = String.valueOf(entrada);
                 if (valor!=null && !valor.isEmpty())
                 {
                      //los caracteres especiales hay que escaparlos en el xml
                      if (valor.contains("&"))
                          valor = valor.replace("&", "&amp;");
                      if (valor.contains("<"))
                          valor = valor.replace("<", "&lt;");
                 }
              }
              valor=("<"+keyparametro+">" + valor +"</"+ keyparametro + ">");
              parametrosxml.append(valor);  
            }
         }
         sb.append(parametrosxml);
     }
     sb.append("</"+nombre_metodo+">");
     sb.append("</s:Body></s:Envelope>");
     return sb.toString();
   }  
   
   
   /**
    * Recursively writes one element for a field value. letra is the prefix for this element, and
    * it advances to the next letter for the children whenever the value's class carries its own
    * namespace or is an array. Arrays and lists emit one child per item, named by the item's
    * simple class name; values accepted by OthelloIsPrimitive emit text; other objects recurse
    * over GetFieldsOrdenados; null emits a nil element. Any exception makes it return null instead
    * of a buffer.
    */
   @SuppressWarnings({ "rawtypes", "unchecked" })
   private StringBuffer GetValuesXml(Object objcampo, Class clase , String nombre_campo,char letra)
   {
       StringBuffer sbcamposxml = new StringBuffer();
       try
       {
         //prefijo del nodo actual; letra es el prefijo de los hijos
         char letter = letra;
         //mirar si tiene contrato propio 
         DataMember field = null;
         String namespace="";
         if (objcampo !=null)
         {
            if (objcampo.getClass().isAnnotationPresent(DataMember.class)) //si hay contrato data member
            {
                field = objcampo.getClass().getAnnotation(DataMember.class);
            }
            // A non-empty namespace on a DataMember annotation on the value's class wins;
            // otherwise the class-level DataContrato namespace is used.
            if (field!=null && !field.NameSpace().isEmpty())
                namespace = field.NameSpace(); 
            else if (objcampo.getClass().isAnnotationPresent(DataContrato.class)) //si hay contrato
            {
                DataContrato fieldcontrato = (DataContrato) objcampo.getClass().getAnnotation(DataContrato.class);
                if (fieldcontrato !=null)
                   namespace = fieldcontrato.NameSpace();
            }
         }
         // A declared namespace moves children to the next letter. A DataMember namespace is
         // written verbatim, while a DataContrato name is appended to the data-contract base
         // address; for example at letra 'a' children use 'b' and the element declares xmlns:b.
         if (!namespace.isEmpty())
         {
            letra++;
           if ((field!=null))
              namespace = (" xmlns:"+letra + "=\""+namespace +"\"");
           else
              namespace = (" xmlns:"+letra + "=\"http://schemas.datacontract.org/2004/07/"+namespace +"\"");
         }
         if (objcampo!=null)
         {
           Class clasecampo = objcampo.getClass();
           // isInstance on a fresh ArrayList is true when the value's runtime class is ArrayList
           // or one of its supertypes, so only such lists and Java arrays take the collection
           // branch.
           if (clasecampo.isArray() || clasecampo.isInstance(new ArrayList<String>()))
           {
               if (namespace.isEmpty())
               {
                   // Arrays without their own namespace advance the letter and declare the
                   // serialization-arrays namespace for it. An int[] field named Ids at 'a' opens
                   // <a:Ids xmlns:b=...> and writes each item as <b:int>, after the rename below.
                   // Lists keep the current letter.
                   if (clasecampo.isArray())
                   {
                      letra++;
                      sbcamposxml.append("<"+letter+":"+nombre_campo+" xmlns:"+letra+"=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">");
                   }
                   else
                      sbcamposxml.append("<"+letter+":"+nombre_campo+">");
               }
               else
               {
                  sbcamposxml.append("<"+letter+":"+nombre_campo+namespace+">");
               }
               if (clasecampo.isArray())
               {
                  int num = Array.getLength(objcampo);
                  for (int i=0; i < num; i++)
                  {
                     Object obj = Array.get(objcampo, i);
                     sbcamposxml.append(GetValuesXml(obj, obj.getClass(), obj.getClass().getSimpleName(), letra));
                  }
               }
               else
               {
                  ArrayList<Object> lista = (ArrayList) objcampo;
                  for (Object obj:lista)
                  {
                     sbcamposxml.append(GetValuesXml(obj,obj.getClass(),obj.getClass().getSimpleName(), letra));
                  }
               }
               sbcamposxml.append("</"+letter+":"+nombre_campo+">");           
           }
           else if (OthelloBaseExtensions.OthelloIsPrimitive(objcampo)) //si es primitivo no hay que llamar recursivamente 
           {
               String valor="";
               if (clasecampo==Date.class)
               {
                 valor =  DateFormat.format("yyyy-MM-ddTHH:mm:ss" , (Date)objcampo).toString();
               }
               else
               {
                 valor = String.valueOf(objcampo);
                 if (valor!=null && !valor.isEmpty())
                 {
                      //los caracteres especiales hay que escaparlos en el xml
                      if (valor.contains("&"))
                          valor = valor.replace("&", "&amp;");
                      if (valor.contains("<"))
                          valor = valor.replace("<", "&lt;");
                 }
               }
               // Collection items are named by their simple class name, so a boxed Integer would
               // appear as "Integer"; renaming it to "int" gives the element name the arrays
               // namespace uses. A field literally named Integer would be renamed as well.
               if (clasecampo==Integer.class)
               {
                  if (nombre_campo.equals("Integer"))  //Lo cambiamos por int
                     nombre_campo = "int";
               }
               sbcamposxml.append("<" + letter + ":" + nombre_campo + ">" + valor + "</" + letter + ":" + nombre_campo + ">");             
           }   
           else
           {
               // Complex values open an element, with the namespace attribute when one was found,
               // write each ordered public field with the possibly advanced letter, and close the
               // element with the same prefix they opened with.
               if (namespace.isEmpty())
                  sbcamposxml.append("<"+letter + ":" + nombre_campo + ">");
               else
                  sbcamposxml.append("<"+letter + ":" + nombre_campo + namespace + ">");
               Field[] fields = GetFieldsOrdenados(objcampo.getClass());
               for (Field subcampo:fields )
               {
                  Object subobjcampo=null;
                  try 
                  {
                      subobjcampo = subcampo.get(objcampo);
                  } 
                  catch (Exception e)
                  {
                      
                  }
                  StringBuffer subxml = GetValuesXml(subobjcampo , subcampo.getDeclaringClass().getClass(),subcampo.getName(), letra);
                  sbcamposxml.append(subxml.toString());
               }
               sbcamposxml.append("</"+letter + ":" + nombre_campo+">");
           }
         }
         else
         {
            // Null values become a self-closing element flagged nil through prefix i, which is
            // declared only on the top-level parameter element in GetRequestXml, so every nested
            // nil relies on that declaration.
            sbcamposxml.append("<" + letter + ":" + nombre_campo + " i:nil=\"true\""+namespace+"/>");
         }
      }
      catch (Exception e) 
      {
        e.printStackTrace();
        sbcamposxml=null;
      }
      return sbcamposxml;
   }
   
   /**
    * Parses a string into a DOM with the same settings and error handling as GetDocumento,
    * returning null instead of throwing when parsing fails.
    */
   public Document getDomElement(String xml)
   {
     
      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();      
      try
      {
        // Makes the parser reject any document containing a DOCTYPE, so no DTD or entity
        // definitions are processed; parsers that lack the feature throw here, and the call is
        // then skipped.
        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      }
      catch (ParserConfigurationException e)
      {
        //el parser no soporta esta caracteristica
      }
      documentBuilderFactory.setExpandEntityReferences(false);
      Document doc;
      try
      {
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(xml));
        doc = documentBuilder.parse(is);
      }
      catch (ParserConfigurationException e)
      {
        Log.e("Error: ", e.getMessage());
        return null;
      }
      catch (SAXException e)
      {
        Log.e("Error: ", e.getMessage());
        return null;
      }
      catch (IOException e)
      {
        Log.e("Error: ", e.getMessage());
        return null;
      }      
      return doc;
   }
   
   /**
    * Returns the value of the first direct text child, or "" when the node is null or has no text
    * child; for <a>12</a> it returns "12".
    */
   public final static String getElementValue(Node elem)
   {
      Node child;
      if( elem != null)
      {
        if (elem.hasChildNodes() )
        {
          for( child = elem.getFirstChild(); child != null; child = child.getNextSibling() )
          {
            if( child.getNodeType() == Node.TEXT_NODE  )
            {
              return child.getNodeValue();
            }
          }
        }
      }
      return "";
   }
   
   /**
    * Parses the response into a DOM, rejecting DOCTYPE declarations where the parser allows it,
    * and returns null on any parse or I/O failure. The factory is left non-namespace-aware, so tag
    * lookups later match names exactly as written, prefixes included.
    */
   public Document GetDocumento(String xml)
   {
       DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();      
       try
       {
         documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
       }
       catch (ParserConfigurationException e)
       {
         //el parser no soporta esta caracteristica
       }
       documentBuilderFactory.setExpandEntityReferences(false);
       Document doc;
       try
       {
         DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
         InputSource is = new InputSource();
         is.setCharacterStream(new StringReader(xml));
         doc = documentBuilder.parse(is);
       }
       catch (ParserConfigurationException e)
       {
         Log.e("Error: ", e.getMessage());
         return null;
       }
       catch (SAXException e)
       {
         Log.e("Error: ", e.getMessage());
         return null;
       }
       catch (IOException e)
       {
         Log.e("Error: ", e.getMessage());
         return null;
       }      
       return doc;
    }
   
   /**
    * Calls the full overload without an element class, so array defaults cannot be filled as lists
    * through this form.
    */
   public Object GetResponseHttp(String nombre_metodo, Object tipo_metodo,  String xmlresponse )
   {        
      return GetResponseHttp(nombre_metodo, tipo_metodo, null, xmlresponse) ;
   }   
   
   /**
    * Parses a response body into the caller's default value. A null or empty body returns the
    * default unchanged, and the certificate marker throws. Otherwise the first element named
    * method name plus "Result" is read. A primitive default is replaced by that element's parsed
    * text when it has exactly one child, for example default 0 and <XResult>5</XResult> give 5. An
    * array default or a given ret_class builds a List with one ret_class instance per child node.
    * Other defaults are filled in place by GetMontaNodo. Exceptions are swallowed and the default,
    * possibly half filled, is returned.
    */
   @SuppressWarnings({ "rawtypes", "unchecked" })
   public Object GetResponseHttp(String nombre_metodo, Object tipo_metodo, Class ret_class,  String xmlresponse )
   {
      if (xmlresponse!=null && !xmlresponse.isEmpty())
      {                           
            // This check is outside the try so the RuntimeException reaches the wrapper instead of
            // being swallowed below.
            if (xmlresponse.equals(Entorno.ErrorCertificadoSSL))
               throw new RuntimeException(Entorno.Contexto.getString(R.string.ErrorValidacionCertificado));
            //-----------------------------------------------------------------------------------------
            try
            {
               Document doc =  GetDocumento(xmlresponse);
               // The search covers the whole tree below the root, and because parsing is not
               // namespace-aware, a Result element written with a prefix would not match.
               NodeList nodes = doc.getDocumentElement().getElementsByTagName(nombre_metodo+"Result");
               if (nodes.getLength()>0) // si el metodo devuelve void no hay nodo
               {
                   Node nodo = nodes.item(0);                
                   if (tipo_metodo!=null && OthelloBaseExtensions.OthelloIsPrimitive(tipo_metodo))
                   {
                      if (EsNodoSimple(nodo))
                      {
                          tipo_metodo = GetValueNodoSimple(nodo , tipo_metodo.getClass());
                      }
                   }
                   else
                   {
                      // Every child node, text nodes included, yields one new ret_class instance,
                      // and ret_class must have a public no-argument constructor.
                      if (tipo_metodo.getClass().isArray() || ret_class!=null) //si es el tipo metodo es un array, o si me indican que voy a devolver una lista
                      {
                          List<Object> lista = new ArrayList<Object>();
                          for (int x=0; x< nodo.getChildNodes().getLength();x++)
                          {
                              Node nodoshijos = nodo.getChildNodes().item(x);
                              Object obj = ret_class.newInstance();
                              GetMontaNodo(nodoshijos , obj);
                              lista.add(obj);
                          }
                          return lista;                           
                      }
                      // An empty Result element returns null rather than the untouched default.
                      if (nodo.getChildNodes().getLength()<=0)
                          return null;
                      GetMontaNodo(nodo,tipo_metodo);                     
                   }
               }
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
      } 
      
      return tipo_metodo;
   }   
     
    /**
     * Strips a namespace prefix: "a:Nombre" gives "Nombre", a name without a colon is unchanged,
     * and a name starting with ':' is left as is.
     */
    private String GetNombreRealNodo(String nombre_nodo)
    {
       // GetNombreRealNodo  : devuelve el nombre real del nodo cogiendolo desde : . 
       int posicionpunto= nombre_nodo.indexOf(':');
       if (posicionpunto>0)
          nombre_nodo = nombre_nodo.substring(posicionpunto+1);
       return nombre_nodo;
    }
     
    /**
     * Looks up a public field, inherited ones included, by exact name; null means the node has no
     * matching field and is ignored.
     */
    private Field GetCampo(Object objeto, String nombre_campo)
    {
        try 
        {
            return  objeto.getClass().getField(nombre_campo);
        }
        catch (Exception e)
        {
           return null;
        }
    }
    
    /**
     * True when the node has exactly one child, normally a single text node; an element wrapping
     * one child element also counts, and GetValueNodoSimple's Currency branch depends on that.
     */
    private boolean EsNodoSimple(Node node)
    {
         // si te vale como dato o no . 2 ENLACE:NOMBRE + TEXTO
         return ( node.hasChildNodes() && node.getChildNodes().getLength()==1 );
    }
    
    /**
     * True for primitive types, Object and String.
     */
    private boolean EsNodoPrimitivo(Class clase )
    {
        return (clase.isPrimitive() || (clase.equals(Object.class)) || (clase.equals(String.class)) || ((clase.equals(int.class) && !clase.isArray())));     
    }
    
    /**
     * Reports any non-array interface type as a list, since interfaces cannot be instantiated and
     * newInstance always throws for them. Fields must therefore be declared as an interface such
     * as List<T> to be read as lists, while a field typed ArrayList is read as an object.
     */
    private boolean EsTipoLista(@SuppressWarnings("rawtypes") Class clase)
    {
        if (!clase.isArray() && clase.isInterface()) //Acepta todas las listas de todos los namespace y todas las collections
        {
            try 
            {
               clase.newInstance();
            }
            catch (Exception e)
            {
               return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the first type argument of the field's declared generic type, for example
     * NotificacionDevice for List<NotificacionDevice>; a raw List or a wildcard argument makes the
     * casts fail.
     */
    @SuppressWarnings("rawtypes")
    private Class GetClaseBaseLista(Field campo)
    {
       ParameterizedType e = (ParameterizedType) campo.getGenericType();
       return (Class)e.getActualTypeArguments()[0];
    }
   
    
    //RUTINA PARA RECORRER EL OBJETO Y METER LOS VALORES DE LOS NODOS
    private Object GetMontaNodo(Node nodo, Object objeto)
    {
       // Fills an existing object from a node: each child is matched to a public field by its
       // unprefixed name and the converted value is assigned. Children with no content, such as
       // nil elements, are skipped so the field keeps its value. A failure on one field is
       // swallowed and the loop continues, and the same object is returned.
       for (int x=0; x< nodo.getChildNodes().getLength();x++)
       {
         Object nuevoobj;
         Node nodohijo = nodo.getChildNodes().item(x);                      
         Field campo = GetCampo(objeto , GetNombreRealNodo(nodohijo.getNodeName())); 
         if (campo != null && nodohijo.hasChildNodes())
         {
              Class clasecampo = campo.getType();
              nuevoobj=null;            
              try
              {
                 nuevoobj= (GetValuesNodo(nodohijo , clasecampo ,campo)) ;
                 campo.set(objeto, nuevoobj);
              }
              catch (Exception e)
              {
                 nuevoobj=null;      
              }
         }
       }
       return objeto;
    }     
   
    /**
     * Converts one node into a value of the given type. Arrays get one element per child node
     * through recursive calls. Interface-typed lists get one instance of the field's generic
     * argument per child, filled by GetMontaNodo, and an element that fails is skipped. Other
     * types are parsed as simple values when the node has a single child, or else instantiated and
     * filled recursively.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Object GetValuesNodo(Node nodohijo, Class clase,  Field campo)
    {   
        Object nuevoobj=null;
        if ( !nodohijo.hasChildNodes() )
           return nuevoobj;
        if (clase.isArray())  //si es un array creamos y recorremos todos los nodos
        {
            // si es un array tenemos todos sus nodos . Recorrerlos y crear el array . 
            NodeList nodes =nodohijo.getChildNodes();
          
            Object array = java.lang.reflect.Array.newInstance(clase.getComponentType(), nodohijo.getChildNodes().getLength());
            for (int x=0; x< nodohijo.getChildNodes().getLength();x++)
            {
              // Elements are converted with no field, so an array element type that is itself a
              // list interface cannot find its generic argument.
              java.lang.reflect.Array.set(array, x, GetValuesNodo(nodes.item(x), clase.getComponentType(), null));
            }
            nuevoobj=array;
        }
        else if (EsTipoLista(clase)) //si es una lista creamos y recorremos todos los nodos
        {
            nuevoobj = new ArrayList<Object>();
              
            Object elemento;
            Class clasebaselista = GetClaseBaseLista(campo);
            for (int x=0; x< nodohijo.getChildNodes().getLength();x++)
            {
              Node nodohijolista = nodohijo.getChildNodes().item(x);
              try
              {
                 elemento =   clasebaselista.newInstance();
                 elemento= GetMontaNodo(nodohijolista , elemento);
                 ((ArrayList<Object>)nuevoobj).add(elemento);
               }
               catch (Exception e)
               {
                 elemento = null;
               }
            }
        }
        else 
        {   
            if (EsNodoSimple(nodohijo))
            {
              nuevoobj= GetValueNodoSimple(nodohijo,clase);
            }
            else  //Si hay mas de un objeto sean anidados recursivamente el objeto
            {
               try
               {
                  nuevoobj =   clase.newInstance();
                  nuevoobj = GetMontaNodo(nodohijo , nuevoobj);
               }
               catch (Exception e)
               {
                 nuevoobj=null;
               }
            }
        }
        
        return nuevoobj;
    }
    
    
    /**
     * Parses the text of a single-child node according to the target class and returns null for
     * nodes that are not simple. Supported types are int or Integer, double, Date or Calendar
     * (both yield a Date), long, boolean, a class named Currency, and String for anything else.
     * Number parsing errors propagate to the caller.
     */
    @SuppressWarnings("rawtypes")
    private Object GetValueNodoSimple(Node nodohijo, Class clase)
    {
       Object nuevoobj;
       if (!EsNodoSimple(nodohijo))
          return null;
       if (clase==int.class || clase==Integer.class)
       {
          nuevoobj = Integer.valueOf(getElementValue(nodohijo));
       }
       else if (clase==double.class)
       {
          // Double.valueOf always expects '.' as the decimal separator whatever the device locale.
          nuevoobj = Double.valueOf(getElementValue(nodohijo));
       }
       else if (clase==Calendar.class || clase==Date.class)
       {
         
         // The quoted T matches a literal 'T' between date and time; text that does not fit leaves
         // the result null instead of throwing.
         String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
         SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
         Date dateObj = null;
         try
         {            
            dateObj = inputFormat.parse(getElementValue(nodohijo));
         }
         catch (ParseException e)
         {
         }

         nuevoobj = dateObj;
       }
       else if (clase==long.class)
       {
          nuevoobj = Long.parseLong(getElementValue(nodohijo));
       }
       else if (clase==boolean.class)
       {
          // parseBoolean is true only for "true" in any letter case, so a reply of "1" gives
          // false.
          nuevoobj = Boolean.parseBoolean(getElementValue(nodohijo));
       }
       else if (clase.getSimpleName().equals("Currency"))
       {
         ClasesGenerales.Currency monto = new ClasesGenerales.Currency();           
         try
         {
           // A Currency value is expected as a node wrapping one element whose text is the number;
           // any failure leaves _Valor at its default and still returns the object.
           String valor = nodohijo.getFirstChild().getFirstChild().getNodeValue();
           double valorf = Double.valueOf(valor);
           monto._Valor =valorf;
         }
         catch (Exception e) 
         {
         }   
         nuevoobj=monto;
            
       }
       else 
       {
            nuevoobj = getElementValue(nodohijo);
       }
       return nuevoobj;
    }
  
    
    /**
     * Comprueba la conexion con el servicio para el puesto indicado
     * @return resultado del servicio, codigo de error de la url de conexion o -1 si falla
     */
    public Integer ComprobarConexionServicio(String NombreWifi, String IP, int Puerto, String IPAlternativa, int PuertoAlternativo, String ConexionSSL, int ID_HOTEL,String UsuarioSSL,String PasswordSSL, String puesto, String clave_hexa)
    {
        // Replaces the connection settings with the values passed in before resolving the address.
        // Fields not set here, such as ActivoPCI and Modo_Demo, keep the defaults of Servicios,
        // and those decide between http and https in GetURLConexionServicio.
        Integer result = 0;
        try
        {
          serviceconected = new ControlServicios.Servicios();            
          serviceconected.NombreWifi = NombreWifi;
          serviceconected.IP = IP;
          serviceconected.Puerto = Puerto;
          serviceconected.IPAlternativa = IPAlternativa;
          serviceconected.PuertoAlternativo = PuertoAlternativo;     
          serviceconected.ConexionSSL = ConexionSSL;                   
          serviceconected.ID_HOTEL = ID_HOTEL;                   
          serviceconected.UsuarioSSL = UsuarioSSL;                   
          serviceconected.PasswordSSL = PasswordSSL;                   
           
          int iconexion = GetURLConexionServicio();
          if ( iconexion>0 )
          {
            LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
            lista.put("Puesto", puesto);
            lista.put("Pass", clave_hexa);  
            
            String xmlMask = GetRequestXml("ComprobarConexionServicioUsuarioDevice" , lista);
            if (xmlMask!=null)
            {
               // execute queues on AsyncTask's serial executor, and get() blocks the calling
               // thread until doInBackground has returned the body.
               String resultadoOperacion = execute("ComprobarConexionServicioUsuarioDevice" , xmlMask ).get();
               // The Integer default 0 makes GetResponseHttp parse the Result text as an integer,
               // and 0 is returned when the body is empty or lacks the element.
               result = (Integer)GetResponseHttp("ComprobarConexionServicioUsuarioDevice" , result , resultadoOperacion);
            }
          }
          else
          {
              result = iconexion;
          }
        }
        catch (Exception e) 
        {
           Log.d("ComprobarConexionServ", e.getMessage());
           // Failures in the request or the parse are reported as -1, distinct from the positive
           // and error codes returned above.
           result=-1; //si falla la conexion con el servidor devolvemos -1
        }
        return result;
    }
    
    /**
     * Obtiene la clave publica del servicio
     * @return clave publica o null si no hay conexion
     */
    public String GetClavePublicaConexionServicio(String NombreWifi, String IP, int Puerto, String IPAlternativa, int PuertoAlternativo, String ConexionSSL, int ID_HOTEL,String UsuarioSSL,String PasswordSSL, String puesto, String PIN)
    {
        try
        {
          // Rebuilds serviceconected from the arguments exactly as ComprobarConexionServicio does,
          // so both methods leave the instance pointing at the settings just tested.
          serviceconected = new ControlServicios.Servicios();            
          serviceconected.NombreWifi = NombreWifi;
          serviceconected.IP = IP;
          serviceconected.Puerto = Puerto;
          serviceconected.IPAlternativa = IPAlternativa;
          serviceconected.PuertoAlternativo = PuertoAlternativo;     
          serviceconected.ConexionSSL = ConexionSSL;                   
          serviceconected.ID_HOTEL = ID_HOTEL;                   
          serviceconected.UsuarioSSL = UsuarioSSL;                   
          serviceconected.PasswordSSL = PasswordSSL;                   
           
          int iconexion = GetURLConexionServicio();
          if ( iconexion>0 )
          {
             LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
             lista.put("Pin", PIN);
         
             String xmlMask = GetRequestXml("GetPublicKeyUsuarioDevice" , lista);
             if (xmlMask!=null)
             {
               String resultadoOperacion = execute("GetPublicKeyUsuarioDevice" , xmlMask ).get();
               // The "" default makes the Result text come back as a String; an empty or missing
               // element yields "".
               return (String) GetResponseHttp("GetPublicKeyUsuarioDevice" , "", resultadoOperacion);
             }
             // An empty string tells the caller the address resolved but no request was sent,
             // while null means the address could not be resolved or the call failed.
             return "";
          }
          else
          {
             return null; //pondremos de return  null en el control de logueo
          }
        }
        catch (Exception e) 
        {
          Log.d("GetClavePublicaConexion", e.getMessage());
        }
        return null;
    }    
    
    
    /**
     * Requests the pre-login data and wraps it in CPreloginAndroid. A resolution failure copies
     * the status code into IDErrorConexion, and a null body is reported as no server connection.
     * Unlike the other wrappers, exceptions are rethrown as a new Exception keeping only the
     * message.
     */
    public ClasesGenerales.CPreloginAndroid PreLogin(String _Name, String _RandomBytesBase64) throws Exception
    {
        ClasesGenerales.CPreloginAndroid resultado = new ClasesGenerales.CPreloginAndroid();
        try
        {   
            int iconexion = GetURLConexionServicio();
            if ( iconexion>0 )
            {
                
               LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
               lista.put("Name", _Name);
               lista.put("RandomBytesBase64", _RandomBytesBase64);
         
               String xmlMask = GetRequestXml("PreLoginDevice" , lista); //invoco a metodo del servicio
               // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
               // queuing behind them on the serial executor; get() still blocks until it finishes.
               String resultadoOperacion = ServiceDeviceApp.this.executeOnExecutor(ServiceDeviceApp.THREAD_POOL_EXECUTOR , "PreLoginDevice" , xmlMask ).get();
         
               Object returnobj = new ClasesGenerales.CPreloginDevice();
               if (resultadoOperacion!=null)
               {
                   returnobj= GetResponseHttp("PreLoginDevice" , returnobj, resultadoOperacion);
                   resultado.PreLogin = (ClasesGenerales.CPreloginDevice)returnobj;
               }
               else  //LO PONEMOS COMO COMO HACEMOS CON LOS LOGUIN
               {
                   resultado.IDErrorConexion = ClasesGenerales.CodigosErrorUrlConexion.SinConexionServer.code;
               }
            }
            else
            {
                resultado.IDErrorConexion = iconexion;
            }
            return resultado;
        }
        catch (Exception e) 
        {
            throw new  Exception (e.getMessage());
        }
    }
    
  /**
   * Sends the login request carrying a session public key and the pre-login token. It never
   * throws: a status code or missing server goes into IDErrorConexion and exceptions into
   * ExceptionMessage, each on a fresh result object.
   */
  public ClasesGenerales.CResultadoOthelloLogin LoginAppPCI(String _Usuario, String _PassBase64, String _Puesto, String _PublicKeySesionBase64, long _PreToken)
  {
    ClasesGenerales.CResultadoOthelloLogin resultado = new ClasesGenerales.CResultadoOthelloLogin();
    try
    {  
      int iconexion=GetURLConexionServicio();
      if (iconexion>0)
      {
                
        LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
        lista.put("Usuario" , _Usuario );
        lista.put("PassBase64" , _PassBase64);
        lista.put("Puesto" , _Puesto);
        lista.put("PublicKeySesionBase64" , _PublicKeySesionBase64);  
        // The token is sent as decimal text, for example 42 becomes "42", before GetRequestXml
        // writes it as element text.
        lista.put("PreToken", String.valueOf(_PreToken));
         
        String xmlMask = GetRequestXml("LoginDevice", lista);// metodo
        String resultadoOperacion = ServiceDeviceApp.this.executeOnExecutor(ServiceDeviceApp.THREAD_POOL_EXECUTOR , "LoginDevice" , xmlMask ).get();
        Object returnobj = new ClasesGenerales.CResultadoOthelloLogin();
        if (resultadoOperacion!=null)          
        {
          returnobj= GetResponseHttp("LoginDevice" , returnobj, resultadoOperacion);
          resultado =(ClasesGenerales.CResultadoOthelloLogin)returnobj;
        }
        else  //LO PONEMOS COMO COMO HACEMOS CON LOS LOGUIN
        {
          resultado = new ClasesGenerales.CResultadoOthelloLogin();         
          resultado.IDErrorConexion = ClasesGenerales.CodigosErrorUrlConexion.SinConexionServer.code;
        }
      }
      else
      {
        resultado = new ClasesGenerales.CResultadoOthelloLogin();
        resultado.IDErrorConexion = iconexion;
      }
      return resultado;
    }
    catch (Exception e)
    {
      resultado = new ClasesGenerales.CResultadoOthelloLogin();
      resultado.ExceptionMessage= e.getMessage();
      return resultado;
    }
  }
  
  /**
   * Uses the same SOAP method name as LoginAppPCI but sends only Pin and Puesto and reads the
   * result into CResultadoOthello, with the same error reporting through IDErrorConexion and
   * ExceptionMessage.
   */
  public ClasesGenerales.CResultadoOthello LoginApp(int PIN, String _Puesto)
  {
    ClasesGenerales.CResultadoOthello resultado = new ClasesGenerales.CResultadoOthello();
    try
    {   
        int iconexion = GetURLConexionServicio();
        if ( iconexion>0 )
        {
           LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
           lista.put("Pin", String.valueOf(PIN));
           lista.put("Puesto", _Puesto);
         
           String xmlMask = GetRequestXml("LoginDevice" , lista); //invoco a metodo del servicio
           String resultadoOperacion = ServiceDeviceApp.this.executeOnExecutor(ServiceDeviceApp.THREAD_POOL_EXECUTOR , "LoginDevice" , xmlMask ).get();
           
           Object returnobj = new ClasesGenerales.CResultadoOthello();
           if (resultadoOperacion!=null)
           {
               returnobj= GetResponseHttp("LoginDevice" , returnobj, resultadoOperacion);
               resultado = (ClasesGenerales.CResultadoOthello) returnobj;
           }
           else  //LO PONEMOS COMO COMO HACEMOS CON LOS LOGUIN
           {
               resultado = new ClasesGenerales.CResultadoOthello();           
               resultado.IDErrorConexion = ClasesGenerales.CodigosErrorUrlConexion.SinConexionServer.code;
           }
        }
        else
        {
            resultado = new ClasesGenerales.CResultadoOthello();           
            resultado.IDErrorConexion = iconexion;
        }
        return resultado;
    }
    catch (Exception e)
    {
      resultado = new ClasesGenerales.CResultadoOthello();
      resultado.ExceptionMessage= e.getMessage();
      return resultado;
    }
  }
  
  /**
   * Returns null when the address cannot be resolved or an exception occurs. When the body is
   * empty it returns the blank CCnfUsuario passed as the default, so a non-null result does not
   * prove the server answered.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public ClasesGenerales.CCnfUsuario  DevolverDatosUsuario(ClasesGenerales.CUserHeader _User, int _ID)
  {
    try
    {
      int iconexion=GetURLConexionServicio();
      ClasesGenerales.CCnfUsuario devolverdatos = new ClasesGenerales.CCnfUsuario();
      if (iconexion>0)
      {
        LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
        // CUserHeader is not a primitive parameter, so GetRequestXml writes it as a nested element
        // with one child per ordered public field.
        lista.put("Usuario", _User);
        lista.put("ID ", String.valueOf(_ID));
        String xmlMask = GetRequestXml("DevolverDatosUsuarioDevice" , lista); //cargo los parametros e invoco a metodo del servicio
        String resultadoOperacion = ServiceDeviceApp.this.executeOnExecutor(ServiceDeviceApp.THREAD_POOL_EXECUTOR , "DevolverDatosUsuarioDevice" , xmlMask ).get();
        devolverdatos= (ClasesGenerales.CCnfUsuario) GetResponseHttp("DevolverDatosUsuarioDevice" , devolverdatos, resultadoOperacion);
        return devolverdatos;
      }
    }
    catch (Exception e)
    {
      Log.d("DevolverDatosUsuario", e.getMessage());
    }
    return null;
  }
  
  /**
   * Returns 0 both when the server reports 0 and when the call fails, so callers cannot tell the
   * two apart.
   */
  public Integer GetVersionProtocolo(ClasesGenerales.CUserHeader _User)
  {
    try
    {   
        int iconexion = GetURLConexionServicio();
        Integer version = 0;
        if ( iconexion>0 )
        {
           LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
           lista.put("Usuario", _User);
                   
           String xmlMask = GetRequestXml("GetVersionProtocoloUsuarioDevice" , lista);
           String resultadoOperacion = ServiceDeviceApp.this.executeOnExecutor(ServiceDeviceApp.THREAD_POOL_EXECUTOR , "GetVersionProtocoloUsuarioDevice" , xmlMask ).get();
           return  (Integer) GetResponseHttp("GetVersionProtocoloUsuarioDevice" , version, resultadoOperacion);
        }
    }
    catch (Exception e)
    {
      Log.d("GetVersionProtocolo", e.getMessage());
    }
    return 0;
  }
  
  /**
   * Starts at -1, which is also what comes back when the address fails, the body is null or the
   * Result element is missing, because GetResponseHttp then returns the default untouched.
   */
  public int GrabarDevicePush (ClasesGenerales.CUserHeader _User,String Application_ID,String TokenDevice,String TipoDevice)
  {
   int resultado = -1;
   try
   {
     int iconexion = GetURLConexionServicio();
     if ( iconexion>0 )
     {
       LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
       lista.put("Usuario", _User);
       lista.put("ApplicationID", Application_ID);   
       lista.put("TokenDevice", TokenDevice);   
       lista.put("TipoDevice", TipoDevice); 
       String xmlMask = GetRequestXml("GrabarDevicePushUsuarioDevice" , lista);// metodo....
       String resultadoOperacion = ServiceDeviceApp.this.executeOnExecutor(ServiceDeviceApp.THREAD_POOL_EXECUTOR , "GrabarDevicePushUsuarioDevice" , xmlMask ).get();
       if (resultadoOperacion!=null)
        resultado=  (Integer) GetResponseHttp("GrabarDevicePushUsuarioDevice" , resultado, resultadoOperacion);
     }
   }
   catch (Exception e)
   {
     Log.d("GrabarDevicePush", e.getMessage());
   }
   return resultado;
  }
  
  /**
   * Follows the same -1 default as GrabarDevicePush, with only the user header and application id
   * as parameters.
   */
  public int EliminarDevicePush (ClasesGenerales.CUserHeader _User,String Application_ID)
  {
    int resultado = -1;
    try
    {   
        int iconexion = GetURLConexionServicio();
        if ( iconexion>0 )
        {
          LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
          lista.put("Usuario", _User);
          lista.put("ApplicationID", Application_ID);       
         
          String xmlMask = GetRequestXml("EliminarDevicePushUsuarioDevice" , lista);// metodo....
          String resultadoOperacion = ServiceDeviceApp.this.executeOnExecutor(ServiceDeviceApp.THREAD_POOL_EXECUTOR , "EliminarDevicePushUsuarioDevice" , xmlMask ).get();
          if (resultadoOperacion!=null)
          {
            resultado=  (Integer) GetResponseHttp("EliminarDevicePushUsuarioDevice" , resultado, resultadoOperacion);
          }
        }
    }
   catch (Exception e)
   {
     Log.d("EliminarDevicePush", e.getMessage());
   }
   return resultado;
  }
  
  /**
   * Returns null when the address cannot be resolved, the body is null or an exception occurs.
   * Otherwise passing NotificacionDevice.class makes GetResponseHttp build one instance per child
   * of the Result element, and a missing element returns the empty list given as the default.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public List<ClasesGenerales.NotificacionDevice>  GetNotificacionesAppUsuario(ClasesGenerales.CUserHeader _User,String Application_ID)
  {
    try
    {   
        int iconexion=GetURLConexionServicio();
        List<ClasesGenerales.NotificacionDevice>  Lista = null;
        if (iconexion>0)
        {
           LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
           lista.put("Usuario", _User);
           lista.put("ApplicationID", Application_ID);            
           String resultadoOperacion = execute("GetNotificacionesAppUsuarioDevice", GetRequestXml("GetNotificacionesAppUsuarioDevice" , lista)).get();
           if (resultadoOperacion!=null)
           {
             Lista = new ArrayList<ClasesGenerales.NotificacionDevice>();
             Lista = (ArrayList<ClasesGenerales.NotificacionDevice>) GetResponseHttp("GetNotificacionesAppUsuarioDevice" , Lista, ClasesGenerales.NotificacionDevice.class, resultadoOperacion);           
           }
       
        }
        return Lista;
    }
    catch (Exception e)
    {
        Log.d("GetNotificacionesApp", e.getMessage());
    }
    return null;
  }
  
  
  /**
   * Returns the server's integer answer, or -1 on any failure. AppNotificacion is converted to
   * text here while AppEnviaNotifica is passed as an Integer and converted by GetRequestXml,
   * provided OthelloIsPrimitive accepts it.
   */
  public int EnviarNotificacionUsuario(ClasesGenerales.CUserHeader _User,int AppNotificacion,String Titulo,String Mensaje, int AppEnviaNotifica)
  {
     int resultado = -1;
     try
     {   
        int iconexion = GetURLConexionServicio();
        if ( iconexion>0 )
        {
          LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
          lista.put("Usuario", _User);
          lista.put("AppNotificacion", String.valueOf(AppNotificacion));            
          lista.put("Titulo", Titulo);
          lista.put("Mensaje", Mensaje);
          lista.put("AppEnviaNotifica", AppEnviaNotifica);
          String xmlMask = GetRequestXml("EnviarNotificacionUsuarioDevice" , lista);// metodo....
          String resultadoOperacion = ServiceDeviceApp.this.executeOnExecutor(ServiceDeviceApp.THREAD_POOL_EXECUTOR , "EnviarNotificacionUsuarioDevice" , xmlMask ).get();
          if (resultadoOperacion!=null)
          {
            resultado=  (Integer) GetResponseHttp("EnviarNotificacionUsuarioDevice" , resultado, resultadoOperacion);
          }
        }
     }
     catch (Exception e)
     {
        Log.d("EnviarNotificacion", e.getMessage());
     }
     return resultado;
  }
  
 
  
   
  /**
   * Sends the user header, the new state, the application id and the notification id, and returns
   * the server's integer or -1 when anything fails.
   */
  public int SetEstadoNotificacion (ClasesGenerales.CUserHeader _User,int Estado, String Application_ID,int ID_Notificacion)
  {
     int resultado = -1;
     try
     {   
        int iconexion = GetURLConexionServicio();
        if ( iconexion>0 )
        {
          LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
          lista.put("Usuario", _User);
          lista.put("Estado", Estado);            
          lista.put("ApplicationID", Application_ID);
          lista.put("ID_Notificacion", ID_Notificacion);
          String xmlMask = GetRequestXml("SetEstadoNotificacionUsuarioDevice" , lista);// metodo....
          String resultadoOperacion = ServiceDeviceApp.this.executeOnExecutor(ServiceDeviceApp.THREAD_POOL_EXECUTOR , "SetEstadoNotificacionUsuarioDevice" , xmlMask ).get();
          if (resultadoOperacion!=null)
          {
              resultado=  (Integer) GetResponseHttp("SetEstadoNotificacionUsuarioDevice" , resultado, resultadoOperacion);
          }
        }
     }
     catch (Exception e)
     {
        Log.d("EnviarNotificacion", e.getMessage());
     }
     return resultado;
  }
  
  /**
   * Returns the count parsed from the reply, or -1 when the address, the request or the parse
   * fails.
   */
  public int GetNotificacionesSinLeer(ClasesGenerales.CUserHeader _User,String Application_ID)
  {
    int result = -1;
    try
    {   
        int iconexion = GetURLConexionServicio();
        if ( iconexion>0 )
        {
          LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
          lista.put("Usuario", _User);
          lista.put("ApplicationID", Application_ID);
          String xmlMask = GetRequestXml("GetNotificacionesSinLeerUsuarioDevice" , lista);// metodo....
          String resultadoOperacion = ServiceDeviceApp.this.executeOnExecutor(ServiceDeviceApp.THREAD_POOL_EXECUTOR , "GetNotificacionesSinLeerUsuarioDevice" , xmlMask ).get();
          if (resultadoOperacion!=null)
          {
              result=  (Integer) GetResponseHttp("GetNotificacionesSinLeerUsuarioDevice" , result, resultadoOperacion);
          }
        }
      }
    catch (Exception e)
    {
      Log.d("EnviarNotificacion", e.getMessage());
    }
    return result;
  }
  
  
  /**
   * Returns null when the address cannot be resolved or on an exception; otherwise a
   * ResultadoInformeReport filled from the reply, or left blank when the body is empty.
   */
  public ClasesGenerales.ResultadoInformeReport GetMethodUsuarioDevice(ClasesGenerales.CUserHeader _User,String MethodName)
  {
    try
    {   
      int iconexion = GetURLConexionServicio();
      if ( iconexion>0 )
      {
          LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
          lista.put("Usuario", _User);
          lista.put("MethodName", MethodName);
          String xmlMask = GetRequestXml("GetMethodUsuarioDevice" , lista);// metodo....
          String resultadoOperacion = ServiceDeviceApp.this.executeOnExecutor(ServiceDeviceApp.THREAD_POOL_EXECUTOR , "GetMethodUsuarioDevice" , xmlMask ).get();
          return (ClasesGenerales.ResultadoInformeReport) GetResponseHttp("GetMethodUsuarioDevice" ,new ClasesGenerales.ResultadoInformeReport(), resultadoOperacion);
      }
     }
     catch (Exception e)
     {
         Log.d("GetMethodUsuarioDevice", e.getMessage());
     }
    return null;
  }

  
  
  /**
   * Builds the same list path as GetNotificacionesAppUsuario with ObservacionesHabsTablet as
   * element class, sending the type and the day, month and year as separate integer parameters.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public List<ClasesGenerales.ObservacionesHabsTablet>  GetObservacionesHabitaciones(ClasesGenerales.CUserHeader _User, int Tipo, int Dia,int Mes,int Ano)
  { 
      try
      {   
          int iconexion=GetURLConexionServicio();
          List<ClasesGenerales.ObservacionesHabsTablet>  Lista = null;
          if (iconexion>0)
          {
            LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
            lista.put("Usuario", _User);
            lista.put("Tipo", Tipo);            
            lista.put("Dia", Dia);            
            lista.put("Mes", Mes);            
            lista.put("Ano", Ano);            
            String resultadoOperacion = execute("GetObservacionesHabitacionesUsuarioDevice", GetRequestXml("GetObservacionesHabitacionesUsuarioDevice" , lista)).get();
            if (resultadoOperacion!=null)
            {
              Lista = new ArrayList<ClasesGenerales.ObservacionesHabsTablet>();
              Lista = (ArrayList<ClasesGenerales.ObservacionesHabsTablet>) GetResponseHttp("GetObservacionesHabitacionesUsuarioDevice" , Lista, ClasesGenerales.ObservacionesHabsTablet.class, resultadoOperacion);
            }
          }
          return Lista;
      }
      catch (Exception e)
      {
         Log.d("GetObservacionesHab", e.getMessage());
      }
      return null;
  }
 
  
  /**
   * Returns -1 when the address cannot be resolved or an exception occurs and 0 when the body is
   * null; otherwise the version parsed from the Result element.
   */
  public int GetVersionImagesViewer(ClasesGenerales.CUserHeader _User)
  { 
    try
    {   
        int iconexion = GetURLConexionServicio();
        Integer version = 0;
        if (iconexion>0)
        {
           LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
           lista.put("Usuario", _User);          
           String resultadoOperacion = execute("GetVersionImagesEventViewerUsuarioDevice", GetRequestXml("GetVersionImagesEventViewerUsuarioDevice" , lista)).get();
           if (resultadoOperacion!=null)
           {              
              return (Integer) GetResponseHttp("GetVersionImagesEventViewerUsuarioDevice" , version, resultadoOperacion);
           }
           return version;
        }
        else
        {
            return -1;
        }
    }
    catch (Exception e)
    {
       Log.d("GetVersionImagesEventVi", e.getMessage());
       return -1;
    }
  }

  
  
  /**
   * Returns null on address failure, on a null body or on any exception, which is swallowed
   * without logging; otherwise one ImageEventViewer per child of the Result element.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public List<ClasesGenerales.ImageEventViewer> GetVersionesImagenesViewer(ClasesGenerales.CUserHeader _User)
  { 
    try
    {   
        int iconexion=GetURLConexionServicio();
        List<ClasesGenerales.ImageEventViewer>  Lista = null;
        if (iconexion>0)
        {
          LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
          lista.put("Usuario", _User);
          String resultadoOperacion = execute("GetVersionesImagenesEventViewerUsuarioDevice", GetRequestXml("GetVersionesImagenesEventViewerUsuarioDevice" , lista)).get();
          if (resultadoOperacion!=null)
          {
            Lista = new ArrayList<ClasesGenerales.ImageEventViewer>();
            Lista = (ArrayList<ClasesGenerales.ImageEventViewer>) GetResponseHttp("GetVersionesImagenesEventViewerUsuarioDevice" , Lista, ClasesGenerales.ImageEventViewer.class, resultadoOperacion);
          }
        }
        return Lista;
    }
    catch (Exception e)
    {
    }
    return null;
  }

  
  /**
   * Returns null when the address cannot be resolved, the body is null or an exception occurs;
   * otherwise the blank ImageEventViewer default filled from the reply.
   */
  public ClasesGenerales.ImageEventViewer GetImagenViewer(ClasesGenerales.CUserHeader _User, int ID)
  {
    try
    {   
        int iconexion = GetURLConexionServicio();
        ClasesGenerales.ImageEventViewer imagenevent = new ClasesGenerales.ImageEventViewer(); 
        if ( iconexion>0 )
        {
          LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
          lista.put("Usuario", _User);
          lista.put("ID", ID);                 
          String resultadoOperacion = execute("GetImagenEventViewerUsuarioDevice", GetRequestXml("GetImagenEventViewerUsuarioDevice" , lista)).get();
          if (resultadoOperacion!=null)
          {            
             return (ClasesGenerales.ImageEventViewer) GetResponseHttp("GetImagenEventViewerUsuarioDevice" , imagenevent, resultadoOperacion);
          }
        }
    }
    catch (Exception e)
    {
        Log.d("GetInfoSalonEventViewer", e.getMessage());
    }
    return null;
  }

  

  /**
   * Returns -1 on address failure or exception. Otherwise the request runs on the serial executor,
   * and the Integer default 0 is returned when the body is empty or lacks the Result element.
   */
  public int ComprobarControlDocumentalActivado(ClasesGenerales.CUserHeader _User)
  { 
    try
    {
       int iconexion = GetURLConexionServicio();
       Integer resultado = 0;
       if (iconexion>0)
       {
          LinkedHashMap<String, Object> lista = new LinkedHashMap<String, Object>(); 
          lista.put("Usuario", _User);          
          String xmlMask = GetRequestXml("ComprobarControlDocumentalActivadoUsuarioDevice" , lista);
          return ( xmlMask!=null ? (Integer) GetResponseHttp("ComprobarControlDocumentalActivadoUsuarioDevice" , resultado, execute("ComprobarControlDocumentalActivadoUsuarioDevice" , xmlMask ).get()) : resultado) ;
       }
    }
    catch (Exception e)
    {
    }
    return -1;
  }
  
  
}
