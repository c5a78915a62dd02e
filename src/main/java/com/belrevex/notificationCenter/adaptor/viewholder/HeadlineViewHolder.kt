/*
 * View holder for headline items: display passes the model to a lazily created view model, and
 * each headlineText value is written into the layout's headlineTextView. The observer is
 * registered in init, with this holder as owner.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.content.Context
import com.belrevex.notificationCenter.base.LifecycleComponent
import com.belrevex.notificationCenter.entity.NotificationCenterModel
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.layout.HeadlineItemLayout

internal class HeadlineViewHolder(itemView: HeadlineItemLayout)
    : NotificationCenterViewHolder(itemView), LifecycleComponent {

    private val viewModel by lazy { HeadlineViewHolderViewModel() }

    init {
        viewModel.headlineText.observe(this) {
            itemView.headlineTextView.setText(it)
        }
    }

    override fun getContext(): Context  = itemView.context

    override fun <T : NotificationCenterModel> display(data: T) {
        viewModel.display(data)
    }

}
