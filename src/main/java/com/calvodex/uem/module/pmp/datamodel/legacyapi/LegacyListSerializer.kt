/*
 * Builds a list model M from a legacy answer. It decodes the whole body as a JsonObject, takes the
 * first array among message_response's values and decodes each entry with the item serializer
 * through Utilities.json. It then hands status, total and items to create.
 */
package com.calvodex.uem.module.pmp.datamodel.legacyapi

import com.calvodex.uem.framework.helper.Utilities
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * The legacy API answers a list as {"status": ..., "message_response": {"<list>": [...], "total": n}};
 * its items carry the DC API's fields under their legacy names. The repository hands a legacy
 * answer to callers that read the DC API model, so each legacy list model is made as one of those.
 */
internal open class LegacyListSerializer<T, M>(
    private val itemSerializer: KSerializer<T>,
    private val create: (String, Int, List<T>) -> M
) : KSerializer<M> {
    /**
     * Reuses JsonObject's descriptor; the JsonObject serializer accepts only a JSON decoder, so
     * this serializer works only under the Json format.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    /**
     * For example, {"status":"success","message_response":{"patches":[a,b],"total":40}} becomes
     * create("success", 40, [a, b]). Without total, or with a non-integer total, the item count 2
     * is used instead.
     */
    override fun deserialize(decoder: Decoder): M {
        val answer = decoder.decodeSerializableValue(JsonObject.serializer())
        val response = answer["message_response"] as? JsonObject
        // A missing message_response, or one with no array, gives an empty list. An entry that
        // does not fit itemSerializer throws, which fails the whole answer.
        val items = (response?.values?.firstOrNull { it is JsonArray } as? JsonArray).orEmpty()
            .map { Utilities.json.decodeFromJsonElement(itemSerializer, it) }
        return create((answer["status"] as? JsonPrimitive)?.content.orEmpty(), (response?.get("total") as? JsonPrimitive)?.intOrNull ?: items.size, items)
    }

    override fun serialize(encoder: Encoder, value: M) = encoder.encodeSerializableValue(JsonObject.serializer(), JsonObject(emptyMap()))
}
