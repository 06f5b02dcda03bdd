/*
 * Reads and writes the LoginPin SQLite table through the database helper held by the environment.
 * Each method opens the database with Entorno.BDHelper.open(), runs one query or statement, and
 * closes the helper before returning, so no connection stays open between calls. Rows are mapped
 * to ControlLoginPin.LoginPin by looking up each column index by name.
 */
package com.selretra.clasesothello;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ControlLoginPin_SQL {
    EntornoApp Entorno;

    public ControlLoginPin_SQL(EntornoApp Entorno) {
        this.Entorno=Entorno;
    }

    public static final String TABLE_LOGINPIN = "LoginPin";
    /**
     * Column projection used when listing every row; its order does not matter, because the fields
     * are read by name.
     */
    public final String[] COLUMNAS= { "NombreServicio", "PIN", "Pass" };

    public ControlLoginPin.LoginPin GetLoginPin(String NombreServicio, int PIN) throws SQLException {

        SQLiteDatabase mDb = Entorno.BDHelper.open();

        // Both arguments are bound as text, so the PIN 1234 is sent as "1234" and relies on SQLite
        // type affinity to compare with the stored column.
        Cursor cursor = mDb.rawQuery("Select * FROM "+TABLE_LOGINPIN+" WHERE NombreServicio = ? AND PIN = ?",
                new String[]{String.valueOf(NombreServicio), String.valueOf(PIN)});
        cursor.moveToFirst();

        ControlLoginPin.LoginPin Login = null;

        // Only the first matching row is mapped; when the cursor is empty, Login stays null.
        if (!cursor.isAfterLast()) {
            Login=new ControlLoginPin.LoginPin();
            Login.NombreServicio = cursor.getString(cursor.getColumnIndex("NombreServicio"));
            Login.PIN = cursor.getInt(cursor.getColumnIndex("PIN"));
            Login.Pass = cursor.getString(cursor.getColumnIndex("Pass"));
        }

        // The cursor is closed before the helper, because closing the helper also closes the
        // database the cursor reads from.
        cursor.close();
        Entorno.BDHelper.close();
        return Login;

    }

    public List<ControlLoginPin.LoginPin> GetLoginsPin() throws SQLException {

        List<ControlLoginPin.LoginPin> LstP = new ArrayList<>();
        ControlLoginPin.LoginPin Login;
        Cursor cursor = null;

        SQLiteDatabase mDb = Entorno.BDHelper.open();

        try {

            // With no selection, grouping or order arguments, this returns every row of the table
            // in whatever order SQLite yields.
            cursor = mDb.query(TABLE_LOGINPIN, COLUMNAS, null, null, null, null, null);

            // Nos aseguramos de que existe al menos un registro
            if (cursor.moveToFirst()) {
                do {
                    Login=new ControlLoginPin.LoginPin();
                    // Para acceder a los campos, podemos usar los nombre de
                    // columna, ya que el
                    // objeto Cursor conoce el indice numerico de cada uno de
                    // los campos
                    Login.NombreServicio = cursor.getString(cursor.getColumnIndex("NombreServicio"));
                    Login.PIN = cursor.getInt(cursor.getColumnIndex("PIN"));
                    Login.Pass = cursor.getString(cursor.getColumnIndex("Pass"));

                    // If a later row throws, the catch below keeps the rows already added.
                    LstP.add(Login);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Los errores de lectura se ignoran y se devuelve lo leido hasta el momento
        }

        // The cursor is still null when query itself threw, hence the check.
        if (cursor != null) cursor.close();
        Entorno.BDHelper.close();
        return LstP;

    }


    public boolean GrabarLoginPin(ControlLoginPin.LoginPin X) throws SQLException {

        SQLiteDatabase mDb = Entorno.BDHelper.open();

        ContentValues VI = new ContentValues();
        VI.put("NombreServicio", X.NombreServicio);
        VI.put("PIN", X.PIN);
        VI.put("Pass", X.Pass);
        // insert returns the new row id, or -1 on failure such as a constraint violation, so
        // Grabado is true only when a row was written.
        boolean Grabado = mDb.insert(TABLE_LOGINPIN, "", VI) != -1;

        Entorno.BDHelper.close();
        return Grabado;

    }

    public boolean EliminarLoginPin(String NombreServicio, int PIN) throws SQLException {
        SQLiteDatabase mDb = Entorno.BDHelper.open();
        // Removes every row whose service name and PIN both match; the count that delete returns
        // is discarded.
        mDb.delete(TABLE_LOGINPIN, "NombreServicio = ? AND PIN = ?", new String[]{NombreServicio ,String.valueOf(PIN)});

        Entorno.BDHelper.close();
        return true;
    }


    public boolean UpdateLoginPin(ControlLoginPin.LoginPin X) throws SQLException {
        return true;

    }

}
