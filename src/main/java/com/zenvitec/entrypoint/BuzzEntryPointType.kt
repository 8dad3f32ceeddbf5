package com.zenvitec.entrypoint

/** The kind of view an entry point is shown in; sent with its view events. */
enum class BuzzEntryPointType {
    BANNER,
}
