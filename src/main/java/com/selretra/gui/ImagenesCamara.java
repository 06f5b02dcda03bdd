package com.selretra.gui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wires a camera button and a gallery button to one ImageView. Both requests are started on the
 * host activity, so that activity must pass its onRequestPermissionsResult and onActivityResult
 * calls on to this object.
 */
public class ImagenesCamara {

    Activity actividad; //La Actividad donde se ejecuta el control

    View Bt_HacerFoto;
    View bt_libreriaFoto;
    ImageView imagenfoto;

    /**
     * Capture and gallery selection only run while this is greater than zero. The click listeners
     * read the field at click time, so a later setComponentesImgCamara call changes their
     * behaviour.
     */
    int ActivoControlDocu=0;
    /**
     * These two codes must stay different because onActivityResult tells camera and gallery
     * results apart by them. REQUEST_CAMERA is also the permission request code.
     */
    public static final int SELECT_FILE = 0;
    public static final int REQUEST_CAMERA = 1;

    public ImagenesCamara(Activity ventana)
    {
        actividad = ventana;
    }

    /**
     * Either button may be null, and a null button gets no listener.
     */
    public void setComponentesImgCamara(View bt_hacerfoto, View libreria, ImageView imagenfoto, int activoControlDocu){
        this.Bt_HacerFoto = bt_hacerfoto;
        this.bt_libreriaFoto = libreria;
        this.imagenfoto = imagenfoto;
        this.ActivoControlDocu=activoControlDocu;

        if(bt_hacerfoto != null) {
            bt_hacerfoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ActivoControlDocu > 0) {
                        // Runtime permission checks start at API 23. On older versions the camera
                        // permission is granted at install, so the intent is launched directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            int cameraPermissionCheck = actividad.checkSelfPermission(Manifest.permission.CAMERA);
                            if (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                                IntentCamara();
                            } else {
                                if (actividad.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                    Toast.makeText(actividad, "Your Permission is needed to get access the camera", Toast.LENGTH_LONG).show();
                                }
                                // onRequestPermissionsResult opens the camera when the CAMERA entry
                                // of this array is granted, whatever the storage entries get.
                                actividad.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_CAMERA);
                                // REQUEST_CAMERA is an app-defined int constant. The callback method gets the  result of the request.
                            }
                        } else //version anterior a 23
                        {
                            IntentCamara();
                        }
                    }else{
                        Toast.makeText(actividad, "Debe activar el control documental para poder capturar imagenes", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        if(libreria != null) {
            bt_libreriaFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ActivoControlDocu > 0) {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        actividad.startActivityForResult(intent, SELECT_FILE);
                    }else{
                        Toast.makeText(actividad, "Debe activar el control documental para poder usar una imagen del dispositivo", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }


    }

    //Intent para abrir La camara
    private void IntentCamara() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, nothing is launched and the user gets no message.
        if (takePictureIntent.resolveActivity(actividad.getPackageManager()) != null) {
            actividad.startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        }
    }

    /*
        La Idea es llamar a esta funcion (onRequestPermissionsResult) desde la actividad que contiene al control
        en la funcion onRequestPermissionsResult de la activividad. Sirve para saber si se a otorgado permiso de camara al dispositivo
     */
    public boolean onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Any other request code returns false, so the activity can handle it itself.
        switch (requestCode) {
            case REQUEST_CAMERA: {

                // If request is cancelled, the result arrays are empty.
                int camara = java.util.Arrays.asList(permissions).indexOf(Manifest.permission.CAMERA);
                if (camara >= 0 && grantResults.length > camara && grantResults[camara] == PackageManager.PERMISSION_GRANTED) {
                    IntentCamara();
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /*
        La idea es llamar a esta funcion (onActivityResult) desde la actividad que contiene al control
        en la funcion onActivityResult de la activividad. La funcion comprueba la actividad resultante de la seleccion
        en la camara/libreria y si es un resultado correcto, carga la imagen correspondiente
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns false. True means this object consumed the result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
            {
                onSelectFromGalleryResult(data);
                return true;
            }
            else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
                return true;
            }
        }
        return false;
    }

    private void onCaptureImageResult(Intent data) {
        try {
            // No EXTRA_OUTPUT is given, so the camera returns only a small thumbnail in the "data"
            // extra. If data or its extras are null, the outer catch swallows the error and the
            // view is left unchanged.
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            // The file is named after the current time in milliseconds.
            File destination = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");

            FileOutputStream fo;
            // Write errors are only logged. The thumbnail is still shown.
            try {
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (imagenfoto!=null)
                imagenfoto.setImageBitmap(thumbnail);
        } catch (Exception e) {

        }
    }

    /**
     * If data is null or the read fails, bm stays null and the view is cleared.
     */
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm=null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(actividad.getApplicationContext().getContentResolver(), data.getData());
                //Tambien cambiamos el tamaño de la imagen
                bm = getResizedBitmap(bm,400);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (imagenfoto!=null)
            imagenfoto.setImageBitmap(bm);

    }

    /**
     * Returns the shown image as Base64 JPEG at quality 50. Returns null if imagenfoto is null or
     * does not hold a BitmapDrawable. Base64.DEFAULT inserts line breaks into the output.
     */
    public String GetImagenActual(){
        String imgcod64=null;
        try {
            //Primero recojemos el bitmap desde el ImageView
            Bitmap bitmap = ((BitmapDrawable) imagenfoto.getDrawable()).getBitmap();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

            byte[] b = bytes.toByteArray();
            //Luego lo codificamos a base64
            imgcod64 = Base64.encodeToString(b, Base64.DEFAULT);
        }
        catch (Exception e){imgcod64=null;}

        return imgcod64;
    }

    /**
     * Sets the longest side to maxSize and keeps the aspect ratio, scaling small images up as
     * well. For example, 1600x1200 has a ratio of 1.333 and becomes 400x300. A portrait 1200x1600
     * takes the else branch and becomes 300x400, and a square 1000x1000 becomes 400x400.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

}
