/*
 * Lays out one child view per adapter item inside a LinearLayout, with no recycling: every change
 * rebuilds all children. Setting adapter drops the old adapter's callbacks, registers a rebuild on
 * the new one and rebuilds at once; later calls to notifyChanged trigger further rebuilds. Each
 * child gets a click listener that reports its index to every listener in onItemClickListeners. In
 * the layout editor a placeholder adapter shows a single gray item.
 */
package com.ebay.app.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

class SimpleListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    var adapter: Adapter? = null
        set(value) {
            // Clearing removes every callback on the old adapter, including any registered
            // elsewhere.
            field?.clearChangeCallbacks()
            field = value
            field?.addChangeCallback { updateChildren() }
            updateChildren()
        }

    val onItemClickListeners: MutableList<OnItemClickedListener> = ArrayList()

    init {
        if (isInEditMode) {
            adapter = PlaceholderAdapter()
        }
    }

    private fun updateChildren() {
        // With no adapter this returns early and the existing children are left in place.
        with(adapter ?: return) {
            removeAllViews()
            if (count <= 0) return

            for (index in 0 until count) {
                val view = createView(this@SimpleListView, index)
                // A view that already has a parent is not added here, but it still gets a click
                // listener.
                if (view.parent == null) {
                    addView(view, index)
                }
                // The listener list is read at click time, so listeners added after the rebuild
                // still fire.
                view.setOnClickListener {
                    onItemClickListeners.forEach { listener ->
                        listener.onItemClicked(index)
                    }
                }
            }
        }
    }

    /**
     * Replaces all registered listeners with a single wrapper around the lambda.
     */
    fun setOnItemClickedListener(listener: (Int) -> Unit) {
        onItemClickListeners.clear()
        onItemClickListeners.add(object : OnItemClickedListener {
            override fun onItemClicked(index: Int) {
                listener.invoke(index)
            }
        })
    }

    /**
     * Adapter for [SimpleListView]. This does not have the flexibility of a full RecyclerView/Adapter/ViewHolder
     * structure. This is intended for basic lists only.
     */
    abstract class Adapter {
        abstract val count: Int
        abstract fun createView(parent: ViewGroup, index: Int): View

        private val changeCallbacks = mutableListOf<() -> Unit>()
        fun addChangeCallback(func: () -> Unit) {
            changeCallbacks.add(func)
        }

        fun notifyChanged() {
            changeCallbacks.forEach { it() }
        }

        fun clearChangeCallbacks() {
            changeCallbacks.clear()
        }
    }

    interface OnItemClickedListener {
        fun onItemClicked(index: Int)
    }
}

internal class PlaceholderAdapter : SimpleListView.Adapter() {
    override val count: Int
        get() = 1

    override fun createView(parent: ViewGroup, index: Int): TextView = TextView(parent.context).apply {
        text = "Placeholder SimpleListView"
        setBackgroundColor(0xffcccccc.toInt())
    }
}
