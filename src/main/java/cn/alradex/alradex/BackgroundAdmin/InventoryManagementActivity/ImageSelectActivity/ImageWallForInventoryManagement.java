/*
 * Lets the user pick up to three device images for inventory management, listing every row of the
 * external image media store in a three-column grid, newest first. Picks are kept in
 * SelectImageData as maps of tile position, stored as a String, and a File for the image path. The
 * list is loaded from the selection that BackgroundSingleTon returns through getSelectImageData
 * and stored back through setSelectImageData on confirm or on discard, each followed by a
 * broadcast and finish. The checkbox listener edits the list and updates the subtitle count,
 * binding derives each checkbox from the list, and tapping an image opens it in
 * ZoomImageViewActivity.
 */
package cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.ImageSelectActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.ZoomImageViewActivity;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

//图片墙
public class ImageWallForInventoryManagement extends AsyncTaskActivity {

    private Toolbar toolbar;

    private RecyclerView ImageSelectRecyclerView;

    /**
     * Entry keys: IMAGE_INDEX holds the tile position as text and IMAGE_PATH holds a File for that
     * tile's path.
     */
    private static final String IMAGE_INDEX = "图片索引";
    private static final String IMAGE_PATH = "图片路径";

    /**
     * Picks, three or fewer through the checkbox listener; position 2 is stored and compared as
     * the string "2".
     */
    private ArrayList<HashMap<String,Object>> SelectImageData;

