/*
 * Backs an ExpandableListView in which each group is one inner list of row maps, and each child
 * row shows homework text, read-only star ratings, and grids of attached files. The keymap passed
 * in tells getChildView which row keys hold each text or attachment string, and which sections to
 * show: the rating block, the answer block and the teacher-review block. A few keys, such as the
 * DIC_* ratings and IFSHOW, are read from each row directly. For every attachment string,
 * getChildView splits the comma-separated names, sorts them by extension into audio, video and
 * image lists, and hands each list to one of the three inner RecyclerView adapters. Those adapters
 * prefix a fixed base address and open a player, video screen or zoom screen on click. The image
 * adapter reads the outer RequestOptions, so all inner adapters are non-static and bound to an
 * outer instance.
 */
package com.dorrevia.version.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.audiorecordmp3demo.view.PlayMp3PopWindow;
import com.dorrevia.kehuhua.hampson.activity.ZoomImageActivity;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.version.DoHomeworkActivity;
import com.dorrevia.version.KeTangZuoYeSingleStuHistoryActivity;
import com.dorrevia.version.activity.VideoStartNew2Activity;
import com.dorrevia.version.stuGjss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import net.weileyou.voicebutton.library.VoiceButton1;

/**
 * Group positions index the outer list and child positions index the inner list, so every inner
 * list must stay in step with what the list view was last told about.
 */
public class FilesAdapter2 extends BaseExpandableListAdapter {

    /**
     * Logging tag shared by the outer adapter and the video adapter; the image adapter declares
     * its own.
     */
    private static final String TAG = "FilesAdapter";
    private Context context;
    private String titleName;
    /**
     * Kept by reference from the constructor, so changes the caller makes to this list, and
     * clearData, act on the same object.
     */
    private List<List<Map<String,Object>>> childMapList_list;
    /**
     * Built once in the constructor and reused by every ImageAndFileListAdapterThis created while
     * binding children.
     */
    private RequestOptions options;
    /**
     * Maps slot names such as wordkey1, mongoKey or isFanKui either to the actual key inside each
     * row map or to a "0"/"1" flag that switches a section on.
     */
    private Map<String, String> keymap;

    public FilesAdapter2(Context context, List<List<Map<String,Object>>> childMapList_list, Map<String, String> keymap, String titleName) {
        this.titleName = titleName;
        this.childMapList_list = childMapList_list;
        this.context = context;
        this.keymap = keymap;

        // Image thumbnails are center-cropped and decoded at 160x120, show a loading placeholder
        // until ready, are requested at high priority, and let Glide choose what to keep in its
        // disk cache.
        options = new RequestOptions()
                .centerCrop()
                .override(160, 120)
                .placeholder(R.mipmap.jiazaizhong)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

    }

