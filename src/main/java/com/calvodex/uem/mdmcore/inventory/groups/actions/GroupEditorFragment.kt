/*
 * A fragment that creates a device-management group or modifies an existing one, switching to
 * modify mode whenever the activity-scoped view model's groupInfo holds a group and back to create
 * mode when it is null. Edits to the name, description and type fields all call validateFields,
 * which enables the action button. The button calls createGroup or modifyGroup on the view model
 * and shows progress until createGroupResponse (a flow) or modifyGroupResponse (LiveData) delivers
 * a pair of success flag and error holder; success closes the screen, failure shows a snackbar.
 * Members picked on another screen arrive through viewModel.membersList and are previewed in a
 * list where tapping an item removes it. clearData runs on the back callback, after a successful
 * create and in onDestroyView.
 */
package com.calvodex.uem.mdmcore.inventory.groups.actions

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.calvodex.uem.framework.apptics.event_tracker.TrackingService
import com.calvodex.uem.mdmcore.MDMCoreBuilder
import com.calvodex.uem.mdmcore.MdmNavigationDirections
import com.calvodex.uem.mdmcore.R
import com.calvodex.uem.mdmcore.databinding.FragmentGroupEditorBinding
import com.calvodex.uem.mdmcore.inventory.groups.members.adapter.MembersPreviewAdapter
import com.calvodex.uem.mdmcore.util.MDMCoreSnackBarData
import com.calvodex.uem.module.mdm.helper.MDMEnumTypes
import com.calvodex.uem.uisdk.commonutils.UiUtils
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GroupEditorFragment : Fragment() {

    private var _binding: FragmentGroupEditorBinding? = null
    /**
     * Throws if read after onDestroyView has nulled _binding, so every callback that touches it is
     * tied to viewLifecycleOwner.
     */
    internal val binding: FragmentGroupEditorBinding get() = _binding!!
    /**
     * Scoped to the activity, so members chosen on the members list screen reach this fragment
     * after navigating back; the same state outlives the fragment until clearData resets it.
     */
    internal val viewModel: GroupEditorViewModel by activityViewModels()

    /**
     * Flipped by taps on the member info row while members exist, and reset to false by
     * resetEditorUiForCreate.
     */
    private var isMembersShown = false
    private lateinit var membersPreviewAdapter: MembersPreviewAdapter
    /**
     * Display names the type field may hold; validateFields treats any other text as no type, so
     * the call before this list is filled sees no valid type.
     */
    private var availableGroupTypes: List<String> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGroupEditorBinding.inflate(layoutInflater)
        // Sets the title from groupInfo's current value before the view exists; the groupInfo
        // collector sets it again later.
        updateEditorTitle(viewModel.groupInfo.value != null)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds the bottom system-bar inset to the button's normal margin, e.g. spacing_normal plus
        // a 48 px navigation bar, and returns the insets unconsumed so child views still get them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.actionBtn.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.spacing_normal) + systemBars.bottom
            }
            insets
        }
        membersPreviewAdapter = MembersPreviewAdapter(
            true,
            onItemClicked = {
                membersPreviewAdapter.removeItem(membersPreviewAdapter.getItemPosition(it))
                if (membersPreviewAdapter.itemCount == 0) {
                    // Removing the last member nulls the list and simulates a tap on the info row;
                    // with a null list and an empty adapter that tap opens the member picker again
                    // if a type is chosen, or warns otherwise.
                    viewModel.membersList.value = null
                    binding.memberSelectionInfoContainer.performClick()
                } else {
                    // Removes in place without setting a new value, so the membersList observer
                    // does not rerun and the count text is refreshed here instead.
                    viewModel.membersList.value?.remove(it)
                    binding.selectedMemberTextViewContent.text = getString(
                        R.string.group_view_members_count,
                        membersPreviewAdapter.itemCount.toString()
                    )
                }
            }
        )
        // Each field gets its own watcher, and every edit reruns validateFields.
        binding.groupName.addTextChangedListener(createTextWatcher())
        binding.description.addTextChangedListener(createTextWatcher())
        binding.groupType.addTextChangedListener(createTextWatcher())
        // Starts in create-mode UI; a non-null groupInfo emitted by the collector below overwrites
        // it.
        resetEditorUiForCreate()
        validateFields()

        // Added with enabled set to false; while disabled, back presses go to the next callback or
        // the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            viewModel.clearData()
            findNavController().navigateUp()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // A null value means no result yet and is ignored, apart from hiding progress.
            viewModel.createGroupResponse.collectLatest { res ->
                showProgressBar(false)
                res?.let {
                    if (it.first) {
                        TrackingService.addEvent("MDM", "Create_Group_Action_Success")
                        // Reads the name before clearData and closing the screen, while the field
                        // still holds it.
                        viewModel.initRefresh(binding.groupName.text.toString())
                        viewModel.clearData()
                        closeEditorScreen()
                    } else {
                        // A null server message lets showMessage fall back to the default snackbar
                        // text.
                        showMessage(it.second?.serverError?.message)
                        TrackingService.addEventWithMap(
                            "MDM",
                            "Create_Group_Action_Failure",
                            hashMapOf("Error" to it.second?.serverError?.actualError.toString())
                        )
                    }
                }
            }
        }
        // LiveData delivers its current value to each new observer, so a result it already holds
        // is handled as soon as the view is created.
        viewModel.modifyGroupResponse.observe(viewLifecycleOwner) {
            showProgressBar(false)
            it?.let {
                if (it.first) {
                    TrackingService.addEvent("MDM", "Modify_Group_Action_Success")
                    viewModel.showModifyGroupToast(binding.groupName.text.toString())
                    closeEditorScreen()
                } else {
                    showMessage(it.second?.serverError?.message)
                    TrackingService.addEventWithMap(
                        "MDM",
                        "Modify_Group_Action_Failure",
                        hashMapOf("Error" to it.second?.serverError?.actualError.toString())
                    )
                }
            }
        }

        // Active directory groups are never offered; the list holds display names, shared by the
        // dropdown and validateFields.
        availableGroupTypes = MDMEnumTypes.GroupType.values()
            .filter { groupType -> groupType != MDMEnumTypes.GroupType.AD_GROUP }
            .map { it.groupName }

        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            availableGroupTypes
        )
        binding.groupType.setAdapter(adapter)
        // With no key listener the field cannot be typed into, so its text only comes from a
        // dropdown pick; clicks and focus open the list.
        binding.groupType.keyListener = null
        binding.groupType.setOnClickListener {
            binding.groupType.showDropDown()
        }
        binding.groupType.onFocusChangeListener =
            OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    binding.groupType.showDropDown()
                }
            }
        binding.groupType.onItemClickListener =
            OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                binding.groupType.setText(availableGroupTypes[position], false)
                // The first pick keeps any members; switching from one type to a different one
                // clears them, since members are picked for a type's id.
                if (viewModel.groupType == null) {
                    viewModel.groupType = availableGroupTypes[position]
                } else if (viewModel.groupType != availableGroupTypes[position]) {
                    viewModel.groupType = availableGroupTypes[position]
                    viewModel.membersList.value = null
                }
                validateFields()
            }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.groupInfo.collectLatest { groupInfo ->
                if (groupInfo != null) {
                    updateEditorTitle(true)
                    binding.groupName.setText(groupInfo.name)
                    // A group with no type is shown as a user group.
                    val type = MDMEnumTypes.GroupType.getGroupTypeByID(
                        groupInfo.groupType ?: MDMEnumTypes.GroupType.USER_GROUP.groupId
                    )
                    binding.groupTypeDisabled.setText(type.groupName)
                    // In modify mode the type is shown read-only in a separate non-focusable
                    // field, members are hidden, and the button label is switched, which the
                    // button's click handler uses to choose modify.
                    binding.groupTypeLayout.visibility = View.GONE
                    binding.groupTypeDisabledLayout.visibility = View.VISIBLE
                    binding.groupTypeDisabled.isFocusable = false
                    binding.groupTypeDisabled.isFocusableInTouchMode = false
                    binding.groupTypeDisabled.isCursorVisible = false
                    binding.memberSelectionContainer.visibility = View.GONE
                    binding.description.setText(groupInfo.description)
                    binding.actionBtn.setText(R.string.group_modify_group)
                } else {
                    resetEditorUiForCreate()
                }
            }
        }

        // The count is updated only for a non-empty list; the adapter is reassigned on every value
        // and a null list becomes an empty one.
        viewModel.membersList.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                binding.groupDividerView.visibility = View.VISIBLE
                binding.selectedMemberTextViewContent.text = getString(
                    R.string.group_view_members_count,
                    it.size.toString()
                )
            }
            binding.targetMembersList.adapter = membersPreviewAdapter
            membersPreviewAdapter.list = it ?: ArrayList()
        }

        // With a non-null list, a tap toggles the preview when members exist and refreshes the
        // label; with a null list it opens the member picker, or warns when no type is chosen.
        binding.memberSelectionInfoContainer.setOnClickListener {
            viewModel.membersList.value?.let { nonNullMembers ->
                if (nonNullMembers.isNotEmpty()) {
                    isMembersShown = !isMembersShown
                    binding.targetMembersList.visibility =
                        if (isMembersShown) View.VISIBLE else View.GONE
                }
                if (nonNullMembers.isEmpty()) {
                    binding.selectedMemberTextViewContent.text =
                        getString(R.string.mdmfw_group_action_create_group_no_members_selected)
                } else {
                    binding.selectedMemberTextViewContent.text = getString(
                        R.string.group_view_members_count,
                        nonNullMembers.size.toString()
                    )
                }
            } ?: run {
                // Stops when the preview still holds items, so a tap while members are shown does
                // not navigate.
                if (!::membersPreviewAdapter.isInitialized || membersPreviewAdapter.itemCount != 0) return@setOnClickListener
                if (binding.groupType.text.isNotEmpty()) {
                    binding.groupSelectionContainer.performClick()
                } else {
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                        binding.root,
                        getString(R.string.group_create_group_type_mandatory),
                        SnackBarType.WARNING
                    )
                }
            }
        }

        binding.groupSelectionContainer.setOnClickListener {
            if (binding.groupType.text.isNotEmpty()) {
                // Maps the chosen display name back to its type and passes that id to the members
                // list destination.
                val groupType = MDMEnumTypes.GroupType.getGroupTypeByName(binding.groupType.text.toString())
                UiUtils.navigateSafely(findNavController(), MdmNavigationDirections.openMdmMembersList(groupType.groupId))
            } else {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    binding.root,
                    getString(R.string.group_create_group_type_mandatory),
                    SnackBarType.WARNING
                )
            }
        }

        // Users without group-management write permission never see the button.
        binding.actionBtn.isVisible = MDMCoreBuilder.hasMDMGrpMgmtWritePermission()

        binding.actionBtn.setOnClickListener {
            // An empty name marks the field with an error and stops before any request.
            if (binding.groupName.text.toString().isEmpty()) {
                binding.groupNameLayout.error =
                    getString(R.string.mdm_common_reason_mandatory)
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                    binding.root,
                    getString(R.string.mdm_common_fill_in_all_fields),
                    SnackBarType.WARNING
                )
                return@setOnClickListener
            }
            // Modify is chosen by the button label; if groupInfo has no groupId nothing is sent
            // and no progress appears.
            if (binding.actionBtn.text == getString(R.string.group_modify_group)) {
                viewModel.groupInfo.value?.groupId?.let { groupID ->
                    showProgressBar()
                    viewModel.modifyGroup(
                        groupID,
                        binding.groupName.text.toString(),
                        binding.description.text.toString()
                    )
                }
            } else {
                // Only create needs a type; the modify branch above never checks it.
                if (binding.groupType.text.toString().isEmpty()) {
                    SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
                        binding.root,
                        getString(R.string.group_create_group_type_mandatory),
                        SnackBarType.WARNING
                    )
                    return@setOnClickListener
                }
                showProgressBar()
                // The type id comes from the displayed name, the same mapping the member picker
                // uses.
                viewModel.createGroup(
                    binding.groupName.text.toString(),
                    binding.description.text.toString(),
                    MDMEnumTypes.GroupType.getGroupTypeByName(
                        binding.groupType.text.toString()
                    ).groupId
                )
            }
        }
    }

    private fun createTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                validateFields()
            }
        }
    }

    /**
     * Example: in create mode with name "Sales" and an empty type, hasType is false and the button
     * stays disabled; in modify mode the same name alone enables it. Create mode means groupInfo
     * or its groupId is null.
     */
    private fun validateFields() {
        val hasName = binding.groupName.text.toString().isNotEmpty()
        val hasType = availableGroupTypes.contains(binding.groupType.text.toString())
        val isCreateMode = viewModel.groupInfo.value?.groupId == null
        // Creating needs a name and a known type; modifying only needs a name
        val enabled = if (isCreateMode) hasName && hasType else hasName

        binding.actionBtn.isEnabled = enabled
        binding.actionBtn.setBackgroundColor(
            if (enabled) {
                ResourcesCompat.getColor(resources, R.color.colorPrimary, null)
            } else {
                ResourcesCompat.getColor(resources, R.color.textHintColor, null)
            }
        )
    }

    /**
     * Text is chosen in order: the server message, then snackBarData's custom message, then its
     * string resource; the snackbar type always comes from snackBarData.
     */
    private fun showMessage(
        errorMessage: String?,
        snackBarData: MDMCoreSnackBarData = MDMCoreSnackBarData.UNKNOWN_ERROR
    ) {
        SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(
            bodyView = binding.root,
            customMsg = errorMessage ?: snackBarData.customMessage
            ?: getString(snackBarData.snackBarMessage),
            snackBarType = snackBarData.snackBarType
        )
    }

    /**
     * Only clickability changes, so the enabled state set by validateFields is kept while a
     * request runs.
     */
    internal fun showProgressBar(toShow: Boolean = true) {
        binding.actionBtn.isClickable = !toShow
        binding.progressBar.isVisible = toShow
    }

    internal fun resetEditorUiForCreate() {
        binding.groupName.setText("")
        binding.description.setText("")
        // Clearing the fields fires their watchers, so validateFields reruns on each reset.
        binding.groupType.setText("", false)
        binding.groupTypeLayout.visibility = View.VISIBLE
        binding.groupTypeDisabledLayout.visibility = View.GONE
        binding.memberSelectionContainer.visibility = View.VISIBLE
        binding.targetMembersList.visibility = View.GONE
        isMembersShown = false
        binding.actionBtn.setText(R.string.group_create_group)
        updateEditorTitle(false)
    }

    internal fun updateEditorTitle(isModifyMode: Boolean) {
        (context as? AppCompatActivity)?.supportActionBar?.title =
            getString(if (isModifyMode) R.string.group_modify_group else R.string.group_create_group)
    }

    internal fun closeEditorScreen() {
        val navController = findNavController()
        // Returns to the group detail screen if it is on the back stack, keeping it; otherwise
        // pops one entry, and only if that fails navigates up.
        val detailsDestinationPopped = navController.popBackStack(R.id.mdmGroupsDetailFragment, false)
        if (!detailsDestinationPopped && !navController.popBackStack()) {
            navController.navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared view model state so the next editor opens fresh, then drops the
        // binding.
        viewModel.clearData()
        _binding = null
    }
}
