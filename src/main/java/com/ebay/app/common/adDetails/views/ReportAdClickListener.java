package com.ebay.app.common.adDetails.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** "Report this ad": a mail to the site about the ad, written in the user's mail app. */
class ReportAdClickListener implements View.OnClickListener {
    private final AdDetailsFooter footer;
    private final Ad ad;

    ReportAdClickListener(AdDetailsFooter footer, Ad ad) {
        this.footer = footer;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, footer.getResources().getString(R.string.ReportAdSubject, ad.getId()));
        intent.putExtra(Intent.EXTRA_TEXT, ad.getTitle());
        footer.getContext().startActivity(intent);
    }
}
