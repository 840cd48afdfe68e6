/*
 * A pull-to-refresh container around the first child declared in the layout. The header and footer
 * texts are created in code and laid out just above and just below that child. Touch handling
 * decides when a vertical move, made while the child cannot scroll in that direction, becomes a
 * drag. While dragging, the content is shifted by a signed offset and requestLayout moves all
 * three views. Releasing past the header or footer height locks the offset there, switches state
 * and calls the listener. The listener's later refreshFinish or loadmoreFinish shows a result and
 * posts close, which returns everything to IDLE.
 */
package veltaren.feitian.com.pulltorefrsh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps its one content view (declared in the layout): pulled down while the content is at its
 * top it calls onRefresh, pulled up while the content is at its bottom it calls onLoadMore. The
 * listener reports the end with refreshFinish / loadmoreFinish. The header and footer texts are
 * added here in code.
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Only IDLE lets startDrag begin a pull, so a second pull is refused until close has run after
     * a finish call.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    /** How long the result text stays before the header or footer closes. */
    private static final long RESULT_DELAY = 500;
    /** The content follows the finger at half its distance. */
    private static final float RATIO = 2f;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * This is the distance in pixels a move must exceed before it can count as a drag.
     */
    private final int touchSlop;
    private TextView headerView;
    private TextView footerView;
    private View contentView;
    private OnRefreshListener listener;

    private int state = IDLE;
    /** Content offset: > 0 pulled down (header shows), < 0 pulled up (footer shows). */
    private int offset;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * This is fixed by startDrag for the whole drag, and pull and release read it to choose
     * between header and footer.
     */
    private boolean pullingDown;

    /**
     * This is the only path from REFRESHING or LOADING back to IDLE. If the listener never calls a
     * finish method, the header or footer stays open and no new pull can start.
     */
    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            state = IDLE;
            offset = 0;
            headerView.setText("下拉刷新");
            footerView.setText("上拉加载更多");
            requestLayout();
        }
    };

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh: result 0 succeeded, any other failed. */
    public void refreshFinish(int result) {
        // A call with no refresh pending does nothing, and neither does a refresh finish that
        // arrives during a load.
        if (state != REFRESHING) {
            return;
        }
        headerView.setText(result == 0 ? "刷新成功" : "刷新失败");
        // Until close runs, the header keeps its locked offset, so the result text is readable for
        // RESULT_DELAY milliseconds.
        postDelayed(close, RESULT_DELAY);
    }

    /** Ends a load more: result 0 succeeded, any other failed. */
    public void loadmoreFinish(int result) {
        if (state != LOADING) {
            return;
        }
        footerView.setText(result == 0 ? "加载成功" : "加载失败");
        postDelayed(close, RESULT_DELAY);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be child 0. The two tips are appended after it, and with no child
        // declared contentView is null and startDrag never begins a pull.
        contentView = getChildAt(0);
        headerView = createTip("下拉刷新");
        footerView = createTip("上拉加载更多");
        addView(headerView);
        addView(footerView);
    }

    private TextView createTip(String text) {
        TextView tip = new TextView(getContext());
        // The 15dp padding is converted to pixels, so a density of 2 gives 30px on each side.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        tip.setGravity(Gravity.CENTER);
        tip.setText(text);
        tip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tip;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        if (contentView != null) {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                // When the height is not exact, the layout wraps the content plus its vertical
                // padding; when it is exact, the given height is kept.
                height = resolveSize(contentView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(),
                        heightMeasureSpec);
            }
        }
        int tipWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        // The tips get the exact inner width and an unbounded height, so their measured height is
        // their natural text height, which pull and release use as the threshold.
        int tipHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            headerView.measure(tipWidth, tipHeight);
            footerView.measure(tipWidth, tipHeight);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // With offset 0 the header sits just above the content and the footer just below it. An
        // offset of 60 moves all three down 60px, bringing 60px of header into view.
        int top = getPaddingTop() + offset;
        int contentHeight = 0;
        if (contentView != null) {
            contentHeight = contentView.getMeasuredHeight();
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentHeight);
        }
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), top);
            footerView.layout(left, top + contentHeight,
                    left + footerView.getMeasuredWidth(), top + contentHeight + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the gesture from the child; the following moves go to
                // onTouchEvent, where dragging is already true.
                if (startDrag(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Returning true on DOWN makes this view receive the rest of a gesture that no child
            // consumed.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev)) {
                    pull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The last position is applied before release, so the threshold check uses
                    // where the finger actually lifted.
                    pull(ev.getY());
                    release();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull when the move is vertical and the content cannot scroll that way. */
    private boolean startDrag(MotionEvent ev) {
        if (listener == null || contentView == null || state != IDLE) {
            return false;
        }
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        // The move must pass the slop and be more vertical than horizontal. With a slop of 8, dy
        // 10 and dx 12, the move is refused.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        // canScrollVertically(-1) being false means the content is already at its top; a down pull
        // is taken only then.
        if (dy > 0 && !contentView.canScrollVertically(-1)) {
            pullingDown = true;
        } else if (dy < 0 && !contentView.canScrollVertically(1)) {
            pullingDown = false;
        } else {
            return false;
        }
        dragging = true;
        // The pull counts from where the move passed the touch slop.
        downY += pullingDown ? touchSlop : -touchSlop;
        pull(ev.getY());
        return true;
    }

    private void pull(float y) {
        int distance = (int) ((y - downY) / RATIO);
        if (pullingDown) {
            // Clamping stops a down pull from becoming a footer pull when the finger goes back
            // above its start. A finger 120px below downY gives an offset of 60.
            offset = Math.max(0, distance);
            headerView.setText(offset >= headerView.getMeasuredHeight() ? "释放立即刷新" : "下拉刷新");
        } else {
            offset = Math.min(0, distance);
            footerView.setText(-offset >= footerView.getMeasuredHeight() ? "释放立即加载" : "上拉加载更多");
        }
        requestLayout();
    }

    private void release() {
        dragging = false;
        // Past the threshold, the offset snaps to exactly the header or footer height. The state
        // is set before the listener runs, so a finish called synchronously inside onRefresh or
        // onLoadMore passes its guard. A shorter pull springs back to 0.
        if (pullingDown && offset >= headerView.getMeasuredHeight()) {
            state = REFRESHING;
            offset = headerView.getMeasuredHeight();
            headerView.setText("正在刷新...");
            requestLayout();
            listener.onRefresh(this);
        } else if (!pullingDown && -offset >= footerView.getMeasuredHeight()) {
            state = LOADING;
            offset = -footerView.getMeasuredHeight();
            footerView.setText("正在加载...");
            requestLayout();
            listener.onLoadMore(this);
        } else {
            offset = 0;
            requestLayout();
        }
    }
}
