/*
 * Fetches the XUEYUANZONGJIFEN value for the stored student id from the server's list interface
 * and saves it to shared preferences under ZONGJIFENKEY. The caller shows progressDialogApply
 * before calling, and the callback dismisses it on error, on success and when parsing fails. The
 * request runs asynchronously through OkHttpUtils, so the stored value changes only after a
 * response arrives. Nothing is returned to the caller.
 */
package com.dorrevia.version.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 请求用户积分数据
 */
public class RequestJIfen {

    private static final String TAG = "RequestJIfen";
    /**
     * Overwritten on every call with the id from preferences. It is an empty string when no id has
     * been stored.
     */
    private static String stuid = "";

    public static void updatestuJifen(final Context mContext, final ProgressDialog progressDialogApply) {
        String url = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e("TAG","学员积分请求：" + url);
        stuid = MySharedPreferences.getStr(mContext, Constant.STUIDKEY, "");
        Map<String, String> paramsMap = new HashMap();
        // The table, page and AFM_4 filter values are sent as fixed strings. The stuid is the
        // search value for that filter.
        paramsMap.put("tableId", "19");
        paramsMap.put("pageId", "11146");
        paramsMap.put("AFM_4_4_andOr", "0");
        paramsMap.put("AFM_4_4_dicCond_pld", "0");
        paramsMap.put("AFM_4_searchEleId", stuid);
        // Needs a stored login. The session id is read from the login data on every call.
        paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
        Log.e(TAG, "updatestuJifen: paramsMap " + paramsMap.toString());
        OkHttpUtils
                .post()
                .params(paramsMap)
                .url(url)
                .build()
                .execute(new EdusStringCallback1(mContext) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        progressDialogApply.dismiss();
                    }
                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: updatestuJifen " + response);
                        try {
                            // Dismissed first inside the try, so the dialog closes even when the
                            // parsing below throws.
                            progressDialogApply.dismiss();
                            Map<String, Object> json = JSON.parseObject(response, new TypeReference<Map<String, Object>>(){});
                            List<Map<String, Object>> version_list = (List<Map<String, Object>>)json.get("dataList");
                            // Only the first row is read. A missing or empty dataList makes this
                            // line throw, which the catch below turns into a toast.
                            Object zongjifen = version_list.get(0).get("XUEYUANZONGJIFEN");
                            String jifen = Utils.stringNotNull(zongjifen, "0");
                            // The value is written with commit, so it is saved to preferences
                            // before the callback returns.
                            MySharedPreferences.commitString(mContext, Constant.ZONGJIFENKEY, jifen);
                        } catch (Exception e) {
                            // Any exception while parsing or reading the row ends here, and the
                            // previously stored total is kept.
                            Toast.makeText(mContext, "更新学员积分失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
