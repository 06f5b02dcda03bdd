/*
 * Maps rows of the SQLite table Servicios to and from ControlServicios.Servicios objects, with the
 * Nombre column as the key. Three read methods copy the same set of columns, by name, into a new
 * object: one finds a row by name, one finds the row whose ConexionDefault is 'S', and one reads
 * every row. Inserts and updates build a ContentValues from the object. When the object's
 * ConexionDefault is "S", InicializarConexionDefault first clears that column on every row, so the
 * rows just written are left as the only ones flagged. Each method opens the database through
 * Entorno.BDHelper and closes it before it returns normally, so no connection is held between
 * calls.
 */
package com.selretra.clasesothello;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances cache no rows. Every call goes to the database again, so a change made by one method
 * is seen by the next read.
 */
public class ControlServicios_SQL {
	
	/**
	 * Every query, insert, update and delete in this class targets this one table name, so it must
	 * match the table that exists in the database.
	 */
	public static final String TABLE_SERVICIOS = "Servicios";
	
	
	/**
	 * Only GetServicios uses this as its projection; the other two reads select every column with
	 * Select *. Each value is fetched by name through getColumnIndex, so the order here does not
	 * matter. A column left out of this array is absent from the cursor that GetServicios reads.
	 */
	public final String[] COLUMNAS = { "Nombre","Ip","Puerto","ConexionDefault","NombreWifi","IpCliente"
		  ,"PuertoCliente","Orientacion","Duracion","ConexionSSL","UsuarioSSL","PasswordSSL","IPAlternativa"
		  ,"PuertoAlternativo","TecnologiaNFC","SectorNFC","ActivoNFC","ID_HOTEL"
		  ,"Trama","TipoEventVisor","ID_Salon","RefrescarAemet","ColorOscuroEventVisor","ColorMedioEventVisor"
		  ,"ColorSuaveEventVisor","ColorTextoEventVisor","ColorEstadoEventVisor","TiempoRefreshInfoEventVisor","TiempoMainScreenEventVisor","TiempoPaginaMainScreeEventVisor"
		  ,"NumFilasDirectorio","Modo_Demo","SwitchWifiState","OtrosSalones","TiempoRefreshImagesCarrusel","PorcentAumentoHeight","PorcentAumentoMargin"
		  ,"ModoKitchen","MultiplicadorTiempoSalonEventViewer","ClavePublica","ActivoPCI","DuracionImgPostAccion"};
	
	
	/**
	 * Shared environment whose BDHelper supplies the open database. Each method here pairs one
	 * open with one close on its normal path.
	 */
	EntornoApp Entorno;
	
	/**
	 * Only stores the environment; the database is not touched until a method is called.
	 */
	public ControlServicios_SQL(EntornoApp Entorno) {
        this.Entorno = Entorno;
    }
	
