/*
 * Custom title bar view that inflates layout_title_bar into itself and sets it up from the
 * TitleBar styleable attributes: the title text and whether the back button shows. A visible back
 * button finishes the hosting Activity when clicked. After construction, callers can change the
 * title, hide the back button or get the back and right-side views.
 */
package cn.alradex.alradex;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

/**
 * App的标题栏
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener, Observer {
    private TextView mTitleView;
    private ImageView mBackBtnView;
    private View mRightBoxView;
    private TextView mProductCountView;

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        createTitleBar(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        createTitleBar(context, attrs);
    }

    public TitleBar(Context context) {
        super(context);
        createTitleBar(context, null);
    }

    /**
     * All three constructors route here; with a null AttributeSet, obtainStyledAttributes yields
     * default values, so the back button stays visible and the title is null.
     */
    private void createTitleBar(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // attribute index 1: back button visibility
        boolean backBtnVisibleOrNot = typedArray.getBoolean(1,
                true);
        if (!backBtnVisibleOrNot) {
            ImageView backBtn = (ImageView) findViewById(R.id.title_bar_back_btn);
            backBtn.setVisibility(View.GONE);
        }
        // attribute index 0: title text
        String titleText = typedArray.getString(0);

        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mTitleView.setText(titleText);

        mBackBtnView = (ImageView) findViewById(R.id.title_bar_back_btn);
        // The click listener is attached only when the button starts out visible, so a button
        // hidden by the attribute gets no listener.
        if (mBackBtnView.getVisibility() == View.VISIBLE) {
            mBackBtnView.setOnClickListener(this);
        }

        // Recycled only after both attribute reads; the array must not be used after this.
        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                // If the view was inflated with a non-Activity context, the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The Observer callback is empty, so registering this bar with an Observable has no effect.
     */
    @Override
    public void update(Observable observable, Object data) {

    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void hideBackButton() {
        // Only hides the view; any listener set at creation stays attached.
        mBackBtnView.setVisibility(View.GONE);
    }

    public ImageView getBackButton() {
        return mBackBtnView;
    }

    public View getRightButtonView() {
        return mRightBoxView;
    }

}
