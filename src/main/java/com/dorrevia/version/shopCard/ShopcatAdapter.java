/*
 * Feeds a two-level ExpandableListView of the points cart from a list of StoreInfo groups and a
 * map from each group's id to its GoodsInfo list. Row views are recycled through holder objects,
 * and every bind sets fresh listeners so that taps use the current positions and item. A tap first
 * changes the bound StoreInfo or GoodsInfo directly, then reports the positions to whichever host
 * interface is set. The host owns the lists and must refresh the adapter after changing them,
 * since ids are positional.
 */
package com.dorrevia.version.shopCard;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorrevia.version.shopCard.entity.GoodsInfo;
import com.dorrevia.version.shopCard.entity.StoreInfo;
import com.dorrevia.version.stuGjss.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the points cart: one group row per StoreInfo (check box, name, edit switch) and one row
 * per GoodsInfo of the group (check box, picture, name, unit points, count with -/+ and, in edit
 * mode, delete). Every change is handed to the host through the three interfaces below.
 */
public class ShopcatAdapter extends BaseExpandableListAdapter {

    /** Host of the check boxes of groups and goods. */
    public interface CheckInterface {
        /**
         * Called after the group's own choosed flag has been set from the box.
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * Called after the good's choosed flag has been set from the box.
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /** Host of the count buttons and the delete of one good. */
    public interface ModifyCountInterface {
        /**
         * Called after the adapter has run settotalPrice. showCountView is the row's count text
         * for the host to update, and isChecked is the good's choosed state.
         */
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         * Also called when the count is 1; in that case settotalPrice has not run.
         */
        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        /**
         * Called only after the user confirms the delete dialog.
         */
        void childDelete(int groupPosition, int childPosition);

        /**
         * Called from the count dialog after both the count and prime_price have been set on the
         * good.
         */
        void doUpdate(int groupPosition, int childPosition, View showCountView, boolean isChecked);
    }

    /** Told when a group's edit switch is tapped. */
    public interface GroupEditorListener {
        /**
         * Called after the group's editor flag has been flipped and before the list is redrawn.
         */
        void groupEditor(int groupPosition);
    }

    /**
     * Prefix joined to each good's image name to form the address that Glide loads.
     */
    private static final String IMAGE_HOST = "http://images.example/";

    private final List<StoreInfo> groups;
    /**
     * Keyed by StoreInfo.getId(); a group with no entry shows no children.
     */
    private final Map<String, List<GoodsInfo>> childs;
    private final Context context;
    /**
     * One set of Glide options, reused for every picture: center crop, with a placeholder until
     * the load finishes.
     */
    private final RequestOptions options;
    /**
     * Each of the three host interfaces is optional, and a null one is skipped when its event
     * fires.
     */
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;
    private GroupEditorListener groupEditorListener;

