/*
 * Two static helpers: a test of whether an object's exact runtime class is one of a fixed set of
 * value types, and a string-array membership check.
 */
package com.selretra.clasesothello;

import java.util.Date;

public class OthelloBaseExtensions {
    public static boolean OthelloIsPrimitive(Object object){
        // The object must be non-null, since getClass on null throws NullPointerException, and
        // subclasses of the listed types give false.
        Class<?> clase = object.getClass();
        return clase.isPrimitive()
            || clase==String.class
            || clase== int.class   || clase==Integer.class
            || clase==Date.class
            || clase== boolean.class || clase==Boolean.class
            || clase== double.class || clase==Double.class
            || clase== long.class;
    }
    /**
     * A linear scan that stops at the first equal entry; an empty array gives false, and a null
     * entry throws.
     */
    public static boolean ExisteValorEnLista(String[] lista, String valor) {
        boolean exist = false;
        for (String nombre : lista) {
            if (nombre.equals(valor)) {
                exist = true;
                break;
            }
        }
        return exist;
    }
}
