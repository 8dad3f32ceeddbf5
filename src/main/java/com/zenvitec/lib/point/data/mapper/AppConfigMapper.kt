package com.zenvitec.lib.point.data.mapper

import com.zenvitec.lib.point.domain.model.PointAppConfig
import com.zenvitec.point.model.AppConfig

internal class AppConfigMapper {
    fun transformFrom(appConfig: AppConfig): PointAppConfig =
        PointAppConfig(appConfig.minRedeemAmount, appConfig.isAutoRedeem, appConfig.pointRate)
}
