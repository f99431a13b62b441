/*
 * Builds a table at class load, indexed by Environment ordinal, that gives PROD, STG, SIT and DEV
 * the codes 1 to 4; any constant missing at runtime leaves its slot 0.
 */
package com.galsavik.taltevan.controller;

import com.galsavik.taltevan.adinterfaces.TalteVan;

// Switch table for TalteVan.Environment values
public abstract class EnvironmentMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The length equals the number of Environment constants.
        int[] is = new int[TalteVan.Environment.values().length];
        try {
            is[TalteVan.Environment.PROD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[TalteVan.Environment.STG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[TalteVan.Environment.SIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[TalteVan.Environment.DEV.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
