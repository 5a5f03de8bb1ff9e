/*
 * Hosts a Compose form that creates a new user or modifies an existing one, backed by a view model
 * shared at activity scope. Create or modify mode follows whether the view model's userDetailModel
 * holds a value, and it picks the toolbar title, the checkbox text, the submit call and the result
 * messages. Fields are seeded once from that model and checked locally. The submit button calls
 * createUser or modifyUser, and the view model's response state then disables the inputs, colours
 * the snackbar and triggers the follow-up: on success the form clears, a message shows,
 * refreshAdapter is set and navigation goes up; on error a message shows.
 */
package com.calvodex.uem.mdmcore.inventory.users.action

import android.view.LayoutInflater
import android.view.ViewGroup
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.calvodex.uem.framework.helper.isValidEmailId
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.inventory.users.list.action.UserEditorViewModel
import com.calvodex.uem.mdmcore.ui.state.UiState
import com.calvodex.uem.module.mdm.MDMFWResHub
import com.calvodex.uem.uisdk.R
import kotlinx.coroutines.flow.MutableStateFlow

class UserEditorFragment : Fragment() {

    /**
     * Scoped to the host activity, so this instance outlives the fragment and is the same object
     * any other fragment of that activity gets through activityViewModels; that is why
     * onDestroyView resets it.
     */
    val userEditorViewModel: UserEditorViewModel by activityViewModels()

