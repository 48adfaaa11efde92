/*
 * Custom View that measures and draws a centred row of dots. initData sets the dot count and the
 * current dot, then asks for both a remeasure and a redraw. setCurrentPage only redraws, because
 * the size does not change. The radius of 3dp and gap of 8dp are converted to pixels once, in the
 * constructor, from the screen density.
 */
package cn.alradex.alradex.base.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page; the dot of the current page is drawn solid, the others faded.
 */
public class XCircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;

    /**
     * Both start at 0, so the view measures to its padding alone and draws nothing until initData
     * is called.
     */
    private int mCount = 0;
    private int mCurrentPage = 0;

    public XCircleIndicator(Context context) {
        this(context, null);
    }

    public XCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    /**
     * @param count       number of dots
     * @param currentPage dot drawn as current
     */
    public void initData(int count, int currentPage) {
        // Values are not checked. A currentPage outside 0 to count - 1 leaves every dot faded.
        mCount = count;
        mCurrentPage = currentPage;
        // requestLayout is needed because the dot count changes the measured width. invalidate
        // alone would redraw at the old size.
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
        invalidate();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 dots at density 2 give radius 6 and gap 16, so the width is 3*12 + 2*16 = 68
        // pixels plus padding. max(0, ...) keeps the gap term from going negative when there are
        // no dots.
        int width = (int) Math.ceil(mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the parent's exact size when one is given, and caps the wanted size at
        // the parent's limit otherwise.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        float rowWidth = mCount * 2 * mRadius + (mCount - 1) * mGap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the row and starts at the first dot's centre, hence + mRadius. If the view is
        // narrower than the row, the start moves left of the padding.
        float x = getPaddingLeft() + (contentWidth - rowWidth) / 2 + mRadius;
        float y = getPaddingTop() + contentHeight / 2;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrentPage ? Color.WHITE : Color.LTGRAY);
            // setColor also resets alpha to the colour's own opaque alpha, so setAlpha must come
            // after it.
            mPaint.setAlpha(i == mCurrentPage ? 255 : 150);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
