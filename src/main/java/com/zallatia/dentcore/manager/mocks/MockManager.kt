package com.zallatia.dentcore.manager.mocks

import com.zallatia.dentcore.BuildConfig
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.mocks.BaseMock
import com.zallatia.dentcore.model.mocks.CodeMock
import com.zallatia.dentcore.model.mocks.FileMock
import com.zallatia.dentcore.model.mocks.MockSettings
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.network.base.BaseAPIRequest
import com.zallatia.dentcore.network.base.JsonNetworkRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.util.ThreadUtil
import java.io.IOException
import java.util.HashMap
import kotlin.reflect.KClass

/**
 * - Mock Manager class which allows API data mocking
 * - These methods should not be used directly, but should
 * be used from each request
 */
object MockManager {

    /**
     * Settings are read from BuildConfig once, on first access, and stay fixed for the life of the
     * process.
     */
    val mockSettings : MockSettings by lazy {
        MockSettings(BuildConfig.EnableMocks, BuildConfig.ShowMockHint)
    }
    @Suppress("RedundantVisibilityModifier")
    public val mocksEnabled : Boolean
        get() {
            return mockSettings.enabled
        }
    @Suppress("RedundantVisibilityModifier")
    public val showMockWarningEnabled : Boolean
        get() {
            // The hint is shown only when mocks are enabled, whatever showHint says.
            return mockSettings.enabled && mockSettings.showHint
        }

    /**
     * Wrapper class which can be used to provide mock data
     *
     * @param Type - Any class
     * @property value - Value to be returned
     * @property error -  Optional network error
     */
    data class MockResult<out Type : Any>(
        val value : Type?,
        val error : NetworkError?
    )

    /**
     * Storage for injected mocks
     * - Map:
     *      - Key: Name of a request to mock
     *      - Value: BaseMock class which describes a mock to be executed
     */
    private var injectedMocks : HashMap<String, BaseMock> = hashMapOf()

    /**
     * The desired file type which should be read when loading a
     * file mock
     */
    private val fileType = "json"

    /**
     * Add a mock for the provided key
     */
    private fun addMock(mock: BaseMock) {
        // Mocks are keyed by name, so injecting a second mock with the same name replaces the
        // first.
        injectedMocks[mock.name] = mock
    }

    /**
     * Get the simple class name of the provided class
     */
    private fun classToString(classType: KClass<*>) : String {
        return BaseMock.classToString(classType)
    }

    /**
     * Get a mock for the provided class name as a string
     */
    private fun injectedMockForRequestClassName(name: String) : BaseMock? {
        return injectedMocks[name]
    }

    /**
     * Load a mock json file from the Assets folder,
     * this folder should contain a directory names "mocks"
     *
     * @param fileName Name of the JSON file with the mock data,
     * without the file format (e.g GetBuildingsMock)
     */
    private fun loadMockContentFromFile(fileName : String): String?
    {
        val assetManager = CoreProvider
                .AppContext()
                .assets
        // A missing or unreadable asset is logged and yields null, which a file mock then reports
        // as an error.
        return try {
            // For example, "GetBuildingsMock" resolves to the asset "mocks/GetBuildingsMock.json".
            val nameWithExtension = "mocks/${fileName}.${fileType}"
            assetManager
                    .open(nameWithExtension).bufferedReader().use {
                        it.readText()
                    }
        } catch (oops: IOException) {
            oops.printStackTrace()
            null
        }
    }

    /**
     * Load a mock json file from the Assets folder,
     * this folder should contain a directory names "mocks"
     *
     * @param responseType Class type of the response
     * e.g GetBuildingsRequest::class
     * @param fileName Name of the JSON file with the mock data,
     * without the file format (e.g GetBuildingsMock)
     */
    private fun <T : Any> loadMockFromFile(
        responseType : KClass<T>,
        fileName: String
    ): T? {
        // JSON parsing is attempted only when the file content was read.
        return loadMockContentFromFile(fileName)?.let {
            BaseAPIRequest.readJSONResponse(it, responseType) as T?
        }
    }

    /**
     * Log to console that mocks are not enabled
     */
    private fun logMockNotEnabled(name: String) {
        TDLog
                .w("Cannot load mock \"${name}\", mocks not enabled on environment  ${ServerConfiguration.serverType()}")
    }

    /**
     * Perform a custom mock closure provided
     *
     * @param mock  Custom Closure
     * @param request  Optional BaseAPIRequest related to the request
     */
    private fun <T : Any> performCodeMock(
            responseType : KClass<T>, mock : CodeMock,
            request : BaseAPIRequest? = null
    ): MockResult<T> {
        // A code mock has no loaded response, so its closure always receives null as the response
        // argument.
        return performCustomMock(
                request, null,
                // The mock model holds the closure as the app layer types it; this manager's
                // closures take its own requests.
                mock.code as (BaseAPIRequest?, Any?) -> BaseResult
        )
    }

