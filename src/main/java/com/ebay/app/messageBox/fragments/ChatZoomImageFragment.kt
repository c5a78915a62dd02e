/*
 * Shows one chat picture full screen: the fragment inflates its layout, and Glide loads the URL
 * passed in the arguments under "imageUrl" into that layout's image view.
 */
package com.ebay.app.messageBox.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment

/** A chat picture ("imageUrl") over the whole screen. */
class ChatZoomImageFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.mb_chat_zoom_image_fragment, container, false)
        val image: ImageView = view.findViewById(R.id.chat_zoom_image)
        // Glide.with(this) ties the load to this fragment's lifecycle, so the request stops when
        // the fragment does.
        Glide.with(this).load(arguments?.getString("imageUrl")).into(image)
        return view
    }
}
