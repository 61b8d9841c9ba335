/*
 * Shows the details of one textbook: a cover image and name taken from the launching intent, a
 * scrollable row of unit tabs, and a grid of course items for the selected unit. getUnitData posts
 * one list request each time it runs. On the first load (is=0) it collects the distinct
 * DIC_DANYUAN values, sorts them and inflates one RadioButton per unit. On later loads it copies
 * the rows of the chosen unit from allDatas into selDatas and refreshes the adapter. Tapping a
 * tab, the gesture callbacks and a broadcast from the video page all call getUnitData(1,
 * checkrbtn). The adapter holds selDatas itself, so selDatas must be refilled in place. initView
 * must run before any request, because it creates the progress dialog that getUnitData shows.
 */
package com.dorrevia.version.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.monthCalendar.GestureListener;
import com.dorrevia.kehuhua.urlCnn.EdusStringCallback1;
import com.dorrevia.kehuhua.utils.LoginUtils;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.common.ListComparatpor;
import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.StudyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 教材详情
 */

public class TextBoxDetailActivity extends BaseActivity{
    /**
     * Replaced by each response's dataList, so it is null when the response has no such key; every
     * unit filter reads from it.
     */
    private List<Map<String,Object>> allDatas = new ArrayList<>();//总的数据
    /**
     * This same list object is handed to the adapter, so setUnitDatas clears and refills it rather
     * than assigning a new list; assigning a new one would leave the grid showing stale rows.
     */
    private List<Map<String,Object>> selDatas = new ArrayList<>();//筛选后的数据
    private RadioGroup rgChannel = null;
    private HorizontalScrollView hvChannel;
    private static final String TAG="TextBoxDetailActivity";
    /**
     * LMF_ID is sent as the request's mainId, NAME is shown under the cover, and FUJIAN is
     * appended to the file host to form the cover image URL.
     */
    private String LMF_ID,NAME,FUJIAN;
    private ProgressDialog progressDialogApply;
    /**
     * Names already added as tabs; used only to skip duplicates while building nameListMap.
     */
    private List<String> nameList=new ArrayList<>();
    /**
     * One map per distinct unit with keys "index" and "DANYUAN". After sorting, a position in this
     * list equals the id of its RadioButton and a value of checkrbtn.
     */
    private List<Map<String,Object>> nameListMap=new ArrayList<>();
    /**
     * Position of the selected tab. The tab listener, the gesture callbacks and the broadcast
     * receiver all read it, and the first two also set it.
     */
    private int checkrbtn=0;
    private TextboxBaseAdapter textboxBaseAdapter;
    CommonToolbar commonToolbar;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.home_grid)
    StudyGridView homeGrid;
    //手势控制
    private MyGestureListener myGestureListener;
    private LinearLayout ll_content;

    private RequestOptions options;

    /**
     * 收到视频页广播后刷新当前单元数据
     */
    public BroadcastReceiver mbroadCastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textbox_detail);
        ButterKnife.bind(this);
        getIntentStr();
        initView();
        checkrbtn=0;
        // The response is handled after the request completes, and by then the adapter below is
        // attached. With is=0 the response builds the tabs instead of filling the grid.
        getUnitData(0,0);
        textboxBaseAdapter = new TextboxBaseAdapter(this,selDatas);
        homeGrid.setAdapter(textboxBaseAdapter);
    }
    /*
    读取传入的参数
     */
    public void getIntentStr(){
        LMF_ID = getIntent().getStringExtra("LMF_ID");
        NAME = getIntent().getStringExtra("NAME");
        FUJIAN = getIntent().getStringExtra("FUJIAN");
        // Shares the high-priority, automatic disk-cache settings used for the cover image, with a
        // placeholder shown while it loads.
        options = new RequestOptions()
                .placeholder(R.mipmap.camera_btn_nor)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }
    /**
     * Pixel size of the screen, set in initView; the adapter divides swidth to size the grid
     * cells.
     */
    public int swidth;
    public int sheight;
    private int getScreenHeight()
    {
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        Log.e(TAG, "getScreenHeight: "+screenHeight );
        return screenHeight;
    }
    private int getScreenWidth()
    {
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        Log.e(TAG, "getScreenWidth: "+screenWidth );
        return screenWidth;
    }
    @Override
    public void initView(){
        progressDialogApply=new ProgressDialog(mContext, R.style.EduAlertDialogStyle);
        progressDialogApply.setMessage("Please Wait...");
        progressDialogApply.setCancelable(true);
        commonToolbar=(CommonToolbar) findViewById(R.id.common_toolbar);
        //标题颜色
        commonToolbar.setTitleColor(getResources().getColor(com.maxi.chatdemo.R.color.dark_gray_3));
        //左侧按钮
        Drawable leftDrawable= ContextCompat.getDrawable(this, R.drawable.often_close_gjss);
        commonToolbar.setLeftButtonIcon(leftDrawable);
        commonToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //Toolbar上面显示的标题
        commonToolbar.setTitle("教材详情");
        swidth=getScreenWidth();
        sheight=getScreenHeight();
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) ivImg.getLayoutParams();
        // The cover takes a quarter of the screen height, e.g. 1920 px tall gives a 480 px image.
        layoutParams.height=sheight/4;
        ivImg.setLayoutParams(layoutParams);
        String imgUrl= "http://files.example/"+FUJIAN;
        Glide.with(this).load(imgUrl).apply(options).into(ivImg);
        tvName.setText(NAME);
        //手势控制
        ll_content=(LinearLayout) findViewById(R.id.ll_content);
        myGestureListener=new MyGestureListener(this);
        // The grid gets the gesture listener as its touch listener, and dispatchTouchEvent also
        // passes every activity event to the same detector.
        homeGrid.setOnTouchListener(myGestureListener);

        hvChannel = (HorizontalScrollView) findViewById(R.id.hvChannel);
        rgChannel = (RadioGroup) findViewById(R.id.rgChannel);
        // Button ids were set to their positions in initTab, so checkedId can index nameListMap
        // directly. Checking the id that is already checked makes RadioGroup return early, so the
        // call on the next lines does not loop.
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e(TAG, "onCheckedChanged:checkedid "+checkedId );
                rgChannel.check(checkedId);
                checkrbtn=checkedId;
                getUnitData(1,checkrbtn);
            }
        });
        //收到广播后刷新当前单元数据
        mbroadCastReceiver=new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                getUnitData(1,checkrbtn);
            }
        };
    }
    /**
     * 注册视频页的广播
     */
    @Override
    protected void onResume() {
        super.onResume();
        //注册广播
        IntentFilter filter = new IntentFilter("com.dorrevia.version.VideoStartNew2Activity");
        // Registered again on every resume with the video page's action, and unregistered only in
        // onDestroy.
        registerReceiver(mbroadCastReceiver, filter);
    }
    //调此方法使标签始终居中
    private void setTab(int index){
        //根据position的值获得指定位置的RadioButton
        RadioButton rb = (RadioButton) rgChannel.getChildAt(index);
        //选中该RadioButton
        rb.setChecked(true);
        int mScrollX = rb.getLeft();//获取该RadioButton距离左侧的距离
        int w = rb.getMeasuredWidth();//获取该RadioButton的宽度
        //获得一个DisplayMetrics对象
        DisplayMetrics dm = new DisplayMetrics();
        //获得窗口的管理器，默认的Display
        super.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//获得屏幕的宽度
        // E.g. a button at left 600 px and 200 px wide on a 1080 px screen gives 600 + 100 − 540 =
        // 160, so the strip scrolls to x=160.
        mScrollX += w/2 - screenWidth/2;//让该RadioButton居中
        //让水平滚动视图滚到到指定的位置（mScrollX，0）
        hvChannel.smoothScrollTo(mScrollX, 0);
    }
    /**
     * Adds one wrap-content RadioButton per unit, with id i and the unit name as its label, in the
     * order of the list that is passed in.
     */
    private void initTab(List<Map<String,Object>> stringList){
        LayoutInflater inflater = LayoutInflater.from(this);
        //根据单元的数量，动态的加载RadioButton的个数
        for(int i=0;i<stringList.size();i++){
            final RadioButton rb = (RadioButton) inflater.inflate(R.layout.textbox_detail_radiobtn,null);
            rb.setId(i);
            rb.setText(String.valueOf(stringList.get(i).get("DANYUAN")));
            //设置每一个RadioButton大小长度
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rgChannel.addView(rb, layoutParams);
        }
        // Checking id 0 fires the group's listener, which requests again with is=1 and so fills
        // the grid with the first unit.
        rgChannel.check(0);
        Log.e("TAG","初始化Tab完毕");
    }
    /**
     * is=0 builds the tabs from the response. Any other value keeps the tabs and shows the unit at
     * position index of nameListMap. Each call fetches the whole list again.
     */
    private void getUnitData(int is,int index){
        if(hasInternetConnected()) {
            progressDialogApply.show();
            String url = LoginUtils.getRootUrl(this) + "model_interfaceToList.do";
            Log.e("TAG", "列表页面请求地址：" + url);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("tableId", "591");
            paramsMap.put("pageId", "11307");
            paramsMap.put("mainTableId","592");
            paramsMap.put("mainPageId", "11306");
            paramsMap.put("mainId", LMF_ID);
            paramsMap.put("start", "0");
            paramsMap.put("limit", "500");
            // The session id comes from the stored login data and is sent with every list request.
            paramsMap.put("sessionId", LoginUtils.getLoginData(this).getLoginInfo().getSessionId());
            Log.e(TAG, "getData:xuexibaogao paramsMap " + paramsMap.toString());
            OkHttpUtils.post()
                    .params(paramsMap)
                    .url(url)
                    .build()
                    .execute(new EdusStringCallback1(mContext) {
                        @Override
                        public void onError1(Call call, Exception e, int id) {
                            // On failure the dialog is closed and the grid keeps whatever rows it
                            // already shows.
                            progressDialogApply.dismiss();
                            Log.e(TAG, "onError: Call  " + call + "  id  " + id);
                        }
                        @Override
                        public void onResponse1(String response, int id) {
                            Log.e(TAG, "onResponse: response " + response);
                            try {
                                Map<String, Object> mapDatas = JSON.parseObject(response, new TypeReference<Map<String, Object>>() {
                                });
                                allDatas = (List<Map<String, Object>>) mapDatas.get("dataList");
                                //是否初始化标签（重新获取大列表数据的时候，不需要初始化标签；点击标签切换内容时，也不需要重新初始化）
                                if (is == 0) {
                                    if (allDatas != null) {
                                        //获取标签menu
                                        for (int i = 0; i < allDatas.size(); i++) {
                                            String danyuan = Utils.stringNotNull(allDatas.get(i).get("DIC_DANYUAN"), "");
                                            Log.e(TAG, "onResponse1:danyuan " + danyuan);
                                            if (danyuan != null && danyuan.length() > 0) {
                                                Map<String, Object> map = new HashMap<>();
                                                if (i == 0) {
                                                    nameList.add(danyuan);
                                                    // Takes the last two characters, or the whole
                                                    // name if it is shorter. E.g. "Unit 3" gives " 3",
                                                    // trimmed to "3".
                                                    String sub1_2 = danyuan.substring(Math.max(0, danyuan.length() - 2)).trim();
                                                    map.put("index", sub1_2);
                                                    map.put("DANYUAN", danyuan);
                                                    nameListMap.add(map);
                                                } else {
                                                    if (!nameList.contains(danyuan)) {
                                                        nameList.add(danyuan);
                                                        // Same two-character suffix as in the first branch.
                                                        String sub1_2 = danyuan.substring(Math.max(0, danyuan.length() - 2)).trim();
                                                        map.put("index", sub1_2);
                                                        map.put("DANYUAN", danyuan);
                                                        nameListMap.add(map);
                                                    }
                                                }
                                            }
                                        }
                                        //排序
                                        ListComparatpor listComparatpor=new ListComparatpor("2");
                                        // Sorting happens before initTab, so button ids follow the
                                        // sorted order that checkrbtn indexes.
                                        Collections.sort(nameListMap,listComparatpor);
                                        initTab(nameListMap);
                                    }
                                } else {//切换标签页切换内容
                                    // An index beyond nameListMap throws here. The catch below
                                    // absorbs it and the dialog is still dismissed.
                                    setUnitDatas(String.valueOf(nameListMap.get(index).get("DANYUAN")));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Placed after the try block so the dialog also closes when parsing or
                            // indexing fails.
                            progressDialogApply.dismiss();
                        }
                    });
        }else{
            progressDialogApply.dismiss();
            Toast.makeText(mContext, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Keeps rows whose DIC_DANYUAN exactly equals the unit name. A missing unit value becomes "",
     * which never matches a non-empty tab name.
     */
    private void setUnitDatas(String danyuan){
        Log.e(TAG, "setUnitDatas:unitName "+danyuan );
        selDatas.clear();
        if(allDatas!=null){
            for(int i=0;i<allDatas.size();i++){
                String unit = Utils.stringNotNull(allDatas.get(i).get("DIC_DANYUAN"), "");
                if(unit.equals(danyuan)){
                    selDatas.add(allDatas.get(i));
                }
            }
            // The grid is refreshed only when allDatas exists. Otherwise selDatas is cleared but
            // the adapter is not notified.
            textboxBaseAdapter.notifyDataSetChanged();
        }
    }

    /*
        课件列表
     */
    class TextboxBaseAdapter extends BaseAdapter {

        private Context context;
        private List<Map<String,Object>> lists=new ArrayList<>();
        private RequestOptions options;
        private int gridwidth,gridheight;

        /**
         * frameOf(1L) makes Glide take a frame at 1 microsecond when the URL is a video, so the
         * same options serve both image thumbnails and video files.
         */
        public TextboxBaseAdapter(Context context, List<Map<String,Object>> List) {
            this.context = context;
            this.lists = List;
            options = RequestOptions.frameOf(1L);
            options = options.priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        @Override
        public int getCount() {
            // lists is selDatas from the activity, so the count follows the current unit filter.
            return lists.size();
        }

        @Override
        public Map<String,Object>  getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when no recycled one is given. The holder on its tag
            // then saves the findViewById lookups on each later bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.gradview_textbox_del_list_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
                holder.tv_name3 = (TextView) convertView.findViewById(R.id.tv_name3);
                holder.iv_img= (ImageView) convertView.findViewById(R.id.iv_img);
                holder.iv_guding_img= (ImageView) convertView.findViewById(R.id.iv_guding_img);
                //动态控制高度
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.iv_img.getLayoutParams();
                // Three square cells after taking 2×60 px off the screen width, e.g. (1080 − 120)
                // / 3 = 320 px per side.
                int swidth=(TextBoxDetailActivity.this.swidth-2*60)/3;
                layoutParams.width=swidth;
                layoutParams.height=swidth;
                Log.e(TAG, "getView:wh "+layoutParams.width+"、"+layoutParams.height);
                holder.iv_img.setLayoutParams(layoutParams);
                // Both images get the same params object, so the overlay image matches the
                // thumbnail's size exactly.
                holder.iv_guding_img.setLayoutParams(layoutParams);
                // Stored for getVideoThumb. They are set on the first inflation, which always
                // happens before any row reaches that call.
                gridwidth=swidth;
                gridheight=swidth;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Map<String,Object> list=lists.get(position);
            Log.e(TAG, "getView:list "+list.toString() );
            String name=String.valueOf(list.get("KECHENGMINGCHENG"));
            // String.valueOf turns a missing value into the text "null"; the SUOLUETU check below
            // depends on this.
            String iszhanming=String.valueOf(list.get("IF_ZM"));
            // A name containing "-" is split on dashes. The third part (or the last, if there are
            // fewer) goes to tv_name, the first to tv_name2.
            if(name.contains("-")){
                String nameA[]=name.split("-");
                holder.tv_name.setText(nameA[Math.min(2, nameA.length - 1)]);
                holder.tv_name2.setText(nameA[0]);
            }
            // Missing click counts show as "0".
            String clickcount=Utils.stringNotNull(list.get("CLICKCOUNT"), "0");
            holder.tv_name3.setText(clickcount);
            //课件地址
            String keJianFuJian=String.valueOf(list.get("SHIPINFUJIAN"));
            String url= "http://files.example/"+ Utils.utf8ToString(keJianFuJian);
            String finalurl="";
            // IF_ZM equal to "2" selects the CDN host; any other value, including a missing one,
            // uses the file host. Both decode the SHIPINFUJIAN path first.
            if(iszhanming.equals("2")){
                finalurl="http://cdn.example/"+Utils.utf8ToString(keJianFuJian);
            }else{
                finalurl=url;
            }
            String suolvetu=String.valueOf(list.get("SUOLUETU"));
            String imgurl="";
            // When there is no stored thumbnail, the thumbnail URL comes from getVideoThumb, given
            // the video file and the cell size. Otherwise the thumbnail path is joined to the file
            // host.
            if(suolvetu.equals("null")){
                imgurl=Utils.getVideoThumb("http://files.example/",keJianFuJian,gridwidth,gridheight);
            }else{
                imgurl="http://files.example/"+suolvetu;
            }
            Glide.with(context).load(imgurl).apply(options).into(holder.iv_img);
            String MAINID=Utils.stringNotNull(list.get("MAINID"), "0");
            // An effectively final copy, so the click listener can capture it.
            String finalurl1=finalurl;
            // A new listener is set on every bind, so a recycled view opens the row it now shows.
            // The video page gets the URL, MAINID, a start time of zero and isRecord "0".
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, VideoStartNew2Activity.class);
                    Log.e(TAG, "onClick:finalurl "+finalurl1 );
                    intent.putExtra("url",finalurl1);
                    intent.putExtra("MAINID",MAINID);
                    intent.putExtra("time","00:00:00");
                    intent.putExtra("isRecord","0");
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }
    /**
     * Holds a row's views and lives in the row's tag so recycled views skip lookups.
     */
    class ViewHolder {
        ImageView iv_img,iv_guding_img;
        TextView tv_name,tv_name2,tv_name3;
    }

    /**
     * 获取指定视频的帧并保存为图片
     *
     * @param url
     *            : 网络视频地址，本地视频地址
     * @return Bitmap
     */
    public static Bitmap getNetVideoBitmap(String url) {
        //获得Bitmap对象
        Bitmap bitmap = null;
        //MediaMetadataRetriever是android中定义好的一个类，提供了统一
        //的接口，用于从输入的媒体文件中取得帧和元数据；
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Returns null when setDataSource rejects the URL. The finally block releases the
        // retriever on every path, whether or not a frame was read.
        try {
            //根据文件路径获取缩略图
            retriever.setDataSource(url, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime(1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    /**
     * Loads the video frame at frameTimeMicros into imageView through Glide, using no other
     * options.
     */
    public static void loadVideoScreenshot(final Context context, String uri, ImageView imageView, long frameTimeMicros) {
        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
        Glide.with(context).load(uri).apply(requestOptions).into(imageView);
    }

    /**
     * Reads one video frame off the main thread with getNetVideoBitmap, then shows it in the
     * ImageView given to the constructor.
     */
    private class DownloadTask extends AsyncTask<String, Object, Bitmap> {
        private ImageView imageView;
        private Context mContext;

        public DownloadTask(ImageView imageView, Context context) {
            this.imageView = imageView;
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            Log.i("iSpring", "DownloadTask -> onPreExecute, Thread name: " + Thread.currentThread().getName());
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Log.i("iSpring", "DownloadTask -> doInBackground, Thread name: " + Thread.currentThread().getName());

            // params[0] is the video URL. The frame read blocks, so it runs here on the worker
            // thread.
            return downloadSingleFile(params[0]);
        }

        private Bitmap downloadSingleFile(String url) {
            return getNetVideoBitmap(url);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            Log.i("iSpring", "DownloadTask -> onProgressUpdate, Thread name: " + Thread.currentThread().getName());
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.i("iSpring", "DownloadTask -> onPostExecute, Thread name: " + Thread.currentThread().getName());
            super.onPostExecute(bitmap);
            // Runs on the main thread, so the view can be updated; the bitmap is null if no frame
            // could be read.
            Glide.with(mContext).load(bitmap).into(imageView);
        }

        @Override
        protected void onCancelled() {
            Log.i("iSpring", "DownloadTask -> onCancelled, Thread name: " + Thread.currentThread().getName());
            super.onCancelled();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        unregisterReceiver(mbroadCastReceiver);
        if(progressDialogApply!=null && progressDialogApply.isShowing()){
            progressDialogApply.dismiss();
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        try {
            // The detector sees every event before normal dispatch, so it still gets gestures when
            // a child view consumes them.
            myGestureListener.getGestureDetector().onTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        }catch (Exception e){
            // Any exception during dispatch is swallowed and the event is reported as not handled.
            return false;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gets only the events that no view consumed, and lets the detector decide whether they
        // are handled.
        return myGestureListener.getGestureDetector().onTouchEvent(event);
    }
    private class MyGestureListener extends GestureListener {

        public MyGestureListener(Context context) {
            super(context);
        }

        /**
         * Moves to the next unit unless the last tab is already selected. E.g. with 4 units,
         * checkrbtn stops at 3.
         */
        @Override
        public boolean left() {
            Log.e(TAG, "left: "+nameListMap.size() );
            if(checkrbtn<nameListMap.size()-1){
                checkrbtn=checkrbtn+1;
                getUnitData(1,checkrbtn);
                // Checking the button also fires the group's listener, so the same unit is
                // requested a second time.
                setTab(checkrbtn);
            }
            return super.left();
        }

        @Override
        public boolean right() {
            Log.e(TAG, "right: "+nameListMap.size());
            // Moves to the previous unit unless the first tab is selected, so checkrbtn never goes
            // below 0.
            if(checkrbtn!=0){
                checkrbtn=checkrbtn-1;
                getUnitData(1,checkrbtn);
                setTab(checkrbtn);
            }
            return super.right();
        }
    }
}