    @Override
    public int getGroupCount() {
        // One group per inner list, so an empty outer list shows nothing.
        return childMapList_list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition is outside the outer list; the list view only asks for positions
        // below getGroupCount.
        return childMapList_list.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the inner row list itself, not a copy.
        return childMapList_list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childMapList_list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are simply positions, so they change whenever groups are inserted or removed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void clearData(){
        // Empties the shared list in place but does not call notifyDataSetChanged, so the caller
        // must do that afterwards or the list view will ask for positions that no longer exist.
        childMapList_list.clear();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header is reused as is; since parentStyle does not change for one adapter,
        // the recycled layout always matches the chosen style.
        if (convertView == null) {

            // keymap must hold a parentStyle entry, because it is dereferenced directly here and
            // again below; any value other than "0" inflates the kanban header.
            if (keymap.get("parentStyle").equals("0")) {

                convertView = LayoutInflater.from(context).inflate(R.layout.expand_parent_layout_middle_line, null);

            } else if (keymap.get("parentStyle").equals("1")) {

                convertView = LayoutInflater.from(context).inflate(R.layout.kanban_expand_parent_layout, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.kanban_expand_parent_layout, null);
            }
        }
        // Both header layouts must contain a sort_name view, or setText fails.
        TextView tv = convertView.findViewById(R.id.sort_name);

        // Groups are numbered from one: with titleName "T", group 0 reads "T(1)" and group 2 reads
        // "T(3)".
        tv.setText(Utils.utf8ToString(titleName + "(" + (groupPosition + 1) + ")"));

        // Only the kanban header has the open/close arrow, so style "0" skips this lookup
        // entirely.
        if (keymap.get("parentStyle").equals("1")) {
            ImageView imgoc = convertView.findViewById(R.id.img_oc);
            if (isExpanded) {
                imgoc.setImageResource(R.mipmap.kanban_expand_channel_expandablelistview_top_icon);

            } else {
                imgoc.setImageResource(R.mipmap.kanban_expand_channel_expandablelistview_bottom_icon);

            }
        }
        return convertView;
    }

    /**
     * 绑定子view
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Rows are unchecked casts of the inner list entries, so every entry must be a Map keyed
        // by String.
        final Map<String,Object> childMap = (Map<String, Object>) getChild(groupPosition, childPosition);
        Log.e(TAG, "getChildView: childMap2 " +childMap.toString() );
        if (convertView == null) {
            // Inflated without a parent, so root layout parameters from the XML are not applied; a
            // recycled child view is reused as is and all its sections are reset below.
            convertView = LayoutInflater.from(context).inflate(R.layout.ke_tang_shi_lu_expand_child_layout2, null);
        }
        TextView title_ke_tang_nei_rong = convertView.findViewById(R.id.title_ke_tang_nei_rong);


        TextView title_ke_tang_nei_rong2 = convertView.findViewById(R.id.title_ke_tang_nei_rong2);
        LinearLayout title_02_layout = convertView.findViewById(R.id.title_02_layout);
        TextView title_01 = convertView.findViewById(R.id.title_01);
        TextView title_02 = convertView.findViewById(R.id.title_02);

        // A missing key, or a key whose value is null, makes String.valueOf return the text
        // "null", which is shown as "无" instead.
        Object title_ke_tang_neirong_object = childMap.get(keymap.get("wordkey1"));
        String title_ke_tang_neirong = String.valueOf(title_ke_tang_neirong_object);
        // Any "_@" marker in the stored text becomes a line break, so "a_@b" is shown on two
        // lines.
        title_ke_tang_nei_rong.setText(title_ke_tang_neirong.equals("null") ? "无" : Utils.utf8ToString(title_ke_tang_neirong).replaceAll("_@", "\n"));


        // The check is on keymap, not on the row: if the adapter was given a wordkey2 slot, every
        // child shows the second text block, even when that row has no value for it.
        if (keymap.get("wordkey2") != null) {
            title_02_layout.setVisibility(View.VISIBLE);
            title_01.setText("作业内容：");
            title_02.setText("作业要求：");
            Object title_ke_tang_neirong2_object = childMap.get(keymap.get("wordkey2"));
            String title_ke_tang_neirong2 = String.valueOf(title_ke_tang_neirong2_object);
            title_ke_tang_nei_rong2.setVisibility(View.VISIBLE);
            title_ke_tang_nei_rong2.setText(title_ke_tang_neirong2.equals("null") ? "无" : Utils.utf8ToString(title_ke_tang_neirong2).replaceAll("_@", "\n"));
        } else {
            title_02_layout.setVisibility(View.GONE);
            title_ke_tang_nei_rong2.setVisibility(View.GONE);
        }
        LinearLayout xing_ji_ping_jia_layout = convertView.findViewById(R.id.xing_ji_ping_jia_layout);
        // These six bars are filled only in the isFanKui section below; elsewhere their layout is
        // hidden.
        final MaterialRatingBar bar_watch = convertView.findViewById(R.id.bar_watch);
        //专注度
        final MaterialRatingBar bar_zhuanzhudu = convertView.findViewById(R.id.bar_zhuanzhudu);
        //学习态度
        final MaterialRatingBar bar_taidu = convertView.findViewById(R.id.bar_taidu);
        //精神状态
        final MaterialRatingBar bar_zhuangtai = convertView.findViewById(R.id.bar_zhuangtai);

        //写作点评
        final MaterialRatingBar bar_zhuanzhudu1 = convertView.findViewById(R.id.bar_zhuanzhudu1);
        //综合评价
        final MaterialRatingBar bar_taidu1 = convertView.findViewById(R.id.bar_taidu1);

        //评价表
        bar_watch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch event, so the bar never changes under the
                // user's finger and only shows the progress set in code; the five listeners below
                // do the same for the other bars.
                return true;
            }
        });

        //点评表
        bar_zhuanzhudu1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        bar_taidu1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        bar_zhuanzhudu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        bar_taidu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        bar_zhuangtai.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        //-----------------------------------------------------------------------------------------
        //图片
        LinearLayout image_layout = convertView.findViewById(R.id.image_layout);
        // Each of the three attachment kinds has its own wrapper layout, hidden when that kind has
        // no files, and its own RecyclerView.
        RecyclerView image_recycle = convertView.findViewById(R.id.image_recycle);
        //视频
        LinearLayout video_layout = convertView.findViewById(R.id.video_layout);
        RecyclerView video_recycle = convertView.findViewById(R.id.video_recycle);
        //录音
        LinearLayout mp3_layout = convertView.findViewById(R.id.mp3_layout);
        RecyclerView mp3_recycle = convertView.findViewById(R.id.mp3_recycle);

        //写作业按钮
        Button btn_answer = convertView.findViewById(R.id.btn_answer);
        //编辑作业按钮
        Button edit_btn_answer = convertView.findViewById(R.id.edit_btn_answer);

        //附件文件名，逗号分隔
        String mongoKey = String.valueOf(childMap.get(keymap.get("mongoKey")));

        // A comma-separated list parallel to mongoKey, read by position, that marks how each video
        // file is to be played.
        String mp4type = String.valueOf(childMap.get(keymap.get("mp4typekey")));
        Log.e(TAG, "getChildView:mp4type " + mp4type);
        // Both an empty value and a missing one, which String.valueOf turns into "null", mean that
        // the row has no attachments, so all three sections are hidden.
        if(mongoKey.equals("")||mongoKey.equals("null")){
            image_layout.setVisibility(View.GONE);
            mp3_layout.setVisibility(View.GONE);
            video_layout.setVisibility(View.GONE);
        }else{
            // A name list such as "a.jpg,b.mp4,c.mp3" becomes three entries; empty pieces between
            // commas do not match any extension and are skipped.
            String resourcesId[] = mongoKey.split(",");
            String      resourcesType[] = mp4type.split(",");

            List<String> mongoIdImage = new ArrayList<>();
            List<Map<String, String>> mongoIdVideo = new ArrayList<>();
            List<String> mongoIdmp3 = new ArrayList<>();


            // Matching lowercases the name first, so "A.JPG" counts as an image here; a name with
            // any other extension is silently dropped.
            for (int i = 0; i < resourcesId.length; i++) {
                String id = resourcesId[i];
                if(id.toLowerCase().endsWith(".mp3")) {
                    mongoIdmp3.add(id);
                }else if(id.toLowerCase().endsWith(".mp4")) {
                    Map<String, String> mp4Map = new HashMap<>();
                    // The type is taken from the same index in the full list, not from the video's
                    // place among the videos: for names "a.jpg,b.mp4" and types "1,2", b.mp4 gets
                    // "2". If the type list is shorter, the default is "1". If the type value is
                    // missing, index 0 gets the text "null".
                    mp4Map.put("mp4type", resourcesType.length>i?resourcesType[i]:"1");
                    mp4Map.put("mp4name", id);
                    //mp4type,mp4name
                    mongoIdVideo.add(mp4Map);
                }else if(id.toLowerCase().endsWith(".png") || id.toLowerCase().endsWith(".jpg") || id.toLowerCase().endsWith(".gif") || id.toLowerCase().endsWith(".jpeg") || id.toLowerCase().endsWith(".bmp")) {
                    mongoIdImage.add(id);
                }
            }
            if (mongoIdImage.size()>0) {
                image_layout.setVisibility(View.VISIBLE);
                // Images and videos are laid out in three columns; the gap strategy lets items
                // move between spans to fill the gaps that uneven heights leave.
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                image_recycle.setLayoutManager(manager);
                // A new adapter and layout manager are set on every bind, so a recycled row never
                // shows the files of the row that used it before.
                image_recycle.setAdapter(new ImageAndFileListAdapterThis(context,mongoIdImage));
                image_recycle.setItemAnimator(new DefaultItemAnimator());
            } else {
                image_layout.setVisibility(View.GONE);
            }

            if (mongoIdVideo.size()>0) {
                Log.e(TAG, "getChildView: father position mp4 "+groupPosition );
                Log.e(TAG, "getChildView: child position mp4 "+childPosition );
                video_layout.setVisibility(View.VISIBLE);
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                video_recycle.setLayoutManager(manager);
                video_recycle.setAdapter(new VideoAndFileListAdapterThis(context,mongoIdVideo));
                video_recycle.setItemAnimator(new DefaultItemAnimator());
            }  else {
                video_layout.setVisibility(View.GONE);
            }

            if (mongoIdmp3.size() > 0) {
                Log.e(TAG, "getChildView: father position mp3 "+groupPosition );
                Log.e(TAG, "getChildView: child position mp3 "+childPosition );
                mp3_layout.setVisibility(View.VISIBLE);
                // Audio clips use a single column, one clip per row.
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                mp3_recycle.setLayoutManager(manager);
                mp3_recycle.setAdapter(new Mp3AndFileListAdapterThis(context, mongoIdmp3));
                mp3_recycle.setItemAnimator(new DefaultItemAnimator());
            } else {
                mp3_layout.setVisibility(View.GONE);
            }
        }

        // If the row has no entry for this key, MAINID becomes the text "null" and is passed on
        // like that.
        Object mainIdkey_obj = childMap.get(keymap.get("mainIdkey"));

        String mainIdkey = String.valueOf(mainIdkey_obj);

        // Checks for null first, so an adapter without an isFanKui slot simply hides the rating
        // block.
        if (keymap.get("isFanKui") != null && keymap.get("isFanKui").equals("1")) {
            xing_ji_ping_jia_layout.setVisibility(View.VISIBLE);
            String DIC_KAN = String.valueOf(childMap.get("DIC_KAN"));
            //专注度
            String DIC_ZHUANZHUDU = String.valueOf(childMap.get("DIC_ZHUANZHUDU"));
            Log.e(TAG, "getChildView: ZHUANZHUDU " +DIC_ZHUANZHUDU );
            String DIC_XUEXITAIDU = String.valueOf(childMap.get("DIC_XUEXITAIDU"));

            String DIC_JINGSHENZHUANGTAI = String.valueOf(childMap.get("DIC_JINGSHENZHUANGTAI"));

            String DIC_XIEZUODIANPING = String.valueOf(childMap.get("DIC_XIEZUODIANPING"));

            String DIC_ZONGHEPINGJIA = String.valueOf(childMap.get("DIC_ZONGHEPINGJIA"));

            // Integer.valueOf runs only when Utils.isNum accepts the string; a missing rating (the
            // text "null") or a rejected value shows as 0 stars.
            bar_watch.setProgress(Utils.isNum(DIC_KAN) ? Integer.valueOf(DIC_KAN) : 0);
            bar_zhuanzhudu.setProgress(Utils.isNum(DIC_ZHUANZHUDU) ? Integer.valueOf(DIC_ZHUANZHUDU) : 0);
            //学习态度
            bar_taidu.setProgress(Utils.isNum(DIC_XUEXITAIDU) ? Integer.valueOf(DIC_XUEXITAIDU) : 0);
            //精神状态
            bar_zhuangtai.setProgress(Utils.isNum(DIC_JINGSHENZHUANGTAI) ? Integer.valueOf(DIC_JINGSHENZHUANGTAI) : 0);

            bar_zhuanzhudu1.setProgress(Utils.isNum(DIC_XIEZUODIANPING) ? Integer.valueOf(DIC_XIEZUODIANPING) : 0);
            bar_taidu1.setProgress(Utils.isNum(DIC_ZONGHEPINGJIA) ? Integer.valueOf(DIC_ZONGHEPINGJIA) : 0);
            // This label overwrites the one set in the wordkey2 branch, and the isShiLu check
            // below can overwrite it again, so the last matching flag wins.
            title_01.setText("评价内容：");
        } else {
            xing_ji_ping_jia_layout.setVisibility(View.GONE);
        }


        /**
         * 课堂内容：要覆盖上面的评价表显示
         */
        if(keymap.get("isShiLu") != null) {
            if(keymap.get("isShiLu").equals("1")) {
                title_01.setText("内容：");
            }
        }

        // String.valueOf turns a missing flag into "null", so this check cannot fail on an absent
        // key, and such adapters skip the answer and review blocks entirely.
        if(String.valueOf(keymap.get("isHuiDaZuoYe")).equals("1")) {
            Object WANCHENGZUOYESHUOMING_obj = childMap.get(keymap.get("WANCHENGSHUOMING"));
            String text_hui_da = String.valueOf(WANCHENGZUOYESHUOMING_obj);

            Object WANCHENGZUOYEFUJIAN_obj = childMap.get(keymap.get("WANCHENGZUOYEFUJIAN"));
            String fujian_hui_da= String.valueOf(WANCHENGZUOYEFUJIAN_obj);

            Object WANCHENGZUOYEmp4typekey_obj = childMap.get(keymap.get("WANCHENGZUOYEmp4typekey"));
            String mp4type_hui_da = String.valueOf(WANCHENGZUOYEmp4typekey_obj);

            // Unlike the other texts, the review text is read straight into a String; a missing
            // value becomes "null" and is shown as "无" further down.
            String text_pi_gai = String.valueOf(childMap.get(keymap.get("PIGAIZUOYESHUOMING")));

            // IFSHOW is read from the row itself, not through keymap; its number decides both
            // whether the edit button appears and whether the review block is shown.
            int isShow = Utils.string2Number(String.valueOf(childMap.get("IFSHOW")));

            Object PIGAIFUJIAN_obj = childMap.get(keymap.get("PIGAIFUJIAN"));
            String fujian_pi_gai = String.valueOf(PIGAIFUJIAN_obj);

            Object PIGAImp4typekey_obj = childMap.get(keymap.get("PIGAImp4typekey"));
            String mp4type_pi_gai = String.valueOf(PIGAImp4typekey_obj);


            Object WANCHENGZUOYEZHUJIAN = childMap.get(keymap.get("WANCHENGZUOYEZHUJIAN"));
            String WANCHENGZUOYEZHUJIAN_final = String.valueOf(WANCHENGZUOYEZHUJIAN);
            Log.e(TAG, "getChildView:WANCHENGZUOYEZHUJIAN " + WANCHENGZUOYEZHUJIAN_final);
            Log.e(TAG, "getChildView:WANCHENGZUOYEFUJIAN " + fujian_hui_da);


            /**
             * 学员作业显示
             */
            LinearLayout xue_yuan_jiao_zuo_ye = convertView.findViewById(R.id.xue_yuan_jiao_zuo_ye);
            // A row counts as unanswered only when the answer text is missing and the answer has
            // no attachments; either one alone is enough to show the answer block.
            if (text_hui_da.equals("null")&&(fujian_hui_da.equals("")||fujian_hui_da.equals("null"))) {

                xue_yuan_jiao_zuo_ye.setVisibility(View.GONE);
                btn_answer.setVisibility(View.VISIBLE);
                edit_btn_answer.setVisibility(View.GONE);
                // Copied into a local so the click listener can capture it; the value is fixed at
                // bind time.
                String MAINID = mainIdkey;
                btn_answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, DoHomeworkActivity.class);
                        // isAdd "1" opens DoHomeworkActivity for a new answer, in contrast to the
                        // edit button below, which sends "0" together with the existing answer.
                        intent.putExtra("isAdd", "1");
                        intent.putExtra("MAINID", MAINID);
                        // These static fields are read when the button is clicked, not when the
                        // row is bound, so they carry whatever values they hold at that moment.
                        intent.putExtra("isTuisong", KeTangZuoYeSingleStuHistoryActivity.isTuisong);
                        intent.putExtra("stuname",KeTangZuoYeSingleStuHistoryActivity.stuname);
                        context.startActivity(intent);
                    }
                });
            } else {
                btn_answer.setVisibility(View.GONE);
                xue_yuan_jiao_zuo_ye.setVisibility(View.VISIBLE);
                //学员作业
                TextView title_ke_tang_nei_rong_hui_da = convertView.findViewById(R.id.title_ke_tang_nei_rong_hui_da);
                // Shows "无" when only attachments exist and there is no answer text.
                title_ke_tang_nei_rong_hui_da.setText(text_hui_da.equals("null") ? "无" : Utils.utf8ToString(text_hui_da).replaceAll("_@", "\n"));

                //图片
                LinearLayout    image_layout_hui_da = convertView.findViewById(R.id.image_layout_hui_da);
                RecyclerView   image_recycle_hui_da = convertView.findViewById(R.id.image_recycle_hui_da);
                //视频
                LinearLayout  video_layout_hui_da = convertView.findViewById(R.id.video_layout_hui_da);
                RecyclerView video_recycle_hui_da = convertView.findViewById(R.id.video_recycle_hui_da);
                //录音
               LinearLayout   mp3_layout_hui_da = convertView.findViewById(R.id.mp3_layout_hui_da);
               RecyclerView  mp3_recycle_hui_da = convertView.findViewById(R.id.mp3_recycle_hui_da);

                // Only the attachment string is checked here; a missing type list just gives the
                // default video type.
                if(fujian_hui_da.equals("")||fujian_hui_da.equals("null")) {
                    mp3_layout_hui_da.setVisibility(View.GONE);
                    video_layout_hui_da.setVisibility(View.GONE);
                    image_layout_hui_da.setVisibility(View.GONE);
                }else {
                    String resourcesId[] = fujian_hui_da.split(",");
                    String resourcesType[] = mp4type_hui_da.split(",");

                    List<String> mongoIdImage = new ArrayList<>();
                    List<Map<String, String>> mongoIdVideo = new ArrayList<>();
                    List<String> mongoIdmp3 = new ArrayList<>();


                    // Unlike the first attachment block, matching here is case-sensitive and only
                    // .png, .jpg and .gif count as images, so "A.JPG" or "b.jpeg" is dropped.
                    for (int i = 0; i < resourcesId.length; i++) {
                        String id = resourcesId[i];
                        if (id.endsWith(".mp3")) {
                            mongoIdmp3.add(id);
                        }else if(id.endsWith(".mp4")) {
                            Map<String, String> mp4Map = new HashMap<>();
                            mp4Map.put("mp4type", resourcesType.length>i?resourcesType[i]:"1");
                            mp4Map.put("mp4name", id);
                            //mp4type,mp4name
                            mongoIdVideo.add(mp4Map);
                        }else if(id.endsWith(".png") || id.endsWith(".jpg") || id.endsWith(".gif")) {
                            mongoIdImage.add(id);
                        }
                    }
                    Log.e(TAG, "getChildView: mongoIdImage " + mongoIdImage.toString());
                    Log.e(TAG, "getChildView: mongoIdVideo " + mongoIdVideo.toString());
                    Log.e(TAG, "getChildView: mongoIdmp3 " + mongoIdmp3.toString());

                    if (mongoIdImage.size()>0) {
                        image_layout_hui_da.setVisibility(View.VISIBLE);
                        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                        image_recycle_hui_da.setLayoutManager(manager);
                        image_recycle_hui_da.setAdapter(new ImageAndFileListAdapterThis(context,mongoIdImage));
                        image_recycle_hui_da.setItemAnimator(new DefaultItemAnimator());
                    } else {
                        image_layout_hui_da.setVisibility(View.GONE);
                    }

                    if (mongoIdVideo.size()>0) {
                        video_layout_hui_da.setVisibility(View.VISIBLE);

                        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                        video_recycle_hui_da.setLayoutManager(manager);
                        video_recycle_hui_da.setAdapter(new VideoAndFileListAdapterThis(context,mongoIdVideo));
                        video_recycle_hui_da.setItemAnimator(new DefaultItemAnimator());
                    }  else {
                        video_layout_hui_da.setVisibility(View.GONE);
                    }

                    if (mongoIdmp3.size() > 0) {
                        mp3_layout_hui_da.setVisibility(View.VISIBLE);
                        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                        mp3_recycle_hui_da.setLayoutManager(manager);
                        mp3_recycle_hui_da.setAdapter(new Mp3AndFileListAdapterThis(context, mongoIdmp3));
                        mp3_recycle_hui_da.setItemAnimator(new DefaultItemAnimator());
                    } else {
                        mp3_layout_hui_da.setVisibility(View.GONE);
                    }
                }

                // The edit button appears only when Utils.string2Number gives 0 for IFSHOW; any
                // other value hides it.
                if (isShow != 0) {
                    edit_btn_answer.setVisibility(View.GONE);
                } else {
                    edit_btn_answer.setVisibility(View.VISIBLE);
                    String MAINID = mainIdkey;
                    edit_btn_answer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(context, DoHomeworkActivity.class);
                            intent.putExtra("MAINID", MAINID);
                            // isAdd "0", together with the current answer text, attachment names
                            // and WENJIANZHUJIAN, lets DoHomeworkActivity open the answer for
                            // editing; each may be the text "null" when missing from the row.
                            intent.putExtra("isAdd", "0");
                            intent.putExtra("isTuisong", KeTangZuoYeSingleStuHistoryActivity.isTuisong);
                            intent.putExtra("stuname",KeTangZuoYeSingleStuHistoryActivity.stuname);

                            intent.putExtra("WANCHENGZUOYESHUOMING", text_hui_da);
                            intent.putExtra("WANCHENGZUOYEFUJIAN", fujian_hui_da);
                            intent.putExtra("WENJIANZHUJIAN", WANCHENGZUOYEZHUJIAN_final);

                            context.startActivity(intent);
                        }
                    });
        }

            }
            /**
             * 老师的作业、完成 、点评显示
             */
            LinearLayout pi_gai_jiao_zuo_ye = convertView.findViewById(R.id.pi_gai_jiao_zuo_ye);

            // The teacher score is read from the row directly; Utils.stringNotNull is given "0" as
            // the fallback.
            Object teascore_obj = childMap.get("DIC_TEA_EVA");
            String teascore = Utils.stringNotNull(teascore_obj,"0");
            Log.e(TAG, "getChildView:teascore= " + teascore);
            // The review block appears only when IFSHOW gives exactly 57; this is checked whether
            // or not the answer block was shown.
            if (isShow == 57) {
                pi_gai_jiao_zuo_ye.setVisibility(View.VISIBLE);
                //作业点评
                TextView title_ke_tang_nei_rong_pi_gai = convertView.findViewById(R.id.title_ke_tang_nei_rong_pi_gai);
                title_ke_tang_nei_rong_pi_gai.setText(text_pi_gai.equals("null") ? "无" : Utils.utf8ToString(text_pi_gai).replaceAll("_@", "\n"));

                //图片
                LinearLayout  image_layout_pi_gai = convertView.findViewById(R.id.image_layout_pi_gai);
                RecyclerView   image_recycle_pi_gai = convertView.findViewById(R.id.image_recycle_pi_gai);
                //视频
               LinearLayout video_layout_pi_gai = convertView.findViewById(R.id.video_layout_pi_gai);
             RecyclerView  video_recycle_pi_gai = convertView.findViewById(R.id.video_recycle_pi_gai);
                //录音
                LinearLayout   mp3_layout_pi_gai = convertView.findViewById(R.id.mp3_layout_pi_gai);
                RecyclerView   mp3_recycle_pi_gai = convertView.findViewById(R.id.mp3_recycle_pi_gai);

                final MaterialRatingBar bar_hw_score = convertView.findViewById(R.id.bar_hw_score);

                // Made read-only in the same way as the rating bars above.
                bar_hw_score.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });

                // A score rejected by Utils.isNum shows as 0 stars rather than failing.
                bar_hw_score.setProgress(Utils.isNum(teascore) ? Integer.valueOf(teascore) : 0);

                // Missing or empty review attachments hide all three review file sections.
                if(fujian_pi_gai.equals("")||fujian_pi_gai.equals("null")) {
                    image_layout_pi_gai.setVisibility(View.GONE);
                        video_layout_pi_gai.setVisibility(View.GONE);
                        mp3_layout_pi_gai.setVisibility(View.GONE);
                }else {
                    String resourcesId[] = fujian_pi_gai.split(",");
                    String resourcesType[] = mp4type_pi_gai.split(",");

                    List<String> mongoIdImage = new ArrayList<>();
                    List<Map<String, String>> mongoIdVideo = new ArrayList<>();
                    List<String> mongoIdmp3 = new ArrayList<>();


                    // Same case-sensitive sorting as the answer attachments, with type values
                    // taken by position in the full list.
                    for (int i = 0; i < resourcesId.length; i++) {
                        String id = resourcesId[i];
                        if (id.endsWith(".mp3")) {
                            mongoIdmp3.add(id);
                        }else if(id.endsWith(".mp4")) {
                            Map<String, String> mp4Map = new HashMap<>();
                            mp4Map.put("mp4type", resourcesType.length>i?resourcesType[i]:"1");
                            mp4Map.put("mp4name", id);
                            //mp4type,mp4name
                            mongoIdVideo.add(mp4Map);
                        }else if(id.endsWith(".png") || id.endsWith(".jpg") || id.endsWith(".gif")) {
                            mongoIdImage.add(id);
                        }
                    }
                    Log.e(TAG, "getChildView: mongoIdImage " + mongoIdImage.toString());
                    Log.e(TAG, "getChildView: mongoIdVideo " + mongoIdVideo.toString());
                    Log.e(TAG, "getChildView: mongoIdmp3 " + mongoIdmp3.toString());

                    if (mongoIdImage.size()>0) {
                        image_layout_pi_gai.setVisibility(View.VISIBLE);
                        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                        image_recycle_pi_gai.setLayoutManager(manager);
                        image_recycle_pi_gai.setAdapter(new ImageAndFileListAdapterThis(context,mongoIdImage));
                        image_recycle_pi_gai.setItemAnimator(new DefaultItemAnimator());
                    }  else {
                        image_layout_pi_gai.setVisibility(View.GONE);
                    }

                    if (mongoIdVideo.size()>0) {
                        video_layout_pi_gai.setVisibility(View.VISIBLE);
                        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                        video_recycle_pi_gai.setLayoutManager(manager);
                        video_recycle_pi_gai.setAdapter(new VideoAndFileListAdapterThis(context,mongoIdVideo));
                        video_recycle_pi_gai.setItemAnimator(new DefaultItemAnimator());
                    }  else {
                        video_layout_pi_gai.setVisibility(View.GONE);
                    }

                    if (mongoIdmp3.size() > 0) {
                        mp3_layout_pi_gai.setVisibility(View.VISIBLE);
                        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                        mp3_recycle_pi_gai.setLayoutManager(manager);
                        mp3_recycle_pi_gai.setAdapter(new Mp3AndFileListAdapterThis(context,mongoIdmp3));
                        mp3_recycle_pi_gai.setItemAnimator(new DefaultItemAnimator());
                    } else {
                        mp3_layout_pi_gai.setVisibility(View.GONE);
                    }
                }
            } else {
                pi_gai_jiao_zuo_ye.setVisibility(View.GONE);
            }

        }
        // The same view is returned for every branch; sections that were not touched keep their
        // last visibility from any earlier bind.
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself as selectable, so the list view forwards child clicks to any
        // listener set on it.
        return true;
    }


    /**
     * Lists audio file names in a RecyclerView and plays each one in a popup when its button is
     * tapped.
     */
    public class Mp3AndFileListAdapterThis extends RecyclerView.Adapter<Mp3AndFileListAdapterThis.FileViewHolder> {

        private final Context context;
        private final List<String> paths;

        public Mp3AndFileListAdapterThis(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so the item's layout parameters come from
            // the RecyclerView.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fankui_mp3_list_item_01, parent, false);
            return new FileViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            // The stored name is joined to the fixed base address only inside the click, so the
            // list itself holds bare file names.
            final String urlFinal = paths.get(position);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is created on every tap; nothing here keeps a reference to
                    // earlier ones.
                    PlayMp3PopWindow playMp3PopWindow = new PlayMp3PopWindow(context, "http://files.example/" +urlFinal);
                    playMp3PopWindow.showPopupWindow();
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            /**
             * The voice button is the only view bound; the click goes on it, not on the whole row.
             */
            VoiceButton1 imageView;

            public FileViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.fan_kui_mp3_item);
            }
        }

    }


    /**
     * Shows a thumbnail for each video map holding mp4type and mp4name, and opens the video screen
     * on tap.
     */
    public class VideoAndFileListAdapterThis extends RecyclerView.Adapter<VideoAndFileListAdapterThis.FileViewHolder> {

        private final Context context;
        private final List<Map<String, String>> paths;

        public VideoAndFileListAdapterThis(Context context, List<Map<String, String>> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fankui_video_list_item_01, parent, false);
            return new FileViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
            Map<String, String> map = paths.get(position);
            // A map without these keys yields the text "null", which then goes into the address
            // unchanged.
            final String  mp4type =  String.valueOf(map.get("mp4type"));
            final String  mp4name =  String.valueOf(map.get("mp4name"));
            // The thumbnail size is passed to Utils.getVideoThumb with the base address and file
            // name; the resulting address is loaded without the shared image options.
            int imageViewWeight = 150;
            int imageViewHeight = 100;
            String   complexVideoUrl = Utils.getVideoThumb("http://files.example/", mp4name, imageViewWeight, imageViewHeight);
            Log.e(TAG, "onBindViewHolder: 最终播放url链接："+complexVideoUrl );
            // Loading with the application context ties the request to the app's lifetime rather
            // than to the hosting activity.
            Glide.with(context.getApplicationContext()).load(complexVideoUrl).into(holder.imageView);

            // Clicks go to a separate overlay view, so the thumbnail view only displays the image.
            holder.imageViewClick.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoStartNew2Activity.class);
                // Only type "2" uses the second base address; "1", any other value and "null" fall
                // back to the default file address.
                if (mp4type.equals("2")) {
                    intent.putExtra("url", "http://cdn.example/" + mp4name);
                } else {
                    intent.putExtra("url", "http://files.example/" +mp4name);
                }
                // MAINID, time and isRecord are fixed values for every video opened from this
                // list.
                intent.putExtra("MAINID", "0");
                intent.putExtra("time", "0");
                intent.putExtra("isRecord", "1");
                context.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            /**
             * imageView shows the thumbnail and imageViewClick receives the tap; both must exist
             * in the item layout.
             */
            ImageView imageViewClick;

            public FileViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.fan_kui_video_item);
                imageViewClick = itemView.findViewById(R.id.fan_kui_video_item_on_click);
            }
        }

    }

    /**
     * Shows image thumbnails from bare file names and opens a zoom screen with the full address on
     * tap.
     */
    public class ImageAndFileListAdapterThis extends RecyclerView.Adapter<ImageAndFileListAdapterThis.FileViewHolder> {

        /**
         * Shadows the outer TAG, so logs from this adapter carry their own tag.
         */
        private static final String TAG = "ImageAndFileListAdapter";
        private final Context context;  //外部定义的上下文
        private final List<String> paths; //需要显示的图片名称

        public ImageAndFileListAdapterThis(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fankui_image_list_item_01, parent, false);
            return new FileViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            Log.e(TAG, "onBindViewHolder:图片  http://files.example/" +paths.get(position));
            // Uses the outer adapter's options, so every thumbnail is center-cropped at 160x120
            // with the loading placeholder.
            Glide.with(context.getApplicationContext()).load("http://files.example/" +paths.get(position)).apply(options).into(holder.imageView);
            final String urlFinal = paths.get(position);
            Log.e(TAG, "onBindViewHolder: urlFinal " + urlFinal);

            // The zoom screen receives the full address, while the list keeps only the bare name.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZoomImageActivity.class);
                    intent.putExtra("url", "http://files.example/" +urlFinal);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public FileViewHolder(View itemView) {
                super(itemView);
                // The item layout must contain fan_kui_image_item, or every bind fails on a null
                // view.
                imageView = itemView.findViewById(R.id.fan_kui_image_item);
            }
        }

    }

}
