/*
 * Shows the pedometer's step history: today's count, 7- and 30-day totals, two bar charts and one
 * native ad in a list. onAttach injects dependencies, creates the view model, registers observers
 * and starts the ad load, all before any view exists. onCreateView then builds the ads adapter and
 * onViewCreated wires the buttons and styles the layout. View-model updates flow to the views
 * through LiveData observers, and each step update asks the view model to reload the history that
 * fills the charts and totals.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.extension.toFormattedNumberString
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.buzzlib.logger.BuzzLog
import javax.inject.Inject

class PedometerHistoryFragment : Fragment(), NativeAdView.OnNativeAdEventListener {


    companion object {
        /**
         * Argument key read by loadPopEventSession; newInstance sets no arguments, so the session
         * stays null unless a caller supplies a bundle holding this key.
         */
        const val EXTRA_POP_EVENT_SESSION: String =
            "com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment.EXTRA_POP_EVENT_SESSION"


        @JvmStatic
        fun newInstance(): PedometerHistoryFragment {
            return PedometerHistoryFragment()
        }
    }

    /**
     * A missing bundle or key, or a stored value of another type, leaves popEventSession null
     * because of the as? cast.
     */
    private fun loadPopEventSession() {
        arguments?.run {
            popEventSession = getParcelable<Parcelable>(EXTRA_POP_EVENT_SESSION) as? PopEventSession
        }
    }

    private val tag = "PedometerFragment"
    val TAG: String
        get() = tag

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var pedometerConfig: PedometerConfig

    @Inject
    lateinit var popConfig: PopConfig

    /**
     * Assigned in onCreateView only when a context is available; the ad observer and
     * onParticipated both write to it.
     */
    private lateinit var pedometerAdAdapter: AdsAdapter<AdsAdapter.NativeAdViewHolder>

    private var popEventSession: PopEventSession? = null
    lateinit var pedometerHistoryViewModel: PedometerHistoryViewModel
    /**
     * The isInitialized guard means a repeated onAttach on the same instance neither builds a
     * second view model nor registers duplicate observers.
     */
    private fun initViewModel() {
        if (::pedometerHistoryViewModel.isInitialized) {
            return
        }
        pedometerHistoryViewModel =
            ViewModelProvider(this, viewModelFactory).get(PedometerHistoryViewModel::class.java)
        observeViewModel(pedometerHistoryViewModel)
    }

    /**
     * Must run after the view exists because every lookup goes through requireView; it is called
     * at the end of onViewCreated.
     */
    private fun bindViews() {
        requireView().findViewById<LinearLayout>(R.id.layoutStepHistory).visibility = View.VISIBLE
        requireView().findViewById<BarChartView>(R.id.barChartWeek)
            .setColor(pedometerConfig.stepHistoryPrimaryColor)
        requireView().findViewById<BarChartView>(R.id.barChartMonth)
            .setColor(pedometerConfig.stepHistoryPrimaryColor)
        requireView().findViewById<TextView>(R.id.title)
            .text = getString(R.string.pop_pedometer_step_history_title)

        requireView().findViewById<TextView>(R.id.textRecent7DaysTitle)
            .text = formatDaysTitle(days = 7)

        requireView().findViewById<TextView>(R.id.textRecent30DaysTitle)
            .text = formatDaysTitle(days = 30)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host activity gets an IllegalStateException, so injection, view-model setup
        // and the ad request all depend on this check.
        if (activity is PopContentActivity) {
            BuzzAdPopInternal.getPedometerComponent().inject(this)
            initViewModel()
            // The ad request starts before the layout exists; its result reaches the fragment
            // through the nativeAd and nativeAdError observers.
            pedometerHistoryViewModel.loadAd()
        } else {
            throw IllegalStateException("Activity is not PopContentActivity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.benefit_pop_pedometer_history_fragment, container, false)

        context?.let { context ->
            val feedConfig = popConfig.buildFeedConfig(context)
            pedometerAdAdapter = feedConfig.buildAdsAdapter()
            pedometerAdAdapter.setOnNativeAdEventListener(this)
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.nativeAdContainer)
            recyclerView.adapter = pedometerAdAdapter
            recyclerView.layoutManager = LinearLayoutManager(context)
        }

        // Runs before onViewCreated, so the tutorial button handler already sees the session or
        // null.
        loadPopEventSession()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Replaces the adapter's contents with a one-item list holding the participated ad, so it is
     * bound again.
     */
    override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        pedometerAdAdapter.setAds(arrayListOf(nativeAd))
    }

    override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        requireView().findViewById<ImageView>(R.id.tutorialButton).setOnClickListener {
            activity?.let {
                pedometerHistoryViewModel.navigateToTutorial(it, pedometerConfig.tutorialUrl, popEventSession)
            }
        }
        bindViews()
    }

    /**
     * The observers use the fragment as lifecycle owner. LiveData delivers values only once that
     * owner is started, which comes after onViewCreated, so requireView finds the inflated layout.
     */
    @SuppressLint("SetTextI18n")
    private fun observeViewModel(viewModel: PedometerHistoryViewModel) {
        viewModel.step.observe(this, Observer {
            BuzzLog.d(TAG, "step = ${it.toFormattedNumberString()}")
            requireView().findViewById<TextView>(R.id.textStepCount).text = formatSteps(it)
            // Each new step value triggers a history reload, which in turn emits to the chart and
            // total observers below.
            viewModel.getStepHistory()
        })

        viewModel.stepHistoryMonth.observe(this, Observer {
            requireView().findViewById<BarChartView>(R.id.barChartMonth).setChartData(it)
        })

        viewModel.stepHistoryWeek.observe(this, Observer {
            requireView().findViewById<BarChartView>(R.id.barChartWeek).setChartData(it)
        })

        viewModel.stepCountWeek.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.textRecent7DaysSteps)
                .text = formatSteps(it)
        })

        viewModel.stepCountMonth.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.textRecent30DaysSteps)
                .text = formatSteps(it)
        })

        // A loaded ad makes the list visible and becomes the adapter's only item, discarding any
        // earlier one.
        viewModel.nativeAd.observe(this) {
            requireView().findViewById<RecyclerView>(R.id.nativeAdContainer).visibility =
                View.VISIBLE
            pedometerAdAdapter.setAds(arrayListOf(it))
        }

        // Null values are ignored; any real error hides the ad list so no empty space remains.
        viewModel.nativeAdError.observe(this) { error: AdError? ->
            if (error == null) return@observe
            requireView().findViewById<RecyclerView>(R.id.nativeAdContainer).visibility = View.GONE
        }

    }

    override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {
    }

    override fun onRewarded(
        view: NativeAdView,
        nativeAd: NativeAd,
        nativeAdRewardResult: RewardResult?
    ) {
    }

    override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {
    }

    /**
     * For days = 7, the history-steps string is formatted with "7" and then " :" is appended;
     * bindViews uses 7 and 30.
     */
    private fun formatDaysTitle(days: Int) = "${getString(R.string.pop_pedometer_step_history_steps, days.toString())} :"

    /**
     * The Long is first turned into text by toFormattedNumberString, then inserted into the
     * steps-unit format string, so a count of 0 still displays a value.
     */
    private fun formatSteps(steps: Long) = String.format(getString(R.string.pop_pedometer_steps_unit_formatted), steps.toFormattedNumberString())
}
