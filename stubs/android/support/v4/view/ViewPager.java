/*
 * Stand-in for the support library's ViewPager (android.support.v4.view):
 * pages laid out side by side on the platform's ViewGroup, the current one and its
 * neighbours alive; a horizontal drag moves them, and on release the pager settles on the page
 * that the drag reached (a third of a page is enough to turn it). The current page is kept in the
 * saved state.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        /** The pages scrolled: the page at the left edge, and how far the next one has come in. */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** A new page was selected. */
        void onPageSelected(int position);

        /** The scroll state changed: 0 idle, 1 dragging. */
        void onPageScrollStateChanged(int state);
    }

    public OnPageChangeListener pageChangeListener;

    private final SparseArray<Object> items = new SparseArray<Object>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int currentItem;
    private int pageMargin;
    private float downX;
    private float lastX;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        // A previous adapter's pages stay in items and are never destroyed, unlike the library's
        // ViewPager, which destroys them when a new adapter is set.
        adapter = pagerAdapter;
        currentItem = 0;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * smoothScroll is ignored: the page jumps at once, where the library animates the move.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // With no adapter this throws, where the library returns without doing anything.
        int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = target != currentItem;
        currentItem = target;
        populate();
        scrollTo(currentItem * pageWidth(), 0);
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(currentItem);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("currentItem", currentItem);
        return state;
    }

    /** A screen built again (after a rotation) goes back to the page it showed. */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        setCurrentItem(bundle.getInt("currentItem"), false);
    }

    /** Keeps the current page and its neighbours, and lets the adapter drop the others. */
    private void populate() {
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (Math.abs(position - currentItem) > 1) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        int last = Math.min(adapter.getCount() - 1, currentItem + 1);
        for (int position = Math.max(0, currentItem - 1); position <= last; position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        requestLayout();
    }

    private int pageWidth() {
        return getWidth() + pageMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (int j = 0; j < items.size(); j++) {
                if (adapter.isViewFromObject(child, items.valueAt(j))) {
                    int left = items.keyAt(j) * (width + pageMargin);
                    child.layout(left, 0, left + width, b - t);
                }
            }
        }
        scrollTo(currentItem * (width + pageMargin), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfPastSlop(event.getX());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || getWidth() == 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPastSlop(x);
                if (dragging) {
                    int maxScroll = (adapter.getCount() - 1) * pageWidth();
                    scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + (int) (lastX - x))), 0);
                    lastX = x;
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrolled(getScrollX() / pageWidth(),
                                (getScrollX() % pageWidth()) / (float) pageWidth(), getScrollX() % pageWidth());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float dragged = downX - x;
                    int target = currentItem;
                    // Only the drag distance picks the page; the library also turns the page on a
                    // short, fast fling.
                    if (dragged > getWidth() / 3f) {
                        target++;
                    } else if (dragged < -getWidth() / 3f) {
                        target--;
                    }
                    dragging = false;
                    setCurrentItem(target, true);
                    // The library's settling state (2), between release and idle, is never
                    // reported here.
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageScrollStateChanged(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfPastSlop(float x) {
        // Only horizontal distance counts; the library gives up the drag when the move is more
        // vertical than horizontal.
        if (!dragging && Math.abs(x - downX) > touchSlop) {
            dragging = true;
            lastX = x;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(1);
            }
        }
    }
}
