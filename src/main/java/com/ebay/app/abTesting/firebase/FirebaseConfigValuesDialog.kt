/*
 * A debug dialog that lists remote config values read through FirebaseRemoteConfigManager.
 * onCreateView builds one section for each app-config key, showing that key's value. It then
 * builds one section for each test in AbTestRegistry, titled with the test's base key and active
 * group. Each test section lists every config key that starts with the base key, as key:value. All
 * views are built once when the view is created and are not refreshed while the dialog is open.
 */
package com.ebay.app.abTesting.firebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ebay.app.abTesting.AbTestRegistry
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.elnelix.ca.R

/**
 * This dialog allows the user to see the current values fetched from Firebase
 */
class FirebaseConfigValuesDialog : BaseDialogFragment(), View.OnClickListener {

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.btn_ok -> dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.firebase_ab_test_values_dialog, container)
        v?.findViewById<View?>(R.id.btn_ok)?.setOnClickListener(this)

        // The cast throws if the layout lacks this container, since the result is then null.
        val firebaseConfigValuesContainer = v?.findViewById<View>(R.id.firebase_values_container) as ViewGroup

        val firebaseConfig = FirebaseRemoteConfigManager.getConfig()
        // Firebase app-config values.
        for (key in firebaseConfig.getAppConfigKeys()) {
            // The section is inflated without a parent, so it only appears once it is added to the
            // container further down.
            val firebaseConfigValuesSectionView = inflater.inflate(R.layout.firebase_app_config_values_section, null)
            val sectionTitle = firebaseConfigValuesSectionView.findViewById<TextView>(R.id.firebase_test_title)
            sectionTitle?.text = key

            // Add the value for this key to the container
            val keyValuesPairView = TextView(context)
            keyValuesPairView.text = firebaseConfig.getString(key)
            firebaseConfigValuesSectionView
                    .findViewById<ViewGroup>(R.id.firebase_section_value_container)
                    ?.addView(keyValuesPairView)

            firebaseConfigValuesContainer.addView(firebaseConfigValuesSectionView)
        }

        // All keys associated with the current test.
        for (test in AbTestRegistry.instance.allTests) {

            val firebaseConfigValuesSectionView = inflater.inflate(R.layout.firebase_app_config_values_section, null)
            val sectionTitle = firebaseConfigValuesSectionView.findViewById<TextView>(R.id.firebase_test_title)
            // When a test has no active group, "-" is shown in its place, giving titles such as
            // "baseKey: -".
            sectionTitle?.text = "${test.baseKey}: ${test.activeTestGroup ?: "-"}"

            // Get all values by test key
            val keys = firebaseConfig.getAbKeysByPrefix(test.baseKey)
            // A null key list leaves the section in place, showing only its title.
            if (keys != null) {
                for (key in keys) {
                    // Add all values for this test to the container
                    val keyValuesPairView = TextView(context)
                    keyValuesPairView.text = "$key:${firebaseConfig.getString(key)}"
                    firebaseConfigValuesSectionView
                            .findViewById<ViewGroup>(R.id.firebase_section_value_container)
                            ?.addView(keyValuesPairView)
                }
            }

            firebaseConfigValuesContainer.addView(firebaseConfigValuesSectionView)
        }

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * retainInstance keeps this fragment across configuration changes, and the sections are
         * rebuilt whenever its view is recreated.
         */
        fun newInstance(): FirebaseConfigValuesDialog {
            val dialog = FirebaseConfigValuesDialog()
            dialog.retainInstance = true
            return dialog
        }

    }
}
