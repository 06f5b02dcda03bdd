/*
 * Shows the settings screen on top of the shared EntornoTablet that PageMain built, handing layout
 * and menu to a PageConfigBase. onCreate reads PageMain.Entorno, so PageMain must have created it
 * first. Both onCreate and onRestart mark this activity as the environment's current one. The menu
 * closes the screen on Up and resets the version-change state on Menu.FIRST.
 */
package com.selretra.spawellness;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.selretra.gui.PageConfigBase;
import com.selretra.spawellness.clasesothello.EntornoTablet;

public class PageConfig extends AppCompatActivity {

    EntornoTablet Entorno = null;
    static PageConfigBase PageBaseConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pageconfig);
        Entorno = PageMain.Entorno;
        Entorno.CurrentActivity = this;
        PageBaseConfig =new PageConfigBase(Entorno,this,false,true,false,false,false,false,false,false,false);
        PageBaseConfig.MontarPaginaGeneral();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Entorno.CurrentActivity=this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return PageBaseConfig.SetOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }else if (id == Menu.FIRST) {
            // Menu.FIRST is the item this handler treats as the version reset, which EntornoTablet
            // passes to ControlCambioVersionTablet.
            Entorno.ReiniciarCambioVersion();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
