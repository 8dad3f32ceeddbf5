package com.zenvitec.buzzad.benefit.core.extauth

import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManagerFactory

/** The publisher's feature config for its own point service. */
class ExtauthProviderConfig(val extauthProviderManagerFactory: ExtauthProviderManagerFactory?)
