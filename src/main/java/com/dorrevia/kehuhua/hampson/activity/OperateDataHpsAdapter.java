/*
 * Turns a list of field-description maps into a RecyclerView form, one row per field, and picks
 * each row's input widget from the map's "fieldRole" code. Rows write what the user enters back
 * into their own map: "true_defaultShowVal" holds the value and "true_defaultShowValName" holds
 * the shown text, so getDatas returns the filled-in form to the host screen. Picker rows start
 * TreeViewActivity, MultiValueActivity2 or SelectPictureActivity with request code 2 and pass the
 * row "position" as a string, so the hosting Activity must handle the result and update that map.
 * A row can be hidden by a "jsWhereStr" condition that reads another row's current value, and
 * picker rows build "needFilter" parameters from other fields' values. An empty list still shows
 * one empty-view row.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorrevia.kehuhua.adapter.EmptyViewHolder;
import com.dorrevia.kehuhua.adcustom.AddTemplateDataActivity;
import com.dorrevia.kehuhua.adcustom.MultiValueActivity2;
import com.dorrevia.kehuhua.adcustom.TreeViewActivity;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.datetimeselect.SelectDateDialog;
import com.dorrevia.kehuhua.datetimeselect.SelectTimeDialog;
import com.dorrevia.kehuhua.utils.Utils;
import com.dorrevia.kehuhua.wechatPicture.SelectPictureActivity;
import com.dorrevia.version.stuGjss.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener of every field row and forwards the row's tag map, serialized as
 * JSON, to the registered OnRecyclerViewItemClickListener.
 */
