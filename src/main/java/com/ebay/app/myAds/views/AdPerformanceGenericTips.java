/*
 * A vertical, centred view that shows one performance tip's text and an optional action button. It
 * starts hidden and is filled in through its setters.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.elnelix.ca.R;

public class AdPerformanceGenericTips extends LinearLayout {
	private TextView tipTextView;
	private TextView actionButton;

	public AdPerformanceGenericTips(Context context) {
		this(context, null);
	}

	public AdPerformanceGenericTips(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdPerformanceGenericTips(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Starts GONE, so the view stays hidden until a caller makes it visible.
		setVisibility(View.GONE);

		inflate(context, R.layout.ad_performance_generic_tips, this);

		tipTextView = findViewById(R.id.performance_tips_text);
		actionButton = findViewById(R.id.performance_tips_action_button);
	}

	/**
	 * Replaces any earlier click listener; the Runnable is wrapped together with this view.
	 */
	public void setActionListener(Runnable action) {
		actionButton.setOnClickListener(new TipActionClickListener(this, action));
	}

	public void hideActionButton() {
		actionButton.setVisibility(GONE);
	}

	public void showActionButton() {
		actionButton.setVisibility(VISIBLE);
	}

	public void setPerformanceTipActionButtonText(String actionText) {
		// The null checks let these setters be called without failing even if the inflated layout
		// lacks that id.
		if (actionButton != null) {
			actionButton.setText(actionText);
		}
	}

	public void setPerformanceTipText(String performanceTip) {
		if (tipTextView != null) {
			tipTextView.setText(performanceTip);
		}
	}
}
