/*
 * Compound view that inflates the add-credit-card layout into itself and exposes thin getters and
 * setters for its name, card number, expiry and security code fields, a save-card checkbox and its
 * container, a lock icon and a card preview image. Every constructor chains to the three-argument
 * one, which inflates first and then binds the child views, so each setter assumes the layout
 * defines every id it uses. The text getters return null when a field or its text is missing.
 * Toggling the save-card box from its title text only works while a click listener is attached to
 * that title.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.elnelix.ca.R;

public class AddCreditCardView extends FrameLayout {

    private MaterialEditText cardHoldersNameField;
    private MaterialEditText cardNumberField;
    private MaterialEditText expirationDateField;
    private MaterialEditText securityCodeField;
    private View saveCardContainer;
    private View saveCardTitleView;
    /**
     * Package-private rather than private, so other code in this package can read or change the
     * box directly.
     */
    CheckBox saveCardCheckBox;
    private ImageView securityMessageLockView;
    private ImageView cardPreviewView;

    public AddCreditCardView(Context context) {
        this(context, null);
    }

    public AddCreditCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddCreditCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
        // attachToRoot is true, so the layout's children become children of this FrameLayout.
        // initViews has to run afterwards because findViewById only searches children that already
        // exist.
        LayoutInflater.from(context).inflate(R.layout.add_credit_card_layout, this, true);
        initViews();
    }

    private void initViews() {
        this.cardHoldersNameField = findViewById(R.id.card_holders_name);

        this.saveCardContainer = findViewById(R.id.save_card_layout);
        this.saveCardTitleView = findViewById(R.id.save_card_title);

        this.securityMessageLockView = findViewById(R.id.security_message_lock);

        this.cardPreviewView = findViewById(R.id.card_preview);

        this.cardNumberField = findViewById(R.id.card_number);

        this.securityCodeField = findViewById(R.id.security_code);

        this.expirationDateField = findViewById(R.id.expiration_date);

        this.saveCardCheckBox = findViewById(R.id.save_card_checkbox);
        // Reuses the checkbox's own button drawable when it has one and otherwise falls back to
        // ic_check_box_24dp. mutate gives this checkbox a private copy of the drawable state, so
        // the tint applied below does not spread to other views sharing the same drawable.
        Drawable filledSelectedDrawable = CompoundButtonCompat.getButtonDrawable(saveCardCheckBox);
        if (filledSelectedDrawable != null) {
            filledSelectedDrawable.mutate();
        } else {
            filledSelectedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_box_24dp).mutate();
        }
        saveCardCheckBox.setButtonDrawable(filledSelectedDrawable);
        // The tint is a color state list, so the box's color follows its state. It is applied
        // through the compat helper rather than a direct setter.
        CompoundButtonCompat.setButtonTintList(saveCardCheckBox,
                ContextCompat.getColorStateList(getContext(), R.color.accent_primary_control_selector));
    }

    public boolean isSaveCardChecked() {
        return saveCardCheckBox.isChecked();
    }

    /**
     * Attaches a listener built around this view to the title text. disableSaveCardToggle removes
     * it by passing null. Neither call changes whether the checkbox itself responds to clicks.
     */
    public void enableSaveCardToggle() {
        saveCardTitleView.setOnClickListener(new SaveCardClickListener(this));
    }

    public void disableSaveCardToggle() {
        saveCardTitleView.setOnClickListener(null);
    }

    /**
     * Returns the raw, untrimmed text, so an empty field gives "" and only a missing field or null
     * text gives null. The other three getters follow the same rule.
     */
    public String getCardHoldersName() {
        return cardHoldersNameField != null && cardHoldersNameField.getText() != null?
                cardHoldersNameField.getText().toString() : null;
    }

    public String getCardNumber() {
        return cardNumberField != null && cardNumberField.getText() != null?
                cardNumberField.getText().toString() : null;
    }

    public String getExpirationDate() {
        return expirationDateField != null && expirationDateField.getText() != null?
                expirationDateField.getText().toString() : null;
    }

    public String getSecurityCode() {
        return securityCodeField != null && securityCodeField.getText() != null?
                securityCodeField.getText().toString() : null;
    }

    public void setCardNumberFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.cardNumberField.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setCardNumberText(String text) {
        this.cardNumberField.setText(text);
    }

    public void setCardPreviewDrawable(Drawable drawable) {
        this.cardPreviewView.setImageDrawable(drawable);
    }

    public void setCardPreviewResource(int resid) {
        this.cardPreviewView.setImageResource(resid);
    }

    public void setCardPreviewVisibility(int visibility) {
        this.cardPreviewView.setVisibility(visibility);
    }

    public void setErrorOnCardHoldersName(String errorMessage) {
        this.cardHoldersNameField.setError(errorMessage);
    }

    public void setErrorOnCardNumber(String errorMessage) {
        this.cardNumberField.setError(errorMessage);
    }

    public void setErrorOnExpirationDate(String errorMessage) {
        this.expirationDateField.setError(errorMessage);
    }

    public void setErrorOnSecurityCode(String errorMessage) {
        this.securityCodeField.setError(errorMessage);
    }

    public void setExpirationDate(String date) {
        this.expirationDateField.setText(date);
    }

    public void setExpirationDateFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.expirationDateField.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setFiltersOnExpirationDate(InputFilter[] filters) {
        this.expirationDateField.setFilters(filters);
    }

    public void setFiltersOnSecurityCode(InputFilter[] filters) {
        this.securityCodeField.setFilters(filters);
    }

    public void setFloatingLabelOnSecurityCode(String label) {
        this.securityCodeField.setFloatingLabelText(label);
    }

    public void setHintOnSecurityCode(String hint) {
        this.securityCodeField.setHint(hint);
    }

    /**
     * The same watcher instance is added to all four fields, so it fires on an edit in any of them
     * and cannot tell by itself which field changed. Calling this twice registers the watcher
     * twice on each field.
     */
    public void setInputFieldsTextWatchers(TextWatcher textWatcher) {
        this.cardHoldersNameField.addTextChangedListener(textWatcher);
        this.cardNumberField.addTextChangedListener(textWatcher);
        this.expirationDateField.addTextChangedListener(textWatcher);
        this.securityCodeField.addTextChangedListener(textWatcher);
    }

    public void setLockIconColorFilter(int color) {
        this.securityMessageLockView.setColorFilter(color);
    }

    /**
     * Changes the checked state from code, which also notifies any checked-change listener on the
     * box.
     */
    public void setSaveCardChecked(boolean promoteWelcomeMessage) {
        this.saveCardCheckBox.setChecked(promoteWelcomeMessage);
    }

    public void setSaveCardContainerVisibility(int visibility) {
        this.saveCardContainer.setVisibility(visibility);
    }

    public void setSecurityCodeFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.securityCodeField.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Only the checkbox's enabled state changes; the title's click listener stays as
     * enableSaveCardToggle or disableSaveCardToggle left it.
     */
    public void setSaveCardEnabled(boolean enabled) {
        saveCardCheckBox.setEnabled(enabled);
    }
}
