/*
 * Renders a chat screen in Jetpack Compose: a top bar with username, connection status and call
 * buttons, a reversed message list, and an input field with bold, italic and underline toggles.
 * ChatScreen reads connection state, error, messages and the input-enabled flag from
 * ChatViewModel, starts the connection from connectionData, and sends each message together with
 * the current formatting flags. The draft text, focus and flags live in ChatScreen and flow down
 * to ChatInputField and FormattingToolbar as plain values with callbacks, so those children keep
 * no state of their own. ChatBubble draws each message either as a centered notice or as a bubble
 * aligned by sender, and copies its text on long press. Once any message has the OFFLINE_TEXT
 * type, ReconnectDialog appears and leads to onReconnect or onBack.
 */
package com.valdatix.rtcmanager.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valdatix.rtcmanager.R
import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.remote.WebSocketReceiveMessageDto
import com.valdatix.rtcmanager.data.repository.ChatConnectionState
import com.valdatix.rtcmanager.util.formatChatTime
import kotlinx.coroutines.delay

/**
 * Holds the draft text and the three formatting flags itself and reads everything else from
 * viewModel. The four callbacks default to no-ops, so a caller that passes none still gets a
 * working dialog that simply closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(
    username: String,
    connectionData: ConnectionData,
    viewModel: ChatViewModel,
    onBack: () -> Unit = {},
    onReconnect: () -> Unit = {},
    onVideoCall: () -> Unit = {},
    onVoiceCall: () -> Unit = {}
) {
    val context = LocalContext.current
    // TextFieldValue.Saver keeps both the draft text and its selection across configuration
    // changes such as rotation. The focus and formatting flags below use plain remember and come
    // back as false.
    var inputValue by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(""))
    }
    var isFocused by remember { mutableStateOf(false) }
    var isBold by remember { mutableStateOf(false) }
    var isItalic by remember { mutableStateOf(false) }
    var isUnderline by remember { mutableStateOf(false) }

    // Read through delegation, so the screen recomposes whenever the view model replaces the
    // connection state or the error value.
    val connectionState by viewModel.connectionState
    val error by viewModel.error
    val chatInitiatedBy = connectionData.chatInitiatedBy
    val chatJoinedName = connectionData.chatJoinedName

    // Keyed on connectionData: runs on first composition and again only when a connectionData
    // unequal to the previous one arrives, not on every recomposition.
    LaunchedEffect(connectionData) {
        viewModel.initiateChatConnection(connectionData)
    }

    // Keyed on error, so a null error does nothing. Each non-null value shows one toast and is
    // then handed back through clearError.
    LaunchedEffect(error) {
        error?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearError()
        }
    }

    // The reversed list and the OFFLINE_TEXT scan below both read this same list.
    val messages = viewModel.messages
    val isDark = isSystemInDarkTheme()

    // Every palette value is chosen from isSystemInDarkTheme, so a system theme switch recomposes
    // the screen with the other set.
    val bgColor = if (isDark) Color(0xFF121212) else Color.White
    val containerColor = if (isDark) Color(0xFF1E1E1E) else Color(0xFFF5F5F5)
    val dividerColor = if (isDark) Color.LightGray.copy(alpha = 0.1f) else Color(0xFFE0E0E0)
    val iconColor = if (isDark) Color.LightGray else Color.Gray
    val textColor = if (isDark) Color.White else Color.Black

    Column(modifier = Modifier.fillMaxSize().background(bgColor).statusBarsPadding()) {
        TopAppBar(
            title = {
                Column {
                    Text(
                        text = username,
                        color = textColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp
                    )
                    // Disconnected and Error get their own labels; every remaining state falls to
                    // the connecting label.
                    val statusText = when (connectionState) {
                        ChatConnectionState.Connected -> stringResource(R.string.rtc_chat_status_online)
                        ChatConnectionState.Disconnected -> stringResource(R.string.rtc_chat_status_disconnected)
                        is ChatConnectionState.Error -> stringResource(R.string.rtc_chat_status_connection_error)
                        else -> stringResource(R.string.rtc_chat_status_connecting)
                    }
                    // Disconnected falls into the gray else branch, so only Connected and Error
                    // get a distinct color.
                    val statusColor = when (connectionState) {
                        ChatConnectionState.Connected -> Color(0xFF4CAF50)
                        is ChatConnectionState.Error -> Color(0xFFF44336)
                        else -> Color.Gray
                    }
                    Text(
                        text = statusText,
                        color = statusColor,
                        fontSize = 12.sp
                    )
                }
            },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.rtc_cd_back),
                        tint = textColor
                    )
                }
            },
            actions = {
                IconButton(onClick = onVideoCall) {
                    Icon(
                        Icons.Default.Videocam,
                        contentDescription = stringResource(R.string.rtc_cd_video_call),
                        tint = iconColor
                    )
                }
                IconButton(onClick = onVoiceCall) {
                    Icon(
                        Icons.Default.Call,
                        contentDescription = stringResource(R.string.rtc_cd_voice_call),
                        tint = iconColor
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = bgColor
            )
        )

        HorizontalDivider(
            thickness = 0.5.dp,
            color = dividerColor
        )

        // Check for OFFLINE_TEXT message
        val isUserDisconnected = messages.any { it.messageProperty?.messageType == "OFFLINE_TEXT" }
        // Visibility is kept apart from isUserDisconnected so the buttons can hide the dialog
        // while the offline message is still in the list.
        var showReconnectDialog by remember { mutableStateOf(false) }

        // Off while the dialog is shown. The dialog ignores back presses as well, so at that point
        // only its two buttons lead away from it.
        BackHandler(enabled = !showReconnectDialog) {
            onBack()
        }

        // Keyed on the boolean, so it fires only when isUserDisconnected turns true. After either
        // button hides the dialog, the key stays true while an OFFLINE_TEXT message remains, and
        // the dialog is not shown again. It returns only if the list first loses every
        // OFFLINE_TEXT message and later gains one.
        LaunchedEffect(isUserDisconnected) {
            if (isUserDisconnected) {
                showReconnectDialog = true
            }
        }

        // Both buttons clear the flag before calling out, so the dialog is gone even if
        // onReconnect or onBack leave this screen composed.
        if (showReconnectDialog) {
            ReconnectDialog(
                isDark = isDark,
                onRestart = {
                    showReconnectDialog = false
                    onReconnect()
                },
                onEnd = {
                    showReconnectDialog = false
                    onBack()
                }
            )
        }

        // weight(1f) gives the list whatever height the top bar and the input area leave. With
        // reverseLayout, item 0 of messages sits at the bottom edge and later items stack upward,
        // and the list opens scrolled to that bottom edge.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(containerColor)
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 16.dp),
            reverseLayout = true,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Not keyed: a keyed list keeps the item that was first in view when a message is
            // inserted before it, so new messages stayed below the view; by index it stays at the newest.
            items(messages) { msg ->
                ChatBubble(
                    message = msg,
                    isMine = msg.messageProperty?.senderName == chatInitiatedBy,
                    isDark = isDark
                )
            }
        }

        // Sticky Bottom part
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(containerColor)
                .navigationBarsPadding()
                .imePadding()
        ) {
            // The field reports text and focus upward and gets the flags back, so the style it
            // shows matches what onSend will pass.
            ChatInputField(
                value = inputValue,
                onValueChange = { inputValue = it },
                onFocusChanged = { isFocused = it },
                isBold = isBold,
                isItalic = isItalic,
                isUnderline = isUnderline,
                isEnabled = viewModel.isInputEnabled,
                isDark = isDark,
                onSend = {
                    if (inputValue.text.isNotBlank()) {
                        // Runs only for non-blank text, the same test that enables the send
                        // button. After sending, the draft and all three flags are reset, so the
                        // next message starts plain.
                        viewModel.sendMessage(inputValue.text, isBold, isItalic, isUnderline)
                        inputValue = TextFieldValue("")
                        isBold = false
                        isItalic = false
                        isUnderline = false
                    }
                }
            )

            // Composed only while the field has focus. When focus leaves, the toggles are hidden
            // but the flags keep their values.
            if (isFocused) {
                FormattingToolbar(
                    isBold = isBold,
                    isItalic = isItalic,
                    isUnderline = isUnderline,
                    isDark = isDark,
                    onBoldClick = { isBold = !isBold },
                    onItalicClick = { isItalic = !isItalic },
                    onUnderlineClick = { isUnderline = !isUnderline }
                )
            }
        }
    }
}

/**
 * Chooses one of two layouts from messageType. The three notice types return early after drawing a
 * centered pill, and every other message becomes a bubble aligned by isMine.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatBubble(
    message: WebSocketReceiveMessageDto,
    isMine: Boolean,
    isDark: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Stays true for 2 s after a long press. A further long press in that time sets it to true
    // again, which is no change, so no extra toast appears.
    var showCopyToast by remember { mutableStateOf(false) }

    // Resolved here because stringResource can only be called during composition, not from the
    // effect and click lambdas that use these strings.
    val copiedToastText = stringResource(R.string.rtc_chat_copied_to_clipboard)
    val clipboardLabel = stringResource(R.string.rtc_chat_clipboard_label)

    // Example: a long press at 0 s shows the toast and starts the 2000 ms wait. A press at 1 s
    // still copies but shows no toast. A press at 2.5 s finds the flag false again and shows a new
    // toast.
    LaunchedEffect(showCopyToast) {
        if (showCopyToast) {
            Toast.makeText(context, copiedToastText, Toast.LENGTH_SHORT).show()
            delay(2000)
            showCopyToast = false
        }
    }

    // These three types get no sender name, no time and no long-press copy.
    if (message.messageProperty?.messageType == "OFFLINE_TEXT" ||
        message.messageProperty?.messageType == "SYSTEM_MESSAGE" ||
        message.messageProperty?.messageType == "INITIAL_TEXT"
    ) {
        // The elvis applies only to the else branch. OFFLINE_TEXT always shows the localized
        // offline string, while the other two types show rawMessage, or an empty pill when it is
        // null.
        val systemMsgText =
            if (message.messageProperty?.messageType == "OFFLINE_TEXT") stringResource(R.string.rtc_chat_user_offline) else message.rawMessage
                ?: ""
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = systemMsgText,
                color = Color.Gray,
                fontSize = 12.sp,
                modifier = Modifier
                    .background(
                        if (isDark) Color.DarkGray.copy(alpha = 0.4f) else Color.LightGray.copy(
                            alpha = 0.2f
                        ), RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 4.dp)
            )
        }
        // Returning here skips the whole bubble layout below for notices.
        return
    }

    // Own messages use one color in both themes; only others' bubbles change with isDark.
    val bubbleColor = when {
        isMine -> Color(0xFF5C6BC0)
        isDark -> Color(0xFF2D2D2D)
        else -> Color.White
    }

    // White on own bubbles and on any dark-theme bubble; black only for others' bubbles in the
    // light theme.
    val textColor = when {
        isMine -> Color.White
        isDark -> Color.White
        else -> Color.Black
    }

    // Only others' bubbles get a 1 dp border. Its shape repeats the non-mine shape below, so the
    // outline and the fill share corners.
    val borderModifier = if (!isMine) {
        val borderColor = if (isDark) Color(0xFF444444) else Color(0xFFE0E0E0)
        Modifier.border(1.dp, borderColor, RoundedCornerShape(16.dp, 16.dp, 16.dp, 4.dp))
    } else Modifier

    // RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart. Own bubbles get the 4 dp
    // corner at bottom end and others at bottom start, the side each is aligned to.
    val shape = if (isMine) {
        RoundedCornerShape(16.dp, 16.dp, 4.dp, 16.dp)
    } else {
        RoundedCornerShape(16.dp, 16.dp, 16.dp, 4.dp)
    }

    // The long press copies rawMessage as plain text under clipboardLabel, and copies nothing when
    // rawMessage is null. The empty onClick is there because combinedClickable requires one.
    // fillMaxWidth makes the whole row, not just the bubble, take the press.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .combinedClickable(
                onClick = {},
                onLongClick = {
                    showCopyToast = true
                    message.rawMessage?.let { text ->
                        val clipboard =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText(clipboardLabel, text))
                    }
                }
            ),
        horizontalAlignment = if (isMine) Alignment.End else Alignment.Start
    ) {
        // A sender line appears only above others' messages and only when senderName is non-null.
        if (!isMine && message.messageProperty?.senderName != null) {
            Text(
                text = message.messageProperty?.senderName.orEmpty(),
                color = Color.Gray,
                fontSize = 12.sp,
                modifier = Modifier.padding(end = 12.dp, bottom = 2.dp)
            )
        }

        // widthIn caps the bubble at 280 dp, so longer text wraps. The background is drawn before
        // the padding, so the fill covers the padded area and the border follows the same shape.
        Box(
            modifier = Modifier
                .widthIn(max = 280.dp)
                .background(bubbleColor, shape)
                .then(borderModifier)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Each flag is compared with true, so a missing messageStyle or a null flag renders as
            // plain text.
            val extraStyle = message.messageStyle
            Text(
                text = message.rawMessage ?: "",
                color = textColor,
                fontSize = 15.sp,
                fontStyle = if (extraStyle?.isItalic == true) androidx.compose.ui.text.font.FontStyle.Italic else androidx.compose.ui.text.font.FontStyle.Normal,
                fontWeight = if (extraStyle?.isBold == true) FontWeight.Bold else FontWeight.Normal,
                textDecoration = if (extraStyle?.isUnderline == true) TextDecoration.Underline else null,
                lineHeight = 20.sp
            )
        }

        // The time line is left out when messageTime is null. Otherwise the raw string goes to
        // formatChatTime.
        message.messageProperty?.messageTime?.let { timeStr ->
            Text(
                text = formatChatTime(timeStr),
                color = Color.Gray,
                fontSize = 10.sp,
                modifier = Modifier
                    .padding(top = 2.dp)
                    .padding(horizontal = 12.dp)
            )
        }
    }
}

/**
 * Stateless: text, focus and flags all come from the caller. The one style built from the flags
 * applies to the whole field, so toggling bold also restyles text already typed.
 */
