package com.calvodex.uem.framework.repository.meta.model.usermeta

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

/**
 * The user's roles by permission ("Inventory_Read", "SOM_Write", ...).
 */
@Serializable
data class Roles(
    val read: List<String> = emptyList(),
    val write: List<String> = emptyList(),
    val admin: List<String> = emptyList()
)

/**
 * Reads the roles when the server sends an object, and null when it sends anything else (null,
 * an empty string or list).
 */
object NullableRolesSerializer : KSerializer<Roles?> {
    override val descriptor: SerialDescriptor = Roles.serializer().descriptor

    override fun deserialize(decoder: Decoder): Roles? {
        val element = (decoder as JsonDecoder).decodeJsonElement()
        return if (element is JsonObject) decoder.json.decodeFromJsonElement(Roles.serializer(), element) else null
    }

    override fun serialize(encoder: Encoder, value: Roles?) {
        val jsonEncoder = encoder as JsonEncoder
        jsonEncoder.encodeJsonElement(if (value == null) JsonNull else jsonEncoder.json.encodeToJsonElement(Roles.serializer(), value))
    }
}
