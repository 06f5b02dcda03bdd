/*
 * Brings the app's SQLite schema in line with the installed package versionCode by running
 * numbered upgrade steps in ascending order. UpdateVersionBD reads the installed versionCode and
 * the version last recorded through the shared EntornoApp. When the recorded value is lower, it
 * calls every ActualizarVersionN whose number is above it, then records the installed versionCode.
 * Each step opens the database through Entorno.BDHelper, reads a table's current column names, and
 * adds only the missing columns (or creates a table), closing the helper in a finally block.
 * ReiniciarCambioVersion writes 1 under the same key, so the next UpdateVersionBD call replays the
 * steps.
 */
package com.selretra.clasesothello;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.sql.SQLException;

/**
 * Brings the local SQLite schema up to the installed versionCode. The last version handled is kept
 * under the key NameApp+"_com.selretra.clasesothello". A failed ALTER or CREATE statement is only
 * printed. It does not stop the later statements or steps, and it does not keep the new version
 * from being saved.
 */
public class ControlCambioVersion {
    /**
     * Shared app environment. The methods read from it the package Context, the database helper,
     * the app name that forms the version key, and the version store; UpdateVersionBD also reads
     * its ExistiaBD flag.
     */
    EntornoApp Entorno;

    /**
     * Keeps the environment without reading it; the package and database lookups happen only when
     * UpdateVersionBD or ReiniciarCambioVersion is later called.
     */
    public ControlCambioVersion(EntornoApp appEntornoApp) {
        Entorno=appEntornoApp;
    }

    /**
     * Writes 1 under the key UpdateVersionBD reads. Since step N runs when the stored value is
     * below N, a stored 1 lets steps 2 through 18 all run on the next UpdateVersionBD, as long as
     * the installed versionCode is above 1. Replaying them on a current schema adds nothing: the
     * column steps skip names already present, and the two CREATE TABLE steps only print an error
     * when their table exists.
     */
    public void ReiniciarCambioVersion() {
        Entorno.SaveVersionApp(Entorno.NameApp+"_com.selretra.clasesothello",1);
    }

    /**
     * Returns true on every path; package lookup errors and step errors are printed rather than
     * reported to the caller. It needs Entorno's Contexto, BDHelper and ExistiaBD set before the
     * call, since the default version depends on ExistiaBD and every step opens BDHelper.
     */
    public boolean UpdateVersionBD() {

        // Stays 0 if the package lookup below throws. The later check nVersionOld<VersionActual
        // then passes only for a negative stored value, so in practice no step runs and nothing is
        // saved.
        long	VersionActual = 0;
        try {
            // Looks up the app's own package; NameNotFoundException, a checked exception, is the
            // only failure this try handles.
            PackageInfo packageInfo = Entorno.Contexto.getPackageManager().getPackageInfo(Entorno.Contexto.getPackageName(), 0);

            // getLongVersionCode exists only from API 28 (Android 9) on, so older releases fall
            // back to the int versionCode field, widened to long here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                VersionActual=packageInfo.getLongVersionCode();
            } else {
            VersionActual	= packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
          // Only printed; execution goes on with VersionActual still at 0.
          e.printStackTrace();
        }
        // With no stored version, a database that is there (the asset copy included) falls back to
        // 1 and every step runs. Only when it could not be opened does the default become the
        // installed versionCode, so that no step runs.
        int nVersionOld=0;

        //Si la BD ya existía sin versión guardada se parte de la 1 para aplicar todas las actualizaciones
        nVersionOld = Entorno.GetVersionApp(Entorno.NameApp+"_com.selretra.clasesothello",Entorno.ExistiaBD?1:(int)VersionActual);
        // Steps run only on an upgrade. The ifs below have no else, so every step from
        // nVersionOld+1 up to 18 runs in ascending order, each after the previous one has closed
        // the helper. Example: stored 7, installed 20 gives steps 8 to 18, then 20 is saved.
        // Stored 19, installed 20 matches no step, but 20 is still saved. A stored value above the
        // installed one skips everything and stays unchanged.
        if (nVersionOld<VersionActual){
            // Each threshold equals its step number, so a new step N needs its own if
            // (nVersionOld<N) placed after step N-1's. A versionCode above the last step number is
            // just recorded, with no schema work.
            if (nVersionOld<2){
                ActualizarVersion2();
            }
            if (nVersionOld<3){
                ActualizarVersion3();
            }
            if (nVersionOld<4){
                ActualizarVersion4();
            }
            if (nVersionOld<5){
                ActualizarVersion5();
            }
            if (nVersionOld<6){
                ActualizarVersion6();
            }
            if (nVersionOld<7){
                ActualizarVersion7();
            }
            if (nVersionOld<8){
                ActualizarVersion8();
            }
            if (nVersionOld<9){
                ActualizarVersion9();
            }
            if (nVersionOld<10){
                ActualizarVersion10();
            }
            if (nVersionOld<11){
                ActualizarVersion11();
            }
            if (nVersionOld<12){
                ActualizarVersion12();
            }
            if (nVersionOld<13){
                ActualizarVersion13();
            }
            if (nVersionOld<14){
                ActualizarVersion14();
            }
            if (nVersionOld<15){
                ActualizarVersion15();
            }
            if (nVersionOld<16){
                ActualizarVersion16();
            }
            if (nVersionOld<17){
                ActualizarVersion17();
            }
            if (nVersionOld<18){
                // Last step. After it returns, the installed versionCode is saved even if a step
                // only printed an error, so a failed ALTER is not tried again on later launches
                // unless ReiniciarCambioVersion runs first.
                ActualizarVersion18();
            }

            //Actualizo la versión guardada con la versionCode del paquete instalado
            Entorno.SaveVersionApp(Entorno.NameApp+"_com.selretra.clasesothello",(int)VersionActual);

        }

        return true;
    }

