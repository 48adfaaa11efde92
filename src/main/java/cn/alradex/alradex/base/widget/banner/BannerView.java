/*
 * Combines a SlideGallery and a BannerIndicator that it finds among its inflated children. The
 * gallery reports each selection to this view. This view reduces the position to a real item index
 * for the indicator, then forwards the event to an optional outside listener. setAdapter gives the
 * adapter's real count to the indicator and the adapter itself to the gallery, and hides the
 * indicator when there is at most one real item. Child lookups happen in onFinishInflate, so
 * setters that touch children without null checks need inflation to have finished first.
 */
package cn.alradex.alradex.base.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.RelativeLayout;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.widget.BaseLoopArrayAdapter;

public class BannerView extends RelativeLayout implements OnItemSelectedListener {

    private SlideGallery mSlideGallery;
    private BannerIndicator mBannerIndicator;
    /**
     * Held so selection events and updateIndicator can read getCount and getRealCount; null until
     * setAdapter receives a non-null adapter.
     */
    private BaseLoopArrayAdapter<?> mAdapter;
    //包含指示器的View
    private View mBannerIndicatorContainer;
    //外部Item的事件监听
    private OnItemClickListener mOnItemClickListener;
    private OnItemSelectedListener mOnItemSelectedListener;
    //自动滚动
    private boolean isAutoScroll;

    public BannerView(Context context) {
        this(context, null, 0);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain these three ids with matching view types; otherwise the fields
        // stay null or the casts throw.
        mSlideGallery = (SlideGallery) findViewById(R.id.banner_gallery);
        mBannerIndicator = (BannerIndicator) findViewById(R.id.banner_indicator);
        mBannerIndicatorContainer = findViewById(R.id.banner_indicator_container);

        initViews();
    }

    private void initViews() {
        //内部滚动事件监听
        mSlideGallery.setOnItemSelectedListener(this);
        mSlideGallery.setAutoSlide(isAutoScroll);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            // Gallery positions are reduced modulo the real count, e.g. with 3 real items position
            // 7 shows indicator item 7 % 3 = 1.
            mBannerIndicator.setCurrentItem(position % mAdapter.getRealCount());

            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(parent, view, position, id);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onNothingSelected(parent);
        }
    }

    public void setAdapter(BaseLoopArrayAdapter<?> adapter) {
        mAdapter = adapter;
        // A null adapter is stored but leaves the gallery and indicator as they were.
        if (mAdapter != null) {
            mBannerIndicator.setCount(mAdapter.getRealCount());
            mSlideGallery.setAdapter(mAdapter);

            // Zero or one real item hides the indicator and its container; two or more shows both.
            if (mAdapter.getRealCount() <= 1) {
                setIndicatorVisibility(false);
            } else {
                setIndicatorVisibility(true);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Clicks are handled by the gallery itself; this view does not wrap or intercept them.
        if (mSlideGallery != null) {
            mSlideGallery.setOnItemClickListener(mOnItemClickListener);
        }
    }

    /**
     * 设置onItemSelected
     *
     * @param listener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * 设置自动滚动，注意修改的后需要再setAdapter，否则滚动时间无法更新
     *
     * @param autoScroll
     */
    public void setAutoSlide(boolean autoScroll) {
        isAutoScroll = autoScroll;
        if (mSlideGallery != null) {
            mSlideGallery.setAutoSlide(isAutoScroll);
        }
    }

    /**
     * 设置指示器的显示
     *
     * @param visibility 是否显示
     */
    public void setIndicatorVisibility(boolean visibility) {
        if (visibility) {
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicatorContainer.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden container takes no layout space.
            mBannerIndicator.setVisibility(View.GONE);
            mBannerIndicatorContainer.setVisibility(View.GONE);
        }
    }

    public SlideGallery getGallery() {
        return mSlideGallery;
    }

    public int getCurrentItem() {
        // Reports the indicator's index, which is already reduced to the real item range; 0 before
        // inflation.
        return mBannerIndicator != null ? mBannerIndicator.getCurrentItem() : 0;
    }

    /**
     * Refreshes the indicator after the adapter's real item count changes, without setting the
     * gallery's adapter again; needs setAdapter to have been called with a non-null adapter first.
     */
    public void updateIndicator() {
        mBannerIndicator.setCount(mAdapter.getRealCount());

        if (mAdapter.getRealCount() <= 1) {
            setIndicatorVisibility(false);
        } else {
            setIndicatorVisibility(true);
        }
    }

}
