package com.dorrevia.kehuhua.adcustom;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;

/**
 * Marks the "add from a template" form. When OperateDataHpsAdapter sits in this screen and
 * Constant.fieldSetStr holds the template's fields, the pickers' filter values are read from those
 * fields instead of the form's own rows. Nothing in this app opens it.
 */
public class AddTemplateDataActivity extends BaseActivity {

    @Override
    public void initView() {
    }
}
