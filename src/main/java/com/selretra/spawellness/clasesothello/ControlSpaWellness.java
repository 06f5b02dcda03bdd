/*
 * Caches the spa halls and the protocol version that the tablet service returns for the current
 * user header. Each getter calls the service only while its cache is empty (null list, version
 * -1). ClearConfiguraciones empties both so the next call fetches again.
 */
package com.selretra.spawellness.clasesothello;

import java.util.ArrayList;
import java.util.List;

public class ControlSpaWellness {
    EntornoTablet Entorno;
    List<ClasesGenerales.Spa_SalasDevice> Salas;
    public ControlSpaWellness(EntornoTablet Entorno){
        this.Entorno=Entorno;
    }

    /**
     * -1 marks "not loaded", so if the service returns -1 it is fetched again on every call.
     */
    int ProtocoloVersion=-1;
    public int GetProtocolo(){
        if (ProtocoloVersion==-1) ProtocoloVersion=Entorno.ServicioTablet().GetVersionProtocolo(Entorno.UserHeader);
        return ProtocoloVersion;
    }
    public List<ClasesGenerales.Spa_SalasDevice> GetSalasSpa() {
        if ( Salas==null){
            Salas=new ArrayList<>();
            Salas=Entorno.ServicioTablet().GetSalasSpa(Entorno.UserHeader);
        }
        return Salas;
    }


    public void ClearConfiguraciones(){
        Salas=null;ProtocoloVersion=-1;
    }
}
