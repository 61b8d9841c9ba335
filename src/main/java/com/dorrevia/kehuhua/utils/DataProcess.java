package com.dorrevia.kehuhua.utils;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorrevia.version.stuGjss.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data side of the table engine: turns a page's fieldSet and dataList into display rows, builds the
 * field part of a form's submit URL, and turns the login menu into home-screen tiles.
 */
public class DataProcess {

    /** Icons given to the home menu tiles in turn. */
    private static final int[] MENU_ICONS = {R.mipmap.sc_icon01, R.mipmap.sc_icon02,
            R.mipmap.sc_icon03, R.mipmap.sc_icon04};

    /**
     * One row per dataList record, each a list with one map per fieldSet field, in fieldSet order.
     * Every map holds fieldCnName (the label), fieldCnName2 (the shown value: the record's
     * DIC_<alias> label when it has one, else its <alias> value, "" when missing), fieldId,
     * fieldAliasName and fieldRole. The first map also holds mainId, tableId, pageId and
     * allItemData (the whole record as JSON). The lists may be raw or hold any kind of Map.
     */
    public static List<List<Map<String, String>>> combineSetData(String tableId, String pageId, List fieldSet, List dataList) {
        List<List<Map<String, String>>> rows = new ArrayList<>();
        if (fieldSet == null || dataList == null) {
            return rows;
        }
        for (Object record : dataList) {
            if (!(record instanceof Map)) {
                continue;
            }
            Map<?, ?> data = (Map<?, ?>) record;
            List<Map<String, String>> row = new ArrayList<>();
            for (Object fieldItem : fieldSet) {
                if (!(fieldItem instanceof Map)) {
                    continue;
                }
                Map<?, ?> field = (Map<?, ?>) fieldItem;
                String alias = text(field.get("fieldAliasName"));
                String value = text(data.get("DIC_" + alias));
                if (value.isEmpty()) {
                    value = text(data.get(alias));
                }
                Map<String, String> cell = new HashMap<>();
                if (row.isEmpty()) {
                    cell.put("mainId", mainId(data, tableId));
                    cell.put("tableId", text(tableId));
                    cell.put("pageId", text(pageId));
                    cell.put("allItemData", JSON.toJSONString(data));
                }
                cell.put("fieldCnName", text(field.get("fieldCnName")));
                cell.put("fieldCnName2", dateText(field, value));
                cell.put("fieldId", text(field.get("fieldId")));
                cell.put("fieldAliasName", alias);
                cell.put("fieldRole", text(field.get("fieldRole")));
                row.add(cell);
            }
            if (!row.isEmpty()) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The login menu as home tiles: each menu map is copied with image (a drawable id) and
     * menuName added, a blank menuPageUrl removed (so the tile opens the native list), and its
     * meunColl sub-menus made tiles too and stored as a JSON string, or removed when there are
     * none. A null menu gives an empty list.
     */
    public static List<Map<String, Object>> toStuParentList(List<Map<String, Object>> menuList) {
        List<Map<String, Object>> tiles = new ArrayList<>();
        if (menuList != null) {
            for (Object menu : menuList) {
                if (menu instanceof Map) {
                    tiles.add(toTile((Map<?, ?>) menu, tiles.size()));
                }
            }
        }
        return tiles;
    }

    /**
     * The hidden fields of a form as "name=value&name=value", appended to the submit URL after
     * the visible fields. Each field is sent like a visible one, without any check.
     */
    public static String toHidePageSet(List<Map<String, String>> hideFieldSet) {
        List<String> pairs = new ArrayList<>();
        if (hideFieldSet != null) {
            for (Object item : hideFieldSet) {
                if (item instanceof Map) {
                    addPair(pairs, (Map<?, ?>) item);
                }
            }
        }
        return join(pairs, "&");
    }

    /**
     * The form's fields as "name=value&name=value" for the submit URL, or "no" after a toast
     * "您需要填写<label>" when a required field (ifMust 1) that the user can edit (ifUpdate not 0)
     * and sees (its jsWhereStr holds) is empty. The name is montageName, the value
     * true_defaultShowVal (else true_defaultShowValName), URL-encoded.
     */
    public static String commit(Context context, List<Map<String, Object>> fieldSet) {
        List<String> pairs = new ArrayList<>();
        if (fieldSet == null) {
            return "";
        }
        for (Object item : fieldSet) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<?, ?> field = (Map<?, ?>) item;
            boolean required = toInt(text(field.get("ifMust"))) == 1
                    && toInt(text(field.get("ifUpdate"))) != 0;
            if (required && value(field).trim().isEmpty() && isShown(field, fieldSet)) {
                Toast.makeText(context, "您需要填写" + text(field.get("fieldCnName")), Toast.LENGTH_SHORT).show();
                return "no";
            }
            addPair(pairs, field);
        }
        return join(pairs, "&");
    }

    /** The texts joined with commas, skipping nulls: ["a", "b"] gives "a,b". */
    public static String listToString(List<String> list) {
        List<String> items = new ArrayList<>();
        if (list != null) {
            for (String item : list) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return join(items, ",");
    }

    /** The record's id: T_<tableId>_0 in table pages, else MAINID or LMF_ID; "" when none. */
    private static String mainId(Map<?, ?> data, String tableId) {
        String[] keys = {"T_" + tableId + "_0", "MAINID", "LMF_ID"};
        for (String key : keys) {
            String id = text(data.get(key));
            if (!id.isEmpty()) {
                return id;
            }
        }
        return "";
    }

    private static Map<String, Object> toTile(Map<?, ?> menu, int index) {
        Map<String, Object> tile = new HashMap<>();
        for (Map.Entry<?, ?> entry : menu.entrySet()) {
            tile.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        tile.put("menuName", text(menu.get("menuName")));
        tile.put("image", MENU_ICONS[index % MENU_ICONS.length]);
        String url = text(menu.get("menuPageUrl")).trim();
        if (url.isEmpty()) {
            tile.remove("menuPageUrl");
        } else {
            tile.put("menuPageUrl", url);
        }
        List<Map<String, Object>> children = new ArrayList<>();
        for (Object child : subMenus(menu.get("meunColl"))) {
            if (child instanceof Map) {
                children.add(toTile((Map<?, ?>) child, children.size()));
            }
        }
        if (children.isEmpty()) {
            tile.remove("meunColl");
        } else {
            tile.put("meunColl", JSON.toJSONString(children));
        }
        return tile;
    }

    /** meunColl as a list, whether it came as a list or as JSON text. */
    private static List<?> subMenus(Object meunColl) {
        if (meunColl instanceof List) {
            return (List<?>) meunColl;
        }
        String json = text(meunColl).trim();
        if (json.startsWith("[")) {
            try {
                return JSON.parseArray(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /** Adds "montageName=value" for a form field; a field without montageName is not sent. */
    private static void addPair(List<String> pairs, Map<?, ?> field) {
        String name = text(field.get("montageName"));
        if (name.isEmpty()) {
            return;
        }
        int role = toInt(text(field.get("fieldRole")));
        if (role == 24) {
            // Password fields are sent as <name>_password, once, however often the form added it.
            while (name.endsWith("_password")) {
                name = name.substring(0, name.length() - "_password".length());
            }
            name = name + "_password";
        } else if ((role == 18 || role == 19) && !name.contains("_file_")) {
            // File fields carry upload codes, which the server reads from <name>_file_many.
            name = name + "_file_many";
        }
        pairs.add(name + "=" + encode(value(field)));
    }

    /** A form field's value: true_defaultShowVal, else true_defaultShowValName, else "". */
    private static String value(Map<?, ?> field) {
        Object value = field.get("true_defaultShowVal");
        if (value == null) {
            value = field.get("true_defaultShowValName");
        }
        return dateText(field, text(value));
    }

    /**
     * A field shows unless its jsWhereStr "{x:<fieldId>}==<n>" names a field whose
     * true_defaultShowVal is not n; the same test the form screens use to hide it.
     */
    private static boolean isShown(Map<?, ?> field, List<Map<String, Object>> fieldSet) {
        String where = text(field.get("jsWhereStr")).replace(" ", "").replace("==", "");
        int colon = where.indexOf(":");
        int brace = where.indexOf("}");
        if (colon < 0 || brace <= colon) {
            return true;
        }
        int fieldId = toInt(where.substring(colon + 1, brace));
        int wanted = toInt(where.substring(brace + 1));
        for (Object item : fieldSet) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<?, ?> other = (Map<?, ?>) item;
            Object otherValue = other.get("true_defaultShowVal");
            if (toInt(text(other.get("fieldId"))) == fieldId && otherValue != null
                    && toInt(String.valueOf(otherValue)) == wanted) {
                return true;
            }
        }
        return false;
    }

    /**
     * Date and time fields (fieldRole 14, 15, 26, 28) holding epoch milliseconds are formatted
     * with the field's dateType; anything else is returned as it is.
     */
    private static String dateText(Map<?, ?> field, String value) {
        int role = toInt(text(field.get("fieldRole")));
        if ((role != 14 && role != 15 && role != 26 && role != 28) || !value.matches("[0-9]{10,}")) {
            return value;
        }
        String pattern = text(field.get("dateType"));
        if (pattern.isEmpty()) {
            pattern = role == 15 ? "HH:mm:ss" : "yyyy-MM-dd";
        }
        try {
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(value)));
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /** Text of a value; null and the text "null" give "". */
    private static String text(Object value) {
        String text = value == null ? "" : String.valueOf(value);
        return text.equals("null") ? "" : text;
    }

    /** The whole-number part of a number text, or 0 when it is not a number. */
    private static int toInt(String text) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String join(List<String> items, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items.get(i));
        }
        return builder.toString();
    }
}
