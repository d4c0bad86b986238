/*
 * Base for requests whose reply type comes from an @ApiResponseClass annotation on the subclass.
 * responseClass reads that annotation by reflection. execute first offers the request to
 * MockManager and goes to the network only when no mock was used, and decode deserializes the
 * reply into that class.
 */
package app.api

import android.content.Context
import app.annotation.ApiResponseClass
import app.mock.MockManager
import com.zallatia.dentcore.network.base.JsonNetworkRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import kotlin.reflect.KClass

abstract class ResponseTypeRequest : JsonNetworkRequest() {
    class MissingResponseTypeException(private val className: String) : RuntimeException(
        "Unable to find ResponseType annotation for class " + className +
          ". Please annotate your class with @ResponseType(YOUR_RESPONSE_TYPE::class)")
    private val responseTypeAnnotation: ApiResponseClass
        get() = javaClass.annotations.filterIsInstance<ApiResponseClass>().firstOrNull() ?: throw missingAnnotationError()
    val responseClass: KClass<*> get() = responseTypeAnnotation.responseClass
    private fun missingAnnotationError(): MissingResponseTypeException {
        val simpleName = javaClass.simpleName
        return MissingResponseTypeException(simpleName)
    }
    override fun execute(context: Context, completionHandler: (Any?, ResponseErrorInfo?) -> Unit){
        // A true result ends execute here without calling super.execute.
        if (MockManager.performInjectedMock(this, responseClass, completionHandler)) {
            return
        }
        super.execute(context, completionHandler)
    }

    private fun parseResponse(json: String) : Any? {
        return deserialize(json, responseClass)
    }

    override fun decode(data: String): Any? {
        return parseResponse(data)
    }
}
