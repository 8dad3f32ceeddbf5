/*
 * Fills the dependency fields of a FeedFragment that already exists, following Dagger's
 * MembersInjector contract. The constructor stores eight providers. injectMembers asks each
 * provider for one value and passes it to a matching static setter, which writes it straight into
 * the fragment's field. The setters keep no state, so other code can set a single field without
 * building an injector. Nothing here creates the fragment, so the fragment must exist before
 * injectMembers runs.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedFragment_MembersInjector implements MembersInjector<FeedFragment> {
    /**
     * Each field keeps the provider rather than its value, so every injectMembers call does a
     * fresh lookup. Whether that lookup returns a new object or a shared one depends on the
     * provider's binding, not on this class.
     */
    private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

    private final Provider<String> appIdProvider;

    private final Provider<OptInAndShowCommand> optInAndShowCommandProvider;

    private final Provider<FeedEventTracker> eventTrackerProvider;

    private final Provider<FeedViewModelFactory> feedViewModelFactoryProvider;

    private final Provider<SdkFeedGame> sdkFeedGameProvider;

    private final Provider<GetExternalProfileUseCase> getExternalProfileUseCaseProvider;

    private final Provider<AuthManager> authManagerProvider;

    /**
     * Only stores the providers and calls none of them, so no dependency is produced until
     * injectMembers runs.
     */
    public FeedFragment_MembersInjector(
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<String> appIdProvider,
            Provider<OptInAndShowCommand> optInAndShowCommandProvider,
            Provider<FeedEventTracker> eventTrackerProvider,
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider,
            Provider<SdkFeedGame> sdkFeedGameProvider,
            Provider<GetExternalProfileUseCase> getExternalProfileUseCaseProvider,
            Provider<AuthManager> authManagerProvider) {
        this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
        this.appIdProvider = appIdProvider;
        this.optInAndShowCommandProvider = optInAndShowCommandProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.feedViewModelFactoryProvider = feedViewModelFactoryProvider;
        this.sdkFeedGameProvider = sdkFeedGameProvider;
        this.getExternalProfileUseCaseProvider = getExternalProfileUseCaseProvider;
        this.authManagerProvider = authManagerProvider;
    }

    /**
     * Static entry point that returns the same object the constructor would build, typed as the
     * MembersInjector interface. The arguments are passed on in the constructor's order.
     */
    public static MembersInjector<FeedFragment> create(
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<String> appIdProvider,
            Provider<OptInAndShowCommand> optInAndShowCommandProvider,
            Provider<FeedEventTracker> eventTrackerProvider,
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider,
            Provider<SdkFeedGame> sdkFeedGameProvider,
            Provider<GetExternalProfileUseCase> getExternalProfileUseCaseProvider,
            Provider<AuthManager> authManagerProvider) {
        return new FeedFragment_MembersInjector(privacyPolicyManagerProvider, appIdProvider, optInAndShowCommandProvider, eventTrackerProvider, feedViewModelFactoryProvider, sdkFeedGameProvider, getExternalProfileUseCaseProvider, authManagerProvider);
    }

    @Override
    public void injectMembers(FeedFragment instance) {
        // Fields are set in a fixed order with one provider lookup each. Whatever get() returns,
        // including null, is stored as is, because no setter checks its argument.
        injectPrivacyPolicyManager(instance, privacyPolicyManagerProvider.get());
        injectAppId(instance, appIdProvider.get());
        // The OptInAndShowCommand value lands in the fragment field named optInAndShowPopCommand.
        // The field follows the setter's name, not the type's name.
        injectOptInAndShowPopCommand(instance, optInAndShowCommandProvider.get());
        injectEventTracker(instance, eventTrackerProvider.get());
        injectFeedViewModelFactory(instance, feedViewModelFactoryProvider.get());
        // The SdkFeedGame value is stored in the fragment field named buzzRoulette.
        injectBuzzRoulette(instance, sdkFeedGameProvider.get());
        injectGetExternalProfileUseCase(instance, getExternalProfileUseCaseProvider.get());
        injectAuthManager(instance, authManagerProvider.get());
    }

    public static void injectPrivacyPolicyManager(FeedFragment instance,
                                                  PrivacyPolicyManager privacyPolicyManager) {
        // Assigns the field directly, so FeedFragment's injected fields must stay non-private and
        // visible from this package. Making one private or renaming it stops this class from
        // compiling.
        instance.privacyPolicyManager = privacyPolicyManager;
    }

    /**
     * The qualifier records which String binding feeds this field. Dropping it or changing it
     * would change which String is expected here.
     */
    @AppId
    public static void injectAppId(FeedFragment instance, String appId) {
        instance.appId = appId;
    }

    public static void injectOptInAndShowPopCommand(FeedFragment instance,
                                                    OptInAndShowCommand optInAndShowCommand) {
        instance.optInAndShowPopCommand = optInAndShowCommand;
    }

    public static void injectEventTracker(FeedFragment instance, FeedEventTracker eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void injectFeedViewModelFactory(FeedFragment instance,
                                                  FeedViewModelFactory feedViewModelFactory) {
        instance.feedViewModelFactory = feedViewModelFactory;
    }

    public static void injectBuzzRoulette(FeedFragment instance, SdkFeedGame buzzRoulette) {
        instance.buzzRoulette = buzzRoulette;
    }

    public static void injectGetExternalProfileUseCase(FeedFragment instance,
                                                       GetExternalProfileUseCase getExternalProfileUseCase) {
        instance.getExternalProfileUseCase = getExternalProfileUseCase;
    }

    public static void injectAuthManager(FeedFragment instance, AuthManager authManager) {
        instance.authManager = authManager;
    }
}
