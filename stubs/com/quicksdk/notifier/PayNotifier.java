// Stand-in for the channel SDK: see README.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String msg, String sdkOrderID);

    void onCancel(String cpOrderID);
}
