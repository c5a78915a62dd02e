/*
 * Fills the footer view from one ad in a single pass: posting date, id, visit count, VAT label and
 * report button, then makes the footer visible. The date reads as a relative phrase for today and
 * yesterday and as a medium-format date otherwise, counted in calendar days by the static helpers
 * below. A null ad leaves the view untouched.
 */
package com.ebay.app.common.adDetails.views.presenters;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.AdDetailsFooter;
import com.ebay.app.common.models.ad.Ad;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The foot of an ad's details: when it was posted, its id, how often it was seen, its VAT note,
 * and a way to report another user's ad.
 */
public class FooterPresenter {
    private final AdDetailsFooter view;

    public FooterPresenter(AdDetailsFooter view) {
        this.view = view;
    }

    public void presentAd(Ad ad) {
        if (ad == null) {
            return;
        }
        Date posted = ad.getPostDate();
        if (posted != null) {
            int days = daysBefore(posted, new Date());
            // Days 0 and 1 pick an entry of the array; 2 or more, or a negative count from a post
            // date later than this device's clock, falls to the formatted date.
            if (days >= 0 && days < 2) {
                view.setTimeStampFromArray(R.array.PostedDaysAgo, days);
            } else {
                view.setTimeStamp(view.getResources().getString(R.string.PostedOn,
                        DateFormat.getDateInstance(DateFormat.MEDIUM).format(posted)));
            }
            view.showAdIdSeparator();
        } else {
            view.hideTimeStamp();
            view.hideAdIdSeparator();
        }
        view.setAdId(ad);

        int visits = parseCount(ad.getAdViewCount());
        if (visits > 0) {
            view.setVisitCountText(R.plurals.AdVisits, visits, visits);
        } else {
            view.hideVisitCounter();
        }
        if (!TextUtils.isEmpty(ad.getVAT())) {
            view.setVATLabel(ad.getVAT());
        }
        if (ad.belongsToSignedInUser()) {
            view.hideReportAdButton();
        } else {
            view.showReportAdButton(ad);
        }
        view.setVisibility(View.VISIBLE);
    }

    /** Calendar days from one date to a later one (0: the same day). */
    static int daysBefore(Date from, Date to) {
        // Dividing by a day's length and rounding absorbs a 23 or 25 hour day at a daylight-saving
        // change: midnight to midnight across a short day is 82,800,000 ms, which rounds to 1.
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / 86_400_000.0);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * A missing or non-numeric count reads as 0, which hides the visit counter.
     */
    private static int parseCount(String count) {
        try {
            return count != null ? Integer.parseInt(count.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
