package com.elbelor.sdk.offerwall.innoclick.listener;

import com.elbelor.sdk.offerwall.innoclick.task.AsyncLoader;

/**
 * The ids that the permission screen gathers; as an AsyncLoader task it then reads the android,
 * advertising and MAC ids off the main thread.
 */
public interface IdListener extends AsyncLoader.Task {
    void onDeviceId(String deviceId);

    void onDeviceIdFailed();

    void onAccountId(String accountId);

    void onAccountIdFailed();
}
