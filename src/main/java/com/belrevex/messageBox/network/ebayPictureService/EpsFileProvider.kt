/*
 * Subclasses FileProvider without changes, giving this module its own provider class.
 */
package com.belrevex.messageBox.network.ebayPictureService

import androidx.core.content.FileProvider

class EpsFileProvider : FileProvider()
