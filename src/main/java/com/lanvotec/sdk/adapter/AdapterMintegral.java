/*
 * Wraps the MBridge SDK to serve two kinds of interstitial ads: a cache of video interstitials
 * that bid against a price from another channel, and one image interstitial. Init stores the
 * config and, once the SDK reports success, starts a load chain that walks entryData.adt2 and
 * loads one mintegral unit at a time. Each load listener adds its ad to mListIntersVideo, re-sorts
 * it by ecpm and moves on to the next unit until mtg.cache ads are held. InterstitialVideoIsReady
 * and ShowInterstitialVideo compare the top ecpm with intersVideo_otherPrice, and show callbacks
 * remove the shown ad and refill the cache. The image interstitial needs InitInterstitial after
 * Init has succeeded, then tracks readiness in mInterstitialIsReady.
 */
package com.lanvotec.sdk.adapter;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.EntryData;
import com.lanvotec.sdk.OkApplication;
import com.lanvotec.sdk.utils.ThreadUtils;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterMintegral {
    public static String TAG = "AdapterMintegral";

    //isInited 初始化成功标记
    public boolean isInited=false;

    //初始化
    public void Init(Application mApplication, EntryData entryData){
        // entryData must be set before init, because the success callback starts
        // InitInterstitialVideo, which reads entryData.adt2 and entryData.mtg.cache.
        this.entryData=entryData;

        MBridgeSDK mSDK = MBridgeSDKFactory.getMBridgeSDK();
        // The callback may come later, and isInited stays false until it does, so both init
        // methods for ads log and return if called before then.
        mSDK.init(mSDK.getMBConfigurationMap(this.entryData.mtg.app_id, this.entryData.mtg.app_key), mApplication, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                Log.d(TAG,"onInitSuccess");
                isInited=true;
                // Starts filling the video cache from the first adt2 entry as soon as the SDK is
                // ready.
                InitInterstitialVideo(mApplication,0);
            }

            @Override
            public void onInitFail(String exceptionMsg) {
                // isInited stays false here and there is no retry, so every later load or init
                // request for ads returns early.
                Log.e(TAG,"onInitFail: "+exceptionMsg);
            }
        });
    }


    //加载Video广告
    private EntryData entryData = null;
    /**
     * Kept sorted by ecpm from high to low, so index 0 is always the best bid; entries leave on
     * show, on show failure or by trimming.
     */
    private List<IntersVideo> mListIntersVideo = new ArrayList<IntersVideo>();
    /**
     * Set when a chain starts at index 0 and cleared when the cache is full or adt2 runs out; it
     * stops a second chain from starting at index 0.
     */
    private boolean isIntersVideoLoading = false;
    /**
     * Scans adt2 from adt_index and starts loading only the first mintegral unit found; its
     * listener resumes at i+1. Example: adt2 = [other, mtg A, mtg B] and cache 2: a call with 0
     * loads A; on success the size is 1 < 2, so a call with 2 loads B; after B the size is 2 and
     * the flag clears.
     */
    public void InitInterstitialVideo(Context context,int adt_index) {
        if(!isInited){
            Log.e(TAG,"InitInterstitialVideo fail : sdk is not init.");
            return;
        }
        // A null context falls back to the current activity; the readiness check always passes
        // null.
        final Context m_context = context == null ? OkApplication.getCurrentActivity() : context;

        //从第一个开始的适配才删减
        if(adt_index==0){
            if(isIntersVideoLoading){
                return;
            }
            isIntersVideoLoading = true;
            //删减缓存IntersVideo
            if(mListIntersVideo.size()>=2) {
                IntersVideo intersVideo = mListIntersVideo.get(mListIntersVideo.size() - 1);
                intersVideo.handler.clearVideoCache();
                mListIntersVideo.remove(intersVideo);
            }
        }

        // If the loop ends without finding a mintegral unit, the chain stops and the loading flag
        // is cleared below.
        for (int i = adt_index;i<entryData.adt2.size();i++) {
            final EntryData.AdunitData adunit = entryData.adt2.get(i);
            final int nextindex = i+1;
            // Other networks are skipped; after starting one load the method returns, so each
            // chain has at most one load in flight.
            if (adunit.nw_firm_id == EntryData.Network.mintegral) {
                Log.d(TAG,"MTGInterstitialVideo is loading "+adunit.ecpm);
                final MBInterstitialVideoHandler mbInterstitalVideoHandler = new MBInterstitialVideoHandler(m_context,adunit.placement, adunit.adunit);
                mbInterstitalVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                    // This state belongs to this listener; tryMax 2 means one load plus one retry
                    // on this handler before moving on.
                    EntryData.AdunitData mAdunit=adunit;
                    int tryCount=0;
                    int tryMax=2;
                    @Override
                    public void onLoadSuccess(MBridgeIds mBridgeIds) {
                        Log.d(TAG,"onLoadSuccess ");

                    }

                    @Override
                    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                        Log.d(TAG,"onVideoLoadSuccess ");
                        // Resets the retry count once this handler loads a video.
                        tryCount=0;

                        IntersVideo intersVideo = new IntersVideo();
                        intersVideo.handler=mbInterstitalVideoHandler;
                        intersVideo.data=mAdunit;
                        mListIntersVideo.add(intersVideo);

                        //按ecpm从高到低排序
                        Comparator<IntersVideo> comparator =  new Comparator<IntersVideo>() {
                            @Override
                            public int compare(IntersVideo o1, IntersVideo o2) {
                                // Sorts by the sign of the difference, so a gap such as 0.5 is not
                                // cut to 0; with 30 against 50 the diff is -20, it returns 1, and
                                // 50 comes first.
                                double diff = o1.data.ecpm - o2.data.ecpm;
                                if(diff > 0)return -1;
                                if(diff < 0)return 1;
                                return 0;

                            }
                        };
                        //降序
                        Collections.sort(mListIntersVideo,comparator);

                        // Keeps loading the next unit while the cache is short; with cache 3 and
                        // size 2 it loads nextindex, and once full it ends the chain.
                        if(mListIntersVideo.size()<entryData.mtg.cache) {
                            InitInterstitialVideo(m_context, nextindex);
                        }else {
                            isIntersVideoLoading = false;
                        }
                    }

                    @Override
                    public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
                        Log.e(TAG,"onVideoLoadFail errorMsg:"+s);
                        //判断重试
                        tryCount++;
                        // The first failure reloads the same handler; the second resets the count
                        // and moves the chain to the next unit.
                        if(tryCount<tryMax){
                            Log.e(TAG,"onVideoLoadFail try load:"+tryCount);
                            mbInterstitalVideoHandler.load();
                        }else {
                            tryCount=0;
                            Log.e(TAG,"onVideoLoadFail try is Max");
                            //下一个adt
                            InitInterstitialVideo(m_context, nextindex);
                        }
                    }

                    @Override
                    public void onShowFail(MBridgeIds mBridgeIds, String s) {
                        Log.e(TAG,"onShowFail="+s);
                        // The reported value is ecpm divided by 1000, e.g. ecpm 50 gives 0.05.
                        LanvotecApplication.AdEvent("DefaultInterstitialVideo","interstitial","mintegral",mAdunit.adunit,mAdunit.placement,"", LanvotecApplication.EventValue.FAIL,mAdunit.ecpm/1000.0);

                        //判断是此单，删除
                        for (int i = 0; i < mListIntersVideo.size(); i++) {
                            // Matches by handler identity; if the handler is no longer listed,
                            // nothing changes.
                            if(mListIntersVideo.get(i).handler==mbInterstitalVideoHandler){
                                mListIntersVideo.remove(i);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onAdShow(MBridgeIds mBridgeIds) {
                        Log.d(TAG,"onAdShow "+ mAdunit.ecpm);
                        LanvotecApplication.AdEvent("DefaultInterstitialVideo","interstitial","mintegral",mAdunit.adunit,mAdunit.placement,"", LanvotecApplication.EventValue.ENTER,mAdunit.ecpm/1000.0);
                        //找到当前的handler，删掉
                        for (int i = 0; i < mListIntersVideo.size(); i++) {
                            if(mListIntersVideo.get(i).handler==mbInterstitalVideoHandler){
                                // Removing the shown ad and restarting at index 0 refills the
                                // cache; if a chain is still running, the restart returns at once
                                // because of the loading flag.
                                mListIntersVideo.remove(i);
                                //从头重新开始加载
                                InitInterstitialVideo(m_context,0);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                        // Reward info is only logged here; no cache or price state changes.
                        Log.d(TAG,"onAdClose rewardinfo :isCompleteView："+rewardInfo.isCompleteView());
                    }

                    @Override
                    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                        Log.d(TAG,"onVideoAdClicked");
                        LanvotecApplication.AdEvent("DefaultInterstitialVideo","interstitial","mintegral",mAdunit.adunit,mAdunit.placement,"", LanvotecApplication.EventValue.CLICK,mAdunit.ecpm/1000.0);
                    }

                    @Override
                    public void onVideoComplete(MBridgeIds mBridgeIds) {
                        Log.d(TAG,"onVideoComplete");
                    }

                    @Override
                    public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                        // get reward info
                        Log.d(TAG,"onAdCloseWithIVReward");
                        // This callback only logs the completion and dialog state.
                        if (rewardInfo.isCompleteView()) {
                            Log.d(TAG,"Video playback/playable is complete.");
                        } else {
                            Log.d(TAG,"Video playback/playable is not complete.");
                        }


                        // get the status of whether dialog is shown.
                        if (rewardInfo.getRewardAlertStatus()==MBridgeConstans.IVREWARDALERT_STATUS_NOTSHOWN){
                            Log.d(TAG,"The dialog is not show.");
                        }

                        if (rewardInfo.getRewardAlertStatus()==MBridgeConstans.IVREWARDALERT_STATUS_CLICKCONTINUE){
                            Log.d(TAG,"The dialog's continue button clicked.");
                        }

                        if (rewardInfo.getRewardAlertStatus()==MBridgeConstans.IVREWARDALERT_STATUS_CLICKCANCEL){
                            Log.d(TAG,"The dialog's cancel button clicked.");
                        }
                    }

                    @Override
                    public void onEndcardShow(MBridgeIds mBridgeIds) {
                        Log.d(TAG,"onEndcardShow");
                    }
                });

                //开始加载！！
                mbInterstitalVideoHandler.load();

                //找到就退出循环继续加载
                return;
            }
        }
        //全部adt刷完没有找到可用的就暂停加载，等再次调用InitInterstitialVideo
        isIntersVideoLoading = false;
    }
    //其他渠道的竞价价格
    private double intersVideo_otherPrice = 0;
    //设置其他渠道竞价价格
    public void SetIntersVideoOtherPrice(double OtherPrice){
        Log.d(TAG,"SetIntersVideoOtherPrice: "+OtherPrice);
        intersVideo_otherPrice=OtherPrice;
        // Re-checks at once, which may send a loss event or start caching.
        InterstitialVideoIsReady();
    }
    //去除重复打印
    private String lastLoss = "";

    //查询是否有广告加载
    public boolean InterstitialVideoIsReady(){
        // With an empty cache it starts a chain (a no-op while one runs) and reports not ready.
        if(mListIntersVideo.size()<=0){
            //无这里就提前缓存
            InitInterstitialVideo(null,0);
            return false;
        }
        // A price of 0 means no rival bid has been set, so it returns false even with ads cached.
        if(intersVideo_otherPrice==0){
            //未设置竞价价格，不展示
        }else {
            // Only a strictly higher ecpm wins; with top 40 and other 40 it counts as a loss.
            if(mListIntersVideo.get(0).data.ecpm>intersVideo_otherPrice){
                //win
                return true;
            }else {
                // The loss key holds both prices, and the event is sent only when the key changes,
                // so repeated polls at the same prices send it once; a loss also starts a chain at
                // index 0.
                String loss = "MTG_"+mListIntersVideo.get(0).data.ecpm+"_"+intersVideo_otherPrice;
                if(!lastLoss.equals(loss)){
                    //仅打印了一遍
                    lastLoss = loss;
                    LanvotecApplication.CustomEvent("BidingLoss",lastLoss);
                }
                //同时提前缓存
                InitInterstitialVideo(null,0);
                return false;
            }
        }
        return  false;
    }

    //显示广告
    public void ShowInterstitialVideo(){
        // The readiness check also does the loss logging and caching as side effects.
        if(!InterstitialVideoIsReady()){
            //广告还未准备好
            return;
        }
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The check runs again on the UI thread because the list can change between the
                // readiness call and this run.
                if (mListIntersVideo.size()>0){
                    if(mListIntersVideo.get(0).data.ecpm>intersVideo_otherPrice){
                        LanvotecApplication.CustomEvent("BidingWin","MTG_"+mListIntersVideo.get(0).data.ecpm+"_"+intersVideo_otherPrice);
                        // After a win the rival price is raised to the shown ecpm, so the next ad
                        // must beat it; e.g. other 20 and top 50 makes it 50.
                        intersVideo_otherPrice = mListIntersVideo.get(0).data.ecpm;
                        // The ad stays listed until onAdShow or onShowFail removes it by handler.
                        mListIntersVideo.get(0).handler.show();
                    }
                }
            }
        });

    }


    /**
     * Pairs a handler with its adunit so sorting and bidding can read its ecpm; it is an inner
     * class tied to this adapter.
     */
    public class IntersVideo {
        public MBInterstitialVideoHandler handler;
        public EntryData.AdunitData data;
    }

    /*
    插屏图片广告
     */
    private MBInterstitialHandler mInterstitialHandler;
    private String Interstitial_placementId = "";
    private String Interstitial_unitid = "";
    private boolean mInterstitialIsReady = false;

    /**
     * Each call replaces any earlier handler and listener; the IDs are stored for the analytics
     * events.
     */
    public void InitInterstitial(Context context, String placementId, String unitId) {
        if(!isInited){
            Log.e(TAG,"InitInterstitial fail : sdk is not init.");
            return;
        }
        Interstitial_placementId = placementId;
        Interstitial_unitid = unitId;

        Map<String, Object> interstitialProperties = new HashMap<>();
        interstitialProperties.put(MBridgeConstans.PLACEMENT_ID, placementId);
        interstitialProperties.put("unit_id", unitId);
        mInterstitialHandler = new MBInterstitialHandler(context,interstitialProperties);
        mInterstitialHandler.setInterstitialListener(new InterstitialListener() {
            int tryCount=0;
            // Three tries in all; tryCount resets only on a load success, so after the limit the
            // listener stops retrying until a later preload succeeds.
            int tryMax=3;
            @Override
            public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
                Log.d(TAG,"onInterstitialShowSuccess");
                LanvotecApplication.AdEvent("DefaultInterstitial","interstitialimg","mintegral",Interstitial_unitid,Interstitial_placementId,"", LanvotecApplication.EventValue.ENTER,0);
            }

            @Override
            public void onInterstitialShowFail(MBridgeIds mBridgeIds, String s) {
                Log.e(TAG,"onInterstitialShowFail errorMsg:"+s);
            }

            @Override
            public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
                Log.d(TAG,"onInterstitialLoadSuccess");
                tryCount=0;
                // Cleared again after a show, so each show needs a new load.
                mInterstitialIsReady = true;
            }

            @Override
            public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String s) {
                Log.e(TAG,"onInterstitialLoadFail errorMsg:"+s);
                //判断重试
                tryCount++;
                if(tryCount>=tryMax){
                    //取消预加载
                }else {
                    Log.e(TAG,"onInterstitialLoadFail try preload:"+tryCount);
                    //预加载失败就刷新
                    mInterstitialHandler.preload();
                }
            }

            @Override
            public void onInterstitialClosed(MBridgeIds mBridgeIds) {
                Log.d(TAG,"onInterstitialClosed");
            }

            @Override
            public void onInterstitialAdClick(MBridgeIds mBridgeIds) {
                Log.d(TAG,"onInterstitialAdClick");
                LanvotecApplication.AdEvent("DefaultInterstitial","interstitialimg","mintegral",Interstitial_unitid,Interstitial_placementId,"", LanvotecApplication.EventValue.CLICK,0);
            }
        });

        // A new handler has nothing loaded, so readiness is reset before its preload.
        mInterstitialIsReady = false;
        mInterstitialHandler.preload();
    }

    public boolean InterstitialIsReady() {
        // Stays null until InitInterstitial has got past its isInited check.
        if (mInterstitialHandler == null) {
            return false;
        }
        if (mInterstitialIsReady==false){
            // When not ready it asks for another preload but returns the current flag, so that
            // result only shows on a later call.
            mInterstitialHandler.preload();
        }
        return mInterstitialIsReady;
    }

    public void ShowInterstitial() {
        if (mInterstitialHandler == null) {
            return;
        }

        if (InterstitialIsReady()) {
            mInterstitialHandler.show();
            // Clearing the flag makes the next readiness check preload a new ad.
            mInterstitialIsReady = false;
        }else {
            // When not ready, a FAIL event is logged; the readiness check has already asked for a
            // preload.
            LanvotecApplication.AdEvent("DefaultInterstitial","interstitialimg","mintegral",Interstitial_unitid,Interstitial_placementId,"", LanvotecApplication.EventValue.FAIL,0);
        }
    }

}
