/*
 * A debug dialog that lets a tester force the bucket and test id of one Firebase A/B test through
 * AbTestOverrides. newInstance puts the test's base key into the arguments. onCreateView reads
 * that key and fills both spinners from the fixed statuses and testIds arrays. onViewCreated looks
 * up the test in AbTestRegistry, shows its details and preselects both spinners from its current
 * state. The save, delete and cancel buttons all end in dismiss, which re-runs AbTestRegistry
 * initializeTests before the dialog closes.
 */
package com.ebay.app.abTesting.firebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.ebay.app.abTesting.AbTestRegistry
import com.ebay.app.common.debug.AbTestOverrides
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.elnelix.ca.R

/**
 * This dialog allows the user to force an override for a specific A/B test
 */
class FirebaseAbTestOverrideDialog : BaseDialogFragment(), View.OnClickListener {

    private var textAbLabel: TextView? = null
    private var textPtg: TextView? = null
    private var textChannelId: TextView? = null
    private var textTitle: TextView? = null
    private var spinnerStatus: Spinner? = null
    private var spinnerTestId: Spinner? = null
    /**
     * Set in onCreateView from the arguments, or to an empty string when the argument is missing.
     * It is only used to look up firebaseTest; the overrides themselves are keyed by
     * firebaseTest.firebaseKey.
     */
    private var baseKey: String? = null
    private var firebaseTest : BaseFirebaseAbTest? = null

    /**
     * Spinner positions map one-to-one onto this array, because saveAndDismiss indexes it by
     * selectedItemPosition. Its entries must also match the strings returned by testBucketToLabel,
     * or the preselection's indexOf finds nothing.
     */
    private val statuses = arrayOf(
            "aOn",
            "aTracking",
            "bOn",
            "bTracking",
            "cOn",
            "cTracking",
            "dOn",
            "dTracking",
            "eOn",
            "eTracking",
            "fOn",
            "fTracking",
            "off"
    )
    /**
     * The entry "empty" doubles as the preselection fallback when the test's current id is not in
     * this list.
     */
    private val testIds = arrayOf(
            "a",
            "b",
            "c",
            "d",
            "e",
            "f",
            "g",
            "h",
            "i",
            "j",
            "empty"
    )

    /**
     * Clears both the bucket override and the test-id override under the test's firebase key. The
     * guard only checks baseKey, which onCreateView always sets.
     */
    private fun delete() {
        baseKey?.let {
            AbTestOverrides.clearBucketOverride(firebaseTest?.firebaseKey ?: "")
            AbTestOverrides.clearTestIdOverride(firebaseTest?.firebaseKey ?: "")
        }
    }

    private fun deleteAndDismiss() {
        delete()
        dismiss()
    }

    /**
     * Clearing first means the two setters below start from no override. Each value is taken from
     * the spinner position; for example, status position 2 stores "bOn" and test-id position 0
     * stores "a".
     */
    private fun saveAndDismiss() {
        delete()

        spinnerStatus?.let {
            AbTestOverrides.setBucketOverride(firebaseTest?.firebaseKey ?: "", statuses[it.selectedItemPosition])
        }

        spinnerTestId?.let {
            AbTestOverrides.setTestIdOverride(firebaseTest?.firebaseKey ?: "", testIds[it.selectedItemPosition])
        }

        dismiss()
    }


    /**
     * Produces the statuses entry for a bucket. A null bucket, meaning the test has no active
     * group, and any unlisted enum value both map to "off".
     */
    private fun testBucketToLabel(name: FirebaseBucketName?): String {
        return when(name) {
            FirebaseBucketName.A_ON -> "aOn"
            FirebaseBucketName.A_TRACKING -> "aTracking"
            FirebaseBucketName.B_ON -> "bOn"
            FirebaseBucketName.B_TRACKING -> "bTracking"
            FirebaseBucketName.C_ON -> "cOn"
            FirebaseBucketName.C_TRACKING -> "cTracking"
            FirebaseBucketName.D_ON -> "dOn"
            FirebaseBucketName.D_TRACKING -> "dTracking"
            FirebaseBucketName.E_ON -> "eOn"
            FirebaseBucketName.E_TRACKING -> "eTracking"
            FirebaseBucketName.F_ON -> "fOn"
            FirebaseBucketName.F_TRACKING -> "fTracking"
            else -> "off"
        }
    }

    /**
     * Every button path runs through here, cancel included, so the registry's tests are
     * re-initialized even when nothing was changed.
     */
    override fun dismiss() {
        AbTestRegistry.instance.initializeTests()
        super.dismiss()
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.btn_cancel -> dismiss()

            v?.id == R.id.btn_save -> saveAndDismiss()

            v?.id == R.id.btn_delete -> deleteAndDismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.firebase_ab_test_override_dialog, container)

        v?.findViewById<View?>(R.id.btn_cancel)?.setOnClickListener(this)

        v?.findViewById<View?>(R.id.btn_save)?.setOnClickListener(this)

        v?.findViewById<View?>(R.id.btn_delete)?.setOnClickListener(this)

        spinnerStatus = v?.findViewById(R.id.spinner_status)
        spinnerStatus?.let {
            it.adapter = ArrayAdapter<String>(activity, R.layout.debug_dialog_spinner_item, statuses)
        }

        // This must run before onViewCreated, which uses baseKey to find the test.
        baseKey = arguments?.getString(BASE_KEY) ?: ""

        spinnerTestId = v?.findViewById(R.id.spinner_test_id)
        spinnerTestId?.let {
            it.adapter = ArrayAdapter<String>(activity, R.layout.debug_dialog_spinner_item, testIds)
        }

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the registry has no test for this key, firebaseTest stays null, and the labels and
        // spinners below fall back to null text, "off" and "empty".
        firebaseTest = baseKey?.let { AbTestRegistry.instance.getFirebaseTest(it) }

        with(view) {
            textTitle = findViewById(R.id.text_display_name)
            textChannelId = findViewById(R.id.text_channel_id)
            textPtg = findViewById(R.id.text_ptg)
            textAbLabel = findViewById(R.id.text_ab_label)
        }

        textTitle?.let {
            it.text = firebaseTest?.firebaseKey
        }

        textChannelId?.let {
            it.text = firebaseTest?.getAdSenseChannelId()
        }

        textPtg?.let {
            it.text = firebaseTest?.ptg
        }

        textAbLabel?.let {
            it.text = firebaseTest?.abLabel()
        }

        spinnerStatus?.let {
            // For example, a C_TRACKING bucket maps to "cTracking", which sits at index 5.
            it.setSelection(statuses.indexOf(testBucketToLabel(firebaseTest?.activeTestGroup?.bucket)))
        }

        spinnerTestId?.let {
            // A null or unlisted test id gives indexOf -1, which is replaced by the index of
            // "empty" (10).
            it.setSelection(testIds.indexOf(firebaseTest?.getTestId()?.value).let { i -> if (i < 0) testIds.indexOf("empty") else i })
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val BASE_KEY = "com.ebay.app.common.debug.BASE_KEY"
        fun newInstance(baseKey: String): FirebaseAbTestOverrideDialog {
            return FirebaseAbTestOverrideDialog().apply {
                arguments = Bundle().apply {
                    putString(BASE_KEY, baseKey)
                }
                // retainInstance keeps this fragment instance, along with its fields, across
                // configuration changes.
                retainInstance = true
            }
        }
    }

}
