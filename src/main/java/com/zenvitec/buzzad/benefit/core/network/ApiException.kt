package com.zenvitec.buzzad.benefit.core.network

/** A server's error answer: a 5xx is the server's error, a 4xx the client's. */
class ApiException(val code: Int, message: String?) : Exception("HTTP $code: $message") {
    enum class ErrorType { SERVER_ERROR, CLIENT_ERROR }

    val errorType: ErrorType
        get() = if (code >= 500) ErrorType.SERVER_ERROR else ErrorType.CLIENT_ERROR
}
