/*
 * Shows one calendar month for the logged-in student and marks the days that have lessons. The
 * month arrives as a fragment argument. onViewCreated draws an empty month, works out the month's
 * first and last day, and calls requestCourseInfo, which posts a query to the server. The response
 * goes to check, which counts lessons per day and passes the counts and day keys to
 * setFragmentDate; that redraws the view and enables clicks, and a click on a marked day opens
 * CourseInfoActivity. One progress dialog is shared by these steps and is dismissed on error, on
 * response or in onDestroy.
 */
package com.dorrevia.version.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.version.CourseInfoActivity;
import com.dorrevia.version.stuGjss.R;
import com.tubb.calendarselector.library.FullDay;
import com.tubb.calendarselector.library.MonthView;
import com.tubb.calendarselector.library.SCDateUtils;
import com.tubb.calendarselector.library.SCMonth;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 每月时间碎片
 */
public class MonthFragment extends Fragment {
    private static final String TAG="MonthFragment";
    private SCMonth month;
    private MonthView monthView;
    private Context mContext;
    private ProgressDialog dialogCourse = null;
    private String stuid = "";
    private String startTime;
    private String endTime;

    /**
     * Stores the month under the "month" argument key, which onViewCreated reads back, so the key
     * must match in both places.
     */
    public static Fragment newInstance(SCMonth month) {
        Fragment fragment = new MonthFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("month", month);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_coursecard_month, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext=getActivity();
        // Falls back to an empty string when no student id is saved, and that value is sent as the
        // search value.
        stuid = MySharedPreferences.getStr(getActivity(), Constant.STUIDKEY, "");
        dialogCourse = new ProgressDialog(getActivity(), R.style.EduAlertDialogStyle);
        dialogCourse.setMessage("Loading...");
        // The dialog is not cancelable, so it stays up until an error, a response or onDestroy
        // dismisses it.
        dialogCourse.setCancelable(false);
        monthView = (MonthView) view.findViewById(R.id.scMv);
        month = getArguments().getParcelable("month");
        // Draws the month with empty lesson lists so the calendar appears before the request
        // returns.
        monthView.setSCMonth(month, null, null, null, new ArrayList<Map<String, Object>>(), new ArrayList<String>(), "stu");
        int year = month.getYear();
        int month1 = month.getMonth();
        // The month's day count serves as the last day, so the query range runs from day 1 to day
        // 28, 29, 30 or 31.
        int daysByYearMonth = SCDateUtils.getDaysByYearMonth(month.getYear(), month.getMonth());
        startTime = SCDateUtils.getDateStr2(year, month1, 1);
        endTime = SCDateUtils.getDateStr2(year, month1, daysByYearMonth);
        requestCourseInfo();
    }

