/*
 * Declares no methods, so implementing it adds only the type.
 */
package com.galsavik.taltevan.carousel.view;

public interface CarouselView {
}
