/*
 * Keeps a registry of mock responses keyed by name and plays them back in place of network calls
 * when mocking is enabled in the default configuration. injectMock registers a mock, and
 * performInjectedMock looks it up by a key derived from the request's class. It then hands the
 * mock to launchMock, which schedules the work on the main thread after the mock's response delay.
 * File mocks deserialize JSON read from the app's mocks asset folder and may post-process it
 * through a callback, while code mocks compute the result from a callback alone.
 */
package app.mock

import app.api.ApiConfig
import app.balance.MainThreadRunner
import app.codes.DefaultConfig
import app.log.Logger
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.mocks.BaseMock
import com.zallatia.dentcore.model.mocks.CodeMock
import com.zallatia.dentcore.model.mocks.FileMock
import com.zallatia.dentcore.model.mocks.MockSettings
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.JsonNetworkRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import java.io.IOException
import kotlin.reflect.KClass
import com.zallatia.dentcore.network.base.NetworkError

object MockManager {
    val instance: MockManager get() = this

    /**
     * Created on the first registration and null until then, so lookups and listings treat a
     * missing map as empty.
     */
    private var mocksByName: HashMap<String, BaseMock>? = null
    /**
     * Read from DefaultConfig once, on first access.
     */
    val settings: MockSettings by lazy { MockSettings(
        DefaultConfig.enableMocks,
        DefaultConfig.showMockHint
    ) }

    private const val fileExtension = "json"

    data class MockResult<T>(val value: T?, val error: ResponseErrorInfo?)

    /**
     * Returns false and registers nothing when mocking is off. A non-null isEnabled overwrites the
     * mock's own flag before storing, and a mock with the same name replaces the earlier one.
     */
    fun <T : ApiRequest> injectMock(request: KClass<T>, mock: BaseMock, isEnabled: Boolean? = null): Boolean {

        val mockKey = mockKeyOf(request)

        if (!isMockingEnabled()) {
            Logger.logWarning("Unable to inject mock \"$mockKey\", mocks are disabled")
            return false
        }

        if (isEnabled != null)
            mock.isEnabled = isEnabled

        registerMock(mock)
        return true
    }

    fun listEnabledMocks(): List<String> {
        val set = mutableListOf<String>()
        mocksByName ?: return set

        // Only enabled mocks are listed, in the HashMap's unspecified iteration order.
        return mocksByName!!.entries.mapNotNull { if (it.value.isEnabled) it.value.name else null }
    }

    /**
     * A null name or disabled mocking gives null without touching assets, and so does a missing or
     * unreadable file.
     */
    fun <T : Any> loadMockData(responseType: KClass<T>, name: String?): T? {
        name ?: return null

        if (!isMockingEnabled()) {
            logMocksDisabled(name)
            return null
        }

        return loadMockResponse(responseType, name)
    }

    fun <T : Any> performInjectedMock(
        request: JsonNetworkRequest,
        responseType: KClass<T>,
        completion: (Any?, ResponseErrorInfo?) -> Unit
    ): Boolean {

        val mockKey = mockKeyOf(request::class)

        if (!isMockingEnabled()) {
            Logger.logWarning("Unable to perform injected mock \"$mockKey\", mocks are disabled")
            return false
        }

        // The mock is stored under mock.name but looked up by BaseMock.classToString of the
        // request's runtime class, so the two must match for it to be found.
        val mock = findMock(mockKey)
        if (mock == null) {
            Logger.logWarning("Unable to find injected mock data for \"$mockKey\"")
            return false
        }

        val launched = launchMock(responseType, mock, request, completion)

        if (launched) {
            print("*************")
            print("*")
            print("* !! WARNING !!")
            print("* Launching mock for $mockKey")
            print("*")
            print("*************")
        }

        return launched
    }

