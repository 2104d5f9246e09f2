package com.wellatro.arkhasamelProvider.layers;

import android.util.Patterns;
import android.widget.EditText;

import com.wellatro.arkhasamelProvider.R;

/**
 * Form checks on EditTexts. Each returns false for a bad field after marking it: an error message
 * on the field, a shake and the focus.
 */
public class ValidationLayer {

    public static boolean validateEmpty(EditText editText) {
        // The text is not trimmed, so a field holding only spaces counts as filled.
        if (editText.getText().toString().isEmpty()) {
            markError(editText, R.string.required);
            return false;
        }
        return true;
    }

    public static boolean validateEmail(EditText editText) {
        // The empty check runs first, so an empty field shows the required message rather than the
        // format one.
        if (!validateEmpty(editText))
            return false;
        if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches()) {
            markError(editText, R.string.invalid_email);
            return false;
        }
        return true;
    }

    /**
     * A password needs at least six characters.
     */
    public static boolean validateLength(EditText editText) {
        if (!validateEmpty(editText))
            return false;
        // This counts characters as typed, so six spaces pass.
        if (editText.getText().toString().length() < 6) {
            markError(editText, R.string.short_password);
            return false;
        }
        return true;
    }

    /**
     * Marks the repeat field when it differs from the original.
     */
    public static boolean validateMatch(EditText repeat, EditText original) {
        // Only equality is checked here. ChangePasswordActivity runs validateLength on the
        // original first.
        if (!repeat.getText().toString().equals(original.getText().toString())) {
            markError(repeat, R.string.password_not_match);
            return false;
        }
        return true;
    }

    /**
     * 9 to 15 digits, with an optional leading +.
     */
    public static boolean validatephone(EditText editText) {
        if (!validateEmpty(editText))
            return false;
        // matches() needs the whole text to fit. "+966501234567" passes, while "12345678" (eight
        // digits) fails, and so does any text with spaces or dashes.
        if (!editText.getText().toString().matches("\\+?[0-9]{9,15}")) {
            markError(editText, R.string.invalid_phone);
            return false;
        }
        return true;
    }

    private static void markError(EditText editText, int message) {
        editText.setError(editText.getContext().getString(message));
        MyAmimatorClass.ShakeAnimator(editText.getContext(), editText);
        editText.requestFocus();
    }
}
