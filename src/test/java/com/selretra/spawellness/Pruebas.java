package com.selretra.spawellness;

import java.io.File;

/** Ayudas de las pruebas: la carpeta de la base de datos que un dispositivo ya tiene. */
public class Pruebas {
    public static final String RUTA_BD = "/data/data/com.selretra.spawellness/othellospawellness.sqlite";

    /** Deja la carpeta de la app y quita la base de datos de una prueba anterior. */
    public static void BaseDatosNueva() {
        File base = new File(RUTA_BD);
        base.getParentFile().mkdirs();
        base.delete();
        new File(RUTA_BD + "-journal").delete();
    }
}
