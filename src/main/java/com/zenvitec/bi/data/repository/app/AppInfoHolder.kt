package com.zenvitec.bi.data.repository.app

/** The app's BI settings as the SDK knows them; none are known yet, so the default sync period applies. */
class AppInfoHolder(val appInfo: AppInfo? = null) {
    /** [period]: seconds between two syncs of the stored events. */
    class AppInfo(val period: Long?)
}
