/*
 * Runs a chat-style assistant screen: spoken or typed queries become user bubbles in chatArea, and
 * the answers come back as reply bubbles, lists, two-column tables, pie charts, counts or option
 * rows. Speech events arrive through the SpeechListener.Listener callbacks from mService. That
 * starts as an in-process GoogleInBuildListener and is replaced by the bound VoiceCommandService's
 * listener once the binding connects. A query goes onReadyForSpeech (creates currentView),
 * onPartialResult, then onResults or askQuestion, then onQueryAsked, which rewrites the text and
 * passes it to sendServerInfo. The protected onSuccess and onError render the response after a
 * short delay and speak it through TextToSpeech. Subclasses call initViews after the layout exists
 * and supply the tracking, network and menu hooks.
 */
package com.zoho.chatbotclient

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ChartContainer
import com.zoho.chatbotclient.speech_recognizers.GoogleInBuildListener
import com.zoho.chatbotclient.speech_recognizers.SpeechListener
import com.zoho.chatbotclient.speech_recognizers.VoiceCommandService
import com.zoho.chatbotclient.util.MessageType
import com.zoho.chatbotclient.util.VoiceAssistantUtilities
import com.zoho.chatbotclient.view.adapter.ChatbotGraphLegendListViewAdapter
import com.zoho.chatbotclient.view.adapter.ZGraphViewAdapter
import java.util.Locale
import kotlinx.android.synthetic.main.activity_voice_assistant.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * Abstract base that subclasses extend with analytics, networking and menu actions; it listens to
 * speech events and to TextToSpeech initialisation itself.
 */
abstract class VoiceAssistantActivity : AppCompatActivity(), SpeechListener.Listener, TextToSpeech.OnInitListener {

    /**
     * The user bubble for the query in progress. It is non-null from onReadyForSpeech until
     * onQueryAsked clears it, and while it is set, onReadyForSpeech will not add a second bubble.
     */
    private var currentView: View? = null
    /**
     * At most one loading bubble is tracked; addAssistantLoading removes the previous one before
     * adding a new one.
     */
    private var loadingBubble : View? = null

    /**
     * Set once a query is asked or the tutorial prompt is shown; while false, every scroll change
     * of scrollView calls showTutorial.
     */
    protected var isTutorialShown = false
    /**
     * Milliseconds that onSuccess and onError wait before replacing the loading bubble with the
     * reply.
     */
    private val loadingDelayConstant = 250L

    /**
     * Registered in onCreate, which the activity result API requires to happen before the activity
     * starts; it is null until then.
     */
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Tutorial preview views in the order they were added; removePreviewViews removes that many
     * children from the top of chatArea, so the previews must be its first children.
     */
    private val previewViewsToBeHidden = ArrayList<View>()
    private val requestAudioPermission: Int = 1

    private var tts: TextToSpeech? = null

    /**
     * Passed as the bindService flags; with 0 (no BIND_AUTO_CREATE) the binding does not create
     * the service, so it connects only while the service is already running.
     */
    private var mBindFlag: Int = 0
    /**
     * Begins as an in-process recognizer that reports to this activity; onServiceConnected swaps
     * it for the service's listener.
     */
    var mService: SpeechListener = GoogleInBuildListener(this)
    /**
     * On connect, swaps in the service's listener and routes its events to this activity; on
     * disconnect, mService keeps whatever listener it last held.
     */
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Assumes the bound service returns VoiceCommandService.LocalBinder; any other binder
            // type throws ClassCastException here.
            val binder = service as VoiceCommandService.LocalBinder

