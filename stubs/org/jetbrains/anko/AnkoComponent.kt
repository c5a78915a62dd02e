// Stand-in for Anko's components and intents (Anko 0.10.8 is not served by the registries here): an
// AnkoComponent builds a screen's views in createView, setContentView makes them an activity's content,
// and intentFor is the intent of an activity class with the given extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/** Where a component's views are built: the context, and the screen that owns them. */
class AnkoContext<out T>(val ctx: Context, val owner: T)

fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
    createView(AnkoContext(activity, activity)).also { activity.setContentView(it) }

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    Intent(this, T::class.java).putExtras(bundleOf(*params))
