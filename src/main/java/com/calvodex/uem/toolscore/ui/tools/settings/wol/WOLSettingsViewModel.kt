/*
 * Declares an AndroidViewModel for WOL settings whose body is empty, holding only the Application.
 */
package com.calvodex.uem.toolscore.ui.tools.settings.wol

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class WOLSettingsViewModel(application: Application) : AndroidViewModel(application) {

}
