/*
 * Shows a search screen that lists earlier keywords, loaded from a LitePal table, as wrapping
 * tags. A query typed in the edit box can be submitted by the keyboard's search action or by the
 * search text view. It is saved to the table unless the in-memory history already holds it, then
 * sent as an Intent extra to FrontEndSearchResultActivity, and this screen finishes. Tapping a tag
 * sends that keyword the same way without saving it again. The SearchHistoryList field is shared
 * by the adapter, the duplicate check and the clear-all dialog, so every reassignment of it is
 * followed by SetAdapterForKeyWord.
 */
package cn.alradex.alradex.main.SearchActivities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.SQLite.FrontEndModules.SearchHistoryKeyWord;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.utils.ToastUtil;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class FrontEndSearchActivity extends AppCompatActivity
{
    /**
     * Starts empty so getItemCount and the duplicate check work before any history loads. It is
     * only replaced wholesale by database query results and never added to.
     */
    private List<SearchHistoryKeyWord> SearchHistoryList = new ArrayList<>();
    private RecyclerView SearchHistoryRecyclerView, RecommendRcyclerView;
    private EditText SearchInputEditText;
    private TextView SearchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_end_search);

        // LitePal's Connector.getDatabase opens the database, creating it if needed, so the table
        // exists before findAll reads it.
        Connector.getDatabase();
        List<SearchHistoryKeyWord> KeyWordsList = DataSupport.findAll(SearchHistoryKeyWord.class);

        SearchInputEditText = (EditText)findViewById(R.id.front_end_search_input_edit_text);
        SearchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the IME search action triggers a search. Returning false lets the editor go
                // on with its default handling of the action.
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    //远程搜索根据关键字到后台取到结果列表，开搜索结果展示下的Activity。
                    DoSearchAction();
                }
                return false;
            }
        });

        SearchButton = (TextView)findViewById(R.id.front_end_search_button_text_view);
        SearchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //远程搜索根据关键字到后台取到结果列表，开搜索结果展示下的Activity。
                DoSearchAction();
            }
        });

        SearchHistoryRecyclerView = (RecyclerView) findViewById(R.id.search_history_recycler_view);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // Wrapping rows laid out left to right from the start edge, so keywords of different
        // widths flow like tags and break onto new lines.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        SearchHistoryRecyclerView.setLayoutManager(layoutManager);
        SearchHistoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        SearchHistoryRecyclerView.addItemDecoration(new FrontEndSearchKeyWordItemDecoration(this));
        // With no stored history no adapter is set and the list area stays blank.
        if(KeyWordsList != null && KeyWordsList.size() > 0)
        {
            SearchHistoryList = KeyWordsList;
            SetAdapterForKeyWord();
        }

        AppCompatButton DeleteAllSearchHistory = (AppCompatButton)findViewById(R.id.search_history_clear_all_record_button);
        DeleteAllSearchHistory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 清除所有历史记录
                List<SearchHistoryKeyWord> KeyWordsList = DataSupport.findAll(SearchHistoryKeyWord.class);
                // The confirmation dialog appears only if the table holds at least one keyword;
                // with none, the tap does nothing.
                if(KeyWordsList != null && KeyWordsList.size() > 0)
                {
                    AlertDialog DeleteSearchHistoryAlertDialog = new AlertDialog.Builder(FrontEndSearchActivity.this)
                            .setMessage("确定删除历史搜索记录？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {
                                // The empty handler is enough for Cancel, since the dialog
                                // dismisses itself when a button is pressed.
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // After the delete, the table is read again and a new adapter
                                    // is set, so getItemCount sees the reloaded list and the tags
                                    // disappear.
                                    DataSupport.deleteAll(SearchHistoryKeyWord.class, "");
                                    List<SearchHistoryKeyWord> KeyWordsList = DataSupport.findAll(SearchHistoryKeyWord.class);
                                    SearchHistoryList = KeyWordsList;
                                    SetAdapterForKeyWord();
                                }
                            }).create();
                    DeleteSearchHistoryAlertDialog.show();
                }
            }
        });
    }

    /**
     * Reads the edit box, saves a new keyword to history, then opens the result screen and
     * finishes; an empty box only shows a toast.
     */
    private void DoSearchAction()
    {
        String SearchContentString = SearchInputEditText.getText().toString();
        // Only a zero-length string is rejected; whitespace such as "  " (length 2) passes and is
        // searched and saved.
        if(SearchContentString != null && SearchContentString.length() > 0)
        {
            // 将当前搜索关键字本地化保存一份
            boolean AddToDB = true;
            // The match is exact and case-sensitive, so "Shoes" and "shoes" are stored as separate
            // entries. The loop scans every entry without stopping at the first match.
            for(int i=0; i < SearchHistoryList.size(); i++)
            {
                SearchHistoryKeyWord CheckEntry = SearchHistoryList.get(i);
                String Current = CheckEntry.getKeyWord();
                if(Current.equals(SearchContentString))
                {
                    AddToDB = false;
                }
            }
            // The check uses the list loaded in onCreate, not a fresh query. The new row is not
            // added to that list, because the screen finishes right after.
            if(AddToDB)
            {
                SearchHistoryKeyWord CurrentEntry = new SearchHistoryKeyWord();
                CurrentEntry.setKeyWord(SearchContentString);
                CurrentEntry.save();
            }

            // 跳转到前台搜索结果Activity
            Intent intent = new Intent(FrontEndSearchActivity.this, FrontEndSearchResultActivity.class);
            intent.putExtra(Const.FRONT_END_SEARCH_KEY_WORD, SearchContentString);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back on the results screen
            // does not return here.
            this.finish();
        } else
        {
            ToastUtil.showToast(this, "搜索内容不能为空！");
        }
    }

    /**
     * A new adapter is set on each call; it reads SearchHistoryList whenever it binds or counts,
     * so it always reflects the field's current list.
     */
    private void SetAdapterForKeyWord()
    {
        SearchHistoryAdapter adapter = new SearchHistoryAdapter();
        SearchHistoryRecyclerView.setAdapter(adapter);
    }

    class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i)
        {
            View view = LayoutInflater.from(FrontEndSearchActivity.this).inflate(R.layout.item_layout_front_end_search_history, parent, false);
            SearchHistoryViewHolder ViewHolder = new SearchHistoryViewHolder(view);
            return ViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
        {
            SearchHistoryViewHolder historyViewHolder = (SearchHistoryViewHolder) viewHolder;
            historyViewHolder.ItemTextView.setText(SearchHistoryList.get(i).getKeyWord());
        }

        @Override
        public int getItemCount() {
            return SearchHistoryList.size();
        }

        class SearchHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            private TextView ItemTextView;
            public SearchHistoryViewHolder(View view)
            {
                super(view);
                ItemTextView = (TextView)view.findViewById(R.id.item_front_end_search_history_item_text_view);
                // Only the keyword text responds to taps, not the rest of the item view.
                ItemTextView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
            {
                // The adapter position maps the tapped holder to its keyword. Unlike a typed
                // search, a tapped keyword is not checked against or written to history.
                int position = getAdapterPosition();
                String Content = SearchHistoryList.get(position).getKeyWord();
                // 跳转到搜索结果Activity
                Intent intent = new Intent(FrontEndSearchActivity.this, FrontEndSearchResultActivity.class);
                intent.putExtra(Const.FRONT_END_SEARCH_KEY_WORD, Content);
                startActivity(intent);
                FrontEndSearchActivity.this.finish();
            }
        }
    }

    class FrontEndSearchKeyWordItemDecoration extends RecyclerView.ItemDecoration
    {
        private int dividerHeight;

        public FrontEndSearchKeyWordItemDecoration(Context context)
        {
            // Offset size comes from the badge_height_padding dimension, converted to whole
            // pixels.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.badge_height_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set, giving vertical space between wrapped rows; the other
            // sides keep the superclass values.
            outRect.bottom = dividerHeight;
        }
    }
}
