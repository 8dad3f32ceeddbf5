package com.zenvitec.buzzad.benefit.core.point

import com.zenvitec.lib.point.domain.model.PointAppConfig

object PointManagerAppConfigMapper {
    operator fun invoke(config: PointAppConfig): BuzzAdPointConfig =
        BuzzAdPointConfig(config.minRedeemAmount, config.autoRedeem, config.pointRate)
}
