package com.ebay.app.common.utils;

import java.util.Date;

/** The current time, handed in so that time-bound rules can be run at a chosen time. */
public interface Clock {
    Date get();

    class SystemClock implements Clock {
        @Override
        public Date get() {
            return new Date();
        }
    }
}
