/*
 * Shows a grid of video items for one unit: it reads the unit and main-record ids from the
 * fragment arguments, builds the grid and its adapter, then posts a list request and keeps only
 * the rows whose DIC_DANYUAN matches the unit. The adapter and the response callback share the
 * selDatas list, which is cleared and refilled in place before notifyDataSetChanged. Each cell
 * shows parts of the course name and a video thumbnail loaded through Glide, and tapping the
 * thumbnail opens ShowVideoActivity with that video's URL.
 */
package com.dorrevia.version.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.wechatPicture.ShowVideoActivity;
import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.StudyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TextboxDetailFragment extends Fragment {
    private static final String TAG = "TextboxDetailFragment";
    /**
     * Unit value that every returned row is matched against; it is set from the arguments before
     * the request is sent.
     */
    private String DANYUAN;
    /**
     * Sent as mainId, so the server returns the rows that belong to this main record.
     */
    private String LMF_ID;
    private StudyGridView home_grid;
    /**
     * The adapter holds this same list by reference, so after initView it must be changed in place
     * and never reassigned.
     */
    private List<Map<String, Object>> selDatas = new ArrayList<>();
    private TextboxBaseAdapter textboxBaseAdapter;
    private ProgressDialog progressDialogApply;
    /**
     * Screen width in pixels, captured in initView and read by the adapter to size each thumbnail.
     */
    public int swidth;
    public int sheight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. Arguments are read first because the request needs LMF_ID and the
        // filter needs DANYUAN. initView must create the dialog and the adapter before getUnitData
        // shows the one and fills the other.
        View view = inflater.inflate(R.layout.fragment_textbox_detail, container, false);
        getIntentData();
        initView(view);
        getUnitData();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }

    private void initView(View view) {
        // The dialog is cancelable, so the user can close it with back while the request runs; the
        // callbacks still call dismiss later.
        progressDialogApply = new ProgressDialog(getActivity(), R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);

        home_grid = (StudyGridView) view.findViewById(R.id.home_grid);
        swidth = getScreenWidth();
        sheight = getScreenHeight();


        // A fresh list is created here and handed straight to the adapter, so from now on both
        // refer to this one instance.
        selDatas = new ArrayList<Map<String, Object>>();
        textboxBaseAdapter = new TextboxBaseAdapter(getActivity(), selDatas);
        home_grid.setAdapter(textboxBaseAdapter);

    }

    private int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int disheight = dm.heightPixels;
        Log.e(TAG, "getScreenHeight: " + disheight);
        return disheight;
    }

    private int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int diswidth = dm.widthPixels;
        Log.e(TAG, "getScreenWidth: " + diswidth);
        return diswidth;
    }

    private void getIntentData() {
        // Without arguments, DANYUAN and LMF_ID both stay null.
        if (getArguments() != null) {
            DANYUAN = getArguments().getString("DANYUAN");
            LMF_ID = getArguments().getString("LMF_ID");

            Log.e(TAG, "getIntentData:danyuan " + DANYUAN);
        }


    }

    private void getUnitData() {
        progressDialogApply.show();
        String comUrl = LoginUtils.getRootUrl(getActivity());
        String url = comUrl + "model_interfaceToList.do";
        Log.e("TAG", "列表页面请求地址：" + url);

        Map<String, String> paramsMap = new HashMap<>();
        //列表
        paramsMap.put("tableId", "591");
        paramsMap.put("pageId", "11307");
        //主表
        paramsMap.put("mainTableId", "592");
        paramsMap.put("mainPageId", "11306");
        paramsMap.put("mainId", LMF_ID);
        // The request asks for rows starting at 0 with a limit of 500, and the unit filter runs on
        // the client afterwards, so only units inside that page can appear.
        paramsMap.put("start", "0");
        paramsMap.put("limit", "500");
        paramsMap.put("sessionId", LoginUtils.getLoginData(getActivity()).getLoginInfo().getSessionId());

        Log.e(TAG, "getData:xuexibaogao paramsMap " + paramsMap.toString());
        OkHttpUtils.post().params(paramsMap).url(url).build().execute(new EdusStringCallback1(getActivity()) {

            @Override
            public void onError1(Call call, Exception e, int id) {
                // The dialog is closed on failure as well, and the grid keeps whatever it already
                // showed.
                progressDialogApply.dismiss();
                Log.e(TAG, "onError: Call  " + call + "  id  " + id);
            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse: response " + response);

                Map<String, Object> responeMap;
                try {
                    responeMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                    });

                    // The list is emptied before dataList is read, but the adapter is notified
                    // only when dataList exists.
                    selDatas.clear();
                    List<Map<String, Object>> dataList = (List<Map<String, Object>>) responeMap.get("dataList");
                    if (dataList != null) {
                        Log.e(TAG, "onResponse1:danyuan " + DANYUAN);
                        for (int i = 0; i < dataList.size(); i++) {
                            String divDanyuan = Utils.stringNotNull(dataList.get(i).get("DIC_DANYUAN"), "");

                            // This is an exact, case-sensitive string match, so a row is kept only
                            // when its unit text equals DANYUAN character for character.
                            if (DANYUAN.equals(divDanyuan)) {
                                selDatas.add(dataList.get(i));
                            }

                        }
                        textboxBaseAdapter.notifyDataSetChanged();
                    }


                } catch (Exception e) {
                    // Any parse or cast failure is logged and swallowed, so execution still
                    // reaches the dismiss below.
                    e.printStackTrace();
                }

                progressDialogApply.dismiss();
            }
        });
    }


    /**
     * Renders the shared list without copying it, so changes made to selDatas appear once
     * notifyDataSetChanged is called.
     */
    class TextboxBaseAdapter extends BaseAdapter {
        private List<Map<String, Object>> lists = new ArrayList();
        private Context context;
        private RequestOptions options;

        public TextboxBaseAdapter(Context context, List<Map<String, Object>> lists) {
            this.context = context;
            this.lists = lists;
            options = new RequestOptions().placeholder(R.mipmap.camera_btn_nor)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list contents change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A view is inflated and sized only when no recycled view is passed in; a recycled
            // cell reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gradview_textbox_del_list_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
                holder.tv_name3 = (TextView) convertView.findViewById(R.id.tv_name3);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);

                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.iv_img.getLayoutParams();
                // The width is one third of the screen minus 112 px, and the height divides by 39
                // before multiplying by 11. On a 1080 px screen: (1080-112)/3 = 322 wide, and
                // 322/39*11 = 8*11 = 88 high.
                int rlpw = (swidth - 112) / 3;
                int rlph = rlpw / 39 * 11;
                rlp.width = rlpw;
                rlp.height = rlph;
                holder.iv_img.setLayoutParams(rlp);//重新设置ImageView宽高

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Map<String, Object> map = lists.get(position);
            Log.e(TAG, "getView:list " + map.toString());
            String kechengmingcheng = String.valueOf(map.get("KECHENGMINGCHENG"));
            // Only hyphenated names are split. For "A-B-C-D", the first label gets "C" (index
            // min(2, 3)) and the second gets "A". For "A-B", the index is capped at the last part,
            // so the first label gets "B".
            if (kechengmingcheng.contains("-")) {
                //如果含有"-"则进行取值判断
                String s[] = kechengmingcheng.split("-");
                holder.tv_name.setText(s[Math.min(2, s.length - 1)]);
                holder.tv_name2.setText(s[0]);
            }
            // The third label is always set to "0".
            holder.tv_name3.setText("0");

            // The URL is final so the click listener below can capture it. Each bind sets a new
            // listener, so a recycled cell opens the video of the row it currently shows.
            final String url = "http://video-bucket.example/" + map.get("SHIPINFUJIAN");

            //视频的缩略图
            loadVideoScreenshot(context, url, holder.iv_img, 1);
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowVideoActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            });

            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_name2;
        TextView tv_name3;
        ImageView iv_img;
    }


    /**
     * 获取某一时刻视频的缩略图
     *
     * @param context
     * @param url
     * @param imageView
     * @param frameTimeMicros
     */
    public static void loadVideoScreenshot(final Context context, String url, ImageView imageView, long frameTimeMicros) {

        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);//通过frameOf这个方法来获取
        requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);//这个参数是将要获取的帧
        requestOptions.priority(Priority.HIGH);
        // This transformation returns the bitmap unchanged. It exists to add a fixed key, built
        // from the package name, to Glide's disk cache key for these options.
        requestOptions.transform(new BitmapTransformation() {
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }
        });

        // Glide.with(context) ties the load to that context's lifecycle; the adapter passes the
        // activity it was built with.
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }
}
