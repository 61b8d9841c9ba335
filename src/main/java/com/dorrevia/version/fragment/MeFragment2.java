/*
 * Shows only a toolbar over the fragment_me2 layout. onCreateView inflates the layout, binds views
 * with ButterKnife and sets the toolbar title and its colour. The Unbinder from that bind is
 * released in onDestroyView, which clears the bound toolbar reference when the view goes away.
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
import butterknife.Unbinder;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

/**
 * 学习乐园
 */
public class MeFragment2 extends Fragment {

    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    private Unbinder mUnbinder;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me2, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        mCommonToolbar.setTitle("学习乐园");
        mCommonToolbar.setTitleColor(ContextCompat.getColor(getActivity(), com.maxi.chatdemo.R.color.dark_gray_3));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second onDestroyView with no new onCreateView in between
        // do nothing.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }


}