	/**
     * Returns the service with the given name.
     * 
     * @param Name
     *            name of the service to retrieve
     * @return the service, or null if there is none with that name.
     */
	public ControlServicios.Servicios GetServicio(String Name) throws SQLException {

		
		// The name is bound through the ? placeholder rather than joined into the SQL text, so
		// quotes or other SQL characters in a name stay part of the value.
		String rawQuery = "Select * FROM " + TABLE_SERVICIOS  + " WHERE Nombre = ? ";
		// Opened before the query and closed on both branches below, after the cursor.
		SQLiteDatabase sqlDB = Entorno.BDHelper.open();
		Cursor cursor = sqlDB.rawQuery(rawQuery, new String[] { Name });
		
		// moveToFirst is false when no row has this name. If several rows share the name, only the
		// first one the cursor returns is used and the rest are ignored.
		if (cursor.moveToFirst()) {
			
			// Create a new object for the row.
			ControlServicios.Servicios servicio = new ControlServicios.Servicios();

			// Write values in new object.
			servicio.Nombre = cursor.getString(cursor.getColumnIndex("Nombre"));
			// Fields are looked up by column name, not position, so the column order returned by
			// Select * does not affect the mapping.
			servicio.IP = cursor.getString(cursor.getColumnIndex("IP"));
			servicio.Puerto = cursor.getInt(cursor.getColumnIndex("Puerto"));
			// Read as text. A row reset by InicializarConexionDefault holds the integer 0, which
			// getString returns as text rather than as "S".
			servicio.ConexionDefault = cursor.getString(cursor.getColumnIndex("ConexionDefault"));
			servicio.NombreWifi = cursor.getString(cursor.getColumnIndex("NombreWifi"));
			servicio.IPCliente = cursor.getString(cursor.getColumnIndex("IPCliente"));
			servicio.PuertoCliente = cursor.getInt(cursor.getColumnIndex("PuertoCliente"));
	    	servicio.Orientacion = cursor.getInt(cursor.getColumnIndex("Orientacion"));
			servicio.Duracion = cursor.getInt(cursor.getColumnIndex("Duracion"));
			servicio.ConexionSSL = cursor.getString(cursor.getColumnIndex("ConexionSSL"));
			servicio.UsuarioSSL = cursor.getString(cursor.getColumnIndex("UsuarioSSL"));
			servicio.PasswordSSL = cursor.getString(cursor.getColumnIndex("PasswordSSL"));
			servicio.IPAlternativa = cursor.getString(cursor.getColumnIndex("IPAlternativa"));
			servicio.PuertoAlternativo = cursor.getInt(cursor.getColumnIndex("PuertoAlternativo"));
			servicio.TecnologiaNFC = cursor.getString(cursor.getColumnIndex("TecnologiaNFC"));
			servicio.SectorNFC = cursor.getString(cursor.getColumnIndex("SectorNFC"));
			servicio.ActivoNFC = cursor.getString(cursor.getColumnIndex("ActivoNFC"));
			servicio.ID_HOTEL = cursor.getInt(cursor.getColumnIndex("ID_HOTEL"));
			servicio.Trama = cursor.getString(cursor.getColumnIndex("Trama"));
			servicio.Modo_Demo = cursor.getInt(cursor.getColumnIndex("Modo_Demo"));
			servicio.TipoEventVisor = cursor.getInt(cursor.getColumnIndex("TipoEventVisor"));
			servicio.ID_Salon = cursor.getInt(cursor.getColumnIndex("ID_Salon"));
			servicio.RefrescarAemet = cursor.getInt(cursor.getColumnIndex("RefrescarAemet"));
			
			servicio.ColorOscuroEventVisor = cursor.getString(cursor.getColumnIndex("ColorOscuroEventVisor"));
			servicio.ColorMedioEventVisor = cursor.getString(cursor.getColumnIndex("ColorMedioEventVisor"));
			servicio.ColorSuaveEventVisor = cursor.getString(cursor.getColumnIndex("ColorSuaveEventVisor"));
			servicio.ColorTextoEventVisor = cursor.getString(cursor.getColumnIndex("ColorTextoEventVisor"));
			servicio.ColorEstadoEventVisor = cursor.getString(cursor.getColumnIndex("ColorEstadoEventVisor"));
			
			servicio.TiempoRefreshInfoEventVisor= cursor.getInt(cursor.getColumnIndex("TiempoRefreshInfoEventVisor"));
			servicio.TiempoMainScreenEventVisor= cursor.getInt(cursor.getColumnIndex("TiempoMainScreenEventVisor"));
			servicio.TiempoPaginaMainScreeEventVisor= cursor.getInt(cursor.getColumnIndex("TiempoPaginaMainScreeEventVisor"));
			
			servicio.NumFilasDirectorio= cursor.getInt(cursor.getColumnIndex("NumFilasDirectorio"));
			servicio.SwitchWifiState = cursor.getInt(cursor.getColumnIndex("SwitchWifiState"));
			
			servicio.OtrosSalones = cursor.getString(cursor.getColumnIndex("OtrosSalones"));
			
			servicio.TiempoRefreshImagesCarrusel = cursor.getInt(cursor.getColumnIndex("TiempoRefreshImagesCarrusel"));
			servicio.MultiplicadorTiempoSalonEventViewer = cursor.getInt(cursor.getColumnIndex("MultiplicadorTiempoSalonEventViewer"));
			
			// PorcentAumentoHeight and PorcentAumentoMargin are the only columns read as doubles;
			// every other number goes through getInt.
			servicio.PorcentAumentoHeight = cursor.getDouble(cursor.getColumnIndex("PorcentAumentoHeight"));
			servicio.PorcentAumentoMargin = cursor.getDouble(cursor.getColumnIndex("PorcentAumentoMargin"));
			servicio.ModoKitchen = cursor.getInt(cursor.getColumnIndex("ModoKitchen"));	
			servicio.ClavePublica = cursor.getString(cursor.getColumnIndex("ClavePublica"));
			servicio.ActivoPCI = cursor.getInt(cursor.getColumnIndex("ActivoPCI"));
			servicio.DuracionImgPostAccion = cursor.getInt(cursor.getColumnIndex("DuracionImgPostAccion"));
			
			
			
			// The cursor is closed before the helper so that it does not outlive the database it
			// reads from.
			cursor.close();
			Entorno.BDHelper.close();
			return servicio;
			
		} else {
			cursor.close();
			Entorno.BDHelper.close();
			// Null is the only signal that no row has this name, so callers must check for it
			// before using the result.
			return null;
		}
	}

