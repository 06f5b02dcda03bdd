package com.selretra.clasesothello;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Indicate the NameSpace to be used by the Data Contract.
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface DataContrato {
	String NameSpace() default "";
}
