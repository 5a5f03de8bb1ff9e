/*
 * Maps AllProbeDetailsEMSModel to and from a top-level list of ProbeDetailInfo, so the payload is
 * a bare array rather than an object with a probes field.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.summaryserver

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AllProbeDetailsEMSModelSerializer : KSerializer<AllProbeDetailsEMSModel> {
    private val delegate = ListSerializer(ProbeDetailInfo.serializer())
    /**
     * Reusing the list descriptor makes formats treat the model as a list, not a class.
     */
    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun serialize(encoder: Encoder, value: AllProbeDetailsEMSModel) {
        encoder.encodeSerializableValue(delegate, value.probes)
    }

    override fun deserialize(decoder: Decoder): AllProbeDetailsEMSModel =
        AllProbeDetailsEMSModel(decoder.decodeSerializableValue(delegate))
}