	/**
	 * Returns one object per row in the table, with columns limited to COLUMNAS. An empty table
	 * gives an empty list, never null.
	 */
	public List<ControlServicios.Servicios> GetServicios() throws SQLException {
		
		// Created before the try so that a list, possibly empty or partial, is still returned if
		// reading fails.
		List<ControlServicios.Servicios> lista = new ArrayList<ControlServicios.Servicios>();
	    
          // Opened outside the try, so a failure to open propagates to the caller instead of being
          // swallowed by the catch below.
          SQLiteDatabase database = Entorno.BDHelper.open();

		try {

			// With no selection, grouping or order arguments, this reads every row. List order is
			// whatever order SQLite returns them in.
			Cursor cursor = database.query(TABLE_SERVICIOS, COLUMNAS, null,
					null, null, null, null);

			// On an empty table moveToFirst is false, the loop is skipped and the list stays
			// empty.
			if (cursor.moveToFirst()) {
				// A do-while is used because moveToFirst has already positioned the cursor on the
				// first row; a plain while on moveToNext would skip that row.
				do {
					// Create a new object for each row.
					ControlServicios.Servicios servicio = new ControlServicios.Servicios();

					// Write values in new object.
					servicio.Nombre = cursor.getString(cursor.getColumnIndex("Nombre"));
					// Each row gets its own new object, so entries in the list never share state.
					servicio.IP = cursor.getString(cursor.getColumnIndex("IP"));
					servicio.Puerto = cursor.getInt(cursor.getColumnIndex("Puerto"));
					servicio.ConexionDefault = cursor.getString(cursor.getColumnIndex("ConexionDefault"));
					servicio.NombreWifi = cursor.getString(cursor.getColumnIndex("NombreWifi"));
					servicio.IPCliente = cursor.getString(cursor.getColumnIndex("IPCliente"));
					servicio.PuertoCliente = cursor.getInt(cursor.getColumnIndex("PuertoCliente"));
			    	servicio.Orientacion = cursor.getInt(cursor.getColumnIndex("Orientacion"));
					servicio.Duracion = cursor.getInt(cursor.getColumnIndex("Duracion"));
					servicio.ConexionSSL = cursor.getString(cursor.getColumnIndex("ConexionSSL"));
					servicio.UsuarioSSL = cursor.getString(cursor.getColumnIndex("UsuarioSSL"));
					servicio.PasswordSSL = cursor.getString(cursor.getColumnIndex("PasswordSSL"));
					servicio.IPAlternativa = cursor.getString(cursor.getColumnIndex("IPAlternativa"));
					servicio.PuertoAlternativo = cursor.getInt(cursor.getColumnIndex("PuertoAlternativo"));
					servicio.TecnologiaNFC = cursor.getString(cursor.getColumnIndex("TecnologiaNFC"));
					servicio.SectorNFC = cursor.getString(cursor.getColumnIndex("SectorNFC"));
					servicio.ActivoNFC = cursor.getString(cursor.getColumnIndex("ActivoNFC"));
					servicio.ID_HOTEL = cursor.getInt(cursor.getColumnIndex("ID_HOTEL"));
					servicio.Trama = cursor.getString(cursor.getColumnIndex("Trama"));
					servicio.Modo_Demo = cursor.getInt(cursor.getColumnIndex("Modo_Demo"));
					servicio.TipoEventVisor = cursor.getInt(cursor.getColumnIndex("TipoEventVisor"));
					servicio.ID_Salon = cursor.getInt(cursor.getColumnIndex("ID_Salon"));
					servicio.RefrescarAemet = cursor.getInt(cursor.getColumnIndex("RefrescarAemet"));
					
					servicio.ColorOscuroEventVisor = cursor.getString(cursor.getColumnIndex("ColorOscuroEventVisor"));
					servicio.ColorMedioEventVisor = cursor.getString(cursor.getColumnIndex("ColorMedioEventVisor"));
					servicio.ColorSuaveEventVisor = cursor.getString(cursor.getColumnIndex("ColorSuaveEventVisor"));
					servicio.ColorTextoEventVisor = cursor.getString(cursor.getColumnIndex("ColorTextoEventVisor"));
					servicio.ColorEstadoEventVisor = cursor.getString(cursor.getColumnIndex("ColorEstadoEventVisor"));
					
					servicio.TiempoRefreshInfoEventVisor= cursor.getInt(cursor.getColumnIndex("TiempoRefreshInfoEventVisor"));
					servicio.TiempoMainScreenEventVisor= cursor.getInt(cursor.getColumnIndex("TiempoMainScreenEventVisor"));
					servicio.TiempoPaginaMainScreeEventVisor= cursor.getInt(cursor.getColumnIndex("TiempoPaginaMainScreeEventVisor"));
					
					servicio.NumFilasDirectorio=cursor.getInt(cursor.getColumnIndex("NumFilasDirectorio"));
					servicio.SwitchWifiState = cursor.getInt(cursor.getColumnIndex("SwitchWifiState"));
					
					servicio.OtrosSalones = cursor.getString(cursor.getColumnIndex("OtrosSalones"));
					
					servicio.TiempoRefreshImagesCarrusel = cursor.getInt(cursor.getColumnIndex("TiempoRefreshImagesCarrusel"));
					servicio.MultiplicadorTiempoSalonEventViewer = cursor.getInt(cursor.getColumnIndex("MultiplicadorTiempoSalonEventViewer"));
					
					// As in GetServicio, only these two columns are read as doubles.
					servicio.PorcentAumentoHeight = cursor.getDouble(cursor.getColumnIndex("PorcentAumentoHeight"));
					servicio.PorcentAumentoMargin = cursor.getDouble(cursor.getColumnIndex("PorcentAumentoMargin"));
					
					servicio.ModoKitchen = cursor.getInt(cursor.getColumnIndex("ModoKitchen"));
					servicio.ClavePublica = cursor.getString(cursor.getColumnIndex("ClavePublica"));
					servicio.ActivoPCI = cursor.getInt(cursor.getColumnIndex("ActivoPCI"));
					servicio.DuracionImgPostAccion = cursor.getInt(cursor.getColumnIndex("DuracionImgPostAccion"));
					
					// Add object to list.
					lista.add(servicio);

				} while (cursor.moveToNext());
			}
			// Reached only when every row was read. If an exception is thrown mid-loop, control
			// jumps to the empty catch, and the objects added before the failing row stay in the
			// returned list.
			cursor.close();

		} catch (Exception ex) {
		}

		// Placed after the catch, so the helper is closed whether the read succeeded or an
		// exception was swallowed.
		Entorno.BDHelper.close();

		// May hold fewer entries than the table has rows, because any exception during reading
		// stops the loop without being reported.
		return lista;
	}
	

