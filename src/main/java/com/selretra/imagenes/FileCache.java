/*
 * Keeps a folder of downloaded images and videos, a snapshot of its file names, and a cursor that
 * DisplayFile advances to show one item per call. Decoded bitmaps are kept in a MemoryCache.
 * ActualizarFilesCache syncs the folder with a server list on a background thread. It reads a
 * version from names shaped like base_version.ext, decides for each file whether to add, replace,
 * keep or delete it, downloads base64 content, writes or deletes files and then rebuilds the
 * snapshot. The names list is built from the file array in the same order; an optional trailing ""
 * entry stands for an empty, transparent slide.
 */
package com.selretra.imagenes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.selretra.clasescontrol.FileCacheUpdateFiles;
import com.selretra.clasesothello.ClasesGenerales.AccionArchivo;
import com.selretra.clasesothello.ClasesGenerales.AccionArchivoEnum;
import com.selretra.clasesothello.ClasesGenerales.ImageEventViewer;
import com.selretra.clasesothello.EntornoApp;
import com.selretra.othellogui.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileCache {

    File cacheDir;

    Context context;
    public MemoryCache memoryCache = new MemoryCache();
    /**
     * Entry i names allCurrentFiles[i], except for the optional "" entry at position
     * allCurrentFiles.length.
     */
    List<String> NamesCurrentFiles;
    File[] allCurrentFiles;
    boolean opcionImagenVacia;
    public FileCache(Context context, boolean existeOpcionImagenVacia) {
        this.context=context;
        MontarCacheFiles(context,existeOpcionImagenVacia);

    }
    /**
     * Uses a "Pictures" subfolder of the external cache when storage is mounted, otherwise the
     * internal cache directory.
     */
    public void MontarCacheFiles(Context context, boolean existeOpcionImagenVacia){
        opcionImagenVacia=existeOpcionImagenVacia;
        //Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir=new File(context.getExternalCacheDir(),"Pictures");
        else
            cacheDir=context.getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();
        RefrescarCacheFiles();

    }
    private void RefrescarCacheFiles()
    {
        // Bitmaps are cleared because cached names may now refer to changed files.
        if (memoryCache!=null) memoryCache.clear();
        allCurrentFiles=cacheDir.listFiles();
        NamesCurrentFiles=new ArrayList<String>();
        if (allCurrentFiles!=null)
        if (allCurrentFiles.length>0)
        for (File n:allCurrentFiles)
        {
            NamesCurrentFiles.add(n.getName());
        }

        if (opcionImagenVacia)
        {
            // The placeholder always goes last, so its index equals allCurrentFiles.length.
            NamesCurrentFiles.add("");
        }
    }

    /**
     * The count includes the "" placeholder when that option is on.
     */
    public int GetNumFilesEnCache()
    {
        int resultado=0;
        if (NamesCurrentFiles!=null)resultado=NamesCurrentFiles.size();

        return resultado;
    }

    /**
     * Checks the item last shown by DisplayFile; before the first display (index -1) it returns
     * false.
     */
    public boolean EsImagenVacia()
    {
        boolean resultado=false;
        if (NamesCurrentFiles==null) return resultado;
        if (NamesCurrentFiles.size()>0)
        {
            if (NamesCurrentFiles.size() > index)
            if (index>=0) {
                resultado = NamesCurrentFiles.get(index).equals("");
            }
        }
        return resultado;
    }

    public void Clear(){
        File[] files=cacheDir.listFiles();
        if(files==null)
            return;
        for(File f:files)
            f.delete();
        memoryCache.clear();
        NamesCurrentFiles.clear();
        allCurrentFiles=null; // empty together with the names, so DisplayFile shows nothing
        System.gc();
    }

    public File GetFileCache(String NombreFichero)
    {
        return new File(cacheDir, NombreFichero);
    }

    /**
     * Returns null when the name resolves outside the cache folder, e.g. "../x". The trailing
     * separator keeps a sibling folder such as "Pictures2" from passing the prefix test.
     */
    private File getFileEnCarpetaCache(String NombreFichero) throws IOException
    {
        File file = new File(cacheDir, NombreFichero);
        String base = cacheDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) return null;
        return file;
    }

    /**
     * Returns true even when the file is absent or outside the folder; only an exception, such as
     * from getCanonicalPath, gives false.
     */
    private boolean BorrarFileCache(String NombreFichero)
    {
        boolean resultado=false;
        try {

            File file = getFileEnCarpetaCache(NombreFichero);
            if (file != null && file.exists()) {
                file.delete();
            }
            resultado=true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return resultado;
    }
    private Bitmap decodeImageFile(File file){
        Bitmap image=null;
        try {
            image=BitmapFactory.decodeFile(file.getPath());
        }
        catch (Exception e){}

        return image;
    }
    /**
     * Reads icono.png from the root of the external cache, not from cacheDir.
     */
    public static Bitmap getIconAppEventViewer(Context context)
    {
        return BitmapFactory.decodeFile(context.getExternalCacheDir() + "/icono.png");

    }

    /**
     * Treats any name containing ".mp4" anywhere as a video.
     */
    private boolean EsCurrentFileTipoVideo(String NombreFile)
    {

        if (NombreFile==null) return false;
        if (NombreFile.isEmpty()) return false;
        return NombreFile.contains(".mp4");
    }

    /**
     * -1 means nothing has been shown since the last reset.
     */
    int index=-1;

    public void InicializarCurrentIndex()
    {
        index=-1;
    }
    public int GetCurrentIndex()
    {
        return index==-1 ? 0 : index;
    }

    public int GetLastIndex()
    {
        int index=0;
        if (NamesCurrentFiles!=null)
        if (NamesCurrentFiles.size()>0)
        {
            index=NamesCurrentFiles.size()-1;
        }
        return index;

    }

    /**
     * Moves the cursor forward and wraps around: with three names it goes -1→0→1→2→0.
     */
    int GetNextIndex()
    {
        if (index==-1)
        {
            index=0;
        }
        else
        {
            index=index+1;
            if (index>=NamesCurrentFiles.size())index=0;
        }

        return index;

    }

    /**
     * The cursor moves forward before anything is checked, so every call, even one that shows
     * nothing, moves on to the next item.
     */
    public void DisplayFile(ImageView imagen, final VideoView videoview) {
        int index=GetNextIndex();
        String NombreFile=null;
        if (allCurrentFiles==null) return;
        // With an empty folder not even the placeholder is shown.
        if (allCurrentFiles.length>0) {
            NombreFile=NamesCurrentFiles.get(index);
            if (!NombreFile.isEmpty()) {
                if (EsCurrentFileTipoVideo(NombreFile)) {
                    if (videoview != null) {
                        // A video that is still playing is not interrupted, and the item at this
                        // position is passed over.
                        if (!videoview.isPlaying()) {
                            try {
                                videoview.setVideoURI(Uri.parse(cacheDir.getPath() + "/" + NombreFile));
                                videoview.setVisibility(View.VISIBLE);
                                videoview.start();
                                if (videoview != null) {
                                    videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                } else {
                    Bitmap bitmap = getimage(NombreFile,index);
                    if (bitmap != null) {
                        imagen.setImageBitmap(bitmap);
                    }
                    if (videoview != null) videoview.setVisibility(View.GONE);
                }
            }
            else {
                // The "" placeholder shows the transparent drawable and hides the video view.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.transparente);
                if (bitmap != null) {
                    imagen.setImageBitmap(bitmap);
                }
                if (videoview != null) videoview.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Looks in the memory cache by name first, then decodes the file at the same position in
     * allCurrentFiles, which relies on the names and the array being in the same order.
     */
    Bitmap getimage(String NombreFile,int index){
        if (!NombreFile.isEmpty()) {

            Bitmap b = memoryCache.get(NombreFile);
            if (b != null) return b;

            //from SD cache
            File f = allCurrentFiles[index];
            if (f == null) return null;


            b = decodeImageFile(f);
            if (b != null) {
                memoryCache.put(NombreFile, b);
                return b;
            }

        }
        else
        {
            return BitmapFactory.decodeResource(context.getResources(),R.drawable.transparente);
        }

        return null;
    }

    /**
     * Plans one action for each server image, then one for each leftover cached file. Names are
     * compared by their base, the part before the last "_", using substring containment, and the
     * first cached match wins. For example, server "logo_3.png" against cached "logo_2.png" has
     * base "logo" and versions 3 and 2, so it gives Sustituir with the old name kept. Equal
     * versions give Mantener, and no match gives Anadir.
     */
    public List<AccionArchivo> GetAccionFilesCache(List<ImageEventViewer> Imagenes)
    {
        List<AccionArchivo> resultado=new ArrayList<AccionArchivo>();
        if (Imagenes!=null)
        if (Imagenes.size()>0)
        {
            for (ImageEventViewer Imagen:Imagenes)
            {
                String NombreFile=getNombreFileCacheSinVersion(Imagen.Nombre);
                int NuevaVersion=getVersionFileCache(Imagen.Nombre);
                AccionArchivo AccionArchivo=new AccionArchivo();

                AccionArchivo.ID_Archivo=Imagen.ID;
                AccionArchivo.NombreArchivo=Imagen.Nombre;
                AccionArchivo.NombreBase=NombreFile;
                AccionArchivo.NuevaVersion=NuevaVersion;

                boolean encontrado=false;
                for (String nombreFileEnCache:NamesCurrentFiles) {
                    String NombreFileEnCache = getNombreFileCacheSinVersion(nombreFileEnCache);
                    // A server name without "_" has base "", which every string contains, so it
                    // matches the first cached entry.
                    if (!NombreFileEnCache.contains(NombreFile)) continue;
                    encontrado=true;

                    int AntiguaVersion=getVersionFileCache(nombreFileEnCache);
                    AccionArchivo.AntiguaVersion=AntiguaVersion;
                    AccionArchivo.NombreAntiguoArchivo=nombreFileEnCache;
                    if (AntiguaVersion!=NuevaVersion)
                    {
                        AccionArchivo.AccionArchivo=AccionArchivoEnum.Sustituir.opc;
                    }
                    else {
                        AccionArchivo.AccionArchivo=AccionArchivoEnum.Mantener.opc;
                    }
                    break;

                }
                if (!encontrado)
                {
                    AccionArchivo.AccionArchivo=AccionArchivoEnum.Anadir.opc;
                }
                resultado.add(AccionArchivo);
            }
        }

        // Cached files whose base is not contained in any planned base are marked Eliminar with ID
        // -1, which keeps them out of the download loop.
        for (String nombreFileEnCache:NamesCurrentFiles) {
            String NombreFileEnCache = getNombreFileCacheSinVersion(nombreFileEnCache);
            boolean encontrado=false;
            for (AccionArchivo Accion:resultado) {
                if (!Accion.NombreBase.contains(NombreFileEnCache)) continue;
                encontrado=true;
                break;

            }
            if (!encontrado) {
                AccionArchivo AccionArchivo = new AccionArchivo();
                AccionArchivo.ID_Archivo = -1;
                AccionArchivo.NombreArchivo = nombreFileEnCache;
                AccionArchivo.NombreBase = NombreFileEnCache;
                AccionArchivo.AccionArchivo=AccionArchivoEnum.Eliminar.opc;
                resultado.add(AccionArchivo);
            }
        }
        return resultado;
    }


    /**
     * "logo_3.png" gives "logo"; with no "_", or with "_" at position 0, the result is "".
     */
    private String getNombreFileCacheSinVersion(String NombreFileEnCache)
    {
        String resultado="";
        int Comienzo=NombreFileEnCache.lastIndexOf("_");
        if (Comienzo>0)resultado=NombreFileEnCache.substring(0,Comienzo);
        return resultado;
    }

    /**
     * "logo_3.png" and "logo_3" both give 3; a missing "_" or a version that is not a number gives
     * -1.
     */
    private int getVersionFileCache(String NombreFileEnCache)
    {
        int resultado=-1;
        String version="";
        int Comienzo=NombreFileEnCache.lastIndexOf("_");
        int Final=NombreFileEnCache.lastIndexOf(".");
        if (Comienzo>0)
        {
            if (Final>0 && Final>Comienzo)
            {
                version=NombreFileEnCache.substring(Comienzo + 1, Final);
            }
            else {
                version=NombreFileEnCache.substring(Comienzo + 1);
            }
            try {
                resultado= Integer.valueOf(version);
            }
            catch (Exception e)
            {

            }
        }

        return resultado;
    }

    volatile boolean ActualizandoImagenes=false;
    /**
     * A negative NewVersionFilesCacheFromApp means the callback supplies the server version. When
     * that equals the local version nothing is fetched. Only one update runs at a time; calls made
     * while one is running return immediately.
     */
    public void ActualizarFilesCache(EntornoApp Entorno, FileCacheUpdateFiles callback, int NewVersionFilesCacheFromApp)
    {
        if (!ActualizandoImagenes) {
            // Set before the thread starts, so a call right after this one is skipped.
            ActualizandoImagenes=true;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        int NewVersionFilesCache=0;
                        if (NewVersionFilesCacheFromApp< 0)
                        {
                            if (callback != null) NewVersionFilesCache = callback.getNewVersionFilesCache();
                        }
                        else
                        {
                            NewVersionFilesCache=NewVersionFilesCacheFromApp;
                        }
                        int LocalVersionFilesCache=0;
                        if (callback!=null) LocalVersionFilesCache=callback.getLocalVersionFilesCache();
                        if (NewVersionFilesCache != LocalVersionFilesCache) {

                            // Obtener versiones de todas las imagenes
                            List<ImageEventViewer> Imagenes = Entorno.ServicioApp().GetVersionesImagenesViewer(Entorno.UserHeader);
                            if (Imagenes != null) {
                                List<AccionArchivo> AccionFiles = GetAccionFilesCache(Imagenes);
                                if (AccionFiles != null)
                                    if (AccionFiles.size() > 0) {
                                        for (AccionArchivo Accion : AccionFiles) {

                                            // Only add and replace actions need content; delete
                                            // entries (ID -1) and keep entries pass through to the
                                            // next step unchanged.
                                            if (Accion.ID_Archivo <= 0) continue;
                                            if (Accion.AccionArchivo != AccionArchivoEnum.Sustituir.opc && Accion.AccionArchivo != AccionArchivoEnum.Anadir.opc) {
                                                continue;

                                            }
                                            try {
                                                ImageEventViewer Imagen = Entorno.ServicioApp().GetImagenViewer(Entorno.UserHeader, Accion.ID_Archivo);
                                                Accion.NombreArchivo = Imagen.Nombre;
                                                if (Imagen != null)
                                                    if (Imagen.Grafico != null) {
                                                        if (!Imagen.Grafico.isEmpty()) {
                                                            Accion.Grafico = Imagen.Grafico;
                                                            continue;
                                                        }
                                                    }
                                                // Missing or empty content turns the action into
                                                // MantenerPorError, so the existing file stays and
                                                // the action is skipped later.
                                                Accion.AccionArchivo = AccionArchivoEnum.MantenerPorError.opc;

                                            } catch (Exception eImagen) {
                                                Accion.AccionArchivo = AccionArchivoEnum.MantenerPorError.opc;
                                            }
                                        }

                                        // The new version is recorded only when every action
                                        // succeeded; otherwise the local version stays behind and
                                        // the next call runs the sync again.
                                        if (GestionarTratamientoFileCacheSegunAcciones(AccionFiles)) {
                                            if (callback != null) callback.setRefrescarVersionFileCache(NewVersionFilesCache);
                                        }

                                    }


                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                    finally {
                        // Cleared in finally so that an exception does not block every later
                        // update.
                        ActualizandoImagenes=false;
                    }
                }
            }).start();
        }
    }

    /// TRATAR LAS ACCIONES DE LOS ARCHIVOS
    private boolean GestionarTratamientoFileCacheSegunAcciones(List<AccionArchivo> AccionFiles)
    {
        // Returns false if any action failed. The snapshot is rebuilt only when at least one
        // action succeeded.
        boolean resultado=true;
        boolean MontarLista=false;
        if (AccionFiles!=null)
                if (AccionFiles.size()>0)
        {
            for (AccionArchivo Accion:AccionFiles) {
                boolean resultadoAccion=false;
                if (Accion.AccionArchivo==AccionArchivoEnum.Mantener.opc || Accion.AccionArchivo==AccionArchivoEnum.MantenerPorError.opc) continue;
                if (Accion.AccionArchivo== AccionArchivoEnum.Eliminar.opc)
                {
                    resultadoAccion = BorrarFileCache(Accion.NombreArchivo);
                }
                else
                {
                    // For a replacement the new file is written before the old one is deleted, so
                    // a failed write leaves the previous version in place.
                    resultadoAccion=SaveFileCarpetaCacheFromString(Accion.Grafico,Accion.NombreArchivo);
                    if (resultadoAccion)
                    {
                       if (Accion.AccionArchivo== AccionArchivoEnum.Sustituir.opc)
                       {
                           resultadoAccion = BorrarFileCache(Accion.NombreAntiguoArchivo);
                       }
                    }
                }
                if (!resultadoAccion) resultado=resultadoAccion;
                if (resultadoAccion) MontarLista=true;

            }
            if (MontarLista) RefrescarCacheFiles();
        }


        return resultado;
    }
    /**
     * Videos are written as the decoded bytes. Images are decoded to a Bitmap and saved again as
     * PNG, so bytes that do not decode as an image save nothing. Any exception gives false.
     */
    private boolean SaveFileCarpetaCacheFromString(String Grafico,String NombreFile)
    {
        boolean resultado=false;
        try {

            if (Grafico != null) {
                if (!Grafico.isEmpty()) {
                    // convert from base64 to raw bytes
                    byte[] decoded = Base64.decode(Grafico, Base64.DEFAULT);
                    if (EsCurrentFileTipoVideo(NombreFile))
                    {
                        resultado=SaveVideoCarpetaCache(decoded,NombreFile);
                    }
                    else {
                        Bitmap bmp = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);

                        if (bmp != null) {
                            resultado = SaveImageCarpetaCache(bmp, NombreFile);
                        }
                    }


                }
            }
        }
        catch(Exception e)
        {

        }
        return resultado;
    }

    /**
     * An existing file is deleted first, and a name that resolves outside the cache folder is
     * refused.
     */
    private boolean SaveVideoCarpetaCache(byte[] datos, String NombreFile)
    {
        FileOutputStream out=null;
        BufferedOutputStream bout=null;
        boolean resultado=false;
        try {

            File file = getFileEnCarpetaCache(NombreFile);
            if (file == null) return false;
            if( file.exists() )
            {
                file.delete();
            }
            out=new FileOutputStream(file);
            bout=new BufferedOutputStream(out);
            bout.write(datos);
            bout.flush();
            bout.close();
            out.flush();
            out.close();

            resultado=true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Closing the buffered stream also closes the file stream under it, so only one of
            // them is closed.
            try { if (bout != null) bout.close(); else if (out != null) out.close(); } catch (Exception eCerrar) { }
        }
        return resultado;
    }
    private boolean SaveImageCarpetaCache(Bitmap bmp, String NombreFile)
    {
        FileOutputStream out=null;
        boolean resultado=false;
        try {

            File file = getFileEnCarpetaCache(NombreFile);
            if (file == null) return false;
            if( file.exists() )
            {
                file.delete();
            }
            out=new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
            resultado=true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            try { if (out != null) out.close(); } catch (Exception eCerrar) { }
        }
        return resultado;
    }
}
