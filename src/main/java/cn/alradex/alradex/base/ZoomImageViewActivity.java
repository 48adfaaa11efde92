/*
 * Shows one image in a zoomable view, loading with Glide either the path held in
 * BackgroundSingleTon or, when that is null, the URL in the ZOOM_IMAGE_VIEW_ACTIVITY extra. A
 * download button loads the FULL_SIZE_IMAGE_URL_PART URL into the same view behind a progress
 * dialog, and the DISPLAY_FULL_SIZE_IMAGE extra can hide that button. Pressing back clears the
 * singleton path, so a later launch falls back to its intent URL.
 */
package cn.alradex.alradex.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.utils.ZoomImageView;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ZoomImageViewActivity extends AsyncTaskActivity {

    private ZoomImageView mImageView;
    private AppCompatButton DownloadButton;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_zoom_image_view_activity_layout);

        DownloadButton = (AppCompatButton)findViewById(R.id.zoom_image_page_download_image_button);
        // Raised above sibling views so an overlapping image view does not cover it.
        DownloadButton.bringToFront();
        DownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // load the full size image;
                String FullImageUrl = getIntent().getStringExtra(Const.FULL_SIZE_IMAGE_URL_PART);
                // A missing or empty URL shows a toast instead of starting a load and a dialog.
                if (FullImageUrl!=null && FullImageUrl.length()>0) {
                    showProgressDialog();
                    Glide
                            .with(ZoomImageViewActivity.this)
                            .load(FullImageUrl)
                            .fitCenter()
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    hideProgressDialog();
                                    // The full-size drawable replaces the preview already shown.
                                    mImageView.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // The dialog is hidden on failure too, so it does not stay up;
                                    // the preview stays on screen and no message is shown.
                                    super.onLoadFailed(e, errorDrawable);
                                    hideProgressDialog();
                                }
                            });

                }else {
                    ToastUtil.showToast(ZoomImageViewActivity.this, "全尺寸图片路径错误！");
                }
            }
        });

        String ImageUrl = getIntent().getStringExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY);

        // The singleton value wins over the intent extra; it is typed Object and passed straight
        // to Glide's load.
        Object CurrentItem = BackgroundSingleTon.getInstance().getImagePath();
        // Assigned after the click listener is set; the listener reads it only when clicked, which
        // happens after onCreate returns.
        mImageView = (ZoomImageView) findViewById(R.id.zoom_in_out_image_view);

        if (CurrentItem!=null) {
            Glide.with(this)
                    .load(CurrentItem)
                    .fitCenter()
                    .into(mImageView);
        }else {
            Glide.with(this)
                    .load(ImageUrl)
                    .fitCenter()
                    .into(mImageView);
        }

        // Defaults to true, so the button is hidden only when the extra is explicitly false.
        boolean DisplayDownloadButton = getIntent().getBooleanExtra(Const.DISPLAY_FULL_SIZE_IMAGE, true);
        if (!DisplayDownloadButton){
            DownloadButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 清除后台保存的图片路径
        BackgroundSingleTon.getInstance().setImagePath(null);
        finish();
    }
}
