package com.taltarix.camera.model

import java.io.Serializable

/**
 * A camera entry of the Home screen: the recognition endpoint and the entry's title.
 */
class Image2Txt(val url: String, val title: String) : Serializable
