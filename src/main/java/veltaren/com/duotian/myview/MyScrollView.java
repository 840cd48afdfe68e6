/*
 * Reports the moment the scroll position reaches the bottom of the first child, firing on the step
 * that enters the bottom rather than on every scroll step spent there.
 */
package veltaren.com.duotian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its OnGetBottomListener when it is scrolled to the bottom (once each
 * time the bottom is reached).
 */
public class MyScrollView extends ScrollView {

    public interface OnGetBottomListener {
        void onBottom();
    }

    private OnGetBottomListener bottomListener;
    /**
     * Whether the previous scroll change ended at the bottom; onBottom fires only when this goes
     * from false to true.
     */
    private boolean atBottom;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomListener(OnGetBottomListener listener) {
        this.bottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        // With a height of 800, no padding and a child 2000 tall, t of 1200 gives 1200 + 800 =
        // 2000, which is the bottom.
        boolean bottom = t + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getMeasuredHeight();
        if (bottom && !atBottom && bottomListener != null) {
            bottomListener.onBottom();
        }
        atBottom = bottom;
    }
}