	/**
	 * Inserts the object as a new row, always returning true. ConexionDefault must not be null,
	 * because equals is called on it before anything else. Inserting a name that already exists is
	 * not checked here.
	 */
	public boolean GrabarServicio(ControlServicios.Servicios Servicio) throws SQLException {

		
		// The comparison is case-sensitive: only the exact text "S" clears the other rows' flag;
		// "s" or "1" is stored as given and leaves other flagged rows as they are.
		if (Servicio.ConexionDefault.equals("S")) 
		{
			//Comprobamos que no haya otro servidor por defecto.
		    InicializarConexionDefault();
		}

		// Opened only after InicializarConexionDefault has returned, because that method closes the
		// helper when it finishes.
		SQLiteDatabase database = Entorno.BDHelper.open();

		// Keys are column names; every value from the object is copied, including Nombre, which
		// UpdateServicio omits.
		ContentValues values = new ContentValues();
		
		values.put("Nombre",Servicio.Nombre);
		// Values are put under the names IP and IPCliente; these are the same names the read
		// methods use with getColumnIndex.
		values.put("IP",Servicio.IP);
		values.put("Puerto",Servicio.Puerto);
		values.put("ConexionDefault",Servicio.ConexionDefault);
		values.put("NombreWifi",Servicio.NombreWifi);
		values.put("IPCliente",Servicio.IPCliente);
		values.put("PuertoCliente",Servicio.PuertoCliente);
		values.put("Orientacion",Servicio.Orientacion);
		values.put("Duracion",Servicio.Duracion);
		
		values.put("ConexionSSL",Servicio.ConexionSSL);
		values.put("UsuarioSSL",Servicio.UsuarioSSL);
		values.put("PasswordSSL",Servicio.PasswordSSL);
		values.put("IPAlternativa",Servicio.IPAlternativa);
		values.put("PuertoAlternativo",Servicio.PuertoAlternativo);
		values.put("TecnologiaNFC",Servicio.TecnologiaNFC);
		values.put("SectorNFC",Servicio.SectorNFC);
		values.put("ActivoNFC",Servicio.ActivoNFC);
		values.put("ID_HOTEL",Servicio.ID_HOTEL);
		values.put("Trama",Servicio.Trama);
		values.put("Modo_Demo",Servicio.Modo_Demo);
		
		values.put("TipoEventVisor",Servicio.TipoEventVisor);
		values.put("ID_Salon",Servicio.ID_Salon);
		values.put("RefrescarAemet",Servicio.RefrescarAemet);
		
		values.put("ColorOscuroEventVisor",Servicio.ColorOscuroEventVisor);
		values.put("ColorMedioEventVisor",Servicio.ColorMedioEventVisor);
		values.put("ColorSuaveEventVisor",Servicio.ColorSuaveEventVisor);
		values.put("ColorTextoEventVisor",Servicio.ColorTextoEventVisor);
		values.put("ColorEstadoEventVisor",Servicio.ColorEstadoEventVisor);
		
		values.put("TiempoRefreshInfoEventVisor",Servicio.TiempoRefreshInfoEventVisor);
		
		values.put("TiempoMainScreenEventVisor",Servicio.TiempoMainScreenEventVisor);
		values.put("TiempoPaginaMainScreeEventVisor",Servicio.TiempoPaginaMainScreeEventVisor);
		
		values.put("NumFilasDirectorio",Servicio.NumFilasDirectorio);
		values.put("SwitchWifiState",Servicio.SwitchWifiState);
		
		values.put("OtrosSalones",Servicio.OtrosSalones);
		
		values.put("TiempoRefreshImagesCarrusel",Servicio.TiempoRefreshImagesCarrusel);
		values.put("MultiplicadorTiempoSalonEventViewer",Servicio.MultiplicadorTiempoSalonEventViewer);
		
		// Stored as doubles, matching the getDouble reads in the three read methods.
		values.put("PorcentAumentoHeight",Servicio.PorcentAumentoHeight);
		values.put("PorcentAumentoMargin",Servicio.PorcentAumentoMargin);
		
		values.put("ModoKitchen",Servicio.ModoKitchen);
		
		values.put("ClavePublica", Servicio.ClavePublica);
		values.put("ActivoPCI", Servicio.ActivoPCI);
		
		values.put("DuracionImgPostAccion", Servicio.DuracionImgPostAccion);
		
		// The row id that insert returns is not examined, so the outcome of the insert does not
		// change the result of this method.
		database.insert(TABLE_SERVICIOS, "", values);
		
		// Closed right after the insert. If InicializarConexionDefault ran first, it has already
		// opened and closed the helper on its own.
		Entorno.BDHelper.close();
		
		// True comes back on every normal return, so it does not show whether a row was added.
		return true;
		
	}
	
