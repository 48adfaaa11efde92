/*
 * Shows one image from the server's files area in a zoomable view, with the image's path taken
 * from the launching intent.
 */
package cn.alradex.alradex.base;

import android.content.Intent;
import android.os.Bundle;

import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.utils.ZoomImageView;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

public class FullSizeImageViewActivity extends AsyncTaskActivity {
    private ZoomImageView mImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullsize_image_layout_for_attachment_and_others);
        this.mImageView = (ZoomImageView) findViewById(R.id.full_size_image_view);
        Intent intent=getIntent();
        String FullSizeImagePath=intent.getStringExtra(Const.LOOK_FULL_SIZE_IMAGE_FOR_EVERYTHING);
        // A missing or empty path cannot form a URL, so an error toast is shown and the activity
        // finishes; the return keeps onCreate from loading anything.
        if(FullSizeImagePath==null||FullSizeImagePath.length()<=0){
            ToastUtil.showToast(this,"全尺寸图片地址有误");
            finish();
            return;
        }
        // The stored path is relative: img/a.png becomes host + backend app + /files/img/a.png
        // before ConvertCorrectPath runs on it.
        String CorrectFullSizeImagePath= UtilsTools.ConvertCorrectPath(Server.getHost()+Server.getBackendApp()+"/files/"+FullSizeImagePath);
        Glide.with(this).load(CorrectFullSizeImagePath).fitCenter().into(mImageView);
    }
}
