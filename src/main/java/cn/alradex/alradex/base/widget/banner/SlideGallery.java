/*
 * Gallery that moves one item per fling and can slide right on a timer. A Handler posts
 * HANDLER_MSG to itself: each delivery slides right and reschedules using mAutoSlideTime.
 * slideLeft, slideRight and setAdapter may replace that interval with a positive per-position time
 * taken from a BaseLoopArrayAdapter. The timer runs only while auto slide is on. It starts on
 * window focus gain or setAutoSlide(true), and is cleared on focus loss, detach,
 * setAutoSlide(false) or the start of a fling.
 */
package cn.alradex.alradex.base.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import cn.alradex.alradex.base.widget.BaseLoopArrayAdapter;

public class SlideGallery extends Gallery {

    private static final int HANDLER_MSG = 100;

    private static final int AUTO_SCROLL_TIME = 3000;

    private boolean isAutoSlide = false;

    // 自动滑动的间隔时间
    private int mAutoSlideTime = AUTO_SCROLL_TIME;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so timed
     * slides run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MSG) {
                slideRight();

                // Rescheduling after slideRight lets the delay use the interval just read for the
                // new position.
                sendEmptyMessageDelayed(HANDLER_MSG, mAutoSlideTime);
            }
        }
    };

    private static final int TOUCH_SLOP = 20;
    //当用户触动位置
    private int mLastMotionX;
    private int mLastMotionY;
    //是否发生移动
    private boolean isMoved;

    public SlideGallery(Context context) {
        this(context, null);
    }

    public SlideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 设置动画
        setAnimationDuration(1000);
        // 将声音设为false
        setSoundEffectsEnabled(false);
        setFadingEdgeLength(0);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Returning false means Gallery applies no static transformation to its children.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Pending auto slides are dropped first, so the timer restarts from the fling instead of
        // firing shortly after it.
        handler.removeMessages(HANDLER_MSG);
        // A finger moving right (end x greater than start x) goes to the previous item, otherwise
        // to the next; velocity is ignored, so each fling is a single step.
        if (e2.getX() > e1.getX()) {
            // 滑到做左边
            slideLeft();
        } else {
            // 滑到右边
            slideRight();
        }

        if (isAutoSlide) {
            handler.sendEmptyMessageDelayed(HANDLER_MSG, mAutoSlideTime);
        }

        // Returning true consumes the fling, so Gallery's own fling scrolling does not run.
        return true;
    }

    /**
     * 做左滑动
     */
    protected void slideLeft() {
        // A left D-pad key press with a null event reuses Gallery's own step to the previous item.
        onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        // 如果是自定义的，根据数据设置下次滚动时间
        if (getAdapter() != null && getAdapter() instanceof BaseLoopArrayAdapter) {
            BaseLoopArrayAdapter<?> cycleAdapter = (BaseLoopArrayAdapter<?>) getAdapter();
            int positionNow = getSelectedItemPosition();
            // The time is looked up for the selected position minus one; only a positive result
            // replaces mAutoSlideTime, so 0 keeps the old interval.
            int time = cycleAdapter.getAutoScrollTime(positionNow - 1);
            if (time > 0) {
                mAutoSlideTime = time;
            }
        }
    }

    /**
     * 做右滑动
     */
    protected void slideRight() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        // 如果是自定义的，根据数据设置下次滚动时间
        if (getAdapter() != null && getAdapter() instanceof BaseLoopArrayAdapter) {
            BaseLoopArrayAdapter<?> cycleAdapter = (BaseLoopArrayAdapter<?>) getAdapter();
            int positionNow = getSelectedItemPosition();
            // Same rule as slideLeft, looking up the selected position plus one.
            int time = cycleAdapter.getAutoScrollTime(positionNow + 1);
            if (time > 0) {
                mAutoSlideTime = time;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing pending messages stops the handler from sliding a view that is no longer
        // attached.
        if (isAutoSlide) {
            stopAutoSlide();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 窗口焦点变化时启动或停止自动滚动
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (isAutoSlide) {
            if (hasWindowFocus) {
                startAutoSlide();
            } else {
                stopAutoSlide();
            }
        }
    }

    private void startAutoSlide() {
        // Clearing first keeps at most one pending message, so repeated starts never run two
        // timers at once.
        handler.removeMessages(HANDLER_MSG);
        handler.sendEmptyMessageDelayed(HANDLER_MSG, mAutoSlideTime);
    }

    private void stopAutoSlide() {
        handler.removeMessages(HANDLER_MSG);
    }

    /**
     * 是否自动滚动，注意修改的后需要再setAdapter，否则滚动时间无法更新
     *
     * @param autoSlide 是否自动滚动
     */
    public void setAutoSlide(boolean autoSlide) {
        // Only a change of value starts or stops the timer, so passing the current value again
        // leaves the schedule untouched.
        if (autoSlide != isAutoSlide) {
            isAutoSlide = autoSlide;
            if (isAutoSlide) {
                startAutoSlide();
            } else {
                stopAutoSlide();
            }
        }
    }

    /**
     * @param adapter 能滚动的adpater
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);

        if (adapter instanceof BaseLoopArrayAdapter) {
            // 自定义的方式，可以设置下次滚动的时间
            int time = ((BaseLoopArrayAdapter<?>) adapter).getAutoScrollTime(0);
            if (time > 0) {
                mAutoSlideTime = time;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Marks the gesture as moved once either axis leaves the 20 pixel slop around the
                // down point.
                if (!isMoved && (Math.abs(mLastMotionX - x) > TOUCH_SLOP || Math.abs(mLastMotionY - y) > TOUCH_SLOP)) {
                    isMoved = true;
                }
                break;
        }
        // The event always reaches Gallery, so its scrolling, clicks and fling detection still
        // run.
        return super.onTouchEvent(event);
    }

}
