package com.ralnezo.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.databinding.GadFragmentAdPerformBinding;
import com.ralnezo.sdk.model.Advertisement;
import com.ralnezo.sdk.viewmodel.GadPerformViewModel;

/**
 * Performs a GAD offer in the SDK's own web view: the page runs with the server's script
 * (PerformScript) and the "gad" bridge (JsBridge); the page's setValid("true") completes the ad.
 */
public class GadPerformFragment extends BaseAdFragment {
    public GadFragmentAdPerformBinding binding;
    public GadPerformViewModel viewModel;
    public final PerformScript script = new PerformScript(this);
    public Advertisement advertisement;
    private final PerformBackCallback backCallback = new PerformBackCallback(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.gad_fragment_ad_perform, container, false);
        return binding.getRoot();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(GadPerformViewModel.class);
        binding.toolbar.setNavigationIcon(R.drawable.gad_sdk_ic_baseline_close);
        binding.toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
        for (WebView webView : new WebView[] {binding.webView, binding.hiddenWebView}) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.addJavascriptInterface(new JsBridge(this), "gad");
        }
        binding.webView.setWebViewClient(new PerformWebViewClient(this));
        binding.webView.setWebChromeClient(new JsDialogChromeClient(this));
        viewModel.getAdvertisement().observe(getViewLifecycleOwner(), ad -> {
            if (ad == null || advertisement != null) return;
            advertisement = ad;
            binding.setAdvertisement(ad);
            binding.toolbar.setTitle(ad.getTitle());
            showProgress();
            viewModel.getScript(ad.getUrl()).observe(getViewLifecycleOwner(), res -> {
                hideProgress();
                if (res == null || res.getCode() != 0) {
                    Toast.makeText(requireContext(), res == null ? getString(R.string.gad_sdk_error_msg_ad_join) : res.getMessage(), Toast.LENGTH_SHORT).show();
                    quit();
                    return;
                }
                script.load(res.getScript());
                binding.webView.loadUrl(ad.getUrl());
            });
        });
    }

    /** Reports the completion; on success the page gives way to the completion message. */
    public void requestComplete() {
        if (advertisement == null) return;
        showProgress();
        viewModel.requestComplete(advertisement.getKey(), "gad-sdk-complete-info").observe(getViewLifecycleOwner(), res -> {
            hideProgress();
            if (res == null) {
                Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_ad_complete, Toast.LENGTH_SHORT).show();
            } else if (res.getCode() != 0) {
                Toast.makeText(requireContext(), res.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                backCallback.setEnabled(false);
                binding.complete.setText(viewModel.getCompleteMessage(requireContext()));
                binding.shapeComplete.setVisibility(View.VISIBLE);
                binding.content.setVisibility(View.GONE);
            }
        });
    }

    /** Leaves the page: back to the detail, or out of the activity when it was opened by Gad.join. */
    public void quit() {
        backCallback.setEnabled(false);
        if (viewModel.isApiMode()) {
            requireActivity().finish();
        } else {
            getParentFragmentManager().popBackStack();
        }
    }
}