	/**
	 * Clears the default flag from every row, which lets the caller then write a single row with
	 * "S". It opens and closes the helper itself, so callers must open again afterwards.
	 */
	private boolean InicializarConexionDefault() throws SQLException {
		
	    // DECLARATIVO 
	    SQLiteDatabase db = Entorno.BDHelper.open(); // ABRIR BASE DE DATOS

	    ContentValues values = new ContentValues();
	    // Writes the integer 0, not text. GetServicioConexionDefault matches only the text 'S', so
	    // a cleared row never matches it.
	    values.put("ConexionDefault", 0);
			
	    // Quitar la conexion por defecto de todos los servicios
	    db.update(TABLE_SERVICIOS, values, null, null);
	    
	    // Closing here is the reason the callers open the database only after this call returns.
	    Entorno.BDHelper.close();
	    
		// The result is ignored by both callers shown.
		return true;		
	}

    /**
     * Delete the service with the given name.
     * 
     * @param Nombre
     *            name of the service to delete
     * 
     * @return always true
     */
	public boolean EliminarServicio(String Nombre) throws SQLException {
		
		SQLiteDatabase database = Entorno.BDHelper.open();

		// Every row with this exact name is removed. A name with no match deletes nothing, and the
		// method still returns true.
		database.delete(TABLE_SERVICIOS, "Nombre = ?", new String [] {Nombre});

		Entorno.BDHelper.close();
		
		return true;
	}
	