    public ShopcatAdapter(List<StoreInfo> groups, Map<String, List<GoodsInfo>> childs, Context context) {
        this.groups = groups;
        this.childs = childs;
        this.context = context;
        this.options = new RequestOptions().centerCrop().placeholder(R.mipmap.camera_btn_nor);
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public void setGroupEditorListener(GroupEditorListener groupEditorListener) {
        this.groupEditorListener = groupEditorListener;
    }

    /**
     * Looks up a group's goods by the group's id, so the group list and the map must agree.
     * Returns null when the id has no list.
     */
    private List<GoodsInfo> goodsOf(int groupPosition) {
        return childs.get(groups.get(groupPosition).getId());
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GoodsInfo> goods = goodsOf(groupPosition);
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return goodsOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; a goods row reacts only through its own boxes and buttons.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A row is inflated, and its holder stored as the tag, only when no recycled view is
        // given; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shopcat_group_item, parent, false);
            holder = new GroupHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.shopcat_group_check);
            holder.name = (TextView) convertView.findViewById(R.id.shopcat_group_name);
            holder.edit = (TextView) convertView.findViewById(R.id.shopcat_group_edit);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        final StoreInfo group = groups.get(groupPosition);
        holder.name.setText(group.getName());
        holder.check.setChecked(group.isChoosed());
        // The switch reads done while the group is in edit mode, and edit otherwise.
        holder.edit.setText(group.isActionBarEditor() ? R.string.shopcat_done : R.string.shopcat_edit);
        // Listeners are set on every bind, not only on inflate, because a recycled view would
        // otherwise act on the group it showed before.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled itself when onClick runs, so isChecked gives the new
                // state.
                boolean checked = ((CheckBox) v).isChecked();
                group.setChoosed(checked);
                if (checkInterface != null) {
                    checkInterface.checkGroup(groupPosition, checked);
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.setActionBarEditor(!group.isActionBarEditor());
                if (groupEditorListener != null) {
                    groupEditorListener.groupEditor(groupPosition);
                }
                // Redrawing every row also refreshes the children, whose delete buttons show only
                // while their group is in edit mode.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shopcat_product_item, parent, false);
            holder = new ChildHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.shopcat_child_check);
            holder.image = (ImageView) convertView.findViewById(R.id.shopcat_goods_image);
            holder.name = (TextView) convertView.findViewById(R.id.shopcat_goods_name);
            holder.size = (TextView) convertView.findViewById(R.id.shopcat_goods_size);
            holder.price = (TextView) convertView.findViewById(R.id.shopcat_goods_price);
            holder.reduce = (TextView) convertView.findViewById(R.id.shopcat_goods_reduce);
            holder.count = (TextView) convertView.findViewById(R.id.shopcat_goods_count);
            holder.add = (TextView) convertView.findViewById(R.id.shopcat_goods_add);
            holder.delete = (TextView) convertView.findViewById(R.id.shopcat_goods_delete);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final GoodsInfo good = (GoodsInfo) getChild(groupPosition, childPosition);
        holder.check.setChecked(good.isChoosed());
        holder.name.setText(good.getDesc());
        holder.size.setText(good.getColor() + " " + good.getSize());
        // Unit points are shown as a whole number; the cast drops any fraction part.
        holder.price.setText(context.getString(R.string.shopcat_points, (int) good.getPrice()));
        holder.count.setText(String.valueOf(good.getCount()));
        // The delete button follows the group's edit flag, which the group row's switch toggles.
        holder.delete.setVisibility(groups.get(groupPosition).isActionBarEditor() ? View.VISIBLE : View.GONE);
        // Glide loads into the recycled ImageView, replacing any earlier request for that view.
        Glide.with(context).load(IMAGE_HOST + good.getGoodsImg()).apply(options).into(holder.image);

        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                good.setChoosed(checked);
                if (checkInterface != null) {
                    checkInterface.checkChild(groupPosition, childPosition, checked);
                }
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the line's points (prime_price) at unit points x count for the order.
                ShopCardActivity.settotalPrice(good.getPrice(), good, "1", good.isChoosed() ? "1" : "0");
                // settotalPrice runs before the host call, so the host sees the good after that
                // update.
                if (modifyCountInterface != null) {
                    modifyCountInterface.doIncrease(groupPosition, childPosition, holder.count, good.isChoosed());
                }
            }
        });
        holder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host keeps the count at 1 or more, so the points only drop above 1.
                if (good.getCount() > 1) {
                    ShopCardActivity.settotalPrice(good.getPrice(), good, "0", good.isChoosed() ? "1" : "0");
                }
                if (modifyCountInterface != null) {
                    // The host is told even when the count is 1, so it decides what a decrease
                    // does there.
                    modifyCountInterface.doDecrease(groupPosition, childPosition, holder.count, good.isChoosed());
                }
            }
        });
        holder.count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count opens a dialog for typing a value instead of stepping it.
                showCountDialog(groupPosition, childPosition, good, holder.count);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed until the user confirms; Cancel only closes the dialog.
                new AlertDialog.Builder(context)
                        .setMessage(R.string.shopcat_delete_confirm)
                        .setPositiveButton(R.string.shopcat_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (modifyCountInterface != null) {
                                    modifyCountInterface.childDelete(groupPosition, childPosition);
                                }
                            }
                        })
                        .setNegativeButton(R.string.shopcat_cancel, null)
                        .show();
            }
        });
        return convertView;
    }

    /**
     * Lets the user type a count (1 or more); the line's points follow it and the host recounts.
     */
    private void showCountDialog(final int groupPosition, final int childPosition, final GoodsInfo good,
                                 final TextView countView) {
        final EditText input = new EditText(context);
        // The number keyboard limits input to digits, but empty or overlong text can still fail to
        // parse below.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(String.valueOf(good.getCount()));
        // Places the cursor after the current count.
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(context)
                .setTitle(R.string.shopcat_count_title)
                .setView(input)
                .setPositiveButton(R.string.shopcat_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int count;
                        try {
                            // Text that does not parse is dropped without a message, and the old
                            // count stays.
                            count = Integer.parseInt(input.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Zero is refused, so the count stays at 1 or more.
                        if (count < 1) {
                            return;
                        }
                        // The points move by the change in count times the unit points, so this
                        // must run before setCount, while getCount still holds the old value. For
                        // example, unit 20 with count 2 to 5: prime_price 40 becomes 40 + 3 × 20 =
                        // 100.
                        good.setPrime_price(good.getPrime_price() + (count - good.getCount()) * good.getPrice());
                        good.setCount(count);
                        if (modifyCountInterface != null) {
                            modifyCountInterface.doUpdate(groupPosition, childPosition, countView, good.isChoosed());
                        }
                    }
                })
                .setNegativeButton(R.string.shopcat_cancel, null)
                .show();
    }

    /**
     * Views of one group row, kept in the row's tag so findViewById runs only on inflate.
     */
    private static class GroupHolder {
        CheckBox check;
        TextView name;
        TextView edit;
    }

    /**
     * Views of one goods row, kept in the row's tag in the same way.
     */
    private static class ChildHolder {
        CheckBox check;
        ImageView image;
        TextView name;
        TextView size;
        TextView price;
        TextView reduce;
        TextView count;
        TextView add;
        TextView delete;
    }
}
