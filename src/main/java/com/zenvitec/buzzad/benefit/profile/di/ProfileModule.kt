package com.zenvitec.buzzad.benefit.profile.di

import android.content.Context
import com.zenvitec.buzzad.benefit.profile.data.repository.ProfileRepositoryImpl
import com.zenvitec.buzzad.benefit.profile.domain.service.impl.ProfileValidationServiceImpl
import com.zenvitec.buzzad.benefit.profile.domain.usecase.GetProfileViewClosedObservableUsecase
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SetProfileViewClosedUsecase
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SubmitProfileInformationUsecase
import com.zenvitec.lib.rxbus.RxBus
import java.util.Calendar

/** Builds the profile form's use cases by hand; the birth years offered are the ones accepted. */
class ProfileModule(private val context: Context, val unitId: String) {
    val minBirthYear = MIN_BIRTH_YEAR
    val maxBirthYear = Calendar.getInstance().get(Calendar.YEAR)

    fun provideGetProfileViewClosedObservableUsecase() = GetProfileViewClosedObservableUsecase(RxBus)

    fun provideSetProfileViewClosedUsecase() = SetProfileViewClosedUsecase(RxBus)

    fun provideSubmitProfileInformationUsecase() = SubmitProfileInformationUsecase(
        ProfileValidationServiceImpl(minBirthYear, maxBirthYear),
        ProfileRepositoryImpl(context.applicationContext),
    )

    companion object {
        private const val MIN_BIRTH_YEAR = 1900
    }
}
