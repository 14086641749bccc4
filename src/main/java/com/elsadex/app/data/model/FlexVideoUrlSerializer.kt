/*
 * Reduces a video field to an optional URL string. The field may arrive as a plain string, as an
 * object with a url entry, or as null. Encoding always writes the flat string form, so an object
 * read in goes back out as a string.
 */
package com.elsadex.app.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 兼容视频字段：
 * - 若为字符串，直接返回
 * - 若为对象 {url:..}，取 url
 * - 若为 null，返回 null
 */
object FlexVideoUrlSerializer : KSerializer<String?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("FlexVideoUrl", PrimitiveKind.STRING)

    /**
     * JsonNull must be matched before JsonPrimitive because it is one. {"url":"v.mp4"} gives
     * v.mp4, and 5 gives "5".
     */
    override fun deserialize(decoder: Decoder): String? = try {
        when (val jd = decoder as? JsonDecoder) {
            null -> if (decoder.decodeNotNullMark()) decoder.decodeString() else null
            else -> when (val el = jd.decodeJsonElement()) {
                is JsonNull -> null
                is JsonPrimitive -> el.content
                is JsonObject -> (el["url"] as? JsonPrimitive)?.content
                else -> null
            }
        }
    } catch (_: Throwable) {
        // Arrays, objects whose url is missing or not primitive, and decoding errors all yield
        // null.
        null
    }

    override fun serialize(encoder: Encoder, value: String?) {
        if (value == null) encoder.encodeNull() else encoder.encodeString(value)
    }
}
