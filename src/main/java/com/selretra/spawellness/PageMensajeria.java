/*
 * Shows the messaging screen on top of the shared EntornoTablet from PageMain, handing layout and
 * menu to a PageMensajeriaBase built with the app id. onCreate and onRestart mark this activity as
 * the environment's current one, so PageMain must have built the environment first.
 */
package com.selretra.spawellness;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.selretra.gui.PageMensajeriaBase;
import com.selretra.spawellness.clasesothello.EntornoTablet;

public class PageMensajeria extends AppCompatActivity {
    EntornoTablet Entorno = null;
    static PageMensajeriaBase PageBaseMensajeria;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagemensajeria);
        Entorno = PageMain.Entorno;
        Entorno.CurrentActivity = this;
        PageBaseMensajeria= new PageMensajeriaBase(Entorno,this, EntornoTablet.AplicationID);
        PageBaseMensajeria.MontarPaginaGeneral();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Entorno.CurrentActivity=this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return PageBaseMensajeria.SetOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the base page does not handle fall back to the default handling. Handled items
        // return true.
        if (!PageBaseMensajeria.OptionsItemSelected(item)){
            return super.onOptionsItemSelected(item);
        }else{
            return true;
        }

    }

}
