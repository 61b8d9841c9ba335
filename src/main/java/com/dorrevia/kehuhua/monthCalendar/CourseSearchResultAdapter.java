/*
 * Binds a list of search-result rows to list items, where each row is a map whose SHOW_CONTENT,
 * CONFLICT_CONTENT, COURSE_CONTENT, START_TIME and END_TIME values are read as strings. getView
 * reuses a recycled item through the ViewHolder kept in its tag. It splits SHOW_CONTENT into names
 * with cutCourseString and colours the item through setCourseTypeBg, which parses COURSE_CONTENT
 * with cutCourseType and picks a style in getCourseType. It then fills the text by one of three
 * CONFLICT_CONTENT cases and formats both times as HH:mm. The adapter holds the caller's list
 * itself, so clearData empties that same list.
 */
package com.dorrevia.kehuhua.monthCalendar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSearchResultAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list object
     * directly; changes made to it elsewhere show only after notifyDataSetChanged.
     */
    public List<Map<String,Object>> SearchResultList = new ArrayList<Map<String,Object>>();
    private static final String TAG = "CourseSearchResultAdapt";
    public Context mcontext;
    public LayoutInflater mInflater;
    public CourseSearchResultAdapter(List<Map<String,Object>> searchResultList,Context mcontext){
        this.SearchResultList = searchResultList;
        this.mcontext = mcontext;
        this.mInflater = LayoutInflater.from(mcontext);
    }
    @Override
    public int getCount() {
        return SearchResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return SearchResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled item is available, so one is inflated and its child
        // views are looked up once; otherwise the holder stored in the tag is reused and still
        // carries the previous row's text, colours and visibility.
        ViewHolder holder = null;
        Map<String,Object> map = SearchResultList.get(position);
        if (convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fragment_course_search_result_item, null);
            holder.start_time = (TextView)convertView.findViewById(R.id.start_time);
            holder.end_time = (TextView)convertView.findViewById(R.id.end_time);
            holder.type_value = (TextView)convertView.findViewById(R.id.type_value);
            holder.course_name = (TextView)convertView.findViewById(R.id.course_name1);
            holder.teacher_name = (TextView)convertView.findViewById(R.id.teacher_name);
            holder.ll_bg = (LinearLayout)convertView.findViewById(R.id.ll_bg);
            holder.rl_left = (RelativeLayout)convertView.findViewById(R.id.rl_left);
            holder.ll_right = (LinearLayout)convertView.findViewById(com.example.weixindemo.R.id.ll_right);
            holder.course_call = (ImageView)convertView.findViewById(R.id.course_call);
            holder.course_message = (ImageView)convertView.findViewById(R.id.course_message);
            convertView.setTag(holder); //不调用setTag每次都要创建新对象，会卡顿
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Log.e(TAG, "getView: map "+map.toString() );
        String showContent = String.valueOf(map.get("SHOW_CONTENT"));//学生和老师信息
        // Missing map values become the text "null" through String.valueOf, so a missing
        // SHOW_CONTENT still parses, yielding courseName "null" and no other keys.
        Map<String,String> stringMap = cutCourseString(showContent);
        String conflictContent = String.valueOf(map.get("CONFLICT_CONTENT"));//判断课程类型  00_已约课
        String courseContent = String.valueOf(map.get("COURSE_CONTENT"));
        // The style is applied before the branches below, so the type text it may set is
        // overwritten by the "老系统" and else branches but kept by the "班号" branch.
        setCourseTypeBg(holder,courseContent);

        // "班号" is tested first, so a value containing both markers takes this branch; here the
        // parsed student field goes into course_name and the course field into teacher_name.
        if(conflictContent.contains("班号")){
            holder.course_name.setText(stringMap.get("stuName"));
            holder.teacher_name.setText(stringMap.get("courseName"));
            holder.course_call.setVisibility(View.GONE);
            holder.course_message.setVisibility(View.GONE);
        }
        else if(conflictContent.contains("老系统")){
            holder.type_value.setText("未知");
            holder.course_name.setText(showContent);
            // Shows the part after the first underscore, for example "老系统_abc" gives "abc"; with
            // no underscore the teacher text is left unchanged.
            String[] strArr = conflictContent.split("_");
            if(strArr.length > 1){
                holder.teacher_name.setText(strArr[1]);
            }
        }
        else{
            // Shows only the first two characters, for example "00_已约课" gives "00"; a value
            // shorter than two characters makes substring throw.
            holder.type_value.setText(conflictContent.substring(0,2));
            holder.teacher_name.setText(stringMap.get("stuName"));
            holder.course_name.setText(stringMap.get("courseName"));
            holder.course_call.setVisibility(View.VISIBLE);
            holder.course_message.setVisibility(View.VISIBLE);
        }

        // Both values must parse as long millisecond counts; a missing key gives "null" and
        // Long.valueOf throws NumberFormatException.
        String str = String.valueOf(String.valueOf(map.get("START_TIME")));
        long timeStart = Long.valueOf(str);
        str = String.valueOf(String.valueOf(map.get("END_TIME")));
        long timeEnd = Long.valueOf(str);
        // Formats in the device's default time zone, so 3600000 ms shows as 01:00 only where the
        // zone is UTC.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
        Date dateStart = new Date(timeStart);
        Date dateEnd = new Date(timeEnd);
        String starttime = mSimpleDateFormat.format(dateStart);
        String endtime = mSimpleDateFormat.format(dateEnd);
        holder.start_time.setText(starttime);
        holder.end_time.setText(endtime);
        holder.rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * Every path sets the background and both text colours, which a recycled item needs so that it
     * does not keep another row's style; the text "null" (missing COURSE_CONTENT) gets the same
     * orange style as the default.
     */
    private void setCourseTypeBg(ViewHolder holder, String courseContent) {
        if(courseContent.equals("null")){
            holder.ll_bg.setBackgroundResource(R.mipmap.ffac56_bg);
            holder.type_value.setTextColor(mcontext.getResources().getColor(R.color.tv_ff8200));
            holder.teacher_name.setTextColor(mcontext.getResources().getColor(R.color.tv_9c5000));
            return;
        }
        Map<String,String> courseTypeMap = cutCourseType(courseContent);
        String courseTypeId = courseTypeMap.get("courseTypeId");
        String courseType = courseTypeMap.get("courseType");

        // The type text is only replaced when parsing found a second field; otherwise the view
        // keeps its current text.
        if(courseType != null) {
            holder.type_value.setText(courseTypeMap.get("courseType"));
        }
          getCourseType(holder, courseTypeId);

    }

    /**
     * Maps the parsed type id to a background and two text colours: "1295", "1" and "3" each have
     * their own style, while "1294", any other id, null and empty all use the orange style.
     */
    private void getCourseType(ViewHolder holder, String courseTypeId) {
        if(courseTypeId != null && courseTypeId.length() > 0){
            switch (courseTypeId){
                case "1294":
                    holder.ll_bg.setBackgroundResource(R.mipmap.ffac56_bg);
                    holder.type_value.setTextColor(mcontext.getResources().getColor(R.color.tv_ff8200));
                    holder.teacher_name.setTextColor(mcontext.getResources().getColor(R.color.tv_9c5000));
                    break;
                case "1295":
                    holder.ll_bg.setBackgroundResource(R.mipmap.a7cb0e5_bg);
                    holder.type_value.setTextColor(mcontext.getResources().getColor(R.color.tv_7cb0e5));
                    holder.teacher_name.setTextColor(mcontext.getResources().getColor(R.color.tv_165799));
                    break;
                case "1":
                    holder.ll_bg.setBackgroundResource(R.mipmap.ff6e89_bg);
                    holder.type_value.setTextColor(mcontext.getResources().getColor(R.color.tv_ff6e89));
                    holder.teacher_name.setTextColor(mcontext.getResources().getColor(R.color.tv_ae101c));
                    break;
                case "3":
                    holder.ll_bg.setBackgroundResource(R.mipmap.a5de687_bg);
                    holder.type_value.setTextColor(mcontext.getResources().getColor(R.color.tv_5de687));
                    holder.teacher_name.setTextColor(mcontext.getResources().getColor(R.color.tv_047326));
                    break;
                default:
                    holder.ll_bg.setBackgroundResource(R.mipmap.ffac56_bg);
                    holder.type_value.setTextColor(mcontext.getResources().getColor(R.color.tv_ff8200));
                    holder.teacher_name.setTextColor(mcontext.getResources().getColor(R.color.tv_9c5000));
                    break;
            }
        }else{
            holder.ll_bg.setBackgroundResource(R.mipmap.ffac56_bg);
            holder.type_value.setTextColor(mcontext.getResources().getColor(R.color.tv_ff8200));
            holder.teacher_name.setTextColor(mcontext.getResources().getColor(R.color.tv_9c5000));
        }
    }

    /**
     * 打电话
     */
    private void call(String phoneNo){
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mcontext.startActivity(intent);
    }

    /**
     * Splits on commas and keeps the text after the first underscore of each field, for example
     * "a_Math,b:Stu,c_Tea" gives courseName "Math", stuName "Stu" and teacherName "Tea". When the
     * separator is absent, indexOf returns -1, so the whole field is kept.
     */
    private Map<String,String> cutCourseString(String showContent){
        Map<String,String> map = new HashMap<String,String>();
        if(showContent != null && !showContent.equals("")){
            String[] courseArr = showContent.split(",");
            if(courseArr.length > 0){
                try{
                    Log.e(TAG, "cutCourseString: courseArr[0] "+courseArr[0]);
                    String courseName = courseArr[0].substring(courseArr[0].indexOf("_")+1,courseArr[0].length());
                    Log.e(TAG, "cutCourseString: courseName "+courseName);
                    map.put("courseName",courseName);

                    // Whether the whole string contains "班号" decides the student-field separator:
                    // an underscore there, a colon otherwise.
                    String stuName =showContent.contains("班号")? courseArr[1].substring(courseArr[1].indexOf("_")+1,courseArr[1].length()) : courseArr[1].substring(courseArr[1].indexOf(":")+1,courseArr[1].length());
                    map.put("stuName",stuName);
                    String teacherNmae = courseArr[2].substring(courseArr[2].indexOf("_")+1,courseArr[2].length());
                    map.put("teacherName",teacherNmae);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Ignores the first comma field and takes the text after the first underscore of the second
     * and third, for example "x,y_Piano,z_1295" gives courseType "Piano" and courseTypeId "1295";
     * with fewer fields the caught exception leaves the later keys absent.
     */
    private Map<String,String> cutCourseType(String courseContent){
        Map<String,String> map = new HashMap<String,String>();
        if(courseContent != null && !courseContent.equals("")){
            String[] courseArr = courseContent.split(",");
            if(courseArr.length > 0){
                try{
                    Log.e(TAG, "cutCourseString: courseArr[0] "+courseArr[0]);
                    String courseType = courseArr[1].substring(courseArr[1].indexOf("_")+1,courseArr[1].length());
                    Log.e(TAG, "cutCourseString: courseName "+courseType);
                    map.put("courseType",courseType);
                    String courseTypeId = courseArr[2].substring(courseArr[2].indexOf("_")+1,courseArr[2].length());
                    map.put("courseTypeId",courseTypeId);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Caches the child views of one inflated item so recycled items skip findViewById; it is
     * stored as the item's tag.
     */
    public class ViewHolder{
        TextView start_time,end_time,type_value,course_name,teacher_name;
        ImageView course_call,course_message;
        LinearLayout ll_right,ll_bg;
        RelativeLayout rl_left;
    }

    /**
     * Empties the list object the adapter shares with its caller, so the caller's list becomes
     * empty too, then notifies the list view so that it redraws with a count of zero.
     */
    public void clearData() {
        // 清空data
        SearchResultList.removeAll(SearchResultList);
        // 刷新listview
        notifyDataSetChanged();
    }
}
