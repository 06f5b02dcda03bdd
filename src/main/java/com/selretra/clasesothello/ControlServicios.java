/*
 * Defines the settings record for a named service (connection addresses, SSL credentials, visor
 * display options and NFC options) and reaches stored records through ControlServicios_SQL. The
 * nested factory is the only way to build an instance, and it gives the data object the same
 * environment. Reads return null and writes return false when the data layer throws SQLException,
 * after the stack trace is printed. GetServicioTester builds a fixed record in memory without
 * touching storage.
 */
package com.selretra.clasesothello;

import android.util.Log;

import java.sql.SQLException;
import java.util.List;

//******************************************************************************


public class ControlServicios {
   //******************************************************************************************************
   // PROPIEDADES PUBLICAS
   public static class Servicios {
      public String	Nombre;
      public String NombreWifi;
      public int SwitchWifiState;
      public String	IP;
      public int Puerto;
      public String ConexionSSL; // 'S' o 'N'
      public String UsuarioSSL;
      public String PasswordSSL;
      public int ID_HOTEL;
      public int ID_Salon;
      public String OtrosSalones;
      public String ConexionDefault; // 'S' o 'N'
      public int Duracion;
      public String ColorTextoEventVisor;
      public String ColorOscuroEventVisor;
      public String ColorMedioEventVisor;
      public String ColorSuaveEventVisor;
      public String ColorEstadoEventVisor;
      public int TipoEventVisor;
      public int ModoKitchen;
      public double PorcentAumentoHeight;
      public double PorcentAumentoMargin;
      public String IPAlternativa;
      public int PuertoAlternativo;
      public int TiempoRefreshInfoEventVisor;
      public int TiempoRefreshImagesCarrusel;
      public int MultiplicadorTiempoSalonEventViewer;
      public int TiempoMainScreenEventVisor;
      public int TiempoPaginaMainScreeEventVisor;
      public int RefrescarAemet;
      public int NumFilasDirectorio;
      public int Modo_Demo;
      public int ActivoPCI;
      public String ClavePublica;
      /**
       * Held as text, while ControlNFC.ReadInfoNFCDesdeIntent takes the sector as an int, so it
       * must be parsed before use.
       */
      public String SectorNFC;
      public String ActivoNFC; //S- Activo : N- No Activo
      /**
       * ControlNFC compares the requested technology with full class names such as
       * android.nfc.tech.MifareClassic, or with its two "Numero Serie Tj" mode strings.
       */
      public String TecnologiaNFC; // MifareClassic o MifareUltraLight
      public String IPCliente;
      public int PuertoCliente;
      public int Orientacion;
      public String Trama;
      public int DuracionImgPostAccion;
   }

   //******************************************************************************************************
   // PROPIEDADES PRIVADAS
   EntornoApp Entorno;
   /**
    * Backs every method except GetServicioTester.
    */
   ControlServicios_SQL AccesoDatos;

   //******************************************************************************************************
   public static class ControlServiciosFactory{

      public static ControlServicios Create(EntornoApp Entorno) {
         // The constructor is private, so every instance is paired with a data object built on the
         // same environment.
         return new ControlServicios(Entorno, new ControlServicios_SQL(Entorno));
      }
   }

   private ControlServicios(EntornoApp Entorno, ControlServicios_SQL AccesoDatos) {
      this.Entorno=Entorno;
		this.AccesoDatos = AccesoDatos;
   }

   //******************************************************************************************************
   // METODOS PUBLICOS

	public Servicios GetServicioTester() {
		// Fields not set here keep Java defaults: the int fields are 0 and TecnologiaNFC and the
		// color strings are null, so consumers must cope with nulls.
		Servicios S = new Servicios();
		S.Nombre="Sin conexiones";
		S.NombreWifi="1111";
		S.IP = "1.1.1.1";
		S.Puerto = 111;
		S.IPAlternativa="apitest.example";
		S.PuertoAlternativo=8483;
		S.UsuarioSSL="DEMO_USER_PLACEHOLDER";
		S.PasswordSSL="DEMO_PASSWORD_PLACEHOLDER";
		S.ID_HOTEL=1;
		S.Duracion=5;
		S.ConexionSSL="S";
		S.ConexionDefault="N";
		S.Modo_Demo=0;
		S.ActivoPCI=1;
		S.ClavePublica="PFJTQUtleVZhbHVlPjxNb2R1bHVzPndtZnZBL0Z4R0xFQ3ptTjQ4d1VqZXhEYlpuQjd6Z0VEd1JqZjhMYUZmSFA2eWh1RVY0bzIvaXpyelZqUXc4VUlXR1RNck8wMnlBWTZWdFRHZ1E3QVlERjNMNVJGSjNwTWJRWDZFekU3RzJDZ2hVWXlXUmUzMnZlOWVScFpjTGQwdy9QNEJuTTBGdjhnTTIyREZtMmhkemI1Ulg3SVVKRHNaUlB5OXBnMGlPaVN6Q1RyZ2RVTnhycUVYYVVDWmZ3SWNCVGlOWEU5VW5oeUpsTTRwUklsWlVmdXZFbExZdGZoK0N3R2lvSWRYWmJmWG9DNFU4dmZMcHNsS2JnVEhHcjIwVUhDa0Irb3BkcnZHMndJcEFLUnN0aWVqTFpvb1UveVNmajNxajQ1U2xyUHAvNWFUK3JRaG1GUW1Db1Y5UkV6Qis3NUd5bGhQbTFZR0hSdW9GV3c3UT09PC9Nb2R1bHVzPjxFeHBvbmVudD5BUUFCPC9FeHBvbmVudD48L1JTQUtleVZhbHVlPg==";
		S.SectorNFC = "14";
		S.ActivoNFC = "S";
		S.IPCliente = "";
		S.Orientacion=0;
		S.Trama = "";
		S.SwitchWifiState=0;
		S.DuracionImgPostAccion=0;

		return S;
	}


	public List<Servicios> GetServicios() {
		try {
			// Logs each call under the TABLET tag before querying.
			Log.d("TABLET", "LLAMA AL GET SERVICIOS");
			return AccesoDatos.GetServicios();
		} catch (SQLException e) {
			e.printStackTrace();
			// Null means the data layer threw, not that no services exist.
			return null;
		}
	}

	public Servicios GetServicio(String NombreServicio) {
		try {
			// Null is returned when the data layer throws SQLException.
			return AccesoDatos.GetServicio(NombreServicio);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	public Servicios GetServicioConexionDefault() {
		try {
			// Null is returned when the data layer throws SQLException.
			return AccesoDatos.GetServicioConexionDefault();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	public boolean GrabarServicio(Servicios X){
      try {
         // False is returned when the data layer throws; otherwise the data layer's own result is
         // passed through.
         return AccesoDatos.GrabarServicio(X);
      } catch (SQLException e) {
         e.printStackTrace();
         return false;
      }
   }
	public boolean EliminarServicio(String Nombre){
      try {
         // False is returned when the data layer throws SQLException.
         return AccesoDatos.EliminarServicio(Nombre);
      } catch (SQLException e) {
         e.printStackTrace();
         return false;
      }
   }
	public boolean UpdateServicio(Servicios X){
      try {
         // False is returned when the data layer throws SQLException.
         return AccesoDatos.UpdateServicio(X);
      } catch (SQLException e) {
         e.printStackTrace();
         return false;
      }
   }
   //******************************************************************************************************
}
