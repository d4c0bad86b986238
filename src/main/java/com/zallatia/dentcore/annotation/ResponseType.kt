/*
 * Annotation carrying a Kotlin class reference, stored as responseClass.
 */
package com.zallatia.dentcore.annotation

import kotlin.reflect.KClass

annotation class ResponseType(val responseClass: KClass<*>)