    /**
     * Perform a custom mock closure provided
     *
     * @param mock  Custom Closure
     * @param response  Response to be provided for the mock
     * @param request  Optional BaseAPIRequest related to the request
     */
    private fun <T : Any> performCustomMock(
            request : BaseAPIRequest?,
            response : Any?,
            mock: (BaseAPIRequest?, Any?) -> BaseResult
    ): MockResult<T> {
        val responseInfo = performCustomMockForRequest(
                request, response, mock
        )
        // The cast to T is unchecked because of type erasure. A closure returning the wrong type
        // fails later where the value is used, not here.
        return MockResult(
                if (responseInfo is SuccessResult<*>)
                    responseInfo.value as T
                else
                    null,
                if (responseInfo is ErrorResult)
                    responseInfo.networkError
                else
                    null
        )
    }

    /**
     * Perform a custom mock closure provided
     *
     * @param mock  Custom Closure
     * @param response  Response to be provided for the mock
     * @param request  Optional BaseAPIRequest related to the request
     */
    private fun performCustomMockForRequest(
            request : BaseAPIRequest?,
            response : Any?,
            mock: (BaseAPIRequest?, Any?) -> BaseResult
    ): BaseResult {
        return mock(request, response)
    }

    private fun <T : Any> performFileMock(
            responseType : KClass<T>, mock : FileMock,
            request : BaseAPIRequest? = null
    ): MockResult<T> {
        var responseValue : Any? = loadFileMock(
                responseType, mock.file
        )
        var mockError: NetworkError? = null
        // The processor runs only when the file produced a value. Its result replaces both the
        // value and the error, so a processor returning an ErrorResult discards the loaded data.
        mock.processResponse?.let { processor ->
            responseValue?.let { value ->
                val processed = performCustomMock<T>(request, value, processor as (BaseAPIRequest?, Any?) -> BaseResult)
                responseValue = processed.value
                mockError = processed.error
            }
        }
        // A file mock that ends with neither value nor error, because the file is missing or
        // unparsable or the processor returned neither a SuccessResult nor an ErrorResult, gets a
        // generic NetworkError instead, so completion never receives two nulls.
        if ((mockError == null) && (responseValue == null)) {
            mockError = NetworkError(
                CoreProvider.AppContext(),
                NetworkError.StatusCode.unexpectedPayload
            )
        }
        return MockResult(
                responseValue as T?,
                mockError
        )
    }

    /**
     * Enable/disable a mock for a specified request_
     *
     * @param requestType Supplied BaseAPIRequest
     */
    fun <T : BaseAPIRequest> enableMockForRequest(
            requestType: KClass<T>,
            enabled: Boolean
    ): Boolean {
        // Only a mock that was already injected can be toggled. Otherwise the method logs a
        // warning and returns false.
        return injectedMockForRequest(requestType)?.let { mock ->
            mock.isEnabled = enabled
            true
        } ?: let {
            TDLog.w("Unable to set mock for ${classToString(requestType)}" +
                    "to $enabled. Mock could not be found")
            false
        }
    }

    /**
     * Inject a mock for a request into the shared storage of mocks
     *
     * @param request Request class to be mocked
     * @param mock BaseMock class to be injected
     */
    fun <T : BaseRequest> injectMockForRequest(
            request: KClass<T>,
            mock: BaseMock, isEnabled: Boolean? = null
    ): Boolean {
        val name = classToString(request)
        return if (mocksEnabled) {
            // A null isEnabled leaves the flag already set on the mock unchanged.
            isEnabled?.let { mock.isEnabled = it }
            addMock(mock)
            true
        } else {
            TDLog.w("Unable to inject mock \"${name}\", mocks are disabled")
            false
        }
    }

    /**
     * Inject a mock for a specified request based upon the provided closure
     *
     * @param request BaseAPIRequest class to be mocked
     * @param mock    Closure to be called for the mock
     */
    @Suppress("RedundantVisibilityModifier", "KDocUnresolvedReference")
    public fun <T : BaseAPIRequest> injectCodeMockForRequest(
            request: KClass<T>,
            mock: (BaseAPIRequest?, Any?) -> BaseResult,
            responseTime : Double = BaseMock.defaultResponseTime
    ): Boolean {
        return injectMockForRequest(request, CodeMock(
            request, responseTime, mock as (JsonNetworkRequest, Any?) -> BaseResult
        ))
    }

    /**
     * Inject a mock for a specified request based upon a mock file
     *
     * @param request BaseAPIRequest class to be mocked
     * @param customMockFileName Optional name of the mock file to be loaded
     * @param processResponse Optional closure which can be used to process the response
     * once it has been loaded
     */
    @Suppress("RedundantVisibilityModifier", "KDocUnresolvedReference")
    public fun <T : BaseAPIRequest> injectFileMockForRequest(
            request: KClass<T>,
            responseTime: Double = BaseMock.defaultResponseTime,
            customMockFileName : String? = null,
            processResponse : ((BaseAPIRequest?, Any?) -> BaseResult)? = null
    ): Boolean {
        return if (mocksEnabled) {
            // The result of injectMockForRequest is not used here. This branch returns true
            // whenever mocks are enabled.
            injectMockForRequest(request, FileMock(
                request, responseTime, customMockFileName, processResponse as ((JsonNetworkRequest, Any?) -> BaseResult)?
            ))
            true
        } else {
            TDLog.w("Unable to inject mock \"${classToString(request)}\", mocks are disabled")
            false
        }
    }

