/*
 * Builds the confirmation text from the registration_email_sent string with the address filled in.
 * The done button closes the host activity itself, not just this fragment.
 */
package com.ebay.app.userAccount.register.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.userAccount.register.RegistrationDataHolder;

/** "Check your email": the address the activation email went to (argument "Email", else the form's). */
public class RegistrationEmailSentFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_email_sent_fragment, container, false);
        // A null arguments bundle and a missing "Email" key both fall back to the address the form
        // stored. If that is unset too, getString formats the null as the text "null".
        String email = getArguments() != null ? getArguments().getString("Email") : null;
        if (email == null) {
            email = RegistrationDataHolder.data.getEmail();
        }
        ((TextView) view.findViewById(R.id.registration_email_sent_text)).setText(getString(R.string.registration_email_sent, email));
        view.findViewById(R.id.registration_email_sent_done).setOnClickListener(v -> requireActivity().finish());
        return view;
    }
}
