package veltaren.com.duotian.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows, for use inside a ScrollView. As it never scrolls by
 * itself, the scroll view tells it when the bottom is reached (setBottomFlag), and it reports
 * that to its OnScrollListener as a scroll that came to rest.
 */
public class MyListView extends ListView {

    private OnScrollListener scrollListener;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        super.setOnScrollListener(l);
        scrollListener = l;
    }

    /** true: the enclosing scroll view has reached its bottom. */
    public void setBottomFlag(boolean bottom) {
        if (bottom && scrollListener != null) {
            scrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
