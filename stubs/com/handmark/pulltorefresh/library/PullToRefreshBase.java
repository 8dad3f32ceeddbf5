// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library), which Maven
// Central serves only as a 2013 apklib (source for the old android-maven-plugin, no AAR or jar).
// Written from its callers: a vertical holder of a loading row, the refreshable view and another
// loading row. Dragging down while the view shows its start, or up while it shows its end (mode
// BOTH), past a threshold and letting go shows that loading row as refreshing and calls the refresh
// listener; onRefreshComplete hides it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls refresh: only from the start (down), or from the start and the end (up). */
    public enum Mode { PULL_FROM_START, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Sets the font of both loading rows. */
    public class LoadingLayoutProxy {
        public void setTextTypeface(Typeface typeface) {
            header.setTypeface(typeface);
            footer.setTypeface(typeface);
        }
    }

    static final String PULL = "당겨서 새로고침", RELEASE = "놓으면 새로고침", REFRESHING = "불러오는 중...";

    private final TextView header, footer;
    private final T refreshableView;
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing, scrollingWhileRefreshing = true;
    private float downY;
    /** The row being pulled: header (from the start), footer (from the end), or null. */
    private TextView pulled;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (48 * context.getResources().getDisplayMetrics().density);
        header = loadingRow(context);
        footer = loadingRow(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView loadingRow(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setVisibility(GONE);
        return row;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The view shows its first row at the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** The view shows its last row at the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshing = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy();
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulled = null;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) return !scrollingWhileRefreshing;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && isReadyForPullStart()) pulled = header;
                else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) pulled = footer;
                return pulled != null;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return !scrollingWhileRefreshing;
        float dy = Math.abs(ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulled == null) {
                    onInterceptTouchEvent(ev);
                    return true;
                }
                pulled.setText(dy >= threshold ? RELEASE : PULL);
                pulled.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled != null && dy >= threshold) {
                    startRefresh(pulled == header);
                    return true;
                }
                onRefreshComplete();
                return pulled != null;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
        }
        return false;
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        TextView row = fromStart ? header : footer;
        row.setText(REFRESHING);
        row.setVisibility(VISIBLE);
        if (refreshListener == null) return;
        if (fromStart) refreshListener.onPullDownToRefresh(this);
        else refreshListener.onPullUpToRefresh(this);
    }
}
