/*
 * Connects a floating hover tab and its preview message view to the rest of the pop UI.
 * setHoverView registers two inner listeners on the HoverView. FloatingTabListener turns taps and
 * drags on the tab into open and close calls on the content interface, and into dismissal of the
 * preview. MessageViewDragListener lets the preview be dragged sideways, fades it with distance
 * and hides it when it is released far enough away. Both report PopState changes and preview
 * touches to listener sets that outside code registers. The HoverView is held only weakly, and
 * onDestroy detaches both listeners and drops every stored reference.
 */
package com.zenvitec.buzzad.benefit.pop.hover;

import android.graphics.Point;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession;
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageBIUseCase;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;
import com.zenvitec.buzzlib.logger.BuzzLog;

import io.mattcarroll.hover.HoverView;
import io.mattcarroll.hover.HoverViewStateType;
import io.mattcarroll.hover.TabMessageView;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HoverViewInteractor {

    /**
     * Copy-on-write sets let a listener add or remove itself inside a notify loop without a
     * ConcurrentModificationException. A listener added twice is kept once, so it is notified
     * once.
     */
    private final Set<OnPopEventListener> popEventListeners = new CopyOnWriteArraySet<>();
    private final Set<OnPreviewEventListener> previewEventListeners = new CopyOnWriteArraySet<>();
    /**
     * Armed when the floating tab starts a drag while its preview shows, so that the next dock in
     * PREVIEWED state collapses the hover view. Cleared once that dock is handled.
     */
    private boolean collapseOnDocked = false;
    /**
     * Held weakly so this object does not keep the HoverView alive. It starts empty and onDestroy
     * empties it again, so every use checks get() for null.
     */
    private WeakReference<HoverView> hoverViewRef = new WeakReference<HoverView>(null);
    private ContentActivityInterface contentActivityInterface;
    private final FloatingTabListener floatingTabListener = new FloatingTabListener();
    private final MessageViewDragListener messageViewDragListener = new MessageViewDragListener();
    private CustomPreviewMessageBIUseCase customPreviewMessageBIUseCase;
    private PopEventSession popEventSession;

    public HoverViewInteractor(CustomPreviewMessageBIUseCase customPreviewMessageBIUseCase, PopEventSession popEventSession) {
        this.customPreviewMessageBIUseCase = customPreviewMessageBIUseCase;
        this.popEventSession = popEventSession;
    }

    /**
     * Records swipe-to-close analytics only when the wrapped view is a PopMessageView and ignores
     * other views. It uses whatever session setPopEventSession stored last.
     */
    private void trackPreviewSwipeToClose(TabMessageView tabMessageView) {
        View messageView = tabMessageView.getMessageView();
        if (messageView instanceof PopMessageView) {
            customPreviewMessageBIUseCase.trackPreviewSwipeToCloseEvent((PopMessageView) messageView, this.popEventSession);
        }
    }

    private void onMessageViewTap(TabMessageView tabMessageView) {

    }

    public enum PopState {
        IDLE,
        REMOVE_PREVIEW,
        REWARD_READY
    }

    public interface OnPopEventListener {
        void onPopStateChanged(PopState popState);
    }

    public interface OnPreviewEventListener {
        void onTouchDown(TabMessageView view);

        void onTouchUp(TabMessageView view);
    }

    public interface ContentActivityInterface {
        void open(HoverViewStateType type);

        void close();
    }

    public void addOnPopInteractionListener(@NonNull OnPopEventListener l) {
        this.popEventListeners.add(l);
    }

    public void addOnPreviewInteractionListener(@NonNull OnPreviewEventListener l) {
        this.previewEventListeners.add(l);
    }

    /**
     * Makes the preview disappear over fadeDuration, then collapses the hover view if it is still
     * reachable. The only shown caller, onReleasedAt, passes calculateAlpha(x) as the duration.
     */
    protected void hidePreview(@NonNull TabMessageView view, float fadeDuration) {
        view.disappear(false, fadeDuration);
        HoverView hoverView = hoverViewRef.get();
        if (hoverView != null) {
            hoverView.collapse();
        }
    }

    /**
     * Listeners run synchronously on the caller's thread in set iteration order, and each gets the
     * same state value.
     */
    public void notifyPopModeChanged(@NonNull PopState popState) {
        for (OnPopEventListener popEventListener : this.popEventListeners) {
            popEventListener.onPopStateChanged(popState);
        }
    }

    /**
     * Listener sets are cleared first so later notify calls reach no one. The HoverView is
     * unregistered only if the weak reference still holds it. Both final listener instances are
     * passed, so removal finds the same objects setHoverView added.
     */
    public void onDestroy() {
        this.popEventListeners.clear();
        this.previewEventListeners.clear();
        HoverView hoverView = this.hoverViewRef.get();
        if (hoverView != null) {
            hoverView.removeOnFloatingTabInteractionListener(this.floatingTabListener);
            hoverView.setTabMessageViewInteractionListener(null);
        }
        this.contentActivityInterface = null;
        this.hoverViewRef = new WeakReference(null);
    }

    public void removeOnPopInteractionListener(@NonNull OnPopEventListener l) {
        this.popEventListeners.remove(l);
    }

    public void removeOnPreviewInteractionListener(@NonNull OnPreviewEventListener l) {
        this.previewEventListeners.remove(l);
    }

    public void setCollapseOnDocked(boolean collapse) {
        this.collapseOnDocked = collapse;
    }

    public void setContentActivityInterface(ContentActivityInterface contentActivityInterface) {
        this.contentActivityInterface = contentActivityInterface;
    }

    /**
     * Replaces the weak reference and then registers both inner listeners. Each call adds the same
     * final listener objects again, on the HoverView that is passed in.
     */
    public void setHoverView(@Nullable HoverView hoverView) {
        this.hoverViewRef = new WeakReference(hoverView);
        hoverView.addOnFloatingTabInteractionListener(this.floatingTabListener);
        hoverView.setTabMessageViewInteractionListener(this.messageViewDragListener);
    }

    public void setPopEventSession(@Nullable PopEventSession popEventSession) {
        this.popEventSession = popEventSession;
    }

    private void trackPreviewCloseOnIconTouch(TabMessageView tabMessageView) {
        View messageView = tabMessageView.getMessageView();
        if (messageView instanceof PopMessageView) {
            customPreviewMessageBIUseCase.trackPreviewCloseOnIconTouchEvent((PopMessageView) messageView, this.popEventSession);
        }
    }

    protected final class FloatingTabListener implements HoverView.OnFloatingTabInteractionListener {

        public void onDocked(@NonNull HoverViewStateType tabType) {
            // The collapse runs only for a dock in PREVIEWED state while the flag is armed. The
            // flag is reset even if the hover view is gone, so a later dock does not collapse.
            if (HoverViewStateType.PREVIEWED.equals(tabType) && collapseOnDocked) {
                HoverView hoverView = hoverViewRef.get();
                if (hoverView != null) {
                    hoverView.collapse();
                }
                setCollapseOnDocked(false);
            }
        }

        /**
         * Dragging the tab while its preview shows removes the preview at once and arms
         * collapseOnDocked, so the tab collapses when it settles. It then logs a
         * close-on-icon-touch event. Nothing happens if the view or its message view is missing.
         */
        public void onDragStart(@NonNull HoverViewStateType tabType) {
            if (HoverViewStateType.PREVIEWED.equals(tabType)) {
                HoverView hoverView = hoverViewRef.get();
                if (hoverView == null) {
                    return;
                }
                TabMessageView messageView = hoverView.getTabMessageView();
                if (messageView == null) {
                    return;
                }
                messageView.disappear(true);
                setCollapseOnDocked(true);
                trackPreviewCloseOnIconTouch(messageView);
            }
        }

        /**
         * With no content interface set, taps are ignored. Only the three listed tab types lead to
         * an open or close call.
         */
        public void onTap(@NonNull HoverViewStateType tabType) {
            if (contentActivityInterface == null) {
                return;
            }
            switch (tabType) {
                case COLLAPSED:
                    contentActivityInterface.open(HoverViewStateType.COLLAPSED);
                    break;
                case HIDDEN:
                    contentActivityInterface.close();
                    break;
                case PREVIEWED:
                    contentActivityInterface.open(HoverViewStateType.PREVIEWED);
                    break;
            }
        }
    }

    /**
     * centerX and centerY hold the preview's center as measured at drag start, and reset to zero
     * after a drag ends or is cancelled.
     */
    protected final class MessageViewDragListener extends HoverView.OnTabMessageViewInteractionListener {

        private float centerX;
        private float centerY;

        protected MessageViewDragListener() {
            resetDragPosition();
        }

        private void resetDragPosition() {
            centerX = 0f;
            centerY = 0f;
        }

        @Override
        public void onDragCancel(@NonNull TabMessageView tabMessageView) {
            // A cancelled drag snaps the preview back to its starting center.
            // calculateAlpha(centerX) is 1, so the preview is fully opaque again.
            tabMessageView.moveCenterTo(new Point((int) centerX, (int) centerY));
            applyAlpha(tabMessageView, centerX);
            notifyPopModeChanged(PopState.IDLE);
            resetDragPosition();
        }

        @Override
        public void onDragStart(@NonNull TabMessageView tabMessageView, float x, float y) {
            // getWidth() is an int, so the halving truncates before the float addition. For
            // example, x 100 and width 301 give a center of 250.
            centerX = tabMessageView.getX() + tabMessageView.getWidth() / 2;
            centerY = tabMessageView.getY() + tabMessageView.getHeight() / 2;
            // Only x follows the finger and y stays at centerY, so the preview moves horizontally
            // only.
            tabMessageView.moveCenterTo(new Point((int) x, (int) centerY));
            applyAlpha(tabMessageView, x);
            notifyPopModeChanged(PopState.REMOVE_PREVIEW);
        }

        @Override
        public void onDragTo(@NonNull TabMessageView tabMessageView, float x, float y) {
            tabMessageView.moveCenterTo(new Point((int) x, (int) centerY));
            // Logs the distance from the start center divided by 200.
            BuzzLog.d("HoverViewInteractor", "onDragTo : " + (Math.abs(x - centerX) / 200f));
            applyAlpha(tabMessageView, x);
        }

        @Override
        public void onReleasedAt(@NonNull TabMessageView tabMessageView, float x, float y) {
            // The preview always returns to its start center at full alpha, whether or not the
            // release distance then hides it.
            tabMessageView.moveCenterTo(new Point((int) centerX, (int) centerY));
            applyAlpha(tabMessageView, centerX);
            // A release more than 300 px from the center hides the preview. For example, centerX
            // 500 and x 850 give a distance of 350. calculateAlpha then gives 1 - 350/400 = 0.125,
            // which becomes the fade duration.
            if (Math.abs(x - centerX) > 300f) {
                applyAlpha(tabMessageView, centerX);
                hidePreview(tabMessageView, calculateAlpha(x));
                trackPreviewSwipeToClose(tabMessageView);
            }
            // IDLE is reported on every release, hidden or not, and then the stored center is
            // cleared.
            notifyPopModeChanged(PopState.IDLE);
            resetDragPosition();
        }

        @Override
        public void onTap(@NonNull TabMessageView tabMessageView) {
            // A tap opens the content in PREVIEWED state when an interface is set, and then always
            // reaches onMessageViewTap.
            if (contentActivityInterface != null) {
                contentActivityInterface.open(HoverViewStateType.PREVIEWED);
            }
            onMessageViewTap(tabMessageView);
        }

        @Override
        public void onTouchDown(@NonNull TabMessageView view) {
            notifyPreviewTouchDown(view);
        }

        @Override
        public void onTouchUp(@NonNull TabMessageView view) {
            notifyPreviewTouchUp(view);
        }

        private void applyAlpha(@NonNull View tabMessageView, float x) {
            tabMessageView.setAlpha(calculateAlpha(x));
        }

        /**
         * Alpha falls linearly from 1 at the start center to 0 at 400 px away on either side,
         * clamped to that range. For example, a distance of 100 gives 0.75 and a distance of 500
         * gives 0.
         */
        private float calculateAlpha(float x) {
            return 1.0f - Math.max(0f, Math.min(1f, Math.abs(x - centerX) / 400f));
        }
    }

    /**
     * Forwards a preview touch-down to every registered preview listener. notifyPreviewTouchUp
     * does the same for touch-up.
     */
    void notifyPreviewTouchDown(@NonNull TabMessageView tabMessageView) {
        for (OnPreviewEventListener listener : previewEventListeners) {
            listener.onTouchDown(tabMessageView);
        }
    }

    void notifyPreviewTouchUp(@NonNull TabMessageView tabMessageView) {
        for (OnPreviewEventListener listener : previewEventListeners) {
            listener.onTouchUp(tabMessageView);
        }
    }
}
