/*
 * Lets a user pick images and a title and upload them as one attachment of a resume. The picked
 * images live in a list held by SingleTonHR. The grid adapter reads that list whenever it is
 * built, a broadcast rebuilds the adapter, and leaving the screen clears the list. Sending first
 * runs prepareSend, which checks the title and the selection and builds the ResumeAttachment and
 * the file list. It then asks for confirmation, and only then does DoUpload hand both to
 * ApiUploadResumeAttachment. Once the upload ends the screen closes, and after a reply it also
 * broadcasts so attachment lists can reload.
 */
package cn.alradex.alradex.hr.resume.attachment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.ZoomImageViewActivity;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.SingleTonHR;
import cn.alradex.alradex.hr.resume.attachment.api.ApiUploadResumeAttachment;
import cn.alradex.alradex.hr.resume.attachment.module.ResumeAttachment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on AsyncTaskActivity for showProgressDialog, hideProgressDialog and
 * attachAsyncTaskResult, which DoUpload uses to run the upload and get its outcome back here.
 */
public class AppendAttachment extends AsyncTaskActivity {

    private Toolbar toolbar;
    private RecyclerView AttachmentRecyclerView;
    private EditText AttachmentTitle;
    /**
     * Filled only by prepareSend from the current selection; it stays null until a send passes its
     * checks.
     */
    List<File> ImageFilesList;
    /**
     * Rebuilding the adapter on a HR_ATTACHMENT_IMAGE_LIST_CLEAN broadcast makes the grid re-read
     * the shared selection, since the adapter captures that list only when it is constructed.
     */
    BroadcastReceiver RefreshImageData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setAdapter();
        }
    };
    /**
     * Read from the intent in onCreate and copied into every ResumeAttachment that prepareSend
     * builds; it is null when the caller passes no such extra.
     */
    String ResumeBvin;
    ResumeAttachment resumeAttachment;
    private static final String IMAGE_INDEX = "图片索引";
    /**
     * Key under which each selection map holds its image; prepareSend, the adapter's binding and
     * the tap handler all read this key.
     */
    private static final String IMAGE_PATH = "图片路径";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.human_resource_append_attachment_layout);
        IntentFilter filter = new IntentFilter(Const.HR_ATTACHMENT_IMAGE_LIST_CLEAN);
        // Registered for the activity's whole life and unregistered in onDestroy, so the two calls
        // must stay paired.
        registerReceiver(RefreshImageData,filter);
        ResumeBvin = getIntent().getStringExtra(Const.HR_ATTACHMENT_NEED_RESUME_BVIN);

        toolbar = findViewById(R.id.human_resource_append_attachment_toolbar);
        toolbar.setTitle("添加个人简历附件");
        toolbar.inflateMenu(R.menu.hr_append_attachment_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                switch(item.getItemId())
                {
                    // Opens the image wall for choosing images; this grid shows a changed
                    // selection only once the adapter is rebuilt.
                    case R.id.ic_hr_attachment_search_img_button:
                        Intent intent = new Intent(AppendAttachment.this, ImageWallForAppendAttachment.class);
                        startActivity(intent);
                        break;

                    case R.id.ic_hr_attachment_send_button:
                        // Nothing is sent unless prepareSend accepts the title and the selection;
                        // the dialog then gates DoUpload, so cancelling leaves the screen as it
                        // was.
                        if(prepareSend())
                        {
                            AlertDialog.Builder confirmationBuilder = new AlertDialog.Builder(AppendAttachment.this);
                            confirmationBuilder.setTitle("重要提示");
                            confirmationBuilder.setMessage("上传附件后无法随意删除，请仔细检查后上传。");
                            confirmationBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    DoUpload();
                                }
                            });

                            // The handler is empty because the dialog dismisses itself on either
                            // button, so cancel simply returns to editing.
                            confirmationBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            AlertDialog confirmationDialog = confirmationBuilder.create();
                            confirmationDialog.show();
                        }
                        break;
                }
                // Every menu item, even one with an unknown id, is reported as handled.
                return true;
            }
        });

        AttachmentTitle = findViewById(R.id.human_resource_append_attachment_input_edit_text);
        AttachmentRecyclerView = findViewById(R.id.human_resource_append_attachment_files_recycler_view);
        // Three columns, scrolling vertically.
        GridLayoutManager GridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        AttachmentRecyclerView.setLayoutManager(GridLayoutManager);
        AttachmentRecyclerView.addItemDecoration(new ItemDecoration());
        AttachmentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The first build shows whatever selection SingleTonHR already holds, such as one kept
        // when the screen is recreated.
        setAdapter();



    }

    /**
     * Call only after prepareSend has returned true, because this sends ImageFilesList and
     * resumeAttachment exactly as that method left them.
     */
    private void DoUpload()
    {
        showProgressDialog("请耐心等待，上传有耗时...");
        ApiUploadResumeAttachment task = new ApiUploadResumeAttachment(this, ImageFilesList, resumeAttachment);
        attachAsyncTaskResult(task, new AsyncResult<ApiUploadResumeAttachment.Response>()
        {
            @Override
            public void onSuccess(ApiUploadResumeAttachment.Response result)
            {
                hideProgressDialog();
                // Only this exact message counts as success; any other message, or a null result,
                // shows failure. Either way the refresh broadcast goes out and the screen closes.
                if(result !=null && result.message.equals("ResumeAttachment Add OK"))
                {
                    ToastUtil.showToast(AppendAttachment.this, "操作成功");
                }else
                {
                    ToastUtil.showToast(AppendAttachment.this, "操作失败");
                }
                Intent intent = new Intent(Const.REFRESH_ATTACHMENT_LIST);
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onError(Exception error)
            {
                // An exception also closes the screen, but it sends no refresh broadcast.
                hideProgressDialog();
                ToastUtil.showToast(AppendAttachment.this, "后台报错");
                finish();
            }
        });

    }

    private boolean prepareSend() {
        // A fresh attachment is built on each call. The checks below stop at the first failure
        // with a toast, testing the title before the images.
        resumeAttachment = new ResumeAttachment();
        resumeAttachment.setResumebvin(ResumeBvin);
        String attachmentTitle = AttachmentTitle.getText().toString();
        // Only an empty title is rejected; a title made of spaces has length above zero and
        // passes.
        if(attachmentTitle != null && attachmentTitle.length() > 0)
        {
            resumeAttachment.setName(attachmentTitle);
        }else
        {
            ToastUtil.showToast(this,"必须添加附件的内容描述");
            return false;
        }
        ArrayList<HashMap<String, Object>> FilesList = SingleTonHR.getInstance().getSelectAttachmentImage();
        // A null or empty selection fails. With three selected maps, for example, the loop yields
        // a list of three Files in the same order as the grid.
        if(FilesList != null && FilesList.size() > 0)
        {
            ImageFilesList = new ArrayList<>();
            for(int i = 0; i < FilesList.size(); i++)
            {
                HashMap<String,Object> map = FilesList.get(i);
                // Each map must hold a File under IMAGE_PATH; any other type throws
                // ClassCastException here.
                File file = (File) map.get(IMAGE_PATH);
                ImageFilesList.add(file);
            }
        }else
        {
            ToastUtil.showToast(this, "附件的图片文件必须大于一张");
            return false;
        }
        return true;
    }

    /**
     * A new adapter is made instead of notifying the old one, because the adapter reads the
     * selection only in its field initializer.
     */
    private void setAdapter() {
        AttachmentFilesList attachmentFilesList = new AttachmentFilesList();
        AttachmentRecyclerView.setAdapter(attachmentFilesList);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Clears the shared selection, so the next time this screen opens it starts with no
        // images.
        SingleTonHR.getInstance().setSelectAttachmentImage(null);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(RefreshImageData);
        // Kept when the screen is only being recreated, as on a rotation.
        if (isFinishing()) {
            SingleTonHR.getInstance().setSelectAttachmentImage(null);
        }
    }

    /**
     * Adds a one-pixel gap below every grid cell.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration
    {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = 1;
        }

    }


    class AttachmentFilesList extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * The initializer runs before the constructor body, which replaces a null selection with
         * an empty list so that getItemCount returns zero.
         */
        private ArrayList<HashMap<String,Object>>  SelectImageData = SingleTonHR.getInstance().getSelectAttachmentImage();

        public AttachmentFilesList() {

            if(SelectImageData == null)
            {
                SelectImageData = new ArrayList<>();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(AppendAttachment.this).inflate(R.layout.image_list_item_for_append_attachment_item_layout_without_checkbox, parent, false);
            AttachmentFilesViewHolder viewHolder = new AttachmentFilesViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            AttachmentFilesViewHolder viewHolder = (AttachmentFilesViewHolder) holder;
            HashMap<String,Object> needPaintItem = SelectImageData.get(position);
            Object ImagePath = needPaintItem.get(IMAGE_PATH);
            // Glide receives whatever object the map holds under IMAGE_PATH, the same object that
            // prepareSend casts to File.
            Glide.with(AppendAttachment.this).load(ImagePath).into(viewHolder.ItemImageView);
        }

        @Override
        public int getItemCount() {
            return SelectImageData.size();
        }


        class AttachmentFilesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            private ImageView ItemImageView;

            public AttachmentFilesViewHolder(@NonNull View itemView) {
                super(itemView);
                ItemImageView = itemView.findViewById(R.id.Image_wall_for_human_resource_append_attachment_item_image_view_without_checkbox);
                ItemImageView.setOnClickListener(this);
            }


            @Override
            public void onClick(View v)
            {
                if(v.getId() == ItemImageView.getId())
                {
                    int position = getAdapterPosition();
                    HashMap<String,Object> needPaintItem = SelectImageData.get(position);
                    Object ImagePath = needPaintItem.get(IMAGE_PATH);
                    // The tapped image reaches ZoomImageViewActivity through BackgroundSingleTon,
                    // not the intent; the intent extra only sets DISPLAY_FULL_SIZE_IMAGE to false.
                    BackgroundSingleTon.getInstance().setImagePath(ImagePath);
                    Intent intent = new Intent(AppendAttachment.this, ZoomImageViewActivity.class);
                    intent.putExtra(Const.DISPLAY_FULL_SIZE_IMAGE, false);
                    startActivity(intent);
                }
            }
        }

    }
}