	/**
	 * Rewrites every column of the rows whose Nombre equals the object's name. Nombre itself is
	 * not written, so a service cannot be renamed here. ConexionDefault must not be null.
	 */
	public boolean UpdateServicio(ControlServicios.Servicios Servicio) throws SQLException {
		
		// Runs before the update. If the name matches no row, the flag has already been cleared
		// from every row and no row ends up holding "S".
		if (Servicio.ConexionDefault.equals("S")) 
		{
			//Comprobamos que no haya otro servidor por defecto.
		    InicializarConexionDefault();
		}

		// Opened after the reset, for the same reason as in GrabarServicio.
		SQLiteDatabase database = Entorno.BDHelper.open();
		ContentValues values = new ContentValues();
		
		// The field set matches GrabarServicio except that Nombre is missing, because here it only
		// selects the rows.
		values.put("IP", Servicio.IP);
		values.put("Puerto", Servicio.Puerto);
		values.put("ConexionDefault", Servicio.ConexionDefault);
		values.put("NombreWifi", Servicio.NombreWifi);
		values.put("IPCliente", Servicio.IPCliente);
		values.put("PuertoCliente", Servicio.PuertoCliente);
		values.put("Orientacion", Servicio.Orientacion);
		values.put("Duracion", Servicio.Duracion);
		values.put("ConexionSSL", Servicio.ConexionSSL);
		values.put("UsuarioSSL", Servicio.UsuarioSSL);
		values.put("PasswordSSL", Servicio.PasswordSSL);
		values.put("IPAlternativa", Servicio.IPAlternativa);
		values.put("PuertoAlternativo", Servicio.PuertoAlternativo);
		values.put("TecnologiaNFC", Servicio.TecnologiaNFC);
		values.put("SectorNFC", Servicio.SectorNFC);
		values.put("ActivoNFC", Servicio.ActivoNFC);
		values.put("ID_HOTEL", Servicio.ID_HOTEL);
		values.put("Trama", Servicio.Trama);
		values.put("Modo_Demo", Servicio.Modo_Demo);
		
		values.put("TipoEventVisor",Servicio.TipoEventVisor);
		values.put("ID_Salon",Servicio.ID_Salon);
		values.put("RefrescarAemet",Servicio.RefrescarAemet);
		
		values.put("ColorOscuroEventVisor",Servicio.ColorOscuroEventVisor);
		values.put("ColorMedioEventVisor",Servicio.ColorMedioEventVisor);
		values.put("ColorSuaveEventVisor",Servicio.ColorSuaveEventVisor);
		values.put("ColorTextoEventVisor",Servicio.ColorTextoEventVisor);
		values.put("ColorEstadoEventVisor",Servicio.ColorEstadoEventVisor);
		
		values.put("TiempoRefreshInfoEventVisor",Servicio.TiempoRefreshInfoEventVisor);
		
		values.put("TiempoMainScreenEventVisor",Servicio.TiempoMainScreenEventVisor);
		values.put("TiempoPaginaMainScreeEventVisor",Servicio.TiempoPaginaMainScreeEventVisor);
		
		values.put("NumFilasDirectorio",Servicio.NumFilasDirectorio);
		values.put("SwitchWifiState",Servicio.SwitchWifiState);
		
		values.put("OtrosSalones",Servicio.OtrosSalones);
		
		values.put("TiempoRefreshImagesCarrusel",Servicio.TiempoRefreshImagesCarrusel);
		values.put("MultiplicadorTiempoSalonEventViewer",Servicio.MultiplicadorTiempoSalonEventViewer);
		
		values.put("PorcentAumentoHeight",Servicio.PorcentAumentoHeight);
		values.put("PorcentAumentoMargin",Servicio.PorcentAumentoMargin);
		
		values.put("ModoKitchen",Servicio.ModoKitchen);
		values.put("ClavePublica", Servicio.ClavePublica);
		values.put("ActivoPCI", Servicio.ActivoPCI);
		
		values.put("DuracionImgPostAccion", Servicio.DuracionImgPostAccion);
		
		// Rows are chosen by binding the name to the placeholder. The count of updated rows is not
		// checked, so zero matches pass silently.
		database.update(TABLE_SERVICIOS, values, "Nombre = ?", new String [] {Servicio.Nombre});

		Entorno.BDHelper.close();
		
		// True is returned even when no row was updated.
		return true;
	}
	

