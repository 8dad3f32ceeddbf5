package com.tnkfactory.ad

/** 광고 API 오류 정보  */
class TnkError(
    /** 오류 코드  */
    val code: Int = 200,
    override val message: String = "",
    override val cause: Throwable? = null,
) : Throwable()
