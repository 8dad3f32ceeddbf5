/*
 * A Dagger component builds the feed screens' object graph from FeedModule and the values handed
 * to its factory. It fills the injected fields of the feed fragments, activities, promotion view
 * and handler. A caller first creates it through Factory.create with all sixteen values. It then
 * either calls an inject method on an object that already exists or asks the component directly
 * for FeedHandler and the two view-model factories. Bindings marked BuzzAdBenefitScope live as
 * long as one component instance.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di

import android.content.Context

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardBottomSheetActivity
import com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.DailyRewardBottomSheetViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.entrypoint.FeedPromotionView
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.dagger.base.qualifier.UnitId

import dagger.BindsInstance
import dagger.Component

import retrofit2.Retrofit

/**
 * Each binding marked with this scope is created at most once per component instance, while
 * unscoped bindings are created on every request.
 */
@BuzzAdBenefitScope
@Component(
    modules = [
        FeedModule::class,
    ]
)
internal interface FeedComponent {
    /**
     * Each inject overload sets the injected members of an instance that Android or the caller
     * created. Dagger chooses the overload by the declared parameter type, so a subclass passed
     * here gets only the members known to that type.
     */
    fun inject(feedFragment: FeedFragment)
    fun inject(settingsFragment: SettingsFragment)
    fun inject(feedHandler: FeedHandler)
    /**
     * Unlike inject(FeedHandler), this asks the graph to construct the handler. FeedModule does
     * not provide it and no factory value binds it, so FeedHandler needs an injectable
     * constructor.
     */
    fun feedHandler(): FeedHandler
    fun inject(dailyRewardBottomSheetActivity: DailyRewardBottomSheetActivity)
    fun inject(feedPromotionView: FeedPromotionView)
    fun inject(feedBottomSheetActivity: FeedBottomSheetActivity)
    fun inject(feedBottomSheetDialogFragment: FeedBottomSheetDialogFragment)
    fun inject(feedBottomSheetFeedFragment: FeedBottomSheetFeedFragment)
    fun inject(feedFullscreenActivity: FeedFullscreenActivity)

    /**
     * Each of these calls asks the graph for a view-model factory, and the result is a new
     * instance unless its binding is scoped.
     */
    fun feedViewModelFactory(): FeedViewModelFactory
    fun dailyRewardBottomSheetViewModelFactory(): DailyRewardBottomSheetViewModelFactory

    @Component.Factory
    interface Factory {
        /**
         * Each parameter becomes a binding of its own type. The two Strings are told apart only by
         * AppId and UnitId, so swapping those two arguments still compiles and mixes them up.
         * SdkFeedGame is bound by its type, whatever the parameter is named.
         */
        fun create(
            @BindsInstance context: Context,
            @BindsInstance @AppId appId: String,
            @BindsInstance @UnitId unitId: String,
            @BindsInstance feedConfig: FeedConfig,
            @BindsInstance buzzAdBenefitConfig: BuzzAdBenefitBaseConfig,
            @BindsInstance privacyPolicyGrantUseCase: PrivacyPolicyGrantUseCase,
            @BindsInstance privacyPolicyUiUseCase: PrivacyPolicyUiUseCase,
            @BindsInstance retrofit: Retrofit,
            @BindsInstance unitManager: UnitManager,
            @BindsInstance optInAndShowCommand: OptInAndShowCommand,
            @BindsInstance authManager: AuthManager,
            @BindsInstance isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
            @BindsInstance baseRewardUseCase: BaseRewardUseCase,
            @BindsInstance getExternalProfileUseCase: GetExternalProfileUseCase,
            @BindsInstance buzzRoulette: SdkFeedGame,
            @BindsInstance dataStore: DataStore,
        ): FeedComponent
    }
}
