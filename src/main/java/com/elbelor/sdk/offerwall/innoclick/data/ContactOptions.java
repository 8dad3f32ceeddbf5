package com.elbelor.sdk.offerwall.innoclick.data;

import java.util.ArrayList;
import java.util.List;

/** The choices of the contact form's second spinner: a label to show and a value to send. */
public class ContactOptions {
    private final List<Option> options = new ArrayList<>();

    public List getOptions() {
        return options;
    }

    public Option getOption(int position) {
        return options.get(position);
    }

    public void addOption(String label, String value) {
        options.add(new Option(label, value));
    }

    public static class Option {
        private final String label, value;

        Option(String label, String value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() { return label; }
        public String getValue() { return value; }
    }
}
