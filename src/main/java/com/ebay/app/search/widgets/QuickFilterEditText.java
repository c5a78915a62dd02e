/*
 * Wraps an inflated EditText and a cancel button in a FrameLayout and gives the field a tinted
 * search icon. Subclasses choose the layout through getViewId and the icon through
 * getSearchIconResId; both are called from initViews inside the constructor. The field starts
 * non-focusable and is made non-focusable again whenever it loses focus. Focus changes go through
 * onFocusChanged, which posts a FocusChangedEvent on the default EventBus. The package-visible
 * flag and watcher set are state that the helper listeners built with this view can read.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.search.widgets.events.FocusChangedEvent;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Edit text with a tinted search icon and a cancel button.
 */
public class QuickFilterEditText extends FrameLayout {
    protected EditText searchEditText;
    ImageView cancelButton;
    // Stores whether text change listeners should be fired.
    boolean textChangeListenersEnabled = true;
    /**
     * A HashSet, so adding the same watcher twice keeps one entry, and the order in which watchers
     * run is not defined.
     */
    Set<TextWatcher> textWatchers = new HashSet<>();

    public QuickFilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both other constructors chain here, so subclass overrides reached from initViews run
        // before the subclass's own field initializers.
        initViews();
    }

    public QuickFilterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickFilterEditText(Context context) {
        this(context, null);
    }

    public void clearFocusAndHideKeyboard() {
        // Making the field non-focusable also stops it from taking focus again until
        // setTextFocusable(true) is called.
        searchEditText.setFocusable(false);
        searchEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * See if this EditText has enough input to do a search
     *
     * @return true if there are at least two characters of input
     */
    public boolean isSearchable() {
        // Leading and trailing whitespace are ignored: " a " trims to "a", length 1, so false;
        // "ab" gives true.
        return getText().trim().length() >= 2;
    }

    public String getText() {
        // Never returns null; it falls back to an empty string.
        return searchEditText.getText() != null ? searchEditText.getText().toString() : "";
    }

    @Override
    public boolean hasFocus() {
        // Returns false while searchEditText is still unassigned, before initViews has run.
        return searchEditText != null &&
                searchEditText.hasFocus();
    }

    public void setContentDescriptionForEditText(CharSequence description) {
        searchEditText.setContentDescription(description);
    }

    public void setHint(String hint) {
        searchEditText.setHint(hint);
    }

    public void setText(String text) {
        searchEditText.setText(text);
    }

    public void setTextFocusChangeListener(OnFocusChangeListener listener) {
        // A view keeps only one focus listener, so this replaces the SearchFocusChangeListener
        // installed in initViews.
        searchEditText.setOnFocusChangeListener(listener);
    }

    public void setTextFocusable(boolean focusable) {
        searchEditText.setFocusable(focusable);
    }

    /**
     * Sets the text while text change listeners are disabled.
     */
    public void setTextWithoutTriggeringChangeListeners(String text) {
        // Watchers run synchronously inside setText, so they see the flag as false; it is restored
        // as soon as setText returns.
        textChangeListenersEnabled = false;
        searchEditText.setText(text);
        textChangeListenersEnabled = true;
    }

    protected void onFocusChanged(boolean gainFocus) {
        // Loss of focus puts the field back to non-focusable; an event is posted for both gaining
        // and losing focus.
        if (!gainFocus) {
            searchEditText.setFocusable(false);
        }
        EventBus.getDefault().post(new FocusChangedEvent(gainFocus));
    }

    public void clearText() {
        // Unlike setTextWithoutTriggeringChangeListeners, this leaves the flag enabled, so the
        // listeners run.
        searchEditText.setText("");
    }

    protected int getViewId() {
        return R.layout.quick_filter_edit_text;
    }

    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(getViewId(), this, true);
        searchEditText = findViewById(R.id.quick_filter_edit_text);
        // Starts non-focusable; setTextFocusable or the click listener has to enable focus before
        // typing can start.
        searchEditText.setFocusable(false);
        cancelButton = findViewById(R.id.location_search_cancel);

        // The same hint is set for every subclass; a later setHint call overrides it.
        searchEditText.setHint(getResources().getText(R.string.SearchByLocationName));

        // The tinted icon goes in the left drawable slot; the top, right and bottom slots are
        // cleared.
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                ViewUtils.getTintedDrawable(getSearchIconResId(), R.color.textHintLightBackground), null, null, null);
        // set icon start padding
        searchEditText.setCompoundDrawablePadding(ViewUtils.dpToPx(getContext(), 5));
        cancelButton.setOnClickListener(new ClearTextClickListener(this));
        // The cancel button starts hidden.
        cancelButton.setVisibility(View.GONE);
        searchEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchEditText.setOnClickListener(new SearchTextClickListener(this));
        // Only this one internal watcher is attached to the EditText; callers' watchers are kept
        // in textWatchers.
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        // Stored in the set only, never attached to the EditText directly.
        textWatchers.add(textWatcher);
    }

    protected int getSearchIconResId() {
        return R.drawable.ic_edittext_search;
    }

}
