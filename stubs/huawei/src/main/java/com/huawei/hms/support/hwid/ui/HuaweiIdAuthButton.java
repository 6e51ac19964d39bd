package com.huawei.hms.support.hwid.ui;

import android.content.Context;
import android.widget.Button;

/**
 * Stand-in for the unavailable Huawei account SDK: the sign-in button.
 */
public class HuaweiIdAuthButton extends Button {
    public HuaweiIdAuthButton(Context context) {
        super(context);
        setText("HUAWEI ID");
    }
}
