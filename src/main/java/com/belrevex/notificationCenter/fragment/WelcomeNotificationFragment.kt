/*
 * Builds a WelcomeNotificationView in code and fills its date label from a view model.
 * onCreateView creates the view only when a context is attached, then bind fetches the
 * fragment-scoped view model and observes its date against viewLifecycleOwner, formatting each
 * value with the view's context.
 */
package com.belrevex.notificationCenter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.belrevex.notificationCenter.extensions.formatDate
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.layout.WelcomeNotificationView

class WelcomeNotificationFragment : Fragment() {

    private lateinit var viewModel: WelcomeNotificationViewModel

    private fun bind(view: WelcomeNotificationView) {
        // Scoped to this fragment, so a configuration change hands back the same view model and
        // its date.
        viewModel = ViewModelProviders.of(this).get(WelcomeNotificationViewModel::class.java)

        viewModel.date.observe(viewLifecycleOwner) {
            view.date.text = it.formatDate(view.context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When no context is attached this returns null, so the fragment shows no view.
        return context?.let { context ->
            WelcomeNotificationView(context).apply {
                bind(this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
