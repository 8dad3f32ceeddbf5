/*
 * Pop menu icon that, while the pedometer feature is active, draws a pedometer view into a bitmap
 * and shows that bitmap as the floating icon; otherwise it defers to the parent menu. The
 * constructor requires the unit's PopConfig and its pedometer config, and throws
 * IllegalStateException if either is missing. The params built from them are kept and re-applied
 * to the same view before each redraw.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopIconView;
import com.zenvitec.buzzad.benefit.pop.PopMenu;
import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;

import org.jetbrains.annotations.NotNull;

public class PedometerIcon extends PopMenu {

    private PedometerPopIconView pedometerPopIconView;
    private PedometerPopIconParams pedometerPopIconParams;

    public PedometerIcon(@NonNull Context context, String unitId, @Nullable PopMessageView popMessageView) {
        super(context, unitId, popMessageView);
        PopConfig popConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(unitId, PopConfig.class);
        if (popConfig == null) {
            throw new IllegalStateException("PopConfig must be set");
        }
        PedometerConfig pedometerConfig = popConfig.getPedometerConfig();
        if (pedometerConfig == null) {
            throw new IllegalStateException("PedometerConfig must be set");
        }
        pedometerPopIconParams = new PedometerPopIconParams(pedometerConfig);
        pedometerPopIconView = new PedometerPopIconView(context);
        pedometerPopIconView.setPedometerPopIconParams(pedometerPopIconParams);
    }

    @Override
    public void onPopStateChanged(HoverViewInteractor.PopState popState) {
        PopIconView popIconView = getPopIconView();
        Context context = popIconView.getContext();

        // When active, REMOVE_PREVIEW shows the remove-preview icon. Any other state, such as IDLE
        // or REWARD_READY, renders a fresh bitmap. currentIconRes then comes from the pedometer
        // component's config, chosen by whether the params are rewardable. The new state is stored
        // after either branch.
        if (BuzzAdPopPedometer.isActivated()) {
            switch (popState) {
                case REMOVE_PREVIEW:
                    popIconView.setIcon(popConfig.getRemovePreviewIconResId());
                    currentIconRes = popConfig.getRemovePreviewIconResId();
                    break;
                default:
                    pedometerPopIconView.setPedometerPopIconParams(pedometerPopIconParams);
                    popIconView.setIcon(renderIconBitmap(context));
                    if (pedometerPopIconParams.isRewardable()) {
                        currentIconRes = BuzzAdPopInternal.getPedometerComponent().pedometerConfig().getPopIconRewardIconResId();
                    } else {
                        currentIconRes = BuzzAdPopInternal.getPedometerComponent().pedometerConfig().getPopIconBackgroundColor();
                    }
                    break;
            }
        } else {
            super.onPopStateChanged(popState);
        }
        this.popState = popState;
    }

    @NotNull
    private Bitmap renderIconBitmap(Context context) {
        // The view is never added to a window here, so layout gives it the square bounds that draw
        // needs. ARGB_8888 keeps transparency. For example, a 48 px dimension yields a 48 by 48
        // bitmap.
        int size = context.getResources().getDimensionPixelSize(R.dimen.bz_pop_icon_size);
        pedometerPopIconView.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        pedometerPopIconView.draw(canvas);
        return bitmap;
    }
}
