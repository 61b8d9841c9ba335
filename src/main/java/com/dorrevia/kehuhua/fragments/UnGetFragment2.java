package com.dorrevia.kehuhua.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adcustom.MessageInfoActivity;
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.stuGjss.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * One tab of MessagAlertActivity2: the unread (newInstance(true)) or the read system messages,
 * 20 at a time from msgSet_toMsgListInterface.do (msgTabName SYSTEM_MESSAGE; dataCount, dataList).
 * A row has the keys MessageInfoActivity shows (mainId, create_date, notice_name, title, content)
 * and if_seeCn, "否" while unread, which also keeps each row in its own tab. A tap opens the message
 * there; its "read" broadcast reloads both tabs.
 */
public class UnGetFragment2 extends Fragment {

    private static final String TAG = "UnGetFragment2";
    private static final String ARG_UNREAD = "unread";
    private static final int LIMIT = 20;

    private boolean unread;
    private int start = 0;
    private int totalNum = 0;
    private boolean loading;
    private final List<Map<String, String>> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvEmpty;

    public static UnGetFragment2 newInstance(boolean unread) {
        UnGetFragment2 fragment = new UnGetFragment2();
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_UNREAD, unread);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_un_get2, container, false);
        unread = getArguments() == null || getArguments().getBoolean(ARG_UNREAD, true);
        tvEmpty = (TextView) view.findViewById(R.id.tv_un_get_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_un_get);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_un_get);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView list, int newState) {
                // At the last row, the next page if the server has more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1
                        && start + LIMIT < totalNum) {
                    start += LIMIT;
                    getData();
                }
            }
        });

        getActivity().registerReceiver(readReceiver, new IntentFilter(MessageInfoActivity.action));
        refreshData();
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(readReceiver);
        super.onDestroyView();
    }

    private void refreshData() {
        start = 0;
        getData();
    }

    private void getData() {
        if (!((BaseActivity) getActivity()).hasInternetConnected()) {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        loading = true;
        final int requestStart = start;
        Map<String, String> params = new HashMap<>();
        params.put("msgTabName", "SYSTEM_MESSAGE");
        params.put("ifSee", unread ? "0" : "1");
        params.put("start", requestStart + "");
        params.put("limit", LIMIT + "");
        params.put("sessionId", LoginUtils.getLoginData(getActivity()).getLoginInfo().getSessionId());
        String url = LoginUtils.getRootUrl(getActivity()) + "msgSet_toMsgListInterface.do";
        OkHttpUtils.post().params(params).url(url).build().execute(new EdusStringCallback1(getActivity()) {
            @Override
            public void onError1(Call call, Exception e, int id) {
                loading = false;
                if (isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse1(String response, int id) {
                loading = false;
                if (isAdded()) {
                    Log.e(TAG, "onResponse1: unread " + unread + " " + response);
                    showData(requestStart, response);
                }
            }
        });
    }

    private void showData(int requestStart, String response) {
        swipeRefreshLayout.setRefreshing(false);
        List<Map<String, Object>> dataList = new ArrayList<>();
        try {
            Map<String, Object> setMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            totalNum = Utils.string2Number(String.valueOf(setMap.get("dataCount")));
            List<Map<String, Object>> rows = JSON.parseObject(JSON.toJSONString(setMap.get("dataList")),
                    new TypeReference<List<Map<String, Object>>>() {
                    });
            if (rows != null) {
                dataList = rows;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestStart == 0) {
            messages.clear();
        }
        for (Map<String, Object> row : dataList) {
            if ("否".equals(String.valueOf(row.get("if_seeCn"))) != unread) {
                continue;
            }
            Map<String, String> message = new HashMap<>();
            for (Map.Entry<String, Object> entry : row.entrySet()) {
                if (entry.getValue() != null) {
                    message.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            messages.add(message);
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A message was read in MessageInfoActivity: it moves from the unread tab to the read one. */
    private final BroadcastReceiver readReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    };

    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_un_get2_item, parent, false);
            return new MessageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            Map<String, String> message = messages.get(position);
            holder.tvTitle.setText(Utils.stringNotNull(message.get("title"), Utils.stringNotNull(message.get("notice_name"), "")));
            holder.tvTitle.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
            holder.tvContent.setText(Utils.stringNotNull(message.get("content"), ""));
            // create_date is epoch milliseconds, as MessageInfoActivity reads it.
            String date = Utils.stringNotNull(message.get("create_date"), "");
            holder.tvDate.setText(date.matches("[0-9]{1,18}")
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(date))) : "");
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), MessageInfoActivity.class);
                intent.putExtra("itemData", JSON.toJSONString(message));
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private static class MessageHolder extends RecyclerView.ViewHolder {

        final TextView tvTitle;
        final TextView tvDate;
        final TextView tvContent;

        MessageHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_un_get_title);
            tvDate = (TextView) view.findViewById(R.id.tv_un_get_date);
            tvContent = (TextView) view.findViewById(R.id.tv_un_get_content);
        }
    }
}
