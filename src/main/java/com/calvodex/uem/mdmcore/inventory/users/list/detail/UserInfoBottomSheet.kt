/*
 * Shows a modal bottom sheet with details for one user, driven by a view model's state. The
 * composable asks the view model to load the named user, collects its dataState and renders one of
 * three layouts: a title with label/value rows on success, the error message on failure, or
 * shimmer placeholders while loading. Closing the sheet is reported through onDismiss, and passing
 * a null userName removes the sheet from composition.
 */
package com.calvodex.uem.mdmcore.inventory.users.list.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.framework.localisation.resources.SharedRes
import com.calvodex.uem.mdmcore.inventory.users.detail.UserInfoViewModel
import com.calvodex.uem.mdmcore.ui.state.UiState
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.uisdk.keyvaluelist.composable.KeyValueRow
import com.calvodex.uem.uisdk.keyvaluelist.composable.ShimmerRow

@Composable
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
fun UserInfoBottomSheet(
    userInfoViewModel: UserInfoViewModel,
    userName: String? = null,
    onDismiss: () -> Unit
) {
    // Nothing is shown until a user is selected
    userName ?: return
    // Runs each time this composable recomposes, not once per user, because no effect wraps it;
    // the loaded data comes back only through dataState.
    userInfoViewModel.getUserInfo(userName)
    // Subscribes to the view model's flow so that each new UiState triggers a recomposition of the
    // sheet.
    val uiState = userInfoViewModel.dataState.collectAsState()

    ModalBottomSheet(onDismissRequest = onDismiss, Modifier.fillMaxWidth()) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            val dataState = uiState.value
            when (dataState) {
                is UiState.Success -> {
                    val context = LocalContext.current

                    val data = dataState.data
                    // mapOf keeps insertion order, so rows show mail, phone, device count, then
                    // domain; a null field shows "--". If two labels resolved to the same text,
                    // the later pair would replace the earlier one and a row would be lost.
                    val mapData = mapOf(
                        SharedRes.getLocalString(
                            context, MDMFWResHub.strings.mdm_user_info_user_mail
                        ) to (data?.userEmail ?: "--"),
                        SharedRes.getLocalString(
                            context, MDMFWResHub.strings.mdm_user_info_user_phone_number
                        ) to (data?.phoneNumber ?: "--"),
                        SharedRes.getLocalString(
                            context, MDMFWResHub.strings.mdm_user_info_user_devices_count
                        ) to (data?.deviceCount ?: "--"),
                        SharedRes.getLocalString(
                            context, MDMFWResHub.strings.mdm_user_info_user_domain
                        ) to (data?.domainName ?: "--"),
                    )

                    // Falls back to the generic user-info title when data or its userName is null.
                    Text(
                        text = data?.userName ?: SharedRes.getLocalString(
                            context,
                            MDMFWResHub.strings.mdm_user_info
                        ),
                        fontWeight = FontWeight.Bold,
                        fontSize = 20.sp,
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // Each row is followed by an 8dp gap, so four rows add 32dp before the final
                    // 30dp bottom margin.
                    mapData.forEach { (label, value) ->
                        KeyValueRow(label, value)
                        Spacer(Modifier.height(8.dp))
                    }
                    Spacer(Modifier.height(30.dp))
                }

                is UiState.Error -> {
                    // The message is shown as-is after a fixed, unlocalised prefix.
                    Text("Error: ${dataState.message}")
                }

                is UiState.Loading -> {
                    // Four placeholders match the four detail rows, so the sheet keeps a similar
                    // height when data arrives.
                    repeat(4) {
                        ShimmerRow()
                        Spacer(Modifier.height(8.dp))
                    }
                }
            }
        }
    }
}
