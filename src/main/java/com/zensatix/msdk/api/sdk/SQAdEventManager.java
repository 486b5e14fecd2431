/*
 * Reports activation, registration and payment events to a backend over HTTP GET. For registration
 * and payment, the backend's reply decides whether GDTEventManager records a REGISTER or PURCHASE
 * action. Each call gathers game, platform, refer, user and device ids, derives cid from refer,
 * and signs the fields with ZensaTixGdt.mSecretKey through Util.Md5. Requests and responses are
 * written through GDTEventManager.sendLog, and replies arrive asynchronously in FinalHttp
 * callbacks. The class is a lazily created singleton holding one context.
 */
package com.zensatix.msdk.api.sdk;

import android.content.Context;

import com.gdsdk.utils.Util;
import com.zensatix.afinal.FinalHttp;
import com.zensatix.afinal.http.AjaxCallBack;
import com.zensatix.afinal.http.AjaxParams;
import com.zensatix.common.dev.DevFileCache;
import com.zensatix.common.dev.DevLogicHelper;
import com.zensatix.msdk.api.MultiSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SQAdEventManager {
    private static SQAdEventManager sInstance;
    private static final String URL_INIT_GDT_PARAM = "http://vt-api.gamesdk.example/gdt/getCbkLimitState/";
    private Context mContext;
    private SQAdEventManager(Context context){
        this.mContext=context;
    }
    /**
     * The context from the first call is kept for the life of the instance, and contexts passed
     * later are ignored.
     */
    public static SQAdEventManager getInstance(Context context){
        if (sInstance==null){
            sInstance=new SQAdEventManager(context);
        }
        return sInstance;
    }

    /**
     * 上报激活日志
     */
    public void uploadActiveLog(){
        // Unlike the other two reports, activation is sent without a canLog check, carries imei
        // and no uid, and only logs the reply.
        String imei =DevFileCache.getImei(mContext);
        String gid = MultiSDKUtils.getGID(mContext);
        String pid=MultiSDKUtils.getPID(mContext);
        String refer=MultiSDKUtils.getRefer(mContext);
        // cid is the third underscore-separated part when refer has at least four parts, for
        // example "a_b_c_d" gives "c", while "a_b_c" gives "0".
        String[] ss=refer.split("_");
        String cid;
        if(ss.length<4)
            cid="0";
        else
            cid=ss[2];
        String dev = DevLogicHelper.getDevID(mContext);
        // The timestamp is in whole seconds and is both signed and sent, so the two values always
        // match.
        String time = System.currentTimeMillis()/1000+"";
        // The sign input is each field as name=value in alphabetical name order with no
        // separators, followed by the key. For example, cid=0, dev=D, gid=1 and so on give
        // "cid=0dev=Dgid=1…" plus the key, which is then hashed.
        String tmp_sign = "cid="+cid+"dev="+dev+"gid="+gid+"imei="+imei+"pid="+pid+"refer="+refer+"time="+time+ ZensaTixGdt.mSecretKey;
        String sign= Util.Md5(tmp_sign);
        AjaxParams params = new AjaxParams();
        params.put("imei",imei);
        params.put("gid",gid);
        params.put("pid",pid);
        params.put("cid",cid);
        params.put("refer",refer);
        params.put("dev", dev);
        params.put("time", time);
        params.put("sign",sign);
        FinalHttp finalHttp = new FinalHttp();
        GDTEventManager.sendLog("官斗广点通激活请求: http://atj-api.gamesdk.example/gdt/activeCallback, "+params.getParams().toString());
        finalHttp.get("http://atj-api.gamesdk.example/gdt/activeCallback", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object json) {
                // The reply is cast to String, so a non-string result would throw here.
                String str = (String) json;
                GDTEventManager.sendLog("官斗广点通激活响应: > http://atj-api.gamesdk.example/gdt/activeCallback\n   "+Util.encodingtoStr(str));

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                GDTEventManager.sendLog("请求失败！ errorNo = " + errorNo + ", msg = " + strMsg);

            }
        });
    }
    /**
     * 判断游戏用户类型（新、回用户）
     */
    public void checkUploadRegisterToGdt(){
        // Without the parameters GDTEventManager requires, nothing is requested or logged as a
        // REGISTER event.
        if(!GDTEventManager.getInstance(mContext).canLog()){
            GDTEventManager.sendLog("没有广点通参数，不上报注册事件");
            return;
        }

        String gid = MultiSDKUtils.getGID(mContext);
        String pid=MultiSDKUtils.getPID(mContext);
        String refer=MultiSDKUtils.getRefer(mContext);
        String uid = MultiSDKUtils.getUserid(mContext);
        String[] ss=refer.split("_");
        String cid;
        if(ss.length<4)
            cid="0";
        else
            cid=ss[2];
        String dev = DevLogicHelper.getDevID(mContext);
        String time = System.currentTimeMillis()/1000+"";
        // The same alphabetical scheme as activation applies, but uid replaces imei, so uid falls
        // between time and the key.
        String tmp_sign = "cid="+cid+"dev="+dev+"gid="+gid+"pid="+pid+"refer="+refer+"time="+time+"uid="+uid+ ZensaTixGdt.mSecretKey;
        String sign= Util.Md5(tmp_sign);
        AjaxParams params = new AjaxParams();
        params.put("gid",gid);
        params.put("pid",pid);
        params.put("refer",refer);
        params.put("uid",uid);
        params.put("cid",cid);
        params.put("sign",sign);
        params.put("time",time);
        params.put("dev",dev);
        GDTEventManager.sendLog("广点通控制注册请求: > http://atj-api.gamesdk.example/gdt/rlogsCallbackCheck\n    "+params.getParams().toString());
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get("http://atj-api.gamesdk.example/gdt/rlogsCallbackCheck", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object json) {
                try {
                    String str = (String) json;
                    GDTEventManager.sendLog("广点通控制注册响应: > http://atj-api.gamesdk.example/gdt/rlogsCallbackCheck\n   "+ Util.encodingtoStr(str));
                    JSONObject obj = new JSONObject(str);
                    int state = obj.getInt("state");
                    // Only state 1 with data.is_callback 1 leads to a REGISTER action, and any
                    // other is_callback value is treated as a returning user.
                    if(state==1){
                        JSONObject dataObj = obj.getJSONObject("data");
                        int is_callback = dataObj.getInt("is_callback");
                        if(is_callback==1){
                            //新的
                            GDTEventManager.sendLog("该用户对于这个游戏是新用户，需要上传");
                            GDTEventManager.getInstance(mContext).logAction("REGISTER");
                        }else{
                            //老用户
                            GDTEventManager.sendLog("该用户对于这个游戏是老用户，不需要上传");
                        }

                    }else{
                        GDTEventManager.sendLog("请求失败！state != 1");
                    }
                } catch (JSONException e) {
                    GDTEventManager.sendLog("解析数据失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                GDTEventManager.sendLog("请求失败！ errorNo = " + errorNo + ", msg = " + strMsg);

            }
        });



    }
    /**
     * 上传广点通充值事件
     * @param dmoney      充值金额
     * @param moid       官斗订单号或者渠道订单号,只要是唯一就行
     */
    public void uploadPayDataToGdt(float dmoney,String moid) {
        if(!GDTEventManager.getInstance(mContext).canLog()){
            GDTEventManager.sendLog("无广点通参数，不上报支付事件");
            return;
        }
        FinalHttp finalHttp;
        try {
            AjaxParams params = new AjaxParams();

            String gid = MultiSDKUtils.getGID(mContext);
            String pid=MultiSDKUtils.getPID(mContext);
            String refer=MultiSDKUtils.getRefer(mContext);
            String uid = MultiSDKUtils.getUserid(mContext);
            String dev= DevLogicHelper.getDevID(mContext);

            String[] ss=refer.split("_");
            String cid;
            if(ss.length<4)
                cid="0";
            else
                cid=ss[2];
            String time = System.currentTimeMillis()/1000+"";
            // This sign covers cid, gid, pid, refer, time and uid only, while moid, amount and dev
            // are sent without being signed.
            String tmp_sign = "cid="+cid+"gid="+gid+"pid="+pid+"refer="+refer+"time="+time+"uid="+uid+ ZensaTixGdt.mSecretKey;
            String sign= Util.Md5(tmp_sign);
            params.put("gid", gid);
            params.put("pid",pid);
            params.put("refer",refer);
            params.put("uid", uid);
            params.put("cid",cid);
            params.put("sign", sign);
            params.put("time",time);
            params.put("moid", moid);
            // The amount is truncated, not rounded, so 6.99 is sent as "6".
            params.put("amount",""+(int)dmoney);
            params.put("dev", dev);

            GDTEventManager.sendLog("广点通控制支付请求: > http://vt-api.gamesdk.example/gdt/getCbkLimitState/\n    "+params.getParams().toString());
            finalHttp = new FinalHttp();

            // The payment check goes to URL_INIT_GDT_PARAM rather than the host used for
            // activation and registration.
            finalHttp.get(URL_INIT_GDT_PARAM, params, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object json) {
                    try {
                        String str = (String) json;
                        GDTEventManager.sendLog("广点通控制支付响应: > http://vt-api.gamesdk.example/gdt/getCbkLimitState/\n   "+Util.encodingtoStr(str));
                        JSONObject obj = new JSONObject(str);
                        int state = obj.getInt("state");
                        if(state==1){
                            JSONObject dataObj = obj.getJSONObject("data");
                            int is_callback = dataObj.getInt("is_callback");
                            // optInt yields 0 when the reply has no amount, and the PURCHASE value
                            // comes from this server amount, not from dmoney.
                            int amount = dataObj.optInt("amount");
                            if(is_callback==1){
                                //把充值金额上报给广点通
                                JSONObject param = new JSONObject();
                                try {
                                    // The server amount is multiplied by 100, so an amount of 6 is
                                    // reported as a value of 600.
                                    param.put("value", amount*100);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // canLog is checked again because the reply arrives
                                // asynchronously, possibly after the parameters have changed.
                                if(GDTEventManager.getInstance(mContext).canLog())
                                    GDTEventManager.getInstance(mContext).logAction("PURCHASE",param);

                            }

                        }else{
                            GDTEventManager.sendLog("请求失败！state != 1");
                        }
                    } catch (JSONException e) {
                        GDTEventManager.sendLog("解析数据失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    GDTEventManager.sendLog("请求失败！ errorNo = " + errorNo + ", msg = " + strMsg);

                }
            });


        } catch (Exception ex) {
            GDTEventManager.sendLog("请求控制参数出错！");
            ex.printStackTrace();
        }
    }


}
