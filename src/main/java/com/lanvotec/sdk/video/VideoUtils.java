package com.lanvotec.sdk.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.lanvotec.sdk.OkApplication;
import com.lanvotec.sdk.utils.XmlUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 * 插屏视频 简单的exoplayer + 广告外链类
 */
public class VideoUtils {
    private  static String TAG = "VideoUtils";

    /***
     * 离开插页广告时,下次可以弹出插屏广告的时间间隔（秒）
     */
    public long closeSec = 3;

    public interface AymAdListener {
        void onAdLoaded(VideoUtils ad);

        void onAdLoadFailed(int errorCode, String errorMessage);

        void onAdShow(VideoUtils ad);

        void onAdHidden(VideoUtils ad);

        void onAdClicked(VideoUtils ad);
        void onAdEnd(VideoUtils ad);
    }


    protected SimpleExoPlayer mMediaPlayer = null;
    private Context cur_act = null;
    public double getRevenue(){
        return 0.0d;
    };
    public String getNetworkName(){
        return "Aym";
    }
    /***
     * @return 返回已开始播放的次数
     */
    public int getPlayCount() {
        return this.playCount;
    }
    public void show(PlayerView mPlayerView){


    }
    public VideoUtils(Context ctx) {
        cur_act = ctx;

    }

    public boolean endjump = false;
    public void loadHttpVideo(String url){
        if(mMediaPlayer != null){
            Uri mVideoUri = Uri.parse(url);

            mediaSource =
                    new ProgressiveMediaSource.Factory(
                            new DefaultHttpDataSourceFactory("exoplayer-codelab")).
                            createMediaSource(mVideoUri);
            this.mMediaPlayer.setPlayWhenReady(false);
            this.mMediaPlayer.prepare(mediaSource);


        }

    }
    /***
     * 是否同时加载受限视频
     */
    public boolean unlimit = false;
    /***
     * 播放次数上限，达到后清空视频列表
     */
    public int cap = 5;

    public int pcap = 2;

    private MediaSource mediaSource = null;
    private int playCount = 0;
    public void loadRawVideo(int res){
        if(mMediaPlayer != null){
            RawResourceDataSource dataSource = new RawResourceDataSource(cur_act);
            Uri uri = RawResourceDataSource.buildRawResourceUri(res);
            DataSpec dataSpec = new DataSpec(uri);
            try {
                dataSource.open(dataSpec);
            } catch (RawResourceDataSource.RawResourceDataSourceException e) {
                e.printStackTrace();
            }

            DefaultDataSourceFactory factory = new DefaultDataSourceFactory(cur_act,
                    Util.getUserAgent(cur_act, "myExoPlayer"));


            mediaSource = new ProgressiveMediaSource.Factory(factory)
                    .createMediaSource(dataSource.getUri());
            try {
                dataSource.close();
            } catch (RawResourceDataSource.RawResourceDataSourceException e) {
                e.printStackTrace();
            }

            this.mMediaPlayer.setPlayWhenReady(false);
            this.mMediaPlayer.prepare(mediaSource);


        }

    }

    public void loadAssetVideo(String assetsFile){
        if(mMediaPlayer != null){

            AssetDataSource assetDataSource = null;

            DataSpec dataSpec = new DataSpec(Uri.parse("asset:///"+assetsFile));


            assetDataSource = new AssetDataSource(cur_act);

            try {
                assetDataSource.open(dataSpec);
            } catch (AssetDataSource.AssetDataSourceException e) {
                e.printStackTrace();
            }


            DefaultDataSourceFactory factory = new DefaultDataSourceFactory(cur_act,
                    Util.getUserAgent(cur_act, "myExoPlayer"));


            mediaSource = new ProgressiveMediaSource.Factory(factory)
                    .createMediaSource(assetDataSource.getUri());
            try {
                assetDataSource.close();
            } catch (AssetDataSource.AssetDataSourceException e) {
                e.printStackTrace();
            }

            this.mMediaPlayer.setPlayWhenReady(false);
            this.mMediaPlayer.setMediaSource(mediaSource);
            this.mMediaPlayer.prepare();


        }

    }
    public void show(){
        Activity activity = OkApplication.getCurrentActivity();
        if(activity != null){
            IntersVideoActivity.assetsVideo = this.mCurrentAssetsVideo ;
            Intent intentVideoActivity = new Intent(activity,   IntersVideoActivity.class);

            activity.startActivity(intentVideoActivity);
        }
    }

