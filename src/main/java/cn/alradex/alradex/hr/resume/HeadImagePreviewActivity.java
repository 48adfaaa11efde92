/*
 * Lets the user preview a resume head photo and return its path to the caller. Tapping the image
 * opens ImageWallForResumeHeadImg for a result, and onActivityResult loads the returned IMG_URL
 * string as a local file. The submit button sends that same string back under IMG_URL with
 * RESULT_OK, or finishes without setting a result when nothing was picked.
 */
package cn.alradex.alradex.hr.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.resume.ImageSelect.ImageWallForResumeHeadImg;

import com.bumptech.glide.Glide;

import java.io.File;

public class HeadImagePreviewActivity extends AsyncTaskActivity {

    private Toolbar toolbar;
    private ImageView HeadImageView;
    private AppCompatButton SubmitButton;

    private File HeadImageFile;
    /**
     * Null until a pick returns; submit sets a result only when it is set.
     */
    String HeadImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.human_resource_resume_head_image_preview_layout);

        toolbar=findViewById(R.id.human_resource_head_image_preview_toolbar);
        toolbar.setTitle("证件照预览");

        HeadImageView=findViewById(R.id.human_resource_head_image_preview_image_view);
        HeadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HeadImagePreviewActivity.this,ImageWallForResumeHeadImg.class);
                // The request code is matched in onActivityResult to accept the picked path.
                startActivityForResult(intent, Const.HR_HEAD_IMG_SELECT_REQUEST_CODE);
            }
        });

        SubmitButton=findViewById(R.id.human_resource_head_img_preview_submit_button);
        SubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(HeadImageUrl!=null){
                    Intent intent=new Intent();
                    intent.putExtra("IMG_URL",HeadImageUrl);
                    setResult(RESULT_OK,intent);
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==Const.HR_HEAD_IMG_SELECT_REQUEST_CODE&&resultCode==RESULT_OK){
            // The returned string is used as a file path for display and is sent back unchanged on
            // submit.
            HeadImageUrl=data.getStringExtra("IMG_URL");
            HeadImageFile=new File(HeadImageUrl);
            Glide.with(getApplicationContext()).load(HeadImageFile).into(HeadImageView);
        }
    }
}
