package io.mattcarroll.hover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the modified Hover library (io.mattcarroll.hover, not served by Maven Central): a
 * floating tab (the menu's first section) that docks at the right edge, can show a preview message
 * beside it, be dragged (to the bottom of the screen to exit), hidden, closed, and goes idle after
 * a while. In a system window it is added to the WindowManager as an overlay; otherwise it is a
 * view the caller adds to its own layout.
 */
public class HoverView extends FrameLayout {
    public static final long INFINITE_IDLE = -1L;

    public interface HoverViewIdleAction {
        void changeState(View iconView);

        void restoreState(View iconView);
    }

    public interface OnStateChangeListener {
        void onStateChanged(HoverViewStateType stateType);
    }

    public interface OnFloatingTabInteractionListener {
        void onDocked(HoverViewStateType stateType);

        void onDragStart(HoverViewStateType stateType);

        void onTap(HoverViewStateType stateType);
    }

    public abstract static class OnTabMessageViewInteractionListener {
        public abstract void onDragCancel(TabMessageView view);

        public abstract void onDragStart(TabMessageView view, float x, float y);

        public abstract void onDragTo(TabMessageView view, float x, float y);

        public abstract void onReleasedAt(TabMessageView view, float x, float y);

        public abstract void onTap(TabMessageView view);

        public abstract void onTouchDown(TabMessageView view);

        public abstract void onTouchUp(TabMessageView view);
    }

    /** The current state, read as getState().getStateType(). */
    public static final class State {
        private final HoverViewStateType stateType;

        State(HoverViewStateType stateType) {
            this.stateType = stateType;
        }

        public HoverViewStateType getStateType() {
            return stateType;
        }
    }

    private final LinearLayout row;
    private final List<OnStateChangeListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<OnFloatingTabInteractionListener> tabListeners = new CopyOnWriteArrayList<>();
    private final Runnable idleRunnable = this::goIdle;
    private OnTabMessageViewInteractionListener messageListener;
    private OnExitListener onExitListener;
    private HoverViewIdleAction idleAction;
    private long idleTimeInMillis = INFINITE_IDLE;
    private boolean idle;
    private HoverMenu menu;
    private View tabView;
    private TabMessageView tabMessageView;
    private Point positionToHide;
    private HoverViewStateType stateType = HoverViewStateType.CLOSED;
    private boolean inWindow;

    public HoverView(Context context) {
        super(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** A hover view that lives in the caller's view hierarchy. */
    public static HoverView createForView(Context context) {
        return new HoverView(context);
    }

    public State getState() {
        return new State(stateType);
    }

    public TabMessageView getTabMessageView() {
        return tabMessageView;
    }

    public void setIdleAction(HoverViewIdleAction idleAction) {
        this.idleAction = idleAction;
    }

    public void setIdleTimeInMillis(long idleTimeInMillis) {
        this.idleTimeInMillis = idleTimeInMillis;
    }

    public void setOnExitListener(OnExitListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void addOnFloatingTabInteractionListener(OnFloatingTabInteractionListener listener) {
        tabListeners.add(listener);
    }

    public void removeOnFloatingTabInteractionListener(OnFloatingTabInteractionListener listener) {
        tabListeners.remove(listener);
    }

    public void setTabMessageViewInteractionListener(OnTabMessageViewInteractionListener listener) {
        messageListener = listener;
    }

    public void setPositionToHide(Point positionToHide) {
        this.positionToHide = positionToHide;
    }

    /** Shows the menu's first section: its tab view floats, its message view is the preview. */
    public void setMenu(HoverMenu menu) {
        this.menu = menu;
        removeMessage();
        if (tabView != null) {
            row.removeView(tabView);
        }
        HoverMenu.Section section = menu.getSectionCount() > 0 ? menu.getSection(0) : null;
        tabView = section == null ? null : section.getTabView();
        if (tabView != null) {
            if (tabView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tabView.getParent()).removeView(tabView);
            }
            int size = (int) (56 * getResources().getDisplayMetrics().density);
            row.addView(tabView, new LinearLayout.LayoutParams(size, size));
            tabView.setOnTouchListener(new TabTouchListener());
        }
    }

    /** Adds this view to the WindowManager as an overlay over other apps (once). */
    @SuppressWarnings("deprecation")
    public void addToWindow() {
        if (inWindow) {
            return;
        }
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager().addView(this, params);
        inWindow = true;
    }

    public void collapse() {
        removeMessage();
        if (tabView != null) {
            tabView.setVisibility(VISIBLE);
        }
        row.setTranslationX(0);
        setState(HoverViewStateType.COLLAPSED);
        restartIdleTimer();
    }

    /** Shows the section's message view beside the tab. */
    public void preview() {
        HoverMenu.Section section = menu == null || menu.getSectionCount() == 0 ? null : menu.getSection(0);
        View messageView = section == null ? null : section.getMessageView();
        if (messageView == null || stateType == HoverViewStateType.CLOSED) {
            return;
        }
        removeMessage();
        if (messageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) messageView.getParent()).removeView(messageView);
        }
        tabMessageView = new TabMessageView(getContext(), messageView);
        tabMessageView.setOnTouchListener(new MessageTouchListener(tabMessageView));
        row.addView(tabMessageView, 0);
        wakeUp();
        setState(HoverViewStateType.PREVIEWED);
    }

    /** Moves the tab to the hide position (the content screen is open over it). */
    public void hide() {
        removeMessage();
        removeCallbacks(idleRunnable);
        if (positionToHide != null && tabView != null) {
            row.setTranslationX(positionToHide.x - (float) getWidth());
        }
        setState(HoverViewStateType.HIDDEN);
    }

    public void close() {
        removeMessage();
        removeCallbacks(idleRunnable);
        if (inWindow) {
            windowManager().removeViewImmediate(this);
            inWindow = false;
        }
        setState(HoverViewStateType.CLOSED);
    }

    private WindowManager windowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private void removeMessage() {
        if (tabMessageView != null) {
            tabMessageView.removeAllViews();
            row.removeView(tabMessageView);
            tabMessageView = null;
        }
    }

    private void setState(HoverViewStateType newState) {
        stateType = newState;
        for (OnStateChangeListener listener : stateListeners) {
            listener.onStateChanged(newState);
        }
    }

    private void restartIdleTimer() {
        removeCallbacks(idleRunnable);
        if (idleTimeInMillis != INFINITE_IDLE && idleTimeInMillis >= 0) {
            postDelayed(idleRunnable, idleTimeInMillis);
        }
    }

    private void goIdle() {
        if (stateType == HoverViewStateType.COLLAPSED && idleAction != null) {
            idle = true;
            idleAction.changeState(tabView);
        }
    }

    private void wakeUp() {
        if (idle && idleAction != null) {
            idle = false;
            idleAction.restoreState(tabView);
        }
        removeCallbacks(idleRunnable);
    }

    private boolean isInExitArea(float rawY) {
        return rawY > getResources().getDisplayMetrics().heightPixels * 0.9f;
    }

    /** Tap, drag, dock and drag-out of the floating tab. */
    private final class TabTouchListener implements OnTouchListener {
        private float downX;
        private float downY;
        private float startTranslationY;
        private boolean dragging;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startTranslationY = row.getTranslationY();
                    dragging = false;
                    wakeUp();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > slop) {
                        dragging = true;
                        for (OnFloatingTabInteractionListener l : tabListeners) {
                            l.onDragStart(stateType);
                        }
                    }
                    if (dragging) {
                        row.setTranslationY(startTranslationY + event.getRawY() - downY);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        for (OnFloatingTabInteractionListener l : tabListeners) {
                            l.onTap(stateType);
                        }
                    } else if (isInExitArea(event.getRawY())) {
                        row.setTranslationY(startTranslationY);
                        close();
                        if (onExitListener != null) {
                            onExitListener.onExit();
                        }
                    } else {
                        for (OnFloatingTabInteractionListener l : tabListeners) {
                            l.onDocked(stateType);
                        }
                    }
                    if (stateType == HoverViewStateType.COLLAPSED) {
                        restartIdleTimer();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /** Touches on the preview message, reported to the message listener in parent coordinates. */
    private final class MessageTouchListener implements OnTouchListener {
        private final TabMessageView view;
        private float downX;
        private boolean dragging;

        MessageTouchListener(TabMessageView view) {
            this.view = view;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            OnTabMessageViewInteractionListener l = messageListener;
            if (l == null) {
                return false;
            }
            float x = view.getX() + event.getX();
            float y = view.getY() + event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    dragging = false;
                    l.onTouchDown(view);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.abs(event.getRawX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        dragging = true;
                        l.onDragStart(view, x, y);
                    } else if (dragging) {
                        l.onDragTo(view, x, y);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        l.onReleasedAt(view, x, y);
                    } else {
                        l.onTap(view);
                    }
                    l.onTouchUp(view);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        l.onDragCancel(view);
                    }
                    l.onTouchUp(view);
                    return true;
                default:
                    return false;
            }
        }
    }
}
