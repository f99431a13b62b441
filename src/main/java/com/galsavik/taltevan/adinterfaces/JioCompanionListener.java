/*
 * Callbacks for a companion ad's render, error, close and change, each given a companion declared
 * non-null; only the error text may be null.
 */
package com.galsavik.taltevan.adinterfaces;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JioCompanionListener {
    void onCompanionRender(@NotNull JioAdView.JioAdCompanion adCompanion);
    void onCompanionError(@NotNull JioAdView.JioAdCompanion adCompanion, @Nullable String error);
    void onCompanionClose(@NotNull JioAdView.JioAdCompanion adCompanion);
    void onCompanionChange(@NotNull JioAdView.JioAdCompanion adCompanion);
}
