package com.zenvitec.buzzad.benefit.nativead.domain

/** The kind of native ad view: the feed's standard one or the publisher's native 2.0 view. */
enum class NativeType(val key: String) {
    STANDARD("native"),
    NATIVE2("native2"),
}
