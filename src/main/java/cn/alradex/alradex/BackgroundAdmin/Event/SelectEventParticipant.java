/*
 * Shows the candidate participants as a three-column grid of resume cards with checkboxes and
 * collects the checked ones for a new event. Resumes come from the BackgroundSingleTon cache, or
 * from ApiFetchAllResume when that cache is empty. Checked resumes live in SelectedResume, keyed
 * by adapter position. The adapter reads that map on bind and the checkbox listener writes it.
 * Submitting passes the selected resumes to AddEventTitlePage and closes this page, while tapping
 * a card opens a resume preview.
 */
package cn.alradex.alradex.BackgroundAdmin.Event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alradex.alradex.BackgroundAdmin.HumanResource.api.ApiFetchAllResume;
import cn.alradex.alradex.BackgroundAdmin.module.BackgroundSingleTon;
import cn.alradex.alradex.R;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.Utils.UtilsTools;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.hr.entity.AllDataOfResume;
import cn.alradex.alradex.hr.entity.Resume;
import cn.alradex.alradex.hr.resume.ResumePreviewPage;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectEventParticipant extends AsyncTaskActivity
{

  private Toolbar toolbar;

  /**
   * 人员数据
   */
  private List<Resume> ResumeList;

  private RecyclerView SelectEventParticipantRecyclerView;


  @Override protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_event_participant_activity);

    // Starts from the shared cache; the backend is asked only when that list is null or empty.
    ResumeList = BackgroundSingleTon.getInstance().getResumeList();

    toolbar = findViewById(R.id.select_event_participant_toolbar);
    toolbar.inflateMenu(R.menu.select_event_participant_menu);
    toolbar.setTitle("选定事件参与人");
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
    {
      @Override
      public boolean onMenuItemClick(MenuItem item)
      {
        int id = item.getItemId();

        // Only the submit item acts, though every item returns true.
        if(id == R.id.ic_select_event_participant_submit_button )
        {
          FinishSelect();
        }

        return true;
      }
    });

    SelectEventParticipantRecyclerView = findViewById(R.id.event_participant_list_recycler_view);
    // Three columns, scrolling vertically.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this ,3,GridLayoutManager.VERTICAL , false);
    SelectEventParticipantRecyclerView.setLayoutManager(gridLayoutManager);
    SelectEventParticipantRecyclerView.addItemDecoration(new ItemDecoration(this));



    if(null == ResumeList ||!(ResumeList.size() > 0)  ) //如果人员数据为空，重新向后台获取一次数据
    {
      DoGetResumeListData();
    }
    else
    {
      setAdapter();
    }

  }

  private void FinishSelect()
  {
    // Needs at least one checked entry. The resumes are then copied out of SelectedResume in
    // HashMap iteration order, which need not match grid order.
    if(null == SelectedResume || !(SelectedResume.size() > 0) )
    {
      ToastUtil.showToast(this , "请至少选择一个事件参与者");
      return;
    }

    List<Resume> tempResumeList = new ArrayList<Resume>();

    for (Map.Entry<String, Resume> str : SelectedResume.entrySet())
    {
      String key = str.getKey();
      Resume value = str.getValue();

      tempResumeList.add(value);
    }

    if(tempResumeList.size() > 0)
    {
      Intent intent = new Intent(this , AddEventTitlePage.class);

      Bundle bundle = new Bundle();
      // ArrayList implements Serializable, so the cast holds for the list itself; it travels under
      // Const.SELECT_HR_EVENT_PARTICIPANT.
      bundle.putSerializable(Const.SELECT_HR_EVENT_PARTICIPANT , (Serializable) tempResumeList);
      intent.putExtras(bundle);

      startActivity(intent);
      // Finishing means Back from the next page does not return to this selection.
      finish();
    }
    else
    {
      ToastUtil.showToast(this , "参与者数据为空");
    }
  }


  /**
   * Checked resumes keyed by adapter position as a string; for example, the third card is key "2".
   * Checkbox state is rebuilt from this map on every bind, and the keys assume ResumeList keeps
   * its order while the page is open.
   */
  private HashMap< String ,  Resume > SelectedResume = new HashMap< String ,  Resume >();

  class SelectParticipantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
      View view = LayoutInflater.from(SelectEventParticipant.this).inflate(R.layout.select_event_participant_item_layout, parent,false);
      return new SelectParticipantViewHolder(view);
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
      SelectParticipantViewHolder selectParticipantViewHolder = (SelectParticipantViewHolder) holder;

      // Reads the activity field, so binding uses whichever list the cache or the fetch last
      // assigned.
      Resume resume = ResumeList.get(position);

      selectParticipantViewHolder.NameTextView.setText(resume.getRealname());
      selectParticipantViewHolder.PhoneTextView.setText(resume.getPhonenumber());

      String HeadPhotoString = resume.getPhotourl();
      if(null ==HeadPhotoString || !(HeadPhotoString.length() > 0) ) //需要设置默认头像
      {
        Glide.clear(selectParticipantViewHolder.HeadImageView);
        String gender = resume.getGender();
        if(gender.equals("male"))
        {
          selectParticipantViewHolder.HeadImageView.setImageResource(R.drawable.resume_main_page_default_head_image_version_portrate);
        }
        else
        {
          selectParticipantViewHolder.HeadImageView.setImageResource(R.drawable.resume_main_page_default_head_image_version_portrait_female);
        }

      }
      else
      {
        // The photo URL is host, backend app path, "/files/" and the stored path, passed through
        // ConvertCorrectPath before Glide loads it.
        String HeadPhotoLocation = Server.getHost()+Server.getBackendApp()+"/files/"+HeadPhotoString;
        HeadPhotoLocation = UtilsTools.ConvertCorrectPath(HeadPhotoLocation);
        Glide.with(SelectEventParticipant.this).load(HeadPhotoLocation).into(selectParticipantViewHolder.HeadImageView);
      }


      // Reset first because holders are reused; the box ends up checked only when this position is
      // a key in SelectedResume.
      selectParticipantViewHolder.SelectCheckBox.setChecked(false);
      if(SelectedResume.get(String.valueOf(position)) != null)
      {
        selectParticipantViewHolder.SelectCheckBox.setChecked(true);
      }

    }

    @Override public int getItemCount()
    {
      return ResumeList.size() ;
    }

    class SelectParticipantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
      /**
       * 外部 card
       */
      private CardView cardView;

      /**
       * 打钩的checkbox
       */
      private CheckBox SelectCheckBox;

      /**
       * 人名text
       */
      private TextView NameTextView;

      /**
       * 电话text
       */
      private TextView PhoneTextView;

      /**
       * 头像
       */
      private ImageView HeadImageView;

      public SelectParticipantViewHolder(@NonNull View itemView)
      {
        super(itemView);

        cardView = itemView.findViewById(R.id.select_event_participant_item_card_view);

        SelectCheckBox = itemView.findViewById(R.id.select_event_participant_item_checkbox);
        NameTextView = itemView.findViewById(R.id.select_event_participant_item_name_text_view);
        PhoneTextView = itemView.findViewById(R.id.select_event_participant_item_cell_phone_text_view);
        HeadImageView = itemView.findViewById(R.id.select_event_participant_item_head_img);

        SelectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
          @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
          {
            // Ignores changes not caused by a press, such as the setChecked calls in
            // onBindViewHolder, so rebinding never edits the selection.
            if(!buttonView.isPressed())
            {
              return;
            }

            int position = getAdapterPosition();

            Resume resume = ResumeList.get(position);

            if(isChecked) //需要添加
            {
              // Putting an existing key just replaces its value, so checking again adds no
              // duplicate.
              SelectedResume.put(String.valueOf(position) , resume);
            }
            else
            {
              SelectedResume.remove(  String.valueOf(position));
            }
          }
        });

        cardView.setOnClickListener(this);
      }

      @Override public void onClick(View v)
      {
        int position = getAdapterPosition();
        Resume resume = ResumeList.get(position);

        if(v == cardView) //点击外卡包，则进入预览视图
        {
          // The resume is put in the AllDataOfResume singleton before the preview starts with two
          // fixed extras.
          AllDataOfResume.getInstance().setResume(resume);

          Intent intent = new Intent(SelectEventParticipant.this , ResumePreviewPage.class);
          intent.putExtra(Const.RESUME_LIST , Const.RESUME_LIST_TAG);
          intent.putExtra(Const.ALL_RESUME_LIST , Const.ALL_RESUME_LIST);
          startActivity(intent);
        }
      }
    }
  }


  /**
   * A new adapter each call; it keeps no list of its own and reads ResumeList and SelectedResume
   * from the activity.
   */
  private void setAdapter()
  {
    SelectParticipantAdapter selectParticipantAdapter = new SelectParticipantAdapter();
    SelectEventParticipantRecyclerView.setAdapter(selectParticipantAdapter);
  }

  private void DoGetResumeListData()
  {
    attachAsyncTaskResult(new ApiFetchAllResume(this), new AsyncResult<ApiFetchAllResume.Response>()
    {

      @Override
      public void onSuccess(ApiFetchAllResume.Response response)
      {
        // Runs before every branch, including the ones that finish the page.
        hideProgressDialog();

        // A null response closes the page, while null or empty data only shows a toast and leaves
        // the grid without an adapter.
        if(null == response)
        {
          ToastUtil.showToast(SelectEventParticipant.this , "返回值为空！");
          finish();
          return;
        }

        // The fetched list replaces the field only; nothing here writes it back to
        // BackgroundSingleTon.
        ResumeList = response.data;
        if(null == ResumeList || !(ResumeList.size()>0))
        {
          ToastUtil.showToast(SelectEventParticipant.this , "暂时没有数据！");
        }
        else
        {
          setAdapter();
        }

      }

      @Override public void onError(Exception error)
      {
        ToastUtil.showToast(SelectEventParticipant.this , "后台出现错误！");
        // Any backend error closes this page after the toast.
        finish();
      }
    });
  }


  /**
   * Adds the same bottom offset, in pixels from badge_height_padding, below each grid cell; the
   * other sides keep what super set.
   */
  class ItemDecoration extends RecyclerView.ItemDecoration
  {
    private int dividerHeight;

    public ItemDecoration(Context context)
    {
      dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
      super.getItemOffsets(outRect, view, parent, state);
      outRect.bottom = dividerHeight;
    }
  }

}
