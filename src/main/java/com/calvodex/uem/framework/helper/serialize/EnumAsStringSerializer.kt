/*
 * Writes a value as a JSON string through a pair of mapping functions, so the text sent can differ
 * from the enum constant name. The caller supplies both directions and the serial name.
 */
package com.calvodex.uem.framework.helper.serialize

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * An enum that the server sends as one of its text values rather than by constant name.
 */
open class EnumAsStringSerializer<T>(
    serialName: String,
    private val toValue: (T) -> String,
    private val fromValue: (String) -> T
) : KSerializer<T> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: T) = encoder.encodeString(toValue(value))

    /**
     * Decoding behaves as fromValue does with an unknown string, whether it throws or returns a
     * default.
     */
    override fun deserialize(decoder: Decoder): T = fromValue(decoder.decodeString())
}
