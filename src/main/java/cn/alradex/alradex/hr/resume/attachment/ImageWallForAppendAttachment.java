/*
 * Lets the user pick up to nine images from the device's MediaStore for a new attachment, shown
 * newest first in a three-column grid. Each selection is a map holding the grid position as a
 * string and a File for that image. The selection list is read from the SingleTonHR holder on
 * start and written back on exit, so a later visit starts from the earlier choice. The submit menu
 * and both answers of the back dialog store the list, send the HR_ATTACHMENT_IMAGE_LIST_CLEAN
 * broadcast and finish. Checkbox taps add or remove map entries and update the subtitle count, and
 * binding re-checks any cell whose position appears in the list.
 */
package cn.alradex.alradex.hr.resume.attachment;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.ZoomImageViewActivity;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.SingleTonHR;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageWallForAppendAttachment extends AsyncTaskActivity {
    /**
     * Map key whose value is the File built from the image path.
     */
    private static final String IMAGE_PATH = "图片路径";
    /**
     * Map key whose value is the grid position, stored as a string.
     */
    private static final String IMAGE_INDEX = "图片索引";
    /**
     * File paths from the DATA column, in query order. Grid position i shows index i, and each
     * selection map refers back to an image by that index.
     */
    private ArrayList<String> ImagePathList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> SelectImageData;
    private RecyclerView ImageRecyclerView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_wall_for_human_resource_append_attachment);

        // Restores the earlier selection. Its stored positions point at the same images only while
        // the query returns them in the same order.
        SelectImageData = SingleTonHR.getInstance().getSelectAttachmentImage();
        if(SelectImageData == null){
            SelectImageData = new ArrayList<>();
        }

        toolbar = findViewById(R.id.image_wall_for_append_attachment_toolbar);
        toolbar.setTitle("选择附件文件");
        toolbar.inflateMenu(R.menu.submit_select_image_for_hr);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.select_image_for_hr_module_menu ){
                    // The selection is stored before the broadcast is sent and before the activity
                    // finishes.
                    SingleTonHR.getInstance().setSelectAttachmentImage(SelectImageData);

                    Intent intent = new Intent(Const.HR_ATTACHMENT_IMAGE_LIST_CLEAN);
                    sendBroadcast(intent);

                    finish();
                }
                return true;
            }
        });

        ImageRecyclerView = findViewById(R.id.image_wall_for_select_append_attachment_recycler_view);
        // Three columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(this,3, GridLayoutManager.VERTICAL,false);
        ImageRecyclerView.setLayoutManager(manager);
        ImageRecyclerView.addItemDecoration(new ItemDecoration());
        ImageRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Queries every image with all columns, sorted by DATE_ADDED descending so the newest
        // image lands at position 0.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            ImagePathList.add(path);
        }
        cursor.close();
        // With no images found the activity finishes and shows a toast. setImageCount still runs
        // after this block.
        if(ImagePathList != null && ImagePathList.size() > 0){
            setAdapter();
        }else{
            finish();
            ToastUtil.showToast(this,"暂无备选图片！");
        }

        setImageCount();
    }

    /**
     * The subtitle shows how many selection maps exist, not how many cells are currently checked.
     */
    private void setImageCount(){
        int count = SelectImageData.size();
        toolbar.setSubtitle("已有图片：" + String.valueOf(count));
    }

    private void setAdapter() {
        ImageWallAdapter adapter = new ImageWallAdapter();
        ImageRecyclerView.setAdapter(adapter);
    }

    /**
     * Back always asks first. "Yes" stores an empty selection and sends the same clean broadcast
     * as submit. "No" stores the current selection and sends the same broadcast before closing.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示信息")
                .setMessage("是否放弃所有待提交图片？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh empty list replaces the field. The previous list object is only
                        // dropped from this field, not cleared.
                        SelectImageData = null;
                        SelectImageData = new ArrayList<>();
                        SingleTonHR.getInstance().setSelectAttachmentImage(SelectImageData);

                        Intent intent = new Intent(Const.HR_ATTACHMENT_IMAGE_LIST_CLEAN);
                        sendBroadcast(intent);

                        finish();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeps the current selection, then follows the same broadcast-and-finish
                        // path as "yes" and as submit.
                        SingleTonHR.getInstance().setSelectAttachmentImage(SelectImageData);

                        Intent intent = new Intent(Const.HR_ATTACHMENT_IMAGE_LIST_CLEAN);
                        sendBroadcast(intent);

                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    class ImageWallAdapter extends RecyclerView.Adapter{
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ImageWallForAppendAttachment.this)
                    .inflate(R.layout.image_list_for_append_attachment_item_layout,parent,false);
            ImageWallViewHolder viewHolder = new ImageWallViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageWallViewHolder viewHolder = (ImageWallViewHolder)holder;

            // Holders are recycled, so the checkbox is reset before any match is looked for.
            // Without the reset, a checked state from an earlier position would carry over to this
            // one.
            viewHolder.ItemCheckBox.setChecked(false);

            String path = ImagePathList.get(position);

            Glide.with(ImageWallForAppendAttachment.this)
                    .load(path)
                    .into(viewHolder.ItemImageView);

            // Linear scan of the selection list. For example, position 4 becomes checked when some
            // entry's IMAGE_INDEX is "4".
            for(int i=0;i< SelectImageData.size();i++){
                HashMap<String,Object> hashMap = SelectImageData.get(i);
                String id = String.valueOf(hashMap.get(IMAGE_INDEX));
                if(!(String.valueOf(position).equals(id))){
                    continue;
                }
                viewHolder.ItemCheckBox.setChecked(true);
            }
        }

        @Override
        public int getItemCount() {
            return ImagePathList.size();
        }

        class ImageWallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private ImageView ItemImageView;
            private CheckBox ItemCheckBox;

            public ImageWallViewHolder(View view) {
                super(view);

                ItemImageView = view.findViewById(R.id.Image_wall_for_human_resource_append_attachment_item_image_view);

                ItemImageView.setOnClickListener(this);

                ItemCheckBox = view.findViewById(R.id.Image_wall_for_human_resource_append_attachment_item_checkbox);
                ItemCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Only react to user taps, not to setChecked calls made while binding
                        if(!compoundButton.isPressed()){
                            return;
                        }
                        // Caps the selection at nine. With nine entries already present, a new
                        // check is reverted and a toast is shown, so nothing is added.
                        if(isChecked && SelectImageData != null && SelectImageData.size() >= 9){
                            ItemCheckBox.setChecked(false);
                            ToastUtil.showToast(ImageWallForAppendAttachment.this,"图片凭据不得超过九张！");
                            return;
                        }

                        // The holder's current position is used both to index ImagePathList and as
                        // the stored key.
                        int position = getAdapterPosition();
                        if(isChecked){
                            HashMap<String, Object> hashMap = new HashMap<>();
                            // The key is stored as a string, so both lookup loops compare
                            // String.valueOf(position) with String.valueOf of the stored value.
                            hashMap.put(IMAGE_INDEX,String.valueOf(position));
                            File file = new File(ImagePathList.get(position));
                            hashMap.put(IMAGE_PATH,file);
                            SelectImageData.add(hashMap);
                        }else{
                            // Unchecking while the selection is null or empty shows an error toast
                            // and changes nothing.
                            if(SelectImageData == null || SelectImageData.size()<=0){
                                ToastUtil.showToast(ImageWallForAppendAttachment.this,"页面逻辑错误！");
                            }else{
                                // Removes the entry whose stored index equals this position, e.g.
                                // unchecking position 7 drops the map holding "7".
                                for(int i=0;i< SelectImageData.size();i++){
                                    HashMap<String,Object> hashMap = SelectImageData.get(i);
                                    String id = String.valueOf(hashMap.get(IMAGE_INDEX));
                                    if(!(String.valueOf(position).equals(id))){
                                        continue;
                                    }
                                    SelectImageData.remove(hashMap);
                                }
                            }
                        }
                        // Refreshes the subtitle count after an add or remove; the cap branch
                        // above returns before reaching here.
                        setImageCount();
                    }
                });
            }


            @Override
            public void onClick(View view) {
                // Opens the zoom viewer with this cell's path and passes false for
                // DISPLAY_FULL_SIZE_IMAGE.
                if(view.getId() == ItemImageView.getId()){
                    int poistion = getAdapterPosition();
                    String path = ImagePathList.get(poistion);

                    Intent intent = new Intent(ImageWallForAppendAttachment.this, ZoomImageViewActivity.class);
                    intent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY,path);
                    intent.putExtra(Const.DISPLAY_FULL_SIZE_IMAGE,false);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Adds a 1-pixel bottom offset under each grid cell and no side spacing.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect,
                                   @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = 1;
        }
    }
}
