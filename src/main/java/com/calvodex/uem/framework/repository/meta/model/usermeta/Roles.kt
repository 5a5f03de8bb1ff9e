/*
 * Models the user's roles and decodes them leniently: NullableRolesSerializer turns any JSON value
 * that is not an object into null instead of failing, and encodes through the generated nullable
 * serializer.
 */
package com.calvodex.uem.framework.repository.meta.model.usermeta

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

/**
 * The signed-in user's role names by access level.
 */
@Serializable
data class Roles(
    val read: List<String> = emptyList(),
    val write: List<String> = emptyList(),
    val admin: List<String> = emptyList()
)

/**
 * Servers send "roles" as an object, or as null or an empty value when the user has none.
 */
object NullableRolesSerializer : KSerializer<Roles?> {
    private val delegate = Roles.serializer().nullable
    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun serialize(encoder: Encoder, value: Roles?) = encoder.encodeSerializableValue(delegate, value)

    override fun deserialize(decoder: Decoder): Roles? {
        // The cast means this serializer works only with a Json decoder; any other format fails
        // here.
        val element = (decoder as JsonDecoder).decodeJsonElement()
        // For example "roles": "" or "roles": [] gives null, while {} gives Roles with three empty
        // lists.
        return if (element is JsonObject) decoder.json.decodeFromJsonElement(Roles.serializer(), element) else null
    }
}
