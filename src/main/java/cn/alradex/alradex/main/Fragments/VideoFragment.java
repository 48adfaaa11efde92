/*
 * Shows a two-column grid of video cards, each with a title, subtitle, thumbnail and length, and
 * opens VideoPlayerActivity with the tapped entry's video URL. onCreate first takes the list
 * cached in FrontSingleTon, and only when that is null or empty does PrepareData start a download
 * whose adapt step replaces mList with the response data, after which onSuccess installs the
 * adapter. onCreateView builds the toolbar, drawer toggle and grid, and installs the adapter
 * itself when mList already has entries, so either path can be the one that first shows data. The
 * refresh menu item and any show/hide change while the list is empty restart the download, and
 * onDestroy cancels a pending one.
 */
package cn.alradex.alradex.main.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.Video.VideoPlayerActivity;
import cn.alradex.alradex.Video.api.ApiFetchVideoData;
import cn.alradex.alradex.Video.api.VideoEntry;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncFuture;
import cn.alradex.alradex.base.async.AsyncFutureAdapter;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.main.FrontSingleTon;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示视频资源
 */
public class VideoFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores its string; nothing in this class reads it back.
     */
    public static final String ARGUMENT = "argument";
    /**
     * Reassigned rather than filled in place: first to the singleton's list, later to the
     * downloaded list, and the adapter reads this field on each call, so it sees whichever list is
     * current.
     */
    private List<VideoEntry> mList = new ArrayList<>();
    private RecyclerView VideoListRecyclerView;
    private GridLayoutManager VideoListLayoutManager;
    /**
     * Kept so that a new request or destroying the fragment can cancel the download still in
     * flight.
     */
    private AsyncFuture<Void> mVideoDataFuture;
    Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reusing the shared list lets a recreated fragment skip the network when entries are
        // already held.
        mList = FrontSingleTon.getInstance().getVideoList();
        if (mList == null || mList.size() <= 0) {
            PrepareData();
        }
    }

    @Override
    public void onDestroy() {
        if (mVideoDataFuture != null) {
            // Cancelling here stops the callback from later touching a destroyed fragment's views,
            // and nulling drops the reference.
            mVideoDataFuture.cancel(true);
            mVideoDataFuture = null;
        }
        super.onDestroy();
    }

    private void PrepareData() {
        // A refresh tap while a download is pending replaces it, so two requests never both write
        // mList.
        if (mVideoDataFuture != null) {
            mVideoDataFuture.cancel(true);
        }

        mVideoDataFuture = DownloadVideoData();
        // onSuccess runs after adapt has had its chance to set mList; errors are ignored, leaving
        // the grid as it was.
        mVideoDataFuture.attach(new AsyncResult<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (mList != null && mList.size() > 0) {
                    setAdapter();
                }
            }
            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void setAdapter() {
        // A fresh adapter is built each time instead of notifying the old one, so the grid
        // rebuilds from the current mList.
        VideoListRecyclerAdapter adapter = new VideoListRecyclerAdapter();
        VideoListRecyclerView.setAdapter(adapter);
    }

    public static VideoFragment newInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_video, container, false);

        // 渲染Toolbar资源和用户交互
        toolbar = (Toolbar) rootView.findViewById(R.id.videos_fragment_toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        toolbar.inflateMenu(R.menu.fragment_video_toolbar_menu);

        // The drawer comes from the host activity, so the host must be an AppCompatActivity whose
        // layout holds drawer_layout.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the toolbar's drawer indicator with the drawer's current open or closed state.
        toggle.syncState();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.fragment_video_toolbar_refresh: {
                        PrepareData();
                        break;
                    }
                    default:
                        break;
                }
                // Returns true for every item, so all menu clicks count as handled, including
                // unknown ids.
                return true;
            }
        });

        // 渲染RecyclerView资源
        VideoListRecyclerView = (RecyclerView) rootView.findViewById(R.id.main_fragment_video_recycler_view);
        // Two columns laid out vertically: for example, 5 entries give three rows, the last
        // holding one card.
        VideoListLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        VideoListRecyclerView.setLayoutManager(VideoListLayoutManager);

        // Covers the case where cached data already existed at onCreate and no download finished
        // to set the adapter.
        if (mList != null && mList.size() > 0) {
            setAdapter();
        }

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hiding and showing; a download starts only while the list is still empty.
        if (mList == null || mList.size() <= 0) {
            PrepareData();
        }
    }

    private AsyncFuture<Void> DownloadVideoData() {
        ApiFetchVideoData apiFetchVideoData = new ApiFetchVideoData(getActivity());
        // Wraps the API request; adapt turns the Response into Void and stores the entries as a
        // side effect.
        return new AsyncFutureAdapter<Void, ApiFetchVideoData.Response>(apiFetchVideoData) {
            @Override
            public Void adapt(ApiFetchVideoData.Response response) throws Exception {
                // Only a non-empty reply replaces mList, so a null or empty response keeps the
                // previous entries.
                if (response != null && response.getVideoData() != null && response.getVideoData().size() > 0) {
                    mList = response.getVideoData();
                }
                return null;
            }
        };
    }

    /**
     * ListRecyclerView的Adapter
     *  RecyclerView需要两个东西：LayoutManager和Adapter
     *  ViewHolder是用来显示的Layout
     */
    class VideoListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_video_list_item, parent, false);
            return new VideoListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoListViewHolder viewHolder = (VideoListViewHolder) holder;
            // position indexes mList, the same list getItemCount sizes, so both stay in step.
            VideoEntry CurrentEntry = mList.get(position);

            String Title = CurrentEntry.getTitle();
            // Each field is applied only when non-null and non-empty; otherwise that view is left
            // untouched.
            if (Title != null && Title.length() > 0) {
                viewHolder.VideoNameTextView.setText(Title);
            }

            String SubTitle = CurrentEntry.getSubTitle();
            if (SubTitle != null && SubTitle.length() > 0) {
                viewHolder.VideoDescriptionTextView.setText(SubTitle);
            }

            String ImageUrl = CurrentEntry.getImageUrl();
            if (ImageUrl != null && ImageUrl.length() > 0) {
                // Glide loads the thumbnail asynchronously into the image view.
                Glide.with(getActivity()).load(ImageUrl).into(viewHolder.VideoThumbnailImageView);
            }

            String TimeOfLength = CurrentEntry.getLengthOfTime();
            if (TimeOfLength != null && TimeOfLength.length() > 0) {
                viewHolder.VideoLengthTextView.setText(TimeOfLength);
            }
        }

        @Override
        public int getItemCount() {
            // The adapter is only created once mList has entries, so this field is non-null by
            // then.
            return mList.size();
        }

        class VideoListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView VideoLengthTextView;
            ImageView VideoThumbnailImageView;
            TextView VideoNameTextView;
            TextView VideoDescriptionTextView;
            CardView ItemCard;

            public VideoListViewHolder(View view) {
                super(view);

                VideoLengthTextView = (TextView) view.findViewById(R.id.main_video_list_time_of_length);
                VideoThumbnailImageView = (ImageView) view.findViewById(R.id.main_video_list_item_thumbnail_image_view);
                VideoNameTextView = (TextView) view.findViewById(R.id.main_video_list_item_video_name_text_view);
                VideoDescriptionTextView = (TextView) view.findViewById(R.id.main_video_list_item_video_description_text_view);
                ItemCard = (CardView) view.findViewById(R.id.main_video_list_item_card);
                ItemCard.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Only clicks on the card itself open the player.
                if (ItemCard.getId() == v.getId()) {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    int position = getAdapterPosition();
                    String Url = mList.get(position).getVideoUrl();
                    // An empty or missing URL shows a toast instead of starting the player.
                    if (Url != null && Url.length() > 0) {
                        intent.putExtra(Const.VIDEO_URL, Url);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(getActivity(), "视频地址已损坏，抱歉！");
                    }
                }
            }
        }
    }
}
