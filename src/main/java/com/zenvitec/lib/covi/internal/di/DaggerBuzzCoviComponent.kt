package com.zenvitec.lib.covi.internal.di

import com.zenvitec.lib.covi.BuzzCovi
import com.zenvitec.lib.covi.internal.domain.use_case.ApplyPersistentVideoStatusUseCase
import com.zenvitec.lib.covi.internal.domain.use_case.LoadVideoAdUseCase
import com.zenvitec.lib.covi.internal.domain.use_case.LoadVideoViewUseCase
import com.zenvitec.lib.covi.internal.domain.use_case.PersistentVideoStatusStore
import com.zenvitec.lib.covi.internal.domain.use_case.UpdatePersistentVideoStatusUseCase

/** The Covi graph, written by hand as the other components are: it fills BuzzCovi's injected use cases. */
class DaggerBuzzCoviComponent private constructor() {
    private val store = PersistentVideoStatusStore()

    fun inject(buzzCovi: BuzzCovi) {
        buzzCovi.applyPersistentVideoStatusUseCase = ApplyPersistentVideoStatusUseCase(store)
        buzzCovi.loadVideoViewUseCase = LoadVideoViewUseCase()
        buzzCovi.updatePersistentVideoStatusUseCase = UpdatePersistentVideoStatusUseCase(store)
        buzzCovi.loadVideoAdUseCase = LoadVideoAdUseCase()
    }

    companion object {
        @JvmStatic
        fun create() = DaggerBuzzCoviComponent()
    }
}
