/*
 * Shows the security (BitLocker) details of one device passed in the "resourceData" argument,
 * loading them through a view model shared with the parent fragment and rendering them as a
 * key/value list. Tapping a value whose id marks a recovery key as available asks the user to
 * authenticate. On success the fragment builds a dialog with a drive list and requests the
 * recovery key for the chosen drive, then observes the result to show the key, an error or
 * progress. The dialog's view, list and adapter live in fields, so createBottomSheetView must run
 * before the helpers that update them, which do nothing while recoveryKeyView is null. Load
 * failures in the main list use the shared empty layout, which shows either a no-network or a
 * fetch-error template.
 */
package com.calvodex.desktopcentral.ui.devices.details.security

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.core.persistence.LocalPersistenceService
import com.calvodex.desktopcentral.core.security.applock.AppLocker
import com.calvodex.desktopcentral.databinding.FragmentDeviceDetailBinding
import com.calvodex.desktopcentral.helper.ui.AppErrorTemplates
import com.calvodex.desktopcentral.helper.ui.CommonDeviceDetails
import com.calvodex.desktopcentral.ui.devices.details.ComputerDetailsViewModel
import com.calvodex.desktopcentral.ui.devices.details.helper.DetailsModelHelper
import com.calvodex.desktopcentral.ui.devices.details.helper.DriveDataModel
import com.calvodex.desktopcentral.ui.devices.details.helper.RecoveryKeyStatus
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.framework.filters.OSPlatformType
import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorModel
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.framework.security.deviceauthentication.AuthManager
import com.calvodex.uem.uisdk.adapter.CommonBaseAdapter
import com.calvodex.uem.uisdk.emptydataobserver.CommonErrorTemplate
import com.calvodex.uem.uisdk.fragmentdialog.CustomDialog
import com.calvodex.uem.uisdk.keyvaluelist.CustomizableKeyValueAdapter
import com.calvodex.uem.uisdk.security.SecurityUiHelper

class SecurityDetailsFragment : Fragment() {
    private var _binding: FragmentDeviceDetailBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the parent fragment, so this fragment gets the same view model instance, and its
     * data, as anything else using that owner.
     */
    private val deviceDetailsViewModel: ComputerDetailsViewModel by viewModels(
        ownerProducer = { requireParentFragment() })
    /*
    Bottom sheet variables
     */
    private var recoveryKeyView: View? = null
    /**
     * Dialog fields stay null until createBottomSheetView runs, and each successful authentication
     * replaces them.
     */
    private var driveListView: RecyclerView? = null
    private var driveRecyclerAdapter: CommonBaseAdapter<DriveDataModel, BitlockerItemViewHolder>? =
        null
    private var bottomSheetLayout: CustomDialog? = null

    /*
    bottom sheet variables end
     */


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeviceDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Resource id of the device, or empty when no argument was passed; drive rows in the dialog
     * use it to request keys.
     */
    private var resId = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this argument no request is made, and the error state is shown with an empty
        // ErrorModel, which falls back to the network template or the default load-error text.
        val deviceData: CommonDeviceDetails? = arguments?.getParcelable("resourceData")
        resId = deviceData?.resourceId ?: ""
        if (deviceData != null)
            // The platform falls back to WINDOWS when setOSPlatformTypeByID returns null.
            deviceDetailsViewModel.getSecurityData(
                deviceData.resourceId, OSPlatformType.setOSPlatformTypeByID(
                    deviceData.devicePlatformID
                ) ?: OSPlatformType.WINDOWS
            )
        else
            handleErrorState(ErrorModel())

        val adapter = CustomizableKeyValueAdapter().apply {
            // Only rows whose uniqueID equals RecoveryKeyStatus.AVAILABLE.key react to a tap; all
            // other rows are ignored.
            setOnValueClick { model ->
                if (model.uniqueID == RecoveryKeyStatus.AVAILABLE.key) {
                    // Of the three callbacks, the first opens the app lock settings, the second
                    // loads and shows the recovery key, and the third shows the error message
                    // against the root view.
                    AuthManager.authenticateUser(
                        activity ?: requireActivity(),
                        LocalPersistenceService.getInstance(),
                        false,
                        true,
                        AppLocker.isAppLockConfigured(),
                        {
                            AppLocker.startAppLockSettingsActivity(activity ?: requireActivity())
                        },
                        {
                            // Drive name stored in the row's extras; it may be null.
                            val drivePath = model.extrasBundle?.getString("DriveName")
                            deviceData?.resourceId?.let {
                                // Sent before createBottomSheetView attaches the key observers,
                                // with a null drive path replaced by an empty string.
                                deviceDetailsViewModel.getBitlockerRecoveryKeyDetails(
                                    it,
                                    drivePath ?: ""
                                )
                            }
                            // Records the selected drive in the view model before the dialog and
                            // its drive list are built.
                            deviceDetailsViewModel.setCheckedRadioButton(drivePath)
                            createBottomSheetView()
                            openBottomSheet()
                            // Shows the row's "DateTime" extra; a null value hides the
                            // last-updated title.
                            showLastUpdatedTime(model.extrasBundle?.getString("DateTime"))
                            // Sent again once the observers exist, this time passing drivePath
                            // unchanged, even when it is null.
                            deviceData?.resourceId?.let {
                                deviceDetailsViewModel.getBitlockerRecoveryKeyDetails(
                                    it,
                                    drivePath
                                )
                            }
                        },
                        { error ->
                            SecurityUiHelper.handleAuthError(error.errorMsg, binding.root)
                        })
                }
            }
        }
        binding.deviceDetailsList.adapter = adapter

