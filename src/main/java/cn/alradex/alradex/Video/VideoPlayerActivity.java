/*
 * In onCreate, reads the video URL from the launching Intent, attaches a MediaController to the
 * VideoView, and starts playback at once. No other lifecycle method is overridden.
 */
package cn.alradex.alradex.Video;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;

/**
 * Plays the video whose URL comes in the Const.VIDEO_URL extra, with the standard media controls.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // The URL is read once, when the activity is created.
        String VideoUrl = getIntent().getStringExtra(Const.VIDEO_URL);

        mVideoView = (VideoView) findViewById(R.id.video_player_video_view);
        MediaController mediaController = new MediaController(this);
        // Anchoring the controller to the video view positions the playback controls over that
        // view.
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        mVideoView.setVideoURI(Uri.parse(VideoUrl));
        // start may be called before the video is prepared. VideoView begins playback once
        // preparation finishes.
        mVideoView.start();
    }
}
