package com.dorrevia.version;

/**
 * This app's project on the server; also the name of its preferences file. Equal to the string
 * default_pro_id.
 */
public class StuPra {

    public static final String studentProId = "5c3e1a2b9f8d7e6a5b4c3d2e";
}
