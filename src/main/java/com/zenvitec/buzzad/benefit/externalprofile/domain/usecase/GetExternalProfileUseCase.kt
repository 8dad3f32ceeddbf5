package com.zenvitec.buzzad.benefit.externalprofile.domain.usecase

/** Injected into BuzzAdBenefit; nothing in this build reads an external profile yet. */
class GetExternalProfileUseCase
