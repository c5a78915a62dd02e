/*
 * Collects an email and a password and authenticates them through ApiProxy.authenticateUser2. On
 * success it records the login with UserAccountManager and asks a LoginSuperActivity host to go
 * on. onCreateView wires the views and keeps the error label in a field, so the request callback
 * can show a failure message there. logIn hides any earlier error before each attempt.
 */
package com.ebay.app.userAccount.login.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.activities.LoginSuperActivity;
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity;
import com.ebay.app.userAccount.models.UserAuthentication;

/** The login form: email and password, signed in through the API; the login screen then goes on. */
public class LoginFragment extends BaseFragment {
    /**
     * The error label is set in onCreateView, and logIn and its callback use it later. logIn is
     * reached only from the login button, after this field is set.
     */
    private TextView mError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        EditText email = view.findViewById(R.id.login_email);
        EditText password = view.findViewById(R.id.login_password);
        mError = view.findViewById(R.id.login_error);
        Bundle args = getArguments();
        // An optional UsernameHint argument fills in the email field. With no arguments or no such
        // key, the field keeps the text the layout gives it.
        if (args != null && args.getString("UsernameHint") != null) {
            email.setText(args.getString("UsernameHint"));
        }
        view.findViewById(R.id.login_button).setOnClickListener(v -> logIn(email.getText().toString().trim(), password.getText().toString()));
        view.findViewById(R.id.login_forgot_password).setOnClickListener(v -> startActivity(new Intent(getActivity(), ForgotPasswordActivity.class)));
        return view;
    }

    private void logIn(String email, String password) {
        // Clears an earlier failure message before the new request, so an old error does not stay
        // on screen during a new attempt.
        mError.setVisibility(View.GONE);
        new ApiProxy().authenticateUser2(email, password, null, null).enqueue(new ApiCallback<UserAuthentication>() {
            @Override
            protected void onSuccess(UserAuthentication result) {
                // Stores the user id and the access token as the logged-in session before any
                // navigation.
                UserAccountManager.getInstance().logIn(result.getUserId(), result.getAccessToken());
                // Only a LoginSuperActivity host is told to go on. With any other host, or none,
                // there is no navigation, but the login is still recorded.
                if (getActivity() instanceof LoginSuperActivity) {
                    ((LoginSuperActivity) getActivity()).startLoggedInActivity();
                }
            }

            @Override
            protected void onFail(ApiError error) {
                // isAdded skips the update when a failure arrives after the fragment has left its
                // activity.
                if (isAdded()) {
                    mError.setText(error.getMessage());
                    mError.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
