/*
 * Entry screen: it creates the single EntornoTablet and a PagePinBase that runs login and
 * department choice, and it answers the PagePinBase callbacks by forwarding each one to the tablet
 * service. Environment and page are static so PageConfig and PageMensajeria can read them. They
 * are built only while Entorno is null, and they are dropped on destroy when this is the only open
 * activity. Picking a department stores it, clears the spa caches, loads halls and protocol
 * version on a thread pool, then opens PageSpa.
 */
package com.selretra.spawellness;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.selretra.clasescontrol.ItemSimple;
import com.selretra.clasescontrol.OthelloPinBaseInterface;
import com.selretra.clasesothello.ClasesGenerales;
import com.selretra.clasesothello.EntornoApp;
import com.selretra.gui.PagePinBase;
import com.selretra.spawellness.clasesothello.EntornoTablet;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PageMain extends AppCompatActivity  implements OthelloPinBaseInterface.OnOthelloPinBaseInterfaceListener {

    /**
     * The code is what CargadorDatosIniciales compares to choose which ControlSpaWellness call to
     * run.
     */
    public enum CargaDatosIniciales {
        GetSpaSalas(1),
        GetProtocolo(2);
        public int code;
        CargaDatosIniciales(int Code) {code=Code;}
    }
    //Gui Items
    public static PagePinBase PageBase=null;
    public static EntornoTablet Entorno =null;
    ExecutorService executorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagepin);
        MontarPagina();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        PageBase.onRestart();
        // Returning here clears the spa caches, so the next department pick reloads halls and
        // protocol from the service.
        if (Entorno!=null){
            Entorno.ClearConfiguraciones();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static environment outlives this activity, so it is cleared only when no other
        // activity still uses it. The next onCreate then builds a new one.
        if (Entorno!=null && Entorno.EsUnicaActivityAbierta(this)){
            Entorno=null;
        }
    }

    private void MontarPagina(){
        Context ContextoReal = this.getApplicationContext();
        // The notification handling gets the environment's current activity if one exists,
        // otherwise this one, plus whether an environment already existed.
        EntornoApp.AccesoDesdeNotificacion(this,Entorno!=null && Entorno.CurrentActivity!=null ? Entorno.CurrentActivity : this,Entorno!=null);
        if (Entorno==null) {
            Entorno=new EntornoTablet(ContextoReal,this,this.getPackageName());
            PageBase=new PagePinBase(Entorno,ContextoReal,this,this);
            PageBase.VerBotonClearConfigs=false;
            PageBase.MontarPagina();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return PageBase.SetOptionsMenu(menu,Menu.FIRST);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == PageBase.IdConfiguracion) {
            Entorno.Show(this,PageConfig.class,null);
            return true;
        } else if (id == android.R.id.home) {
            // Up returns to the initial state: caches cleared, first page rebuilt, and the menu
            // rebuilt on the stored menu.
            Entorno.ClearConfiguraciones();
            PageBase.MontarPaginaInicial();
            PageBase.SetOptionsMenu(PageBase.MenuOpciones,Menu.FIRST);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //EVENTOS PageBase
    @Override
    public ClasesGenerales.CPreloginAndroid onPreLoginApp(String Usuario, String RandomBytesBase64) throws Exception {
        return Entorno.ServicioTablet().PreLogin(Usuario,RandomBytesBase64);
    }

    @Override
    public ClasesGenerales.CResultadoOthelloLogin onOthelloLoginPCIApp(String Usuario, String PassBase64, String Puesto, String PublicKeySesionBase64, long PreToken) {
        return Entorno.ServicioTablet().LoginAppPCI(Usuario,PassBase64,Puesto,PublicKeySesionBase64,PreToken);
    }

    @Override
    public ClasesGenerales.CResultadoOthello onOthelloLoginApp(Integer PIN, String Puesto) {
        return Entorno.ServicioTablet().LoginApp(PIN,Puesto);
    }

    @Override
    public ClasesGenerales.CCnfUsuario onDevolverDatosUsuario(ClasesGenerales.CUserHeader UserHeader, int IdUsuario) {
        return Entorno.ServicioTablet().DevolverDatosUsuario(UserHeader,IdUsuario);
    }

    @Override
    public List<ClasesGenerales.CnfDeptoHotel> onGetDepartamentoUsuario(ClasesGenerales.CUserHeader UserHeader) {
        // Kept in Entorno so OnClickDepto can map a tapped position back to its department.
        Entorno.DeptosUsuario=Entorno.ServicioTablet().GetDepartamentoUsuario(UserHeader);
        return Entorno.DeptosUsuario;
    }

    @Override
    public void OnClickDepto(ItemSimple depto, int position) {
        try {
            // CerrandoPantalla blocks a second tap while one is already leaving the screen.
            // Without network nothing happens and the flag stays as it was.
            if (!PageBase.CerrandoPantalla && Entorno.isNetworkAvailable("")){
                PageBase.CerrandoPantalla=true;
                if (depto!=null ){
                    // position indexes DeptosUsuario, so it must follow the order
                    // onGetDepartamentoUsuario returned.
                    ClasesGenerales.CnfDeptoHotel DeptoActual=Entorno.DeptosUsuario.get(position);
                    PageBase.VisibleBarraProgreso(true);
                    Entorno.showSnackBarEstatico(PageBase.RecyclerDeptos,getString(R.string.CargandoDataApp));
                    executorService = Executors.newFixedThreadPool(10);

                    // The department, and with it the header's ID_Depto, must be set and old
                    // caches cleared before the loaders query the service.
                    Entorno.SetDeptoActual(DeptoActual);
                    Entorno.Controlspa.ClearConfiguraciones();
                    executorService.submit(new CargadorDatosIniciales(CargaDatosIniciales.GetSpaSalas.code));
                    executorService.submit(new CargadorDatosIniciales(CargaDatosIniciales.GetProtocolo.code));

                    // awaitTermination blocks this thread for up to three seconds. PageSpa opens
                    // whether or not both loads finished, and the ControlSpaWellness getters fetch
                    // any value that is still empty on their next call.
                    executorService.shutdown();
                    executorService.awaitTermination(3, TimeUnit.SECONDS);

                    Entorno.Show(Entorno.CurrentActivity, PageSpa.class, null);
                }

            }

        }catch(Exception e){
            // the tap failed: the next one may try again
            PageBase.CerrandoPantalla=false;
            PageBase.VisibleBarraProgreso(false);
        }
    }

    /**
     * Runs one startup load chosen by Id. An unknown Id does nothing, and an exception is only
     * printed, so one failing load leaves the other running.
     */
    class CargadorDatosIniciales  implements Runnable{
        int Id;
        CargadorDatosIniciales(int Id){this.Id=Id;}

        public void run() {
            try {
                if (Id == CargaDatosIniciales.GetSpaSalas.code){
                    Entorno.Controlspa.GetSalasSpa();
                }else if (Id == CargaDatosIniciales.GetProtocolo.code){
                    Entorno.Controlspa.GetProtocolo();
                }
            }catch (Exception e) {e.printStackTrace();}

        }
    }


}
