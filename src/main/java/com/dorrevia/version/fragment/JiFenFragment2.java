/*
 * Fragment that inflates its layout, binds the toolbar through ButterKnife and then sets the
 * toolbar's title and title color.
 */
package com.dorrevia.version.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class JiFenFragment2 extends Fragment{
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jifen2, container, false);
        // Binding has to come before initView, because mCommonToolbar stays null until ButterKnife
        // assigns it.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mCommonToolbar.setTitle("积分商城");
        // The title color is taken from the chat library's R class, not from this app's resources.
        mCommonToolbar.setTitleColor(ContextCompat.getColor(getActivity(),com.maxi.chatdemo.R.color.dark_gray_3));
    }
}
