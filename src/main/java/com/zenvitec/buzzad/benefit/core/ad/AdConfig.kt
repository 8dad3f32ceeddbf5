package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase

/** The ad feature's settings. */
class AdConfig(val isAnonymousUsecase: IsAnonymousUsecase = IsAnonymousUsecase())
