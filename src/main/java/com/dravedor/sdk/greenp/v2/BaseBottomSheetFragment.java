/*
 * Base for the SDK's bottom sheets: it sets the sheet to 92% of the screen height, keeps it
 * expanded and swaps its background shape once expanded. onCreate sets the style and creates a
 * DialogHelper. onCreateDialog adds a show listener that sizes the sheet and turns any drag back
 * to expanded. It also adds a state callback that rebuilds the background shape. A subclass
 * assigns progressWrap from its own layout before calling showProgress or hideProgress.
 */
package com.dravedor.sdk.greenp.v2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Built in onCreate from the activity and the parent fragment manager; subclasses show their
     * dialogs through it.
     */
    public DialogHelper dialogHelper;
    /**
     * Not set here. Until a subclass assigns it, showProgress and hideProgress throw a
     * NullPointerException.
     */
    public FrameLayout progressWrap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog);
        this.dialogHelper = new DialogHelper(getActivity(), getParentFragmentManager());
    }

    /**
     * Custom Bottom Sheet
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Sizing and the drag callback run when the dialog is shown, so the sheet view is looked
        // up then.
        dialog.setOnShowListener(dialogInterface -> { // 모달 스타일링
            BottomSheetDialog dialog2 = (BottomSheetDialog)dialogInterface;
            setupBottomSheet(dialog2);
            FrameLayout bottomSheet = dialog2.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View sheet, int newState) {
                        // Material 1.1 has no setDraggable: a drag is turned back to expanded.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View sheet, float slideOffset) {
                    }
                });
            }
        });
        // 펼쳐진 상태에서 기존 배경의 색상과 테두리를 유지한 채 모양만 교체
        dialog.getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // Runs on every expansion, including the one forced after each drag. The cast
                // below needs the sheet background to be a MaterialShapeDrawable; any other
                // drawable throws ClassCastException.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel
                            .builder(getContext(), 0, R.style.CustomShapeAppearanceBottomSheetDialog)
                            .build();
                    MaterialShapeDrawable currentMaterialShapeDrawable = (MaterialShapeDrawable) view.getBackground();
                    MaterialShapeDrawable newMaterialShapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
                    newMaterialShapeDrawable.initializeElevationOverlay(getContext());
                    newMaterialShapeDrawable.setFillColor(currentMaterialShapeDrawable.getFillColor());
                    newMaterialShapeDrawable.setTintList(currentMaterialShapeDrawable.getTintList());
                    newMaterialShapeDrawable.setElevation(currentMaterialShapeDrawable.getElevation());
                    newMaterialShapeDrawable.setStrokeWidth(currentMaterialShapeDrawable.getStrokeWidth());
                    newMaterialShapeDrawable.setStrokeColor(currentMaterialShapeDrawable.getStrokeColor());
                    ViewCompat.setBackground(view, newMaterialShapeDrawable);
                }
            }
            @Override
            public void onSlide(@NonNull View view, float v) {}
        });
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets DialogAnimation as the window's enter and exit animation once the view and dialog
        // exist.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    /**
     * Needs the context to be an Activity (the cast) and the design_bottom_sheet view to be
     * present. It sets a fixed height and then expands the sheet.
     */
    public final void setupBottomSheet(BottomSheetDialog dialog) {
        // setting maximum height
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // The multiplication comes before the integer division. Example: 2001 px gives 2001*92/100
        // = 184092/100 = 1840 px.
        int maxHeight = (int) (displayMetrics.heightPixels * 92 / 100);
        layoutParams.height = maxHeight;
        bottomSheet.setLayoutParams(layoutParams);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void hideProgress(){
        this.progressWrap.setVisibility(View.GONE);
    }

    public void showProgress(){
        this.progressWrap.setVisibility(View.VISIBLE);
    }

}
