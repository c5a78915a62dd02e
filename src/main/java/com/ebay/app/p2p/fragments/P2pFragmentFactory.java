package com.ebay.app.p2p.fragments;

import android.os.Bundle;

import com.ebay.app.common.fragments.BaseFragment;

/** The fragments of the P2P payment screens. */
public class P2pFragmentFactory {
    /** The amount a seller requests; its invoice screen is started for the request code. */
    public static BaseFragment newInstance(int requestCode) {
        PaymentAmountFragment fragment = new PaymentAmountFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(PaymentAmountFragment.REQUEST_CODE, requestCode);
        fragment.setArguments(arguments);
        return fragment;
    }
}
