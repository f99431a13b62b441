package com.galsavik.taltevan.common;

/**
 * The request settings of an ad view that its ad-type controller is handed (the controller's
 * AdControllerImpl).
 */
public interface AdConfig {
}
