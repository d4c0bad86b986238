package app.annotation

import kotlin.reflect.KClass

/**
 * The class a [app.api.ResponseTypeRequest] decodes its answer into.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiResponseClass(val responseClass: KClass<*>)
