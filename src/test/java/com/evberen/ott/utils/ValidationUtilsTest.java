/*
 * Checks ValidationUtils' rules for sign-in and sign-up fields: email format, mobile numbers,
 * password length and date of birth. The date test builds its views on a Material themed context,
 * which TextInputLayout needs, and reads the error text the validator sets on the layout.
 */
package com.evberen.ott.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidationUtilsTest {

    @Test
    public void signInAndSignUpTakeAnEmailOrAMobileNumberAndASixCharacterPassword() {
        // Surrounding spaces are accepted, as is a plus in the local part; a host without a dot,
        // or a space in the name, is not.
        assertTrue(ValidationUtils.isValidEmail(" first.last@mail.example.com "));
        assertFalse(ValidationUtils.isValidEmail("user@mail"));
        assertTrue(ValidationUtils.isValidEmail("tv+news@mail.com"));
        assertFalse(ValidationUtils.isValidEmail("user name@mail.com"));

        // checkNumber keeps only the digits: "+91-98765-43210" becomes "919876543210".
        assertEquals("919876543210", ValidationUtils.checkNumber("+91-98765-43210"));
        assertTrue(ValidationUtils.isValidMobileNo("+91-9876543210"));
        // Nine digits, a leading zero or a space each make a number invalid, and null is rejected
        // without throwing.
        assertFalse(ValidationUtils.isValidMobileNo("987654321"));
        assertFalse(ValidationUtils.isValidMobileNo("0987654321"));
        assertFalse(ValidationUtils.isValidMobileNo("98765 43210"));
        assertFalse(ValidationUtils.isValidMobileNo(null));

        // Six characters pass and five fail.
        assertTrue(ValidationUtils.isValidPassword("secret"));
        assertFalse(ValidationUtils.isValidPassword("short"));
    }

    @Test
    public void dateOfBirthMustBeARealDayAndMandatoryOnlyWhenAsked() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        TextInputLayout layout = new TextInputLayout(context);
        TextInputEditText field = new TextInputEditText(context);

        // An empty date passes when optional and fails with an error when mandatory.
        assertTrue(ValidationUtils.validateDOB(context, layout, field, false));
        assertFalse(ValidationUtils.validateDOB(context, layout, field, true));
        assertEquals("Please enter valid date of birth", layout.getError().toString());

        field.setText("29/02/2024");
        // 29 February 2024 is a real day, so it passes and clears the error.
        assertTrue(ValidationUtils.validateDOB(context, layout, field, true));
        assertFalse(layout.isErrorEnabled());
        // A non-leap 29 February, 31 April, month 13, the year 1799 and a yyyy-MM-dd string all
        // fail.
        for (String wrong : new String[]{"29/02/2023", "31/04/2000", "15/13/2000", "01/01/1799", "2000-01-01"}) {
            field.setText(wrong);
            assertFalse(wrong, ValidationUtils.validateDOB(context, layout, field, true));
        }
    }
}