    /**
     * Paths in query order, newest first; adapter positions and stored IMAGE_INDEX values both
     * index into this list.
     */
    private ArrayList<String> ImagePathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_wall_for_inventory_management);

        // A missing selection becomes an empty list, so the size checks and loops below never meet
        // null.
        SelectImageData = BackgroundSingleTon.getInstance().getSelectImageData();

        if (SelectImageData == null){

            SelectImageData = new ArrayList<>();

        }

        toolbar = (Toolbar) findViewById(R.id.Image_wall_for_inventory_management_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setBackgroundColor(getResources().getColor(R.color.EndGreen));
        toolbar.inflateMenu(R.menu.image_wall_for_inventory_menu);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()){

                    // The list is stored before the broadcast is sent and the activity finishes.
                    case R.id.finished_image_select_for_add_inventory_check:

                        BackgroundSingleTon.getInstance().setSelectImageData(SelectImageData);

                        Intent intent = new Intent("在入库时候，选中图片后刷新图片");
                        sendBroadcast(intent);

                        finish();

                        break;

                }

                return true;
            }
        });

        //设置图片列表为网格状
        ImageSelectRecyclerView = (RecyclerView) findViewById(R.id.Image_wall_for_inventory_management_image_select_recycler_view);

        // Three columns, vertical scrolling, not reversed.
        GridLayoutManager ImageListGridLayoutManager = new GridLayoutManager(this , 3 , GridLayoutManager.VERTICAL ,false);
        ImageSelectRecyclerView.setLayoutManager(ImageListGridLayoutManager);

        ImageSelectRecyclerView.addItemDecoration(new ImageWallItemDecoration());

        // All image rows from external storage ordered by DATE_ADDED descending; the DATA column
        // of each row supplies the file path.
        Cursor cursor=getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,null,null,MediaStore.Images.Media.DATE_ADDED + " DESC");

        while (cursor.moveToNext()){

            String path=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            ImagePathList.add(path);

        }

        cursor.close();

        // No images means finish plus a toast rather than an empty grid; setImageCount is still
        // called afterwards.
        if (ImagePathList != null && ImagePathList.size() > 0){

            setAdapter();

        }
        else {

            finish();
            ToastUtil.showToast(ImageWallForInventoryManagement.this , "暂无备选图片！");

        }

        setImageCount();

    }

    /**
     * Puts the current entry count in the toolbar subtitle, for example three picks give a count
     * of 3; it is called on creation and after each accepted change.
     */
    private void setImageCount(){

        int count = SelectImageData.size();

        toolbar.setSubtitle("已选图片：" + String.valueOf(count));

    }

    private void setAdapter(){

        ImageWallRecyclerViewAdapter adapter = new ImageWallRecyclerViewAdapter();
        ImageSelectRecyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Same menu resource as the one the toolbar inflated in onCreate.
        getMenuInflater().inflate(R.menu.image_wall_for_inventory_menu , menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back opens a dialog instead of leaving; only the positive answer discards the picks and
     * finishes, and the negative one just closes the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示信息").setMessage("是否放弃所有待提交图片？").setPositiveButton("是" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The discard path stores a new empty list, broadcasts the same action as confirm
                // and finishes.
                SelectImageData = null;
                SelectImageData = new ArrayList<>();

                BackgroundSingleTon.getInstance().setSelectImageData(SelectImageData);

                Intent intent = new Intent("在入库时候，选中图片后刷新图片");
                sendBroadcast(intent);

                finish();

            }
        }).setNegativeButton("否" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();

    }

    class ImageWallRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(ImageWallForInventoryManagement.this).inflate(R.layout.image_wall_item_for_inventory_management , parent , false);
            return new ImageWallForInventoryManagement.ImageWallRecyclerViewAdapter.ImageWallViewHolder(view);

        }

        /**
         * A reused holder keeps its old checkbox state, so it is cleared and then set if any
         * entry's IMAGE_INDEX matches this position. The listener skips these calls because the
         * box is not pressed.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


            final ImageWallForInventoryManagement.ImageWallRecyclerViewAdapter.ImageWallViewHolder viewHolder = (ImageWallForInventoryManagement.ImageWallRecyclerViewAdapter.ImageWallViewHolder) holder;

            String ImagePath = ImagePathList.get(position);
            // Glide fills the tile from the file path.
            Glide.with(ImageWallForInventoryManagement.this).load(ImagePath).into(viewHolder.ItemImageView);

            viewHolder.ItemCheckBox.setChecked(false);

            for (int i = 0; i < SelectImageData.size() ; i++) {

                if (String.valueOf(position).equals(SelectImageData.get(i).get(IMAGE_INDEX))){

                    viewHolder.ItemCheckBox.setChecked(true);

                }

            }

        }

        @Override
        public int getItemCount() {
            return ImagePathList.size();
        }

        class ImageWallViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            private ImageView ItemImageView;

            private CheckBox ItemCheckBox;

            public ImageWallViewHolder(View view){

                super(view);

                ItemImageView = (ImageView) view.findViewById(R.id.Image_wall_for_inventory_management_item_image_view);
                ItemImageView.setOnClickListener(this);

                ItemCheckBox = (CheckBox) view.findViewById(R.id.Image_wall_for_inventory_management_item_checkbox);

                // Handles a user toggle by adding or removing the entry for getAdapterPosition and
                // refreshing the count.
                ItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // The pressed check keeps setChecked calls made during binding from
                        // editing the list.
                        if (buttonView.isPressed()){

                            // With three entries already present, a new check is undone and a
                            // toast is shown; the list is not changed.
                            if (isChecked && SelectImageData != null && SelectImageData.size() >= 3){

                                ItemCheckBox.setChecked(false);

                                ToastUtil.showToast(ImageWallForInventoryManagement.this , "图片凭据不得超过三张！");

                            }
                            else {

                                int position = getAdapterPosition();

                                if (isChecked){

                                    // Example: checking position 0, the newest image, adds
                                    // IMAGE_INDEX "0" with a File for ImagePathList.get(0).
                                    HashMap<String,Object> map = new HashMap<>();

                                    map.put(IMAGE_INDEX , String.valueOf(position));

                                    File file = new File(ImagePathList.get(position));

                                    map.put(IMAGE_PATH , file);

                                    SelectImageData.add(map);

                                }
                                else {

                                    if (SelectImageData != null && SelectImageData.size() > 0){

                                        // Unchecking deletes the entry whose IMAGE_INDEX equals
                                        // this position.
                                        for (int i = 0; i < SelectImageData.size() ; i++) {

                                            HashMap<String,Object> CurrentItem = SelectImageData.get(i);

                                            if (String.valueOf(position).equals(CurrentItem.get(IMAGE_INDEX))){

                                                SelectImageData.remove(CurrentItem);

                                            }

                                        }

                                    }
                                    else {

                                        // Unchecking with no stored entries only shows an error
                                        // toast.
                                        ToastUtil.showToast(ImageWallForInventoryManagement.this , "页面逻辑错误！");

                                    }

                                }

                                Log.v("ImageListChange" , "Selected Image Changed!");

                                setImageCount();

                            }

                        }

                    }
                });

            }

            /**
             * A tap on the image view starts ZoomImageViewActivity with the tile's path and
             * DISPLAY_FULL_SIZE_IMAGE false.
             */
            @Override
            public void onClick(View v) {

                if (v.getId() == ItemImageView.getId()){

                    int position = getAdapterPosition();

                    String ImagePath = ImagePathList.get(position);

                    Intent intent = new Intent(ImageWallForInventoryManagement.this , ZoomImageViewActivity.class);

                    intent.putExtra(Const.ZOOM_IMAGE_VIEW_ACTIVITY , ImagePath);
                    intent.putExtra(Const.DISPLAY_FULL_SIZE_IMAGE , false);

                    startActivity(intent);

                }

            }
        }
    }

    //设置网格视图分割线
    class ImageWallItemDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            super.getItemOffsets(outRect, view, parent, state);

            // Leaves one pixel under each tile, after the base call has zeroed the offsets, giving
            // a thin gap between rows.
            outRect.bottom = 1;

        }
    }

}
