/*
 * Builds a context whose resources follow a chosen locale, by copying the given context's
 * configuration and setting the locale on the copy.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose resources are those of the given language, for the app's own language setting.
 */
public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        // This also changes the process-wide default locale, which DateUtils' formatters read
        // through Locale.getDefault().
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new ContextWrapper(context.createConfigurationContext(configuration));
    }
}
