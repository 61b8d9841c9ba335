package com.dorrevia.version.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.GlideUtils;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.view.CircleImageView;
import com.dorrevia.version.DateToGameActivity;
import com.dorrevia.version.PersonCenterActivity;
import com.dorrevia.version.StuPra;
import com.dorrevia.version.TheTrees;
import com.dorrevia.version.activity.ShengYuKeShiActivity;
import com.dorrevia.version.activity.MessageListActivity;
import com.dorrevia.version.bannerActivity.BannerInfoActivity;
import com.dorrevia.version.bannerActivity.ShouYeTeSeKeTangActivity;
import com.dorrevia.version.stuGjss.R;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import okhttp3.Call;

/**
 * The home tab: the chosen student's name, sex, age, photo, points and hours, and the campus
 * activities banner.
 */
public class StudyFragment extends Fragment {

    LinearLayout cheng_zhang_shu;
    LinearLayout huo_dong_yu_yue;
    TextView tvName;
    TextView tvScore;
    TextView tvSex;
    TextView tvAge;
    CircleImageView stuHeadImage;
    TextView yi_xue_xue_shi;
    TextView sheng_yu_ke_shi;
    LinearLayout llLoginAfter;
    Banner banner;
    LinearLayout selStuTvHome;
    LinearLayout welcomell;
    RelativeLayout llMsgIcon;
    ImageView ivMsgRed;

