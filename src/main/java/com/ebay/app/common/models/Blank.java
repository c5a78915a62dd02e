/*
 * Ad placeholder that reports the BLANK provider; its pause, resume and destroy calls do nothing.
 */
package com.ebay.app.common.models;

public class Blank implements AdInterface {
    @Override
    public AdProvider getAdProvider() {
        return AdProvider.BLANK;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
