/*
 * Names a class's service type and extra; without @Retention it cannot be read by reflection.
 */
package com.dc.angry.base.apt.ano;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface ServiceProvider {
    Class<?> value();

    String extra() default "";
}
