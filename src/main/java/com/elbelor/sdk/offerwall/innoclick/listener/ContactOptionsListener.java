package com.elbelor.sdk.offerwall.innoclick.listener;

import com.elbelor.sdk.offerwall.innoclick.data.ContactOptions;

/** status "nxs" means the options were loaded; anything else is the reason they were not. */
public interface ContactOptionsListener {
    void done(ContactOptions result, String status);
}
