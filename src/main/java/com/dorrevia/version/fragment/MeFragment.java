/*
 * Builds a learning-area screen from two server lists: a banner carousel at the top and a grid of
 * at most six cards below. onCreateView binds the toolbar, whose left button opens
 * TextBoxRecordActivity. initView then sizes the banner and wires up the grid, the more link and
 * pull-to-refresh. getBanner and getTextBoxDates then each POST to the list endpoint with fixed
 * table and page ids. The grid adapter reads textBoxLists directly, so responses refill that list
 * in place and call notifyDataSetChanged. Tapping a card opens TextBoxDetailActivity.
 * Pull-to-refresh reloads only the grid, not the banner.
 */
package com.dorrevia.version.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.urlCnn.ErrorToast;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.view.VpSwipeRefreshLayout;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.StuMainActivity;
import com.dorrevia.version.activity.TextBoxAreaActivity;
import com.dorrevia.version.activity.TextBoxDetailActivity;
import com.dorrevia.version.activity.TextBoxRecordActivity;
import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.StudyGridView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 学习乐园
 */
public class MeFragment extends Fragment {

    private static final String TAG = "MeFragment";

    /**
     * Null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;

    /**
     * Screen size in pixels, set in initView before the grid adapter exists; sheight sizes the
     * banner and swidth sizes each grid image in getView.
     */
    public int swidth, sheight;

    /**
     * Sized in initView and configured and started in showBanner.
     */
    Banner jfscPager;
    List<Map<String, Object>> leyuanBannerList;
    StudyGridView homeGrid;
    private VpSwipeRefreshLayout pull_refresh_scrollview;
    private LinearLayout ll_more;

    /**
     * 接口集合对象，相关的数据
     */
    private List<Map<String, Object>> textBoxLists = new ArrayList<>();
    /**
     * Created once in initView around textBoxLists and holding that same list reference, so the
     * list is changed in place and the adapter notified, never replaced.
     */
    private TextBoxBaseAdapter textBoxBaseAdapter;
    /**
     * Only showBanner adds to this list, and it clears the list first, so each call replaces
     * earlier entries.
     */
    List<String> urlLists = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);

        // Binding has to happen before the toolbar calls below, because they use mCommonToolbar.
        ButterKnife.bind(this, view);

        mCommonToolbar.setTitle("学习乐园");
        // The title colour comes from the com.maxi.chatdemo resource class, not from this app's R.
        mCommonToolbar.setTitleColor(ContextCompat.getColor(getActivity(), com.maxi.chatdemo.R.color.dark_gray_3));
        mCommonToolbar.setLeftButtonIcon(getActivity().getResources().getDrawable(R.mipmap.leyuan_watchhis));
        mCommonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myintent = new Intent(getActivity(), TextBoxRecordActivity.class);
                startActivity(myintent);
            }
        });

        // initView runs before both requests, because their callbacks use jfscPager,
        // textBoxBaseAdapter and pull_refresh_scrollview, which it sets.
        initView(view);
        getBanner();

        getTextBoxDates();

        return view;
    }

    private void initView(View view) {
        jfscPager = (Banner) view.findViewById(R.id.jfsc_pager);
        // Read before the grid adapter is created, because getView sizes images from swidth.
        swidth = getScreenWidth();
        sheight = getScreenHeight();
        LinearLayout.LayoutParams pager = (LinearLayout.LayoutParams) jfscPager.getLayoutParams();
        // A quarter of the screen height: 1920 pixels gives a 480-pixel banner.
        pager.height = sheight / 4;
        jfscPager.setLayoutParams(pager);

        homeGrid = (StudyGridView) view.findViewById(R.id.home_grid);
        homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's list, which is textBoxLists, so position matches the
                // card shown.
                Map<String, Object> demoMap = textBoxBaseAdapter.getItem(position);

                Intent intent = new Intent(getActivity(), TextBoxDetailActivity.class);
                // String.valueOf turns a missing field into the text "null", and that is the value
                // the detail screen receives.
                intent.putExtra("LMF_ID", String.valueOf(demoMap.get("LMF_ID")));
                intent.putExtra("NAME", String.valueOf(demoMap.get("NAME")));
                intent.putExtra("FUJIAN", String.valueOf(demoMap.get("FUJIAN")));
                startActivity(intent);
            }
        });

        textBoxBaseAdapter = new TextBoxBaseAdapter(getActivity(), textBoxLists);
        homeGrid.setAdapter(textBoxBaseAdapter);

        // The more link opens TextBoxAreaActivity and has no effect on this screen's data.
        ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myintent = new Intent(getActivity(), TextBoxAreaActivity.class);
                startActivity(myintent);
            }
        });

        // 首页顶部显示进度的View
        pull_refresh_scrollview = (VpSwipeRefreshLayout) view.findViewById(R.id.pull_refresh_scrollview);
        // The spinner uses the top-bar colour as its background and white as its progress colour.
        pull_refresh_scrollview.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.prim_topBarColor));
