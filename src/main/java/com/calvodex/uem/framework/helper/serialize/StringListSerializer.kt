/*
 * Reads a list of strings from either a JSON array or a comma-separated string, and always writes
 * a plain JSON array. It works only with a JSON decoder.
 */
package com.calvodex.uem.framework.helper.serialize

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * A list of texts that servers send either as a JSON array or as one comma-separated string.
 */
object StringListSerializer : KSerializer<List<String>> {
    private val delegate = ListSerializer(String.serializer())
    /**
     * Reuses the list's descriptor, so the type still describes itself as a list of strings.
     */
    override val descriptor: SerialDescriptor = delegate.descriptor

    /**
     * Encoding always writes an array, even for a list read from a comma string.
     */
    override fun serialize(encoder: Encoder, value: List<String>) = encoder.encodeSerializableValue(delegate, value)

    /**
     * The cast throws ClassCastException for formats other than JSON. An object or array inside
     * the array becomes "". A string such as "a, b,,c" gives [a, b, c], and an object gives an
     * empty list.
     */
    override fun deserialize(decoder: Decoder): List<String> =
        when (val element = (decoder as JsonDecoder).decodeJsonElement()) {
            is JsonArray -> element.map { (it as? JsonPrimitive)?.content.orEmpty() }
            is JsonPrimitive -> element.content.split(',').map { it.trim() }.filter { it.isNotEmpty() }
            else -> emptyList()
        }
}
