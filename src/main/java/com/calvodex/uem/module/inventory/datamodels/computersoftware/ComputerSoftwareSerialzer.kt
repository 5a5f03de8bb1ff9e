/*
 * Maps ComputerSoftwareDCAPIModel to and from a plain JSON array rather than an object with an
 * items key, so the response body decodes straight into the wrapper. Both reading and writing
 * delegate to the list serializer of ComputerSoftware.
 */
package com.calvodex.uem.module.inventory.datamodels.computersoftware

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ComputerSoftwareSerialzer :
    KSerializer<ComputerSoftwareDCAPIModel> {
    /**
     * Reusing the list descriptor keeps the declared shape in step with what deserialize and
     * serialize actually read and write.
     */
    override val descriptor: SerialDescriptor = ListSerializer(ComputerSoftware.serializer()).descriptor

    override fun deserialize(decoder: Decoder): ComputerSoftwareDCAPIModel {
        return ComputerSoftwareDCAPIModel(decoder.decodeSerializableValue(ListSerializer(ComputerSoftware.serializer())))
    }

    override fun serialize(encoder: Encoder, value: ComputerSoftwareDCAPIModel) {
        return encoder.encodeSerializableValue(
            ListSerializer(ComputerSoftware.serializer()),
            value.items
        )
    }
}
