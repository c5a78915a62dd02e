/*
 * Shows a single chat image in a zoom screen. launch stores the image URL in a bundle under the
 * "args" extra, and getInitialFragment hands the activity's arguments to a ChatZoomImageFragment.
 * The action bar title is empty, and it is refreshed both during toolbar setup and on every
 * resume.
 */
package com.ebay.app.messageBox.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.messageBox.fragments.ChatZoomImageFragment
import com.ebay.elnelix.ca.R

class MessageBoxChatZoomImageActivity : BaseActivity() {

    override fun getInitialFragment(): BaseFragment {
        val chatZoomImageFragment = ChatZoomImageFragment()
        // Arguments are copied only when present; otherwise the fragment keeps none.
        if (arguments != null) {
            chatZoomImageFragment.arguments = arguments
        }
        return chatZoomImageFragment
    }

    override fun getActivityLayoutResId(): Int = R.layout.mb_chat_zoom_image_activity

    override fun getActivityTitle(): String = ""

    override fun onResume() {
        super.onResume()
        updateActionBarTitle()
    }

    override fun configureSupportActionBar() {
        val toolbar = mActionBarToolbar
        // With no toolbar in the layout, no support action bar is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled)
                it.setHomeButtonEnabled(isHomeButtonEnabled)
                it.setDisplayShowTitleEnabled(isShowTitleEnabled)
                updateActionBarTitle()
            }
        }
    }

    override fun atTopLevelScreen(): Boolean {
        return false
    }

    companion object {
        fun launch(context: Context, imageUrl: String) {
            val bundle = Bundle()
            bundle.putString("imageUrl", imageUrl)
            // The intent is built with the application context but started from the caller's
            // context.
            val intent = Intent(AppContextHolder.getContext(), MessageBoxChatZoomImageActivity::class.java)
            intent.putExtra("args", bundle)
            context.startActivity(intent)
        }
    }
}
