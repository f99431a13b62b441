/*
 * Builds an ordinal-indexed table at class load that maps VIDEO, AUDIO, IMAGE and ALL to codes 1
 * to 4 in that order, so the slot at AUDIO.ordinal() holds 2. Constants missing at runtime stay 0.
 */
package com.galsavik.taltevan.adinterfaces;

// Switch table for TalteVan.MediaType values
public abstract class MediaTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[TalteVan.MediaType.values().length];
        try {
            is[TalteVan.MediaType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[TalteVan.MediaType.AUDIO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[TalteVan.MediaType.IMAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[TalteVan.MediaType.ALL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
