package com.lanvotec.sdk.video;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvotec.sdk.R;
import com.lanvotec.sdk.adapter.AdapterAym;

/**
 * The Aym interstitial: plays assetsVideo through the SDK's VideoUtils, opens the store or tracker link on a tap,
 * and shows a close button after closeSec seconds or at the end.
 */
public class IntersVideoActivity extends AppCompatActivity {
    /**
     * Must be set before the activity starts; it is read once in onCreate, so later changes don't
     * reach a running screen.
     */
    public static VideoUtils.AssetsVideo assetsVideo = null;
    private VideoUtils video;
    private SimpleExoPlayer player;
    private Button btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inters_video);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Shares the adapter's VideoUtils, whose listener and web view are rebound to this
        // screen's player and views.
        video = AdapterAym.videoInter;
        // Captured now, so the tap and the load both use the video this screen opened with.
        final VideoUtils.AssetsVideo current = assetsVideo;

        player = new SimpleExoPlayer.Builder(this).build();
        PlayerView playerView = findViewById(R.id.inters_player);
        playerView.setUseController(false);
        playerView.setPlayer(player);
        video.setListener(player);
        video.setWebView((WebView) findViewById(R.id.inters_webview));

        btnClose = findViewById(R.id.inters_close);
        // Hidden until closeSec passes or playback ends, whichever comes first.
        btnClose.setVisibility(View.INVISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video.listener != null) {
                    video.listener.onAdHidden(video);
                }
                finish();
            }
        });
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video.listener != null) {
                    video.listener.onAdClicked(video);
                }
                video.JumpStore(current);
            }
        });
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    btnClose.setVisibility(View.VISIBLE);
                }
            }
        });
        // closeSec is in seconds, so 5 gives a 5000 ms delay; the Handler runs on the UI thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnClose.setVisibility(View.VISIBLE);
            }
        }, video.closeSec * 1000);

        // With no video set, the screen stays blank until the close button appears.
        if (current != null) {
            video.loadAssetVideo(current.filename);
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, which belongs to this screen alone.
        player.release();
    }
}
