/*
 * Enumerates three media kinds: image, video and live photo.
 */
package com.elsadex.app.data.model

enum class ContentKind { IMAGE, VIDEO, LIVE_PHOTO }
