package com.ebay.app.common.adDetails.views;

/** Once the details toolbar hears the page's scrolls again: its title follows the last one. */
class EventRegistrationTask implements Runnable {
    private final AdDetailsToolBar toolbar;

    EventRegistrationTask(AdDetailsToolBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        new ViewAddedTask(toolbar).run();
    }
}