            mService = binder.getService()
            mService.speechEventListener = this@VoiceAssistantActivity

        }

        override fun onServiceDisconnected(arg0: ComponentName) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_assistant)
        // The activity is both the Context and the init listener; the language is requested right
        // after construction, and onInit ignores the status.
        tts = TextToSpeech(this, this).also { it.setLanguage(Locale.US) }
        val service = mService
        // Only the in-process listener is wired here; a service-backed listener gets its event
        // target in onServiceConnected instead.
        if (service is GoogleInBuildListener) {
            service.speechEventListener = this
        }
        val sharedPreferences = getSharedPreferences(getString(R.string.chatbot_lib_shared_pref_name), Context.MODE_PRIVATE)
        // Granted means listening starts at once. A denial with no rationale allowed is treated as
        // "don't ask again" and stored in shared preferences, so onError later shows a text reply
        // instead of asking again.
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startListening()
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                // the user chose not to be asked again
                val editor = sharedPreferences.edit()
                editor.putBoolean(getString(R.string.chatbot_permission_never_ask_again), true)
                editor.apply()
            }
        }
    }

    /**
     * Shuts down TextToSpeech and tears down only the in-process recognizer; a listener obtained
     * from the service is not destroyed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        tts?.shutdown()
        (mService as? GoogleInBuildListener)?.destroy()
    }

    override fun onBeginningOfSpeech() {
    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.voice_activity_menu, menu)
        return true
    }

    override fun onEndOfSpeech() {
    }

    /**
     * Always restores the mic button first. A permission error then takes one of three paths: a
     * stored "never ask" flag gives a text reply, an allowed rationale gives a dialog, and
     * otherwise the system permission prompt is launched.
     */
    override fun onError(error: Int) {
        hideSpeakingIndicator()
        if (SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS == error) {
            val sharedPreferences = getSharedPreferences(getString(R.string.chatbot_lib_shared_pref_name), Context.MODE_PRIVATE)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Once the never-ask flag is stored, the user only sees the permission message
                // bubble; no dialog or prompt appears again.
                if (sharedPreferences.getBoolean(getString(R.string.chatbot_permission_never_ask_again), false)) {
                    addAssistantReply(getString(R.string.chatbot_audio_permission_msg))
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    VoiceAssistantUtilities.showPermissionRationaleDialog(this, requestPermissionLauncher,
                        Manifest.permission.RECORD_AUDIO, R.string.chatbot_permission_rationale_dialog_msg,
                        R.string.chatbot_permission_never_ask_again)
                } else {
                    requestPermissionLauncher?.launch(Manifest.permission.RECORD_AUDIO)
                }
            }
        }
        // With the in-process listener, an empty bubble left by no-match or timeout is hidden and
        // forgotten, so the next onReadyForSpeech creates a fresh one.
        if ((error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) && mService is GoogleInBuildListener) {
            currentView?.visibility = View.GONE
            currentView = null
        }
    }

    override fun onInit(status: Int) {
    }

    /**
     * Returns true for every item, including ids that match none of the branches.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.feedback -> {
                onFeedbackIconClicked()
            }
            R.id.tutorial -> {
                onTutorialClicked()
            }
            R.id.privacy -> {
                onPrivacyPolicyClicked()
            }
        }
        return true
    }

    /**
     * An empty non-null partial result keeps the placeholder text; null is passed straight to
     * setText, which leaves the bubble blank.
     */
    override fun onPartialResult(results: String?) {
        val text = currentView?.findViewById<TextView>(R.id.speechInput)
        if (results != null&&results.isEmpty()) {
            text?.text = "Listening..."
        } else {
            text?.text = results
        }
    }

    /**
     * Dismisses the keyboard and text row, then stops VoiceCommandService each time the screen
     * leaves the foreground.
     */
    override fun onPause() {
        clearFocusOnExit()
        super.onPause()
        stopService(Intent(this, VoiceCommandService::class.java))
    }

    /**
     * Adds a user bubble with placeholder text and shows the mic-loading indicator, but only when
     * no bubble is pending; askQuestion also calls this so typed questions get the same bubble.
     */
    override fun onReadyForSpeech() {
        if (currentView==null) {
            currentView = layoutInflater.inflate(R.layout.voice_chat_usr_bubble, chatArea, false)
            chatArea.addView(currentView,chatArea.childCount)
            val text = currentView?.findViewById<TextView>(R.id.speechInput)
            text?.text = "Listening..."
            showSpeakingIndicator()
            fullScroll()
        }
    }

    /**
     * Marks the query as spoken, then takes the same path as a typed query.
     */
    override fun onResults(results: String?) {
        trackQuerySource(isVoiceQuery = true)
        onQueryAsked(results)
    }

    /**
     * Binding in onStart and unbinding in onStop keep the connection to the visible lifetime of
     * the screen.
     */
    override fun onStart() {
        super.onStart()
        bindService(Intent(this, VoiceCommandService::class.java), mServiceConnection, mBindFlag)
    }

    override fun onStop() {
        super.onStop()
        unbindService(mServiceConnection)
    }

    /**
     * Expects a "query" or "confirmaction" object holding a "view" object plus view_model, module
     * and action. A missing object or view goes to the unsupported-query flow. Example:
     * {"query":{"view_model":"count","view":{"description":"You have","count":3}}} adds a "You
     * have" bubble and the number 3, then speaks "You have". dictateString is spoken at the end
     * and may be switched to the empty-state text.
     */
    protected open fun onSuccess(query: String?, json: JSONObject, onViewMoreClicked: (String, String) -> ((JSONObject) -> Unit)?) {
        Handler().postDelayed({
            removeLoading()
            val queryResponse = json.optJSONObject("query") ?: json.optJSONObject("confirmaction")
            queryResponse?.let {
                val view = queryResponse.optJSONObject("view")
                view?.let {
                    ziaCouldRecognize()
                    val viewModel = queryResponse.optString("view_model")
                    var dictateString : String = view.optString("description")
                    val module = queryResponse.optString("module")
                    val action = queryResponse.optString("action")

                    trackSuccessQueryDetails(module,action)

                    // When the subclass handles the response as a remote-control action, the
                    // runnable returns here: the loading bubble is already gone and nothing is
                    // drawn or spoken.
                    if (checkAndProceedForRemoteControl(queryResponse,module,action))
                        return@postDelayed

                    // optString yields an empty string for a missing key, so an absent or unknown
                    // view_model matches no branch; nothing is drawn, but the description is still
                    // spoken.
                    if (viewModel!=null)
                        when(viewModel){
                            "list_with_column" -> {
                                // list and title are required for this model; getJSONArray throws
                                // JSONException when either is absent or is not an array.
                                val list = view.getJSONArray("list")
                                val title = view.getJSONArray("title")
                                val graphData = view.optJSONObject("graph")
                                // Optional chart data sits under graph.view.chart as objects with
                                // title and value; a non-empty array selects the chart-plus-table
                                // widget.
                                val graphList = graphData?.optJSONObject("view")?.optJSONArray("chart")
                                val myintlist = ArrayList<String>()
                                val myintvalue = ArrayList<Int>()
                                if (graphList != null && graphList.length() > 0) {
                                    for (i in 0 until graphList.length()) {
                                        myintlist.add(graphList.getJSONObject(i).getString("title"))
                                        myintvalue.add(graphList.getJSONObject(i).getInt("value"))
                                    }
                                    addAssistantListWithColumnGraph(dictateString, list, title, myintlist, myintvalue, onViewMoreClicked(module, action))
                                    // The widget has already shown its own empty message; this
                                    // only changes what gets spoken.
                                    if (list == null || list.length() == 0) {
                                        dictateString = "There are no entries here"
                                    }
                                } else {
                                    list?.let {
                                        addAssistantListWithColumn(dictateString,list,title,onViewMoreClicked(module,action))
                                        if (list.length()==0)
                                            dictateString = "There are no entries here"
                                    }
                                }
                            }
                            "list" -> {
                                val list = view.getJSONArray("list")
                                list?.let {
                                    addAssistantList(dictateString,list,onViewMoreClicked(module,action))
                                    if (list.length()==0)
                                        dictateString = "There are no entries here"
                                }
                            }
                            "count" -> {
                                // A missing count reads as 0.
                                val count = view.optLong("count")
                                addAssistantNumber(dictateString,count)
                            }
                            "graph" -> {
                                val graph = view.optJSONArray("chart")
                                val myintlist = ArrayList<String>()
                                val myintvalue = ArrayList<Int>()
                                graph?.let {
                                    for (i in 0 until graph.length()) {
                                        myintlist.add(graph.getJSONObject(i).getString("title"))
                                        myintvalue.add(graph.getJSONObject(i).getInt("value"))
                                    }
                                    addAssistantChart(dictateString, myintvalue, myintlist)
                                }

                            }
                            "message" -> {
                                // The message_type string picks the icon shown beside the reply;
                                // other types show no icon.
                                val messageType = MessageType.getMessageType(view.optString("message_type")?:"")
                                addAssistantReply(dictateString, true, messageType)
                            }
                            "confirmation" -> {
                                // action_json is kept as-is and sent back as text only if the user
                                // taps the accepting option.
                                val action_json = view.optJSONObject("action_json")
                                showConfirmation(dictateString,action_json)
                            }
                        }
                    // The spoken text doubles as the utterance id; the completion callback is a
                    // no-op here.
                    utterWords(dictateString,dictateString) { }
                } ?: run {
                    unSupportedQueryWorkflow(query)
                }
            } ?: run {
                unSupportedQueryWorkflow(query)
            }
        }, loadingDelayConstant)
    }

    /**
     * Overload of the listener's integer onError for server-side failures; it uses the same delay
     * as onSuccess, so the loading bubble is removed in the same way.
     */
    protected fun onError(response: String) {
        Handler().postDelayed({
            removeLoading()
            addAssistantReply(response)
        }, loadingDelayConstant)
    }

    /**
     * Null or empty input yields just the empty-state reply. Otherwise it adds the title reply and
     * then the list widget, draws at most 25 rows with even rows on white, and shows View More
     * when there are 25 or more entries. Example: 30 entries draw rows 0–24, rows 0, 2 … 24 are
     * white, and View More invokes the callback with an empty JSONObject.
     */
    private fun addAssistantList(widgetTitleText: String, chartArray: JSONArray?, onViewMoreClicked: ((JSONObject) -> Unit)?) {
        chartArray?.let{
            if (chartArray.length() == 0) {
                addAssistantReply("There are no entries here")
                return
            }
            val dashList = layoutInflater.inflate(R.layout.voice_asst_list_widget, chatArea, false)
            val list = dashList.findViewById<LinearLayout>(R.id.widgetList)
            addAssistantReply(widgetTitleText)
            chatArea.addView(dashList, chatArea.childCount)

            // Collects every entry as text; only its size is used, for the View More check below.
            val arrayList = ArrayList<String>()
            //Limit the list to 25 items only
            val maxLimit:Int
            if (chartArray.length()>25){
                maxLimit = 25
            }else{
                maxLimit = chartArray.length()
            }
            for (index in 0 until maxLimit) {
                val row = layoutInflater.inflate(R.layout.voice_asst_list_widget_cell,dashList as ViewGroup, false)
                val textView = row.findViewById<TextView>(R.id.cellText)
                textView.text = chartArray.optString(index)
                // for the background stripes
                if (index % 2 == 0) {
                    textView.setBackgroundResource(R.color.white)
                }
                list.addView(row)
            }
            for (i in 0 until chartArray.length()) {
                val name = chartArray.optString(i)
                name?.let { arrayList.add(name) }
            }
            if (arrayList.size >= 25) {
                dashList.findViewById<LinearLayout>(R.id.viewMoreWidget).visibility = View.VISIBLE
                // Turns the arrow icon by 270 degrees beside the View More label.
                dashList.findViewById<ImageView>(R.id.arrow).rotation = 270F
                dashList.findViewById<TextView>(R.id.viewMore).setOnClickListener {
                    onViewMoreClicked?.invoke(JSONObject())
                }
            }
            fullScroll()
        }?:addAssistantReply("There are no entries here")
    }

    /**
     * Same flow as addAssistantList, but with a header row taken from the first two title strings
     * and rows read from objects with key and value fields. At most 25 rows are drawn, and View
     * More appears at 25 or more entries.
     */
    private fun addAssistantListWithColumn(widgetTitleText: String, chartArray: JSONArray?, titleArray: JSONArray,onViewMoreClicked: ((JSONObject) -> Unit)?) {
        chartArray?.let{
            if (chartArray.length() == 0) {
                addAssistantReply("There are no entries here")
                return
            }
            val dashList = layoutInflater.inflate(R.layout.voice_asst_list_widget, chatArea, false)
            val list = dashList.findViewById<LinearLayout>(R.id.widgetList)
            addAssistantReply(widgetTitleText)
            chatArea.addView(dashList, chatArea.childCount)

            // The header row uses the view_more_bg background with primary-coloured text, so it
            // stands apart from the white and default striped rows below.
            val row = layoutInflater.inflate(R.layout.voice_asst_column_cell,dashList as ViewGroup, false)
            val column1 = row.findViewById<TextView>(R.id.cellKey)
            val column2 = row.findViewById<TextView>(R.id.cellText)


            column1.setBackgroundResource(R.color.view_more_bg)
            column2.setBackgroundResource(R.color.view_more_bg)
            column1.setTextColor(ContextCompat.getColor(this, R.color.primary))
            column2.setTextColor(ContextCompat.getColor(this, R.color.primary))
            column1.text = titleArray.optString(0)
            column2.text = titleArray.optString(1)
            list.addView(row)

            val arrayList = ArrayList<String>()
            //Limit the list to 25 items only
            val maxLimit:Int
            if (chartArray.length()>25){
                maxLimit = 25
            }else{
                maxLimit = chartArray.length()
            }
            for (index in 0 until maxLimit) {
                val row = layoutInflater.inflate(R.layout.voice_asst_column_cell,dashList as ViewGroup, false)
                val column2 = row.findViewById<TextView>(R.id.cellText)
                val column1 = row.findViewById<TextView>(R.id.cellKey)
                // Each list entry is read as an object; key fills the left column and value the
                // right.
                val json = chartArray.optJSONObject(index)
                column1.text = json.optString("key")
                column2.text = json.optString("value")
                // for the background stripes
                if (index % 2 == 0) {
                    column2.setBackgroundResource(R.color.white)
                    column1.setBackgroundResource(R.color.white)
                }
                list.addView(row)
            }
            // optString on an object entry returns its JSON text; only the count of entries
            // matters here.
            for (i in 0 until chartArray.length()) {
                val name = chartArray.optString(i)
                name?.let { arrayList.add(name) }
            }
            if (arrayList.size >= 25) {
                dashList.findViewById<LinearLayout>(R.id.viewMoreWidget).visibility = View.VISIBLE
                dashList.findViewById<ImageView>(R.id.arrow).rotation = 270F
                dashList.findViewById<TextView>(R.id.viewMore).setOnClickListener {
                    onViewMoreClicked?.invoke(JSONObject())
                }
            }
            fullScroll()
        }?:addAssistantReply("There are no entries here")
    }

    /**
     * Table widget with a horizontally scrolling strip of chart cards above the header row. The
     * title reply does not scroll on its own; the single fullScroll at the end scrolls once the
     * whole widget is in place.
     */
    private fun addAssistantListWithColumnGraph(widgetTitleText: String, listArray: JSONArray?, titleArray: JSONArray, graphTitles : ArrayList<String> , graphValue : ArrayList<Int>, onViewMoreClicked: ((JSONObject) -> Unit)?) {
        listArray?.let{
            if (listArray.length() == 0) {
                addAssistantReply("There are no entries here")
                return
            }
            val dashList = layoutInflater.inflate(R.layout.voice_asst_list_widget, chatArea, false)
            val list = dashList.findViewById<LinearLayout>(R.id.widgetList)
            addAssistantReply(widgetTitleText, false)
            chatArea.addView(dashList, chatArea.childCount)

            val chartLayout = layoutInflater.inflate(R.layout.chart_layout,dashList as ViewGroup, false)
            val recyclerView = chartLayout.findViewById<RecyclerView>(R.id.chartList)
            // One span in horizontal orientation lays the cards out in a single row that scrolls
            // sideways.
            val gridLayoutManager = GridLayoutManager(this,1, RecyclerView.HORIZONTAL,false)
            recyclerView.layoutManager = gridLayoutManager
            // The total passed to the adapter is the sum of all values; for values 2, 3 and 5 it
            // is 10.
            val adapter = ZGraphViewAdapter(graphTitles.size, graphTitles, graphValue, VoiceAssistantUtilities.getThemeColors(), graphValue.sum())
            recyclerView.adapter = adapter

            val row = layoutInflater.inflate(R.layout.voice_asst_column_cell,dashList as ViewGroup, false)
            val column1 = row.findViewById<TextView>(R.id.cellKey)
            val column2 = row.findViewById<TextView>(R.id.cellText)

            column1.setBackgroundResource(R.color.view_more_bg)
            column2.setBackgroundResource(R.color.view_more_bg)
            column1.setTextColor(ContextCompat.getColor(this, R.color.primary))
            column2.setTextColor(ContextCompat.getColor(this, R.color.primary))
            column1.text = titleArray.optString(0)
            column2.text = titleArray.optString(1)
            // The chart strip is added before the header row, so it sits above the table.
            list.addView(chartLayout)
            list.addView(row)

            val arrayList = ArrayList<String>()
            //Limit the list to 25 items only
            val maxLimit:Int
            if (listArray.length()>25){
                maxLimit = 25
            }else{
                maxLimit = listArray.length()
            }
            for (index in 0 until maxLimit) {
                val row = layoutInflater.inflate(R.layout.voice_asst_column_cell,dashList as ViewGroup, false)
                val column2 = row.findViewById<TextView>(R.id.cellText)
                val column1 = row.findViewById<TextView>(R.id.cellKey)
                val json = listArray.optJSONObject(index)
                column1.text = json.optString("key")
                column2.text = json.optString("value")
                // for the background stripes
                if (index % 2 == 0) {
                    column2.setBackgroundResource(R.color.white)
                    column1.setBackgroundResource(R.color.white)
                }
                list.addView(row)
            }
            for (i in 0 until listArray.length()) {
                val name = listArray.optString(i)
                name?.let { arrayList.add(name) }
            }
            if (arrayList.size >= 25) {
                dashList.findViewById<LinearLayout>(R.id.viewMoreWidget).visibility = View.VISIBLE
                dashList.findViewById<ImageView>(R.id.arrow).rotation = 270F
                dashList.findViewById<TextView>(R.id.viewMore).setOnClickListener {
                    onViewMoreClicked?.invoke(JSONObject())
                }
            }
            fullScroll()
        }?:addAssistantReply("There are no entries here")
    }

    /**
     * Builds a pie chart with a hollow centre from the values. Each value becomes an Entry
     * labelled by its index as text and coloured from the theme palette, and a legend lists the
     * titles beside the slices. The title reply is added before the chart, and the chart after its
     * options are set.
     */
    private fun addAssistantChart(widgetTitleText: String, values: ArrayList<Int>, titles: ArrayList<String>) {

        val view = layoutInflater.inflate(R.layout.voice_asst_chart_widget, chatArea, false)
        val voiceWidgetChart = view.findViewById<ChartContainer>(R.id.voiceWidgetChart)
        val centerText = view.findViewById<TextView>(R.id.center_text)
        val legendListView = view.findViewById<ListView>(R.id.legendList)
        addAssistantReply(widgetTitleText,false)
        // The sum fills the centre text; for values 4 and 6 the centre shows "10" beneath the
        // "Total Values" label.
        val sum = values.sum()
        val entries: ArrayList<Entry> = ArrayList()
        val dataSet = DataSet(entries, "", ZChart.ChartType.PIE)
        dataSet.setDrawValues(true)
        dataSet.setColors(VoiceAssistantUtilities.getThemeColors())
        val alDisplayData: ArrayList<String> = ArrayList()
        for (i in 0 until values.size) {
            if (VoiceAssistantUtilities.percentageCalculator(values[i].toFloat(), sum.toFloat()) < 3f) {
                entries.add(Entry("" + i, values[i]))
                alDisplayData.add("")
            } else {
                entries.add(Entry("" + i, values[i]))
                alDisplayData.add(values[i].toString())
            }
        }
        val data = ChartData(dataSet)
        data.setValueTextColor(Color.parseColor("#FFFFFF"))
        data.setValueTextSize(12f)
        // The chart must be instantiated and given its data before its pie options are fetched and
        // changed below.
        val chart = voiceWidgetChart.instantiate()
        chart.setData(data, true)
        voiceWidgetChart.legend.setEnable(false)
        voiceWidgetChart.tooltipView.setEnable(false)
        val centerTxt = "Total Values"
        centerText.text = centerTxt
        // The cast holds only because the data set was created with the PIE chart type.
        val piePlotOptions: com.zoho.charts.plot.plotdata.PiePlotOptions =
            chart.getPlotOptions(ZChart.ChartType.PIE) as com.zoho.charts.plot.plotdata.PiePlotOptions
        piePlotOptions.setCenterText(sum.toString())
        piePlotOptions.setOuterRingEnabled(false)
        piePlotOptions.setInnerRingEnabled(false)
        piePlotOptions.setCenterCircleEnabled(false)
        piePlotOptions.mDrawHole = true
        // The hole takes 60 percent of the radius, leaving a ring of slices around the centre
        // text.
        piePlotOptions.mHoleRadiusPercent = 0.6f
        piePlotOptions.centerTextSizeInDp = 20
        piePlotOptions.mRotationAngle = 270f
        piePlotOptions.setDrawEntryLabel(false)
        piePlotOptions.setmXValuePosition(com.zoho.charts.plot.plotdata.PiePlotOptions.ValuePosition.INSIDE_SLICE)
        piePlotOptions.setmYValuePosition(com.zoho.charts.plot.plotdata.PiePlotOptions.ValuePosition.INSIDE_SLICE)
        piePlotOptions.centerTextColor = Color.parseColor("#000000")
        chatArea.addView(view, chatArea.childCount)
        // The legend uses the same entries and colour list as the chart, so its rows line up with
        // the slices; the click callback does nothing.
        legendListView.adapter = ChatbotGraphLegendListViewAdapter(
            this,
            entries,
            VoiceAssistantUtilities.getThemeColors(),
            titles,
        ) {

        }
        // Sized from its rows, so this must come after the adapter is set.
        VoiceAssistantUtilities.setListViewHeightBasedOnChildren(legendListView)
        fullScroll()
    }

    /**
     * Adds the title reply without its own scroll, then the number card, then scrolls once.
     */
    private fun addAssistantNumber(widgetTitleText: String, number: Long) {
        val dashNumber = layoutInflater.inflate(R.layout.voice_asst_number_widget, chatArea, false)
        val txtNumber = dashNumber.findViewById<TextView>(R.id.dashNumber)
        addAssistantReply(widgetTitleText, false)
        txtNumber.text = number.toString()
        chatArea.addView(dashNumber, chatArea.childCount)
        fullScroll()
    }

    /**
     * Draws one tappable row per option string. Only the first row runs onAccept and every other
     * row runs onDecline; both receive the whole options bubble so they can hide it. Each row's
     * border layer is tinted with the primary colour.
     */
    private fun addAssistantOptions(widgetTitleText: String, chartArray: ArrayList<String>, onAccept : (View) -> Unit, onDecline: (View) -> Unit) {
        val dashList: View = layoutInflater.inflate(R.layout.voice_asst_options, chatArea, false)
        val list = dashList.findViewById<LinearLayout>(R.id.widgetList)
        val title = dashList.findViewById<TextView>(R.id.widgetTitle)
        title.text = widgetTitleText
        chatArea.addView(dashList, chatArea.childCount)
        val arrayList = ArrayList<String>()
        arrayList.addAll(chartArray)
        val size = arrayList.size
        for (index in 0 until size) {
            val row = layoutInflater.inflate(R.layout.voice_asst_options_widget_cell,dashList as ViewGroup, false)
            // Looks up the layer with id bg inside the row's layered background; if that layer is
            // missing, the tint step is skipped.
            val gD: GradientDrawable? = ((row.findViewById(R.id.optionsBorder) as View)
                .background as LayerDrawable?)?.findDrawableByLayerId(R.id.bg) as GradientDrawable?
            gD?.setColor(ContextCompat.getColor(this,R.color.primary))
            val textView: TextView = row.findViewById(R.id.cellText)
            textView.text = arrayList[index]
            list.addView(row)

            // the first option accepts, the others decline; both get the whole options bubble
            if(index == 0)
                row.setOnClickListener { onAccept(dashList) }
            else
                row.setOnClickListener { onDecline(dashList) }
        }
        fullScroll()
    }

    /**
     * Hides the input container while the options are up; INVISIBLE keeps its space. Ok sends
     * {action: JSON text, didAccept: "true"}, shows loading and stops listening. Cancel only
     * replies. Both choices restore the container and hide the options bubble.
     */
    private fun showConfirmation(description:String,action: JSONObject){
        container.visibility = View.INVISIBLE
        addAssistantOptions(description, arrayListOf("Ok","Cancel"),  { view ->
            val params = HashMap<String,String>()
            params["action"] = action.toString()
            params["didAccept"] = "true"
            addAssistantLoading()
            mService.stopListening()
            sendConfirmation(params)
            container?.visibility = View.VISIBLE
            view.visibility = View.GONE
        }, { view ->
            addAssistantReply("The action is not continued")
            container?.visibility = View.VISIBLE
            view.visibility = View.GONE
        })
    }

    /**
     * Removing the old bubble first keeps at most one loading indicator in chatArea.
     */
    private fun addAssistantLoading() {
        removeLoading()
        loadingBubble = layoutInflater.inflate(R.layout.voice_asst_loading, chatArea, false)
        chatArea.addView(loadingBubble,chatArea.childCount)
        fullScroll()
    }

    /**
     * Returns the bubble so callers such as addTutorialPreview can track it. SUCCESS and FAILURE
     * show an icon raised by translationZ 20 so it draws above the bubble; other types leave the
     * icon as the layout defines it.
     */
    fun addAssistantReply(reply: String, shouldScroll : Boolean = true, type : MessageType = MessageType.NEUTRAL): View {
        val voiceBubble = layoutInflater.inflate(R.layout.voice_chat_asst_bubble, chatArea, false)
        val txtSpeech = voiceBubble.findViewById<TextView>(R.id.assistantSpeech)
        val typeIcon =  voiceBubble.findViewById<ImageView>(R.id.messageTypeIndicator)
        txtSpeech.text = reply
        chatArea.addView(voiceBubble,chatArea.childCount)
        if (shouldScroll) fullScroll()

        when(type) {
            MessageType.SUCCESS -> {
                typeIcon.visibility = View.VISIBLE
                typeIcon.setImageResource(R.drawable.chatbot_message_type_success)
                ViewCompat.setTranslationZ(typeIcon,20f)
            }
            MessageType.FAILURE -> {
                typeIcon.visibility = View.VISIBLE
                typeIcon.setImageResource(R.drawable.chatbot_message_type_failure)
                ViewCompat.setTranslationZ(typeIcon,20f)
            }
            else -> {}
        }
        return voiceBubble
    }

    /**
     * Adds a heading reply and one card per TutorialData entry, each showing up to three info
     * lines. Every added view is recorded for removePreviewViews. It scrolls to the bottom only
     * when isOnClickedPreview is true.
     */
    fun addTutorialPreview(vararg data : TutorialData, isOnClickedPreview: Boolean = false) {
        val view = addAssistantReply("You can ask for the following things",false)
        previewViewsToBeHidden.add(view)
        for(temp in data) {
            val asstPreviewBubble = layoutInflater.inflate(R.layout.voice_asst_guide, chatArea, false)
            val arrow = asstPreviewBubble.findViewById<ImageView>(R.id.arrow)
            previewViewsToBeHidden.add(asstPreviewBubble)
            chatArea.addView(asstPreviewBubble,chatArea.childCount)
            asstPreviewBubble.findViewById<TextView>(R.id.title).text = temp.title
            asstPreviewBubble.findViewById<CardView>(R.id.titleContainer).bringToFront()
            asstPreviewBubble.findViewById<TextView>(R.id.title).setBackgroundColor(temp.color)


            // Shows at most the first three info lines; e.g. five lines show three, two lines show
            // two.
            val endPointer = if (temp.info.size>3) 3 else temp.info.size
            for(t in 0 until endPointer) {
                addTutorialText(asstPreviewBubble, temp, t)
            }

            // The toggle appears only for more than three lines.
            asstPreviewBubble.findViewById<TextView>(R.id.viewMore).visibility = if(temp.info.size>3) View.VISIBLE else View.GONE
            asstPreviewBubble.findViewById<TextView>(R.id.viewMore).setOnClickListener {
                val text = asstPreviewBubble.findViewById<TextView>(R.id.viewMore)
                // The state is read from the label text. Collapsing removes every guide row after
                // the first three; with five info lines, expanding adds rows 3 and 4, and
                // collapsing removes childCount - 3 = 2 rows.
                if (text.text.equals("View Less")){
                    asstPreviewBubble.findViewById<LinearLayout>(R.id.guideList).removeViews(3,asstPreviewBubble.findViewById<LinearLayout>(R.id.guideList).childCount-3)
                    text.text = "View More"
                    arrow.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.down))
                }else{
                    // The label and arrow are set on each pass; because the toggle is visible only
                    // when info.size > 3, the loop runs at least once and the state always flips.
                    for(i in 3 until temp.info.size){
                        addTutorialText(asstPreviewBubble, temp, i)
                        asstPreviewBubble.findViewById<TextView>(R.id.viewMore).text = "View Less"
                        // The down arrow is decoded again and rotated 180 degrees to point up
                        // while the card is expanded.
                        arrow.setImageBitmap(with(VoiceAssistantUtilities) { BitmapFactory.decodeResource(resources, R.drawable.down).rotate(180f) })
                    }
                }
            }
        }
        if (isOnClickedPreview) fullScroll()
    }

    /**
     * Adds info line t to the card's guide list and sends it as a query when tapped. The touch
     * listener only tints the text during a press.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addTutorialText(asstPreviewBubble: View, temp: TutorialData, t: Int) {
        val txtPreview = layoutInflater.inflate(R.layout.voice_asst_guide_widget,asstPreviewBubble.findViewById<LinearLayout>(R.id.guideList), false)
        asstPreviewBubble.findViewById<LinearLayout>(R.id.guideList).addView(txtPreview,asstPreviewBubble.findViewById<LinearLayout>(R.id.guideList).childCount)
        txtPreview.findViewById<TextView>(R.id.tutorialText).text = temp.info[t]
        txtPreview.findViewById<TextView>(R.id.tutorialText).setOnClickListener {
            // Any tapped suggestion counts as having seen the tutorial, so scrolling no longer
            // triggers the prompt.
            if (!isTutorialShown){
                isTutorialShown = true
            }
            trackQuerySource(true)
            askQuestion(temp.info[t])
        }
        txtPreview.findViewById<TextView>(R.id.tutorialText).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                event?.let {
                    when(event.action){
                        MotionEvent.ACTION_DOWN ->{
                            txtPreview.findViewById<TextView>(R.id.tutorialText).setTextColor(ContextCompat.getColor(this@VoiceAssistantActivity, R.color.primary))
                        }
                        MotionEvent.ACTION_UP ->{
                            txtPreview.findViewById<TextView>(R.id.tutorialText).setTextColor(ContextCompat.getColor(this@VoiceAssistantActivity, R.color.black))
                        }
                        MotionEvent.ACTION_CANCEL ->{
                            txtPreview.findViewById<TextView>(R.id.tutorialText).setTextColor(ContextCompat.getColor(this@VoiceAssistantActivity, R.color.black))
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires.
                return false
            }
        })
    }

    /**
     * Creates a user bubble through onReadyForSpeech (only if none is pending) and submits the
     * text at once, as if recognition had finished.
     */
    private fun askQuestion(text: String) {
        onReadyForSpeech()
        onQueryAsked(text)
    }

    /**
     * Clears focus and hides the soft keyboard before returning to the mic buttons, so the
     * keyboard does not stay up after the screen goes to the background.
     */
    private fun clearFocusOnExit() {
        textInput.clearFocus()
        currentFocus?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        textInputContainer.visibility = View.GONE
        buttonContainer.visibility = View.VISIBLE
    }

    private fun hideSpeakingIndicator() {
        btnSpeak.visibility = View.VISIBLE
        micLoading.visibility = View.GONE
    }

    /**
     * Does nothing when no loading bubble is tracked.
     */
    private fun removeLoading() {
        loadingBubble?.let {
            chatArea.removeView(loadingBubble)
            loadingBubble = null
        }
    }

    private fun showSpeakingIndicator() {
        btnSpeak.visibility = View.GONE
        micLoading.visibility = View.VISIBLE
    }

    /**
     * Subclasses must call this (and super) after the layout is set. The mic button is wired only
     * for the in-process listener. Tapping the loading indicator stops listening and restores the
     * button.
     */
    @CallSuper
    protected open fun initViews() {
        if (mService is GoogleInBuildListener) {
            btnSpeak.setOnClickListener {
               onMicClicked()
            }
        }
        micLoading.setOnClickListener {
            mService.stopListening()
            hideSpeakingIndicator()
        }
        // Switches to the text row and opens the keyboard; any pending speech bubble is hidden and
        // forgotten, so typing starts a new one.
        btnKeyboard.setOnClickListener{
            trackOnKeyboardClicked()
            textInputContainer.visibility = View.VISIBLE
            buttonContainer.visibility = View.GONE
            textInput.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT)
            currentView?.let {
                it.visibility = View.GONE
                currentView = null
            }
        }
        btnSpeakOnKeyboard.setOnClickListener{
            textInput.clearFocus()

            currentFocus?.let {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
            onMicClicked()
        }

        // Losing focus always falls back to the mic buttons.
        textInput.onFocusChangeListener = View.OnFocusChangeListener { _, focused ->
            if (!focused) {
                textInputContainer.visibility = View.GONE
                buttonContainer.visibility = View.VISIBLE
            }
        }
        // Every editor action is consumed by returning true; only non-empty text is submitted, and
        // the field is then cleared.
        textInput.setOnEditorActionListener { _, _, _ ->
            if (textInput.text.toString().isNotEmpty()) {
                if (!isTutorialShown){
                    isTutorialShown = true
                }
                trackQuerySource(isKeyboardQuery = true)
                askQuestion(textInput.text.toString())
                textInput.setText("")
            }
            true
        }
        textInput.clearFocus()

        // Fires on every scroll change until the tutorial is shown; showTutorial itself checks
        // whether the bottom has been reached.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            if (!isTutorialShown){
                showTutorial()
            }
        }
    }

    /**
     * Waits 500 ms so newly added views are laid out, then scrolls to the end. If the text field
     * had focus, it re-runs the keyboard button's click, which also re-opens the keyboard, tracks
     * the keyboard click and hides any pending speech bubble.
     */
    private fun fullScroll() {
        Handler().postDelayed({
            scrollView.post {
               val hasFocus= textInput.hasFocus()
                scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                if (hasFocus) {
                    btnKeyboard.callOnClick()
                }
            }
        }, 500)
    }

    /**
     * Removes children from index 0, so it relies on the previews being the first children of
     * chatArea.
     */
    private fun removePreviewViews() {
        if (previewViewsToBeHidden.size > 0) {
            chatArea.removeViews(0, previewViewsToBeHidden.size)
            previewViewsToBeHidden.clear()
        }
    }

    /**
     * Runs startListening on the UI thread.
     */
    private fun startListening() {
        runOnUiThread {
            mService.startListening()
        }
    }

    /**
     * Cancels any pending request and loading bubble before a new mic session starts, and stops
     * any reply still being spoken so it is not picked up or talked over.
     */
    private fun onMicClicked() {
        trackOnMicClicked()
        cancelRequest()
        removeLoading()
        if (!isTutorialShown){
            isTutorialShown = true
        }
        mService.startListening()
        stopWords()
    }

    /**
     * Shows the recognised text, or an apology for null, in the current bubble, adds a loading
     * bubble and scrolls. For non-null text it normalises the words, sends {"input": text} and
     * stops listening. It always restores the mic button and clears currentView, so the next
     * recognition gets a new bubble.
     */
    private fun onQueryAsked(results: String?) {
        val text = currentView?.findViewById<TextView>(R.id.speechInput)
        text?.text = results ?: "Sorry didn't get that"
        addAssistantLoading()
        fullScroll()
        results?.let{
            // Replacements run in order on the running result, so an earlier rule changes what
            // later ones see; e.g. "case hyphen 12" becomes "case-12".
            var text = results.replace(" hyphen ", "-")
            text = text.replace(" Hyphen ", "-")
            text = text.replace(" hai fun ","-")
            text = text.replace(" Hai fun ","-")
            text = VoiceAssistantUtilities.textConversion(text, "batch", "patch")
            text = VoiceAssistantUtilities.textConversion(text, "Batch", "patch")
            text = VoiceAssistantUtilities.textConversion(text, "Batches", "patches")
            text = VoiceAssistantUtilities.textConversion(text, "batches", "patches")
            text = VoiceAssistantUtilities.textConversion(text, "50", "patches")
            text = VoiceAssistantUtilities.textConversion(text, "pet scan", "patch scan")
            text = VoiceAssistantUtilities.textConversion(text, "path", "patch")
            text = VoiceAssistantUtilities.textConversion(text, "purchase", "patch")
            text = VoiceAssistantUtilities.textConversion(text, "scam","scan")


            // The bubble is updated to the corrected text before the request goes out.
            val query = currentView?.findViewById<TextView>(R.id.speechInput)
            query?.text = text

            val params = HashMap<String, String>()
            params["input"] = text
            sendServerInfo(params)
            mService.stopListening()
        }
        hideSpeakingIndicator()
        // Cleared even for null results, so the next onReadyForSpeech creates a fresh bubble.
        currentView = null
    }

    /**
     * Speaks only when mService reports a volume above zero; otherwise onDone runs straight away.
     * QUEUE_ADD queues the reply behind any speech already playing. The progress listener is
     * replaced on every call, so only the most recent onDone is kept.
     */
    private fun utterWords(reply: String, utterenceId : String, onDone: () -> Unit) {
        if (mService.currentVolume>0){
            tts?.speak(reply, TextToSpeech.QUEUE_ADD, null, utterenceId)
            tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {
                }

                override fun onDone(utteranceId: String?) {
                    onDone.invoke()
                }

                override fun onError(utteranceId: String?) {
                }
            })
        }else{
            onDone.invoke()
        }
    }


    /**
     * Compares the bottom of the scroll content with the visible bottom; e.g. content bottom 2000,
     * height 800 and scrollY 1200 give 0, so the prompt is shown. The flag is set first so further
     * scroll events do not add another prompt. "Sure" starts the mic; either choice hides the
     * options.
     */
    private fun showTutorial(){
        val nestedContentView: View? =
            scrollView.getChildAt(scrollView.childCount - 1)

        val scrollDiff = (nestedContentView?.bottom ?: 0) - (scrollView.height + scrollView.scrollY)

        // if diff is zero, then the bottom has been reached
        if (scrollDiff <= 0) {
            isTutorialShown = true
            addAssistantOptions("Why don't you ask me something", arrayListOf("Sure","No thanks!"),
                { view ->
                    onMicClicked()
                    view.visibility = View.GONE
                    addAssistantReply("You can try by asking \"Show all missing patches\"")
                },
                { view ->
                    view.visibility = View.GONE
                    addAssistantReply("Sure, you can talk to me later.")
                })
        }
    }

    abstract fun trackOnMicClicked()

    abstract fun trackOnKeyboardClicked()

    abstract fun trackSuccessQueryDetails(module: String, action: String)

    /**
     * All three flags default to false, so callers pass only the one source that applies.
     */
    abstract fun trackQuerySource(isTutorialQuery: Boolean = false, isVoiceQuery: Boolean = false, isKeyboardQuery: Boolean = false)

    /**
     * Returning true means the subclass has handled the response; onSuccess then draws and speaks
     * nothing.
     */
    abstract fun checkAndProceedForRemoteControl(response: JSONObject, module: String, action: String): Boolean

    /**
     * Receives the normalised query under the key "input".
     */
    abstract fun sendServerInfo(params: HashMap<String, String>)

    /**
     * Receives "action" (the confirmation's action JSON as text) and "didAccept".
     */
    abstract fun sendConfirmation(params: HashMap<String, String>)

    /**
     * Called before each new mic session, so a request still in flight is abandoned.
     */
    abstract fun cancelRequest()

    /**
     * Stops speech only when TextToSpeech reports it is currently speaking.
     */
    private fun stopWords() {
        tts?.let {
            if (it.isSpeaking){
                it.stop()
            }
        }
    }

    /**
     * When tracking is enabled, the unsupported query is recorded automatically with a plain
     * reply; otherwise a bubble lets the user choose to share it.
     */
    private fun unSupportedQueryWorkflow(question: String?) {
        ziaCouldNotRecognize()
        if (isTrackingEnabled()){
            addAssistantReply("That is beyond my abilities at the moment. I'll try to improve.")
            trackQuery(question)
        }else{
            addShareQuestion(question)
        }
    }

    /**
     * A null question is not recorded.
     */
    private fun trackQuery(question: String?) {
        question?.let { trackUnsupportedQuery(it) }
    }

    abstract fun isTrackingEnabled(): Boolean

    /**
     * Adds a reply bubble with a share control; tapping the control records the question, thanks
     * the user and hides the control so it cannot be used twice.
     */
    private fun addShareQuestion(question: String?) {
        val shareView = layoutInflater.inflate(R.layout.voice_asst_send_feedback, chatArea, false)
        val txtSpeech =shareView.findViewById<TextView>(R.id.assistantSpeech)
        val txtShare = shareView.findViewById<TextView>(R.id.viewMore)
        val icon = shareView.findViewById<ImageView>(R.id.arrow)
        val share = shareView.findViewById<View>(R.id.shareQuestion)
        txtSpeech.text = "That is beyond my abilities at the moment. I'll try to improve."
        txtShare.text = "Help Zia learn this"
        icon.setImageResource(R.drawable.open_link)
        icon.setPadding(0,0,0,0)
        txtShare.setOnClickListener {
            trackQuery(question)
            addAssistantReply("Thanks, I've made note of this!")
            share.visibility = View.GONE
        }
        chatArea.addView(shareView,chatArea.childCount)
        fullScroll()
    }

    abstract fun onPrivacyPolicyClicked()

    abstract fun onTutorialClicked()

    abstract fun onFeedbackIconClicked()

    abstract fun ziaCouldNotRecognize()

    abstract fun ziaCouldRecognize()

    abstract fun trackUnsupportedQuery(query: String)

    /**
     * One tutorial card: its title, its suggested questions (only the first three appear until
     * expanded) and the colour used behind the title.
     */
    class TutorialData(
        val title: String,
        val info: ArrayList<String>,
        @ColorInt val color : Int
    )

}
