/*
 * Drives the points shop end to end under Robolectric: opening gifts, exchanging them or adding
 * them to the cart, placing and paying or cancelling orders, managing delivery addresses, and
 * loading lists after a failed first load. shop() opens the main screen as a parent, waits for the
 * home tab to show the student, then switches to the shop tab and waits for both gift grids. Tests
 * set the points password, move through gift, order and pay screens with next and waitNext, type
 * the password into the pay dialog, and check the order states, rows and points total the backend
 * stored. Dialogs and next screens appear only after requests return, so confirm and waitNext poll
 * for them. Screens started for result are run for real and their answers handed back with
 * receiveResult.
 */
package com.dorrevia.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrevia.BackendTest;
import com.dorrevia.kehuhua.config.Constant;
import com.dorrevia.kehuhua.config.MySharedPreferences;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.activity.CategrayProductDelActivity;
import com.dorrevia.version.activity.JifenDetailActivity;
import com.dorrevia.version.activity.JifenOrderListActivity;
import com.dorrevia.version.activity.UpdatePayPwdActivity;
import com.dorrevia.version.shopCard.AddressManagerActivity;
import com.dorrevia.version.shopCard.AddressManagerAddActivity;
import com.dorrevia.version.shopCard.OrderActivity;
import com.dorrevia.version.shopCard.PaySuccessActivity;
import com.dorrevia.version.shopCard.SelCityActivity;
import com.dorrevia.version.shopCard.ShopCardActivity;
import com.dorrevia.version.stuGjss.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShopTest extends BackendTest {

    /**
     * The password set by setPointsPassword and then typed to pay; any other input, such as 1357,
     * is refused.
     */
    private static final String PASSWORD = "2468";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<Map<String, Object>> rows(RecyclerView list) {
        // Returns null until the list has an adapter, so waits can test for loading without a null
        // check of their own; the cast assumes a BaseQuickAdapter over maps.
        return list.getAdapter() == null ? null : ((BaseQuickAdapter<Map<String, Object>, ?>) list.getAdapter()).getData();
    }

    /** The row of a list as laid out on screen. */
    private static View row(RecyclerView list, int position) {
        // Scrolls first because only laid-out rows have view holders; the one-element array
        // carries the found holder out of the lambda.
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    /** Clicks the button with the given text once the dialog shown last (still open) has it. */
    private static void confirm(String text) {
        // Only the most recent dialog counts, and only while it is showing and contains the text,
        // so an older or dismissed dialog with the same button is never clicked.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
        });
        clickDialog(text);
    }

    /** The screen the given one asked for, once it has asked (after its requests came back). */
    private static <T extends Activity> T waitNext(Activity from, Class<T> type) {
        waitFor(() -> {
            // peek leaves the intent queued so that next can still take it; the wait ends only
            // when the started screen is of the wanted class.
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && type.getName().equals(intent.getComponent().getClassName());
        });
        return next(from, type);
    }

    /** The main screen on its shop tab, after the home tab showed the student (and set his shop record). */
    private static StuMainActivity shop() {
        StuMainActivity main = start(StuMainActivity.class, loginAsParent());
        // A filled-in name means the home tab's load has finished.
        waitFor(() -> text(main, R.id.tv_name).length() > 0);
        main.findViewById(R.id.tab_shop).performClick();
        // home_grid3 is checked for null first because it exists only once the shop tab's layout
        // is in place; each grid holds two gifts.
        waitFor(() -> main.findViewById(R.id.home_grid3) != null
                && ((GridView) main.findViewById(R.id.home_grid)).getCount() == 2
                && ((GridView) main.findViewById(R.id.home_grid3)).getCount() == 2);
        return main;
    }

    /** Sets the points password on the screen that the personal centre starts for result (request 7, no extras). */
    private void setPointsPassword() {
        // Started the way the personal centre starts it, with no extras, so the screen sets a new
        // password rather than changing one.
        UpdatePayPwdActivity settings = start(UpdatePayPwdActivity.class, new Intent(context(), UpdatePayPwdActivity.class));
        ((EditText) settings.findViewById(R.id.et_text1)).setText(PASSWORD);
        ((EditText) settings.findViewById(R.id.et_text2)).setText(PASSWORD);
        settings.findViewById(R.id.tv_save).performClick();
        waitFor(settings::isFinishing);
        // Saving finishes the screen with result code 2 and stores the password on the shop record
        // w9001.
        assertEquals(2, shadowOf(settings).getResultCode());
        assertEquals(PASSWORD, server.row("564", "w9001").getString("MIMA"));
    }

    /** Opens a gift of a shop grid (home_grid: 646 绘本 30, 词典 80; home_grid3: 647 水杯 20, 书包 60). */
    private static CategrayProductDelActivity gift(StuMainActivity main, int grid, int position) {
        GridView gifts = main.findViewById(grid);
        // Clicks the gift with a view built by the grid's adapter, passing the position as the id
        // too.
        gifts.performItemClick(gifts.getAdapter().getView(position, null, gifts), position, position);
        return next(main, CategrayProductDelActivity.class);
    }

    /** Presses 立即兑换 or 加入购物车 on a gift page and confirms quantity 1 in the dialog it opens. */
    private static void take(CategrayProductDelActivity gift, int button) {
        gift.findViewById(button).performClick();
        confirm("确定");
    }

    /** Exchanges a gift and submits the order, which is then unpaid; returns the pay screen once its password dialog shows. */
    private static PaySuccessActivity exchange(StuMainActivity main, int grid, int position) {
        // Quantity 1 is confirmed, then the order form is submitted, which leads to the pay
        // screen.
        CategrayProductDelActivity gift = gift(main, grid, position);
        take(gift, R.id.tv_ljdh);
        OrderActivity order = next(gift, OrderActivity.class);
        order.findViewById(R.id.tv_commit).performClick();
        PaySuccessActivity paying = waitNext(order, PaySuccessActivity.class);
        confirm("请输入支付密码"); // its password dialog is up, so it can't cover the next screen's dialog later
        return paying;
    }

    /** Types the password into the pay screen's password dialog and presses 确定. */
    private static void pay(String password) {
        confirm("请输入支付密码");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.content)).setText(password);
        clickDialog("确定");
    }

    private String orderState(String orderId) {
        // The order's DINGDANZHUANGTAI value, read from the backend row with that id.
        return server.row("565", orderId).getString("DINGDANZHUANGTAI");
    }

    private String points() {
        // The student s2001's total points as stored on the backend.
        return server.row("19", "s2001").getString("XUEYUANZONGJIFEN");
    }

    @Test
    public void exchangeAGiftAndPayWithThePointsPassword() {
        StuMainActivity main = shop();
        setPointsPassword();
        PaySuccessActivity paying = exchange(main, R.id.home_grid, 0);
        // The first stored order is the one just exchanged; it starts in state 1558, before any
        // payment.
        String orderId = server.rows("565").get(0).getString("MAINID");
        assertEquals("1558", orderState(orderId));
        assertEquals("g9001", server.rows("563").get(0).getString("LIPINID"));

        // A wrong password toasts, stores no row under 296, leaves the order in 1558 and the
        // points at 120.
        pay("1357");
        assertEquals("输入密码不正确!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("296").isEmpty());
        assertEquals("1558", orderState(orderId));
        assertEquals("120", points());

        // The right password pays the order: it moves to 1553 and the points drop by the gift's
        // 30, from 120 to 90.
        pay(PASSWORD);
        waitFor(() -> "支付成功!".equals(text(paying, R.id.tv_text1)));
        assertEquals("1553", orderState(orderId));
        assertEquals("90", points());
    }

    @Test
    public void orderTheCartAndPay() {
        StuMainActivity main = shop();
        setPointsPassword();
        // Each add to the cart waits for its row under 563, so the second add never races the
        // first.
        take(gift(main, R.id.home_grid, 0), R.id.tv_add_gwc);
        waitFor(() -> server.rows("563").size() == 1);
        take(gift(main, R.id.home_grid3, 0), R.id.tv_add_gwc);
        waitFor(() -> server.rows("563").size() == 2);

        main.findViewById(R.id.ll_gwc).performClick();
        ShopCardActivity cart = next(main, ShopCardActivity.class);
        ExpandableListView lines = cart.findViewById(R.id.listView);
        waitFor(() -> lines.getExpandableListAdapter() != null && lines.getExpandableListAdapter().getChildrenCount(0) == 2);
        // Select-all, then an idle before tapping pay, because clicks are ignored until the frame
        // after the last one.
        cart.findViewById(R.id.all_checkBox).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // a next tap: ButterKnife ignores taps until the frame after the last one
        cart.findViewById(R.id.go_pay).performClick();
        // 提交 confirms the cart's order, which then opens the order form.
        confirm("提交");
        OrderActivity order = waitNext(cart, OrderActivity.class);
        order.findViewById(R.id.tv_commit).performClick();
        waitNext(order, PaySuccessActivity.class);
        pay(PASSWORD);

        JSONObject placed = server.rows("565").get(0);
        String orderId = placed.getString("MAINID");
        // Payment is asynchronous, so the order is polled until it reaches 1553.
        waitFor(() -> "1553".equals(orderState(orderId)));
        assertEquals("w9001", placed.getString("GOUWUCHEID"));
        assertEquals("s2001", placed.getString("STU_ID"));
        // The order consumes 30 + 20 = 50 points, one 绘本 and one 水杯, which leaves 120 − 50 = 70.
        assertEquals("50", placed.getString("XIAOHAOJIFEN"));
        assertEquals(2, server.rows("566").size());
        Set<String> gifts = new HashSet<>();
        // Every cart row now carries the new order's id, and together they hold both gifts.
        for (JSONObject line : server.rows("563")) {
            assertEquals(orderId, line.getString("DINGDANID"));
            gifts.add(line.getString("LIPINID"));
        }
        assertEquals(new HashSet<>(Arrays.asList("g9001", "g9005")), gifts);
        assertEquals("70", points());
    }

    @Test
    public void unpaidOrdersCanBePaidOrCancelledAndTheHistoryListsTheDeductions() {
        StuMainActivity main = shop();
        setPointsPassword();
        // Two exchanges leave two unpaid orders.
        exchange(main, R.id.home_grid, 0);
        exchange(main, R.id.home_grid3, 0);

        // An isSelAddress of "0" opens the list for viewing, not for picking.
        JifenOrderListActivity orders = start(JifenOrderListActivity.class, new Intent().putExtra("isSelAddress", "0"));
        RecyclerView list = orders.findViewById(R.id.open_lv);
        waitFor(() -> rows(list) != null && rows(list).size() == 2);
        // The order in list row 0 is paid below and the one in row 1 is cancelled.
        String paid = String.valueOf(rows(list).get(0).get("jfsc_order_id"));
        String cancelled = String.valueOf(rows(list).get(1).get("jfsc_order_id"));

        clickItem(list, 0);
        OrderActivity toPay = next(orders, OrderActivity.class);
        assertEquals("确认支付", text(toPay, R.id.tv_commit));
        toPay.findViewById(R.id.tv_commit).performClick();
        waitNext(toPay, PaySuccessActivity.class);
        pay(PASSWORD);
        waitFor(() -> "1553".equals(orderState(paid)));

        clickItem(list, 1);
        OrderActivity toCancel = next(orders, OrderActivity.class);
        toCancel.findViewById(R.id.tv_cancel).performClick();
        // 是 confirms the cancel; the cancelled order moves to 1557 while the paid one stays at
        // 1553.
        clickDialog("是");
        waitFor(toCancel::isFinishing);
        assertEquals("1557", orderState(cancelled));
        assertEquals("1553", orderState(paid));

        JifenDetailActivity history = start(JifenDetailActivity.class, new Intent().putExtra("isSelAddress", "0"));
        // Switches the history to its spending tab.
        history.findViewById(R.id.tab_state_0).performClick();
        RecyclerView[] spent = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment tab : history.getSupportFragmentManager().getFragments()) {
                // Picks the visible tab fragment whose isAdd argument is "0"; its list must show
                // one deduction, since only the paid order spent points.
                if (!tab.isHidden() && tab.getView() != null && "0".equals(tab.getArguments().getString("isAdd"))) {
                    spent[0] = tab.getView().findViewById(R.id.lv);
                }
            }
            return spent[0] != null && rows(spent[0]) != null && rows(spent[0]).size() == 1;
        });
        View deduction = row(spent[0], 0);
        assertEquals("积分兑换", ((TextView) deduction.findViewById(R.id.tv_name)).getText().toString());
        // The deduction shows the paid order's consumed points with a minus sign.
        assertEquals("-" + server.row("565", paid).getString("XIAOHAOJIFEN"),
                ((TextView) deduction.findViewById(R.id.tv_jifen)).getText().toString());
    }

    @Test
    public void plusOnAClearedQuantityGivesOne() {
        // Opens the quantity dialog from 立即兑换 without confirming it.
        gift(shop(), R.id.home_grid, 0).findViewById(R.id.tv_ljdh).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_edit) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_edit)).setText("");
        dialog.findViewById(R.id.iv_add).performClick();
        assertEquals("1", ((EditText) dialog.findViewById(R.id.et_edit)).getText().toString());
        assertEquals("30", ((TextView) dialog.findViewById(R.id.tv_minute_jifen)).getText().toString());
    }

    @Test
    public void pointsHistoryPulledAfterAFailedFirstLoadShowsTheList() {
        StuMainActivity main = start(StuMainActivity.class, loginAsParent());
        waitFor(() -> text(main, R.id.tv_name).length() > 0);
        // Offline, the first load of the points history fails and its progress dialog closes.
        offline();
        JifenDetailActivity history = start(JifenDetailActivity.class, new Intent().putExtra("isSelAddress", "0"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        online();
        // Back online, a pull on the first tab's refresh layout must fill its list.
        View earned = history.getSupportFragmentManager().getFragments().get(0).getView();
        pull(earned.findViewById(R.id.swipeRefreshLayout));
        RecyclerView list = earned.findViewById(R.id.lv);
        waitFor(() -> rows(list) != null);
    }

    /** Picks a row on the real picker screen that the form started for result, and hands its answer back. */
    private static void pick(Activity form, int position) {
        // Takes the picker request the form made and runs the real picker screen with its intent.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        SelCityActivity picker = start(SelCityActivity.class, asked.intent);
        RecyclerView list = picker.findViewById(R.id.lv);
        // Waits until the list holds more than position + 1 items before clicking.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position + 1);
        clickItem(list, position);
        // A click on a row finishes the picker at once; its result code and data are then handed
        // back to the form.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String pref(String key) {
        // Returns "" when the key is absent.
        return MySharedPreferences.getStr(context(), key, "");
    }

    @Test
    public void addressesCanBeAddedEditedPickedAndDeleted() {
        StuMainActivity main = shop();
        CategrayProductDelActivity gift = gift(main, R.id.home_grid, 0);
        take(gift, R.id.tv_ljdh);
        OrderActivity order = next(gift, OrderActivity.class);
        order.findViewById(R.id.tv_choise_address).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(order).getNextStartedActivityForResult();
        // The order form asks for an address with request code 102.
        assertEquals(102, choose.requestCode);
        AddressManagerActivity addresses = start(AddressManagerActivity.class, choose.intent);
        RecyclerView list = addresses.findViewById(R.id.lv);
        // One address exists before the test adds another.
        waitFor(() -> rows(list) != null && rows(list).size() == 1);

        ((CommonToolbar) addresses.findViewById(R.id.common_toolbar)).getRightButton().performClick();
        AddressManagerAddActivity add = next(addresses, AddressManagerAddActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("李老师");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000002");
        ((EditText) add.findViewById(R.id.et_address)).setText("文一路 8 号");
        add.findViewById(R.id.ll_sel_city).performClick();
        // Row 2 of the city picker gives 杭州市 and row 1 of the school picker gives 东区校区, as
        // asserted below.
        pick(add, 2);
        add.findViewById(R.id.ll_sel_school).performClick();
        pick(add, 1);
        add.findViewById(R.id.tv_save).performClick();
        waitFor(add::isFinishing);
        // The new address is stored second, with its own MAINID and the student's id in mainId.
        assertEquals(2, server.rows("567").size());
        JSONObject added = server.rows("567").get(1);
        String id = added.getString("MAINID");
        assertEquals("s2001", added.getString("mainId"));
        assertEquals("李老师", added.getString("NAME"));
        assertEquals("杭州市", added.getString("CITY"));
        assertEquals("东区校区", added.getString("CAMPUS"));
        assertEquals("文一路 8 号", added.getString("ADRESS"));

        waitFor(() -> rows(list).size() == 2);
        row(list, 1).findViewById(R.id.tv_edit).performClick();
        AddressManagerAddActivity edit = next(addresses, AddressManagerAddActivity.class);
        ((EditText) edit.findViewById(R.id.et_address)).setText("文一路 9 号");
        edit.findViewById(R.id.tv_delete).performClick(); // in edit mode this is the 修改 button
        waitFor(edit::isFinishing);
        assertEquals("文一路 9 号", server.row("567", id).getString("ADRESS"));
        // Editing the street leaves the city as it was.
        assertEquals("杭州市", server.row("567", id).getString("CITY"));

        waitFor(() -> "文一路 9 号".equals(rows(list).get(1).get("ADRESS")));
        // Setting the default writes the address's id, name, phone, city and school to shared
        // preferences at once.
        row(list, 1).findViewById(R.id.ll_set_default).performClick();
        assertEquals(id, pref(Constant.addressid));
        assertEquals("李老师", pref(Constant.addressName));
        assertEquals("13900000002", pref(Constant.addressPhone));
        assertEquals("1503", pref(Constant.addressCityId));
        assertEquals("杭州市", pref(Constant.addressCityName));
        assertEquals("302", pref(Constant.addressSchoolId));
        // Clicking a row in pick mode finishes the manager with that address; the result is handed
        // to the order form.
        clickItem(list, 1);
        assertTrue(addresses.isFinishing());
        shadowOf(order).receiveResult(choose.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("李老师", text(order, R.id.tv_name));
        order.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> server.rows("565").size() == 1);
        // The order submitted with the picked address stores its id and street.
        assertEquals(id, server.rows("565").get(0).getString("DIZHIID"));
        assertEquals("文一路 9 号", server.rows("565").get(0).getString("XIANGXIDIZHI"));

        // A new order starts with the default address.
        take(gift, R.id.tv_ljdh);
        OrderActivity another = next(gift, OrderActivity.class);
        assertEquals("李老师", text(another, R.id.tv_name));
        assertEquals("13900000002", text(another, R.id.tv_phone));
        assertEquals("杭州市 东区校区 文一路 9 号", text(another, R.id.tv_address));

        // Opened from a plain intent with isSelAddress "0", the manager is in editing mode, not
        // picking mode.
        AddressManagerActivity manager = start(AddressManagerActivity.class, new Intent().putExtra("isSelAddress", "0"));
        RecyclerView managed = manager.findViewById(R.id.lv);
        waitFor(() -> rows(managed) != null && rows(managed).size() == 2);
        // The default address edited, a new order starts with its new street.
        row(managed, 1).findViewById(R.id.tv_edit).performClick();
        AddressManagerAddActivity moved = next(manager, AddressManagerAddActivity.class);
        ((EditText) moved.findViewById(R.id.et_address)).setText("文一路 10 号");
        moved.findViewById(R.id.tv_delete).performClick();
        waitFor(moved::isFinishing);
        take(gift, R.id.tv_ljdh);
        assertEquals("杭州市 东区校区 文一路 10 号", text(next(gift, OrderActivity.class), R.id.tv_address));

        // Deleting the added address leaves only ad9301 on the backend.
        row(managed, 1).findViewById(R.id.tv_delete).performClick();
        clickDialog("确定");
        waitFor(() -> rows(managed).size() == 1);
        assertEquals(1, server.rows("567").size());
        assertEquals("ad9301", server.rows("567").get(0).getString("MAINID"));
        // Deleted, it is no longer the default.
        take(gift, R.id.tv_ljdh);
        // With its default deleted, a new order shows no address.
        assertEquals("", text(next(gift, OrderActivity.class), R.id.tv_address));
    }

    @Test
    public void anEditedAddressKeepsItsPhoneWhenTheNewOneIsNotElevenDigits() {
        shop();
        AddressManagerActivity addresses = start(AddressManagerActivity.class, new Intent().putExtra("isSelAddress", "0"));
        RecyclerView list = addresses.findViewById(R.id.lv);
        waitFor(() -> rows(list) != null && rows(list).size() == 1);
        row(list, 0).findViewById(R.id.tv_edit).performClick();
        AddressManagerAddActivity edit = next(addresses, AddressManagerAddActivity.class);
        ((EditText) edit.findViewById(R.id.et_phone)).setText("1380000000");
        edit.findViewById(R.id.tv_delete).performClick();
        assertEquals("请输入11位手机号！", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", server.row("567", "ad9301").getString("PHONE"));
    }

    @Test
    public void theAddressesLoadOnAPullAfterTheFirstLoadFailed() {
        shop();
        // Offline, the first address load fails and its dialog closes; once back online, a pull
        // must load the one address.
        offline();
        AddressManagerActivity addresses = start(AddressManagerActivity.class, new Intent().putExtra("isSelAddress", "0"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        online();
        pull(addresses.findViewById(R.id.swipeRefreshLayout));
        RecyclerView list = addresses.findViewById(R.id.lv);
        waitFor(() -> rows(list) != null && rows(list).size() == 1);
    }
}
