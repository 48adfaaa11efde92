/*
 * Lets the user pick one head photo from the device's images and hands its file path back to the
 * calling activity as a result. onCreate builds the toolbar, queries image paths newest first and
 * shows them in a three-column grid, or finishes when there are none. The adapter keeps the
 * checked position and HeadImageUrl in step: checking a box sets both, unchecking clears both. The
 * submit item returns the path with RESULT_OK only when one is chosen; otherwise it shows a toast
 * and stays open. Tapping a picture opens it zoomed.
 */
package cn.alradex.alradex.hr.resume.ImageSelect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.ZoomImageViewActivity;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageWallForResumeHeadImg extends AsyncTaskActivity {
    /*
    Toolbar
     */
    private Toolbar toolbar;
    /*
    ImageWall
     */
    private RecyclerView ImageWallRecyclerView;
    /**
     * Image paths in query order; an adapter position is an index into this list.
     */
    private ArrayList<String> ImagePathList = new ArrayList<>();
    /**
     * Path of the checked image, or null when none is checked; read by the submit handler.
     */
    String HeadImageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_wall_for_hr_resource_head_image_select);
        toolbar = findViewById(R.id.image_wall_for_hr_resume_head_image_select_toolbar);
        ImageWallRecyclerView = findViewById(R.id.image_wall_for_hr_resume_head_image_select_recycler_view);
        toolbar.setSubtitle("请选择符合要求的本人免冠头像照");
        toolbar.inflateMenu(R.menu.submit_select_image_for_hr);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //头像上传提交按钮
                if (item.getItemId() == R.id.select_image_for_hr_module_menu) {
                    //更新数据
                    if(HeadImageUrl==null||HeadImageUrl.length()<=0){
                        ToastUtil.showToast(ImageWallForResumeHeadImg.this
                                ,"请选择一张符合要求的本人免冠彩色头像照");
                    }else {
                        Intent i = new Intent();
                        // The extra carries the file path read from the media store's DATA column.
                        i.putExtra("IMG_URL",HeadImageUrl);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                    }
                }
                return true;
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        //apply the layout manager
        ImageWallRecyclerView.setLayoutManager(layoutManager);
        //add item decoration to recycler view
        ImageWallRecyclerView.addItemDecoration(new ImageWallItemDecoration());
        //item default animator
        ImageWallRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //query the images
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Sorted by DATE_ADDED descending, so position 0 is the newest image.
        while (cursor.moveToNext()) {
            String ImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            ImagePathList.add(ImagePath);
        }
        cursor.close();
        // With no images, there is nothing to choose, so the page closes and shows a toast.
        if (ImagePathList != null && ImagePathList.size() > 0) {
            setAdapter();
        } else {
            finish();
            ToastUtil.showToast(this, "暂无备选图片！");
        }
    }

    private void setAdapter() {
        ImageWallAdapter adapter = new ImageWallAdapter();
        ImageWallRecyclerView.setAdapter(adapter);
    }

    class ImageWallItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // One pixel under every cell separates the rows.
            outRect.bottom = 1;
        }
    }

    class ImageWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Adapter position of the checked box, or -1 when none is checked.
         */
        private int CurrentSelectPosition = -1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ImageWallForResumeHeadImg.this).
                    inflate(R.layout.image_wall_item_for_inventory_management, parent, false);
            return new ImageWallViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageWallViewHolder viewHolder = (ImageWallViewHolder) holder;
            // Recycled holders are cleared first so a reused view cannot keep a check from another
            // position.
            viewHolder.ItemCheckBox.setChecked(false);
            if (CurrentSelectPosition == position)
                viewHolder.ItemCheckBox.setChecked(true);
            String ImagePath = ImagePathList.get(position);
            Glide.with(ImageWallForResumeHeadImg.this).load(ImagePath).into(viewHolder.ItemImageView);
        }

        @Override
        public int getItemCount() {
            return ImagePathList.size();
        }

        class ImageWallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            /*
            Widget
             */
            private ImageView ItemImageView;
            private CheckBox ItemCheckBox;

            public ImageWallViewHolder(@NonNull View itemView) {
                super(itemView);
                ItemImageView = itemView.findViewById(R.id.Image_wall_for_inventory_management_item_image_view);
                ItemImageView.setOnClickListener(this);
                ItemCheckBox = itemView.findViewById(R.id.Image_wall_for_inventory_management_item_checkbox);
                ItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The setChecked calls during binding also reach this listener; only a
                        // real touch passes the isPressed check.
                        if (!buttonView.isPressed())
                            return;
                        int currentSelectPosition = getAdapterPosition();
                        if (isChecked) {
                            /*
                            更新前个位置的图片选择框
                             */
                            if (CurrentSelectPosition != -1) {
                                // By the time that row rebinds, CurrentSelectPosition points at
                                // the new box, so the old one is cleared. Example: box 0 checked,
                                // then box 4, so row 0 rebinds unchecked and HeadImageUrl becomes
                                // the path at index 4.
                                notifyItemChanged(CurrentSelectPosition);
                            }
                            CurrentSelectPosition = currentSelectPosition;
                            /*
                            更新数据集
                             */
                            HeadImageUrl = ImagePathList.get(currentSelectPosition);
                        } else {
                            // Unchecking the only checked box leaves nothing selected, so submit
                            // will show the toast.
                            CurrentSelectPosition = -1;
                            //清空已选头像
                            HeadImageUrl = null;
                        }
                        Log.v("ImageListChange", "Selected Image Changed!");
                    }
                });
            }

            @Override
            public void onClick(View view) {
                // Only the image view registers this listener, so tapping the picture zooms it
                // rather than toggling the box.
                if (view.getId() == ItemImageView.getId()) {
                    int currentPosition = getAdapterPosition();
                    String ImagePath = ImagePathList.get(currentPosition);
                    Intent ZoomImageIntent = new Intent(ImageWallForResumeHeadImg.this, ZoomImageViewActivity.class);
                    ZoomImageIntent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY, ImagePath);//传递大图地址
                    // Passing false asks the zoom page not to show its full-size image button.
                    ZoomImageIntent.putExtra(Const.DISPLAY_FULL_SIZE_IMAGE, false);//不显示原图按钮
                    startActivity(ZoomImageIntent);
                }
            }
        }
    }
}
