/*
 * Bottom-sheet dialog that asks for a birth year and a gender and passes every choice to an
 * activity-scoped ProfileFormViewModel. The unitId goes in through setUnitId as a fragment
 * argument and is read in onCreate to build the view model. onCreate also subscribes to three
 * LiveData values: two switch the guide text colours between error and normal, and one dismisses
 * the sheet. Submit and skip only call the view model, and closing waits for its close value to
 * turn true. On dismissal the view model is told, and a ProfileFormDummyActivity host is finished
 * too.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.base.databinding.BzProfileFormFragmentBinding
import com.zenvitec.buzzad.benefit.profile.presentation.viewmodel.ProfileFormViewModel
import com.zenvitec.buzzad.benefit.profile.presentation.viewmodel.ProfileFormViewModelFactory
import com.zenvitec.buzzlib.logger.BuzzLog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class ProfileFormFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. getBinding throws IllegalStateException if
     * the view is read outside that window.
     */
    private var binding: BzProfileFormFragmentBinding? = null
    private val getBinding: BzProfileFormFragmentBinding
        get() = checkNotNull(binding)
    private lateinit var viewModel: ProfileFormViewModel

    fun interface OnDismissListener {
        fun onDismiss()
    }

    override fun getTheme(): Int {
        return R.style.Theme_Zenvitec_RoundCornerBottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BuzzLog.d("ProfileFormFragment", "onCreate")
        // The arguments come from setUnitId, which must be called before the fragment is shown.
        // Without a unitId the sheet dismisses itself before any view model is made.
        val unitId = arguments?.getString(KEY_UNIT_ID)
        if (unitId != null) {
            val activity = activity
            if (activity != null) {
                // Scoped to the host activity rather than the fragment, so the view model lives as
                // long as that activity.
                viewModel = ViewModelProvider(
                    activity,
                    ProfileFormViewModelFactory(activity, unitId)
                )[ProfileFormViewModel::class.java]
            } else {
                throw Exception("Invalid Activity")
            }
        } else {
            dismiss()
            return
        }

        // init runs before the observers are attached, so values it sets are delivered as soon as
        // the fragment's lifecycle becomes active.
        viewModel.init()
        viewModel.isBirthYearInvalid.observe(this) { isBirthYearInvalid ->
            onBirthYearInvalidChanged(isBirthYearInvalid)
        }
        viewModel.isGenderInvalid.observe(this) { isGenderInvalid ->
            onGenderInvalidChanged(isGenderInvalid)
        }
        viewModel.close.observe(this) { close ->
            onCloseChanged(close)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passes the theme from getTheme so the sheet uses the round-corner style.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BzProfileFormFragmentBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismiss()
        if (activity is ProfileFormDummyActivity) {
            (activity as ProfileFormDummyActivity).finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Position 0 of the spinner holds a hint prompt. The years from the view model follow in
        // reverse order, so a list of 1950..2005 appears as hint, 2005, 2004, … 1950.
        context?.let { context ->
            val birthYearsWithHint = arrayOf(
                getString(R.string.bz_profile_select_birth_year)
            ) + viewModel.birthYears.reversed()
            val adapter = ArrayAdapter(
                context,
                R.layout.bz_profile_form_birth_year_spinner_item,
                birthYearsWithHint
            )
            adapter.setDropDownViewResource(R.layout.bz_profile_form_birth_year_spinner_dropdown_item)
            getBinding.birthYear.adapter = adapter
        }

        getBinding.birthYear.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The spinner selects position 0, the hint, by default, and its text is passed on
                // like any year. If the view is null, the null-safe call makes toString produce
                // the text "null".
                val selectedView = view as? TextView
                viewModel.setBirthYear(selectedView?.text.toString())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Only the two known radio ids set a gender. Any other checked id, including -1 when the
        // check is cleared, leaves the view model unchanged.
        getBinding.gender.setOnCheckedChangeListener { radioGroup, i ->
            onGenderChecked(radioGroup, i)
        }

        getBinding.skipButton.setOnClickListener { v ->
            onSkipClicked(v)
        }
        getBinding.submitButton.setOnClickListener { v ->
            onSubmitClicked(v)
        }
    }

    /**
     * Replaces any existing arguments Bundle, so onCreate sees only this unitId.
     */
    fun setUnitId(unitId: String) {
        arguments = Bundle().apply {
            putString(KEY_UNIT_ID, unitId)
        }
    }

    private fun onBirthYearInvalidChanged(isBirthYearInvalid: Boolean) {
        if (isBirthYearInvalid) {
            showBirthYearError()
        } else {
            hideBirthYearError()
        }
    }

    private fun onGenderInvalidChanged(isGenderInvalid: Boolean) {
        if (isGenderInvalid) {
            showGenderError()
        } else {
            hideGenderError()
        }
    }

    /**
     * Only a true value dismisses, so a false emission keeps the sheet open.
     */
    private fun onCloseChanged(close: Boolean) {
        if (close) {
            dismiss()
        }
    }

    private fun onGenderChecked(radioGroup: RadioGroup, i: Int) {
        when (i) {
            R.id.radioMan -> {
                viewModel.setGender(ProfileFormViewModel.Gender.MALE)
            }

            R.id.radioWoman -> {
                viewModel.setGender(ProfileFormViewModel.Gender.FEMALE)
            }
        }
    }

    /**
     * Error and normal states differ only in the guide text colour. Each of these four methods
     * skips the change when the fragment is detached and has no context.
     */
    fun showBirthYearError() {
        context?.let {
            getBinding.birthYearGuide.setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.bz_profile_guide_error
                )
            )
        }
    }

    fun showGenderError() {
        context?.let {
            getBinding.genderGuide.setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.bz_profile_guide_error
                )
            )
        }
    }

    fun hideBirthYearError() {
        context?.let {
            getBinding.birthYearGuide.setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.bz_profile_guide_normal
                )
            )
        }
    }

    fun hideGenderError() {
        context?.let {
            getBinding.genderGuide.setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.bz_profile_guide_normal
                )
            )
        }
    }

    /**
     * Only asks the view model to check and submit. Closing follows from its close LiveData, not
     * from this click.
     */
    private fun onSubmitClicked(v: View) {
        viewModel.submit()
    }

    private fun onSkipClicked(v: View) {
        viewModel.skip()
    }

    companion object {
        private const val KEY_UNIT_ID = "KEY_UNIT_ID"
    }
}
