/*
 * Reads and writes TestAndApproveDCAPIModel as a bare JSON array of TestAndApproveDCAPIModelItem
 * values. Only the model's items list passes through in each direction, with no wrapping object.
 */
package com.calvodex.uem.module.pmp.datamodel.dcapi.testandapprove

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom Serializer for [TestAndApproveDCAPIModel] inorder to
 * construct model from a response which contains only array of items.
 */
object TestAndApproveSerializer : KSerializer<TestAndApproveDCAPIModel> {

    /**
     * The list serializer's descriptor is reused, so formats see this type as a plain list rather
     * than a class with an items field.
     */
    override val descriptor: SerialDescriptor =
        ListSerializer(TestAndApproveDCAPIModelItem.serializer()).descriptor

    override fun deserialize(decoder: Decoder): TestAndApproveDCAPIModel {
        // The whole input is decoded as one list and then wrapped; an empty array gives a model
        // with an empty items list.
        return TestAndApproveDCAPIModel(decoder.decodeSerializableValue(ListSerializer(TestAndApproveDCAPIModelItem.serializer())))
    }

    override fun serialize(encoder: Encoder, value: TestAndApproveDCAPIModel) {
        encoder.encodeSerializableValue(
            ListSerializer(TestAndApproveDCAPIModelItem.serializer()),
            value.items
        )
    }

}
