// Stand-in for Anko's constraint-layout DSL (Anko 0.10.8 is not served by the registries here):
// constraintLayout {}, lparams of its children, and applyConstraintSet with connect(SIDE to SIDE of view margin px)
// and a view's horizontalBias, verticalBias, width and defaultWidth.
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import org.jetbrains.anko.custom.ankoView

open class _ConstraintLayout(context: Context) : ConstraintLayout(context) {
    fun <T : View> T.lparams(width: Int, height: Int): T {
        layoutParams = ConstraintLayout.LayoutParams(width, height)
        return this
    }

    fun <T : View> T.lparams(init: ConstraintLayout.LayoutParams.() -> Unit): T {
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        params.init()
        layoutParams = params
        return this
    }
}

inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit): ConstraintLayout =
    ankoView({ _ConstraintLayout(it) }, 0, init)

class ConstraintSetBuilder : ConstraintSet() {
    enum class Side(val value: Int) {
        LEFT(ConstraintSet.LEFT), RIGHT(ConstraintSet.RIGHT), TOP(ConstraintSet.TOP),
        BOTTOM(ConstraintSet.BOTTOM), START(ConstraintSet.START), END(ConstraintSet.END)
    }

    class Sides(val from: Side, val to: Side)

    class Connection(val sides: Sides, val targetId: Int, val margin: Int = 0)

    infix fun Side.to(side: Side): Sides = Sides(this, side)

    infix fun Sides.of(viewId: Int): Connection = Connection(this, viewId)

    infix fun Sides.of(view: View): Connection = Connection(this, view.id)

    infix fun Connection.margin(margin: Int): Connection = Connection(sides, targetId, margin)

    operator fun View.invoke(init: ViewConstraintBuilder.() -> Unit) {
        ViewConstraintBuilder(id, this@ConstraintSetBuilder).init()
    }
}

class ViewConstraintBuilder(private val viewId: Int, private val set: ConstraintSetBuilder) {
    fun connect(vararg connections: ConstraintSetBuilder.Connection) {
        for (c in connections) {
            set.connect(viewId, c.sides.from.value, c.targetId, c.sides.to.value, c.margin)
        }
    }

    var horizontalBias: Float
        @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
        set(value) = set.setHorizontalBias(viewId, value)

    var verticalBias: Float
        @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
        set(value) = set.setVerticalBias(viewId, value)

    var width: Int
        @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
        set(value) = set.constrainWidth(viewId, value)

    var defaultWidth: Int
        @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
        set(value) = set.constrainDefaultWidth(viewId, value)
}

/**
 * Anko's own applyConstraintSet only clones the layout, runs the block and applies it, giving no
 * ids; there a child without an id makes ConstraintSet.clone throw.
 */
fun ConstraintLayout.applyConstraintSet(init: ConstraintSetBuilder.() -> Unit): ConstraintSet {
    // A constraint set names each child by its id: a child built without one gets one here.
    for (i in 0 until childCount) {
        if (getChildAt(i).id == View.NO_ID) getChildAt(i).id = View.generateViewId()
    }
    val builder = ConstraintSetBuilder()
    builder.clone(this)
    builder.init()
    builder.applyTo(this)
    return builder
}
