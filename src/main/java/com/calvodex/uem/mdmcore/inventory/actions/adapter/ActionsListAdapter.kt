/*
 * Binds each action row of a list and turns a tap into an action dialog shown through the given
 * fragment manager. Taps are ignored while the inherited progressing flag is set. Otherwise the
 * tap is first reported to onClickedAction. In demo mode, unless hideDemoDialog is set, a dialog
 * is built with item id -1, an empty device id and the DEFAULT platform, and its failures go to
 * onActionBtnClick before the demo-mode hook runs. Outside demo mode the dialog is built from the
 * tapped item's id, deviceId and devicePlatformType, and its results go straight to
 * onActionBtnClick.
 */
package com.calvodex.uem.mdmcore.inventory.actions.adapter

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.inventory.actions.DialogManager
import com.calvodex.uem.mdmcore.inventory.actions.OnActionBtnClick
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.actionslist.CommonActionsListBSAdapter
import com.calvodex.uem.uisdk.actionslist.OnClickAction
import com.calvodex.uem.uisdk.dto.ActionsListItemDetails

class ActionsListAdapter(
    val activity: Activity, private var fragmentManager: FragmentManager,
    private val deviceId: String,
    private val devicePlatformType: MDMEnumTypes.DevicePlatformType?,
    private val hideDemoDialog: Boolean = false,
    private val onClickedAction: OnClickAction,
    private val onActionBtnClick: OnActionBtnClick?
) : CommonActionsListBSAdapter(onClickedAction) {
    /**
     * Assigned only while a row is bound, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val contex = holder.itemView.context
        // Every bind overwrites this, so it always holds the context of the most recently bound
        // row.
        context = contex
        val details = list[position] as ActionsListItemDetails

        (holder as ActionItemViewHolder).bind(details, false)
        // The position captured here is the one from this holder's latest bind, and that is the
        // index reported to onClickedAction.
        holder.itemView.setOnClickListener {
            if (!progressing) {
                onClickedAction.onClicked(position)
                // The demo branch is checked before the item-id test, so in demo mode items 614
                // and 609 still open the demo dialog.
                if (MDMCoreBuilder.isDemo && !hideDemoDialog) {
                    val dialogFragment =
                        DialogManager.getInstance(
                            holder.itemView.context,
                            activity,
                            MDMEnumTypes.DevicePlatformType.DEFAULT
                        ).getDialog(
                            -1, "",
                            object : OnActionBtnClick {
                                override fun onActionFailed(itemId: Int, errorHandler: ErrorHandler) {
                                    onActionBtnClick?.onActionFailed(itemId, errorHandler)
                                    MDMCoreBuilder.handleActionsInDemoMode?.invoke()
                                }

                                // Success in the demo dialog is dropped, so onActionBtnClick hears
                                // only about failures there.
                                override fun onActionSuccess(
                                    itemId: Int,
                                    jsonObjectString: String
                                ) {
                                }

                            })
                    // A null dialog from getDialog means nothing is shown, and the tap only
                    // reaches onClickedAction.
                    dialogFragment?.show(fragmentManager, null)
                } else if (details.itemDetails.itemId != 614 && details.itemDetails.itemId != 609) {
                    // Items 614 and 609 open no action dialog
                    devicePlatformType?.let { platformType ->
                        val dialogFragment =
                            DialogManager.getInstance(holder.itemView.context, activity, platformType)
                                .getDialog(
                                    details.itemDetails.itemId,
                                    deviceId,
                                    onActionBtnClick
                                )
                        // This runs only when devicePlatformType is non-null. With a null platform
                        // no dialog is built at all.
                        dialogFragment?.show(fragmentManager, null)
                    }
                }

            }
        }
    }

    /**
     * There is no bounds check, so position must lie within the adapter's list.
     */
    fun getItemAt(position: Int): ActionsListItemDetails {
        return list[position]
    }

}
