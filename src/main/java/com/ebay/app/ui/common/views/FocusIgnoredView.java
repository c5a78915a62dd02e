package com.ebay.app.ui.common.views;

/** A view whose focus requests its scrolling parent ignores (it doesn't scroll it into view). */
public interface FocusIgnoredView {
}
