/*
 * Shows a member's reward point total, a row of up to fifteen level badge images and a list of
 * point changes fetched from the server. onCreate takes the total from the launching Intent, binds
 * the badge and rules views, and starts the point list request for the current resume. It then
 * derives a level from the total and draws it into the badge slots. A non-empty result is stored
 * in rewardPointList and an adapter reading it is attached; an empty result or an error only shows
 * a toast.
 */
package cn.alradex.alradex.hr.point;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.entity.AllDataOfResume;
import cn.alradex.alradex.hr.entity.RewardPointLevel;
import cn.alradex.alradex.hr.point.api.ApiGetAllRewardPointList;
import cn.alradex.alradex.hr.point.module.ResumeRewardPoint;
import cn.alradex.alradex.hr.utils.RewardPointLevelCalculate;

import java.util.List;

public class ResumeRewardPointPage extends AsyncTaskActivity implements View.OnClickListener {

    /**
     * Badge slots in display order; getImageViewForRewardImage maps positions 1 to 15 onto them,
     * and iniUI must fill them before any badge is drawn.
     */
    private ImageView IV1,IV2,IV3,IV4,IV5,IV6,IV7,IV8,IV9,IV10,IV11,IV12,IV13,IV14,IV15;
    private Toolbar toolbar;
    private RecyclerView DetailListOfPointRecyclerView;
    TextView RulesTextView;
    ImageView RulesImageView;
    /**
     * Set only by the success callback of the point list request; the detail adapter is attached
     * only after this is checked to be non-null and non-empty.
     */
    List<ResumeRewardPoint> rewardPointList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_reward_point_main_page);

        toolbar = (Toolbar) findViewById(R.id.resume_reward_point_main_page_toolbar);
        toolbar.setTitle("我的积分");
        Intent recheck = getIntent();
        // Falls back to 0 when the launching Intent carries no total under this key; the same
        // value drives both the shown number and the level calculation below.
        Integer totalPoint = recheck.getIntExtra(Const.RESUME_MAIN_TO_REWARD_POINT_MAIN,0);

        TextView truePointTV = (TextView)findViewById(R.id.resume_reward_point_main_page_reward_point_text_view);
        truePointTV.setText(String.valueOf(totalPoint));

        // Must run before RewardPointLevelDisplay, which writes images into the IV fields assigned
        // here; it also wires both rules views to onClick.
        iniUI();

        // Requests the change history for the bvin of the resume held by the AllDataOfResume
        // singleton; the list arrives later through the callback, not here.
        GetAllRewardPointList(AllDataOfResume.getInstance().getResume().getBvin());

        RewardPointLevel rewardPointLevel = RewardPointLevelCalculate.CalculateLeve(totalPoint);

        DetailListOfPointRecyclerView = (RecyclerView) findViewById(R.id.detail_information_of_reward_point_recyclerview);
        LinearLayoutManager Manager = new LinearLayoutManager(this);
        DetailListOfPointRecyclerView.setLayoutManager(Manager);
        DetailListOfPointRecyclerView.addItemDecoration(new ItemDecoration(this));
        DetailListOfPointRecyclerView.setItemAnimator(new DefaultItemAnimator());
        RewardPointLevelDisplay(rewardPointLevel);
    }

    private void GetAllRewardPointList(String bvin) {


        // attachAsyncTaskResult pairs the API task with the callback; a success ends in either
        // setAdapter or a toast, and an error ends in a toast.
        this.attachAsyncTaskResult(new ApiGetAllRewardPointList(this, bvin), new AsyncResult<ApiGetAllRewardPointList.Response>() {
            @Override
            public void onSuccess(ApiGetAllRewardPointList.Response body) {
                rewardPointList = body.data;
                // A null data field and an empty list are treated alike: no adapter is set, so the
                // list stays blank and the no-points toast is shown instead.
                if (rewardPointList != null && rewardPointList.size() > 0){
                    setAdapter();
                }else {
                    ToastUtil.showToast(ResumeRewardPointPage.this, "暂时没有积分信息！");
                }
            }
            @Override
            public void onError(Exception ex) {
                ToastUtil.showToast(ResumeRewardPointPage.this, "后台出错！");
            }
        });
    }

    /**
     * Adds the badge_height_padding dimension, in pixels, below every row of the change list, the
     * last one included.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration{
        private int dividerHeight;

        public ItemDecoration(Context context) {
            this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onClick(View v) {
        // Either rules view opens the rules screen; clicks from any other view are ignored.
        if (v == RulesTextView || v == RulesImageView){
            Intent intent = new Intent(this,InstructionOfRewardPoint.class);
            startActivity(intent);
        }
    }

    /**
     * Binds one ResumeRewardPoint per row, in list order, showing its signed change, its cause and
     * its date.
     */
    class RewardPointDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(ResumeRewardPointPage.this).inflate(R.layout.resume_reward_point_detail_item_layout, parent, false);
            RewardPointDetailViewHolder holder = new RewardPointDetailViewHolder(item);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RewardPointDetailViewHolder viewHolder = (RewardPointDetailViewHolder)holder;
            ResumeRewardPoint rewardPoint = rewardPointList.get(position);
            Integer RewardPoint = rewardPoint.getVariation();

            // Positive changes are red; zero and negative ones share the green colour, e.g. 5 is
            // red while 0 and -3 are green.
            if (RewardPoint > 0){
                viewHolder.RewardPointTextView.setTextColor(getResources().getColor(R.color.Red));
            }else {
                viewHolder.RewardPointTextView.setTextColor(getResources().getColor(R.color.RealEndGreen));
            }

            viewHolder.RewardPointTextView.setText(String.valueOf(RewardPoint));

            viewHolder.ReasonTextView.setText(rewardPoint.getCause());

            // The lastupdated value is formatted by UtilsTools.NewStampToDateWithOutTime into a
            // date string without the time part.
            String date = UtilsTools.NewStampToDateWithOutTime(rewardPoint.getLastupdated());
            viewHolder.DateTextView.setText(date);
        }

        @Override
        public int getItemCount() {
            // Reads the list directly; this relies on setAdapter being reached only after the
            // non-empty check in the success callback.
            return rewardPointList.size();
        }

        class RewardPointDetailViewHolder extends RecyclerView.ViewHolder{

            private TextView RewardPointTextView, ReasonTextView, DateTextView;

            public RewardPointDetailViewHolder(View itemView) {
                super(itemView);

                RewardPointTextView = (TextView)itemView.findViewById(R.id.resume_reward_point_detail_item_change_score_text_view);
                ReasonTextView = (TextView)itemView.findViewById(R.id.resume_reward_point_detail_item_change_reason_text_view);
                DateTextView = (TextView)itemView.findViewById(R.id.resume_reward_point_detail_item_date_text_view);
            }
        }
    }

    /**
     * Creates a new adapter on each call; the adapter holds no list of its own and reads
     * rewardPointList when binding.
     */
    private void setAdapter() {
        RewardPointDetailAdapter adapter = new RewardPointDetailAdapter();
        DetailListOfPointRecyclerView.setAdapter(adapter);
    }

    private void iniUI() {
        IV1 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_1);
        IV2 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_2);
        IV3 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_3);
        IV4 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_4);
        IV5 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_5);
        IV6 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_6);
        IV7 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_7);
        IV8 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_8);
        IV9 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_9);
        IV10 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_10);
        IV11 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_11);
        IV12 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_12);
        IV13 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_13);
        IV14 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_14);
        IV15 = (ImageView)findViewById(R.id.resume_reward_point_main_page_level_image_15);

        RulesTextView = (TextView)findViewById(R.id.resume_reward_point_main_page_reward_point_rules_and_level_tv);
        RulesTextView.setOnClickListener(this);
        RulesImageView = (ImageView)findViewById(R.id.resume_reward_point_main_page_reward_point_rules_and_level_img);
        RulesImageView.setOnClickListener(this);
    }

    /**
     * Maps a 1-based badge position to its slot; positions outside 1 to 15 give null.
     */
    private ImageView getImageViewForRewardImage(int i){
        switch (i){
            case 1:
                return IV1;
            case 2:
                return IV2;
            case 3:
                return IV3;
            case 4:
                return IV4;
            case 5:
                return IV5;
            case 6:
                return IV6;
            case 7:
                return IV7;
            case 8:
                return IV8;
            case 9:
                return IV9;
            case 10:
                return IV10;
            case 11:
                return IV11;
            case 12:
                return IV12;
            case 13:
                return IV13;
            case 14:
                return IV14;
            case 15:
                return IV15;
            default:
                return null;
        }
    }

    /**
     * Reads four level counts and fills badge slots 1 to their sum, letting
     * RewardPointLevelCalculate choose each position's image type from those counts.
     */
    private void RewardPointLevelDisplay(RewardPointLevel rewardPointLevel) {

        int Gold = rewardPointLevel.getCrown();
        int Silver = rewardPointLevel.getTrophy();
        int Copper = rewardPointLevel.getMedal();
        int Star = rewardPointLevel.getStar();
        // Worked example: crown 1, trophy 2, medal 0 and star 1 give a total of 4. Slots 1 to 4
        // each get a type computed from i and those four counts, and slots 5 to 15 are left as the
        // layout draws them.
        int total = Gold + Silver + Copper +Star;

        if (total > 0){
            for (int i = 1; i <= total ; ++i) {
                int type = RewardPointLevelCalculate.CalculateTheTypeForRewardIV(i,Gold,Silver,Copper,Star);
                RewardPointLevelCalculate.setRewardImage(getImageViewForRewardImage(i),type);
            }
        }else {
            // With every count at zero, only the first slot is set, and it gets the level-one
            // image.
            IV1.setImageResource(R.drawable.resume_reward_point_level_one);
        }

    }
}
