package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Stand-in for the unavailable Huawei update SDK: describes an available update (the stand-in
 * never finds one).
 */
public class ApkUpgradeInfo implements Serializable {
}