    /**
     * Adds IPCliente and PuertoCliente to Servicios if missing. The pattern here repeats in every
     * column step below: read the table's column names once, then issue one guarded ALTER per
     * column, each in its own try so a failing column does not stop the next one.
     */
    private boolean ActualizarVersion2() {

        try {
            // Opened through the shared helper; the finally below closes it on every path, and the
            // next step opens it again for itself.
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            // A query over all columns with no filter, used only for its column header;
            // getColumnNames works even when the table has no rows, so the check does not depend
            // on the data.
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            // Read once before any ALTER, so every check below tests the columns the table had
            // when this step started.
            String[] NombreCampos = c.getColumnNames();
            // Closed before the ALTERs run, so no cursor is left open on the table while its
            // schema changes.
            c.close();
            // The name check makes the step repeatable: on a table that already has IPCliente, the
            // ALTER is skipped instead of failing on a duplicate column name.
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"IPCliente"))) {
                try {
                    // SQLite appends the column and existing rows read its DEFAULT, NULL here;
                    // VARCHAR(50) gets TEXT affinity, and SQLite does not enforce the length.
                    Sql = "ALTER TABLE Servicios ADD COLUMN IPCliente VARCHAR(50) DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    // Caught per column, so PuertoCliente is still tried after this ALTER fails.
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"PuertoCliente"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN PuertoCliente INTEGER DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            // In finally, so the helper is closed on every exit from the try, including the ones
            // that only print an error.
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Adds Orientacion and Duracion to Servicios. Through their DEFAULTs, rows already present
     * read 0 and 5 for them, and later inserts that leave these columns out get the same values.
     */
    private boolean ActualizarVersion3() {

        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"Orientacion"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN Orientacion int DEFAULT 0";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"Duracion"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN Duracion int DEFAULT 5";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Adds five Servicios columns: an SSL flag with its user and password, then an alternative IP
     * and port. ConexionSSL defaults to the text 'N', and the two credential columns default to an
     * empty string rather than NULL, so existing rows read '' there. IPAlternativa and
     * PuertoAlternativo read NULL.
     */
    private boolean ActualizarVersion4() {

        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"ConexionSSL"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN ConexionSSL VARCHAR(2) DEFAULT 'N'";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"UsuarioSSL"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN UsuarioSSL VARCHAR(100) DEFAULT ''";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"PasswordSSL"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN PasswordSSL VARCHAR(200) DEFAULT ''";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"IPAlternativa"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN IPAlternativa VARCHAR(50) DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"PuertoAlternativo"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN PuertoAlternativo INTEGER DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Adds three NFC columns to Servicios. ActivoNFC uses the same 'N' text default as
     * ConexionSSL, and the other two default to an empty string.
     */
    private boolean ActualizarVersion5() {

        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"TecnologiaNFC"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN TecnologiaNFC VARCHAR(100) DEFAULT ''";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"SectorNFC"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN SectorNFC VARCHAR(100) DEFAULT ''";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"ActivoNFC"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN ActivoNFC VARCHAR(2) DEFAULT 'N'";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Adds ID_HOTEL to Servicios, NULL for existing rows. Unlike the other steps it returns
     * nothing, which changes nothing in UpdateVersionBD because the results of all the steps are
     * ignored there.
     */
    private void ActualizarVersion6() {

        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"ID_HOTEL"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN ID_HOTEL INT DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

    }


    /**
     * Adds the Trama text column to Servicios; rows already present read an empty string for it.
     */
    private boolean ActualizarVersion7() {

        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"Trama"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN Trama VARCHAR(100) DEFAULT ''";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Creates the Secciones table without any prior check. CREATE TABLE without IF NOT EXISTS
     * fails when the table already exists, and the inner catch prints that and leaves the existing
     * table untouched, so running this step again changes nothing.
     */
    private boolean ActualizarVersion8() {

        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;

            try {
                // The composite key makes each (ID_Depto, ID_Seccion) pair unique, so the same
                // ID_Seccion can appear under different ID_Depto values. Grafico is the only
                // column without NOT NULL.
                Sql = "CREATE TABLE Secciones (ID_Depto INT NOT NULL, ID_Seccion INT NOT NULL, Codigo VARCHAR(10) NOT NULL,"+
                        "  Descripcion VARCHAR(100) NOT NULL, Secc_Default INT NOT NULL, Grafico Text, PRIMARY KEY(ID_Depto , ID_Seccion ))";
                Tabla.execSQL(Sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Adds twelve Servicios columns in one pass, each guarded separately, so a database that
     * already has some of them gains only the rest. Only NumFilasDirectorio has a non-null default
     * (0); the other eleven read NULL in existing rows.
     */
    private boolean ActualizarVersion9() {

        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"TipoEventVisor"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN TipoEventVisor INT DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"ID_Salon"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN ID_Salon INT DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos,"RefrescarAemet"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN RefrescarAemet INT DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The color columns are text (VARCHAR(50)); the timing columns that follow are INT.
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "ColorOscuroEventVisor"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN ColorOscuroEventVisor VARCHAR(50) DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "ColorMedioEventVisor"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN ColorMedioEventVisor VARCHAR(50) DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "ColorSuaveEventVisor"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN ColorSuaveEventVisor VARCHAR(50) DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "ColorTextoEventVisor"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN ColorTextoEventVisor VARCHAR(50) DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "ColorEstadoEventVisor"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN ColorEstadoEventVisor VARCHAR(50) DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "TiempoRefreshInfoEventVisor"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN TiempoRefreshInfoEventVisor INT DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "TiempoMainScreenEventVisor"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN TiempoMainScreenEventVisor INT DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "TiempoPaginaMainScreeEventVisor"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN TiempoPaginaMainScreeEventVisor INT DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "NumFilasDirectorio"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN NumFilasDirectorio INT DEFAULT 0";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Adds Modo_Demo to Servicios; existing rows read 0.
     */
    private boolean ActualizarVersion10() {
        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "Modo_Demo"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN Modo_Demo INT DEFAULT 0";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Adds SwitchWifiState to Servicios; existing rows read 0.
     */
    private boolean ActualizarVersion11() {
        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "SwitchWifiState"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN SwitchWifiState INT DEFAULT 0";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Adds two VARCHAR(50) columns to Servicios, both NULL for existing rows.
     * TiempoRefreshImagesCarrusel has TEXT affinity, so a number written to it is stored and read
     * back as text.
     */
    private boolean ActualizarVersion12() {
        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "OtrosSalones"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN OtrosSalones VARCHAR(50) DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "TiempoRefreshImagesCarrusel"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN TiempoRefreshImagesCarrusel VARCHAR(50) DEFAULT null";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Adds two DOUBLE columns to Servicios. DOUBLE gets REAL affinity in SQLite, and with no
     * DEFAULT clause every row already present reads NULL for both.
     */
    private boolean ActualizarVersion13() {
        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "PorcentAumentoHeight"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN PorcentAumentoHeight DOUBLE ";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "PorcentAumentoMargin"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN PorcentAumentoMargin DOUBLE ";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Adds ModoKitchen to Servicios with default 0.
     */
    private boolean ActualizarVersion14() {
        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "ModoKitchen"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN ModoKitchen INT DEFAULT 0 ";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Adds MultiplicadorTiempoSalonEventViewer to Servicios with default 0.
     */
    private boolean ActualizarVersion15() {
        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "MultiplicadorTiempoSalonEventViewer"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN MultiplicadorTiempoSalonEventViewer INT DEFAULT 0 ";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Works in two separate rounds, each opening and closing the helper: first it creates
     * LoginPin, then it adds ClavePublica and ActivoPCI to Servicios. The first round catches and
     * prints its own errors, so the second round still runs when LoginPin already exists.
     */
    private boolean ActualizarVersion16() {
        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            try {
                // Keyed on the (NombreServicio, PIN) pair. NombreServicio has no NOT NULL, and
                // SQLite does not imply it for a non-INTEGER primary key, so rows with a null
                // NombreServicio are accepted.
                Sql = "CREATE TABLE LoginPin (NombreServicio VARCHAR(50), PIN INTEGER NOT NULL,  Pass TEXT, PRIMARY KEY(NombreServicio,PIN))";
                Tabla.execSQL(Sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        try {
            // Reopens the helper that the first round closed in its finally.
            SQLiteDatabase Tabla = Entorno.BDHelper.open();
            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "ClavePublica"))) {
                try {
                    // TEXT with no DEFAULT, so existing rows read NULL for ClavePublica; ActivoPCI
                    // below reads 0.
                    Sql = "ALTER TABLE Servicios ADD COLUMN ClavePublica TEXT ";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "ActivoPCI"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN ActivoPCI INT DEFAULT 0";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * The only step that alters Imagenes instead of Servicios. Its column names come from a query
     * on Imagenes, and it adds ID_Familia with default 0.
     */
    private boolean ActualizarVersion17() {

        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Imagenes", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "ID_Familia"))) {
                try {
                    Sql = "ALTER TABLE Imagenes ADD COLUMN ID_Familia INT DEFAULT 0";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

    /**
     * Last step UpdateVersionBD calls; it adds DuracionImgPostAccion to Servicios with default 0.
     */
    private boolean ActualizarVersion18() {

        try {
            SQLiteDatabase Tabla = Entorno.BDHelper.open();

            String Sql;
            Cursor c = Tabla.query("Servicios", null, null, null, null, null, null);

            String[] NombreCampos = c.getColumnNames();
            c.close();
            if ((NombreCampos != null) && (!OthelloBaseExtensions.ExisteValorEnLista(NombreCampos, "DuracionImgPostAccion"))) {
                try {
                    Sql = "ALTER TABLE Servicios ADD COLUMN DuracionImgPostAccion INT DEFAULT 0 ";
                    Tabla.execSQL(Sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (SQLException e1) {
            e1.printStackTrace();
        } finally {
            Entorno.BDHelper.close();
        }

        return true;
    }

}