    public boolean isReady(){
        return this.mIsReady;
    }
    protected boolean isEnd(){
        return this.mIsEnd;
    }
    private boolean mIsReady = false;
    private boolean mIsEnd = false;
    protected AymAdListener listener ;
    private AssetsVideo mCurrentAssetsVideo = null;
    public void setListener(SimpleExoPlayer mediaPlayer){
        this.mMediaPlayer = mediaPlayer;
        if(this.mMediaPlayer == null){
            return;
        }



        this.mMediaPlayer.addListener(new Player.EventListener(){
            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

            }

            @Override
            public void onIsLoadingChanged(boolean b) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                isLoading = false;

                try {
                    if(listener != null){
                        listener.onAdLoadFailed((e.type==ExoPlaybackException.TYPE_SOURCE?e.getSourceException():e).hashCode(),e.getMessage());
                    }
                }catch (Exception ex){

                }
            }

            @Override
            public void onPositionDiscontinuity(int i) {

            }

            @Override
            public void onRepeatModeChanged(int i) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }

            public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {

            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int i) {

            }

            @Override
            public void onPlayWhenReadyChanged(boolean b, int i) {
                // Any change to play-when-ready reruns the state handler, which reads the real
                // state from the player, so the passed STATE_IDLE is only a placeholder.
                onPlaybackStateChanged(Player.STATE_IDLE);
            }

            @Override
            public void onLoadingChanged(boolean b) {

            }

