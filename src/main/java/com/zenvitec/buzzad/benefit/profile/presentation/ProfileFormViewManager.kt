/*
 * Shows a profile form for a given unitId and optionally reports when it closes. An
 * AppCompatActivity context gets the form as a bottom-sheet fragment. Any other context starts
 * ProfileFormDummyActivity, passing unitId as an intent extra. A close listener receives a Single
 * backed by the closed-event use case from ProfileModule. The Single does nothing until it is
 * subscribed. It then listens on an IO thread, delivers on the main thread, emits true on the
 * first close event and disposes the stored subscription.
 */
package com.zenvitec.buzzad.benefit.profile.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.profile.di.ProfileModule
import com.zenvitec.buzzad.benefit.profile.domain.model.RxBusEventProfileViewClosed
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormFragment
import com.zenvitec.buzzlib.logger.BuzzLog
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class ProfileFormViewManager(private val context: Context, private val unitId: String) {

    companion object {
        private const val TAG = "ProfileFormViewManager"

        /**
         * Only AppCompatActivity contexts can host the fragment. For any other context this call
         * does nothing, so callers without one go through launchProfileForm.
         */
        fun openProfileForm(context: Context, unitId: String) {
            if (context is AppCompatActivity) {
                ProfileFormFragment().apply {
                    this.setUnitId(unitId)
                }.show(context.supportFragmentManager, "external_auth_fragment")
            }
        }
    }

    /**
     * Written each time the Single from observeProfileClosed is subscribed. ProfileClosedListener
     * disposes it after the first close event.
     */
    private var subscription: Disposable? = null
    private val closedObservableUsecase =
        ProfileModule(context, unitId).provideGetProfileViewClosedObservableUsecase()

    /**
     * Launch Profile form and hand closeListener a Single that emits when the profile form is closed
     * @param closeListener callback receiving the close event Single
     */
    @JvmOverloads
    fun launchProfileForm(closeListener: ((closedSingle: Single<Boolean>) -> Unit)? = null) {
        // Uses the same AppCompatActivity test as openProfileForm, so that method is called only
        // when it will really show the fragment.
        if (context.isAppCompatActivity()) {
            openProfileForm(context, unitId)
        } else {
            startDummyActivity(context, unitId)
        }
        // The listener is called right after the form is launched. Events are observed only once
        // it subscribes to the Single it is given.
        if (closeListener != null) {
            closeListener.invoke(observeProfileClosed())
        }
    }

    /**
     * Single.create runs its block on each subscription, so each subscriber starts its own
     * listening on the closed-event stream.
     */
    private fun observeProfileClosed(): Single<Boolean> =
        Single.create { emitter ->
            this.subscription = closedObservableUsecase().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileClosedListener(emitter, this), ProfileErrorLogger)
        }

    /**
     * Turns the first close event into a successful Single result. It then disposes the
     * subscription so later close events are ignored.
     */
    private class ProfileClosedListener(
        private val emitter: SingleEmitter<Boolean>,
        private val manager: ProfileFormViewManager
    ) : (RxBusEventProfileViewClosed) -> Unit {
        override fun invoke(event: RxBusEventProfileViewClosed) {
            BuzzLog.d(TAG, "ProfileView is detected closed")
            emitter.onSuccess(true)
            manager.subscription?.dispose()
        }
    }

    /**
     * Only logs the error. The emitter is not told, so the Single stays pending after an error.
     */
    private object ProfileErrorLogger : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            BuzzLog.e(TAG, error)
        }
    }

    private fun startDummyActivity(context: Context, unitId: String) {
        val intent = Intent(context, ProfileFormDummyActivity::class.java)
        intent.putExtra(
            "com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity.KEY_UNIT_ID",
            unitId
        )
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    private fun Context.isAppCompatActivity(): Boolean = when (this) {
        is AppCompatActivity -> true
        else -> false
    }
}
