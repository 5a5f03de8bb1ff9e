/*
 * Binds the rows of an actions list and turns a tap on a row into an action dialog for one device.
 * Each tap first reports its position to onClickedAction. In demo mode it then shows a
 * not-applicable notice instead of acting. Otherwise it maps the row's item id to a supported MDM
 * action and shows that action's dialog through fragmentManager.
 */
package com.calvodex.uem.mdmcore.inventory.actions

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.uem.framework.actions.ActionStatusListener
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.module.mdm.actions.MDMSupportedActions
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.actionslist.CommonActionsListBSAdapter
import com.calvodex.uem.uisdk.actionslist.OnClickAction
import com.calvodex.uem.uisdk.commonutils.UiUtils

import kotlinx.coroutines.CoroutineScope

class MDMInvActionsListAdapter(
    val activity: Activity,
    val scope: CoroutineScope,
    private var fragmentManager: FragmentManager,
    private val deviceId: String,
    private val devicePlatformType: MDMEnumTypes.DevicePlatformType?,
    private val hideDemoDialog: Boolean = false,
    private val onClickedAction: OnClickAction,
    private val actionStatusListener: ActionStatusListener
) : CommonActionsListBSAdapter(onClickedAction) {

    lateinit var context: Context

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        (holder as ActionItemViewHolder).bind(item, false)
        // The listener captures position when the row is bound, so a tap reports the index from
        // the most recent bind.
        holder.itemView.setOnClickListener {
            // Taps do nothing while progressing is true.
            if (!progressing) {
                onClickedAction.onClicked(position)
                // The demo notice is skipped when hideDemoDialog is set, and the demo handler runs
                // only if the notice's callback passes true.
                if (MDMCoreBuilder.isDemo && !hideDemoDialog) {
                    UiUtils.showCommonActionNotApplicableInDemo(this.activity) {
                        if (it)
                            MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                    }
                    // Returning here keeps a demo-mode tap from opening a real action dialog.
                    return@setOnClickListener
                }
                // Without a platform type no dialog is built, so the tap only reaches
                // onClickedAction.
                if (devicePlatformType != null) {
                    // An item id with no matching action, or a null dialog, leaves nothing shown.
                    MDMSupportedActions.getMDMActionWithItemId(item.itemDetails.itemId)
                        ?.let { mdmAction ->
                            MDMInvActionsDialogManager.getInstance(
                                holder.itemView.context,
                                this.activity,
                                devicePlatformType
                            ).getMDMInvActionDialog(
                                mdmAction,
                                scope,
                                deviceId,
                                actionStatusListener
                            )?.show(fragmentManager, null)
                        }
                }
            }
        }
    }
}
