/*
 * Shows conversation messages in a vertical list with reversed layout, so the first adapter item
 * sits at the bottom edge. In init the view adds itself as an observer of its lifecycle. onStart
 * then attaches this view to the adapter as its conversation data source, and onStop clears it.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.AppComponentProvider
import com.belrevex.messageBox.adapters.ConversationMessageRecyclerViewAdapter

/**
 * Custom RecyclerView for displaying list of messages
 */

internal class ConversationMessageRecyclerView @JvmOverloads constructor(context: Context,
                                      attrs: AttributeSet? = null,
                                      defStyle: Int = 0)

    : RecyclerView(context, attrs, defStyle), LifecycleAwareComponent {

    private val viewAdapter = ConversationMessageRecyclerViewAdapter()
    /**
     * reverseLayout = true puts adapter item 0 at the bottom and each later item above the one
     * before it.
     */
    private val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).apply { reverseLayout = true }

    init {
        setHasFixedSize(true)
        adapter = viewAdapter
        // The item animator and the decoration come from configured factories, each invoked with
        // this view's context.
        itemAnimator = AppComponentProvider.getAppComponent().config.styles.messageList.itemAnimatorFactory.invoke(context)
        addItemDecoration(AppComponentProvider.getAppComponent().config.styles.messageList.itemDecorationFactory.invoke(context))
        layoutManager = linearLayoutManager
        lifecycle.addObserver(this)
    }

    override fun onStart() = viewAdapter.attachConversationDataSource(this)
    override fun onStop() = viewAdapter.clearConversationDataSource()

}