    /**
     * Only decides whether the submit button is composed at all; without this permission the form
     * can be filled but never sent.
     */
    private fun hasUserMgmtWritePermission(): Boolean {
        return MDMCoreBuilder.hasMDMEnrollmentWritePermission()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // The title is chosen once, when the view is created; the cast throws ClassCastException
        // if the host activity is not an AppCompatActivity.
        if (userEditorViewModel.userDetailModel.value != null) {
            (context as AppCompatActivity).supportActionBar?.title =
                getLocalString(MDMFWResHub.strings.mdm_modify_user)
        } else {
            (context as AppCompatActivity).supportActionBar?.title =
                getLocalString(MDMFWResHub.strings.mdm_create_user)
        }


        return ComposeView(requireContext()).apply {
            // Only the bottom padding is replaced with the system bar inset, so the content and
            // button clear the navigation bar while the other sides keep their padding; the insets
            // are returned rather than consumed.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, systemInsets.bottom)
                insets
            }

            setContent {
                UserEditorScreen(userEditorViewModel = userEditorViewModel)
            }

        }

    }


    /**
     * Keeps the typed values in local Compose state and reads the view model only for the starting
     * values, the request state and the results.
     */
    @Composable
    fun UserEditorScreen(userEditorViewModel: UserEditorViewModel) {

        // collectAsState recomposes the screen whenever the view model emits a new model or
        // response.
        val userDetailModel by userEditorViewModel.userDetailModel.collectAsState()

        val response by userEditorViewModel.response.collectAsState()

        val snackBarHostState = remember { SnackbarHostState() }


        // remember has no key, so fields take their values from userDetailModel only on first
        // composition; a model that arrives later does not overwrite what is on screen.
        var email by remember { mutableStateOf(userDetailModel?.userEmail ?: "") }

        var name by remember { mutableStateOf(userDetailModel?.userName ?: "") }

        // Stored phone numbers have the form "+<country code>-<number>", "--" means none
        val phoneNumber = userDetailModel?.phoneNumber.takeIf { it != "--" }

        // For "+44-1234" the split gives ["+44", "1234"], so phone is "1234" and countryCode is
        // "44"; a value with no dash leaves phone empty.
        var phone by remember { mutableStateOf(phoneNumber?.split("-")?.getOrNull(1) ?: "") }

        var countryCode by remember {
            mutableStateOf(
                phoneNumber?.split("-")?.getOrNull(0)?.removePrefix("+") ?: ""
            )
        }

        // Always starts unchecked. In create mode it is passed through as the invite flag; in
        // modify mode it acts as a consent box that must be ticked before modifyUser is called.
        var sendInvite by remember { mutableStateOf(false) }
        // A plain boolean flow, not tied to the view model, that raises the consent snackbar at
        // the end of this function.
        val showSnackBar = remember { MutableStateFlow(false) }
        val showSnackBarState by showSnackBar.collectAsState()

        val context = LocalContext.current

        // Colours are read from resources on each recomposition and shared by all text fields.
        val colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color(
                ResourcesCompat.getColor(
                    context.resources, R.color.text_primary, null
                )
            ),
            unfocusedTextColor = Color(
                ResourcesCompat.getColor(
                    context.resources, R.color.text_secondary, null
                )
            ),
            cursorColor = Color(
                ResourcesCompat.getColor(
                    context.resources, com.calvodex.uem.mdmcore.R.color.colorPrimary, null
                )
            ),
            focusedBorderColor = Color(
                ResourcesCompat.getColor(
                    context.resources, com.calvodex.uem.mdmcore.R.color.default_pager, null
                )
            ),
            unfocusedBorderColor = Color(
                ResourcesCompat.getColor(
                    context.resources, com.calvodex.uem.mdmcore.R.color.default_pager, null
                )
            ),
            errorBorderColor = Color(
                ResourcesCompat.getColor(
                    context.resources, com.calvodex.uem.mdmcore.R.color.action_failed, null
                )
            ),
            focusedLabelColor = Color(
                ResourcesCompat.getColor(
                    context.resources, com.calvodex.uem.mdmcore.R.color.colorPrimary, null
                )
            ),
            unfocusedLabelColor = Color(
                ResourcesCompat.getColor(
                    context.resources, R.color.text_secondary, null
                )
            ),
        )

        // Name must be non-blank and the email valid, and phone and country code must be both
        // filled or both empty: "1234" with an empty code gives false, while both empty gives
        // true.
        val isValid =
            name.isNotBlank() && email.isValidEmailId() && ((phone.isBlank() && countryCode.isBlank()) || (phone.isNotBlank() && countryCode.isNotBlank()))

        // The snackbar colour follows the current response, not the message, so the consent
        // warning, shown while response is neither Success nor Error, gets the dark grey fallback.
        Scaffold(snackbarHost = {
            SnackbarHost(hostState = snackBarHostState,
                snackbar = { data ->
                    val containerColor = when (response) {
                        is UiState.Success -> colorResource(com.calvodex.uem.mdmcore.R.color.action_success)
                        is UiState.Error -> colorResource(com.calvodex.uem.mdmcore.R.color.action_failed)
                        else -> colorResource(R.color.dark_grey)
                    }

                    val contentColor = when (response) {
                        is UiState.Success, is UiState.Error -> Color.White
                        else -> colorResource(R.color.white)
                    }

                    Snackbar(
                        snackbarData = data,
                        containerColor = containerColor,
                        contentColor = contentColor
                    )
                })

        }, floatingActionButton = {
            if (hasUserMgmtWritePermission()) {
                // Clicks are ignored while the form is invalid or a request is Loading, so a
                // second request cannot start during the first.
                FloatingActionButton(
                    onClick = {
                        if (isValid && response != UiState.Loading) {
                            // Modify mode; the consent box must be ticked or only the consent
                            // snackbar is raised.
                            if (userDetailModel != null) {
                                if (sendInvite) {
                                    // The phone is rebuilt in the same "+code-number" form parsed
                                    // above, for example code "44" and phone "1234" give
                                    // "+44-1234"; a blank phone sends an empty string.
                                    userEditorViewModel.modifyUser(
                                        name = name,
                                        email = email,
                                        phone = if (phone.isNotBlank()) "+$countryCode-$phone" else ""
                                    )
                                } else {
                                    showSnackBar.value = true
                                }
                            } else {
                                // Create mode passes the checkbox value on as the invite flag,
                                // with the phone built the same way as for modify.
                                userEditorViewModel.createUser(
                                    name = name,
                                    email = email,
                                    phone = if (phone.isNotBlank()) "+$countryCode-$phone" else "",
                                    sendInvite = sendInvite
                                )
                            }
                        }

                    },
                    modifier = Modifier.navigationBarsPadding(),
                    containerColor = if (!isValid) Color(
                        ResourcesCompat.getColor(
                            context.resources, com.calvodex.uem.mdmcore.R.color.textHintColor, null
                        )
                    ) else Color(
                        ResourcesCompat.getColor(
                            context.resources, com.calvodex.uem.mdmcore.R.color.colorPrimary, null
                        )
                    ),
                    contentColor = if (!isValid) {
                        // Black on the hint colour marks the button as inactive while the form is
                        // invalid; the click handler still checks isValid itself.
                        Color(ResourcesCompat.getColor(context.resources, R.color.black, null))
                    } else {
                        Color(ResourcesCompat.getColor(context.resources, R.color.white, null))
                    }) {
                    // The content description uses the create-user string in both modes.
                    Icon(
                        imageVector = Icons.Default.Check, contentDescription = context.getLocalString(
                            MDMFWResHub.strings.mdm_create_user
                        )
                    )
                }
            }

        }) { paddingValues ->
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(
                            Color(
                                ResourcesCompat.getColor(
                                    context.resources, R.color.primary_background, null
                                )
                            )
                        )
                        .padding(paddingValues)
                        .padding(16.dp)
            ) {
                // Every input is disabled while response is Loading, so values cannot change
                // during a request.
                OutlinedTextField(value = name,
                    onValueChange = { name = it },
                    label = {
                        Text(buildAnnotatedString {
                            append(
                                context.getLocalString(
                                    MDMFWResHub.strings.mdm_user_info_user_name
                                )
                            )
                            append(" ")
                            // The red asterisk marks the field as required, matching the non-blank
                            // and valid-email checks in isValid.
                            withStyle(style = SpanStyle(color = Color.Red)) {
                                append("*")
                            }
                        })

                    },
                    enabled = response != UiState.Loading,
                    modifier = Modifier.fillMaxWidth(),
                    colors = colors

                )
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedTextField(value = email,
                    onValueChange = { email = it },
                    label = {
                        Text(buildAnnotatedString {
                            append(
                                context.getLocalString(
                                    MDMFWResHub.strings.mdm_user_info_user_mail
                                )
                            )
                            append(" ")
                            withStyle(style = SpanStyle(color = Color.Red)) {
                                append("*")
                            }
                        })
                    },
                    enabled = response != UiState.Loading,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    modifier = Modifier.fillMaxWidth(),
                    colors = colors
                )

                Spacer(modifier = Modifier.height(8.dp))

                Row(
                    verticalAlignment = Alignment.Bottom, modifier = Modifier.fillMaxWidth()
                ) {

                    // Accepts an edit only if it has at most three characters, all digits; "1234"
                    // or "4a" is dropped and the old value stays. An empty string passes all, so
                    // the field can be cleared.
                    OutlinedTextField(
                        value = countryCode,
                        onValueChange = {
                            if (it.length <= 3 && it.all { char -> char.isDigit() }) countryCode = it
                        },
                        enabled = response != UiState.Loading,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        prefix = { Text("+") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        colors = colors
                    )

                    // Narrow gap between the code field (weight 1) and the number field (weight
                    // 4).
                    Spacer(modifier = Modifier.width(8.dp))

                    // Digits only with no length cap; an empty string passes all, so clearing is
                    // allowed.
                    OutlinedTextField(value = phone,
                        onValueChange = {
                            if (it.all { char -> char.isDigit() }) {
                                phone = it
                            }
                        },
                        enabled = response != UiState.Loading,
                        label = {
                            Text(
                                context.getLocalString(
                                    MDMFWResHub.strings.mdm_user_info_user_phone_number
                                )
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(4f),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        colors = colors)
                }
                // Extra space separates the checkbox row from the phone inputs.
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox uses the primary colour both checked and unchecked; the
                    // disabled variants are the same colour at 38% alpha.
                    Checkbox(
                        checked = sendInvite,
                        onCheckedChange = { sendInvite = it },
                        colors = CheckboxDefaults.colors(
                            checkedColor = Color(
                                ResourcesCompat.getColor(
                                    context.resources, com.calvodex.uem.mdmcore.R.color.colorPrimary, null
                                )
                            ),
                            uncheckedColor = Color(
                                ResourcesCompat.getColor(
                                    context.resources, com.calvodex.uem.mdmcore.R.color.colorPrimary, null
                                )
                            ),
                            disabledCheckedColor = Color(
                                ResourcesCompat.getColor(
                                    context.resources, com.calvodex.uem.mdmcore.R.color.colorPrimary, null
                                )
                            ).copy(alpha = 0.38f),
                            disabledUncheckedColor = Color(
                                ResourcesCompat.getColor(
                                    context.resources, com.calvodex.uem.mdmcore.R.color.colorPrimary, null
                                )
                            ).copy(alpha = 0.38f)
                        )
                    )
                    // Space between the checkbox and its explanatory text.
                    Spacer(modifier = Modifier.width(8.dp))
                    // The text beside the checkbox is the invite message in create mode and the
                    // consent message in modify mode.
                    if (userDetailModel == null)
                        Text(
                            context.getLocalString(
                                MDMFWResHub.strings.mdm_create_user_send_invite_msg
                            ), color = Color(
                                ResourcesCompat.getColor(
                                    context.resources, R.color.text_primary, null
                                )
                            )
                        )
                    else Text(
                        context.getLocalString(
                            MDMFWResHub.strings.mdm_modify_user_checkbox_msg
                        ), color = Color(
                            ResourcesCompat.getColor(
                                context.resources, R.color.text_primary, null
                            )
                        )
                    )
                }
            }
        }

        // The success message is built from the name at composition time, before the effect below
        // clears the fields.
        if (response is UiState.Success) {
            val successMessage = if (userDetailModel != null)
                context.getLocalString(
                    MDMFWResHub.strings.mdm_modify_user_success, listOf(name)
                )
            else context.getLocalString(
                MDMFWResHub.strings.mdm_create_user_success, listOf(name)
            )
            // Keyed on response, so it runs once per new Success value and not on each
            // recomposition. showSnackbar suspends until the snackbar is dismissed or times out,
            // so the list refresh flag and navigateUp happen only afterwards.
            LaunchedEffect(response) {
                email = ""
                phone = ""
                name = ""
                sendInvite = false
                countryCode = ""
                snackBarHostState.showSnackbar(successMessage)
                // Setting refreshAdapter on the shared view model signals that the user list
                // should reload; the flag stays on the view model after this screen leaves.
                userEditorViewModel.refreshAdapter.value = true
                findNavController().navigateUp()
            }
        }
        // response is a delegated property, so Kotlin cannot smart-cast it and the explicit casts
        // to UiState.Error are needed to read message.
        if (response is UiState.Error) {
            // The message is the localised failure text and the error's own message on a second
            // line, for example the create-failed text followed by the message returned with the
            // error.
            val errorMessage = if (userDetailModel != null) (context.getLocalString(
                MDMFWResHub.strings.mdm_modify_user_failed
            ) + "\n" + (response as UiState.Error).message)
            else (context.getLocalString(
                MDMFWResHub.strings.mdm_create_user_failed
            ) + "\n" + (response as UiState.Error).message)
            // Keyed on response, so one error is shown once; a new Error instance shows again even
            // if its text is the same.
            LaunchedEffect(response) {
                snackBarHostState.showSnackbar(errorMessage)
            }
        }
        // The effect leaves composition once the flag drops back to false, so the next failed
        // consent click starts it again.
        if (showSnackBarState) {
            // The key is the flow object, which remember keeps the same, so it never restarts the
            // effect while the flag stays true.
            LaunchedEffect(showSnackBar) {
                snackBarHostState.showSnackbar(
                    context.getLocalString(
                        MDMFWResHub.strings.mdm_modify_user_checkbox_consent_error
                    )
                )
                // Cleared only after the snackbar is gone; clicks in the meantime set true again,
                // which changes nothing.
                showSnackBar.value = false
            }
        }
    }

    /**
     * Runs each time this view is torn down, including on navigateUp after a success.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is shared at activity scope and outlives this fragment, so reset is
        // called on it here when the view is torn down.
        userEditorViewModel.reset()
    }

}
