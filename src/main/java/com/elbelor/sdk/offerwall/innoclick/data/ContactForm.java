package com.elbelor.sdk.offerwall.innoclick.data;

import android.util.Patterns;

import com.elbelor.sdk.offerwall.innoclick.util.Strings;

/**
 * The contact form's values. Each check keeps the value it accepts; when one fails, getMessage
 * tells why.
 */
public class ContactForm {
    private final InnovalueUser user;
    private String firstOption, secondOption, firstInput, email, phone, text;
    private String message;

    public ContactForm(InnovalueUser user) {
        this.user = user;
    }

    public void setFirstOption(String option) { firstOption = option; }
    public void setSecondOption(String option) { secondOption = option; }

    public boolean isValidFirstInput(String value) {
        firstInput = value.trim();
        return ok(!firstInput.isEmpty() && firstOption != null, Strings.FIRST_SPINNER_HEADER);
    }

    public boolean isValidEmail(String value) {
        email = value.trim();
        return ok(Patterns.EMAIL_ADDRESS.matcher(email).matches(), Strings.EMAIL_HEADER);
    }

    public boolean isValidPhone(String value) {
        phone = value.replace("-", "").trim();
        return ok(phone.matches("[0-9]{9,12}"), Strings.PHONE_HEADER);
    }

    public boolean isValidMessage(String value) {
        text = value.trim();
        return ok(!text.isEmpty() && text.length() <= 255, Strings.MESSAGE_HINT);
    }

    private boolean ok(boolean valid, int field) {
        String locale = user.getLocaleCode();
        message = valid ? null : Strings.get(Strings.INVALID_INPUT, locale) + " (" + Strings.get(field, locale) + ")";
        return valid;
    }

    public String getMessage() { return message; }
    public String getFirstOption() { return firstOption; }
    public String getSecondOption() { return secondOption; }
    public String getFirstInput() { return firstInput; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getText() { return text; }
}
