// Stand-in for multitype-kotlin (me.drakeet.multitype): Kotlin-class (KClass) forms of MultiTypeAdapter.register and
// OneToManyEndpoint.withClassLinker, on top of the served multitype 3.4.4.
package me.drakeet.multitype

import kotlin.reflect.KClass

fun <T : Any> MultiTypeAdapter.register(clazz: KClass<out T>, binder: ItemViewBinder<T, *>) {
    register(clazz.java, binder)
}

fun <T : Any> MultiTypeAdapter.register(clazz: KClass<out T>): OneToManyFlow<T> {
    return register(clazz.java)
}

fun <T> OneToManyEndpoint<T>.withKClassLinker(classLinker: (position: Int, t: T) -> KClass<out ItemViewBinder<T, *>>) {
    withClassLinker { position, t -> classLinker(position, t).java }
}
