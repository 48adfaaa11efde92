/*
 * Shows, in a RecyclerView, only the resumes whose approval status is 4, taken from the list that
 * BackgroundSingleTon holds after HumanResourceBackendMainPage fetched it. RenderList filters that
 * list and installs a new adapter. Pull-to-refresh calls RenderList again, which rereads the
 * singleton without sending any request. Tapping a card puts that resume into AllDataOfResume and
 * opens ResumePreviewPage with extras marking it as an online resume.
 */
package cn.alradex.alradex.BackgroundAdmin.HumanResource;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.entity.AllDataOfResume;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.hr.resume.ResumePreviewPage;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BackgroundSingleTon being filled before launch; if it is null or empty the screen
 * closes as soon as it is created.
 */
public class OnlineResumeListActivity extends AsyncTaskActivity {

    private Toolbar toolbar;
    private List<Resume> ResumeList;
    private RecyclerView ResumeRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backend_human_resource_resume_list);

        toolbar = (Toolbar) findViewById(R.id.backend_resume_list_toolbar);
        toolbar.setTitle("在线简历");

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.backend_resume_list_swipe_refresh_layout);

        // RenderList runs synchronously, so the refresh indicator can be cleared right after it
        // returns.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RenderList();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        ResumeRecyclerView = (RecyclerView) findViewById(R.id.resume_list_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OnlineResumeListActivity.this);
        ResumeRecyclerView.setLayoutManager(linearLayoutManager);
        // Adds the fixed bottom gap defined by the inner ItemDecoration under each card.
        ResumeRecyclerView.addItemDecoration(new ItemDecoration(this));
        ResumeRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置默认动画

        RenderList();
    }

    /**
     * Example: a singleton list whose statuses are 4, null and 2 yields a display list holding
     * only the first resume; a null status is skipped before equals is called.
     */
    private void RenderList() {
        ResumeList = BackgroundSingleTon.getInstance().getResumeList();
        if (ResumeList != null && ResumeList.size() > 0) {
            List<Resume> ResumeListForDisplay = new ArrayList<>();
            for (int i = 0; i < ResumeList.size(); i ++){
                Resume resume = ResumeList.get(i);
                if(resume.getApprovalstatus() != null){
                    //只显示审批状态为4的简历
                    if(resume.getApprovalstatus().equals(4)){
                        ResumeListForDisplay.add(resume);
                    }
                }
            }

            // An empty filtered list still gets an adapter below, which clears any rows shown
            // before the refresh.
            if(ResumeListForDisplay.size()<= 0){
                ToastUtil.showToast(OnlineResumeListActivity.this,"暂时没有符合条件的简历数据！");
            }

            setAdapter(ResumeListForDisplay);

        }else{
            // An empty singleton list closes the screen, while an empty filtered list keeps it
            // open.
            ToastUtil.showToast(OnlineResumeListActivity.this,"暂时没有简历数据！");
            finish();
        }
    }

    /**
     * Builds a new adapter on each render instead of updating the existing one, so each refresh
     * replaces the whole list.
     */
    private void setAdapter(List<Resume> list) {

        ResumeListAdapter adapter = new ResumeListAdapter(list);

        ResumeRecyclerView.setAdapter(adapter);
    }

    /**
     * Pushes every item's bottom edge down by the badge_height_padding dimension and leaves the
     * other sides at zero.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        public ItemDecoration(Context context) {
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    /**
     * Keeps a reference to the filtered list it was given; clicks and binds index into that same
     * list.
     */
    class ResumeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<Resume> DisplayList;

        public ResumeListAdapter(List<Resume> list) {
            DisplayList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OnlineResumeListActivity.this).inflate(
                    R.layout.backend_resume_list_item_layout, parent, false);
            return new ResumeListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ResumeListViewHolder viewHolder = (ResumeListViewHolder) holder;

            Resume resume = DisplayList.get(position);

            //1、头像、姓名和性别
            String CandidateRealName = resume.getRealname();


            String genderCH = "";
            // Cancels any Glide load still pending on this recycled view, so a previous row's
            // photo cannot land on it after the default image is set.
            Glide.clear(viewHolder.HeadIconImg);
            // Any gender value other than "male" gets the female default image and label.
            if (resume.getGender().equals("male")) {
                viewHolder.HeadIconImg.setImageResource(R.drawable.resume_main_page_default_head_image_version_portrate);
                genderCH = "男";
            } else {
                viewHolder.HeadIconImg.setImageResource(R.drawable.resume_main_page_default_head_image_version_portrait_female);
                genderCH = "女";
            }

            viewHolder.Name_Gender_Level_TV.setText(CandidateRealName + " | " + genderCH);

            //最后更新时间
            String LastUpdate = UtilsTools.NewStampToDateWithOutTime(resume.getLastupdated());
            viewHolder.Last_Update_TV.setText(LastUpdate);


            viewHolder.Major_Title_TV.setText("工种&专业领域：");
            String Major_For_Display_STR = resume.getProfession();
            viewHolder.Major_For_Display_TV.setText(Major_For_Display_STR);

            // Age and years of working are joined with the current address into one " | "
            // separated line.
            String Age = UtilsTools.CalculateAge(resume.getDateofbirth())+"岁";
            String Experience = resume.getYearsofworking()+"年工作经验";

            String City = resume.getCurrentaddress();
            String Age_Exp_City = Age + " | " + Experience + " | " + City ;
            viewHolder.Age_Exp_City_TV.setText(Age_Exp_City);

            String CellPhone = resume.getPhonenumber();
            viewHolder.Cell_Phone_TV.setText(CellPhone);

            String Email = resume.getEmailaddress();
            viewHolder.EmailAddressTV.setText(Email);


            // Only a non-empty photo path replaces the default image; the URL is the server host,
            // the backend app path, "/files/" and the relative path, passed through
            // ConvertCorrectPath.
            if(resume.getPhotourl() != null && resume.getPhotourl().length()> 0){
                String PhotoUrl = Server.getHost() + Server.getBackendApp() + "/files/" + resume.getPhotourl();
                String ConvertedPhotoUrl = UtilsTools.ConvertCorrectPath(PhotoUrl);
                Glide.with(OnlineResumeListActivity.this).load(ConvertedPhotoUrl).into(viewHolder.HeadIconImg);
            }

        }

        @Override
        public int getItemCount() {
            return DisplayList.size();
        }


        // 简历列表的一项
        class ResumeListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ImageView HeadIconImg;
            private TextView Name_Gender_Level_TV, Last_Update_TV,Major_Title_TV,Major_For_Display_TV, Age_Exp_City_TV ;
            private TextView Cell_Phone_TV,EmailAddressTV;
            CardView cardView;

            public ResumeListViewHolder(View itemView) {
                super(itemView);

                HeadIconImg = (ImageView) itemView.findViewById(R.id.backend_resume_list_item_head_icon);
                Name_Gender_Level_TV = (TextView) itemView.findViewById(R.id.backend_resume_item_name_and_gender);
                Last_Update_TV = (TextView) itemView.findViewById(R.id.backend_resume_item_last_update);

                Major_Title_TV = (TextView) itemView.findViewById(R.id.backend_resume_item_major_);
                Major_For_Display_TV = (TextView) itemView.findViewById(R.id.backend_resume_item_major__for_display);

                Age_Exp_City_TV = (TextView) itemView.findViewById(R.id.backend_resume_item_age_work_exp_city);
                Cell_Phone_TV = (TextView) itemView.findViewById(R.id.backend_resume_item_cell_phone_);
                EmailAddressTV = (TextView) itemView.findViewById(R.id.backend_resume_item_cell_email_);
                cardView = (CardView) itemView.findViewById(R.id.backend_resume_item_card_view);
                cardView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (view == cardView) {
                    // The adapter position can be NO_POSITION while the list is being changed, so
                    // the tap is dropped instead of indexing the list with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Resume Resume = DisplayList.get(position);
                    // The chosen resume is handed to ResumePreviewPage through the AllDataOfResume
                    // singleton, not as an intent extra.
                    AllDataOfResume.getInstance().setResume(Resume);
                    Intent intent = new Intent(OnlineResumeListActivity.this, ResumePreviewPage.class);
                    // Two extras tell the preview page that it was opened from a resume list and
                    // that this resume is an online one.
                    intent.putExtra(Const.RESUME_LIST, Const.RESUME_LIST_TAG);
                    //在线简历
                    intent.putExtra(Const.RESUME_LIST_TAG_IS_ONLINE_RESUME, true);
                    startActivity(intent);
                }
            }
        }
    }
}
