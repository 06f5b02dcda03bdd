/*
 * Wraps the PIN-login data-access object so that callers never see a SQLException. A failed read
 * becomes null and a failed write becomes false, and the stack trace is printed. Instances come
 * only from the nested factory, which gives the new object the environment and a
 * ControlLoginPin_SQL built on that same environment. GetLoginPinTester is the one method that
 * builds its record in memory without going to storage.
 */
package com.selretra.clasesothello;

import java.sql.SQLException;
import java.util.List;

//******************************************************************************
public class ControlLoginPin {
   //******************************************************************************************************
   // PROPIEDADES PUBLICAS

   public static class LoginPin {
      /**
       * NombreServicio and PIN together select a row in both the lookup and the delete; Pass is
       * the stored value returned with it.
       */
      public String NombreServicio;
      public int PIN;
      public String Pass;
   }
	
   //******************************************************************************************************
   // PROPIEDADES PRIVADAS
   EntornoApp Entorno;
   /**
    * Backs every method except the tester.
    */
   ControlLoginPin_SQL AccesoDatos;

   //***********************************************************************************************************
   //PARTE ESTATICA

   public static class ControlLoginPinFactory {
      public static ControlLoginPin Create(EntornoApp Entorno) {
         // The constructor is private, so this is the only way to build an instance, and both
         // objects share one environment.
         return new ControlLoginPin(Entorno, new ControlLoginPin_SQL(Entorno));
      }
   }

   //******************************************************************************************************
   // CONSTRUCTOR

   private ControlLoginPin(EntornoApp Entorno, ControlLoginPin_SQL AccesoDatos) {
      this.Entorno=Entorno;
		this.AccesoDatos = AccesoDatos;
	}


   //******************************************************************************************************
   // METODOS PUBLICOS

	public LoginPin GetLoginPin(String NombreServicio, int PIN) {
		try {
			// Null means either that no row matched or that the query threw, so callers cannot
			// tell the two cases apart.
			return AccesoDatos.GetLoginPin(NombreServicio, PIN);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public LoginPin GetLoginPinTester(String NombreServicio, int PIN) {
		try {

			// The record is built in memory with a fixed Pass literal, whatever service name and
			// PIN are passed in.
			LoginPin X = new LoginPin();

			X.NombreServicio = NombreServicio;
			X.PIN = PIN;
			X.Pass = "TESTER_PASS_PLACEHOLDER";

			return X;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<LoginPin> GetLoginsPin() {
		try {
			// Null here means the data layer threw; having no rows gives an empty list instead.
			return AccesoDatos.GetLoginsPin();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean GrabarLoginPin(LoginPin X){
      try {
         // False covers both a thrown SQLException and an insert the database rejected.
         return AccesoDatos.GrabarLoginPin(X);
      } catch (SQLException e) {
         e.printStackTrace();
         return false;
      }
   }

	public boolean EliminarLoginPin(String NombreServicio, int PIN){
      try {
         // Anything but false only means no exception occurred; the data layer does not report how
         // many rows were removed.
         return AccesoDatos.EliminarLoginPin(NombreServicio,PIN);
      } catch (SQLException e) {
         e.printStackTrace();
         return false;
      }
   }

	public boolean UpdateLoginPin(LoginPin X){
      try {
         // False is returned only when the data layer throws.
         return AccesoDatos.UpdateLoginPin(X);
      } catch (SQLException e) {
         e.printStackTrace();
         return false;
      }
   }

	//***********************************************************************************************************************************************************
}
