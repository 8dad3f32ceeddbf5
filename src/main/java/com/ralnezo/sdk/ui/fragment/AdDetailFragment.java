/*
 * Shows one advertisement's detail screen inside a GadDialogActivity and drives the join flow for
 * it. When an "adKey" argument is present, the ad is fetched through GadDetailViewModel. Whatever
 * the view model's current-advertisement LiveData then emits is bound to the layout by
 * bindAdvertisement. Tapping join sends a check-join request, and its answer decides whether to
 * open a URL, push GadPerformFragment, or rewire the button to launch an installed app and report
 * completion. The header image expands into the activity's full-size image view with a circular
 * reveal. The window carries FLAG_SECURE while this fragment is resumed or is the topmost visible
 * fragment.
 */
package com.ralnezo.sdk.ui.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.ralnezo.sdk.R;
import com.ralnezo.sdk.databinding.GadActivityDialogBinding;
import com.ralnezo.sdk.databinding.GadFragmentAdDetailBinding;
import com.ralnezo.sdk.model.Advertisement;
import com.ralnezo.sdk.model.Join;
import com.ralnezo.sdk.ui.GadDialogActivity;
import com.ralnezo.sdk.util.GadUtils;
import com.ralnezo.sdk.viewmodel.GadDetailViewModel;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;
import java.util.regex.Pattern;

/**
 * A simple {@link Fragment} subclass.
 */
public class AdDetailFragment extends BaseAdFragment {