@Composable
fun ChatInputField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    isBold: Boolean,
    isItalic: Boolean,
    isUnderline: Boolean,
    isEnabled: Boolean,
    isDark: Boolean,
    onSend: () -> Unit
) {
    val backgroundColor = if (isDark) Color(0xFF2D2D2D) else Color.White
    val borderColor = if (isDark) Color(0xFF444444) else Color(0xFFE0E0E0)
    val textColor = if (isDark) Color.White else Color.Black

    // Underline off maps to TextDecoration.None here. ChatBubble uses null for the same case; both
    // draw no line.
    val currentTextStyle = TextStyle(
        color = textColor,
        fontSize = 16.sp,
        fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal,
        fontStyle = if (isItalic) androidx.compose.ui.text.font.FontStyle.Italic else androidx.compose.ui.text.font.FontStyle.Normal,
        textDecoration = if (isUnderline) TextDecoration.Underline else TextDecoration.None
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Background and border are drawn before the padding, so the text sits inside the rounded
        // outline. onFocusChanged reports every focus change to the caller, and ChatScreen uses it
        // to show or hide the toolbar.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor, RoundedCornerShape(20.dp))
                .border(1.dp, borderColor, RoundedCornerShape(20.dp))
                .padding(start = 16.dp, top = 4.dp, end = 4.dp, bottom = 4.dp)
                .onFocusChanged { onFocusChanged(it.isFocused) },
            enabled = isEnabled,
            textStyle = currentTextStyle,
            cursorBrush = SolidColor(textColor),
            decorationBox = { innerTextField ->
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 8.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The placeholder is drawn under innerTextField and hidden as soon as the
                        // text is non-empty, but sending needs non-blank text. With one space
                        // typed, the placeholder is gone and send stays disabled.
                        if (value.text.isEmpty()) {
                            Text(
                                text = stringResource(R.string.rtc_chat_input_placeholder),
                                color = Color.Gray,
                                fontSize = 16.sp
                            )
                        }
                        innerTextField()
                    }

                    // Both the view model's input flag and the text decide this, and the icon tint
                    // follows the same value.
                    val sendEnabled = isEnabled && value.text.isNotBlank()
                    IconButton(
                        onClick = onSend,
                        enabled = sendEnabled
                    ) {
                        Icon(
                            Icons.AutoMirrored.Filled.Send,
                            contentDescription = stringResource(R.string.rtc_cd_send),
                            tint = if (sendEnabled) Color(0xFF5C6BC0) else Color.Gray.copy(alpha = 0.4f),
                            modifier = Modifier.size(22.dp)
                        )
                    }
                }
            }
        )
    }
}

