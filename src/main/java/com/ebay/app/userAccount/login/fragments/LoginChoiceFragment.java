/*
 * The first login screen, with two paths. A login tap swaps in the login fragment from the
 * configured login provider, and a register tap opens the registration activity.
 */
package com.ebay.app.userAccount.login.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.config.DefaultAppConfig;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.userAccount.login.LoginProvider;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;

/** The first login page: log in (the site's login form), or register. */
public class LoginChoiceFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_choice_fragment, container, false);
        view.findViewById(R.id.login_choice_login).setOnClickListener(v -> {
            // The provider is read from DefaultAppConfig when the button is tapped, so the
            // fragment and its tag come from the provider configured at that moment.
            LoginProvider provider = DefaultAppConfig.getInstance().getLoginProvider();
            // Replacing the content container and adding the step to the back stack lets the back
            // button return to this choice screen.
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.content, provider.getLoginFragment(), provider.getFragmentTag())
                    .addToBackStack(null)
                    .commit();
        });
        // Registration runs in its own activity, not in this fragment's container.
        view.findViewById(R.id.login_choice_register).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), RegistrationActivity.class)));
        return view;
    }
}