    /**
     * Inflated in onCreateView; every click handler and observer below reads views through it.
     */
    public GadFragmentAdDetailBinding binding;
    public GadDetailViewModel viewModel;
    /**
     * Looked up in the activity's layout, not this fragment's, so it overlays the whole activity;
     * onDestroy makes it invisible again.
     */
    public ImageView fullSizeImageView;
    /**
     * Set only by bindAdvertisement; joinAdvertisement does nothing while it is null.
     */
    public Advertisement advertisement;
    /**
     * Registered in onActivityCreated with this fragment as lifecycle owner; showWithReveal
     * enables it and hideWithReveal disables it.
     */
    public final BackPressCallback backPressedCallback = new BackPressCallback(this);
    /**
     * Added in onCreateView and removed in onDestroyView, so back stack changes re-evaluate the
     * secure flag only while this view exists.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = this::updateWindowFlags;

    public AdDetailFragment() {

    }

    /**
     * Walks the parent manager's fragments from last to first and takes the first visible one as
     * the one on top. FLAG_SECURE is set only when that fragment's class is exactly this class;
     * otherwise it is cleared. With no visible fragment the flags are left unchanged.
     */
    public final void updateWindowFlags() {
        List<Fragment> fragments = getParentFragmentManager().getFragments();
        Fragment currentFragment = null;
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible()) {
                currentFragment = fragment;
                break;
            }
        }

        if (currentFragment == null) {
            return;
        }

        if(currentFragment.getClass() == getClass()) {
            requireActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.gad_fragment_ad_detail, container, false);
        // Registered here so that it pairs with the removal in onDestroyView.
        getParentFragmentManager().addOnBackStackChangedListener(backStackListener);
        return binding.getRoot();
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id is resolved against the activity, because the full-size image lives in the
        // activity's layout.
        fullSizeImageView = requireActivity().findViewById(R.id.full_size_image);
        viewModel = new ViewModelProvider(this).get(GadDetailViewModel.class);
        // An invalid service finishes the whole activity before any observer or listener is wired.
        if(!viewModel.isServiceValid()) {
            requireActivity().finish();
            return;
        }
        // With a key, the activity's own fragment container is hidden and API mode comes from the
        // "api" argument. A successful fetch becomes the current advertisement, which reaches
        // bindAdvertisement through the observer registered below. In API mode the join starts at
        // once, but it returns early unless bindAdvertisement has already stored the ad.
        String adKey = getArguments() != null ? getArguments().getString("adKey") : null;
        if(!TextUtils.isEmpty(adKey)) {
            requireActivity().findViewById(R.id.fragment).setVisibility(View.GONE);
            viewModel.setApiMode(getArguments().getBoolean("api"));
            viewModel.getAdvertisement(adKey).observe(getViewLifecycleOwner(), res -> {
                if(!isAdded()) {
                    return;
                }
                // A null result means the request itself failed and shows a generic toast; a
                // non-zero code shows the server's message instead.
                if(res == null) {
                    Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_get_advertisement, Toast.LENGTH_SHORT).show();
                } else if(res.getCode() != 0) {
                    Toast.makeText(requireContext(), res.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    viewModel.setCurrentAdvertisement(res.getAdvertisement());
                    if(viewModel.isApiMode()) {
                        joinAdvertisement();
                    }
                }
            });
        } else {
            // Without a key, API mode is off and the screen depends only on the
            // current-advertisement observer.
            viewModel.setApiMode(false);
        }
        viewModel.getCurrentAdvertisement().observe(getViewLifecycleOwner(), this::bindAdvertisement);
        binding.join.setOnClickListener(v -> joinAdvertisement());
        binding.close.setOnClickListener(v -> {
            // Disabling the button first stops repeated taps from issuing several back presses.
            binding.close.setEnabled(false);
            requireActivity().onBackPressed();
        });

        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        binding.image.setOnClickListener(v -> showWithReveal(binding.image));
        fullSizeImageView.setOnClickListener(v -> hideWithReveal());
    }

    public final void showWithReveal(View view) {
        // The center of the image's on-screen rectangle is the reveal origin, and the radius grows
        // from 0 to the full view's diagonal, so the circle ends up covering it. For example, a
        // rect spanning x 100 to 300 and y 400 to 600 gives center (200, 500); a 1080×1920 view
        // gives radius hypot(1080, 1920) ≈ 2203.
        backPressedCallback.setEnabled(true);
        fullSizeImageView.setVisibility(View.VISIBLE);
        Rect rect = new Rect();
        binding.image.getGlobalVisibleRect(rect);

        Animator va = ViewAnimationUtils.createCircularReveal(fullSizeImageView,
                rect.left + (rect.right - rect.left) / 2,
                rect.top + (rect.bottom - rect.top) / 2,
                0,
                (float) Math.hypot(fullSizeImageView.getWidth(), fullSizeImageView.getHeight()));
        va.setDuration(500L);
        va.start();
    }

    public final void hideWithReveal() {
        // Mirrors showWithReveal with the radius shrinking from the diagonal to 0. The view's
        // visibility is not changed here; HideAnimatorListener receives the animation's events.
        backPressedCallback.setEnabled(false);
        Rect rect = new Rect();
        binding.image.getGlobalVisibleRect(rect);

        Animator va = ViewAnimationUtils.createCircularReveal(fullSizeImageView,
                rect.left + (rect.right - rect.left) / 2,
                rect.top + (rect.bottom - rect.top) / 2,
                (float) Math.hypot(fullSizeImageView.getWidth(), fullSizeImageView.getHeight()),
                0);
        va.addListener(new HideAnimatorListener(this));
        va.setDuration(500L);
        va.start();
    }

    public final void completeAdvertisement(Advertisement ad) {
        // The observer is tied to the fragment itself rather than its view lifecycle. A null
        // result shows an error, re-enables join and keeps the screen open. Any non-null result
        // shows either the server message or the success text, then backs out.
        viewModel.requestComplete(ad.getKey(), "gad-sdk-complete-info").observe(this, res -> {
            if (!isAdded()) {
                return;
            }
            hideProgress();
            if(res == null) {
                Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_ad_complete, Toast.LENGTH_SHORT).show();
                binding.join.setEnabled(true);
                return;
            } else if (res.getCode() != 0) {
                Toast.makeText(requireContext(), res.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(requireContext(), R.string.gad_sdk_msg_ad_complete, Toast.LENGTH_SHORT).show();
            }
            requireActivity().onBackPressed();
        });
    }

    public final void bindAdvertisement(Advertisement advertisement) {
        // A null advertisement, such as the one onDestroy sets, is ignored, so the previous
        // binding stays.
        if(!isAdded()) {
            return;
        }
        if(advertisement != null) {
            this.advertisement = advertisement;
            binding.setAdvertisement(advertisement);
            // The cast requires the host to be a GadDialogActivity. The full-size PhotoView is
            // loaded with image1 through Glide, or cleared when there is no URL.
            GadDialogActivity activity = (GadDialogActivity) requireActivity();
            String url = advertisement.getDetail() != null ? advertisement.getDetail().getImage1() : null;
            GadActivityDialogBinding dialogBinding = activity.binding;
            if (dialogBinding != null) {
                PhotoView fullSizeImage = dialogBinding.fullSizeImage;
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(fullSizeImage.getContext()).load(url).into(fullSizeImage);
                } else {
                    fullSizeImage.setImageDrawable(null);
                }
            }
            binding.top.header.setBackground(null);
            // A description starting with "http" (which includes "https") is loaded as a page.
            // Otherwise the whole trimmed text is loaded as HTML only if it starts with one of the
            // listed tag names after "<" and ends with ">". Only the leading characters are
            // tested, so "<pre>x</pre>" matches while "Hello <b>" does not. Plain text leaves the
            // web view untouched.
            String description = advertisement.getDetail() != null ? advertisement.getDetail().getDescription() : null;
            if(!TextUtils.isEmpty(description)) {
                if (description.startsWith("http")) {
                    binding.webView.setVisibility(View.VISIBLE);
                    binding.webView.getSettings().setLoadWithOverviewMode(true);
                    binding.webView.getSettings().setUseWideViewPort(true);
                    binding.webView.loadUrl(description);
                } else if(Pattern.matches("^<(html|div|p|body|img|span|ul|li)(.|\n|\r)*>$",description.trim())) {
                    binding.webView.setVisibility(View.VISIBLE);
                    binding.webView.getSettings().setLoadWithOverviewMode(true);
                    binding.webView.getSettings().setUseWideViewPort(true);
                    binding.webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
                }
            }
        }
    }

    public final void joinAdvertisement() {
        if(!isAdded()) {
            return;
        }
        if(advertisement == null) {
            return;
        }
        // The progress shown here stays up until a branch below hides it or the fragment is
        // destroyed, since BaseAdFragment.onDestroy hides it.
        showProgress();
        // For types 1 and 2, an app that is already installed while the key is absent from the
        // local join list is completed locally and the screen backs out with no server check. If
        // the key is already in the list, or the app is missing, the flow falls through to
        // checkJoin.
        if(advertisement.getType() == 1 || advertisement.getType() == 2) {
            List<String> keys = viewModel.getLocalJoinList().getValue();
            String packageName = advertisement.getApp() != null && advertisement.getApp().getPackageName() != null ?
                    advertisement.getApp().getPackageName() : null;
            if(!TextUtils.isEmpty(packageName)) {
                try {
                    // The call is used only as an installed test: it throws NameNotFoundException
                    // when the package is absent.
                    requireContext().getPackageManager().getApplicationInfo(packageName, 0);
                    if (keys == null || !keys.contains(advertisement.getKey())) {
                        viewModel.completeLocally(advertisement.getKey());
                        Toast.makeText(getContext(), "이미 설치된 어플리케이션 입니다.", Toast.LENGTH_SHORT).show();
                        requireActivity().onBackPressed();
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed yet, go on with the join check
                }
            }
        }
        viewModel.checkJoin(advertisement.getKey(), "gad-sdk-info", "0.7.0")
                .observe(getViewLifecycleOwner(), res -> {
                    if(!isAdded()) {
                        return;
                    }
                    // A null result finishes the activity in API mode; otherwise the screen stays
                    // with progress hidden.
                    if(res == null) {
                        hideProgress();
                        Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_ad_join, Toast.LENGTH_SHORT).show();
                        if(viewModel.isApiMode()) {
                            requireActivity().finish();
                        }
                    } else {
                        // The API-mode check comes first, so codes 22 and 24 get their special
                        // handling only outside API mode. Code 22 completes the ad locally and
                        // backs out. Code 24 records the mission as in progress. Other codes only
                        // hide progress.
                        if(res.getCode() != 0) {
                            Toast.makeText(requireContext(), res.getMessage(), Toast.LENGTH_SHORT).show();
                            if(viewModel.isApiMode()) {
                                requireActivity().finish();
                            } else if(res.getCode() == 22) {
                                viewModel.completeLocally(advertisement.getKey());
                                requireActivity().onBackPressed();
                            } else {
                                if(res.getCode() == 24) {
                                    viewModel.missionInProgress(advertisement.getKey());
                                }
                                hideProgress();
                            }
                            return;
                        }
                        Join join = res.getJoin();
                        if(join.getStatus() == 1) {
                            Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_already_joined, Toast.LENGTH_SHORT).show();
                            requireActivity().onBackPressed();
                            return;
                        }
                        // A URL returned with the join takes precedence over the advertisement's
                        // own URL.
                        if (!TextUtils.isEmpty(join.getUrl())) {
                            advertisement.setUrl(join.getUrl());
                        }
                        if(TextUtils.isEmpty(advertisement.getUrl())) {
                            Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_url_not_found, Toast.LENGTH_SHORT).show();
                            if(viewModel.isApiMode()) {
                                requireActivity().finish();
                            } else {
                                hideProgress();
                            }
                            return;
                        }

                        // Type 3 resets mission progress and opens the URL with an added "email"
                        // query parameter holding the account; any existing query parameters are
                        // kept.
                        if(advertisement.getType() == 3) {
                            viewModel.resetMissionProgress(advertisement.getKey());
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(advertisement.getUrl()).buildUpon()
                                            .appendQueryParameter("email", viewModel.getAccount())
                                            .build());
                            startActivity(intent);
                            hideProgress();
                            if(viewModel.isApiMode()) {
                                requireActivity().finish();
                            }
                            return;
                        }
                        // Outside API mode the join button is relabeled and rewired to launchApp.
                        // A second tap then launches the installed app and reports completion.
                        if(advertisement.getType() == 1 || advertisement.getType() == 2) {
                            hideProgress();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advertisement.getUrl()));
                            startActivity(intent);
                            if(viewModel.isApiMode()) {
                                requireActivity().finish();
                            } else {
                                binding.join.setText(getString(R.string.gad_sdk_reward_confirm));
                                binding.join.setOnClickListener(openAppClickListener);
                            }
                            return;
                        }
                        // For offer "GAD", URLs with either of the two fixed prefixes open
                        // externally. Any other URL pushes GadPerformFragment over fragment_full
                        // on the back stack. Committing with state loss allowed avoids the
                        // IllegalStateException that a plain commit throws if this response
                        // arrives after the activity saved its state.
                        if ("GAD".equals(advertisement.getPub().getOffer())) {
                            if(advertisement.getUrl().startsWith("https://tunnel.example/") ||
                                    advertisement.getUrl().startsWith("https://service.example/")) {
                                hideProgress();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advertisement.getUrl()));
                                startActivity(intent);
                                return;
                            }
                            GadPerformFragment fragment = new GadPerformFragment();
                            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                            transaction.addToBackStack("GadDetailActivity");
                            transaction.replace(R.id.fragment_full, fragment);
                            transaction.commitAllowingStateLoss();
                        } else {
                            // Other offers open the URI that the view model builds from the URL
                            // and the ad key.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    viewModel.getUri(advertisement.getUrl(), advertisement.getKey()));
                            startActivity(intent);
                            hideProgress();
                            if(viewModel.isApiMode()) {
                                requireActivity().finish();
                            }
                        }
                    }
                });
    }

    /**
     * Installed on the join button only after a type 1 or 2 ad's URL has been opened outside API
     * mode.
     */
    public final View.OnClickListener openAppClickListener = this::launchApp;

    /**
     * Tells the user when the package name is empty or the app is not installed. Otherwise it
     * starts the app's launch intent and calls completeAdvertisement, whose response shows a toast
     * and backs out.
     */
    public final void launchApp(View v) {
        GadUtils.disableTemporarily(v);
        String packageName = advertisement.getApp() != null && advertisement.getApp().getPackageName() != null ?
                advertisement.getApp().getPackageName() : null;
        if(TextUtils.isEmpty(packageName)) {
            Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_empty_package, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!TextUtils.isEmpty(packageName)) {
            try {
                requireContext().getPackageManager().getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_package_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            assert packageName != null;
            Intent intent = requireContext().getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(intent);
            completeAdvertisement(advertisement);
        } else {
            Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_package_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Together with onPause, this keeps FLAG_SECURE on exactly while this fragment is resumed;
        // updateWindowFlags adjusts it again on back stack changes.
        requireActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public final void onPause() {
        // The flag is cleared before super so that it is already off when the next screen comes
        // forward.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // After this point updateWindowFlags is no longer invoked, so it never runs against a
        // fragment that has lost its view.
        getParentFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // The full-size view belongs to the activity and outlives this fragment, so it is hidden
        // here. The current advertisement is cleared, and bindAdvertisement ignores that null.
        if(fullSizeImageView != null) {
            fullSizeImageView.setVisibility(View.INVISIBLE);
        }
        if(viewModel != null) {
            viewModel.setCurrentAdvertisement(null);
        }
        super.onDestroy();
    }
}
