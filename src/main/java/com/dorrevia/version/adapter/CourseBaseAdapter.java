/*
 * Binds a list of lesson records, each a map of server fields, to the rows of a ListView. getView
 * reuses recycled rows through a ViewHolder stored in the row's tag. It then fills every field
 * from the map at that position: a numbered title, the status text coloured by status, and the
 * date, weekday, time, school, classroom, teacher and assistant. Two buttons are enabled only when
 * their counts in the map are positive. An enabled button opens another activity with the record's
 * MAINID, while a disabled one is greyed and has its click listener removed.
 */
package com.dorrevia.version.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevia.kehuhua.config.NumberFormatUtil;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.CourseFeedbackActivity;
import com.dorrevia.version.KeTangZuoYeSingleStuHistoryActivity;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseBaseAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, so rows are read from that
	 * same list object rather than from a copy.
	 */
	private List<Map<String, Object>> list = new ArrayList<>();

	public CourseBaseAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;
		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_course_list_item_gjss, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			mViewHolder.tv_course_name = (TextView) view.findViewById(R.id.tv_course_name);
			mViewHolder.tv_cacel = (TextView) view.findViewById(R.id.tv_cacel);
			// Saved right after inflation and before any setTextColor call, so it holds the
			// layout's own colours for the default case of the colour switch.
			mViewHolder.tv_cacel_colors = mViewHolder.tv_cacel.getTextColors();
			mViewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			mViewHolder.tv_zhou = (TextView) view.findViewById(R.id.tv_zhou);
			mViewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			mViewHolder.tv_school = (TextView) view.findViewById(R.id.tv_school);
			mViewHolder.tv_classroom = (TextView) view.findViewById(R.id.tv_classroom);
			mViewHolder.tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
			mViewHolder.tv_assistant = (TextView) view.findViewById(R.id.tv_assistant);
			mViewHolder.tv_homework = (TextView) view.findViewById(R.id.tv_homework);
			mViewHolder.tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);

			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}

		Map<String, Object> map = list.get(position);

		// String.valueOf turns a missing MAINID into the text "null", which is passed unchanged to
		// both click targets; it is declared final so the anonymous listeners can capture it.
		final String MAINID = String.valueOf(map.get("MAINID"));

		// Row numbers start at one: position 0 passes 1 to formatInteger, and the result is placed
		// inside the 第…节 pattern.
		String titleStr = NumberFormatUtil.formatInteger(position + 1);
		mViewHolder.tv_title.setText("第" + titleStr + "节");

		String courseNameStr = Utils.stringNotNull(map.get("BANHAO"), "");
		mViewHolder.tv_course_name.setText(courseNameStr);

		String dicKaoqinzhuangtaiStr = String.valueOf(map.get("DIC_KAOQINZHUANGTAI"));
		// Map the attendance status text to a code that selects the text colour
		int statusCode = 1;
		switch (dicKaoqinzhuangtaiStr) {
			case "未上课":
				statusCode = 0;
				break;
			case "已取消":
				statusCode = 1;
				break;
			case "取消审核中":
				statusCode = 2;
				break;
			case "已上课":
				statusCode = 3;
				break;
			case "正常上课":
				statusCode = 4;
				break;
			// With -1 the colour switch below falls to its default, which restores the layout's
			// colour for an unknown status.
			default:
				statusCode = -1;
				break;
		}
		// Codes 1 and 2 share one colour, and codes 3 and 4 share another; for example, status 已上课
		// maps to 3 and gets tv_00c35c.
		switch (statusCode) {
			case 0:
				mViewHolder.tv_cacel.setTextColor(context.getResources().getColor(R.color.tv_209ded));
				break;
			case 1:
				mViewHolder.tv_cacel.setTextColor(context.getResources().getColor(R.color.tv_e3b404));
				break;
			case 2:
				mViewHolder.tv_cacel.setTextColor(context.getResources().getColor(R.color.tv_e3b404));
				break;
			case 3:
				mViewHolder.tv_cacel.setTextColor(context.getResources().getColor(R.color.tv_00c35c));
				break;
			case 4:
				mViewHolder.tv_cacel.setTextColor(context.getResources().getColor(R.color.tv_00c35c));
				break;
			default:
				mViewHolder.tv_cacel.setTextColor(mViewHolder.tv_cacel_colors);
				break;
		}

		// Each count is parsed only when Utils.isNum accepts its text; otherwise it counts as 0.
		int KTNRNUM = Utils.isNum(String.valueOf(map.get("KTNRNUM"))) ? Integer.valueOf(String.valueOf(map.get("KTNRNUM"))) : 0;
		int KTFKNUM = Utils.isNum(String.valueOf(map.get("KTFKNUM"))) ? Integer.valueOf(String.valueOf(map.get("KTFKNUM"))) : 0;
		int KTSLNUM = Utils.isNum(String.valueOf(map.get("KTSLNUM"))) ? Integer.valueOf(String.valueOf(map.get("KTSLNUM"))) : 0;
		int KTZYNUM = Utils.isNum(String.valueOf(map.get("KTZYNUM"))) ? Integer.valueOf(String.valueOf(map.get("KTZYNUM"))) : 0;
		// The feedback button depends on KTNRNUM, KTFKNUM and KTSLNUM together and not on KTZYNUM:
		// counts 0, 2 and 0 sum to 2 and enable it.
		if (KTNRNUM + KTFKNUM + KTSLNUM > 0) {
			mViewHolder.tv_feedback.setTextColor(context.getResources().getColor(R.color.tv_a40000));
			mViewHolder.tv_feedback.setBackgroundResource(R.mipmap.course_list_btn2);
			// Read here and declared final so the anonymous listener can pass them to
			// CourseFeedbackActivity alongside MAINID.
			final String JIAZHANGPINGJIANEIRONGSTR = String.valueOf(map.get("JIAZHANGPINGJIANEIRONG"));
			final String JIAZHANGPINGJIAKECHENGXIAOGUOSTR = String.valueOf(map.get("DIC_JIAZHANGPINGJIAKECHENGXIAOGUO"));
			final String JIAZHANGPINGJIAJIAOXUEFUWUSTR = String.valueOf(map.get("DIC_JIAZHANGPINGJIAJIAOXUEFUWU"));

			mViewHolder.tv_feedback.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, CourseFeedbackActivity.class);
					intent.putExtra("isgrzx", "0");
					intent.putExtra("MAINID",MAINID);
					intent.putExtra("JIAZHANGPINGJIANEIRONG",JIAZHANGPINGJIANEIRONGSTR);
					intent.putExtra("JIAZHANGPINGJIAKECHENGXIAOGUO",JIAZHANGPINGJIAKECHENGXIAOGUOSTR);
					intent.putExtra("JIAZHANGPINGJIAJIAOXUEFUWU",JIAZHANGPINGJIAJIAOXUEFUWUSTR);
					context.startActivity(intent);
				}
			});
		} else {
			mViewHolder.tv_feedback.setTextColor(context.getResources().getColor(R.color.tv_a4a4a4));
			mViewHolder.tv_feedback.setBackgroundResource(R.mipmap.course_list_btn);
			// Clearing the listener matters on recycled rows: without it, a greyed button would
			// still open feedback for the row this view showed before.
			mViewHolder.tv_feedback.setOnClickListener(null);
		}

		// Homework is enabled by KTZYNUM alone, and a tap opens the history screen with just
		// MAINID.
		if (KTZYNUM > 0) {
			mViewHolder.tv_homework.setTextColor(context.getResources().getColor(R.color.tv_a40000));
			mViewHolder.tv_homework.setBackgroundResource(R.mipmap.course_list_btn2);
			mViewHolder.tv_homework.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, KeTangZuoYeSingleStuHistoryActivity.class);
					intent.putExtra("MAINID", MAINID);
					context.startActivity(intent);
				}
			});
		} else {
			mViewHolder.tv_homework.setTextColor(context.getResources().getColor(R.color.tv_a4a4a4));
			mViewHolder.tv_homework.setBackgroundResource(R.mipmap.course_list_btn);
			mViewHolder.tv_homework.setOnClickListener(null);
		}

		mViewHolder.tv_cacel.setText(dicKaoqinzhuangtaiStr);
		String dateStr = Utils.stringNotNull(map.get("SHANGKERIQI"), "");
		mViewHolder.tv_date.setText(dateStr);
		String zhouStr = String.valueOf(map.get("XINGQI"));
		// Drops the first two characters of XINGQI and prefixes 周; the value needs at least two
		// characters, or substring throws.
		mViewHolder.tv_zhou.setText("周"+zhouStr.substring(2));
		String timeStr = Utils.stringNotNull(map.get("SHANGEKSHIDUAN"), "");
		mViewHolder.tv_time.setText(timeStr);
		String schoolStr = Utils.stringNotNull(map.get("XIAOQU"), "");
		mViewHolder.tv_school.setText(schoolStr);

		// Only the exact text "null", which String.valueOf yields for a missing or null JIAOSHI,
		// is replaced by an empty string.
		String classroomStr = String.valueOf(map.get("JIAOSHI")).equals("null") ? "" : String.valueOf(map.get("JIAOSHI"));
		mViewHolder.tv_classroom.setText(classroomStr);
		String teacherStr = Utils.stringNotNull(map.get("PA"), "");
		mViewHolder.tv_teacher.setText(teacherStr);

		String assistantStr = String.valueOf(map.get("EN_FT_NAME"));
		// The assistant column prefers EN_FT_NAME and falls back to FT only when EN_FT_NAME comes
		// out as "null".
		assistantStr = assistantStr.equals("null") ? String.valueOf(map.get("FT")) : assistantStr;
		mViewHolder.tv_assistant.setText(assistantStr);

		return view;
	}

	/**
	 * Caches the row's views, plus the status label's original colours, so findViewById runs only
	 * once per inflated row.
	 */
	class ViewHolder {
		public TextView tv_title;
		public TextView tv_course_name;
		public TextView tv_cacel;
		public ColorStateList tv_cacel_colors;
		public TextView tv_date;
		public TextView tv_zhou;
		public TextView tv_time;
		public TextView tv_school;
		public TextView tv_classroom;
		public TextView tv_teacher;
		public TextView tv_assistant;
		public TextView tv_homework;
		public TextView tv_feedback;
	}

}
