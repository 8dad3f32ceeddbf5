package com.zenvitec.bi.data.repository.event.remote

/** Tells when no BI event may leave the device. */
interface NetworkBlocker {
    fun isBlocked(): Boolean
}
