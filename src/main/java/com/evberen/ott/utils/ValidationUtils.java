/*
 * Static helpers that check user-entered text: digits only, email shape, mobile numbers, password
 * length, a dd/MM/yyyy birth date, and a gender picked by checkbox. Every mobile check first
 * passes the input through checkNumber, matches the result against a regex, and also requires at
 * least MIN_MOBILE_LENGTH characters. validateDOB reports each failure through dateError, which
 * puts an error message and a tinted icon on the layout, focuses the field and returns false.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.CheckBox;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evberen.ott.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {
    /**
     * These bound the digits after the first one in isValidMobileNo's regex, so a valid number
     * there has 10 to 17 characters in total.
     */
    public static final int MAX_MOBILE_LENGTH = 16;
    public static final int MIN_MOBILE_LENGTH = 9;
    public static final int MIN_PASSWORD_LENGTH = 4;

    /**
     * The whole string must be digits, so an empty string returns false, as does "12a".
     */
    public static final boolean isNumber(final String text) {
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    public static final boolean isValidEmail(final String text) {
        String emailregex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(emailregex);
        return pattern.matcher(text.trim()).matches();
    }

    /**
     * Null gives "". A single leading "+" and every hyphen are removed, so "+91-98-765" becomes
     * "9198765". Trimming comes last, so " +91" keeps its plus because it does not start with "+".
     */
    public static String checkNumber(String mobile) {
        String trimMobileNum = "";
        if (mobile != null) {
            if (mobile.startsWith("+"))
                mobile = mobile.substring(1, mobile.length());
        } else
            return trimMobileNum;

        if (mobile.contains("-")) {
            mobile = mobile.replace("-", "");
        }

        trimMobileNum = mobile.trim();
        return trimMobileNum;
    }

    /**
     * For example, "+91-9876543210" becomes "919876543210": it starts with 9 and has 11 more
     * digits, so it passes. "0987654321" fails on its leading zero.
     */
    public final static boolean isValidMobileNo(final String text) {
        boolean isValid = false;
        if (text == null)
            return isValid;

        String mobNo = checkNumber(text);

        Pattern pattern = Pattern.compile("[1|2|3|4|5|6|7|8|9][0-9]{" + MIN_MOBILE_LENGTH + "," + MAX_MOBILE_LENGTH + "}");
        Matcher matcher = pattern.matcher(mobNo);
        isValid = matcher.matches();

        CustomLog.e("isnumber", "++++++++++++" + isValid);

        return mobNo != null && mobNo.length() >= MIN_MOBILE_LENGTH && isValid;
    }

    /**
     * A null or blank pattern accepts any text, null included. Otherwise the caller's regex is
     * compiled on every call, and a malformed one throws from Pattern.compile.
     */
    public final static boolean isValidOperatorMobileNo(final String text, final String pattern) {
        boolean isValid = false;
        if (pattern == null || pattern.trim().length() < 1) {
            isValid = true;
            return isValid;
        }

        if (text == null)
            return isValid;
        String mobNo = checkNumber(text);

        Pattern pattern1 = Pattern.compile(pattern);
        Matcher matcher = pattern1.matcher(mobNo);
        isValid = matcher.matches();

        return mobNo != null && mobNo.length() >= MIN_MOBILE_LENGTH && isValid;
    }

    /**
     * With international numbers off, this defers to the one-argument check. With them on, the
     * first character may be a digit or a "+" (for example, the second plus of "++91…" is still
     * there after checkNumber), followed by 10 to 17 digits.
     */
    public final static boolean isValidMobileNo(final String text, final boolean isEnableIntrnational) {
        if (!isEnableIntrnational) {
            return isValidMobileNo(text);
        } else {
            boolean isValid = false;
            if (text == null)
                return isValid;

            String mobNo = checkNumber(text);

            Pattern pattern = Pattern.compile("^[0-9\\+][0-9]{10,17}");

            Matcher matcher = pattern.matcher(mobNo);
            isValid = matcher.matches();

            CustomLog.e("isnumber", "++++++++++++" + isValid);

            return mobNo != null && mobNo.length() >= MIN_MOBILE_LENGTH && isValid;
        }

    }

    /**
     * The text must be non-null and at least six characters long.
     */
    public final static boolean isValidPassword(final String text) {
        return text != null && text.length() >= 6;
    }

    /**
     * An empty optional field passes. Otherwise the trimmed text must be exactly 10 characters and
     * split on "/" into day, month and year. Text with fewer parts, or parts that are not numbers,
     * throws and is caught as an error. Only the year is compared with today, so it must fall
     * between 1800 and the current year. "31/04/2000" fails the 30-day rule, and "29/02/2024"
     * passes.
     */
    public static boolean validateDOB(final Context context, final TextInputLayout edittextDob, TextInputEditText editDob, boolean isDobMandatory) {
        if (!isDobMandatory && editDob.getText() != null && editDob.getText().toString().isEmpty()) {
            return true;
        } else if (editDob.getText() == null || editDob.getText().toString().trim().length() != 10) {
            return dateError(context, edittextDob, editDob);
        } else {
            // expected format: dd/MM/yyyy
            String dateOfBirth = editDob.getText().toString().trim();
            // The error is cleared before parsing, so success leaves the field clean and every
            // failure sets it again through dateError.
            edittextDob.setErrorEnabled(false);
            edittextDob.setError("");
            String[] dobArray = dateOfBirth.split("/");
            Calendar calendar = Calendar.getInstance();
            int month, year, day;
            try {
                year = Integer.parseInt(dobArray[2]);
                month = Integer.parseInt(dobArray[1]);
                day = Integer.parseInt(dobArray[0]);
                if ((year > calendar.get(Calendar.YEAR) || (year < 1800))) {
                    return dateError(context, edittextDob, editDob);
                } else if (((month > 12) || (month < 1))) {
                    return dateError(context, edittextDob, editDob);
                } else if (((day > 31) || (day < 1))) {
                    return dateError(context, edittextDob, editDob);
                } else {
                    // A year counts as a leap year whenever it is divisible by 4.
                    boolean isLeap = (year % 4 == 0);
                    if ((month == 4 || month == 6 || month == 9 || month == 11) && day > 30) {
                        return dateError(context, edittextDob, editDob);
                    } else if ((month == 2) && (isLeap ? day > 29 : day > 28)) {
                        return dateError(context, edittextDob, editDob);
                    } else {
                        return true;
                    }
                }
            } catch (Exception e21) {
                return dateError(context, edittextDob, editDob);
            }
        }
    }

    /**
     * This always returns false, so validateDOB can return its result directly.
     */
    public static boolean dateError(final Context context, final TextInputLayout edittextDob, TextInputEditText editDob) {
        edittextDob.setErrorEnabled(true);
        edittextDob.setError("Please enter valid date of birth");
        edittextDob.setErrorIconDrawable(context.getResources().getDrawable(R.drawable.ic_catchup1));
        // The icon is tinted with the layout's current error text colour, so it matches the
        // message.
        edittextDob.getErrorIconDrawable().setColorFilter(edittextDob.getErrorCurrentTextColors(), PorterDuff.Mode.SRC_IN);
        editDob.requestFocus();
        return false;
    }

    /**
     * The boxes are checked in the order male, female, other, and the first checked one wins. If
     * none is checked, the result is "".
     */
    public static String validateGender(final CheckBox male, final CheckBox Female, final CheckBox Other) {
        if (male.isChecked()) {
            return "M";
        } else if (Female.isChecked()) {
            return "F";
        } else if (Other.isChecked()) {
            return "O";
        } else {
            return "";
        }
    }

}
