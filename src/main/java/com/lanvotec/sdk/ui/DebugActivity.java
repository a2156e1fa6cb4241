/*
 * Builds a manual test panel: onCreate wires each button to one call into LanvotecApplication,
 * LanvotecUnity or ATSDK, and several of those calls report back through anonymous callbacks that
 * show a toast or write to the log. Status text flows the other way through the shared static
 * LanvotecApplication.impDataStr, which the mediation-debugger button here and LoginActivity
 * write. A repeating callback registered with ThreadUtils.Scheduler copies impDataStr into txtMsg.
 * That callback checks isLive, which onStart and onStop toggle, and it stops its own Timer once
 * the activity is destroyed. The reward and interstitial handlers share the count field, and the
 * banner handler keeps its state in isShow, so what a click does depends on earlier clicks.
 */
package com.lanvotec.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATGDPRAuthCallback;
import com.anythink.core.api.ATSDK;
import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.LanvotecUnity;
import com.lanvotec.sdk.LoginResult;
import com.lanvotec.sdk.OkApplication;
import com.lanvotec.sdk.Order;
import com.lanvotec.sdk.R;
import com.lanvotec.sdk.utils.ThreadUtils;
import com.lanvotec.sdk.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Test screen for the SDK. Each button triggers one SDK feature, and a timer mirrors
 * LanvotecApplication.impDataStr into txtMsg while the activity is visible.
 */
public class DebugActivity extends AppCompatActivity {
    /**
     * Log tag for the payment, login and resource-lookup handlers below; static, so
     * getResourceIDsByName can use it too.
     */
    private static String TAG = "DebugActivity";
    /**
     * True after the banner button created a banner and false after it cleared one; it starts
     * false, so the first click creates.
     */
    private boolean isShow = false;
    /**
     * Shared by the reward and interstitial buttons and incremented before each use, so every
     * click gets a new placement name: a reward click then an interstitial click use
     * "DebugActivity1" then "DebugActivity2".
     */
    private int count = 0;
    /**
     * The last impDataStr value written to txtMsg. It starts empty, so the first non-empty value
     * always differs and is shown.
     */
    private String lastMsg = "";
    /**
     * Set true in onStart and false in onStop. The timer keeps running after that, but it does
     * nothing while this is false, and it is cancelled once the activity is destroyed.
     */
    private boolean isLive = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        TextView txtVer = findViewById(R.id.txtVer);
        // A fixed literal, not read from the package or the SDK at runtime.
        txtVer.setText("2.8.0");

