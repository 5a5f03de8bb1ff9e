/*
 * Holds two composable lambdas in one object. The first draws a column of three identical bars,
 * each 12 dp tall, full width, clipped to 8 dp rounded corners and wrapped by shimmerEffect. The
 * second composes QREnrollment with a sample template and false.
 */
package com.calvodex.uem.mdmcore.enrollment.types

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateDetailsModel
import com.calvodex.uem.uisdk.commonutils.shimmerEffect

object `ComposableSingletons$QREnrollmentKt` {
    // Placeholder rows shown while the template details are loading
    internal val `lambda$-2120982264`: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The column's content is 3 × 12 + 2 × 10 = 56 dp tall, or 88 dp once the 16 dp
            // padding on top and bottom is added.
            Box(
                modifier = shimmerEffect(
                    Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .height(12.dp)
                        .fillMaxWidth()
                )
            )

            Box(
                modifier = shimmerEffect(
                    Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .height(12.dp)
                        .fillMaxWidth()
                )
            )

            Box(
                modifier = shimmerEffect(
                    Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .height(12.dp)
                        .fillMaxWidth()
                )
            )
        }
    }

    /**
     * Only templateName is passed by name, so every other field of the model takes its constructor
     * default.
     */
    internal val `lambda$-1016167619`: @Composable () -> Unit = {
        QREnrollment(EnrollmentTemplateDetailsModel(templateName = "Dummy Data"), false)
    }
}