    fun <T : Any> launchMock(
        responseType: KClass<T>,
        mock: BaseMock,
        request: JsonNetworkRequest,
        completion: (Any?, ResponseErrorInfo?) -> Unit
    ): Boolean {
        if (!isMockingEnabled()) {
            logMocksDisabled(mock.name)
            return false
        }

        if (!mock.isEnabled) {
            Logger.logInfo("Cannot simulate request ${mock.name}, because it is disabled")
            return false
        }

        // Returning true only means the work was scheduled; completion runs later on the main
        // thread, after mock.responseTimeMS.
        MainThreadRunner.runOnMain(mock.responseTimeMS) {

            // Any BaseMock that is neither a CodeMock nor a FileMock yields an unexpected-payload
            // error.
            val result: MockResult<T> = when (mock) {
                is CodeMock -> performCodeMock(responseType, mock, request)
                is FileMock -> performFileMock(responseType, mock, request)
                else -> MockResult(null, ResponseErrorInfo(CoreProvider.Companion.app, NetworkError.StatusCode.unexpectedPayload))
            }

            // The raw value is stored before completion runs, so the callback can read it from the
            // request.
            request.responseRaw = result.value
            completion(result.value, result.error)
        }

        return true
    }

    // private methods

    private fun registerMock(mock: BaseMock) {
        if (mocksByName == null)
            mocksByName = HashMap()

        mocksByName?.set(mock.name, mock)
    }

    private fun readMockFile(fileName: String): String? {
        val context = CoreProvider.Companion.app

        // For fileName "login" this opens mocks/login.json from the app's assets.
        val fullFileName = "mocks/$fileName.$fileExtension"

        return try {
            // use closes the reader even when readText throws; an IOException is printed and
            // turned into null.
            context.assets.open(fullFileName).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private fun <T : Any> loadMockResponse(responseType: KClass<T>, fileName: String): T? {
        val jsonResponse: String = readMockFile(fileName) ?: return null
        @Suppress("UNCHECKED_CAST")
        return JsonNetworkRequest.deserialize(jsonResponse, responseType) as T?
    }

    private fun <T : Any> performCustomMock(
        request: JsonNetworkRequest,
        response: Any?,
        mock: (JsonNetworkRequest, Any?) -> BaseResult
    ): MockResult<T> {
        val result = invokeMock(request, response, mock)

        var responseValue: T? = null
        var responseError: ResponseErrorInfo? = null

        // ErrorResult supplies the error and SuccessResult the value; any other BaseResult leaves
        // both null.
        if (result is ErrorResult)
            responseError = result.value
        else if (result is SuccessResult<*>)
            responseValue = result.value as T

        return MockResult(responseValue, responseError)
    }

    private fun <T : Any> performFileMock(
        responseType: KClass<T>,
        mock: FileMock,
        request: JsonNetworkRequest
    ): MockResult<T> {
        // Goes through loadMockData, so the enable check runs again and a null file name gives a
        // null value.
        var value = loadMockData(responseType, mock.file)
        var error: ResponseErrorInfo? = null

        val mockMethod = mock.processResponse

        // The processResponse callback runs only when the file produced a value, and its result
        // replaces both value and error.
        if (value != null && mockMethod != null) {
            val result = performCustomMock<T>(request, value, mockMethod)
            value = result.value
            error = result.error
        }

        // A file mock that ends with neither value nor error becomes an unexpected-payload error,
        // so completion always gets one of the two.
        if (error == null && value == null)
            error = ResponseErrorInfo(
                CoreProvider.Companion.app,
                NetworkError.StatusCode.unexpectedPayload
            )

        return MockResult(value, error)
    }

    private fun <T : Any> performCodeMock(
        responseType: KClass<T>,
        mock: CodeMock,
        request: JsonNetworkRequest
    ): MockResult<T> {
        // The callback gets a null response, so its result alone decides the outcome.
        return performCustomMock(request, null, mock.code)
    }

    private fun mockKeyOf(classType: KClass<*>): String {
        return BaseMock.classToString(classType)
    }

    private fun findMock(name: String): BaseMock? {
        return mocksByName?.get(name)
    }

    private fun logMocksDisabled(name: String) {
        Logger.logWarning("Cannot load mock \"$name\", mocks not enabled on environment  ${ApiConfig.environment}")
    }

    private fun invokeMock(
        request: JsonNetworkRequest,
        response: Any?,
        mock: (JsonNetworkRequest, Any?) -> BaseResult
    ): BaseResult {
        return mock(request, response)
    }

    fun isMockingEnabled(): Boolean {
        return settings.enabled
    }

    /**
     * The hint needs both mocking enabled and the hint flag set.
     */
    fun shouldShowHint(): Boolean {
        return settings.enabled && settings.showHint
    }
}
