/*
 * Volley network image view whose height follows its width by the ratio set through setFixRate,
 * ignoring the height the parent offers.
 */
package cn.alradex.alradex.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 按固定宽高比显示的网络图片控件，高度 = 宽度 / mFixRate
 */
public class FixedNetworkImageView extends NetworkImageView
{
	private float mFixRate = 1.0f;

	public FixedNetworkImageView(Context context)
	{
		super(context);
	}

	public FixedNetworkImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FixedNetworkImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

	}

	public void setFixRate(float rate)
	{
		mFixRate = rate;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		// A width of 300 with rate 1.5 gives a height of 200; the default rate of 1 makes the view
		// square.
		int specHeightSize = (int) (specWidthSize / mFixRate);
		setMeasuredDimension(specWidthSize, specHeightSize);
	}
}
