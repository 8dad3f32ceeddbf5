package com.zenvitec.lib.session.domain.model

data class Session(val userId: String, val sessionKey: String)