// 设置下拉刷新进度条颜色
        pull_refresh_scrollview.setColorSchemeResources(android.R.color.white);
// 下拉刷新监听订阅
        pull_refresh_scrollview.setOnRefreshListener(() -> {
            // The list is cleared before the request so the response replaces entries rather than
            // adding to them. The grid is notified at once so it matches the emptied list.
            textBoxLists.clear();
            textBoxBaseAdapter.notifyDataSetChanged();
            getTextBoxDates();
        });
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mScreenHeight = dm.heightPixels;
        Log.e(TAG, "getScreenHeight: " + mScreenHeight);
        return mScreenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        Log.e(TAG, "getScreenWidth: " + mScreenWidth);
        return mScreenWidth;
    }


    /**
     * 获取数据
     */
    public void getTextBoxDates() {
        // Unlike getBanner, this does not check connectivity first; on error it only stops the
        // refresh spinner.
        String dataUrl = LoginUtils.getRootUrl(getActivity()) + "model_interfaceToList.do";
        Log.e("TAG", "列表页面请求地址：" + dataUrl);
        Map<String, String> paramsMap = new HashMap<>();
        // Fixed tableId and pageId are sent with no start or limit; the grid keeps at most six
        // rows of whatever comes back.
        paramsMap.put("tableId", "592");
        paramsMap.put("pageId", "11306");
        paramsMap.put("sessionId", LoginUtils.getLoginData(getActivity()).getLoginInfo().getSessionId());
        Log.e(TAG, "getData:sc paramsMap " + paramsMap.toString());
        OkHttpUtils.post().params(paramsMap).url(dataUrl).build().execute(new EdusStringCallback1(getActivity()) {

            @Override
            public void onError1(Call call, Exception e, int id) {
                pull_refresh_scrollview.setRefreshing(false);
            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponse: response " + response);
                try {
                    Map<String, Object> demoMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                    });
                    // A missing dataList makes size() below throw, which lands in the catch and
                    // shows an error toast.
                    List<Map<String, Object>> dataList = (List<Map<String, Object>>) demoMap.get("dataList");
                    int datas;
                    // Caps the grid at six entries: a list of 10 gives 6, a list of 4 gives 4.
                    if (dataList.size() > 6) {
                        datas = 6;
                    } else {
                        datas = dataList.size();
                    }
                    // Cleared here as well, so the first load and every later one replace the
                    // entries instead of adding to them.
                    textBoxLists.clear();
                    for (int i = 0; i < datas; i++) {
                        textBoxLists.add(dataList.get(i));
                    }
                    textBoxBaseAdapter.notifyDataSetChanged();
                    pull_refresh_scrollview.setRefreshing(false);
                } catch (Exception e) {
                    pull_refresh_scrollview.setRefreshing(false);
                    ErrorToast.errorToast(getActivity(), e);
                }
            }
        });
    }

    /**
     * 获取banner图片地址
     */
    private void getBanner() {

        // The cast ties this fragment to StuMainActivity. When offline, only a toast is shown and
        // the banner stays unset.
        if (!((StuMainActivity) getActivity()).hasInternetConnected()) {
            Toast.makeText(getActivity(), "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }

        String dataUrl = LoginUtils.getRootUrl(getActivity()) + "model_interfaceToList.do";
        Log.e(TAG, "家长端获取首页banner的地址 " + LoginUtils.getRootUrl(getActivity()) + "model_ajaxList.do");
        Map<String, String> paramsMap = new HashMap<>();
        // Fixed ids with source "1"; the reply is passed whole to showBanner.
        paramsMap.put("tableId", "589");
        paramsMap.put("pageId", "11322");
        paramsMap.put("source", "1");
        paramsMap.put("sessionId", LoginUtils.getLoginData(getActivity()).getLoginInfo().getSessionId());

        Log.e(TAG, "家长端获取首页banner的参数 " + paramsMap.toString());
        OkHttpUtils.post().params(paramsMap).url(dataUrl).build().execute(new EdusStringCallback1(getActivity()) {
            @Override
            public void onError1(Call call, Exception e, int id) {
                ErrorToast.errorToast(getActivity(), e);
            }

            @Override
            public void onResponse1(String response, int id) {
                Log.e(TAG, "onResponselbt: " + response);
                showBanner(response);
            }
        });
    }

    /**
     * Parses the banner list and either loads the remote images or, when the list is missing or
     * empty, one bundled asset image. Both branches configure the banner the same way and call
     * start last.
     */
    public void showBanner(String response) {
        try {
            Map<String, Object> demoMap = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
            });
            leyuanBannerList = (List<Map<String, Object>>) demoMap.get("dataList");

            if (leyuanBannerList != null && leyuanBannerList.size() > 0) {

                // If every entry lacks FUJIAN, urlLists stays empty and the banner is started with
                // no images.
                urlLists.clear();
                for (int i = 0; i < leyuanBannerList.size(); i++) {
                    Map<String, Object> lbtMap = leyuanBannerList.get(i);
                    String entiy = String.valueOf(lbtMap.get("FUJIAN"));
                    // String.valueOf turns a missing FUJIAN into "null", so such entries are
                    // skipped.
                    if (!entiy.equals("null")) {
                        // The name is URL-encoded as UTF-8 so it forms a single path segment. This
                        // also turns spaces into %20 and '/' into %2F.
                        String utf = URLEncoder.encode(entiy, "UTF-8").replace("+", "%20");
                        urlLists.add("http://media.example/" + utf);
                        Log.e(TAG, "showBannerstudy: http://media.example/" + utf);
                    }

                }

                //设置图片加载器
                jfscPager.setBannerStyle(1);
                // GlideImageLoaderLY fills each page of the banner from the strings passed to
                // setImages.
                jfscPager.setImageLoader(new GlideImageLoaderLY());
                //设置图片集合
                jfscPager.setImages(urlLists);
                //设置banner动画效果
                jfscPager.setBannerAnimation(Transformer.Default);
                //设置自动轮播，默认为true
                jfscPager.isAutoPlay(true);
                //设置轮播时间
                jfscPager.setDelayTime(3000);
                //设置指示器位置（当banner模式中有指示器时）
                jfscPager.setIndicatorGravity(6);
                //banner设置方法全部调用完毕时最后调用
                jfscPager.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                    }
                });
                jfscPager.start();

            } else {
                // The fallback uses a new local list, so urlLists keeps what an earlier call put
                // there.
                List<String> images = new ArrayList<>();
                Log.e(TAG, "showBanner: 111");
                images.add("file:///android_asset/default_banner_local.png");
                //设置图片加载器
                jfscPager.setBannerStyle(1);
                jfscPager.setImageLoader(new GlideImageLoaderLY());
                //设置图片集合
                jfscPager.setImages(images);
                //设置banner动画效果
                jfscPager.setBannerAnimation(Transformer.Default);
                //设置自动轮播，默认为true
                jfscPager.isAutoPlay(true);
                //设置轮播时间
                jfscPager.setDelayTime(3000);
                //设置指示器位置（当banner模式中有指示器时）
                jfscPager.setIndicatorGravity(6);
                //banner设置方法全部调用完毕时最后调用
                jfscPager.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                    }
                });
                jfscPager.start();
            }
        } catch (Exception e) {
            // Any failure, such as a parse error or an encoding exception, only prints the stack
            // trace and leaves the banner as it was.
            e.printStackTrace();
        }
    }

    /**
     * The banner asks for a plain ImageView for each page and then fills it through Glide from the
     * path, which is either a remote URL string or the asset URI.
     */
    private class GlideImageLoaderLY extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }

    /**
     * Grid adapter over the fragment's textBoxLists. getView reuses rows through the ViewHolder
     * tag and loads each image with the shared RequestOptions.
     */
    class TextBoxBaseAdapter extends BaseAdapter {
        private List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        private Context context;
        /**
         * Built once: fit-centre scaling, a placeholder while loading, high priority and automatic
         * disk caching.
         */
        private RequestOptions options;

        public TextBoxBaseAdapter(Context context, List<Map<String, Object>> lists) {
            this.context = context;
            this.lists = lists;
            options = new RequestOptions().fitCenter()
                    .placeholder(R.mipmap.camera_btn_nor)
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its image sized only when there is no view to reuse;
            // reused rows keep that size.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gradview_textbox_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.iv_img.getLayoutParams();
                // Width is half of (swidth - 84) and height 5/18 of it, in integer steps: 1080
                // gives 996, so the width is 498 and the height is 4980 / 18 = 276.
                params.width = (swidth - 84) * 1 / 2;
                params.height = (swidth - 84) * 5 / 18;
                viewHolder.iv_img.setLayoutParams(params);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Map<String, Object> item = lists.get(position);
            viewHolder.tv_name.setText(String.valueOf(item.get("NAME")));
            // Unlike the banner, FUJIAN is appended as is, and a missing value becomes the text
            // "null".
            String url = "http://media.example/" + item.get("FUJIAN");
            Glide.with(getActivity()).load(url).apply(options).into(viewHolder.iv_img);
            return convertView;
        }
    }

    /**
     * Holds a row's two views in the row's tag, so getView skips findViewById when a row is
     * reused.
     */
    class ViewHolder {
        TextView tv_name;
        ImageView iv_img;
    }

}
