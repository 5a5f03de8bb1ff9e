// Stand-in for the Kotlin Android Extensions view accessors of layout activity_voice_assistant
// (kotlinx.android.synthetic.main.activity_voice_assistant), a compiler plugin removed from Kotlin.
package kotlinx.android.synthetic.main.activity_voice_assistant

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import com.zoho.chatbotclient.R

/**
 * Each of these properties calls findViewById on every access, unlike Kotlin Android Extensions,
 * which caches each found view per Activity.
 */
val Activity.chatArea: LinearLayout get() = findViewById(R.id.chatArea)
val Activity.scrollView: ScrollView get() = findViewById(R.id.scrollView)
val Activity.textInput: EditText get() = findViewById(R.id.textInput)
val Activity.container: View get() = findViewById(R.id.container)
val Activity.textInputContainer: View get() = findViewById(R.id.textInputContainer)
val Activity.buttonContainer: View get() = findViewById(R.id.buttonContainer)
val Activity.btnSpeak: View get() = findViewById(R.id.btnSpeak)
val Activity.micLoading: View get() = findViewById(R.id.micLoading)
val Activity.btnKeyboard: View get() = findViewById(R.id.btnKeyboard)
val Activity.btnSpeakOnKeyboard: View get() = findViewById(R.id.btnSpeakOnKeyboard)
