/*
 * Shows an ad's price through the default price presenter, built from the app config and category
 * repository singletons, with this view passed as two of its arguments.
 */
package com.ebay.app.common.views.ad

import android.content.Context
import android.util.AttributeSet
import com.ebay.app.common.config.AppConfig
import com.ebay.app.events.repositories.CategoryRepository

class DefaultAdPriceView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : AdPriceView(context, attrs, defStyle) {
    override fun getPresenter(): AdPriceViewPresenter =
        DefaultAdPricePresenter(this, AppConfig.getInstance(), CategoryRepository.getInstance(), this)
}
