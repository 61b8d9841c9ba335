package com.dorrevia.kehuhua.bean;

/**
 * A stored project address, kept as JSON by MySharedPreferences.
 */
public class ProjectAddressBean {
}
