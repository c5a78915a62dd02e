/*
 * Displays up to five AdStat entries for an ad, with dividers between most of them. The view
 * inflates its layout, hides itself and hands itself to an AdStatsPresenter, which receives the ad
 * through setAd. The per-stat setters only ever switch a stat, and its divider, on. The favourites
 * stat has no divider.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.views.ad.presenters.AdStatsPresenter;
import com.ebay.elnelix.ca.R;

/**
 * Displays ad statistics, like Ad Rank, Reply Count, Views Count, etc
 *
 */
public class AdStats extends LinearLayout {

    private AdStatsPresenter presenter;

    private View rankDivider;
    private AdStat rankStat;
    private View pageDivider;
    private AdStat pageStat;
    private View viewsDivider;
    private AdStat viewsStat;
    private View repliesDivider;
    private AdStat repliesStat;
    private AdStat favoritesStat;

    public AdStats(Context context) {
        this(context, null);
    }

    public AdStats(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getAdStatsLayoutResId is overridable and is called from this constructor, so a subclass
     * override runs before the subclass's own fields are initialised and must not depend on them.
     */
    public AdStats(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflate the layout from XML
        LayoutInflater.from(context).inflate(getAdStatsLayoutResId(), this, true);

        rankStat = findViewById(R.id.rank_stat);
        rankDivider = findViewById(R.id.rank_stat_divider);

        pageStat = findViewById(R.id.page_stat);
        pageDivider = findViewById(R.id.page_stat_divider);

        viewsStat = findViewById(R.id.views_stat);
        viewsDivider = findViewById(R.id.views_stat_divider);

        repliesStat = findViewById(R.id.replies_stat);
        repliesDivider = findViewById(R.id.replies_stat_divider);

        favoritesStat = findViewById(R.id.favorites_stat);

        // The container stays GONE; the setters below only reveal individual stats, not this view.
        setVisibility(GONE);

        // The presenter is built only after all child views are looked up, so it receives a fully
        // wired view.
        presenter = new AdStatsPresenter(this);
    }

    /**
     * Gets the layout resource Id for the ad stats
     * @return resource Id for the layout
     */
    protected @LayoutRes int getAdStatsLayoutResId() {
        return R.layout.ad_stats_home;
    }

    public void setAd(Ad ad) {
        presenter.setAd(ad);
    }

    /**
     * Like the other setters here it only turns its stat on; nothing in this class hides a stat
     * again once shown.
     */
    public void setAdRank(String rankValue) {
        rankStat.setVisibility(VISIBLE);
        rankStat.setValueText(rankValue);
        ViewUtils.setVisibility(rankDivider, VISIBLE);
    }

    public void setAdReplyCount(String replyCount) {
        repliesStat.setVisibility(VISIBLE);
        repliesStat.setValueText(replyCount);
        ViewUtils.setVisibility(repliesDivider, VISIBLE);
    }

    public void setAdViewCount(String viewCount) {
        viewsStat.setVisibility(VISIBLE);
        viewsStat.setValueText(viewCount);
        ViewUtils.setVisibility(viewsDivider, VISIBLE);
    }

    /**
     * Unlike the other stats, favourites has no divider to reveal.
     */
    public void setFavoritesCount(String favoritesCount) {
        favoritesStat.setVisibility(VISIBLE);
        favoritesStat.setValueText(favoritesCount);
    }

    public void setPageNumber(String pageNumber) {
        pageStat.setVisibility(VISIBLE);
        pageStat.setValueText(pageNumber);
        ViewUtils.setVisibility(pageDivider, VISIBLE);
    }

}
