package com.zenvitec.buzzad.benefit.profile.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.di.ProfileModule
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SubmitProfileInformationUsecase
import com.zenvitec.buzzlib.logger.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The profile form's state: the chosen birth year and gender, which of them the last submit
 * refused, and whether the form is to close (after a saved profile or a skip).
 */
class ProfileFormViewModel(private val module: ProfileModule) : ViewModel() {
    enum class Gender(val profileGender: UserProfile.Gender) {
        MALE(UserProfile.Gender.MALE),
        FEMALE(UserProfile.Gender.FEMALE),
    }

    private val submitUsecase = module.provideSubmitProfileInformationUsecase()
    private val setClosedUsecase = module.provideSetProfileViewClosedUsecase()
    private val disposables = CompositeDisposable()

    val birthYears: List<String> = (module.minBirthYear..module.maxBirthYear).map { it.toString() }

    private val _isBirthYearInvalid = MutableLiveData(false)
    val isBirthYearInvalid: LiveData<Boolean> = _isBirthYearInvalid
    private val _isGenderInvalid = MutableLiveData(false)
    val isGenderInvalid: LiveData<Boolean> = _isGenderInvalid
    private val _close = MutableLiveData(false)
    val close: LiveData<Boolean> = _close

    private var birthYear: Int? = null
    private var gender: Gender? = null

    fun init() {
        birthYear = null
        gender = null
        _isBirthYearInvalid.value = false
        _isGenderInvalid.value = false
        _close.value = false
    }

    /** The hint row ("select") is not a year and clears the choice. */
    fun setBirthYear(text: String) {
        birthYear = text.toIntOrNull()
    }

    fun setGender(gender: Gender) {
        this.gender = gender
        _isGenderInvalid.value = false
    }

    fun submit() {
        val information = ProfileInformation(birthYear ?: 0, gender?.profileGender?.name.orEmpty())
        disposables.add(
            submitUsecase.execute(information)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ error ->
                    _isBirthYearInvalid.value = error == SubmitProfileInformationUsecase.Error.InvalidBirthYear
                    _isGenderInvalid.value = error == SubmitProfileInformationUsecase.Error.InvalidGender
                    if (error == SubmitProfileInformationUsecase.Error.UnknownError) _close.value = true
                }, { e ->
                    BuzzLog.e(TAG, e)
                    _close.value = true
                }, {
                    _isBirthYearInvalid.value = false
                    _isGenderInvalid.value = false
                    _close.value = true
                }),
        )
    }

    fun skip() {
        _close.value = true
    }

    fun onDismiss() {
        disposables.add(setClosedUsecase().subscribe())
    }

    override fun onCleared() {
        disposables.clear()
    }

    companion object {
        private const val TAG = "ProfileFormViewModel"
    }
}