    private Unbinder unbinder;
    private Context mContext;
    private String stuid;
    /** The chosen student's record. */
    private Map<String, Object> student;
    /** The chosen student's campus. */
    private String xiaoquId;
    /** The students of the logged-in account, for switching between them. */
    private List<Map<String, Object>> students = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        }).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setIndicatorGravity(BannerConfig.CENTER).setDelayTime(3000);
        llMsgIcon.setOnClickListener(v -> startActivity(new Intent(mContext, MessageListActivity.class)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        stuid = MySharedPreferences.getStr(mContext, Constant.STUIDKEY, "");
        getStudents();
        getHours();
        getBanner();
        getUnreadMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sel_stu_tv_home:
                selectStudent();
                break;
            case R.id.huo_dong_yu_yue:
                startActivity(new Intent(mContext, DateToGameActivity.class));
                break;
            case R.id.ll_pesonal:
                if (student != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cStudent", JSON.toJSONString(student));
                    startActivity(new Intent(mContext, PersonCenterActivity.class).putExtra("bundle", bundle));
                }
                break;
            case R.id.shengyukeshi_ll:
                startActivity(new Intent(mContext, ShengYuKeShiActivity.class)
                        .putExtra("mainId", stuid).putExtra("key", "shengyukeshi").putExtra("titleName", "剩余课时"));
                break;
            case R.id.yixuekeshi_ll:
                startActivity(new Intent(mContext, ShengYuKeShiActivity.class)
                        .putExtra("mainId", stuid).putExtra("key", "yixuekeshi").putExtra("titleName", "已学课时"));
                break;
            case R.id.cheng_zhang_shu:
                startActivity(new Intent(mContext, TheTrees.class));
                break;
            case R.id.tese_kecheng_huigu:
                startActivity(new Intent(mContext, ShouYeTeSeKeTangActivity.class).putExtra("STUXIAOQUID", xiaoquId));
                break;
        }
    }

    private Map<String, String> listParams(String tableId, String pageId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tableId", tableId);
        paramsMap.put("pageId", pageId);
        paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
        return paramsMap;
    }

    private void post(Map<String, String> paramsMap, final DataListener listener) {
        OkHttpUtils.post()
                .params(paramsMap)
                .url(LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do")
                .build()
                .execute(new EdusStringCallback1(mContext) {
                    @Override
                    public void onResponse1(String response, int id) {
                        if (tvName == null) {
                            return;
                        }
                        Map<String, Object> json = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {});
                        List<Map<String, Object>> dataList = (List<Map<String, Object>>) json.get("dataList");
                        listener.onData(dataList == null ? new ArrayList<Map<String, Object>>() : dataList);
                    }

                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        ErrorToast.errorToast(mContext, e);
                    }
                });
    }

    private interface DataListener {
        void onData(List<Map<String, Object>> dataList);
    }

    /**
     * The students that the account may see; the chosen one is shown.
     */
    private void getStudents() {
        post(listParams("19", "11146"), new DataListener() {
            @Override
            public void onData(List<Map<String, Object>> dataList) {
                students = dataList;
                for (Map<String, Object> student : dataList) {
                    if (String.valueOf(student.get("MAINID")).equals(stuid)) {
                        showStudent(student);
                    }
                }
            }
        });
    }

    private void showStudent(Map<String, Object> student) {
        this.student = student;
        xiaoquId = String.valueOf(student.get("XIAOQUID"));
        Constant.GOUWUCHEID = Utils.stringNotNull(student.get("GOUWUCHEID"), "");
        welcomell.setVisibility(View.GONE);
        llLoginAfter.setVisibility(View.VISIBLE);
        tvName.setText(Utils.stringNotNull(student.get("STUNAME"), ""));
        tvSex.setText(Utils.stringNotNull(student.get("DIC_XINGBIE"), ""));
        tvAge.setText(Utils.stringIsNull(String.valueOf(student.get("AGE2"))) ? "" : student.get("AGE2") + "岁");
        tvScore.setText(Utils.stringNotNull(student.get("XUEYUANZONGJIFEN"), "0"));
        String head = MySharedPreferences.getStr(mContext, Constant.gjssStuHead + stuid, "");
        if (!head.isEmpty()) {
            GlideUtils.LoadCircleImage(mContext, head, stuHeadImage, R.mipmap.stu_info_portrait102);
        }
    }

    /**
     * Studied and remaining hours: the sums over the student's courses.
     */
    private void getHours() {
        Map<String, String> paramsMap = listParams("73", "10728");
        paramsMap.put("mainTableId", "19");
        paramsMap.put("mainPageId", "10590");
        paramsMap.put("mainId", stuid);
        post(paramsMap, new DataListener() {
            @Override
            public void onData(List<Map<String, Object>> dataList) {
                int studied = 0;
                int remaining = 0;
                for (Map<String, Object> course : dataList) {
                    studied += Utils.string2Number(String.valueOf(course.get("YIXUEKESHI")));
                    remaining += Utils.string2Number(String.valueOf(course.get("SHENGYUKESHI")));
                }
                yi_xue_xue_shi.setText(String.valueOf(studied));
                sheng_yu_ke_shi.setText(String.valueOf(remaining));
            }
        });
    }

    /**
     * The campus activities, as pictures in the banner.
     */
    private void getBanner() {
        post(listParams("552", "10582"), new DataListener() {
            @Override
            public void onData(List<Map<String, Object>> dataList) {
                List<String> images = new ArrayList<>();
                for (Map<String, Object> activity : dataList) {
                    images.add("http://media-bucket.example/" + activity.get("SHOUYEHUODONGTUPIAN"));
                }
                banner.setOnBannerListener(position -> startActivity(new Intent(mContext, BannerInfoActivity.class)
                        .putExtra("mainId", String.valueOf(dataList.get(position).get("MAINID")))
                        .putExtra("STUXIAOQUID", xiaoquId)));
                banner.update(images);
            }
        });
    }

    /**
     * The red dot on the message icon: whether the account has unread messages.
     */
    private void getUnreadMessages() {
        String userid = mContext.getSharedPreferences(StuPra.studentProId, Context.MODE_PRIVATE).getString("userid", "");
        Map<String, String> paramsMap = listParams("586", "11487");
        paramsMap.put("SP_ID_4_dicCond_pld", "0");
        paramsMap.put("SP_ID_4_andOr", "0");
        paramsMap.put("SP_ID_searchEleId", userid);
        paramsMap.put("YIDU_p_dicCond_pld", "0");
        paramsMap.put("YIDU_p_andOr", "0");
        paramsMap.put("YIDUstrCond_dic", "3");
        paramsMap.put("start", "0");
        paramsMap.put("limit", "1");
        post(paramsMap, dataList -> ivMsgRed.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE));
    }

    private void selectStudent() {
        String[] names = new String[students.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = Utils.stringNotNull(students.get(i).get("STUNAME"), "");
        }
        new AlertDialog.Builder(mContext)
                .setTitle("选择学员")
                .setItems(names, (dialog, which) -> {
                    stuid = String.valueOf(students.get(which).get("MAINID"));
                    MySharedPreferences.commitString(mContext, Constant.STUIDKEY, stuid);
                    // The index of the chosen student, by which the other tabs see the change.
                    mContext.getSharedPreferences(StuPra.studentProId, Context.MODE_PRIVATE).edit()
                            .putInt("which_" + LoginUtils.getLoginData(mContext).getLoginInfo().getUSERID(), which).apply();
                    showStudent(students.get(which));
                    getHours();
                })
                .show();
    }
}
