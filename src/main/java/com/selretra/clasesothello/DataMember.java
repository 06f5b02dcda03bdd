/*
 * Tags a member with a namespace and two flags, kept at runtime so reflection can read them.
 */
package com.selretra.clasesothello;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface DataMember {
	String NameSpace() default "";
	boolean LlevarAlfinal() default false;
	boolean CIgnorarPrioridad() default false;

}
