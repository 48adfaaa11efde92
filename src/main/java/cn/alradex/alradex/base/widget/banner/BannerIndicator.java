/*
 * Adapts the circle indicator to the banner's item vocabulary: setCount, setCurrentItem and
 * getCurrentItem map onto the parent's page methods.
 */
package cn.alradex.alradex.base.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import cn.alradex.alradex.base.utils.XCircleIndicator;

/**
 * Dot indicator of the BannerView, one dot per real item of the gallery.
 */
public class BannerIndicator extends XCircleIndicator {

    public BannerIndicator(Context context) {
        super(context);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCount(int count) {
        // Rebuilding the dots with the current page, not 0, keeps the highlighted dot in place
        // when the count changes.
        initData(count, getCurrentPage());
    }

    public void setCurrentItem(int item) {
        setCurrentPage(item);
    }

    public int getCurrentItem() {
        return getCurrentPage();
    }
}
