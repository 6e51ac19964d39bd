package com.huawei.hmf.tasks;

/**
 * Stand-in for the unavailable Huawei HMF Tasks SDK: called with the exception of a failed task.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
