/*
 * Links the base version-change control to the installed app's version code. The constructor runs
 * UpdateVersionBD right after the base constructor. Each update reads the package version code and
 * calls GetVersionApp with 1 if the database already existed, or with the current code otherwise;
 * it then saves the current code. A reset saves 1 and updates again.
 */
package com.selretra.spawellness.clasesothello;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selretra.clasesothello.ControlCambioVersion;

public class ControlCambioVersionTablet extends ControlCambioVersion {
    EntornoTablet Entorno;
    public ControlCambioVersionTablet(EntornoTablet Entorno) {
        super(Entorno);
        this.Entorno=Entorno;
        UpdateVersionBD();
    }

    @Override
    public boolean UpdateVersionBD() {
        long VersionActual=0;
        super.UpdateVersionBD();
        try {
            PackageInfo pInfo = Entorno.Contexto.getPackageManager().getPackageInfo(Entorno.Contexto.getPackageName(), 0);
            // From API 28 the long version code is read, and older releases use the int field.
            // Both are cast to int below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                VersionActual = pInfo.getLongVersionCode(); //Version
            }else VersionActual = pInfo.versionCode; //Version
        } catch (PackageManager.NameNotFoundException e)  {e.printStackTrace();}
        Entorno.GetVersionApp(Entorno.NameApp,Entorno.ExistiaBD ? 1 : (int)VersionActual);
        Entorno.SaveVersionApp(Entorno.NameApp,(int)VersionActual);

        return true;
    }

    @Override
    public void ReiniciarCambioVersion() {
        super.ReiniciarCambioVersion();
        Entorno.SaveVersionApp(Entorno.NameApp,1);
        UpdateVersionBD();
    }
}
