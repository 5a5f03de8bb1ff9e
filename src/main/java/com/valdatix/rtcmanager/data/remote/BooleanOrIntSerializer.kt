package com.valdatix.rtcmanager.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Custom serializer that accepts either a JSON boolean (true→1, false→0)
 * or an integer value, and always decodes to Int.
 */
internal object BooleanOrIntSerializer : KSerializer<Int> {
    /**
     * Declared as a primitive INT so other formats and schemas see a plain integer.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("BooleanOrInt", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: Int) {
        // This always writes a number, so a value decoded from true is encoded as 1.
        encoder.encodeInt(value)
    }

    /**
     * A JSON boolean becomes 1 or 0 and an integer stays as it is, so true gives 1 and 42 gives
     * 42.
     */
    override fun deserialize(decoder: Decoder): Int {
        // Try to read the JSON element directly if we are inside a JSON context
        if (decoder is JsonDecoder) {
            val element = decoder.decodeJsonElement()
            val primitive = element as? JsonPrimitive ?: return decoder.decodeInt()
            // Handle case where the value is a JSON boolean
            val boolValue = primitive.booleanOrNull
            if (boolValue != null) return if (boolValue) 1 else 0
            // Handle case where the value is a JSON number
            val intValue = primitive.intOrNull
            if (intValue != null) return intValue
        }
        // Fallback: direct int decode
        return decoder.decodeInt()
    }
}
