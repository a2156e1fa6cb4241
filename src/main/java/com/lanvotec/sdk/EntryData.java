/*
 * Plain data holder for per-app settings: feature flags, third-party network keys, region info and
 * five lists of ad units grouped by ad type. Integer codes for networks and ad types sit in two
 * nested classes. It has no logic of its own, so other code fills and reads the public fields
 * directly.
 */
package com.lanvotec.sdk;

import java.util.ArrayList;
import java.util.List;

public class EntryData {
    /**
     * Codes are chained from organic at 0 in declaration order, with gaps: facebook 1, admob 2,
     * applovin 5, mintegral 6, chartboost 9, then tapjoy through pangle at 10 to 15. Changing one
     * step shifts every code after it.
     */
    public static class Network{
        public static int organic = 0;//从0开始
        public static int facebook = organic + 1;
        public static int admob = facebook+1;
        public static int applovin = admob + 3;
        public static int mintegral = applovin + 1;
        public static int chartboost = mintegral + 3;
        public static int tapjoy = chartboost + 1;
        public static int ironsource = tapjoy + 1;
        public static int unity = ironsource + 1;
        public static int vungle = unity + 1;
        public static int adcolony = vungle + 1;
        public static int pangle = adcolony + 1;
    }

    public static class AdType{
        public static int RewordVideo = 1;
        public static int InterstitialVideo = 2;
        public static int Banner = 3;
        public static int OpenAd = 4;
        public static int InterstitialImg = 5;
    }

    /**
     * These settings classes are non-static inner classes, so each instance belongs to an
     * enclosing EntryData object.
     */
    public class AdunitData{
        public String adunit;
        public int adt;
        public int nw_firm_id;
        public double ecpm;
        public String placement;
    }

    public class MtgNetwork{
        public String app_id;
        public String app_key;
        public int cache = 1;
    }

    public class AdmobNetwork{
        public String openadid;
        public String infoadid;
        public int close_cn = 1;
    }

    public class ISOData{
        public String isoCode;
        public String continent;
        public String continentCode;
        public String country_name;
        public String cn_country_name;
    }

    public class AymNetwork{
        public List<String> ins = new ArrayList<>();
        public int intsucc = 5;
        public int intfail = 2;
        public int intpcap = 2;
        public int intcap = 5;
        public int endjump = 0;//大厅呼出插屏时，是否选择玩完关卡进行广告跳转
        public int unlimit = 0;//结算页面的弹窗是否不受间隔时间控制
        public int closesec = 3;//插屏显示失败时按钮呼出闭合的时间
    }
    public int cap = 0;//每天每Lv的插屏呼出显示次数，0表示不限制
    public int canpay = 1;//是否显示应用内购买
    public int canplay = 1;//是否显示摇一摇，及兑换界面
    public MtgNetwork mtg;
    public AdmobNetwork admob;
    public String code;
    public ISOData iso;
    /**
     * aym is the only nested settings object created at construction; mtg, admob and iso stay null
     * until assigned.
     */
    public AymNetwork aym = new AymNetwork();

    /**
     * The list suffixes 1 to 5 share their numbers with the AdType codes, and all five lists start
     * out null.
     */
    public List<AdunitData> adt1;//激励广告id集合
    public List<AdunitData> adt2;//插屏广告id集合
    public List<AdunitData> adt3;//横幅广告id集合
    public List<AdunitData> adt4;//开启广告id集合
    public List<AdunitData> adt5;//插屏广告id集合
}
