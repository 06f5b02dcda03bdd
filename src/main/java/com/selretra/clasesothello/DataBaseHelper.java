package com.selretra.clasesothello;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class DataBaseHelper extends SQLiteOpenHelper {

   private String DB_PATH;
   private String DB_NAME;
   private static final int DATABASE_VERSION = 1; // Ante cualquier cambio de la BD.db
   private SQLiteDatabase myDataBase;
   private final Context myContext;
     /*
     * Constructor Toma y almacena referencia en el contexto de la aplicacion.
     */

   public DataBaseHelper(Context context, String NombreBD, String RutaDestino) {
      super(context, NombreBD, null, DATABASE_VERSION);
      this.myContext = context;
      DB_NAME =NombreBD;
      DB_PATH =RutaDestino;
   }

     /*
     * Crear una base de datos vacia sobre el directorio BBDD del sistema, de tal
     * forma que es renderizable Llamando este metodo crea una base de datos
     * vacia BBDD, la cual es reemplazada por nuestra DB.
     */

   public void createDataBase() throws IOException {

      boolean dbExist = checkDataBase();

      if(!dbExist){//Si todavia no existe se crea
         Log.v("Database Upgrade", "La base de datos no existe");
         //By calling this method and empty database will be created into the default system path
         //of your application so we are gonna be able to overwrite that database with our database.
         this.getWritableDatabase().close();
         try {
            copyDataBase();
         } catch (IOException e) {
            throw new Error("Error copying database");
         }
      }
   }

     /*
     * Comprobacion de la ruta de la base de datos para saber si existe o no.
     * Regresa: true si existe, false si todavia no
     */

   public boolean checkDataBase() throws IOException {
      SQLiteDatabase checkDB = null;
      try {
         String myPath = DB_PATH + DB_NAME;
         checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
      } catch (SQLiteException e) {
      }

      if (checkDB != null) {
         checkDB.close();
      }
      return checkDB != null;
   }

     /*
     * Copiar la Base de Datos de la carpeta local de assets sobre el sistema
     * recien creado de base de datos vacia en la carpeta del sistema, desde aqui
     * podremos acceder y handled la DB.
     */

   public void copyDataBase() throws IOException {
      //Open your local db as the input stream
      InputStream myInput = myContext.getAssets().open(DB_NAME);
      // Path to the just created empty db
      String outFileName = DB_PATH + DB_NAME;
      //Open the empty db as the output stream
      OutputStream myOutput = new FileOutputStream(outFileName);
      //transfer bytes from the inputfile to the outputfile
      byte[] buffer = new byte[1024];
      int length;
      try {
         while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
         }
         myOutput.flush();
      } catch (IOException e) {
         new java.io.File(outFileName).delete(); //sin copia a medias
         throw e;
      } finally {
         //Close the streams
         myOutput.close();
         myInput.close();
      }
   }

   public SQLiteDatabase open() throws SQLException {

      try {
         createDataBase();
      } catch (IOException ioe) {
         throw new Error("Ha sido imposible crear la Base de Datos");
      }

      myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);

      return myDataBase;

   }

   @Override
   public synchronized void close() {
      if (myDataBase != null) {
         myDataBase.close();
      }
      super.close();
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      Log.v("Database Upgrade", "On create");
   }

   @Override
   public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
      Log.v("Database Upgrade","Version Actual desde OPUPGRADE:"+String.valueOf(oldVersion)+" -->  Version Nueva:"+String.valueOf(newVersion));
      if (newVersion != oldVersion)
      {
         String ComandoDB=DB_PATH+DB_NAME;
         myContext.deleteDatabase(ComandoDB);
      }
   }
}
