/*
 * Shows one article's detail page. The header (title, date, author and poster image) comes from
 * the article held as the current selection in FrontSingleTon. The body is fetched as a list of
 * text sections, using the sub-folder string passed in the intent under
 * Const.ARTICLE_TO_DETAIL_PAGE. The fetch runs through attachAsyncTaskResult, and on success the
 * sections are shown one per row in a vertical RecyclerView. Leaving with the back button clears
 * the shared selection so it does not carry over to the next visit.
 */
package cn.alradex.alradex.main.Article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.main.Api.ArticleApi.ApiFetchArticleContent;
import cn.alradex.alradex.main.Api.ArticleApi.ArticleEntry;
import cn.alradex.alradex.main.FrontSingleTon;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailActivity extends AsyncTaskActivity{

    private TextView ArticleTitleTextView;
    private TextView ArticleDateTextView;
    private TextView ArticleAuthorTextView;
    private RecyclerView ContentList;

    private ImageView PosterImageView;

    /**
     * Read from FrontSingleTon in onCreate; the article list sets it just before starting this
     * activity.
     */
    private ArticleEntry CurrentArticle;
    private List<String>ArticleContentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details_page);
        ArticleTitleTextView = (TextView)findViewById(R.id.article_detail_article_title);
        ArticleDateTextView = (TextView)findViewById(R.id.article_detail_article_date);
        ArticleAuthorTextView = (TextView)findViewById(R.id.article_detail_article_author);
        PosterImageView = (ImageView)findViewById(R.id.article_detail_image_view);

        // The header depends on the selection having been set before launch; when it is null a
        // toast is shown and the activity is asked to finish.
        CurrentArticle = FrontSingleTon.getInstance().getCurrentSelectArticle();
        if(CurrentArticle==null)
        {
            // something wrong
            ToastUtil.showToast(this,"文章获取错误！");
            finish();
        }else
        {
            // all right
            ArticleTitleTextView.setText(CurrentArticle.getArticleTitle());
            ArticleDateTextView.setText(CurrentArticle.getArticleDate());
            ArticleAuthorTextView.setText(CurrentArticle.getArticleAuthor());
            Glide.with(this).load(CurrentArticle.getArticleImageUrl())
                    .into(PosterImageView);
        }
        // The list gets a linear layout manager here, but it has no adapter until the body
        // download succeeds.
        ContentList = (RecyclerView)findViewById(R.id.article_detail_content_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ContentList.setLayoutManager(linearLayoutManager);


        Intent intent = getIntent();
        // The body is requested only for a non-null, non-empty sub-folder; otherwise the page
        // shows only the header.
        String SubFolderStr = intent.getStringExtra(Const.ARTICLE_TO_DETAIL_PAGE);
        if( SubFolderStr != null && SubFolderStr.length() > 0 )
            DownloadArticleContent(SubFolderStr);

    }

    private void DownloadArticleContent( String FolderStr )
    {
        attachAsyncTaskResult(new ApiFetchArticleContent(this,FolderStr),new AsyncResult<ApiFetchArticleContent.Response>()
        {

            @Override
            public void onSuccess(ApiFetchArticleContent.Response response) {
                // A null response, or a null or empty section list, leaves the body blank like an
                // error does, but without a toast.
                if(response != null )
                {
                    List<String>Sections = response.getArticleContent();
                    if( Sections != null && Sections.size() >0 )
                        setAdapter(Sections);
                }
            }

            // On error a message is shown and the body stays empty.
            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(ArticleDetailActivity.this,"文章内容获取失败！");
            }
        });
    }

    /**
     * Shows each body section as one text row. The row count equals the size of the list given to
     * the constructor, and that list reference is kept as is.
     */
    class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        List<String> Sections = new ArrayList<>();
        public ContentListAdapter( List<String> _list)
        {
            Sections = _list;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ArticleDetailActivity.this)
                    .inflate(R.layout.article_detail_content_item_layout,parent,false);
            return new ContentListViewHold(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ContentListViewHold viewHold = (ContentListViewHold)holder;
            viewHold.SectionTextView.setText(Sections.get(position));
        }

        @Override
        public int getItemCount() {
            return Sections.size();
        }

        class ContentListViewHold extends RecyclerView.ViewHolder
        {
            TextView SectionTextView;

            public ContentListViewHold(View view) {
                super(view);
                SectionTextView = (TextView)view.findViewById(R.id.article_detail_content_list_item_text_view);
            }
        }
    }

    /**
     * Set Adapter for Recycler View
     * @param Sections List
     */
    private void setAdapter( List<String>Sections )
    {
        // A new adapter replaces any previous one each time sections arrive.
        ContentListAdapter adapter = new ContentListAdapter(Sections);
        ContentList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the selection is cleared, any later launch that does not set it again takes the
        // null branch in onCreate.
        FrontSingleTon.getInstance().setCurrentSelectArticle(null);
        finish();
    }

}
