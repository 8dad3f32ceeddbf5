package com.tnkfactory.ad.rwd.data

/** Stand-in for the Tnk SDK's joined-campaign row (vendor code not in the tree): an ad the user opened that still owes points. */
class MultiCampaignJoinListItem(val title: String, val point: Int)
