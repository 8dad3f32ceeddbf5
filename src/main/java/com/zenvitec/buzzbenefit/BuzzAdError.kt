package com.zenvitec.buzzbenefit

/** Why an ad could not be had, for the publisher-facing ad views. */
class BuzzAdError(val type: Type) : Exception(type.name) {
    enum class Type { CLIENT_ERROR }
}
