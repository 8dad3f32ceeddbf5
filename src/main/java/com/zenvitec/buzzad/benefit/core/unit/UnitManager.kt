package com.zenvitec.buzzad.benefit.core.unit

import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings

/**
 * The per-unit settings of the SDK's ad units. The banners put between feed rows come from the
 * banner SDK, which this build does not have, so every unit has them off.
 */
class UnitManager {
    fun getBenefitSettings(unitId: String): BenefitSettings = BenefitSettings(false, 0, 0)
}
