/*
 * Holds four strings for one drop-down entry; the no-argument constructor leaves all four null,
 * and the two-argument one leaves id and num null.
 */
package com.obvavio.expandtab;

/** One selectable entry of a drop-down list: key, shown text, id and count. */
public class KeyValueBean {

    private String key;
    private String value;
    private String id;
    private String num;

    public KeyValueBean() {
    }

    public KeyValueBean(String key, String value) {
        this(key, value, null, null);
    }

    public KeyValueBean(String key, String value, String id, String num) {
        this.key = key;
        this.value = value;
        this.id = id;
        this.num = num;
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }

    @Override
    public String toString() {
        // Returns only value, so a list adapter that shows toString displays the entry's text; it
        // is null when value was never set.
        return value;
    }
}
