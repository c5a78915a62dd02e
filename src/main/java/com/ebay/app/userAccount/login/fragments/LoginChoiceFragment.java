package com.ebay.app.userAccount.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;

/** The first login page: log in, or register. */
public class LoginChoiceFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_choice_fragment, container, false);
    }
}