    public void requestCourseInfo() {
        // Assumes the host activity is a BaseActivity; any other host throws ClassCastException
        // here. With no connection only a toast appears, the dialog never opens and the month
        // stays unmarked.
        if (!((BaseActivity) getActivity()).hasInternetConnected()) {
            Toast.makeText(getActivity(), "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        final String urlCalenda = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e("MonthFragment", "请求课表地址 "+LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do");

        dialogCourse.show();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("tableId", "299");
        paramsMap.put("pageId", "11251");

        paramsMap.put("CLASSDATE_3_andOr", "0");
        paramsMap.put("CLASSDATE_dateType", "yyyy-MM-dd");
        paramsMap.put("CLASSDATE_startDates_pld", startTime);
        paramsMap.put("CLASSDATE_endDates_pld", endTime);

        paramsMap.put("STU_ID_4_dicCond_pld", "0");

        paramsMap.put("STU_ID_4_andOr", "0");

        // Asks for the first page of at most 200 records, so lessons beyond that are not counted.
        paramsMap.put("start", "0");
        paramsMap.put("limit", "200");

        paramsMap.put("STU_ID_searchEleId", stuid);

        // Assumes login data is present, because the session id is read from it for every request.
        paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
        Log.e("MonthFragment", "请求课表参数: "+paramsMap.toString());
        OkHttpUtils.post().params(paramsMap).url(urlCalenda).build().execute(new EdusStringCallback1(getActivity()){
            @Override
            public void onError1(Call call, Exception e, int id) {
                ErrorToast.errorToast(mContext, e);
                dialogCourse.dismiss();
            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e("MonthFragment", "onResponse: "+response);
                // Any runtime failure while parsing is caught here and shown as a failure toast
                // instead of crashing. Examples are an unexpected response shape or a date shorter
                // than eight characters.
                try {
                    check(response);
                } catch (RuntimeException e) {
                    Log.e(TAG, "check failed", e);
                    Toast.makeText(getActivity(), "课程表请求失败", Toast.LENGTH_SHORT).show();
                }
                // Dismisses again even though check also dismisses, so the dialog still closes
                // when check throws before reaching its own dismiss.
                dialogCourse.dismiss();
            }

        });
    }
    /**
     * Builds two collections. list holds one map per lesson day with its key and count, and
     * jsonArray holds just the day keys in first-seen order. For example, three records, two on
     * one day and one on another, give two maps with counts 2 and 1 and two keys.
     */
    private void check(String response) {
        //存有时间返回的list
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        //存有日期时间的list
        List<String> jsonArray = new ArrayList<String>();
        if (response != null && response.length() > 0) {
            Map<String, Object> courseBaseModel = JSON.parseObject(response, new TypeReference<Map<String, Object>>(){});
            if (courseBaseModel != null && courseBaseModel.size() > 0) {
                // This is an unchecked cast: if dataList is not a list of maps, a later access
                // throws and the caller's catch reports it.
                List<Map<String,Object>> dataList1= (List<Map<String, Object>>) courseBaseModel.get("dataList");
                Log.e(TAG, "check: datalist "+String.valueOf(dataList1) );
                if (dataList1 != null && dataList1.size() > 0) {
                    for (int i = 0; i < dataList1.size(); i++) {
                        String time = String.valueOf(dataList1.get(i).get("SHANGKERIQI"));
                        // Drops the separators at positions 4 and 7 of a yyyy-MM-dd value to give
                        // an eight-digit yyyyMMdd key. A value shorter than eight characters
                        // throws.
                        String new_day=time.substring(0,4)+time.substring(5,7)+time.substring(8);
                        if (jsonArray.size() > 0) {
                            if (jsonArray.contains(new_day)) {
                                // The key is already known, so this finds its map and adds one to
                                // its count, parsing the stored Integer back through its String
                                // form.
                                for (int j = 0; j < list.size(); j++) {
                                    Map<String, Object> map=list.get(j);
                                    if(String.valueOf(map.get("SHANGKERIQI")).equals(new_day)){
                                        String count=String.valueOf(map.get("count"));
                                        list.get(j).put("count", Integer.parseInt(count)+1);
                                        break;
                                    }

                                }
                            } else {
                                //之前没有的时间则添加一条
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("SHANGKERIQI", new_day);
                                map.put("count", 1);
                                //课表时间集合添加该日期
                                jsonArray.add(new_day);
                                list.add(map);
                            }
                        } else {
                            // On the first record jsonArray is empty, so the day is added the same
                            // way as a new day in the branch above.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("SHANGKERIQI", new_day);
                            map.put("count", 1);
                            jsonArray.add(new_day);
                            list.add(map);
                        }
                    }
                    // Runs only when dataList has entries; an empty list leaves the month unmarked
                    // and shows no toast.
                    setFragmentDate(list, jsonArray);
                }
            } else {
                // Reached when the response parses to a null or empty map.
                Toast.makeText(getActivity(), "课程表请求失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "课程表请求失败", Toast.LENGTH_SHORT).show();
        }
        dialogCourse.dismiss();
        Log.e(TAG, "check: "+list.size() );
    }

    /**
     * Redraws the month with the counted days and replaces the click listener. Only days whose
     * FullDay.toString() equals one of the keys built in check open the details screen.
     */
    public void setFragmentDate(List<Map<String, Object>> lessonData, final List<String> courseHourDays) {
        monthView.setSCMonth(month,
                null, null,
                null,
                lessonData,
                courseHourDays,
                "stu");
        monthView.setMonthDayClickListener(new MonthView.OnMonthDayClickListener() {
            @Override
            public void onMonthDayClick(FullDay fullDay) {
                if (courseHourDays.contains(fullDay.toString())) {
                    String dateStr = fullDay.toStringDate();
                    // The toStringDate form, not the yyyyMMdd key, is what CourseInfoActivity
                    // receives under "dateStr".
                    sendIntent(dateStr);
                }
            }
        });
    }
    //启动跳转页面
    private void sendIntent(String string) {
        FragmentActivity context = getActivity();
        Intent intent = new Intent(context, CourseInfoActivity.class);
        intent.putExtra("dateStr", string);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving its activity when the fragment is
        // destroyed while a request is still pending.
        if (dialogCourse != null && dialogCourse.isShowing())
            dialogCourse.dismiss();
    }
}
