/*
 * Lets the user choose a maximum search distance on a seek bar, shows the current value as text
 * and places distance labels under the bar. setSeekBarDistance hands a distance to a presenter
 * built with this view; the presenter's contract lets it move the bar through setProgress and
 * report changes through onMaxDistanceChanged. That callback updates the text and posts a
 * MaxDistanceChangedEvent on the default EventBus. The seek bar's change listener also holds this
 * view. Labels are added from a posted runnable, because they need the bar's measured width.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.ebay.app.search.widgets.events.MaxDistanceChangedEvent;
import com.ebay.app.search.widgets.presenters.LocationSearchMaxDistancePresenter;
import com.ebay.elnelix.ca.R;

import com.ebay.app.common.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class LocationSearchMaxDistanceView extends LinearLayout implements
    LocationSearchMaxDistancePresenter.LocationSearchMaxDistanceViewContract
{
    private static final String TAG = LocationSearchMaxDistanceView.class.getSimpleName();

    private AppCompatSeekBar seekBar;
    private TextView distanceValueView;
    FrameLayout seekBarFrame;
    FrameLayout labelsLayout;
    LocationSearchMaxDistancePresenter presenter;

    public LocationSearchMaxDistanceView(Context context) {
        this(context, null);
    }

    public LocationSearchMaxDistanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSearchMaxDistanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        presenter = new LocationSearchMaxDistancePresenter(this);
        LayoutInflater.from(getContext()).inflate(R.layout.location_search_distance_seek_bar, this, true);
        seekBarFrame = findViewById(R.id.seek_bar_frame);
        labelsLayout = findViewById(R.id.labels_layout);
        distanceValueView = findViewById(R.id.radial_search_seek_bar_distance_value);
        seekBar = findViewById(R.id.radial_search_seek_bar);
        // Progress runs from 0 to 1000; the presenter converts between that scale and distances.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        // Labels are added once the seek bar has been laid out and its width is known
        post(new InitLabelsRunnable(this));
    }

    @Override
    public void setProgress(int progress) {
        // SeekBar itself clamps values outside 0..1000.
        seekBar.setProgress(progress);
    }

    /**
     * Set the value of the seekbar to the given distance and show it as text.
     */
    public void setSeekBarDistance(double metres) {
        // Updates the text directly; this method itself posts no event, unlike
        // onMaxDistanceChanged.
        presenter.setDistance(metres);
        updateDistanceText(metres);
    }

    @Override
    public void onMaxDistanceChanged(int metres) {
        Logger.log(TAG, "maxDistance=" + metres);
        updateDistanceText(metres);
        // The int metres value is widened to double for the event.
        EventBus.getDefault().post(new MaxDistanceChangedEvent((double) metres));
    }

    private void addLabels(int labelsCount, int seekBarWidth) {
        Resources resources = getResources();
        // 16 dp converted to pixels for this display; it serves as a fixed left shift for every
        // label.
        double textHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
        // Inclusive bound: labelsCount + 1 labels, reading sDistanceLabels at indices 0 through
        // labelsCount.
        for (int i = 0; i <= labelsCount; ++i) {
            double percentPosition = i / (double) labelsCount;
            double leftOffset = textHeight;
            // Shifts later labels left by 2% each. With labelsCount 4: i 0 gives 0.02, i 1 gives
            // 0.25, i 4 gives 1.0 - 0.06 = 0.94. On a 1000 px bar with a 48 px offset, the last
            // label starts at 940 + 48 = 988 px.
            percentPosition -= (i - 1) * 0.02;
            TextView labelView = new TextView(getContext());
            labelView.setText(getResources().getString(R.string.distance_format, sDistanceLabels.get(i), resources.getString(R.string.kilometer_unit)));
            // The setTextAppearance overload that takes only a style exists from API 23; older
            // devices use the one that also takes a Context.
            if (Build.VERSION.SDK_INT < 23) {
                labelView.setTextAppearance(getContext(), R.style.Label1);
            } else {
                labelView.setTextAppearance(R.style.Label1);
            }
            labelView.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimaryLightBackground));
            labelsLayout.addView(labelView);
            // The params exist only after addView, which creates them for the FrameLayout; that is
            // why they are read after the add and the cast holds.
            FrameLayout.LayoutParams labelParams = (FrameLayout.LayoutParams) labelView.getLayoutParams();
            double left = percentPosition * seekBarWidth;
            left += leftOffset;
            labelParams.setMargins((int) left, 0, 0, 0);
        }
    }

    /**
     * Adds the distance labels below the seekbar, spread over its width.
     *
     * @param labelsCount index of the last label to add.
     */
    final void refreshLabels(int labelsCount) {
        addLabels(labelsCount, seekBar.getWidth());
    }

    private void updateDistanceText(double metres) {
        Resources resources = getResources();
        // The cast truncates, so 2500.7 is shown as 2500.
        distanceValueView.setText(resources.getString(R.string.distance_format, (int) metres, resources.getString(R.string.kilometer_unit)));
    }

}
