package com.belrevex.messageBox.style.basic

/** A picture's style (theme), and the drawables shown while it loads and when it can't be loaded. */
class ImageViewStyle(val theme: Int, val errorDrawable: Int, val placeholderDrawable: Int)
