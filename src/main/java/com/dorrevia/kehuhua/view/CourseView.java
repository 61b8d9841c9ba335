package com.dorrevia.kehuhua.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrevia.version.stuGjss.R;

/**
 * One course block of the week timetable: the course name (R.id.tv_course_name) in a box that
 * the timetable sizes and places.
 */
public class CourseView extends FrameLayout {

    private final TextView tvCourseName;

    public CourseView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.course_view, this, true);
        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
    }

    public void setCourseNameText(String name) {
        tvCourseName.setText(name);
    }
}