        // The spinner and the list are always shown in opposite states.
        deviceDetailsViewModel.progress.observe(viewLifecycleOwner) { isProgress ->
            binding.emptyLayout.progressLayout.isVisible = isProgress
            binding.deviceDetailsList.isVisible = !isProgress
        }
        // Each emission is destructured into model, availability and error. Null emissions are
        // ignored, an error takes precedence, and a model is skipped while the fragment has no
        // context.
        deviceDetailsViewModel.bitlockerDetailsData.observe(viewLifecycleOwner) {
            if (it != null) {
                val (model, isAvailable, error) = it
                if (error != null) handleErrorState(error)
                else if (model != null && context != null) {
                    // The helper returns the list rows and the initial drive data; storing the
                    // drive data lets createDriveListView submit it to the dialog later.
                    val (items, initialDrive) = DetailsModelHelper.convertBitlockerDetailsData(
                        context ?: activity ?: requireContext(),
                        isAvailable,
                        model.bitLockerDetails
                    )
                    adapter.setKeyValueList(items)
                    deviceDetailsViewModel.setDriveDataModel(initialDrive)
                    // Hides the empty layout once real data has been shown.
                    hideErrorView(true)
                }
            }
        }
    }


    private fun createBottomSheetView() {
        // Inflated with binding.root only for layout params and not attached; the dialog hosts the
        // view through setAdditionalLayoutView.
        recoveryKeyView =
            layoutInflater.inflate(R.layout.layout_bitlocker_keys_view, binding.root, false)
        createDriveListView()
        bottomSheetLayout = CustomDialog.Builder().apply {
            setTitle(getString(R.string.dc_inventory_bitlocker_recovery_key))
            setNegativeButton(
                getString(
                    com.calvodex.uem.toolscore.R.string.common_cancel_string
                )
            ) {
                bottomSheetLayout?.dismiss()
            }
            // Copies whatever text the recoveryKey view currently shows.
            setPositiveButton(getString(R.string.dc_inventory_bitlocker_copy_recovery_key)) {
                val recoveryKey =
                    recoveryKeyView?.findViewById<TextView>(R.id.recoveryKey)?.text
                val clipboardManager =
                    requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("RecoveryKey", recoveryKey)
                clipboardManager.setPrimaryClip(clipData)
                Toast.makeText(
                    requireContext(),
                    getString(R.string.dc_bitlocker_recovery_key_copied),
                    Toast.LENGTH_SHORT
                ).show()
            }
            setAdditionalLayoutView(recoveryKeyView)
        }.build()
        // Observers are cleared before being added again, because each dialog opening would
        // otherwise stack another observer and run every callback repeatedly.
        deviceDetailsViewModel.secondaryViewProgress.removeObservers(viewLifecycleOwner)
        deviceDetailsViewModel.recoveryKeyForCurrentDrive.removeObservers(viewLifecycleOwner)
        deviceDetailsViewModel.secondaryViewProgress.observe(viewLifecycleOwner) { isProgress ->
            progressRecoveryKeyFetch(isProgress)
        }
        // Each emission is a key and an error. On error it logs the codes, shows the server
        // message and clears the time; otherwise it shows the key.
        deviceDetailsViewModel.recoveryKeyForCurrentDrive.observe(viewLifecycleOwner) {
            if (it != null) {
                val (key, error) = it
                if (error != null) {
                    TrackingService.addEventWithMap(
                        "Inventory_bitlocker",
                        "bitlocker_recovery_key_load_failure",
                        hashMapOf(
                            "error-code" to error.serverError.errorCode,
                            "http status code" to error.httpError.statusCode,
                            "actual error" to error.serverError.actualError
                        )
                    )
                    showKeyFetchErrorView(true, error.serverError.message)
                    showLastUpdatedTime(null)
                } else {
                    TrackingService.addEvent(
                        "Inventory_bitlocker",
                        "bitlocker_recovery_key_load_success"
                    )
                    showKeyFetchErrorView(false, null)
                    recoveryKeyView?.findViewById<TextView>(R.id.recoveryKey)?.text = key
                }
            }
        }
    }

    private fun createDriveListView() {
        // Found inside recoveryKeyView, so the dialog view must already be inflated; if it is
        // missing, no adapter gets attached.
        driveListView = recoveryKeyView?.findViewById(R.id.driveList)
        driveRecyclerAdapter = CommonBaseAdapter(
            { parent, _ ->
                BitlockerItemViewHolder.inflate(parent)
            },
            { holder, position, item ->
                context?.let {
                    holder.bind(it, item)
                    // Logs the bound position and the view model's last drive index at error level
                    // on every bind.
                    LogMaster.error(
                        "createDriveListView",
                        "$position, ${deviceDetailsViewModel.driveDataModel.lastIndex}"
                    )

                    // Tapping a drive requests its key and marks it as checked. Because the
                    // submitted list itself does not change, every row is then rebound to refresh
                    // its state.
                    holder.setAction {
                        deviceDetailsViewModel.getBitlockerRecoveryKeyDetails(
                            resId,
                            item.driveName
                        )
                        deviceDetailsViewModel.setCheckedRadioButton(item.driveName)
                        driveRecyclerAdapter?.notifyDataSetChanged()
                        showLastUpdatedTime(item.lastUpdated)

                    }
                }
            },
            BitlockerItemViewHolder.differCallback
        )
        driveListView?.adapter = driveRecyclerAdapter
        // Submits the view model's drive list as it stands at this moment.
        driveRecyclerAdapter?.differ?.submitList(deviceDetailsViewModel.driveDataModel)

    }

    private fun openBottomSheet() {
        // Shown through parentFragmentManager under a fixed tag.
        bottomSheetLayout?.show(parentFragmentManager, "BitlockerRecoveryView")
    }

    /**
     * Content is hidden while loading, and shown again once loading ends.
     */
    private fun progressRecoveryKeyFetch(isProgress: Boolean) {
        recoveryKeyView?.let {
            it.findViewById<ConstraintLayout>(R.id.progressLayout)?.isVisible = isProgress
            it.findViewById<View>(R.id.errorView)?.isVisible = isProgress
            setBottomContentVisibility(!isProgress)

        }

    }

    /**
     * INVISIBLE rather than GONE keeps the space these views take, so the dialog layout does not
     * shift when they are toggled.
     */
    private fun setBottomContentVisibility(isVisible: Boolean = true) {
        recoveryKeyView?.let {
            it.findViewById<TextView>(R.id.lastUpdatedTitle)?.visibility =
                if (!isVisible) View.INVISIBLE else View.VISIBLE
            it.findViewById<HorizontalScrollView>(R.id.horizontalScrollView)?.visibility =
                if (!isVisible) View.INVISIBLE else View.VISIBLE
            it.findViewById<TextView>(R.id.lastUpdatedTime)?.visibility =
                if (!isVisible) View.INVISIBLE else View.VISIBLE
            it.findViewById<TextView>(R.id.recoveryKey)?.visibility =
                if (isVisible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * A null dateTime clears the text and hides only the title; the time view keeps its current
     * visibility.
     */
    private fun showLastUpdatedTime(dateTime: String?) {
        recoveryKeyView?.let {
            it.findViewById<TextView>(R.id.lastUpdatedTime)?.text = dateTime
            it.findViewById<TextView>(R.id.lastUpdatedTitle)?.visibility =
                if (dateTime == null) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * The error view and the progress layout are set to opposite states. The image is always the
     * fetch-error template, and a null errorMsg leaves the topic blank.
     */
    private fun showKeyFetchErrorView(isVisible: Boolean = true, errorMsg: String?) {
        setBottomContentVisibility(!isVisible)
        recoveryKeyView?.let {
            it.findViewById<View>(R.id.errorView)?.isVisible = isVisible
            it.findViewById<ConstraintLayout>(R.id.progressLayout)?.isVisible = !isVisible
            it.findViewById<TextView>(R.id.txtTopic)?.text = errorMsg
            it.findViewById<ImageView>(R.id.imgEmpty)
                ?.setImageResource(AppErrorTemplates.ERROR_FETCH_DETAILS.image)
        }

    }

    private fun hideErrorView(toHide: Boolean = true) {
        binding.emptyLayout.clEmptyLayout.isVisible = !toHide
    }

    /**
     * The list and spinner are hidden and the empty layout is shown before the template is chosen.
     */
    private fun handleErrorState(error: ErrorModel?) {
        binding.deviceDetailsList.isVisible = false
        binding.emptyLayout.progressLayout.isVisible = false
        binding.emptyLayout.clEmptyLayout.isVisible = true
        with(binding.emptyLayout) {
            // setPadding takes raw pixels, so this padding does not scale with screen density.
            imgEmpty.setPadding(60, 60, 60, 60)
            // Network state is checked first, so offline always shows the no-network template,
            // whatever the error.
            if (!isDeviceConnectedToNetwork()) {
                imgEmpty.setImageResource(CommonErrorTemplate.NO_NETWORK.image)
                txtTopic.text = getString(CommonErrorTemplate.NO_NETWORK.errorContent)
            } else {
                imgEmpty.setImageResource(AppErrorTemplates.ERROR_FETCH_DETAILS.image)
                // Falls back to the generic load-error string when the error or its server message
                // is null.
                txtTopic.text = error?.serverError?.message
                    ?: getString(com.calvodex.uem.uisdk.R.string.error_list_load_error)
            }
        }
    }
}