            @Override
            public void onPlaybackStateChanged(int state) {

                boolean playWhenReady = mMediaPlayer.getPlayWhenReady();
                int playbackState = mMediaPlayer.getPlaybackState();

                Log.d(TAG,"playWhenReady:"+playWhenReady);
                // mIsEnd keeps the end handling to once per load; load() resets it.
                if(playWhenReady&&playbackState==Player.STATE_ENDED&&!mIsEnd){

                    mIsEnd = true;
                    //播放结束
                    AssetsVideo curVideo = getCurrentAssetsVideo();
                    // A video shown pcap times (2 by default) is dropped from the list; the whole
                    // list is emptied once total plays reach cap (5).
                    if(curVideo!=null&&curVideo.playCount>=pcap){
                        RemoveVideo(curVideo.id);
                    }
                    if(playCount>=cap){
                        videoAssetsFiles.clear();
                    }
                    // With endjump set, finishing the video counts as a click and opens the store
                    // or tracker link.
                    if(endjump){
                        if(listener != null){
                            listener.onAdClicked(VideoUtils.this);
                        }
                        JumpStore(curVideo);
                    }



                    if(listener != null){
                        listener.onAdEnd(VideoUtils.this);
                    }
                    Log.d(TAG,"播放完毕");

                }
                else if(!playWhenReady&&playbackState==Player.STATE_READY&&!isLoading){
                    Log.d(TAG,"已停止播放");

                }
                if(playWhenReady&&playbackState==Player.STATE_READY ){
                    // isLoading still true here means this is the first READY-while-playing since
                    // load(), so the impression and counters fire once; later READY states are
                    // resumes.
                    if(isLoading){
                        isLoading = false;
                        mIsReady = false;

                        try {
                            if(webView!=null) {
                                AssetsVideo curVideo = getCurrentAssetsVideo();
                                // Throws if no current video; the catch then skips only the
                                // impression, but the playCount line below would still throw.
                                String tracker = curVideo.tracker;
                                String creative = curVideo.id;
                                String campaign = OkApplication.getPackageName();
                                webView.loadUrl("https://view.adjust.com/impression/" + tracker + "?campaign=" + campaign + "&creative=" + creative);
                            }
                        }catch (Exception err){

                        }

                        if(listener != null){
                            listener.onAdShow(VideoUtils.this);
                        }
                        playCount ++ ;
                        // The per-video count feeds the pcap check at the end of playback.
                        getCurrentAssetsVideo().playCount++;
                        Log.d(TAG,"正在播放");

                    } else {
                        Log.d(TAG,"已恢复播放");
                    }
                }
                if(playbackState==Player.STATE_BUFFERING){
                    Log.d(TAG,"正在缓冲");
                }
                if(playbackState==Player.STATE_IDLE){
                    Log.d(TAG,"休置");
                }

            }
        });
    }
    public AssetsVideo getCurrentAssetsVideo(){
        return this.mCurrentAssetsVideo;
    }
    /**
     * Reads video_config.xml from assets, keeps only unlimited entries unless unlimit is set, and
     * shuffles so play order differs per start.
     */
    public void InitAssetsVideo(Context ctx) {
        String xml = XmlUtils.getXmlText(ctx.getAssets(), "video_config.xml");
        if (TextUtils.isEmpty(xml)) {
            Log.w(TAG, "video_config is empty");
            return ;
        } else {

            Log.d(TAG, xml);
            String json  = XmlUtils.fromXml(xml);
            Log.d(TAG,json);
            VideoList list = new VideoList();
            try{
               // On a parse failure the empty VideoList stays and the null checks below skip
               // adding anything.
               list = JSON.parseObject(json,VideoList.class);
            }
            catch (Exception e){
                Log.d(TAG, "VideoList json format");
            }
            if(list !=null && list.list!=null&&list.list.video != null){
                for (VideoList.Video vi :
                        list.list.video) {

                    AssetsVideo assetsVideo = new AssetsVideo();
                    assetsVideo.filename = vi.filename;
                    try{
                        // An entry is limited only when limit equals 1.
                        assetsVideo.isLimit = vi.limit==1;
                        assetsVideo.id = vi.id;
                        assetsVideo.tracker = vi.tracker;
                        assetsVideo.packageName = vi.pkg;
                        assetsVideo.filename = vi.filename;
                        assetsVideo.order = vi.order;
                    }catch (Exception err){

                    }
                    if(unlimit){
                        //如果设置为全部许可
                        videoAssetsFiles.add(assetsVideo);
                    }
                    else if(!assetsVideo.isLimit){
                        videoAssetsFiles.add(assetsVideo);
                    }

                }
            }

        }

        // Runs even after the empty-config return is skipped, so the list is shuffled only when
        // the config has text.
        Collections.shuffle(videoAssetsFiles);
    }
    public class AssetsVideo {
        protected boolean isLimit = true;
        protected String filename = "";
        public String tracker = "";
        public String packageName = "";
        /**
         * 已播放的次数
         */
        protected int playCount = 0;

        /*** 唯一id
         */
        public String id = "";
        public int order = 0;

    }

    private boolean isLoading = false;
    private List<AssetsVideo> videoAssetsFiles = new ArrayList<AssetsVideo>();
    private int mCurPlayIndex = 0;

    public void setListener(AymAdListener l){
        this.listener = l;
    }

    public void load(){
        // A load is taken as still running until the player reaches READY with play-when-ready, or
        // an error clears the flag.
        if(isLoading){
            Log.d(TAG,"加载中 无法重复加载");
            return;
        }
        if(mIsReady){

        }else{
            if(!isLoading){
                isLoading = true;
            }

            // Wraps to the start, so after the list shrinks by removals the index stays valid when
            // non-empty.
            if(mCurPlayIndex >= videoAssetsFiles.size()){
                mCurPlayIndex = 0;
            }
            mCurrentAssetsVideo = null;
            try {
                 // An empty list throws here, leaving mCurrentAssetsVideo null and the load
                 // reported as not ready.
                 mCurrentAssetsVideo= videoAssetsFiles.get(mCurPlayIndex);
            }catch (Exception err){
                mIsReady = false;
            }
            if( mCurrentAssetsVideo !=null){

                    mIsEnd = false;
                    IntersVideoActivity.assetsVideo = mCurrentAssetsVideo;
                    if(listener != null){
                        listener.onAdLoaded(VideoUtils.this);
                    }
                    Log.d(TAG,"已准备播放");

                // isLoading stays true after a successful load so the playback handler can detect
                // the first start.
                isLoading = true;
                mIsReady = true;

            }else{
                isLoading = false;
                mIsReady = false;
            }


            // Advanced even on failure, ready for the next load.
            mCurPlayIndex++;
        }
    }
    /**
     * Removes the first entry whose package name, tracker or id matches, ignoring case; break
     * after remove keeps the iterator from failing.
     */
    public void RemoveVideo(String id){

        for( AssetsVideo item : videoAssetsFiles){

            if(item.packageName.equalsIgnoreCase(id)){
                videoAssetsFiles.remove(item);
                //该广告下次不显示
                break;
            }
            if(item.tracker.equalsIgnoreCase(id)){
                videoAssetsFiles.remove(item);
                //该广告下次不显示方式2
                break;
            }

            if(item.id.equalsIgnoreCase(id)){
                videoAssetsFiles.remove(item);
                //方式3不显示
                break;
            }
        }
    }
    public  void JumpStore(AssetsVideo assetsVideo){
        Activity ctx = OkApplication.getCurrentActivity();
        if(ctx == null||assetsVideo ==null)
        {
            return;
        }

        String packageName = "";
        String assetId = "";
        String tracker = "";

        packageName = assetsVideo.packageName;
        tracker = assetsVideo.tracker;
        assetId = assetsVideo.id;

        // With no tracker the Play Store app is tried first, then the web store page if that
        // intent cannot start.
        if(TextUtils.isEmpty(tracker)){
            try {

                Uri uri = Uri.parse("market://details?id="+packageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.setPackage("com.android.vending");
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(goToMarket);

            } catch (Exception e){

                e.printStackTrace();
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+packageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(goToMarket);

            }
        }
        else {
            String campaign = OkApplication.getPackageName();

            try{
                // The tracker link is loaded in the WebView when one is set; the browser is used
                // only if loading throws. With no WebView nothing opens.
                if(webView !=null) {

                    webView.loadUrl("https://app.adjust.com/" + tracker + "?creative=" + assetId + "&campaign=" + campaign);

                }
            } catch (Exception err){
                err.printStackTrace();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://app.adjust.com/" + tracker + "?creative=" + assetId + "&campaign=" + campaign);
                intent.setData(content_url);
                ctx.startActivity(intent);
            }

        }
        // A video that sent the user to its store link is not shown again.
        this.RemoveVideo(assetId);
    }

    private WebView webView = null;

    protected void setWebView(WebView v) {
        webView = v;
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Market links are handed to the Play Store app, falling back to the web page;
                // every URL returns true, so the WebView itself never navigates.
                if(url.startsWith("market")) {
                    // Strips the prefix so only the package id remains for the web fallback.
                    String packageName = url.replace("market://details?id=","");
                    try {

                        Uri uri = Uri.parse(url);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.setPackage("com.android.vending");
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        cur_act.startActivity(goToMarket);

                    } catch (Exception e){

                        e.printStackTrace();
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+packageName);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        cur_act.startActivity(goToMarket);

                    }

                    return true;
                }
                return true;
            }
        });

    }
}
