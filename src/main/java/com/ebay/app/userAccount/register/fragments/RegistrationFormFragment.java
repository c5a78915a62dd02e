/*
 * Fills the form from RegistrationDataHolder, so values survive a return to the form. The
 * password's rules are re-rated on every edit. On submit, the inputs are written back to the
 * holder before RegistrationActivity is asked to register. The photo row reads the same holder and
 * refreshes on RegistrationPhotoChangedEvent, which the fragment hears only between onStart and
 * onStop. Both click handlers cast the host to RegistrationActivity, so the fragment must run
 * inside that activity.
 */
package com.ebay.app.userAccount.register.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.userAccount.register.PasswordRequirement;
import com.ebay.app.userAccount.register.RegistrationData;
import com.ebay.app.userAccount.register.RegistrationDataHolder;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;
import com.ebay.app.userAccount.register.events.RegistrationPhotoChangedEvent;
import com.ebay.app.userAccount.register.fragments.views.PasswordRequirementsEnforcementView;
import com.ebay.app.userAccount.register.models.UserRegistration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The native registration form: email, password (its rules shown as they are met), name and
 * profile photo. An error of a former try comes in the arguments "errorType" (the field) and
 * "errorMsg".
 */
public class RegistrationFormFragment extends BaseFragment {
    /**
     * Kept as a field because the photo event handler redraws it after onCreateView has returned.
     */
    private TextView mPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_form_fragment, container, false);
        EditText email = view.findViewById(R.id.registration_email);
        EditText password = view.findViewById(R.id.registration_password);
        EditText name = view.findViewById(R.id.registration_name);
        PasswordRequirementsEnforcementView rules = view.findViewById(R.id.password_requirements_view);
        mPhoto = view.findViewById(R.id.registration_photo);
        RegistrationData entered = RegistrationDataHolder.data;
        // The password is not restored from the holder, so its rules start from the empty
        // password.
        email.setText(entered.getEmail());
        name.setText(entered.getName());
        showPhoto();
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rates the whole text afresh. For example, "abc1" meets only the number
                // and lower-case rules, 2 of 5, which is below 3, so the strip shows weak.
                rules.update(new PasswordRequirement(s.toString()));
            }
        });
        // Draws the rules before any typing: the empty password meets none of them, so every rule
        // shows as unmet.
        rules.update(new PasswordRequirement(""));
        showError(view);
        mPhoto.setOnClickListener(v -> ((RegistrationActivity) requireActivity()).checkPermissionOrShowImageSelectDialog());
        view.findViewById(R.id.registration_register).setOnClickListener(v -> {
            RegistrationData data = RegistrationDataHolder.data;
            // Email and name are trimmed, but the password is stored as typed. Spaces in it count
            // toward its eight characters, though not as symbols.
            data.setEmail(email.getText().toString().trim());
            data.setPassword(password.getText().toString());
            data.setName(name.getText().toString().trim());
            // Submitting the form is taken as accepting the terms; this flag is set on every
            // press.
            data.setTermsAccepted(true);
            ((RegistrationActivity) requireActivity()).registerUser();
        });
        return view;
    }

    /**
     * Does nothing unless "errorMsg" is present. The message always goes to the shared error line.
     * It also goes onto a field only when "errorType" is EMAIL, PASSWORD or NAME; any other or
     * missing type maps to 0, and then only the shared line shows it.
     */
    private void showError(View view) {
        Bundle args = getArguments();
        String message = args != null ? args.getString("errorMsg") : null;
        if (message == null) {
            return;
        }
        TextView error = view.findViewById(R.id.registration_error);
        error.setText(message);
        error.setVisibility(View.VISIBLE);
        Object field = args.getSerializable("errorType");
        int fieldId = field == UserRegistration.RegistrationField.EMAIL ? R.id.registration_email
                : field == UserRegistration.RegistrationField.PASSWORD ? R.id.registration_password
                : field == UserRegistration.RegistrationField.NAME ? R.id.registration_name : 0;
        if (fieldId != 0) {
            ((EditText) view.findViewById(fieldId)).setError(message);
        }
    }

    private void showPhoto() {
        String photo = RegistrationDataHolder.data.getPhotoUrl();
        // Shows the stored photo URL as the row's text, or the update-picture prompt when none is
        // stored.
        mPhoto.setText(photo != null ? photo : getString(R.string.UpdateProfilePicture));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegistrationPhotoChangedEvent event) {
        showPhoto();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the fragment is started, so photo events sent while it is stopped
        // are not delivered to onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
