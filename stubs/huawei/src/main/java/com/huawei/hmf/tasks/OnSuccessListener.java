package com.huawei.hmf.tasks;

/**
 * Stand-in for the unavailable Huawei HMF Tasks SDK: called with the result of a successful task.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
