/*
 * Turns an image reference into a Drawable and keeps each one it resolves in a map keyed by the
 * reference string. fetchDrawableOnThread shows a placeholder at once, then runs fetchDrawableReal
 * on a worker thread and passes the result back through a Handler that sets it on the ImageView.
 * fetchDrawableReal tries the network when online and the string contains "http". Otherwise it
 * falls back to a bundled mipmap whose name is the file name in the string, and finally to the
 * launcher icon.
 */
package com.selretra.imagenes;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.selretra.clasesothello.EntornoApp;
import com.selretra.othellogui.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DrawableManager {

    /**
     * Keyed by the exact string passed in, so two spellings of the same address are cached
     * separately.
     */
    public Map<String, Drawable> drawableMap;
    public EntornoApp Entorno=null;

    public DrawableManager(EntornoApp entorno) {
        Entorno=entorno;
        drawableMap = new ConcurrentHashMap<String, Drawable>(); // filled by the loading threads, read by the UI thread
    }


    public Drawable fetchDrawableReal(String urlString, Activity actividad, boolean ModoOnLine) {
        if (urlString==null) return null;
        if (urlString.isEmpty()) return null;
        InputStream is =null;
        Drawable drawable =null;

        // A cache hit returns before any stream is opened.
        if (drawableMap.containsKey(urlString)) {
            return drawableMap.get(urlString);
        }
        try {


                is = fetch(urlString);
            // Only an online call with an address containing "http" decodes the stream; any other
            // reference goes straight to the local lookup below.
            if (ModoOnLine) {
                if (urlString != null) {
                    if (!urlString.isEmpty()) {
                        if (urlString.contains("http")) {
                            drawable = Drawable.createFromStream(is, "src");
                        }
                    }
                }
            }
            // Network and local-resource results are cached; the launcher-icon fallback is not, so
            // a later call tries again.
            if (drawable != null) {
                drawableMap.put(urlString, drawable);
            } else {
                int ID_IMAGEN=GetImagenesLocal(actividad, urlString, true);
                if (ID_IMAGEN>0)
                {
                    drawable = Entorno.Contexto.getResources().getDrawable(ID_IMAGEN);
                    drawableMap.put(urlString, drawable);
                }
                else
                {
                    drawable = Entorno.Contexto.getResources().getDrawable( stub_id );
                }
            }
            if (is != null)is.close();
            return drawable;
        } catch (IOException e) {
            // An IOException from closing the stream makes the whole call return null.
            return null;
        }
    }

    //set imageView to a given url
    public void fetchDrawableOnThread(final String urlString, final ImageView imageView, final Activity actividad, final boolean ModoOnLine) {
        // The placeholder is set before any check, so null, empty or slow references still show
        // the launcher icon.
        imageView.setImageResource(stub_id);
        if (urlString==null) return;
        if (urlString.isEmpty()) return;

        if (drawableMap.containsKey(urlString)) {
            imageView.setImageDrawable(drawableMap.get(urlString));
            return;
        }

        // A no-argument Handler binds to the calling thread's Looper, so this method must run on a
        // thread that has one, normally the UI thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                Drawable drawable = (Drawable) message.obj;
                imageView.setImageDrawable(drawable);
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Runs off the UI thread; the network read and the map write happen here.
                Drawable drawable = fetchDrawableReal( urlString, actividad, ModoOnLine);
                Message message = handler.obtainMessage(1, drawable);

                handler.sendMessage(message);
            }
        };
        thread.start();

    }

    /**
     * Any failure to connect is printed and gives a null stream rather than an exception.
     */
    private InputStream fetch(String urlString) throws IOException {
        InputStream is=null;
        HttpURLConnection con =null;
        try {
             con = (HttpURLConnection) new URL(urlString).openConnection();
            con.setRequestMethod("GET");
             is = new BufferedInputStream(con.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            con=null;

        }
        return is;
    }

    final int stub_id = R.mipmap.ic_launcher;



    /**
     * Strips the folder and extension before the resource lookup, e.g. "a/b/c.png" gives "c".
     * Without both a "/" and a "." the string is used unchanged. getIdentifier returns 0 when
     * nothing matches, and an exception also leaves the result at 0.
     */
    public int GetImagenesLocal(Activity actividad, String Ruta, boolean esMipmap)
    {
        String Resultado=Ruta;
        int ID_IMAGEN=0;
        try {
            if (Ruta != null) {
                if (!Ruta.isEmpty()) {
                    int ID_Comienzo = Resultado.lastIndexOf("/");
                    int ID_Final = Resultado.lastIndexOf(".");
                    if (ID_Comienzo >= 0 && ID_Final >= 0) {
                        Resultado = Resultado.substring(ID_Comienzo + 1, ID_Final);
                    }
                    if (esMipmap)
                    {
                        ID_IMAGEN =actividad.getResources().getIdentifier(Resultado,"mipmap", actividad.getPackageName());
                    }
                    else
                    {
                        ID_IMAGEN =actividad.getResources().getIdentifier(Resultado,"drawable", actividad.getPackageName());
                    }
                }
            }

        }
        catch (Exception eRutaImagen) {
            eRutaImagen.printStackTrace();
        }
        return ID_IMAGEN;
    }

    /**
     * Unlike GetImagenesLocal there is no guard, so a path without "." throws inside the try and
     * returns 0 rather than the launcher icon. A resource that is not found gives the launcher
     * icon.
     */
    public int GetImagenAcciones(Activity actividad,String ruta)
    {
        String RutaImagen="";
        int img=0;
        try {
            RutaImagen=ruta.substring(ruta.lastIndexOf("/")+1,ruta.lastIndexOf("."));
            img=actividad.getResources().getIdentifier(RutaImagen, "mipmap",actividad.getPackageName());
            if (img==0)
            {
                img=R.mipmap.ic_launcher;

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return img;
    }

}
