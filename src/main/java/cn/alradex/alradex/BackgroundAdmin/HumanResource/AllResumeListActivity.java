/*
 * Shows the resumes held by BackgroundSingleTon in a RecyclerView and lets the HR user narrow the
 * list, pick resumes for a group message, open a resume or dial a candidate. RenderList loads the
 * full list into ResumeList. setAdapter then puts any list on screen through a new
 * ResumeListAdapter. Filters from ResumeSearchActivity (via onActivityResult) and the half-year
 * menu item always start from the full ResumeList, not from what is currently shown.
 * SelectedResume is shared by the row checkboxes, onBindViewHolder and SendMultipleTopicMessage,
 * and is replaced by an empty map whenever a different list is shown.
 */
package cn.alradex.alradex.BackgroundAdmin.HumanResource;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.alradex.alradex.BackgroundAdmin.HumanResource.module.ResumeSearchConditionEntry;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.entity.AllDataOfResume;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.hr.message.SendMultipleTopicMessageActivity;
import cn.alradex.alradex.hr.resume.ResumePreviewPage;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllResumeListActivity extends AsyncTaskActivity {


    private Toolbar toolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView ResumeRecyclerView;
    /**
     * Full list as last read from the singleton; the adapter keeps its own list under the same
     * name, and row positions index into that one.
     */
    private List<Resume> ResumeList;
    /**
     * Extra name under which ResumeSearchActivity returns its ArrayList of
     * ResumeSearchConditionEntry; read in onActivityResult.
     */
    public static final String SEARCH_KEY = "Key to get search conditions";
    /**
     * Request code for the search screen; onActivityResult only handles results carrying this
     * code.
     */
    public static final int SEARCH_CODE = 3412;
    /**
     * Ticked resumes keyed by adapter position as a string, such as "0" or "3". A key means
     * something only for the adapter that was showing when it was ticked.
     */
    private HashMap<String,Resume> SelectedResume = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_backend_human_resource_resume_list);
        toolbar = findViewById(R.id.all_backend_resume_list_toolbar);
        // Replaced by a title with the resume count as soon as setAdapter runs.
        toolbar.setTitle("简历列表");
        // Inflate a menu to be displayed in the toolbar
        toolbar.inflateMenu(R.menu.background_hr_all_resume_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.backend_resume_hr_all_search_button:
                    {
                        Intent intent = new Intent(AllResumeListActivity.this,ResumeSearchActivity.class);
                        startActivityForResult(intent,SEARCH_CODE);
                    }
                    break;
                    // Keeps resumes with a non-null lastupdated that UtilsTools.DifferentDays
                    // reports as more than 182 days old, so 200 days is kept and 182 is not. The
                    // current list stays on screen when nothing matches.
                    case R.id.background_resume_hr_all_overflow_button_not_refresh_in_past_half_year:
                        List<Resume> resumeList = new ArrayList<>();
                        if(ResumeList!= null && ResumeList.size() > 0){
                            for(int i = 0;i < ResumeList.size();i++){
                                Resume resume = ResumeList.get(i);
                                String lastupdated = resume.getLastupdated();
                                if(lastupdated !=null){
                                    int days  = UtilsTools.DifferentDays(lastupdated);
                                    if(days > 182){
                                        resumeList.add(resume);
                                    }
                                }
                            }
                            if(resumeList.size() > 0){
                                SelectedResume = new HashMap<>();
                                setAdapter(resumeList);
                            }else{
                                ToastUtil.showToast(AllResumeListActivity.this,"列表中没有半年未更新的简历");
                            }
                        }else{
                            ToastUtil.showToast(AllResumeListActivity.this,"简历数据为空");
                        }
                        break;
                    case R.id.backend_resume_hr_send_topic_message:
                        SendMultipleTopicMessage();
                        break;
                    default:
                        break;
                }

                // Returns true for every item, unknown ids included, so each click counts as
                // handled.
                return true;
            }
        });
        mSwipeRefreshLayout = findViewById(R.id.all_backend_resume_list_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // RenderList finishes before returning, so the spinner can be stopped right after
                // it.
                RenderList();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Recycler View for resume list items
        ResumeRecyclerView = findViewById(R.id.all_resume_list_recycler_view);
        //LayoutManager Setup
        LinearLayoutManager manager = new LinearLayoutManager(this);
        ResumeRecyclerView.setLayoutManager(manager);
        //row decoration
        ResumeRecyclerView.addItemDecoration(new ItemDecoration(this));
        //item animator
        ResumeRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // On an empty or missing singleton list this closes the activity at once.
        RenderList();
    }

    /**
     * Passes the ticked resumes to SendMultipleTopicMessageActivity and asks the user to tick at
     * least one if none are selected.
     */
    private void SendMultipleTopicMessage() {

        if(SelectedResume != null && SelectedResume.size() > 0){
            ArrayList<Resume> MultipleTopicResume = new ArrayList<>();
            // HashMap iteration order sets the order of the list sent, which need not match the
            // order on screen.
            for (Map.Entry<String, Resume> entry: SelectedResume.entrySet()) {
                String key = entry.getKey();
                Resume resume = entry.getValue();
                MultipleTopicResume.add(resume);
            }
            if(MultipleTopicResume.size() > 0){
                Intent SendMultipleTopicMessageIntent = new Intent(AllResumeListActivity.this, SendMultipleTopicMessageActivity.class);
                Bundle bundle = new Bundle();
                // An ArrayList is built because Bundle.putSerializable needs a Serializable
                // container.
                bundle.putSerializable(Const.MULTIPLE_TOPIC_SEND,MultipleTopicResume);

                SendMultipleTopicMessageIntent.putExtras(bundle);
                startActivity(SendMultipleTopicMessageIntent);
            }else{
                ToastUtil.showToast(AllResumeListActivity.this,"简历数据获取为空");
            }

        }else{
            ToastUtil.showToast(AllResumeListActivity.this,"请先勾选至少一份简历");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //检查是哪个Activity的请求
        if(resultCode == RESULT_OK){
            switch (requestCode){//不同的请求码,进行不同的活动处理
                case SEARCH_CODE://从搜索页跳转过来,才有搜索的结果
                    ArrayList<ResumeSearchConditionEntry> ConditionEntryArray = data.getParcelableArrayListExtra(SEARCH_KEY);
                    // An empty condition list also leaves the current list on screen.
                    if(ConditionEntryArray != null && ConditionEntryArray.size() > 0){//检验搜索结果
                        RefreshList(ConditionEntryArray);
                    }
                    break;
            }
        }
    }
    //重新刷新列表
    private void RefreshList(ArrayList<ResumeSearchConditionEntry> ConditionEntryArray) {
        // The selection is cleared when a filtered list is shown because it gets new positions,
        // and old keys would point at different resumes.
        // Filtering starts from the full list. DoFilter always builds a new list, so ResumeList
        // itself is never changed.
        List<Resume> ResumeList_Reorganized = ResumeList;
        // Conditions are applied in turn, each to the previous pass's output, so all of them must
        // hold. For example, City "Shanghai" then Age Up "30" keeps only Shanghai resumes aged 30
        // or more.
        for(int i = 0;i < ConditionEntryArray.size();i++){
            ResumeSearchConditionEntry ConditionEntry = ConditionEntryArray.get(i);
            ResumeList_Reorganized = DoFilter(ResumeList_Reorganized,ConditionEntry);
            // The first pass that leaves nothing stops the loop with a toast; the previously shown
            // list stays.
            if(ResumeList_Reorganized == null || ResumeList_Reorganized.size() <= 0){//没有符合条件的简历
                ToastUtil.showToast(AllResumeListActivity.this,"没有符合条件的简历");
                break;
            }
        }
        if(ResumeList_Reorganized != null && ResumeList_Reorganized.size() > 0){
            SelectedResume = new HashMap<>();
            setAdapter(ResumeList_Reorganized);
        }
    }

    /**
     * Returns a new list, in input order, of the resumes that pass one condition. UpOrBelow "1"
     * means at least the keyword and "0" means below it. Any other UpOrBelow value, or an unknown
     * field name, gives an empty list, which RefreshList reports as no match.
     */
    private List<Resume> DoFilter(List<Resume> resumeList, ResumeSearchConditionEntry conditionEntry) {
        List<Resume> reorganized_resume_list = new ArrayList<>();
        String FilterField = conditionEntry.getField();
        String FilterFieldKeyword = conditionEntry.getKeyWord();
        String UpOrBelow = conditionEntry.getUpOrBelow();
        switch (FilterField){
            // Exact, case-sensitive match on the ID number.
            case "ID":
                for(int i = 0;i < resumeList.size();i++){
                    Resume resume = resumeList.get(i);
                    String idno = resume.getIdno();
                    if(idno.equals(FilterFieldKeyword)){
                        reorganized_resume_list.add(resume);
                    }
                }
                break;
            // Substring match, so keyword "138" matches "13812345678".
            case "Phone":
                for(int i = 0;i < resumeList.size();i++){
                    Resume resume = resumeList.get(i);
                    String phone = resume.getPhonenumber();
                    if(phone.contains(FilterFieldKeyword)){
                        reorganized_resume_list.add(resume);
                    }
                }
                break;
            // Exact match on the real name.
            case "Name":
                for(int i = 0;i < resumeList.size();i++){
                    Resume resume = resumeList.get(i);
                    String name = resume.getRealname();
                    if(name.equals(FilterFieldKeyword)){
                        reorganized_resume_list.add(resume);
                    }
                }
                break;
            // Age comes from UtilsTools.CalculateAge as a string and is parsed to int. An age of
            // 30 with keyword "30" passes Up and fails Below, so the two directions split the list
            // with no overlap.
            case "Age":
                if(UpOrBelow.equals("1")){//Up
                    for(int i = 0;i < resumeList.size();i++){
                        Resume resume = resumeList.get(i);
                        int age = Integer.valueOf(UtilsTools.CalculateAge(resume.getDateofbirth()));
                        if(age >= Integer.valueOf(FilterFieldKeyword)){
                            reorganized_resume_list.add(resume);
                        }
                    }
                }else if (UpOrBelow.equals("0")){//Below
                    for(int i = 0;i < resumeList.size();i++){
                        Resume resume = resumeList.get(i);
                        int age = Integer.valueOf(UtilsTools.CalculateAge(resume.getDateofbirth()));
                        if(age < Integer.valueOf(FilterFieldKeyword)){
                            reorganized_resume_list.add(resume);
                        }
                    }
                }
                break;
            // Containment is tested both ways. Profession "Software" matches keyword "Software
            // Engineering", and profession "Software Engineering" matches keyword "Software".
            case "Major":
                for(int i = 0;i < resumeList.size();i++){
                    Resume resume = resumeList.get(i);
                    String major = resume.getProfession();
                    if(major.contains(FilterFieldKeyword) || FilterFieldKeyword.contains(major) ){
                        reorganized_resume_list.add(resume);
                    }
                }
                break;
            // Same two-way containment, tested against the current address.
            case "City":
                for(int i = 0;i < resumeList.size();i++){
                    Resume resume = resumeList.get(i);
                    String city = resume.getCurrentaddress();
                    if(city.contains(FilterFieldKeyword)||  FilterFieldKeyword.contains(city)){
                        reorganized_resume_list.add(resume);
                    }
                }
                break;
            // Exact match on the education value.
            case "Education":
                for(int i = 0;i < resumeList.size();i++){
                    Resume resume = resumeList.get(i);
                    String education = resume.getEducation();
                    if(education.equals(FilterFieldKeyword)){
                        reorganized_resume_list.add(resume);
                    }
                }
                break;
            // A resume with no expected salary fails both directions. For 8000 with keyword
            // "8000", Up keeps it and Below drops it.
            case "Salary":
                if(UpOrBelow.equals("1")){//Up
                    for(int i = 0;i < resumeList.size();i++){
                        Resume resume = resumeList.get(i);
                        Integer expectedsalary = resume.getExpectedsalary();
                        if(expectedsalary != null && expectedsalary >= Integer.valueOf(FilterFieldKeyword)){
                            reorganized_resume_list.add(resume);
                        }
                    }
                }else if (UpOrBelow.equals("0")){//Below
                    for(int i = 0;i < resumeList.size();i++){
                        Resume resume = resumeList.get(i);
                        Integer expectedsalary = resume.getExpectedsalary();
                        if(expectedsalary != null && expectedsalary < Integer.valueOf(FilterFieldKeyword)){
                            reorganized_resume_list.add(resume);
                        }
                    }
                }
                break;
            // Years of working are unboxed from Integer for the comparison.
            case "Exp_Year":
                if(UpOrBelow.equals("1")){//Up
                    for(int i = 0;i < resumeList.size();i++){
                        Resume resume = resumeList.get(i);
                        Integer yearsofworking = resume.getYearsofworking();
                        if(yearsofworking >= Integer.valueOf(FilterFieldKeyword)){
                            reorganized_resume_list.add(resume);
                        }
                    }
                }else if (UpOrBelow.equals("0")){//Below
                    for(int i = 0;i < resumeList.size();i++){
                        Resume resume = resumeList.get(i);
                        Integer yearsofworking = resume.getYearsofworking();
                        if(yearsofworking < Integer.valueOf(FilterFieldKeyword)){
                            reorganized_resume_list.add(resume);
                        }
                    }
                }

                break;
            default:
                break;
        }

        return reorganized_resume_list;
    }

    //获取简历列表信息
    private void RenderList() {
        // The selection is reset first because every reload shows a new adapter.
        SelectedResume = new HashMap<>();
        ResumeList = BackgroundSingleTon.getInstance().getResumeList();
        if(ResumeList !=null && ResumeList.size() > 0){
            //设置适配器
            setAdapter(ResumeList);
        }else{
            ToastUtil.showToast(this,"无数据！");
            // A pull-to-refresh that finds the singleton empty also closes the screen.
            finish();//关闭页面
        }
    }
    /**
     * Shows a list by building a new adapter each time instead of updating the old one. For 12
     * resumes the title becomes "简历列表 : 12".
     */
    private void setAdapter(List<Resume> Resumes){
        String nums = String.valueOf(Resumes.size());
        toolbar.setTitle("简历列表 : "+nums );
        // The adapter keeps this list reference as it is.
        ResumeListAdapter adapter = new ResumeListAdapter(Resumes);
        ResumeRecyclerView.setAdapter(adapter);
    }
    /**
     * Adds a bottom offset, the badge_height_padding dimension in pixels, to every row, the last
     * one included.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration{
        private int dividerHeight;
        public ItemDecoration(Context context){
            // The size is read once here, when the decoration is built.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = dividerHeight;
        }
    }
    /**
     * Binds Resume objects to row views. Its ResumeList field hides the activity's field of the
     * same name, so positions inside it refer to the list passed to setAdapter.
     */
    class ResumeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private List<Resume> ResumeList;

        public ResumeListAdapter(List<Resume> objects){
            ResumeList = objects;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated against the parent without attaching; RecyclerView adds the view itself.
            View view = LayoutInflater.from(AllResumeListActivity.this).inflate(R.layout.backend_resume_list_item_layout,viewGroup,false);
            return new ResumeListViewHolder(view);
        }

        /**
         * The card and the head icon share one onClick, which tells them apart by view. The
         * checkbox has its own listener that edits SelectedResume.
         */
        class ResumeListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            CardView cardView;
            private ImageView HeadIconImg;
            private TextView Name_Gender_Level_TV;
            private TextView Last_Update_TV;
            private TextView Major_Title_TV;
            private TextView Major_For_Display_TV;
            private TextView Age_Exp_City_TV;
            private TextView Cell_Phone_TV;
            private TextView EmailAddressTV;
            private CheckBox CheckBox;
            /**
             * Stored on the holder so the dial button reads the number at the time of its click.
             * Each head-icon tap overwrites it.
             */
            String PhoneCallNumber;

            @SuppressLint("CutPasteId")
            public ResumeListViewHolder(@NonNull View itemView) {
                super(itemView);

                HeadIconImg = itemView.findViewById(R.id.backend_resume_list_item_head_icon);
                Name_Gender_Level_TV = itemView.findViewById(R.id.backend_resume_item_name_and_gender);
                Last_Update_TV = itemView.findViewById(R.id.backend_resume_item_last_update);
                Major_Title_TV = itemView.findViewById(R.id.backend_resume_item_major_);
                Major_For_Display_TV = itemView.findViewById(R.id.backend_resume_item_major__for_display);
                Age_Exp_City_TV = itemView.findViewById(R.id.backend_resume_item_age_work_exp_city);
                Cell_Phone_TV = itemView.findViewById(R.id.backend_resume_item_cell_phone_);
                EmailAddressTV = itemView.findViewById(R.id.backend_resume_item_cell_email_);
                cardView = itemView.findViewById(R.id.backend_resume_item_card_view);
                CheckBox = itemView.findViewById(R.id.backend_resume_item_checkbox_);
                cardView.setOnClickListener(this);
                CheckBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        //用于解决复用问题
                        if(!buttonView.isPressed()){
                            return;
                        }
                        int currentPosition = getAdapterPosition();
                        Resume resume = ResumeList.get(currentPosition);
                        if(isChecked){
                            // Ticking the same row again writes the same key, so the map never
                            // holds duplicates.
                            SelectedResume.put(String.valueOf(currentPosition),resume);
                        }else{
                            SelectedResume.remove(String.valueOf(currentPosition));
                        }

                    }
                });

                HeadIconImg.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int currentPosition = getAdapterPosition();
                // NO_POSITION is returned while the adapter is changing, and there is then no row
                // to act on.
                if(currentPosition == RecyclerView.NO_POSITION){
                    return;
                }
                Resume resume = ResumeList.get(currentPosition);

                if(v == cardView){

                    // The preview page gets the resume through the AllDataOfResume singleton, so
                    // it must be set before the activity starts.
                    AllDataOfResume.getInstance().setResume(resume);
                    Intent intent = new Intent(AllResumeListActivity.this,ResumePreviewPage.class);
                    // Both extras tell the preview page which list it was opened from.
                    intent.putExtra(Const.RESUME_LIST,Const.RESUME_LIST_TAG);
                    intent.putExtra(Const.ALL_RESUME_LIST,Const.ALL_RESUME_LIST);
                    startActivity(intent);

                }else if(v == HeadIconImg){
                    PhoneCallNumber = resume.getPhonenumber();
                    // Numbers of five characters or fewer are refused, so "12345" fails and
                    // "123456" opens the dialog.
                    if(PhoneCallNumber != null && PhoneCallNumber.length() > 5){
                        String name = resume.getRealname();
                        AlertDialog.Builder builder = new AlertDialog.Builder(AllResumeListActivity.this);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("tel:"+PhoneCallNumber);
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                        // Cancel does nothing beyond the dialog's own dismissal.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setTitle("电话呼叫");
                        // Shows the name followed by the number in full-width brackets.
                        builder.setMessage(name+""+"（"+PhoneCallNumber+"）");
                        AlertDialog dialog  = builder.create();
                        dialog.show();
                    }else{
                        ToastUtil.showToast(AllResumeListActivity.this,"用户的电话号码有误");
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // onCreateViewHolder only creates ResumeListViewHolder instances, so this cast holds.
            ResumeListViewHolder resumeListViewHolder = (ResumeListViewHolder) viewHolder;

            Resume resume = ResumeList.get(i);
            String Name = resume.getRealname();
            String gender = resume.getGender();
            String Gender_,Name_Major_Level;
            // Any value other than "male" is shown as female.
            if(gender.equals("male")){
                Gender_ = "男";
            }else{
                Gender_ = "女";
            }

            Name_Major_Level = Name + " | "+ Gender_;
            resumeListViewHolder.Name_Gender_Level_TV.setText(Name_Major_Level);

            // Shows only the date part of the last-update stamp.
            String Last_Update_Time = UtilsTools.NewStampToDateWithOutTime(resume.getLastupdated());
            resumeListViewHolder.Last_Update_TV.setText(Last_Update_Time);

            resumeListViewHolder.Major_Title_TV.setText("工种&专业领域：");

            String Major = resume.getProfession();
            resumeListViewHolder.Major_For_Display_TV.setText(Major);

            String Age = UtilsTools.CalculateAge(resume.getDateofbirth());
            String Age_display = Age+"岁";

            String Work_Exp_display = resume.getYearsofworking()+"年工作经验";

            String WorkCity = resume.getCurrentaddress();
            // Joined as "age | experience | city", for example "30岁 | 5年工作经验 | Shanghai".
            String AgeExpCity = Age_display + " | "+ Work_Exp_display+ " | " + WorkCity;
            resumeListViewHolder.Age_Exp_City_TV.setText(AgeExpCity);

            resumeListViewHolder.Cell_Phone_TV.setText(resume.getPhonenumber());
            resumeListViewHolder.EmailAddressTV.setText(resume.getEmailaddress());
            String photoGetPath;
            if(resume.getPhotourl() != null && resume.getPhotourl().length() > 0){
                // The photo URL is the server host, the backend app path, "/files/" and the stored
                // photo path, then passed through UtilsTools.ConvertCorrectPath.
                photoGetPath = Server.getHost() + Server.getBackendApp()+"/files/" ;
                photoGetPath +=resume.getPhotourl();

                photoGetPath = UtilsTools.ConvertCorrectPath(photoGetPath);//转换成正确路径

                Glide.with(AllResumeListActivity.this).load(photoGetPath).into(resumeListViewHolder.HeadIconImg);
            }else{
                // Cancels any Glide load still aimed at this recycled view so a late photo cannot
                // replace the default image.
                Glide.clear(resumeListViewHolder.HeadIconImg);
                if(resume.getGender().equals("male")){
                    resumeListViewHolder.HeadIconImg.setImageResource(R.drawable.resume_main_page_default_head_image_version_portrate);
                }else{
                    resumeListViewHolder.HeadIconImg.setImageResource(R.drawable.resume_main_page_default_head_image_version_portrait_female);
                }

            }

            // Cleared first because the view may be recycled from a ticked row. The listener
            // ignores this call because the box is not pressed.
            resumeListViewHolder.CheckBox.setChecked(false);

            // Re-ticks the row only if its position string is a key in the current selection.
            Resume resumeMay = SelectedResume.get(String.valueOf(i));
            if(resumeMay != null){
                resumeListViewHolder.CheckBox.setChecked(true);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list this adapter shows, not the activity's full list.
            return ResumeList.size();
        }
    }

}
