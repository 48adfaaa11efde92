/*
 * Shows the resumes held in BackgroundSingleTon that are waiting for approval, filtered by
 * approval status according to the page mode and the role passed in the launching intent. onCreate
 * closes the screen at once when the shared list is empty. Otherwise it wires swipe-to-refresh, a
 * vertical RecyclerView with row spacing, and the first RenderList call. RenderList picks the
 * status codes, FilterResumeList builds a new list from AllResume, and setAdapter installs a fresh
 * adapter on every render. Tapping a card stores that resume in AllDataOfResume and opens
 * ResumePreviewPage.
 */
package cn.alradex.alradex.BackgroundAdmin.HumanResource;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.entity.AllDataOfResume;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.hr.resume.ResumeMainPage;
import cn.alradex.alradex.hr.resume.ResumePreviewPage;

import java.util.ArrayList;
import java.util.List;

public class ResumeNeedApproveActivity extends AsyncTaskActivity {
    
    /**
     * Role label read from an intent extra; RenderList compares it with three fixed role strings,
     * and any other value sets no adapter at all.
     */
    private String CurrentRole;
    
    /**
     * Page mode read from an intent extra; RenderList calls equals on it and on CurrentRole, so
     * both extras must be present when this activity is launched.
     */
    private String PageStatus;
    
    private Toolbar toolbar;
    
    private RecyclerView ResumeListRecyclerView;
    
    /**
     * Unfiltered list taken from BackgroundSingleTon; every filter pass reads it, and a refresh
     * replaces the reference with whatever the singleton returns at that moment.
     */
    private List<Resume> AllResume;
    
