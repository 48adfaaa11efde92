/*
 * Lets the user pick one image from the device's media store and records it, tagged with a type
 * passed in the launching Intent, in an image list shared through SingleTonHR. onCreate reads that
 * type and the shared list, queries image file paths newest first, and shows them in a
 * three-column grid, or finishes when there are none. The adapter remembers the checked position
 * and the map it added, so checking a box swaps that map in the shared list and unchecking removes
 * it, leaving entries from elsewhere untouched. The toolbar submit item writes the list back to
 * the singleton, broadcasts a refresh and closes; tapping a picture opens it zoomed.
 */
package cn.alradex.alradex.hr.resume.ImageSelect;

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
import cn.alradex.alradex.hr.SingleTonHR;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 此页面为人事部图片选择模块
 */

public class ImageWallForHr extends AsyncTaskActivity {
    /*
    Const
     */
    public static final String IMAGE_INFO = "图片类型（比如是正面，还是背面，还是其他）";
    /**
     * Together with IMAGE_INFO, this is a key of each map this page adds to SelectImageData:
     * IMAGE_INFO maps to IMAGE_TYPE and this key maps to a File for the chosen path.
     */
    public static final String IMAGE_PATH = "图片路径";
    /*
    Toolbar
     */
    private Toolbar toolbar;
    /*
    ImageWall
     */
    private RecyclerView ImageSelectRecyclerView;
    /**
     * Image paths in query order; an adapter position is an index into this list.
     */
    private ArrayList<String> ImagePathList = new ArrayList<>();
    /**
     * Shared with SingleTonHR, so it may already hold entries added elsewhere; this page only adds
     * or removes its own single map.
     */
    private ArrayList<HashMap<String, Object>> SelectImageData;
    /**
     * The initial text is always overwritten in onCreate by the Intent extra, which is null when
     * the caller did not supply it.
     */
    private String IMAGE_TYPE = "Intent获取的图片类型";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_wall_for_hr_module);
        IMAGE_TYPE = getIntent().getStringExtra(Const.SELECT_IMAGE_TYPE_FOR_HR);
        // A null list from the singleton is replaced by an empty one so the add and remove calls
        // in the checkbox listener have a list to work on.
        SelectImageData = SingleTonHR.getInstance().getSelectImageData();
        if (SelectImageData == null)
            SelectImageData = new ArrayList<>();
        toolbar = findViewById(R.id.image_wall_for_hr_module_tool_bar);
        toolbar.setSubtitle("请选择细节清晰的身份证照片");
        toolbar.inflateMenu(R.menu.submit_select_image_for_hr);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //身份证照片上传提交按钮
                if (item.getItemId() == R.id.select_image_for_hr_module_menu) {
                    //更新数据
                    SingleTonHR.getInstance().setSelectImageData(SelectImageData);
                    // The broadcast lets the certification page reload the shared list before this
                    // page closes.
                    Intent activityRefreshIntent = new Intent(Const.REFRESH_CERTIFICATION_PAGE);
                    sendBroadcast(activityRefreshIntent);
                    finish();
                }
                return true;
            }
        });
        ImageSelectRecyclerView = findViewById(R.id.image_wall_for_hr_module_select_image_recycler_view);
        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        //apply the layout manager
        ImageSelectRecyclerView.setLayoutManager(layoutManager);
        //add item decoration to recycler view
        ImageSelectRecyclerView.addItemDecoration(new ImageWallItemDecoration());
        //item default animator
        ImageSelectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //query the images
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The query is sorted by DATE_ADDED descending, so position 0 is the newest image; the
        // DATA column supplies each file path.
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
        ImageSelectRecyclerView.setAdapter(adapter);
    }

    class ImageWallItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds one pixel under every cell as a gap between rows.
            outRect.bottom = 1;
        }
    }

    class ImageWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Adapter position of the checked box, or -1 when none is checked.
         */
        private int CurrentSelectPosition = -1;
        /**
         * The entry this page added to SelectImageData for the checked box, or null.
         */
        private HashMap<String, Object> CurrentSelectImage = null;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ImageWallForHr.this).
                    inflate(R.layout.image_wall_item_for_inventory_management, parent, false);
            return new ImageWallViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageWallViewHolder viewHolder = (ImageWallViewHolder) holder;
            // Holders are recycled, so the box is cleared first; otherwise a reused view could
            // still show a check from another position.
            viewHolder.ItemCheckBox.setChecked(false);
            if (CurrentSelectPosition == position)
                viewHolder.ItemCheckBox.setChecked(true);
            String ImagePath = ImagePathList.get(position);
            Glide.with(ImageWallForHr.this).load(ImagePath).into(viewHolder.ItemImageView);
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
                        // The setChecked calls in onBindViewHolder also fire this listener; the
                        // isPressed check ignores them so only a user touch changes the selection.
                        if (!buttonView.isPressed())
                            return;
                        int currentSelectPosition = getAdapterPosition();
                        if (isChecked) {
                            /*
                            更新前个位置的图片选择框
                             */
                            if (CurrentSelectPosition != -1) {
                                // The rebind happens after CurrentSelectPosition is updated below,
                                // so the old box no longer matches and is cleared. Example: box 2
                                // checked, then box 5 checked, so position 2 rebinds unchecked and
                                // only 5 stays checked.
                                notifyItemChanged(CurrentSelectPosition);
                            }
                            CurrentSelectPosition = currentSelectPosition;
                            /*
                            更新数据集
                             */
                            HashMap<String, Object> ImageMap = new HashMap<>();
                            ImageMap.put(IMAGE_INFO, IMAGE_TYPE);
                            // Stores a File built from the path string, not the string itself.
                            ImageMap.put(IMAGE_PATH, new File(ImagePathList.get(currentSelectPosition)));
                            // Each check replaces the entry added for the previously checked box,
                            // leaving other kept entries in place.
                            if (CurrentSelectImage != null)
                                SelectImageData.remove(CurrentSelectImage);
                            SelectImageData.add(ImageMap);
                            CurrentSelectImage = ImageMap;
                        } else {
                            // Unchecking the current box leaves nothing selected and drops this
                            // page's entry from the shared list.
                            CurrentSelectPosition = -1;
                            //移除本页选择的图片
                            if (CurrentSelectImage != null)
                                SelectImageData.remove(CurrentSelectImage);
                            CurrentSelectImage = null;
                        }
                        Log.v("ImageListChange", "Selected Image Changed!");
                    }
                });
            }

            @Override
            public void onClick(View view) {
                // Only the image view registers this listener, so a tap on the picture opens a
                // zoomed view instead of toggling the box.
                if (view.getId() == ItemImageView.getId()) {
                    int currentPosition = getAdapterPosition();
                    String ImagePath = ImagePathList.get(currentPosition);
                    Intent ZoomImageIntent = new Intent(ImageWallForHr.this, ZoomImageViewActivity.class);
                    ZoomImageIntent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY, ImagePath);//传递大图地址
                    ZoomImageIntent.putExtra(Const.DISPLAY_FULL_SIZE_IMAGE, false);//不显示原图按钮
                    startActivity(ZoomImageIntent);
                }
            }
        }
    }
}
