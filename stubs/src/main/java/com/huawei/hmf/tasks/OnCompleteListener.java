// Stand-in for Huawei's hmf task library of the HMS SDK (not served): a task that is already done,
// with a result or an exception; listeners added to it are called at once.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
