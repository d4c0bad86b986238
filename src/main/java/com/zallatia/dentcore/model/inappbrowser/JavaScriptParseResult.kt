package com.zallatia.dentcore.model.inappbrowser

// JavaScriptParseResult just holds a result
data class JavaScriptParseResult<Payload> (val payload : Payload, val webAppResponseMessage: String?)