	/**
	 * Returns the row flagged as the default connection, or null when none is flagged.
	 */
	public ControlServicios.Servicios GetServicioConexionDefault() throws SQLException {
		
		// The match is on the exact text 'S'. Rows reset by InicializarConexionDefault hold 0 and
		// are never returned.
		String rawQuery = "Select * FROM " + TABLE_SERVICIOS  + " WHERE ConexionDefault = 'S' ";
		SQLiteDatabase sqlDB = Entorno.BDHelper.open();
		// The query has no placeholders, so null is passed as the argument array.
		Cursor cursor = sqlDB.rawQuery(rawQuery, null);
		
		// If several rows hold 'S', for example because one was flagged without going through
		// GrabarServicio or UpdateServicio, only the first one the cursor returns is used.
		if (cursor.moveToFirst()) {
			
			// Create a new object for the row.
			ControlServicios.Servicios servicio = new ControlServicios.Servicios();

			// Write values in new object.
			servicio.Nombre = cursor.getString(cursor.getColumnIndex("Nombre"));
			servicio.IP = cursor.getString(cursor.getColumnIndex("IP"));
			servicio.Puerto = cursor.getInt(cursor.getColumnIndex("Puerto"));
			// For the row found here this field always reads back as "S", since that is the value
			// the query matched on.
			servicio.ConexionDefault = cursor.getString(cursor.getColumnIndex("ConexionDefault"));
			servicio.NombreWifi = cursor.getString(cursor.getColumnIndex("NombreWifi"));
			servicio.IPCliente = cursor.getString(cursor.getColumnIndex("IPCliente"));
			servicio.PuertoCliente = cursor.getInt(cursor.getColumnIndex("PuertoCliente"));
	    	servicio.Orientacion = cursor.getInt(cursor.getColumnIndex("Orientacion"));
			servicio.Duracion = cursor.getInt(cursor.getColumnIndex("Duracion"));
			servicio.ConexionSSL = cursor.getString(cursor.getColumnIndex("ConexionSSL"));
			servicio.UsuarioSSL = cursor.getString(cursor.getColumnIndex("UsuarioSSL"));
			servicio.PasswordSSL = cursor.getString(cursor.getColumnIndex("PasswordSSL"));
			servicio.IPAlternativa = cursor.getString(cursor.getColumnIndex("IPAlternativa"));
			servicio.PuertoAlternativo = cursor.getInt(cursor.getColumnIndex("PuertoAlternativo"));
			servicio.TecnologiaNFC = cursor.getString(cursor.getColumnIndex("TecnologiaNFC"));
			servicio.SectorNFC = cursor.getString(cursor.getColumnIndex("SectorNFC"));
			servicio.ActivoNFC = cursor.getString(cursor.getColumnIndex("ActivoNFC"));
			servicio.ID_HOTEL = cursor.getInt(cursor.getColumnIndex("ID_HOTEL"));
			servicio.Trama = cursor.getString(cursor.getColumnIndex("Trama"));
			servicio.Modo_Demo = cursor.getInt(cursor.getColumnIndex("Modo_Demo"));
			servicio.TipoEventVisor = cursor.getInt(cursor.getColumnIndex("TipoEventVisor"));
			servicio.ID_Salon = cursor.getInt(cursor.getColumnIndex("ID_Salon"));
			servicio.RefrescarAemet = cursor.getInt(cursor.getColumnIndex("RefrescarAemet"));
			
			servicio.ColorOscuroEventVisor= cursor.getString(cursor.getColumnIndex("ColorOscuroEventVisor"));
			servicio.ColorMedioEventVisor= cursor.getString(cursor.getColumnIndex("ColorMedioEventVisor"));
			servicio.ColorSuaveEventVisor= cursor.getString(cursor.getColumnIndex("ColorSuaveEventVisor"));
			servicio.ColorTextoEventVisor= cursor.getString(cursor.getColumnIndex("ColorTextoEventVisor"));
			servicio.ColorEstadoEventVisor= cursor.getString(cursor.getColumnIndex("ColorEstadoEventVisor"));
			
			servicio.TiempoRefreshInfoEventVisor= cursor.getInt(cursor.getColumnIndex("TiempoRefreshInfoEventVisor"));
			servicio.TiempoMainScreenEventVisor= cursor.getInt(cursor.getColumnIndex("TiempoMainScreenEventVisor"));
			servicio.TiempoPaginaMainScreeEventVisor= cursor.getInt(cursor.getColumnIndex("TiempoPaginaMainScreeEventVisor"));
			
			servicio.NumFilasDirectorio= cursor.getInt(cursor.getColumnIndex("NumFilasDirectorio"));
			servicio.SwitchWifiState = cursor.getInt(cursor.getColumnIndex("SwitchWifiState"));
			
			servicio.OtrosSalones = cursor.getString(cursor.getColumnIndex("OtrosSalones"));
			
			servicio.TiempoRefreshImagesCarrusel = cursor.getInt(cursor.getColumnIndex("TiempoRefreshImagesCarrusel"));
			servicio.MultiplicadorTiempoSalonEventViewer = cursor.getInt(cursor.getColumnIndex("MultiplicadorTiempoSalonEventViewer"));
			
			// Read as doubles, the same as in the other two read methods.
			servicio.PorcentAumentoHeight = cursor.getDouble(cursor.getColumnIndex("PorcentAumentoHeight"));
			servicio.PorcentAumentoMargin = cursor.getDouble(cursor.getColumnIndex("PorcentAumentoMargin"));
			
			servicio.ModoKitchen = cursor.getInt(cursor.getColumnIndex("ModoKitchen"));		
			servicio.ClavePublica = cursor.getString(cursor.getColumnIndex("ClavePublica"));
			servicio.ActivoPCI = cursor.getInt(cursor.getColumnIndex("ActivoPCI"));
			servicio.DuracionImgPostAccion = cursor.getInt(cursor.getColumnIndex("DuracionImgPostAccion"));
			
			// Closing order is the same as in GetServicio: the cursor first, then the helper.
			cursor.close();
			Entorno.BDHelper.close();
			return servicio;
			
		} else {
			cursor.close();
			Entorno.BDHelper.close();
			// Callers must handle null, which means no row currently holds 'S', for example right
			// after a reset that updated no row.
			return null;
		}
	}
}
