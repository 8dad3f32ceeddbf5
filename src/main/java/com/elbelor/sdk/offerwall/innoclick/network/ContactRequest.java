package com.elbelor.sdk.offerwall.innoclick.network;

import android.app.Activity;

import com.elbelor.sdk.offerwall.innoclick.data.ContactForm;
import com.elbelor.sdk.offerwall.innoclick.data.ContactOptions;
import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUser;
import com.elbelor.sdk.offerwall.innoclick.listener.ContactOptionsListener;
import com.elbelor.sdk.offerwall.innoclick.listener.ContactSendListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The contact form's calls: its options (status "nxs"), and sending it (status "sxs"). */
public class ContactRequest {
    private final InnovalueUser user;
    private ContactOptionsListener optionsListener;
    private ContactSendListener sendListener;

    public ContactRequest(Activity activity, InnovalueUser user, ContactOptionsListener listener) {
        this.user = user;
        this.optionsListener = listener;
    }

    public ContactRequest(Activity activity, InnovalueUser user, ContactSendListener listener) {
        this.user = user;
        this.sendListener = listener;
    }

    public void load() {
        ApiClient.request("contact/options", user, null, (json, error) -> {
            ContactOptions options = new ContactOptions();
            if (json == null) {
                optionsListener.done(options, error);
                return;
            }
            JSONArray list = json.optJSONArray("options");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                options.addOption(o.optString("label"), o.optString("value"));
            }
            optionsListener.done(options, json.optString("status"));
        });
    }

    public void send(ContactForm form) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("option1", form.getFirstOption());
        fields.put("option2", form.getSecondOption());
        fields.put("name", form.getFirstInput());
        fields.put("email", form.getEmail());
        fields.put("phone", form.getPhone());
        fields.put("message", form.getText());
        ApiClient.request("contact", user, fields, (json, error) -> sendListener.done(json == null ? error : json.optString("status")));
    }
}
