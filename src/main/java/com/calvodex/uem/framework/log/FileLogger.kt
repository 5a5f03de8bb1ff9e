package com.calvodex.uem.framework.log

import android.content.Context
import android.os.Build
import com.calvodex.uem.framework.helper.UEMMobileFW
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.io.appendText
import kotlin.io.readLines
import kotlin.io.writeText

/*
* FileLogger - A simple logger that writes log messages to a file
* Log messages are written to a file located in the app's files directory.
* Once the file reaches 1MB, its older half of lines is dropped before the next write.
*
* Usage:
* - Use FileLogger.write(level, tag, message) to append a log entry.
* - Use FileLogger.clearLog() to clear the log file.
* - Use FileLogger.getLogFilePath() to get the path of the log file.
*
* The log messages will be appended to the file, and the timestamp will be added to each message.
* The log file will be created if not already present in the files directory.
* */
internal object FileLogger {

    /**
     * One daemon thread runs writes and clears in submission order, off the caller's thread. A
     * daemon never keeps the process alive, so queued entries may be dropped at exit.
     */
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "FileLogger").apply { isDaemon = true }
    }

    private fun getLogFile(): File? {
        return appContext?.let { File(it.filesDir, "uem_framework.log") }
    }

    private const val ONE_MB = 1024 * 1024

    private val lock = Any()

    private var appContext: Context? = null

    private fun initFileLogger(context: Context) {
        appContext = context.applicationContext ?: context
    }

    private var locale: Locale = Locale.getDefault()

    /**
     * The locale is fixed once, when the object loads. Without a context, or below API 24, the
     * default locale is used.
     */
    init {
        UEMMobileFW.appContext?.let {
            initFileLogger(it)
            locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // only available on API 24 and above
                (UEMMobileFW.appContext?.resources?.configuration?.locales?.get(0) ?: Locale.getDefault())
            } else {
                Locale.getDefault()
            }
        } ?: run {
            locale = Locale.getDefault()
        }
    }

    /*
    * Ensures that the log file does not exceed 1MB
    * If the log file reaches 1MB, it will be truncated to half of its lines, removing the first half and keeping the second half.
    * This is done to ensure that the log file size remains manageable and does not grow indefinitely.
    * */
    private fun ensureSizeLimit(file: File) {
        // The size is checked before appending, so the file may pass 1MB by one entry. With 1,001
        // lines, half is 500 and the last 501 lines are kept.
        if (file.exists() && file.length() >= ONE_MB) {
            // Simple rotation: keep last half of file lines
            val lines = file.readLines()
            val half = lines.size / 2
            val kept = lines.drop(half)
            // readLines strips line terminators, and the trailing newline keeps the next entry on
            // its own line.
            file.writeText(kept.joinToString("\n") + "\n")
        }
    }

    /**
     * Writes a log entry with the given level, tag, and message.
     *
     * @param level The log level (e.g., DEBUG, ERROR).
     * @param tag   The log tag identifying the source.
     * @param msg   The log message to write.
     */
    fun write(level: String, tag: String, msg: String) {
        executor.execute {
            synchronized(lock) {
                getLogFile()?.let { file ->
                    ensureSizeLimit(file)
                    val ts = (SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", locale).format(Date()))
                    file.appendText("[$ts][$level] $tag: $msg\n")
                }
            }
        }
    }

    /**
     * Returns the absolute path of the log file, or null if not found.
     *
     * @return The absolute path of the log file, or null if not available.
     */
    fun getLogFilePath(): String? {
        // This runs on the caller's thread and returns null until a first write has created the
        // file.
        synchronized(lock) {
            return getLogFile()?.let {
                it.takeIf { f->
                    f.exists()
                }?.absolutePath
            }
        }
    }

    /**
     * Clears all contents of the log file.
     */
    fun clearLog() {
        executor.execute {
            synchronized(lock) {
                getLogFile()?.writeText("")
            }
        }
    }

}
