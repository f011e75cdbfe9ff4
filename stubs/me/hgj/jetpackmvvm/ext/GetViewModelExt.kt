// Stand-in for JetpackMvvm's getVmClazz (me.hgj.jetpackmvvm), which no registry serves.
package me.hgj.jetpackmvvm.ext

import java.lang.reflect.ParameterizedType

/**
 * The first type argument that the owner's class or one of its superclasses gives, which the
 * base pages use for their view model.
 */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): VM {
    var type = obj.javaClass.genericSuperclass
    // This walks up past non-generic superclasses, unlike the library, which reads only the direct
    // superclass.
    while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
    return type.actualTypeArguments[0] as VM
}