/**
 * Layout only: each button shows selection from the flag passed in and reports clicks upward, so
 * the flags stay in ChatScreen.
 */
@Composable
fun FormattingToolbar(
    isBold: Boolean,
    isItalic: Boolean,
    isUnderline: Boolean,
    isDark: Boolean,
    onBoldClick: () -> Unit,
    onItalicClick: () -> Unit,
    onUnderlineClick: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = if (isDark) Color(0xFF2A2A2A) else Color(0xFFD1D3D9),
        tonalElevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each button previews its own effect by passing the matching weight, style or
            // decoration to FormattingButton.
            FormattingButton(
                text = stringResource(R.string.rtc_format_bold),
                selected = isBold,
                isDark = isDark,
                weight = FontWeight.Bold,
                onClick = onBoldClick
            )
            FormattingButton(
                text = stringResource(R.string.rtc_format_italic),
                selected = isItalic,
                isDark = isDark,
                fontStyle = androidx.compose.ui.text.font.FontStyle.Italic,
                onClick = onItalicClick
            )
            FormattingButton(
                text = stringResource(R.string.rtc_format_underline),
                selected = isUnderline,
                isDark = isDark,
                decoration = TextDecoration.Underline,
                onClick = onUnderlineClick
            )
        }
    }
}

/**
 * Draws a 40 dp square whose background marks selection. The three style parameters default to
 * plain, so each caller sets only the one it previews.
 */
