/*
 * Decodes a JSON value of any shape into an optional string and encodes it back as a plain string
 * or null. Primitives yield their unquoted content, objects and arrays their JSON text, and
 * failures yield null.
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
import kotlinx.serialization.json.JsonPrimitive

/**
 * 灵活的字符串序列化器：
 * - 若 JSON 为原始数字/布尔/对象，统一转成字符串
 */
object FlexStringSerializer : KSerializer<String?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("FlexString", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String? {
        return try {
            // For example, 42 decodes to "42", true to "true", and {"a":1} to the text {"a":1}.
            when (val jd = decoder as? JsonDecoder) {
                null -> {
                    // 非 JSON 解码器，按字符串处理
                    if (decoder.decodeNotNullMark()) decoder.decodeString() else null
                }
                else -> {
                    // JsonNull 也是 JsonPrimitive，须先判断
                    when (val el = jd.decodeJsonElement()) {
                        is JsonNull -> null
                        is JsonPrimitive -> el.content
                        else -> el.toString()
                    }
                }
            }
        } catch (_: Throwable) {
            // Any decoding failure becomes null rather than aborting decoding of the enclosing
            // object.
            null
        }
    }

    /**
     * Always writes a string, so a number read as 42 is written back quoted as "42".
     */
    override fun serialize(encoder: Encoder, value: String?) {
        if (value == null) encoder.encodeNull() else encoder.encodeString(value)
    }
}
