package com.zenvitec.buzzad.benefit.profile.domain.model

/** Published on RxBus when the profile form closes. */
class RxBusEventProfileViewClosed
