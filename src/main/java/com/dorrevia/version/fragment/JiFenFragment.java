/*
 * Builds a rewards-shop screen with a banner carousel, a four-entry category menu and three
 * product grids, each filled by a POST request. onCreateView wires the views and adapters first,
 * then sends one banner request and three product requests; each product response is routed back
 * to its own list by comparing the type string it was sent with. The three lists are shared by
 * reference with their adapters, so the code adds rows and calls notifyDataSetChanged rather than
 * replacing lists. Pull-to-refresh empties and refetches the three product lists but not the
 * banner. Tapping a product passes its row map as JSON to a detail screen, and tapping a menu
 * entry opens a class screen with a type code.
 */
package com.dorrevia.version.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dorrevia.version.StuMainActivity;
import com.dorrevia.version.activity.CategrayProductDelActivity;
import com.dorrevia.version.activity.CommodityClassActivity;
import com.dorrevia.version.shopCard.ShopCardActivity;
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

public class JiFenFragment extends Fragment {

    private static final String TAG = "JiFenFragment";
    Banner bannerjfsc;
    LinearLayout llGwc;

    private GridView gridView;
    /**
     * Each grid is paired with one adapter and one list: homeGridView with productBaseAdapter1 and
     * scLists1, and so on for 2 and 3.
     */
    private StudyGridView homeGridView, homeGridView2, homeGridView3;
    private VpSwipeRefreshLayout pull_refresh_scrollview;

    private ProductBaseAdapter productBaseAdapter1, productBaseAdapter2, productBaseAdapter3;

    /**
     * Menu icons read by index 0 to 3 in setMenuModel, in the same order as the menu names.
     */
    private int[] image = new int[]{
            R.mipmap.sc_icon01, R.mipmap.sc_icon02, R.mipmap.sc_icon03,
            R.mipmap.sc_icon04
    };

    private Context mContext;
    /**
     * Rows of the last banner response, read only inside showBanner.
     */
    List<Map<String, Object>> jfscBannerList;
    /**
     * These three list objects are held by the adapters, so they are only cleared or appended to
     * and never reassigned; a new list here would leave the grid showing the old one.
     */
    List<Map<String, Object>> scLists1 = new ArrayList<>();
    List<Map<String, Object>> scLists2 = new ArrayList<>();
    List<Map<String, Object>> scLists3 = new ArrayList<>();