public class OperateDataHpsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "OperateDataHpsAdapter";
    /**
     * 数据源
     */
    private List<Map<String, Object>> mDatas = null;
    /**
     * item的单击事件的接口
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * 空视图type
     */
    private static final int VIEW_TYPE = 1;
    /**
     * Set from the parent's context in onCreateViewHolder, so these stay null until the first
     * holder is created. The cast requires the RecyclerView to sit in an Activity context, because
     * pickers are started with startActivityForResult on it.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * Overwritten each time a row binds. Listeners that need the role copy it into a local first
     * (finalFieldRole), because later binds change this field.
     */
    private int fieldRole;
    /**
     * tableId and pageId are read from paramsMap and stored. dataId comes from "mainId" and is the
     * fallback filter value in getIdvalue when a referenced field has no value.
     */
    private String tableId;
    private String pageId;
    private String dataId;

    /**
     * 基本构造方法
     */

    public OperateDataHpsAdapter(List<Map<String, Object>> mDatas, Map<String, String> paramsMap) {
        this.mDatas = mDatas;
        tableId = paramsMap.get("tableId");
        pageId = paramsMap.get("pageId");
        Log.e(TAG, "OperateDataAdapter: mDatas " + mDatas.toString());
        Log.e(TAG, "OperateDataAdapter: paramsMap " + paramsMap.toString());
        dataId = paramsMap.get("mainId");
    }

    /**
     * When the list is empty, every position reports VIEW_TYPE (1); otherwise the base adapter's
     * type is used. This pairs with getItemCount returning 1, so the single empty row gets the
     * empty layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDatas.size() <= 0) {
            return VIEW_TYPE;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * 设置阿item的监听事件的接口
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mActivity = (Activity) mContext;
        Log.e(TAG, "onCreateViewHolder: 适配器创建");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 进行判断显示类型，来创建返回不同的View
        if (VIEW_TYPE == viewType) {
            View v = inflater.inflate(R.layout.empty_view, parent, false);
            RecyclerView.ViewHolder holder = new EmptyViewHolder(v);
            return holder;
        }
        // Inflated with a null parent, so the layout params of the XML root are not resolved
        // against the RecyclerView.
        View v = inflater.inflate(R.layout.activity_add_item_hps, null);
        // The whole row forwards clicks through this adapter's onClick, which reads the field map
        // stored as the row's tag.
        v.setOnClickListener(this);
        return new OperateHolderHps(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof OperateHolderHps) {
            OperateHolderHps holder = (OperateHolderHps) viewHolder;
            // The bind code below only ever makes views visible and adds listeners and watchers;
            // it never resets them. Keeping holders out of the recycle pool stops one field's
            // widgets and state from leaking into another row.
            holder.setIsRecyclable(false);
            Log.e(TAG, "position "+position+"  onBindViewHolder: mDatas.get(position)  "+mDatas.get(position));
            //fileRole
            fieldRole = Utils.string2Number(String.valueOf(mDatas.get(position).get("fieldRole")));
            //必填星号
            int ifMust = 0;
            if (mDatas.get(position).get("ifMust") != null) {
                ifMust = Utils.string2Number(String.valueOf(mDatas.get(position).get("ifMust")));
            }
            //是否可编辑
            int ifUpdate = 0;
            if (mDatas.get(position).get("ifUpdate") != null) {
                ifUpdate = Utils.string2Number(String.valueOf(mDatas.get(position).get("ifUpdate")));
            }
            //fieldCnName
            String fieldCnName = String.valueOf(mDatas.get(position).get("fieldCnName"));
            // A missing key arrives as the string "null", so both that and an empty string become
            // an empty label.
            if (fieldCnName.equals("") || fieldCnName.equals("null")) fieldCnName = "";
            final String finalFieldCnName = fieldCnName;
            holder.textView.setText(fieldCnName);
            //显示必填星号
            if (ifMust == 1) {
                holder.textViewIfMust.setVisibility(View.VISIBLE);
            }
            //显示表单遮罩
            if (ifUpdate == 0) {
                holder.list_item_cover.setVisibility(View.VISIBLE);
                holder.list_item_cover2.setVisibility(View.VISIBLE);
            }
            //全部数据 给树组件赋值
            final Map<String, Object> childPra = mDatas.get(position);

            //默认show的内容
            String defaultName = "";
            if (mDatas.get(position).get("true_defaultShowValName") != null) {
                defaultName = String.valueOf(mDatas.get(position).get("true_defaultShowValName"));
            }
            //单值树和多值树的区分
            int chooseType = -1;
            if (mDatas.get(position).get("chooseType") != null) {
                chooseType = Utils.string2Number(String.valueOf(mDatas.get(position).get("chooseType")));
            }
            //jswhere判断显示隐藏
            boolean show = isShow(position, holder.textView, holder.textViewIfMust);

            //fieldRole分类
            // 文本输入类组件
            if (fieldRole == -1 || fieldRole == 1 || fieldRole == 2 || fieldRole == 10 || fieldRole == 3 ||
                    fieldRole == 4 || fieldRole == 5 || fieldRole == 6 || fieldRole == 7 || fieldRole == 11 ||
                    fieldRole == 12 || fieldRole == 13 || fieldRole == 8 || fieldRole == 9 || fieldRole == 24 ||
                    fieldRole==29) {

                if(fieldRole==24){
                    holder.add_edit_text.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if(fieldRole==6){
                    holder.add_edit_text.setInputType(InputType.TYPE_CLASS_PHONE);
                    InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                    holder.add_edit_text.setFilters(filters);
                }
                if(fieldRole==13){
                    holder.add_edit_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                }
                if(fieldRole==5){
                    holder.add_edit_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    // setError shows its message as soon as the row binds; it is not tied to any
                    // check of the entered text.
                    holder.add_edit_text.setError("请输入正确的网址");
                }

                if(fieldRole==11){
                    holder.add_edit_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PHONETIC);
                    holder.add_edit_text.setError("请输入正确的拼音");
                }
                if(fieldRole==2){
                    holder.add_edit_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                }

                if(fieldRole==3){
                    holder.add_edit_text.setInputType(InputType.TYPE_CLASS_PHONE);
                    InputFilter[] filters = {new InputFilter.LengthFilter(18)};
                    holder.add_edit_text.setFilters(filters);
                }
                if(fieldRole==12){
                    holder.add_edit_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                }

                if (fieldRole == 8) {
                    // Writes to a global. With several role-8 rows, whichever binds last decides
                    // the value.
                    Constant.tmpFieldId = String.valueOf(mDatas.get(position).get("tmpFieldId"));
                }
                if (show) {
                    holder.add_edit_text.setVisibility(View.VISIBLE);
                }
                if (!defaultName.equals("")) {
                    holder.add_edit_text.setText(defaultName);
                }
                String finalDefaultName1 = defaultName;
                // Seeds the value key from the display text, so a text field the user never edits
                // still reports its default as its value.
                mDatas.get(position).put("true_defaultShowVal", finalDefaultName1);
                // Every keystroke stores the whole current text under both keys, so value and
                // display name stay identical for text fields.
                holder.add_edit_text.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mDatas.get(position).put("true_defaultShowValName", s.toString());
                        mDatas.get(position).put("true_defaultShowVal", s.toString());
                    }
                });

            } else if (fieldRole == 20 || fieldRole == 22) {//选择值（下拉树或多值选择）
                if (show) {
                    Log.e(TAG, "onBindViewHolder: 显示");
                    holder.addGeneral.setVisibility(View.VISIBLE);
                } else {
                    Log.e(TAG, "onBindViewHolder: 不显示");
                    holder.addGeneral.setVisibility(View.GONE);
                }

                String itemName = "";
                if (mDatas.get(position).get("true_defaultShowValName") != null) {
                    itemName = String.valueOf(mDatas.get(position).get("true_defaultShowValName"));
                }
                Log.e(TAG, "onBindViewHolder: itemName1 " + itemName);
                if (!itemName.equals("")) {
                    holder.addGeneral.setText(itemName);
                    Log.e(TAG, "onBindViewHolder: itemName2 " + itemName);
                    Log.e(TAG, "onBindViewHolder: itemName2getText " + holder.addGeneral.getText());
                }

                final int finalChooseType = chooseType;
                holder.addGeneral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "onClick: 一开始的position  position " + position);

                        // Built at click time so the filter reflects the other fields' current
                        // values, not their values at bind time.
                        List<Map<String, String>> needFilter = getNeedFilter(position);
                        String idValues = "";
                        try {
                            // If no value is stored, String.valueOf yields the text "null", and
                            // that is what gets passed as idArrs.
                            idValues = String.valueOf(mDatas.get(position).get("true_defaultShowVal"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (finalChooseType != 1) {
                            toMultiValueActivity(finalFieldCnName, "false", idValues, childPra, needFilter, position);
                        } else {
                            Log.e("TAG", "跳转到下拉树");
                            toTreeView(finalFieldCnName, "false", idValues, childPra, needFilter, position);
                        }
                    }
                });

            } else if (fieldRole == 15 ) {
                if (show) {
                    holder.addGeneral.setVisibility(View.VISIBLE);
                }
                // A default made only of digits is treated as epoch milliseconds and formatted in
                // the device time zone. For example, "3600000" becomes "01:00:00" in a UTC zone.
                if (defaultName.matches("[0-9]+")) {
                    long defaultNameLong = Long.valueOf(defaultName);
                    Log.e("TAG", "defaultNameLong " + defaultNameLong);
                    Date date = new Date(defaultNameLong);
                    SimpleDateFormat spf = new SimpleDateFormat("HH:mm:ss");
                    defaultName = spf.format(date);
                }
                holder.addGeneral.setText(defaultName);
                // Seeds both keys only when no value is stored yet, so a value the user already
                // picked is not replaced on rebind.
                if (mDatas.get(position).get("true_defaultShowVal") == null) {
                    mDatas.get(position).put("true_defaultShowVal", defaultName);
                    mDatas.get(position).put("true_defaultShowValName", defaultName);
                }
                holder.addGeneral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SelectTimeDialog selectTimeDialog = new SelectTimeDialog(mContext, new SelectTimeDialog.OnClickListener() {
                            @Override
                            public boolean onSure(int hours, int minute, int second) {
                                // Stores only hours and minutes, padded to two digits. For
                                // example, 9 and 5 give "09:05", whereas a default converted from
                                // milliseconds above also shows seconds.
                                String dateAndTime = String.format("%02d:%02d", hours, minute);
                                holder.addGeneral.setText(dateAndTime);
                                Log.e(TAG, "onSure: dateAndTime  " + dateAndTime);
                                mDatas.get(position).put("true_defaultShowVal", dateAndTime);
                                mDatas.get(position).put("true_defaultShowValName", dateAndTime);
                                return false;
                            }

                            @Override
                            public boolean onCancel() {
                                return false;
                            }
                        });
                        // The dialog opens at the current clock time, not at the field's stored
                        // time.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        selectTimeDialog.show(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                    }
                });
            } else if (fieldRole == 16 || fieldRole == 23) {
                if (show) {
                    holder.add_spinner.setVisibility(View.VISIBLE);
                }
                Log.e(TAG, "onBindViewHolder: 监测点1");
                try {
                    Log.e(TAG, "onBindViewHolder: 监测点2");
                    final List finalDicList = getNewDicList(position);
                    Log.e(TAG, "onBindViewHolder: 监测点3");
                    Log.e(TAG, "onBindViewHolder: dicList.size() " + finalDicList.size());

                    // With no options, nothing is stored for the field and the spinner gets no
                    // click handler.
                    if (finalDicList.size() > 0) {
                        int byId = 0;
                        // A numeric stored value is looked up by DIC_ID; otherwise
                        // "dicDefaultSelect" is used. For example, with ids [3, 7, 9] and
                        // defaultName "7", byId is 1. An id with no match falls back to index 0,
                        // the first option.
                        if (!defaultName.equals("") && !defaultName.equals("null") && Utils.isNum(defaultName)) {
                            byId = getById(finalDicList, 0, Utils.string2Number(defaultName));
                        } else {
                            //判断默认值是否存在 如果存在使用之
                            if (!String.valueOf(mDatas.get(position).get("dicDefaultSelect")).equals("")) {
                                byId = getById(finalDicList, 0, Utils.string2Number(String.valueOf(mDatas.get(position).get("dicDefaultSelect"))));
                            }
                        }
                        List list = new LinkedList();
                        for (int j = 0; j < finalDicList.size(); j++) {
                            list.add(String.valueOf(((Map) finalDicList.get(j)).get("DIC_NAME")));
                        }
                        Log.e(TAG, "onBindViewHolder: byId " + byId);
                        Log.e(TAG, "onBindViewHolder: dicList " + finalDicList.toString());
                        Log.e(TAG, "onBindViewHolder: mDatas.get(position) " + mDatas.get(position).toString());
                        // Both keys receive the DIC_ID, not the name. On the next bind,
                        // defaultName is that id, and the numeric lookup above maps it back to the
                        // same index.
                        mDatas.get(position).put("true_defaultShowVal", String.valueOf(((Map) finalDicList.get(byId)).get("DIC_ID")));
                        mDatas.get(position).put("true_defaultShowValName", String.valueOf(((Map) finalDicList.get(byId)).get("DIC_ID")));
                        String dicName = String.valueOf(((Map) finalDicList.get(byId)).get("DIC_NAME"));
                        if (!dicName.equals("") && !dicName.equals("null")) {
                            holder.add_spinner.setText(dicName);
                        }
                        // Built in the same order as finalDicList, so the dialog's "which" index
                        // points to the matching dictionary entry.
                        final String[] arrs = (String[]) list.toArray(new String[list.size()]);
                        holder.add_spinner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayAdapter adapter = new ArrayAdapter<String>(mContext, R.layout.activity_adapter_radio_item,
                                        R.id.text1, arrs);
                                new AlertDialog.Builder(mContext)
                                        .setTitle("")
                                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                String dicId = String.valueOf(((Map) finalDicList.get(which)).get("DIC_ID"));
                                                mDatas.get(position).put("true_defaultShowVal", dicId);
                                                mDatas.get(position).put("true_defaultShowValName", dicId);
                                                holder.add_spinner.setText(arrs[which]);
                                                // Rebinding every row lets rows whose jsWhereStr
                                                // depends on this field be shown or hidden again.
                                                OperateDataHpsAdapter.this.notifyDataSetChanged();
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        });
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (fieldRole == 14 || fieldRole == 26 || fieldRole == 28
            ) {
                if (show) {
                    holder.addGeneral.setVisibility(View.VISIBLE);
                }
            Log.e("TAG", "defaultName " + defaultName);
            if (defaultName.matches("[0-9]+")) {
                long defaultNameLong = Long.valueOf(defaultName);
                Log.e("TAG", "defaultNameLong " + defaultNameLong);
                Date date = new Date(defaultNameLong);
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
                defaultName = spf.format(date);
            }
            holder.addGeneral.setText(defaultName);
            if (mDatas.get(position).get("true_defaultShowVal") == null) {
                mDatas.get(position).put("true_defaultShowVal", defaultName);
                mDatas.get(position).put("true_defaultShowValName", defaultName);
            }
            holder.addGeneral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog starts at today's date. Calendar.MONTH is zero-based, so January
                    // is passed as 0.
                    final SelectDateDialog selectDateDialog = new SelectDateDialog(mContext);
                    selectDateDialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
                        @Override
                        public boolean onSure(int year, int month, int day, long timeMillis) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String dateAndTime = simpleDateFormat.format(timeMillis);
                            holder.addGeneral.setText(dateAndTime);
                            mDatas.get(position).put("true_defaultShowVal", dateAndTime);
                            mDatas.get(position).put("true_defaultShowValName", dateAndTime);
                            return false;
                        }

                        @Override
                        public boolean onCancel() {
                            return false;
                        }
                    });
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    selectDateDialog.show(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                }
            });
            } else if (fieldRole == 21) {//赋给型值
                String addStyle = String.valueOf(mDatas.get(position).get("addStyle"));
                if (addStyle.equals("1") || addStyle.equals("2")) {
                    if (show) {
                        holder.addGeneral.setVisibility(View.VISIBLE);
                    }
                    String itemName21 = "";
                    if (mDatas.get(position).get("true_defaultShowValName") != null) {
                        itemName21 = String.valueOf(mDatas.get(position).get("true_defaultShowValName"));
                    }
                    if (!itemName21.equals("")) {
                        holder.addGeneral.setText(itemName21);
                    }

                    final int finalChooseType1 = chooseType;
                    holder.addGeneral.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<Map<String, String>> needFilter = getNeedFilter(position);
                            String idValues = "";
                            // Unlike roles 20 and 22, a missing value is sent to the picker as an
                            // empty string rather than "null". The picker opens with isMulti set
                            // to "true".
                            if (mDatas.get(position).get("true_defaultShowVal") != null) {
                                idValues = String.valueOf(mDatas.get(position).get("true_defaultShowVal"));
                            }

                            if (finalChooseType1 != 1) {
                                toMultiValueActivity(finalFieldCnName, "true", idValues, childPra, needFilter, position);
                            } else {
                                toTreeView(finalFieldCnName, "true", idValues, childPra, needFilter, position);
                            }
                        }
                    });
                }
            } else if (fieldRole == 19 || fieldRole == 18) {//19 多文件  18 单文件
                if (show && ifUpdate == 1) {
                    holder.image_upload_layout.setVisibility(View.VISIBLE);
                    final int finalFieldRole = fieldRole;
                    holder.image_upload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, SelectPictureActivity.class);
                            intent.putExtra("position", position + "");
                            Log.e(TAG, "onClick: 出发的position " + position);
                            intent.putExtra("fieldRole", finalFieldRole + "");
                            mActivity.startActivityForResult(intent, 2);
                        }
                    });

                    // The stored value is a comma-separated list of file ids, and the count comes
                    // from splitting it. For example, "12,15,20" gives 3 files.
                    String numPic = String.valueOf(mDatas.get(position).get("true_defaultShowVal"));
                    Log.e(TAG, "onBindViewHolder: 已选文件的id字符串numPic " + numPic);
                    if (!numPic.equals("null") && !numPic.equals("")) {
                        String picContent = "已选" + numPic.split(",").length + "个文件";
                        Log.e(TAG, "onBindViewHolder: picContent " + picContent);
                        holder.picNumber.setText(picContent + "");
                    } else {
                        Log.e(TAG, "onBindViewHolder: 已选文件的id字符串numPic " + numPic);
                        holder.picNumber.setText("尚无附件");
                    }
                }else{
                    // When hidden or read-only, the row shows the default text in addGeneral. This
                    // path makes the widget visible even when show is false.
                    holder.addGeneral.setVisibility(View.VISIBLE);
                    holder.addGeneral.setText(defaultName);
                }
            } else {
                if (show) {
                    holder.addGeneral.setVisibility(View.VISIBLE);
                }
                if (!defaultName.equals("")) {
                    holder.addGeneral.setHint(defaultName);
                    mDatas.get(position).put("true_defaultShowVal", defaultName);
                }
            }
            // The tag is the field map itself. onClick serializes it for the item listener.
            holder.itemView.setTag(mDatas.get(position));
        }
    }

    /**
     * 根据下标获取数据
     *
     * @param position
     * @return
     */
    private Map<String, Object> getData(int position) {
        return mDatas.get(position);
    }

    /**
     * 获取整个数据源
     *
     * @return
     */
    public List<Map<String, Object>> getDatas() {
        return mDatas;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // After clearing, getItemCount reports 1, so the rebind shows the empty view.
        mDatas.clear();
        notifyItemRangeRemoved(0, mDatas.size());
        notifyDataSetChanged();
    }

    /**
     * 增加数据源
     *
     * @param datas
     */
    public void addData(List<Map<String, Object>> datas) {
        Log.e(TAG, "addData: datas" + datas.toString());
        // The new items are appended to the end of the list; 0 only marks where the change
        // notifications start.
        addData(0, datas);
        notifyDataSetChanged();
    }

    /**
     * 在具体位置增加数据源
     *
     * @param position
     * @param datas
     */
    public void addData(int position, List<Map<String, Object>> datas) {
        if (datas != null && datas.size() > 0) {
            // addAll appends to the end regardless of position; position only selects the first
            // row that is re-notified.
            mDatas.addAll(datas);
            notifyItemRangeChanged(position, mDatas.size());
            for (int i = position; i < mDatas.size(); i++) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Never below 1, so an empty list still yields the row that displays the empty view.
        return mDatas.size() > 0 ? mDatas.size() : 1;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Only field rows register this listener, so the tag is always a field map set in
            // onBindViewHolder.
            mOnItemClickListener.onItemClick(v, JSON.toJSONString(v.getTag()));
        }
    }

    /**
     * item点击监听事件接口定义
     */
    public static interface OnRecyclerViewItemClickListener {
        /**
         * 返回view和传递过来的值
         *
         * @param v
         * @param data
         */
        public void onItemClick(View v, String data);
    }

    /**
     * Parses "jsWhereStr" after removing spaces and "==": the id is the text between ":" and "}",
     * and the expected value is the text after "}". For example, "{fieldId:12} == 3" becomes
     * "{fieldId:12}3", giving id 12 and value 3. The row stays shown only if some row with fieldId
     * 12 currently holds a value equal to 3 as a number.
     */
    private boolean isShow(int position, TextView textView, TextView textViewIfMust) {
        //jswhere判断显示隐藏
        boolean show = true;
        if (mDatas.get(position).get("jsWhereStr") != null) {
            String jsWhereStr = String.valueOf(mDatas.get(position).get("jsWhereStr")).replace(" ", "").replace("==", "");
            String id = jsWhereStr.substring(jsWhereStr.indexOf(":") + 1, jsWhereStr.indexOf("}"));
            String value = jsWhereStr.substring(jsWhereStr.indexOf("}") + 1, jsWhereStr.length());
            int idNum = Utils.string2Number(id);
            int valueNum = Utils.string2Number(value);
            // Breaking out of the labelled block skips the hide step. Reaching the end of the loop
            // means no row matched, so the label and star are hidden and false is returned.
            flag:
            {
                int i = 0;
                for (; i < mDatas.size(); i++) {
                    if (idNum == Utils.string2Number(String.valueOf(mDatas.get(i).get("fieldId")))) {
                        if (mDatas.get(i).get("true_defaultShowVal") != null&&valueNum == Utils.string2Number(String.valueOf(mDatas.get(i).get("true_defaultShowVal")))) {
                            break flag;
                        }
                    }
                }
                if (i == mDatas.size()) {
                    textView.setVisibility(View.GONE);
                    textViewIfMust.setVisibility(View.GONE);
                    return false;
                }
            }
        }
        return show;//false 的时候隐藏 true 的时候显示
    }

    /**
     * Returns the index of the first entry whose DIC_ID equals defaultNameNum. A one-entry list
     * always gives 0. With no match, defaultSelect is returned, and callers pass 0.
     */
    private int getById(List<Map<String, Object>> dicList, int defaultSelect, int defaultNameNum) {
        if (dicList.size() == 1) return 0;
        for (int i = 0; i < dicList.size(); i++) {
            if (Utils.string2Number(String.valueOf(dicList.get(i).get("DIC_ID"))) == defaultNameNum) {
                return i;
            }
        }
        return defaultSelect;
    }

    @NonNull
    private List<Map<String, Object>> getNewDicList(int position) {
        List<Map<String, Object>> dicList = (List<Map<String, Object>>) mDatas.get(position).get("dicList");
        String dicChildShow = String.valueOf(mDatas.get(position).get("dicChildShow"));
        List<Integer> dicChildShowNums = new ArrayList<>();
        List<Map<String, Object>> finalDicList = dicList;
        if (dicChildShow != null && !dicChildShow.equals("") && !dicChildShow.equals("null")) {
            String[] splits = dicChildShow.split(",");
            for (String split : splits) {
                dicChildShowNums.add(Utils.string2Number(split));
            }
            finalDicList = new ArrayList<>();
            if (dicList.size() > 0) {
                for (int j = 0; j < dicList.size(); j++) {
                    if (dicChildShowNums.contains(Utils.string2Number(String.valueOf(dicList.get(j).get("DIC_ID"))))) {
                        finalDicList.add(dicList.get(j));
                    }
                }
            }
        }
        return finalDicList;
    }

    /**
     * In AddTemplateDataActivity, when the global fieldSetStr is set, referenced fields are looked
     * up in that parsed JSON field set instead of this adapter's rows. Any exception returns an
     * empty list, because the result is assigned only after getIdvalue returns.
     */
    private List<Map<String, String>> getNeedFilter(int position) {
        List<Map<String, String>> needFilterList = new ArrayList<>();
        try {
            String needFilterStr = String.valueOf(mDatas.get(position).get("needFilter"));

            if (mActivity instanceof AddTemplateDataActivity && Constant.fieldSetStr != null) {
                List<Map<String, Object>> fieldSet = JSON.parseObject(Constant.fieldSetStr, new TypeReference<List<Map<String, Object>>>() {
                });
                needFilterList = getIdvalue( fieldSet ,needFilterStr, position);
            } else {
                needFilterList = getIdvalue(mDatas, needFilterStr, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return needFilterList;
    }

    /**
     * needFilterStr is read as comma-separated "param:fieldId" pairs. A string with no ":" or
     * containing "SESSION" gives an empty list. For each pair, the matching field's stored value
     * becomes the parameter's value; a matching field with no value triggers a toast asking the
     * user to fill it. When several fields match, the last one wins. For example, "parentId:45",
     * with field 45 holding "7", yields [{parentId: "7"}].
     */
    private List<Map<String,String>> getIdvalue(List<Map<String,Object>> fieldSet, String needFilterStr, int position) {
        List<Map<String,String>> needFilterList=new ArrayList<>();
        if (needFilterStr.contains(":") && !needFilterStr.contains("SESSION")) {
            String[] needFilterStrs = needFilterStr.split(",");
            for (String singleStr : needFilterStrs) {
                Map<String, String> map = new HashMap<>();
                String[] needFilterStr2 = singleStr.split(":");
                Log.e(TAG, "getIdvalue: needFilterStr " + needFilterStr2.toString());
                String idValues = "";
                for (int i = 0; i < fieldSet.size(); i++) {
                    int fieldRole = Utils.string2Number(String.valueOf(fieldSet.get(i).get("fieldRole")));
                    if(fieldRole==21){
                        String fieldId = String.valueOf(fieldSet.get(i).get("fieldId"));
                        if (fieldId.equals(needFilterStr2[1])) {
                            if (fieldSet.get(i).get("true_defaultShowVal") != null) {
                                idValues = String.valueOf(fieldSet.get(i).get("true_defaultShowVal"));
                            } else {
                                Toast.makeText(mContext, "您需要填写" + fieldSet.get(i).get("fieldCnName"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        String fieldId = String.valueOf(fieldSet.get(i).get("fieldId"));
                        if (fieldId.equals(needFilterStr2[1])) {
                            if (fieldSet.get(i).get("true_defaultShowVal") != null) {
                                idValues = String.valueOf(fieldSet.get(i).get("true_defaultShowVal"));
                            } else {
                                Toast.makeText(mContext, "您需要填写" + fieldSet.get(i).get("fieldCnName"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                Log.e(TAG, "getIdvalue: idValues " + idValues);
                // When no value was found, the parameter falls back to the record's "mainId", and
                // this row's position is saved in the global Constant.relationField.
                if (Utils.stringIsNull(idValues)) {
                    Log.e(TAG, "getIdvalue: ifif判断进入" + idValues);
                    Log.e(TAG, "getIdvalue: ifif判断进入dataId " + dataId);
                    idValues = dataId;
                    Constant.relationField = position;
                }

                map.put(needFilterStr2[0], idValues);

                needFilterList.add(map);
            }
        }
        return needFilterList;
    }

    /**
     * 下拉树
     *
     * @param finalFieldCnName
     * @param isMulti
     * @param idValues
     * @param childPra
     * @param needFilterList
     */
    private void toTreeView(String finalFieldCnName, String isMulti, String idValues, Map<String, Object> childPra, List<Map<String, String>> needFilterList, int position) {
        try {
            Intent intent = new Intent();
            intent.setClass(mContext, TreeViewActivity.class);

            String treePracStr = JSON.toJSONString(childPra);
            String needFilterListStr = JSON.toJSONString(needFilterList);

            intent.putExtra("treePraStr", treePracStr);//传全部的数据
            intent.putExtra("viewName", finalFieldCnName);//传控件名字
            intent.putExtra("idArrs", idValues);//传选中的id
            intent.putExtra("isMulti", isMulti);//是否是多选
            //传坐标
            intent.putExtra("position", String.valueOf(position));
            intent.putExtra("needFilterListStr", needFilterListStr);
            Log.e("TAG", "向下拉树传递needFilterListStr" + needFilterListStr);
            mActivity.startActivityForResult(intent, 2);//从哪返回到主页
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 弹窗下拉选择
     *
     * @param finalFieldCnName
     * @param isMulti
     * @param idValues
     * @param childPra
     * @param needFilterList
     */
    private void toMultiValueActivity(String finalFieldCnName, String isMulti, String idValues, Map<String, Object> childPra, List<Map<String, String>> needFilterList, int position) {
        try {
            Intent intent = new Intent();
            intent.setClass(mContext, MultiValueActivity2.class);
            String treePracStr = JSON.toJSONString(childPra);
            String needFilterListStr = JSON.toJSONString(needFilterList);
            intent.putExtra("multiValueData", treePracStr);//传全部的数据
            intent.putExtra("viewName", finalFieldCnName);//传控件名字
            intent.putExtra("needFilterListStr", needFilterListStr);
            intent.putExtra("idArrs", idValues);//传选中的id
            intent.putExtra("position", String.valueOf(position));
            intent.putExtra("isMulti", isMulti);//是否是多选
            mActivity.startActivityForResult(intent, 2);//从哪返回到主页
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
