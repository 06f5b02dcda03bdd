/*
 * Client calls for the spa tablet's device service. Each public method asks GetURLConexionServicio
 * for a positive value before sending anything. It then builds an ordered parameter map, turns it
 * into a request with GetRequestXml, sends it through execute, waits on get() and parses the reply
 * with GetResponseHttp, all inherited from ServiceDeviceApp. The list queries return null when
 * there is no connection, no reply or an exception, while the two update commands return -1 in
 * those cases. Identifiers read from cards or NFC go through SoloAlfanumericos before they are
 * sent.
 */
package com.selretra.spawellness.clasesothello;

import android.util.Log;

import com.selretra.clasesothello.AsyncTaskCompleteListener;
import com.selretra.clasesothello.ClasesGenerales.CUserHeader;
import com.selretra.clasesothello.ClasesGenerales.CnfDeptoHotel;
import com.selretra.clasesothello.ControlServicios;
import com.selretra.clasesothello.ServiceDeviceApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ServiceDevice extends ServiceDeviceApp {

    /**
     * entorno, servicio and callback go to ServiceDeviceApp unchanged; this class adds no fields
     * of its own.
     */
    public ServiceDevice(EntornoTablet entorno, ControlServicios.Servicios servicio, AsyncTaskCompleteListener<Object> callback) {
        super(entorno, servicio, callback);
    }



    // ---- comandos del servicio generico -----------
    // BuscarDepartamentoUsuarioDevice
    CnfDeptoHotel BuscarDepartamentoUsuarioDevice(CUserHeader usuario, int id_depto){

        // generales
        int ret;

        // info controles
        try {

            // variables
            ret = GetURLConexionServicio();
            // A fresh CnfDeptoHotel is handed to GetResponseHttp as the object to fill, and the
            // cast result is what comes back; a non-positive ret or any exception, a failed cast
            // included, ends in return null without logging.
            CnfDeptoHotel response = new CnfDeptoHotel();

            // nos conectamos
            if (ret > 0) {


                // LinkedHashMap keeps keys in insertion order, so Usuario always precedes ID_Depto
                // when the map is turned into the request.
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("Usuario", usuario);
                params.put("ID_Depto", id_depto);

                // asignamos la resupuesta
                String responseXml = execute("GetDepartamentoUsuarioDevice", GetRequestXml("GetDepartamentoUsuarioDevice", params)).get();
                response = (CnfDeptoHotel) GetResponseHttp("GetDepartamentoUsuarioDevice", response, responseXml);

                // devolvemos el resultado
                return response;
            }

        } catch (Exception ex){
        }
        // resultado
        return null;
    }



    // GetDepartamentoUsuario
    public List<CnfDeptoHotel> GetDepartamentoUsuario(CUserHeader usuario) {

        // generales
        int ret;

        // info controles
        try {

            // variables
            ret = GetURLConexionServicio();
            // Stays null unless a reply arrives and is parsed, so a caller gets null for no
            // connection, a null reply or an exception.
            List<CnfDeptoHotel> response = null;

            // nos conectamos
            if (ret > 0) {


                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("Usuario", usuario);

                // asignamos la resupuesta
                String responseXml = execute("GetDepartamentosSPAUsuarioDevice", GetRequestXml("GetDepartamentosSPAUsuarioDevice", params)).get();
                if (responseXml != null) {
                    // This overload gets an empty ArrayList plus the element class, so the reply
                    // is read as a list of CnfDeptoHotel rather than one object.
                    response = (List<CnfDeptoHotel>) GetResponseHttp("GetDepartamentosSPAUsuarioDevice", new ArrayList<CnfDeptoHotel>(), CnfDeptoHotel.class, responseXml);
                }

            }

            // devolvemos el resultado
            return response;

        } catch (Exception ex){
            // The exception is logged under the method's name, then control falls through to
            // return null.
            Log.d("GetDepartamentoUsuario", ex.getMessage());
        }
        // resultado
        return null;
    }

    public List<ClasesGenerales.Spa_SalasDevice> GetSalasSpa(CUserHeader usuario) {

        // generales
        int ret;

        // info controles
        try {

            // variables
            ret = GetURLConexionServicio();
            List<ClasesGenerales.Spa_SalasDevice> response = null;

            // nos conectamos
            if (ret > 0) {


                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("Usuario", usuario);

                // asignamos la resupuesta
                String responseXml = execute("GetSpaSalasUsuarioDevice", GetRequestXml("GetSpaSalasUsuarioDevice", params)).get();
                if (responseXml != null) {
                    // Same list parsing as GetDepartamentoUsuario, with Spa_SalasDevice as the
                    // element class.
                    response = (List<ClasesGenerales.Spa_SalasDevice>) GetResponseHttp("GetSpaSalasUsuarioDevice", new ArrayList<ClasesGenerales.Spa_SalasDevice>(), ClasesGenerales.Spa_SalasDevice.class, responseXml);
                }

            }

            // devolvemos el resultado
            return response;

        } catch (Exception ex){
            Log.d("GetSpaSalas", ex.getMessage());
        }
        // resultado
        return null;
    }


    /**
     * Returns null for no connection or an error; a null id_nfc makes SoloAlfanumericos throw,
     * which the catch logs and turns into null.
     */
    public List<ClasesGenerales.Spa_FichaTratamientosDevice> GetTratamientosSpa(CUserHeader usuario, int id_sala, int margenSala, String id_nfc) {

        // generales
        int ret;

        // info controles
        try {

            // variables
            ret = GetURLConexionServicio();
            List<ClasesGenerales.Spa_FichaTratamientosDevice> response = null;

            // nos conectamos
            if (ret > 0) {


                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("Usuario", usuario);
                params.put("id_sala", id_sala);
                // margenSala is sent under the key "margen", not under its own name.
                params.put("margen", margenSala);
                params.put("id_nfc", SoloAlfanumericos(id_nfc));

                // asignamos la resupuesta
                String responseXml = execute("GetTratamientosSpaNowUsuarioDevice", GetRequestXml("GetTratamientosSpaNowUsuarioDevice", params)).get();
                if (responseXml != null) {
                    response = (List<ClasesGenerales.Spa_FichaTratamientosDevice>) GetResponseHttp("GetTratamientosSpaNowUsuarioDevice", new ArrayList<ClasesGenerales.Spa_FichaTratamientosDevice>(), ClasesGenerales.Spa_FichaTratamientosDevice.class, responseXml);
                }

            }

            // devolvemos el resultado
            return response;

        } catch (Exception ex){
            Log.d("GetTratamientosSpa", ex.getMessage());
        }
        // resultado
        return null;
    }

    public int SetTratamientoRealizado(CUserHeader usuario, int id_ficha, int id_lin_trata, boolean realizado, int version){
        // generales
        int ret;
        // Starts at 0 so that when GetRequestXml yields null nothing is sent and 0 is returned; -1
        // is kept for no connection or an exception.
        Integer response = 0;
        try {

            // variables
            ret = GetURLConexionServicio();
            // nos conectamos
            if (ret> 0) {

                LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
                paramsMap.put("Usuario", usuario);
                paramsMap.put("id_ficha", id_ficha);
                paramsMap.put("id_lin_trata", id_lin_trata);
                // el parametro "realizar" solo lo admiten versiones posteriores a la 9
                if ( version > 9 )
                    paramsMap.put("realizar", realizado);

                // For version 9 the map holds three keys and realizar is left out; for version 10
                // realizado is added as a fourth.
                String params = GetRequestXml("SetTratamientoRealizadoUsuarioDevice", paramsMap);
                if (params != null){
                    String responseXml = execute("SetTratamientoRealizadoUsuarioDevice", params).get();
                    // The current 0 serves as the Integer template; if the parse yields null,
                    // unboxing at the return throws and the catch turns it into -1.
                    response = (Integer) GetResponseHttp("SetTratamientoRealizadoUsuarioDevice", response, responseXml);
                }
                // resultado
                return response;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Drops every character outside ASCII letters and digits, so "AB-12 3:x" becomes "AB123x" and
     * accented letters vanish too; a null value throws NullPointerException.
     */
    public static String SoloAlfanumericos(String value) {
        return value.replaceAll("[^a-zA-Z0-9]", "");
    }
    // AsociarTarjetACliente
    public int AsociarTarjetACliente(CUserHeader usuario, String num_tarjeta, int tipoTarjeta, String id_nfc) {

        // generales
        int ret;
        Integer response = 0;

        // enviamos el comando
        try {

            // variables
            ret = GetURLConexionServicio();

            // nos conectamos
            if (ret > 0) {

                // Card number and id_nfc are both reduced to letters and digits, so "1234 5678" is
                // sent as "12345678".
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("Usuario", usuario);
                params.put("data", SoloAlfanumericos(num_tarjeta));
                params.put("campoAsociacion", tipoTarjeta);
                params.put("id_nfc", SoloAlfanumericos(id_nfc));

                String requestXml = GetRequestXml("AsociarTarjetAClienteUsuarioDevice", params);
                // Same result rules as SetTratamientoRealizado: 0 when no request could be built,
                // the parsed Integer when sent, -1 on no connection or exception.
                if (requestXml != null) {
                    String responseXml = execute("AsociarTarjetAClienteUsuarioDevice", requestXml).get();
                    response = (Integer) GetResponseHttp("AsociarTarjetAClienteUsuarioDevice", response, responseXml);
                }

                // devolvemos el resultado
                return response;
            }

        } catch (Exception ex){
        }

        // resultado
        return -1;
    }
}
