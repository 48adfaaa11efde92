/*
 * Shows one resume attachment, passed in the intent as a serialized ResumeAttachment, as a
 * three-column grid of thumbnails, and lets an admin caller delete it. The attachment's url holds
 * several relative file paths joined by "###". onCreate splits that string and swaps each
 * "fullsize_" for "thumbnail_", and the adapter turns each path into a server URL for Glide.
 * Tapping a thumbnail swaps the marker back and opens the full-size viewer with that relative
 * path. The delete menu appears only when the intent carries the admin marker extra, and a
 * successful delete broadcasts a refresh and closes the screen.
 */
package cn.alradex.alradex.hr.resume.attachment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.FullSizeImageViewActivity;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.resume.attachment.api.ApiDeleteAttachment;
import cn.alradex.alradex.hr.resume.attachment.module.ResumeAttachment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on AsyncTaskActivity's attachAsyncTaskResult to run the delete request and deliver its
 * result back to this screen.
 */
public class AttachmentDetail extends AsyncTaskActivity {

    private RecyclerView AttachmentFileRecyclerView;
    private Toolbar toolbar;
    private ResumeAttachment resumeAttachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_attachment_detail_display_page);

        toolbar = findViewById(R.id.resume_attachment_detail_display_tool_bar);
        toolbar.setTitle("简历附件");
        AttachmentFileRecyclerView = findViewById(R.id.resume_attachment_detail_display_recycler_view);
        GridLayoutManager GridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        AttachmentFileRecyclerView.setLayoutManager(GridLayoutManager);
        AttachmentFileRecyclerView.addItemDecoration(new ItemDecoration());
        AttachmentFileRecyclerView.setItemAnimator(new DefaultItemAnimator());
        TextView attachmentFileName = findViewById(R.id.resume_attachment_detail_display_attachment_file_name);

        Intent intent = getIntent();
        // The extra's value must equal its own key, Const.ADMIN_TO_ATTACHMENT_DETAIL, for the
        // delete menu to be added; without it the screen is view-only.
        final String warningString = intent.getStringExtra(Const.ADMIN_TO_ATTACHMENT_DETAIL);
        if(warningString != null && warningString.equals(Const.ADMIN_TO_ATTACHMENT_DETAIL))
        {
            toolbar.setTitle("简历附件");
            toolbar.inflateMenu(R.menu.attachment_detail_menu_with_delete_button);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    switch (item.getItemId())
                    {
                        case R.id.ic_hr_delete_resume_attachment_file:
                            // The listener is set before resumeAttachment is read below, but it
                            // only runs on a tap, by which time the field has been assigned. A
                            // missing object or bvin still blocks the request.
                            if(resumeAttachment == null || resumeAttachment.getBvin() == null)
                            {
                                ToastUtil.showToast(AttachmentDetail.this, "附件文件有误，无法删除");
                                return true;
                            }
                            ApiDeleteAttachment AttachmentTask = new ApiDeleteAttachment(AttachmentDetail.this, resumeAttachment.getBvin());
                            attachAsyncTaskResult(AttachmentTask, new AsyncResult<ApiDeleteAttachment.Response>() {
                                @Override
                                public void onSuccess(ApiDeleteAttachment.Response result)
                                {
                                    // Only the message "success" counts. On success the preview
                                    // screen's attachment list is told to refresh and this screen
                                    // closes. On failure or an exception the screen stays open so
                                    // the user can retry, and no progress dialog is shown for this
                                    // request.
                                    if(result != null && result.message.equals("success"))
                                    {
                                        ToastUtil.showToast(AttachmentDetail.this, "删除成功");
                                        Intent intent = new Intent(Const.REFRESH_ATTACHMENT_LIST_IN_PREVIEW_RESUME);
                                        sendBroadcast(intent);
                                        finish();
                                    }else
                                    {
                                        ToastUtil.showToast(AttachmentDetail.this, "删除失败");
                                    }
                                }

                                @Override
                                public void onError(Exception error) {
                                    ToastUtil.showToast(AttachmentDetail.this, "后台报错");
                                }
                            });
                            break;
                    }
                    return true;
                }
            });
        }
        // A missing extra gives null, which falls to the error branch below and closes the screen;
        // an extra of another type would throw ClassCastException at the cast.
        Object needResumeAttachment = intent.getSerializableExtra(Const.TO_ATTACHMENT_DETAIL_PAGE);
        resumeAttachment = (ResumeAttachment) needResumeAttachment;
        // A non-empty bvin is required to show anything; otherwise an error toast appears and the
        // activity finishes.
        if(resumeAttachment != null && resumeAttachment.getBvin() != null && resumeAttachment.getBvin().length()  > 0)
        {
            attachmentFileName.setText(resumeAttachment.getName());
            String AttachmentFilesString = resumeAttachment.getUrl();
            if(AttachmentFilesString != null && AttachmentFilesString.length() > 0)
            {
                // Files are joined with "###"; the grid shows the thumbnail versions
                String [] AttachmentFiles = AttachmentFilesString.split("###");
                List<String> ImageList = new ArrayList<>();
                for(int i = 0; i < AttachmentFiles.length;i++)
                {
                    String url = AttachmentFiles[i];
                    // replaceAll is regex-based too, but this pattern has no special characters;
                    // "x/fullsize_1.jpg" becomes "x/thumbnail_1.jpg".
                    url = url.replaceAll("fullsize_","thumbnail_");
                    ImageList.add(url);
                }
                if(ImageList.size() > 0)
                {
                    setAdapter(ImageList);
                }else
                {
                    ToastUtil.showToast(this,"附件文件为空");
                }

            }else
            {
                ToastUtil.showToast(this, "附件文件为空");
            }
        }else
        {
            ToastUtil.showToast(this, "附件信息有误");
            finish();
        }
    }

    /**
     * Only called with a non-empty list; when the url has no paths, no adapter is set and the grid
     * stays blank.
     */
    private void setAdapter(List<String> imageList) {
        AttachmentFilesAdapter Adapter = new AttachmentFilesAdapter(imageList);
        AttachmentFileRecyclerView.setAdapter(Adapter);
    }


    class ItemDecoration extends RecyclerView.ItemDecoration
    {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            // One-pixel gap below every cell, the same spacing the add screen uses.
            outRect.bottom = 1;
        }

    }

    class AttachmentFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Holds relative thumbnail paths, one per cell, in the order they appear in the
         * attachment's url.
         */
        List<String> ImageList;
        public AttachmentFilesAdapter(List<String> imageList) {
            ImageList = imageList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(AttachmentDetail.this).inflate(R.layout.image_list_item_for_append_attachment_item_layout_without_checkbox, parent, false);
            AttachmentFilesViewHolder viewHolder = new AttachmentFilesViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            AttachmentFilesViewHolder viewHolder = (AttachmentFilesViewHolder) holder;
            String imagePath = ImageList.get(position);
            // Stored paths are relative, so the host, the backend app and "/files/" are prefixed,
            // and the whole string passes through UtilsTools.ConvertCorrectPath before Glide loads
            // it.
            String path = UtilsTools.ConvertCorrectPath(Server.getHost() + Server.getBackendApp()+ "/files/" + imagePath);
            Glide.with(AttachmentDetail.this).load(path).into(viewHolder.FileImageView);
        }

        @Override
        public int getItemCount()
        {
            return ImageList.size();
        }

        class AttachmentFilesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            private ImageView FileImageView;

            public AttachmentFilesViewHolder(@NonNull View itemView) {
                super(itemView);
                FileImageView = itemView.findViewById(R.id.Image_wall_for_human_resource_append_attachment_item_image_view_without_checkbox);
                FileImageView.setOnClickListener(this);
            }


            @Override
            public void onClick(View v)
            {
                int position = getAdapterPosition();
                String imagePath = ImageList.get(position);
                // Reverses the thumbnail swap, so the viewer gets the relative full-size path
                // rather than the built server URL.
                imagePath = imagePath.replaceAll("thumbnail_","fullsize_");
                Intent intent = new Intent(AttachmentDetail.this, FullSizeImageViewActivity.class);
                intent.putExtra(Const.LOOK_FULL_SIZE_IMAGE_FOR_EVERYTHING, imagePath);
                startActivity(intent);
            }
        }
    }

}
