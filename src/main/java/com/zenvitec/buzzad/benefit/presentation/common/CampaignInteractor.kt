package com.zenvitec.buzzad.benefit.presentation.common

/** What a media view may do to its ad's campaign beyond the reward; the feed gives none. */
interface CampaignInteractor
