/*
 * Field injection done by reflection, driven by the @InjectSer marker and the service registry.
 */
package com.dc.angry.abstraction

import com.dc.angry.api.service.ServiceFinderProxy

class InjectUtil {
    companion object {
        /**
         * Sets each @InjectSer field of target to the service of the field's type (null when none
         * is registered).
         */
        fun inject(target: Any) {
            // declaredFields covers only the object's own class, not its superclasses, and
            // includes private fields, hence isAccessible.
            for (field in target.javaClass.declaredFields) {
                if (field.isAnnotationPresent(InjectSer::class.java)) {
                    field.isAccessible = true
                    field.set(target, ServiceFinderProxy.findService(field.type))
                }
            }
        }
    }
}