@Composable
fun FormattingButton(
    text: String,
    selected: Boolean,
    isDark: Boolean,
    weight: FontWeight = FontWeight.Normal,
    fontStyle: androidx.compose.ui.text.font.FontStyle = androidx.compose.ui.text.font.FontStyle.Normal,
    decoration: TextDecoration = TextDecoration.None,
    onClick: () -> Unit
) {
    val selectedColor = if (isDark) Color(0xFF555555) else Color(0xFFB0B3B8)
    val textColor = if (isDark) Color.White else Color(0xFF1C1C1E)
    // clickable comes after size and background, so the whole 40 dp square takes taps, not just
    // the glyph.
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(
                if (selected) selectedColor else Color.Transparent,
                RoundedCornerShape(6.dp)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 18.sp,
            fontStyle = fontStyle,
            fontWeight = if (text == "B") FontWeight.Bold else weight,
            textDecoration = decoration
        )
    }
}

/**
 * Cannot be closed by back or by an outside tap. It goes away only when the caller stops composing
 * it, which ChatScreen does inside both button callbacks.
 */
@Composable
fun ReconnectDialog(
    isDark: Boolean,
    onRestart: () -> Unit,
    onEnd: () -> Unit,
) {
    // onDismissRequest is empty, so even a dismiss request from the window changes nothing.
    Dialog(
        onDismissRequest = { /* Prevent dismiss */ },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        val dialogBg = if (isDark) Color(0xFF1E1E1E) else Color.White
        val textColor = if (isDark) Color.White else Color(0xFF1C1C1E)
        val secondaryTextColor = if (isDark) Color(0xFFB0B0B0) else Color(0xFF666666)

        // With the platform default width off, this box can fill the window and draw its own 55%
        // black scrim behind the card.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.55f)),
            contentAlignment = Alignment.Center
        ) {
            // The outer padding keeps the card 32 dp from each side. clip comes before background
            // so the fill gets rounded corners, and the inner 24 dp padding spaces the content.
            Column(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(24.dp))
                    .background(dialogBg)
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .background(Color(0xFFFFF3E0), RoundedCornerShape(16.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // A null content description makes accessibility services skip the icon and
                    // rely on the title text below.
                    Icon(
                        Icons.Default.Warning,
                        contentDescription = null,
                        tint = Color(0xFFFF9800),
                        modifier = Modifier.size(28.dp)
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = stringResource(R.string.rtc_dialog_user_disconnected),
                    color = textColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.rtc_dialog_reconnect_body),
                    color = secondaryTextColor,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Restart Button
                Button(
                    onClick = onRestart,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF5C6BC0))
                ) {
                    // Kept in its own composable. ReconnectEndLabel below matches its size and
                    // weight.
                    ReconnectRestartLabel()
                }

                Spacer(modifier = Modifier.height(10.dp))

                // End Button
                OutlinedButton(
                    onClick = onEnd,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(14.dp),
                    border = ButtonDefaults.outlinedButtonBorder.copy(
                        brush = SolidColor(Color(0xFFF44336))
                    )
                ) {
                    // The label color repeats the outline's brush color, so the text and the
                    // border match.
                    ReconnectEndLabel()
                }
            }
        }
    }
}

/** The reconnect dialog's button labels. */
@Composable
private fun ReconnectRestartLabel() {
    // 15 sp SemiBold, the same as the end label, so both buttons read alike.
    Text(stringResource(R.string.rtc_dialog_restart_chat), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * Same text settings as ReconnectRestartLabel, plus a color equal to the end button's outline.
 */
@Composable
private fun ReconnectEndLabel() {
    Text(stringResource(R.string.rtc_dialog_end_chat), fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFFF44336))
}
