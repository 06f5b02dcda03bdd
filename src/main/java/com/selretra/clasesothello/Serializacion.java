/*
 * Declares an empty public class with no fields or methods.
 */
package com.selretra.clasesothello;

public class Serializacion {
}
