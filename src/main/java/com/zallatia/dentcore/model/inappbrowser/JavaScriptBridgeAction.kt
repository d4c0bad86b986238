/*
 * Jackson reads and writes each action by its @JsonProperty name, which is the constant's name
 * with a lower-case first letter, so "closeWebView" maps to CloseWebView. Renaming a constant
 * keeps its JSON name, because Jackson uses the annotation rather than the constant name. A new
 * action needs both a constant and its annotated name.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The actions a web page asks of the app through the JavaScript bridge.
 */
enum class JavaScriptBridgeAction {
    @JsonProperty("presentScreen") PresentScreen,
    @JsonProperty("closeWebView") CloseWebView,
    @JsonProperty("configureNavigationBar") ConfigureNavigationBar,
    @JsonProperty("sendSupportEmail") SendSupportEmail,
    @JsonProperty("trackPageImpression") TrackPageImpression,
    @JsonProperty("trackAnalyticsEvent") TrackAnalyticsEvent,
    @JsonProperty("getNativeAppApiLevel") GetNativeAppApiLevel,
    @JsonProperty("requestCameraPermission") RequestCameraPermission,
    @JsonProperty("requestCameraExistence") RequestCameraExistence,
    @JsonProperty("getCameraPermissionStatus") GetCameraPermissionStatus,
    @JsonProperty("handleAuthenticationResult") HandleAuthenticationResult,
    @JsonProperty("getItem") GetItem,
    @JsonProperty("setItem") SetItem,
    @JsonProperty("removeItem") RemoveItem,
    @JsonProperty("requestSharingDialog") RequestSharingDialog,
}