    private SwipeRefreshLayout mSwipeRefreshLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backend_resume_need_to_approve_list_layout);
        Intent intent = getIntent();
        CurrentRole = intent.getStringExtra("后台人力资源管理人角色标签");
        PageStatus = intent.getStringExtra("后台人力资源管理页面进入审批列表时，审批列表状态");
        AllResume = BackgroundSingleTon.getInstance().getResumeList();
        // Returning right after finish() skips all view setup, so the refresh layout, toolbar and
        // RecyclerView stay null on this path.
        if (AllResume == null || AllResume.size() <= 0) {
            ToastUtil.showToast(this, "暂时没有简历数据！");
            finish();
            return;
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.backend_resume_need_approve_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only re-reads the in-memory singleton and redraws synchronously, so the
                // spinner can be stopped straight after RenderList returns.
                AllResume = BackgroundSingleTon.getInstance().getResumeList();
                RenderList();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        toolbar = (Toolbar) findViewById(R.id.backend_resume_need_approve_toolbar);
        ResumeListRecyclerView = (RecyclerView) this.findViewById(R.id.backend_resume_need_approve_recycler_view_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        ResumeListRecyclerView.setLayoutManager(manager);
        ResumeListRecyclerView.addItemDecoration(new ItemDecoration(this));
        ResumeListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        RenderList();
    }
    
    /**
     * New-resume mode shows status 2 for the HR supervisor role, status 1 or 2 for the super admin
     * and status 1 for HR staff. Updated-resume mode shows status 3 for any role. A page mode
     * matching neither string changes nothing.
     */
    private void RenderList() {
        if (PageStatus.equals("页面属性是需要审批的新简历")) {
            if (CurrentRole.equals("人力资源部主管")) {
                toolbar.setSubtitle("待审批新简历-主管权限");
                setAdapter(FilterResumeList(2, null));
            } else if (CurrentRole.equals("超级管理员")){
                toolbar.setSubtitle("待审批新简历-超管权限");
                setAdapter(FilterResumeList(2, 1));
            } else if (CurrentRole.equals("人力资源部员工")) {
                toolbar.setSubtitle("待审批新简历-员工权限");
                setAdapter(FilterResumeList(1, null));
            }
        } else if (PageStatus.equals("页面熟悉是需要审批的修改后的旧简历")) {
            toolbar.setTitle("待审批-有更新简历");
            setAdapter(FilterResumeList(3, null));
        }
    }
    
    /**
     * Linear scan that keeps, in original order, each resume whose status equals approvalStatus,
     * or also equals otherApprovalStatus when that is non-null. Example: statuses [1, 2, 3, 2]
     * with (2, 1) keep indexes 0, 1 and 3. With (2, null) they keep only 1 and 3. The result is a
     * new list, so AllResume is never changed.
     */
    private List<Resume> FilterResumeList(Integer approvalStatus, Integer otherApprovalStatus) {
        List<Resume> TempResumeList = new ArrayList<>();
        for (int i = 0; i < AllResume.size(); i++) {
            Resume TempResume = AllResume.get(i);
            if (otherApprovalStatus != null) {
                if (TempResume.getApprovalstatus().equals(approvalStatus) || TempResume.getApprovalstatus().equals(otherApprovalStatus)){
                    TempResumeList.add(TempResume);
                }
            } else {
                if (TempResume.getApprovalstatus().equals(approvalStatus)) {
                    TempResumeList.add(TempResume);
                }
            }
        }
        return TempResumeList;
    }
    
    private void setAdapter(List<Resume> DisplayList) {
        // An empty result only shows a toast; the adapter is still replaced below, so rows from an
        // earlier render disappear.
        if (DisplayList == null || DisplayList.size() <=0 ) {
            ToastUtil.showToast(this, "暂时没有符合条件的简历数据！");
        }
        ResumeListApproveAdapter adapter = new ResumeListApproveAdapter(DisplayList);
        ResumeListRecyclerView.setAdapter(adapter);
    }
    
    /**
     * Binds one card per resume in the list it was given and keeps its own reference, so each
     * RenderList installs a new adapter rather than updating this one.
     */
    class ResumeListApproveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        
        private List<Resume> DisplayList;
        
        public ResumeListApproveAdapter(List<Resume> DisplayList) {
            this.DisplayList = DisplayList;
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ResumeNeedApproveActivity.this).inflate(R.layout.backend_resume_list_item_layout_for_approve, parent, false);
            return new ResumeListApproveViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ResumeListApproveViewHolder viewHolder = (ResumeListApproveViewHolder) holder;
            Resume entry = DisplayList.get(position);
            String name = entry.getRealname();
            // Any gender value other than "male", including a different case, is shown with the
            // female label.
            String gender = entry.getGender().equals("male") ? "男" : "女";
            viewHolder.NameAndGenderTV.setText(name + " | " + gender);
            
            String UpdateTime = UtilsTools.NewStampToDateWithOutTime(entry.getLastupdated());
            viewHolder.Last_Update_TV.setText(UpdateTime);
            
            String age = UtilsTools.CalculateAge(entry.getDateofbirth());
            String age_string = String.valueOf(age) + "岁";
            String WorkingExpYear = String.valueOf(entry.getYearsofworking()) + "年工作经验";
            String city = entry.getCurrentaddress();
            // Row text is built as "age | working years | address", using the age string computed
            // from the birth date.
            viewHolder.Age_City_So_On_TV.setText(age_string + " | " + WorkingExpYear + " | " + city);
            viewHolder.Cell_Phone_TV.setText(entry.getPhonenumber());
            viewHolder.Email_TV.setText(entry.getEmailaddress());
            // Status label is produced by ResumeMainPage from the numeric approval status that
            // also drove the filtering.
            viewHolder.Approve_Status_TV.setText(ResumeMainPage.ResumeApproveStatusString(entry.getApprovalstatus()));
        }
        
        @Override
        public int getItemCount() {
            return DisplayList.size();
        }
        
        class ResumeListApproveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            
            TextView NameAndGenderTV, Last_Update_TV, Age_City_So_On_TV, Cell_Phone_TV, Email_TV, Approve_Status_TV;
            
            CardView cardView;
            
            public ResumeListApproveViewHolder(View view) {
                super(view);
                NameAndGenderTV = (TextView) view.findViewById(R.id.backend_resume_item_name_gender_for_approve);
                Age_City_So_On_TV = (TextView) view.findViewById(R.id.backend_resume_item_age_work_exp_city_for_approve_age);
                Cell_Phone_TV = (TextView) view.findViewById(R.id.backend_resume_item_cell_phone_for_approve);
                Email_TV = (TextView) view.findViewById(R.id.backend_resume_for_approve_email_);
                Last_Update_TV = (TextView) view.findViewById(R.id.backend_resume_for_approve_last_update);
                Approve_Status_TV = (TextView) view.findViewById(R.id.backend_resume_for_approve_resume_status);
                cardView = (CardView) view.findViewById(R.id.backend_resume_for_approve_resume_card_view);
                cardView.setOnClickListener(this);
            }
    
            @Override
            public void onClick(View view) {
                if (view == cardView){
                    // Index is read at click time and used directly on DisplayList, which this
                    // adapter never modifies.
                    int index = getAdapterPosition();
                    Resume entry = DisplayList.get(index);
                    // The resume is stored in the AllDataOfResume singleton before startActivity,
                    // because only the RESUME_LIST tag travels in the intent.
                    AllDataOfResume.getInstance().setResume(entry);
                    Intent intent = new Intent(ResumeNeedApproveActivity.this, ResumePreviewPage.class);
                    intent.putExtra(Const.RESUME_LIST, Const.RESUME_LIST_TAG);
                    startActivity(intent);
                }
            }
        }
    }
    
    /**
     * Spacing helper: every row, including the last, gets a bottom offset equal to the
     * badge_height_padding dimension in pixels, and no divider is drawn.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration {
        
        private int dividerHeight;
        
        public ItemDecoration(Context context){
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }
        
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            
            outRect.bottom = dividerHeight;
        }
    }
}
