/*
 * Holds the spa app's enums and the records exchanged with the hotel web service. Each enum
 * carries an int code, the value stored in the records' int fields such as sexo and realizado.
 * Both records carry a DataContrato annotation with the service's data contract namespace, and
 * their lower-case field names stay as written.
 */
package com.selretra.spawellness.clasesothello;

import com.selretra.clasesothello.DataContrato;

public class ClasesGenerales {

    /**
     * code is the value held in Spa_FichaTratamientosDevice.realizado: 0 for not done, 1 for done.
     */
    public enum RealizadoTratamiento {
        NoRealizado(0),
        Realizado(1);
        public int code;
        RealizadoTratamiento(int code) {this.code=code;}
    }


    /**
     * code matches the sexo field of halls and treatment records: 0 unisex, 1 male, 2 female.
     */
    public enum SexoSalaSpa {
        Unisex(0),
        Masculino(1),
        Femenino(2);
        public int code;
        SexoSalaSpa(int code) {this.code=code;}
    }


    public enum CampoAsociacionUsuarioTarjeta {
        NIf(1);
        public int code;
        CampoAsociacionUsuarioTarjeta(int code) {this.code=code;}
    }

    @DataContrato(NameSpace="http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class Spa_SalasDevice {

        public int id_sala;
        public int sexo;
        public String descripcion;
        public String zona;
    }

    @DataContrato(NameSpace="http://schemas.datacontract.org/2004/07/HotelWCF")
    public static class Spa_FichaTratamientosDevice {
        public int id_ficha;
        public int id_lin_trata;
        public int margen;
        public String sala;
        public String h_fin_real_txt;
        public String h_fin_txt;
        public String fecha;
        public String h_inicio_txt;
        public int sexo;
        public int duracion_emp;
        public int id_estancia;
        public int duracion_cli;
        public int id_tratamiento;
        public String observaciones;
        public String empleado;
        public int id_sala;
        public String nombre_cliente;
        public int id_colectivo;
        public int temperatura;
        public int realizado;
        public String codtratamiento;
    }

}
