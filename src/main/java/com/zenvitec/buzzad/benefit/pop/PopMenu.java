/*
 * Hover menu with exactly one section, built in the constructor from an icon tab, an empty
 * full-screen content view and an optional message view. Every section lookup returns that one
 * section. It also reacts to pop state changes by swapping the tab icon for the matching resource
 * in the unit's PopConfig. The chosen icon and state are remembered for the getters.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;

import io.mattcarroll.hover.HoverMenu;

import java.util.Collections;
import java.util.List;

/**
 * Hover menu holding the single pop section.
 */
public class PopMenu extends HoverMenu implements HoverViewInteractor.OnPopEventListener {
    @NonNull
    protected final Section section;

    protected final PopConfig popConfig;

    @Nullable
    protected HoverViewInteractor.PopState popState;

    @Nullable
    protected Integer currentIconRes;

    public PopMenu(@NonNull Context context, String unitId, @Nullable PopMessageView popMessageView) {
        // Looks up the unit's config through the BuzzAdBenefitBase singleton, so that base must be
        // set up before a PopMenu is created.
        popConfig = BuzzAdBenefitBase.getInstance().getConfig().getUnitConfig(unitId, PopConfig.class);

        // Tab and content views
        PopIconView popIconView = new PopIconView(context);
        PopContent popContent = new PopContent(context);
        section = new Section(new SectionId("pop_section"), popIconView, popContent, popMessageView);
    }

    @Override
    public String getId() {
        return "pop_menu";
    }

    @Override
    public int getSectionCount() {
        return 1;
    }


    @Nullable
    @Override
    public Section getSection(int position) {
        // The position is ignored, so any index, even one out of range, returns the single
        // section.
        return section;
    }

    @Nullable
    @Override
    public Section getSection(@NonNull SectionId sectionId) {
        return section;
    }

    @NonNull
    @Override
    public List<Section> getSections() {
        return Collections.singletonList(section);
    }

    /**
     * Null until the first onPopStateChanged call.
     */
    @Nullable
    public Integer getCurrentIconRes() {
        return currentIconRes;
    }

    @Nullable
    public HoverViewInteractor.PopState getPopState() {
        return popState;
    }

    protected PopIconView getPopIconView() {
        // The cast holds because the constructor passes a PopIconView as the section's tab view.
        return (PopIconView) section.getTabView();
    }

    @Override
    public void onPopStateChanged(HoverViewInteractor.PopState state) {
        PopIconView popIconView = getPopIconView();
        // Only REWARD_READY and REMOVE_PREVIEW get their own icons; every other state falls back
        // to the default icon.
        switch (state) {
            case REWARD_READY:
                popIconView.setIcon(popConfig.getRewardReadyIconResId());
                currentIconRes = popConfig.getRewardReadyIconResId();
                break;
            case REMOVE_PREVIEW:
                popIconView.setIcon(popConfig.getRemovePreviewIconResId());
                currentIconRes = popConfig.getRemovePreviewIconResId();
                break;
            default:
                popIconView.setIcon(popConfig.getIconResId());
                currentIconRes = popConfig.getIconResId();
                break;
        }
        // The state is stored after the icon changes, so getPopState and getCurrentIconRes always
        // describe the same state.
        this.popState = state;
    }
}