    /**
     * Each string is sent as the filter value of a product request and then compared in the
     * response handler to choose the target list; the menu click handler sends the same values.
     */
    private String type1 = "646";
    private String type2 = "643";
    private String type3 = "647";
    /**
     * Banner image URLs collected by showBanner and handed to the banner as its image list.
     */
    List<String> urlLists = new ArrayList<>();

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jifen, container, false);
        ButterKnife.bind(this, view);
        // mContext must be set before the requests below, which build their root URL from it.
        mContext = getActivity();
        // initView has to run before any request, because the response callbacks use the adapters
        // and the refresh layout it creates.
        initView(view);
        // The field outlives the view, so a recreated view would otherwise show the previous
        // banner URLs twice.
        urlLists.clear();
        setMenuModel();
        getBanner();
        // The three requests are independent and may finish in any order; each response only
        // appends to the list matching its own type.
        setscDates(type1);
        setscDates(type2);
        setscDates(type3);
        return view;
    }

    /**
     * Pixel height of the display, used only to size the banner.
     */
    private int getScreenHeight() {
        int height = getResources().getDisplayMetrics().heightPixels;
        Log.e(TAG, "getScreenHeight: " + height);
        return height;
    }

    private void initView(View view) {
        bannerjfsc = (Banner) view.findViewById(R.id.jfsc_pager);
        // The cast assumes the banner sits in a RelativeLayout; its height becomes a quarter of
        // the screen, e.g. 1920 px gives 480 px.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerjfsc.getLayoutParams();
        lp.height = getScreenHeight() / 4;
        bannerjfsc.setLayoutParams(lp);
        gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        llGwc = (LinearLayout) view.findViewById(R.id.ll_gwc);
        llGwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopCardActivity.class);
                startActivity(intent);
            }
        });
        homeGridView = (StudyGridView) view.findViewById(R.id.home_grid);
        homeGridView2 = (StudyGridView) view.findViewById(R.id.home_grid2);
        homeGridView3 = (StudyGridView) view.findViewById(R.id.home_grid3);

        // Each grid reads the tapped row from its own adapter by position and passes it,
        // serialized with fastjson, under the "mapStr" extra.
        homeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, Object> map = productBaseAdapter1.getItem(i);
                Intent intent = new Intent(getActivity(), CategrayProductDelActivity.class);
                intent.putExtra("mapStr", JSON.toJSONString(map));
                startActivity(intent);
            }
        });
        homeGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, Object> map = productBaseAdapter2.getItem(i);
                Intent intent = new Intent(getActivity(), CategrayProductDelActivity.class);
                intent.putExtra("mapStr", JSON.toJSONString(map));
                startActivity(intent);
            }
        });
        homeGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, Object> map = productBaseAdapter3.getItem(i);
                Intent intent = new Intent(getActivity(), CategrayProductDelActivity.class);
                intent.putExtra("mapStr", JSON.toJSONString(map));
                startActivity(intent);
            }
        });
        // The adapters wrap the field lists themselves, so rows added later by setscDates appear
        // after notifyDataSetChanged.
        productBaseAdapter1 = new ProductBaseAdapter(getActivity(), scLists1);
        homeGridView.setAdapter(productBaseAdapter1);
        productBaseAdapter2 = new ProductBaseAdapter(getActivity(), scLists2);
        homeGridView2.setAdapter(productBaseAdapter2);
        productBaseAdapter3 = new ProductBaseAdapter(getActivity(), scLists3);
        homeGridView3.setAdapter(productBaseAdapter3);
        pull_refresh_scrollview = (VpSwipeRefreshLayout) view.findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.prim_topBarColor));
        pull_refresh_scrollview.setColorSchemeResources(android.R.color.white);
        // Clearing and notifying first empties the grids at once, so the refetched rows are not
        // appended after the old ones.
        pull_refresh_scrollview.setOnRefreshListener(() -> {
            scLists1.clear();
            scLists2.clear();
            scLists3.clear();
            productBaseAdapter1.notifyDataSetChanged();
            productBaseAdapter2.notifyDataSetChanged();
            productBaseAdapter3.notifyDataSetChanged();
            setscDates(type1);
            setscDates(type2);
            setscDates(type3);
        });
    }

    /**
     * 设置商城的数据
     */
    public void setscDates(final String type) {
        String urlString = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e("TAG", "列表页面请求地址：" + urlString);
        Map<String, String> paramsMap = new HashMap<>();
        // Table, page and filter fields are fixed; only the LIPINLEIXINGstrCond_dic value changes,
        // taking the category type passed in.
        paramsMap.put("tableId", "233");
        paramsMap.put("pageId", "11052");
        paramsMap.put("LIPINLEIXING_d_dicCond_pld", "0");
        paramsMap.put("LIPINLEIXING_d_andOr", "0");
        paramsMap.put("LIPINLEIXINGstrCond_dic", type);
        paramsMap.put("QIJINYONG_d_dicCond_pld", "0");
        paramsMap.put("QIJINYONG_d_andOr", "0");
        paramsMap.put("QIJINYONGstrCond_dic", "98");

        // The session id comes from the stored login data and is sent with every product request.
        paramsMap.put("sessionId", LoginUtils.getLoginData(getActivity()).getLoginInfo().getSessionId());
        // the session id is left out of the log
        Map<String, String> logMap = new HashMap<>(paramsMap);
        // Only the copy loses the key; paramsMap, which is what gets posted, still carries
        // sessionId.
        logMap.remove("sessionId");
        Log.e(TAG, "getData:sc paramsMap " + logMap.toString());

        OkHttpUtils.post()
                .params(paramsMap)
                .url(urlString)
                .build()
                .execute(new EdusStringCallback1(getActivity()) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        // A failed request for any of the three types stops the refresh spinner.
                        pull_refresh_scrollview.setRefreshing(false);
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponse: response " + response);
                        try {
                            // The body is parsed as a map whose "dataList" entry must be a list of
                            // row maps; if that entry is missing, list.size() throws and the catch
                            // below handles it.
                            Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                            });
                            List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("dataList");
                            int size = list.size();
                            // At most six rows are shown per category: 10 returned rows add the
                            // first 6, while 4 rows add all 4.
                            if (size > 6) {
                                size = 6;
                            }
                            // The captured type is matched against the three fields; a value
                            // matching none of them adds nothing and leaves the spinner running.
                            if (type.equals(type1)) {
                                for (int i = 0; i < size; i++) {
                                    scLists1.add(list.get(i));
                                }
                                productBaseAdapter1.notifyDataSetChanged();
                            } else if (type.equals(type2)) {
                                for (int i = 0; i < size; i++) {
                                    scLists2.add(list.get(i));
                                }
                                productBaseAdapter2.notifyDataSetChanged();
                            } else if (type.equals(type3)) {
                                for (int i = 0; i < size; i++) {
                                    scLists3.add(list.get(i));
                                }
                                // Only a successful response for the third type stops the spinner;
                                // successes for the first two do not.
                                pull_refresh_scrollview.setRefreshing(false);
                                productBaseAdapter3.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Any parse or cast failure stops the spinner; rows already appended
                            // before the failure stay in the list.
                            pull_refresh_scrollview.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Caches a grid cell's child views in the cell's tag so recycled cells skip the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView tv_name, tv_jifen;
        ImageView iv_img;
    }

    /**
     * 商品适配器
     */
    class ProductBaseAdapter extends BaseAdapter {
        private Context context;
        /**
         * This initial list is always replaced by the constructor argument.
         */
        private List<Map<String, Object>> lists = new ArrayList<>();
        private RequestOptions options;

        public ProductBaseAdapter(Context context, List<Map<String, Object>> lists) {
            this.context = context;
            this.lists = lists;
            options = new RequestOptions()
                    .centerCrop()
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
            // Returns the row map itself; the grid click handlers depend on this to pass the
            // tapped product on.
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows carry no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A cell is inflated only when no recycled view is offered; otherwise its holder is
            // taken back from the tag set here.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gridview_sc_item_01, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String, Object> medal = lists.get(position);
            // String.valueOf turns a missing key into the text "null", so absent fields show that
            // word rather than failing.
            holder.tv_name.setText(String.valueOf(medal.get("LIPINMINGCHENG")));
            holder.tv_jifen.setText(String.valueOf(medal.get("GOUMAIJIFEN")));
            // The LIPINFUJIAN value is appended to the fixed image host without URL encoding; a
            // missing value gives a URL ending in "null".
            String imgUrl = "http://images.example/" + medal.get("LIPINFUJIAN");
            // Glide is bound to the fragment's activity rather than to the adapter's context.
            Glide.with(getActivity()).load(imgUrl).apply(options).into(holder.iv_img);
            return convertView;
        }
    }

    /**
     * 获取首页banner
     */
    private void getBanner() {
        // Assumes the host is StuMainActivity; with no connection it shows a toast and returns, so
        // the banner is left unconfigured.
        if (!((StuMainActivity)getActivity()).hasInternetConnected()) {
            Toast.makeText(getActivity(), "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }

        String urlString = LoginUtils.getRootUrl(mContext) + "model_interfaceToList.do";
        Log.e(TAG, "家长端获取首页banner的地址 " + LoginUtils.getRootUrl(mContext) + "model_ajaxList.do");

        Map<String, String> paramsMap = new HashMap<>();
        // Fixed table and page ids plus source "1" select the banner rows.
        paramsMap.put("tableId", "571");
        paramsMap.put("pageId", "11135");
        paramsMap.put("source", "1");

        paramsMap.put("sessionId", LoginUtils.getLoginData(mContext).getLoginInfo().getSessionId());
        // the session id is left out of the log
        Map<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("sessionId");
        Log.e(TAG, "家长端获取首页banner的参数 " + logMap.toString());


        OkHttpUtils.post()
                .params(paramsMap)
                .url(urlString)
                .build()
                .execute(new EdusStringCallback1(getActivity()) {
                    @Override
                    public void onError1(Call call, Exception e, int id) {
                        // Request failures are reported through ErrorToast; the banner stays
                        // unconfigured.
                        ErrorToast.errorToast(mContext, e);
                    }

                    @Override
                    public void onResponse1(String response, int id) {
                        Log.e(TAG, "onResponselbt: " + response);
                        showBanner(response);
                    }
                });
    }

    /**
     * Parses the banner response and starts the carousel, using server images when the list has
     * rows and a bundled asset otherwise.
     */
    public void showBanner(String response) {
        try {
            Map<String, Object> map = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {});
            jfscBannerList = (List<Map<String, Object>>) map.get("dataList");
            if (jfscBannerList != null && jfscBannerList.size() > 0) {
                for (int i = 0; i < jfscBannerList.size(); i++) {
                    // A missing AFM_6 value becomes the string "null" and the row is skipped.
                    String lbt = String.valueOf(jfscBannerList.get(i).get("AFM_6"));
                    if (!lbt.equals("null")) {
                        // Each value is form-encoded with UTF-8 before the host is prepended, so
                        // "a b/c.png" becomes "a+b%2Fc.png".
                        String lbt1 = URLEncoder.encode(lbt, "UTF-8");
                        urlLists.add("http://images.example/" + lbt1);
                        Log.e(TAG, "showBannerstudy: http://images.example/" + lbt1);
                    }
                }
                // Both branches apply the same setup: a 3000 ms autoplay delay, the default page
                // transformer and a click listener that does nothing; only the image list differs.
                bannerjfsc.setBannerStyle(1);
                bannerjfsc.setImageLoader(new GlideImageLoaderJFSC());
                bannerjfsc.setImages(urlLists);
                bannerjfsc.setBannerAnimation(Transformer.Default);
                bannerjfsc.isAutoPlay(true);
                bannerjfsc.setDelayTime(3000);
                bannerjfsc.setIndicatorGravity(6);
                bannerjfsc.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                });
                // start() runs last so the banner begins with every setting above applied; if
                // every row lacked AFM_6 it starts with an empty list.
                bannerjfsc.start();
            } else {
                // With no banner rows, a single local asset image is shown instead.
                List<String> urlList = new ArrayList<>();
                Log.e(TAG, "showBanner: 111");
                urlList.add("file:///android_asset/default_banner_local.png");
                bannerjfsc.setBannerStyle(1);
                bannerjfsc.setImageLoader(new GlideImageLoaderJFSC());
                bannerjfsc.setImages(urlList);
                bannerjfsc.setBannerAnimation(Transformer.Default);
                bannerjfsc.isAutoPlay(true);
                bannerjfsc.setDelayTime(3000);
                bannerjfsc.setIndicatorGravity(6);
                bannerjfsc.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                });
                bannerjfsc.start();
            }
        } catch (Exception e) {
            // A parse failure only prints the stack trace and leaves the banner unstarted.
            e.printStackTrace();
        }
    }

    /**
     * Banner image loader: Glide loads whatever path the banner passes, whether a remote URL or
     * the local asset URI, into a plain ImageView.
     */
    private class GlideImageLoaderJFSC extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }
    }

    /**
     * 设置gridview的适配器
     */
    private void setMenuModel() {
        // Builds four menu entries in display order; the click handler in setMenuAdapter relies on
        // this order.
        List<Map<String, Object>> lists = new ArrayList<>();
        Map<String, Object> lpsplb;
        lpsplb = new HashMap<>();
        lpsplb.put("image", image[0]);
        lpsplb.put("menuName", "书籍类");
        lists.add(lpsplb);
        lpsplb = new HashMap<>();
        lpsplb.put("image", image[1]);
        lpsplb.put("menuName", "电子类");
        lists.add(lpsplb);
        lpsplb = new HashMap<>();
        lpsplb.put("image", image[2]);
        lpsplb.put("menuName", "生活类");
        lists.add(lpsplb);
        lpsplb = new HashMap<>();
        lpsplb.put("image", image[3]);
        lpsplb.put("menuName", "更多商品");
        lists.add(lpsplb);

        setMenuAdapter(lists);
    }

    public void setMenuAdapter(List<Map<String, Object>> menuList) {
        // SimpleAdapter copies the "image" value into itemImage and the "menuName" value into
        // itemName in each cell.
        final SimpleAdapter saImageItems = new SimpleAdapter(getActivity(),
                menuList,
                R.layout.fragment_study_gridview_item,
                new String[]{"image", "menuName"},
                new int[]{R.id.itemImage, R.id.itemName});

        gridView.setAdapter(saImageItems);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions map to type codes: 0 and 3 send "646", 1 sends "643", 2 sends "647",
                // the same values as type1, type2 and type3; any other position does nothing.
                if (position == 3) {
                    Intent intent = new Intent(getActivity(), CommodityClassActivity.class);
                    intent.putExtra("type","646");
                    getActivity().startActivity(intent);
                }else if (position == 0) {
                    Intent intent = new Intent(getActivity(), CommodityClassActivity.class);
                    intent.putExtra("type","646");
                    getActivity().startActivity(intent);
                }else if (position == 1) {
                    Intent intent = new Intent(getActivity(), CommodityClassActivity.class);
                    intent.putExtra("type","643");
                    getActivity().startActivity(intent);
                }else if (position == 2) {
                    Intent intent = new Intent(getActivity(), CommodityClassActivity.class);
                    intent.putExtra("type","647");
                    getActivity().startActivity(intent);
                }
            }
        });
    }
}