    /**
     * Return the injected mock for the provided request class
     *
     * @param requestType request class performing the mock
     */
    fun <T : BaseAPIRequest> injectedMockForRequest(
            requestType : KClass<T>
    ) : BaseMock? {
        return injectedMockForRequestClassName(classToString(requestType))
    }

    /**
     * Names are returned in HashMap iteration order, which is not the order of injection.
     */
    fun injectedActiveMockRequestNames(): List<String> {
        return injectedMocks.entries.mapNotNull { row ->
            if (row.value.isEnabled) row.value.name else null
        }
    }

    fun injectedMockRequestNames(): List<String> {
        return injectedMocks.entries.map { row ->
            row.value.name
        }
    }

    /**
     * Load a mock from a file.
     * The mock should be in the folder mocks inside of assets
     *
     * @param responseType Class type of the response
     * e.g GetBuildingsRequest::class
     * @param name Name of the JSON file with the mock data,
     * without the file format (e.g GetBuildingsMock)
     * @return The loaded mock data, or null
     */
    fun <T : Any> loadFileMock(
        responseType : KClass<T>,
        name : String?
    ): T? {
        // A null name yields null without logging. A non-null name with mocks disabled logs a
        // warning first.
        return name?.let {
            if (mocksEnabled) {
                loadMockFromFile(
                        responseType, name
                )
            } else {
                logMockNotEnabled(name)
                null
            }
        } ?: let {
            null
        }
    }

    /**
     * Perform a mock on an injected mock.
     *
     * @param responseType Class which expresses the type of expected response
     * @param completion   Closure to be called once the response has been provided
     * @return Whether or not an injected mock has been performed
     */
    fun <ResponseType : Any> performInjectedMock(
            request: BaseAPIRequest,
            responseType: KClass<ResponseType>,
            completion: (Any?, NetworkError?) -> Unit
    ): Boolean {
        // The lookup key is the simple name of the request's runtime class. A mock is found only
        // if its name equals that string.
        val name = classToString(request::class)
        return if (mocksEnabled) {
            injectedMockForRequestClassName(name)?.let { mock ->
                val result = simulateRequest(
                        responseType, mock, request, completion
                )
                // The console banner is printed only when a mock was actually scheduled.
                if (result) {
                    println("*************")
                    println("*")
                    println("* !! WARNING !!")
                    val warningMessage = "* Launching mock for $name"
                    println(warningMessage)
                    println("*")
                    println("*************")
                }
                result
            } ?: let {
                TDLog.w("Unable to find injected mock data for \"${name}\"")
                false
            }
        } else {
            TDLog.w("Unable to perform injected mock \"${name}\", mocks are disabled")
            false
        }
    }

    /**
     * Simulate a request by loading the mocked data
     * either from a file, or by calling a code closure
     */
    fun <T : Any> simulateRequest(
            responseType : KClass<T>, mock: BaseMock,
            request : BaseAPIRequest? = null,
            completion: (Any?, NetworkError?) -> Unit
    ): Boolean {
        // This is checked again because simulateRequest is public and can be called without going
        // through performInjectedMock.
        return if (mocksEnabled) {
            // A disabled mock returns false without scheduling anything, so completion is never
            // called for it.
            if (mock.isEnabled) {
                // The mock result is built and delivered on the main thread after
                // mock.responseTimeMS. This function returns true as soon as that work is
                // scheduled, before completion has run.
                ThreadUtil.runOnMainThread(mock.responseTimeMS) {
                    val mockResult : MockResult<T> = when (mock) {
                        is CodeMock -> {
                            performCodeMock(responseType, mock, request)
                        }
                        is FileMock -> {
                            performFileMock(responseType, mock, request)
                        }
                        else -> {
                            // Mock types other than CodeMock and FileMock cannot be simulated and
                            // always complete with an error.
                            MockResult(null, NetworkError(
                                    CoreProvider.AppContext(),
                                    NetworkError.StatusCode.unexpectedPayload
                            ))
                        }
                    }
                    // The raw response is stored on the request before completion runs, so code in
                    // completion that reads it sees the mock value.
                    request?.responseRaw = mockResult.value
                    completion(mockResult.value, mockResult.error)
                }
                true
            } else {
                TDLog.i("Cannot simulate request ${mock.name}, because it is disabled")
                false
            }
        } else {
            logMockNotEnabled(mock.name)
            false
        }
    }
}
