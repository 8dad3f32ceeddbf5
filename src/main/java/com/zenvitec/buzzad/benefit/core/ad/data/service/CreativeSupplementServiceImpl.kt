package com.zenvitec.buzzad.benefit.core.ad.data.service

import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent

class CreativeSupplementServiceImpl(val buzzCoviAgent: BuzzCoviAgent, val authManager: AuthManager)
