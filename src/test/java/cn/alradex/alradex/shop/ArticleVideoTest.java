/*
 * Drives the main page's articles and videos tabs against the stub server, checking what their
 * lists show and which screens their rows open. Each test starts from tab, which opens the main
 * page and waits for the home page's first recommended video row before switching tabs, because
 * the videos tab shows the list the home page caches. The video tests change the server's videos
 * table between the first load and a toolbar refresh. They then count rows to see whether the list
 * was replaced or kept. Playback is checked through Robolectric's video view shadow.
 */
package cn.alradex.alradex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import cn.alradex.alradex.R;
import cn.alradex.alradex.Video.VideoPlayerActivity;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.main.AlraDexMainPage;
import cn.alradex.alradex.main.Article.ArticleDetailActivity;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

/** The articles tab and an article's page; the videos tab, its refresh and the player. */
public class ArticleVideoTest extends ShopTestBase {

    /**
     * Opens the main page and switches to the tab with this title. Waiting for row 0 of the home
     * page's recommended videos comes first because the videos tab shows that cached list, so
     * switching earlier would race the download it relies on.
     */
    static AlraDexMainPage tab(String title) {
        AlraDexMainPage page = start(AlraDexMainPage.class);
        // The home page caches the video list the videos tab shows.
        row(root(page), R.id.main_page_recommend_video_recycler_view, 0);
        openTab(page, title);
        return page;
    }

    @Test
    public void articlesTabOpensAnArticleWithItsText() {
        AlraDexMainPage page = tab("文章");
        // Row 0 is laid out with the special title view and row 1 with the plain item views, so
        // the two rows are read through different ids.
        View special = row(root(page), R.id.article_list_view, 0);
        assertEquals("碳纤维板的切割与打磨", text(special, R.id.article_text_title_special));
        View plain = row(root(page), R.id.article_list_view, 1);
        assertEquals("作者：技术部", text(plain, R.id.article_list_item_author_text_view));
        assertTrue(text(plain, R.id.article_list_item_favorite_text_view).endsWith("人收藏"));
        plain.performClick();
        Intent open = next(page);
        assertEquals("a002", open.getStringExtra(Const.ARTICLE_TO_DETAIL_PAGE));

        // The detail screen is started from the captured intent, so it loads by the same article
        // id the list row sent.
        ArticleDetailActivity article = start(ArticleDetailActivity.class, open);
        assertEquals("环氧树脂配比入门", text(root(article), R.id.article_detail_article_title));
        assertEquals("2019-03-08", text(root(article), R.id.article_detail_article_date));
        // Content row 1 is the second block of the article body; row 0 is not checked.
        View second = row(root(article), R.id.article_detail_content_recycler_view, 1);
        assertEquals("混合后请在40分钟内用完。", text(second, R.id.article_detail_content_list_item_text_view));
    }

    @Test
    public void videosTabRefreshesAndPlaysAVideo() {
        AlraDexMainPage page = tab("视频");
        View first = row(root(page), R.id.main_fragment_video_recycler_view, 0);
        assertEquals("碳纤维板加工演示", text(first, R.id.main_video_list_item_video_name_text_view));
        assertEquals("03:25", text(first, R.id.main_video_list_time_of_length));
        // Adding a third video on the server and then pressing the toolbar refresh should grow the
        // list from the two seeded videos to three; waitFor polls until the count reaches 3.
        server.store().insert("videos", JsonParser.parseString("{\"title\":\"碳纤维管卷制\",\"videoUrl\":\"videos/v003.mp4\"}").getAsJsonObject());
        ((Toolbar) page.findViewById(R.id.videos_fragment_toolbar)).getMenu().performIdentifierAction(R.id.fragment_video_toolbar_refresh, 0);
        waitFor(() -> count(root(page), R.id.main_fragment_video_recycler_view) == 3);

        // After the refresh, row 0 still opens v001, so the inserted video did not take the first
        // entry's place.
        row(root(page), R.id.main_fragment_video_recycler_view, 0).performClick();
        Intent play = next(page);
        assertEquals(server.abs("videos/v001.mp4"), play.getStringExtra(Const.VIDEO_URL));
        VideoPlayerActivity player = start(VideoPlayerActivity.class, play);
        // ShadowVideoView records the URI handed to the view and its last playback call, so START
        // means the player started the video on load.
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_player_video_view));
        assertEquals(server.abs("videos/v001.mp4"), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void videosRefreshWithNoVideosKeepsTheList() {
        AlraDexMainPage page = tab("视频");
        // Waiting for row 1 makes sure both seeded videos are listed before the server's copies
        // are deleted.
        row(root(page), R.id.main_fragment_video_recycler_view, 1);
        server.store().delete("videos", "title", "碳纤维板加工演示");
        server.store().delete("videos", "title", "真空导入成型");
        ((Toolbar) page.findViewById(R.id.videos_fragment_toolbar)).getMenu().performIdentifierAction(R.id.fragment_video_toolbar_refresh, 0);
        // A refresh that returns nothing changes no count, so there is nothing to poll for;
        // instead the loop settles the app for a fixed second, then checks that the two old rows
        // are still there.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> { settle(); return System.currentTimeMillis() > end; });
        assertEquals(2, count(root(page), R.id.main_fragment_video_recycler_view));
        // Row 1 still opens v002, so the kept rows also keep their click targets.
        row(root(page), R.id.main_fragment_video_recycler_view, 1).performClick();
        assertEquals(server.abs("videos/v002.mp4"), next(page).getStringExtra(Const.VIDEO_URL));
    }
}
