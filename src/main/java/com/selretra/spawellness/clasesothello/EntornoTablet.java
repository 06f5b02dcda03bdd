/*
 * Extends the shared app environment with the spa app's database location, its spa cache and
 * version control, and the user's current department. The constructor passes the fixed database
 * path and name to the base class, then creates the controls; the version control updates the
 * stored version right away. Each ServicioTablet call builds a new ServiceDevice on the
 * connection, which is taken from the default only while it is null.
 */
package com.selretra.spawellness.clasesothello;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.selretra.clasesothello.ClasesGenerales.CnfDeptoHotel;
import com.selretra.clasesothello.ControlServicios;
import com.selretra.clasesothello.EntornoApp;

import java.util.List;

public class EntornoTablet extends EntornoApp {


    public static String AplicationID ="com.selretra.spawellness";
    private static String PATHBASEDATOS ="/data/data/com.selretra.spawellness/";
    private static String NOMBREBD ="othellospawellness.sqlite";

    private ControlCambioVersionTablet ControlCambioVersiontableta;

    public ControlSpaWellness Controlspa =null;
    private CnfDeptoHotel DeptoActual=null;
    public List<CnfDeptoHotel> DeptosUsuario=null;

    public EntornoTablet(Context Contexto, AppCompatActivity CurrentActivity,String IDAPP) {
        super(Contexto,CurrentActivity,PATHBASEDATOS,NOMBREBD,IDAPP);
        InicializarControles();

    }

    @Override
    public void Inicializar() {
        super.Inicializar();
    }

    private void InicializarControles(){
        // The null checks keep any existing controls if this runs again.
        if (Controlspa ==null) Controlspa =new ControlSpaWellness(this);
        if (ControlCambioVersiontableta ==null) ControlCambioVersiontableta =new ControlCambioVersionTablet(this);
    }


    public void ReiniciarCambioVersion(){
        if (ControlCambioVersiontableta!=null) ControlCambioVersiontableta.ReiniciarCambioVersion();
    }


    //*********************CONTROL SESION APP ******************
    public CnfDeptoHotel GetDeptoActual () {return DeptoActual;}
    /**
     * Setting a department copies its ID_Depto into the user header that service calls send. Null
     * clears it.
     */
    public void SetDeptoActual(CnfDeptoHotel depto_actual){
        DeptoActual = depto_actual;
        if (DeptoActual!=null) UserHeader.ID_Depto=depto_actual.ID_Depto;
        else UserHeader.ID_Depto=null;
    }
    public ServiceDevice ServicioTablet(){
        ServicioConexionTablet();
        return new ServiceDevice(this,ServicioConexion,ActualCallBack);
    }
    public ControlServicios.Servicios ServicioConexionTablet(){
        if (ServicioConexion ==null) ServicioConexion= ControlServicio.GetServicioConexionDefault();
        return ServicioConexion;
    }


    /**
     * Only the spa caches are reset; the department and user header stay.
     */
    public void ClearConfiguraciones() {
        System.gc();
        Controlspa.ClearConfiguraciones();
    }
}