        final Button banner = findViewById(R.id.banner);
        banner.setEnabled(true);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A create click sends ENTER for level "1" then for the non-ASCII level name. A
                // clear click sends PASS in the reverse order. Each branch also swaps the button
                // label, so the label shows what the next click will do.
                if(!isShow) {
                    isShow = true;
                    LanvotecApplication.LevelEvent("1",LanvotecApplication.EventValue.ENTER);
                    LanvotecApplication.LevelEvent("中文-1",LanvotecApplication.EventValue.ENTER);
                    LanvotecApplication.CreateBanner(320,50,false,50,0);
                    banner.setText("关闭横副广告");
                }
                else {
                    isShow=false;
                    LanvotecApplication.LevelEvent("中文-1",LanvotecApplication.EventValue.PASS);
                    LanvotecApplication.LevelEvent("1",LanvotecApplication.EventValue.PASS);
                    LanvotecApplication.ClearBanner();
                    banner.setText("播放横副广告");
                }
            }
        });

        // The view with id login drives the rewarded video, not a login.
        Button btnReward = findViewById(R.id.login);
        btnReward.setEnabled(true);
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count ++;
                // The ready check and the show call build the same string from the same count, so
                // they refer to one placement. When the ad is not ready, the click only advances
                // count.
                if(LanvotecApplication.RewardAdIsReady("DebugActivity"+count)) LanvotecApplication.ShowRewardVideoAd("DebugActivity"+count, DebugActivity.this, new LanvotecApplication.OnRewardListener() {
                    @Override
                    public void onReward(double value) {
                        Toast.makeText(getApplicationContext(), "发放奖励", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // The view with id login2 drives the interstitial.
        Button btnInters = findViewById(R.id.login2);
        btnInters.setEnabled(true);
        btnInters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count ++;
                // Same pattern as the reward button, but through LanvotecUnity. Only closing the ad
                // produces a toast.
                if(LanvotecUnity.InterstitialIsReady("DebugActivity"+count)) LanvotecUnity.ShowInterstitialAd("DebugActivity"+count, new LanvotecUnity.OnInterstitialListener() {
                    @Override
                    public void onClosed() {
                        Toast.makeText(getApplicationContext(), "插屏广告关闭", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        Button btnOpenAd = findViewById(R.id.openad);
        btnOpenAd.setEnabled(true);
        btnOpenAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LanvotecApplication.ShowOpenAd(DebugActivity.this);
            }
        });


        // Calls are chained: the credit query for the offerwall runs only inside onClosed, after
        // the user leaves the wall, and each credited value is then shown in its own toast.
        Button btnOffer = findViewById(R.id.offerwallironsource);
        btnOffer.setEnabled(true);
        btnOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LanvotecApplication.ShowOfferwall(LanvotecApplication.OfferwallType.IRONSOURCE, new LanvotecApplication.OnOfferwallCallback() {
                    @Override
                    public void onClosed() {
                        //用户关闭了offerwall广告界面,获取并为其发放相应积分
                        Toast.makeText(getApplicationContext(), "IRONSOURCE积分墙关闭", Toast.LENGTH_LONG).show();

                        LanvotecApplication.GetOfferwall(LanvotecApplication.OfferwallType.IRONSOURCE, new LanvotecApplication.OnGetOfferwallCallback() {
                            @Override
                            public void onCredited(int value) {
                                //积分发放,value为发放应用内积分数值
                                Toast.makeText(getApplicationContext(), "IRONSOURCE发放积分墙奖励"+value, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });

        Button btnOffer2 = findViewById(R.id.offerwalltapjoy);
        btnOffer2.setEnabled(true);
        btnOffer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same chain as the IRONSOURCE button, but the toasts go through ToastUtils.
                LanvotecApplication.ShowOfferwall(LanvotecApplication.OfferwallType.TAPJOY, new LanvotecApplication.OnOfferwallCallback() {
                    @Override
                    public void onClosed() {
                        //用户关闭了offerwall广告界面,获取并为其发放相应积分
                        ToastUtils.showToast("TAPJOY积分墙关闭");
                        LanvotecApplication.GetOfferwall(LanvotecApplication.OfferwallType.TAPJOY, new LanvotecApplication.OnGetOfferwallCallback() {
                            @Override
                            public void onCredited(int value) {
                                //积分发放,value为发放应用内积分数值
                                ToastUtils.showToast("TAPJOY发放积分墙奖励"+value);

                            }
                        });
                    }
                });
            }
        });

        Button btnRate = findViewById(R.id.ggreview);
        btnRate.setEnabled(true);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LanvotecApplication.GGAppReview();
            }
        });


        Button btnPay = findViewById(R.id.googlepay);
        btnPay.setEnabled(true);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only productId is fixed. devOrderCode is generated again on every click, so
                // repeated clicks send distinct order codes for the same product.
                Order order = new Order();
                order.productId = "com.and.zombieblast.beginnersbundle"; //  productId : 谷歌侧配置的应付商品id
                order.user = "abc";
                order.devParams = "a=1&b=2";
                order.serverName = "s1";
                order.devOrderCode = LanvotecApplication.getRandomIdByUUId(); // 随机生成的订单号
                LanvotecApplication.Pay(order, new LanvotecApplication.PayCallback() {
                    @Override
                    public void onPayed(String devOrderCode, String productId) {
                        Log.d(TAG,devOrderCode+productId);
                        ToastUtils.showToast("谷歌内购,订单发货： "+devOrderCode+" id:"+productId);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG,code+msg);
                    }
                });
            }
        });

        Button btnGetPayOrder = findViewById(R.id.googleorder);
        btnGetPayOrder.setEnabled(true);
        btnGetPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reuses the PayCallback type, so each order this query reports is handled like a
                // new payment: it is logged and shown in a toast.
                LanvotecApplication.QueryAllPurchases(new LanvotecApplication.PayCallback() {
                    @Override
                    public void onPayed(String devOrderCode, String productId) {
                        Log.d(TAG,devOrderCode+productId);
                        ToastUtils.showToast("谷歌订单查询,补单发货： "+devOrderCode+" id:"+productId);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG,code+msg);
                    }
                });
            }
        });


        Button btnGDPR = findViewById(R.id.gdprtest);
        btnGDPR.setEnabled(true);
        btnGDPR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the application context from OkApplication.get() rather than this
                // activity, and both callback bodies are empty, so the outcome is not acted on
                // here.
                ATSDK.showGdprAuth(OkApplication.get(), new ATGDPRAuthCallback() {
                    @Override
                    public void onAuthResult(int i) {

                    }
                    @Override
                    public void onPageLoadFail() {

                    }
                });
            }
        });


        Button btnLogin = findViewById(R.id.debuglogin);
        btnLogin.setEnabled(true);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanvotecApplication.ShowLogin(false, new LanvotecApplication.LoginCallback() {
                    @Override
                    public void onResult(boolean b, LoginResult loginResult) {
                        // Only code 1 counts as success, and that case logs uid. Any other code
                        // logs error, and the boolean argument is not consulted.
                        if(loginResult.code == 1)
                        {
                            Log.d(TAG," login success "+loginResult.code +"  "+loginResult.uid);
                        }
                        else{
                            Log.d(TAG," login fail "+loginResult.code + "  "+loginResult.error);
                        }
                    }
                });
            }
        });

        Button btnLogOut = findViewById(R.id.debuglogout);
        btnLogOut.setEnabled(true);
        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanvotecApplication.LoginOut();
            }
        });

        Button btnPVid1 = findViewById(R.id.btnPlayLocalVideo);
        btnPVid1.setEnabled(true);
        btnPVid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button btnPVid2 = findViewById(R.id.btnPlayNetVideo);
        btnPVid2.setEnabled(true);
        btnPVid2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button btnMedDebuger = findViewById(R.id.meddebuger);
        btnMedDebuger.setEnabled(true);
        btnMedDebuger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When max is null the message goes into impDataStr instead of a toast, and the
                // scheduler callback below shows it in txtMsg on a later tick while the activity
                // is started.
                if(LanvotecApplication.max != null){
                    LanvotecApplication.max.ShowMediationDebugger();
                }
                else{
                    LanvotecApplication.impDataStr = "MAX 尚未初始化 无法使用MAX聚合调试器";
                }
            }
        });
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the hide call is
        // guarded.
        if(actionBar != null){
            actionBar.hide();
        }

        ThreadUtils.Scheduler(new ThreadUtils.SchedulerCallback() {
            @Override
            public void run(Timer timer, int count) {
                // This check runs before the isLive check because isLive is already false after
                // onStop. If the order were reversed, a destroyed activity would return early on
                // every tick and the timer would never be cancelled.
                if(isDestroyed()){
                    timer.cancel();
                    return;
                }
                if(!isLive) return;
                // TextUtils.isEmpty also covers null. Example: impDataStr "A" is shown and stored
                // in lastMsg; a later "A" is skipped; if it becomes "", txtMsg keeps showing "A".
                if(!TextUtils.isEmpty(LanvotecApplication.impDataStr) && LanvotecApplication.impDataStr.compareTo(lastMsg) != 0){
                    lastMsg = LanvotecApplication.impDataStr;
                    TextView txtMsg = findViewById(R.id.txtMsg);
                    txtMsg.setText(lastMsg);
                }
            }
        }, 500L, 500L);

    }


    //Wrapper for get id byname in rsource folder
    private static Map<String,Object> getResourceIDsByName(String ResourceType,String packageName)
    {
        // Loads the class packageName + ".R" and picks its nested class whose binary name, split
        // on '$', has ResourceType as the second part. For example, "com.x.R$raw" splits to
        // ["com.x.R", "raw"] and matches "raw". Each public field name is then mapped to its
        // static value, read with get(null). If no nested class matches, or any step throws (the
        // exception message is logged), an empty map is returned.
        try {
            //The name of your package is going to be followed by ".R" and then by "$raw"
            Class rClass = Class.forName(packageName + ".R");
            Class[] classes = rClass.getClasses();
            Class desireClass = null;
            for (int i = 0; i < classes.length; ++i) {
                String[] parts = classes[i].getName().split("\\$");
                if (parts.length >= 2 && parts[1].equals(ResourceType)) {
                    desireClass = classes[i];
                    break;
                }
            }
            if (desireClass != null) {
                Field[] fields = desireClass.getFields();
                Map<String,Object> result = new HashMap<String,Object>();
                for(int i=0; i < fields.length; ++i)   {
                    result.put(fields[i].getName(), fields[i].get(null));
                }
                return result;
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.getMessage());
        }
        return new HashMap<String,Object>();

    }

    @Override
    protected void onStart() {
        super.onStart();
        isLive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isLive = false;
    }
}
