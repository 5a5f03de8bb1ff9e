/*
 * Shows the enrollment templates from the activity-scoped EnrollmentViewModel in a bottom sheet
 * and lets the user pick one and apply it. onCreateView does the wiring: it passes the click
 * callback to the view model and fetches templates only if none are cached. It then gives the list
 * to TemplateListAdapter and drives the loader, the empty view and the apply button from LiveData.
 * The apply button reads clickedTemplate and clickedTemplateIndex from the view model and passes
 * them, with the adapter, to the callback before dismissing. onStart runs once the view exists and
 * expands the sheet.
 */
package com.calvodex.uem.mdmcore.enrollment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearSmoothScroller
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.uem.framework.network.networkutils.isDeviceConnectedToNetwork
import com.calvodex.uem.mdmcore.databinding.FragmentEnrollmentTemplatesSelectionBinding
import com.calvodex.uem.mdmcore.util.MDMCoreErrorViewsTemplate
import com.calvodex.uem.module.mdm.datamodels.enrollment.EnrollmentTemplateDetailsModel
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.emptydataobserver.EmptyDataObserver

/**
 * show templates list in bottom sheet
 */
class EnrollmentTemplatesBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Called when the user applies a choice; this fragment always passes true as the last
     * argument.
     */
    var onTemplateClicked : ((templateModel: EnrollmentTemplateDetailsModel,
                                     templateListAdapter: TemplateListAdapter,
                                     position:Int,
                                     networkLoader: Boolean) -> Unit)? = null

    private val viewModel: EnrollmentViewModel by activityViewModels()

    private lateinit var binding: FragmentEnrollmentTemplatesSelectionBinding

    private lateinit var listAdapter: TemplateListAdapter

    private lateinit var bottomSheetBehavior : BottomSheetBehavior<View>


    companion object {

        private var _instance: EnrollmentTemplatesBottomSheetFragment? = null

        // Returns _instance if it is set, and then the callback passed here is not applied;
        // otherwise it builds a new fragment and stores the callback on it.
        fun getInstance(onTemplateClicked : (templateModel: EnrollmentTemplateDetailsModel,
                                             templateListAdapter: TemplateListAdapter,
                                             position:Int,
                                             networkLoader: Boolean) -> Unit)
                : EnrollmentTemplatesBottomSheetFragment {
            var fragment = _instance
            if (fragment == null) {
                fragment = EnrollmentTemplatesBottomSheetFragment()
                fragment.onTemplateClicked = onTemplateClicked
            }
            return fragment
        }

    }

    override fun onStart() {
        super.onStart()
        val dialog = view
        // The fragment's view is placed in the sheet container, so the behavior is looked up from
        // its parent; this needs an attached view, which is why it runs in onStart and not in
        // onCreateView.
        bottomSheetBehavior = BottomSheetBehavior.from<View>(dialog?.parent as View)
        // Caps the sheet width at 1200 pixels on wide screens.
        bottomSheetBehavior.maxWidth = 1200
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

    }

    override fun getTheme() = R.style.NoBackgroundDialogTheme


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEnrollmentTemplatesSelectionBinding
            .inflate(layoutInflater, container, false)

        binding.root.setBackgroundResource(R.drawable.rounded_corner)

        binding.applyBtn.visibility = View.VISIBLE

        binding.actionsTitleTv.text = requireContext().getString(com.calvodex.uem.mdmcore.R.string.mdm_enrollment_templates)

        binding.bottomSheetController.setBackgroundResource(R.drawable.grey_bg_indicator)

        // A fragment recreated by the system through the no-arg constructor has a null callback,
        // so the view model's earlier callback is only replaced when this instance carries one.
        if(onTemplateClicked != null){
            viewModel.onTemplateClicked = onTemplateClicked
        }

        // The progress layout and the empty layout are never shown together; each loading change
        // swaps them.
        viewModel.showTemplateListLoader.observe(viewLifecycleOwner){ isLoading ->
            binding.emptyViewActions.progressLayout.visibility =
                if (isLoading) View.VISIBLE else View.GONE

            binding.emptyViewActions.clEmptyLayout.visibility =
                if (isLoading) View.GONE else View.VISIBLE
        }

        // Resets the pending selection to the confirmed one each time the sheet opens, so the
        // apply button starts disabled.
        viewModel.clickedTemplateIndex.value = viewModel.confirmedTemplateIndex

        // Fetches only when the list is null or empty; otherwise the cached list is reused across
        // openings.
        if (viewModel.templatesList.value.isNullOrEmpty()){
            viewModel.getTemplatesList()
        }

        listAdapter = TemplateListAdapter(
            requireActivity(),
            viewModel.onTemplateClicked,
            viewModel.confirmedTemplateIndex
        )

        binding.recyclerView.apply {
            adapter = listAdapter
        }

        viewModel.templatesList.observe(viewLifecycleOwner){
            // The adapter gets its own mutable copy of each emitted list.
            listAdapter.templatesList = it.toMutableList()
        }

        setEmptyViewValue()

        binding.applyBtn.setOnClickListener{
            // If no template was clicked or no callback exists, the button only dismisses the
            // sheet.
            if(viewModel.clickedTemplate != null &&
                viewModel.onTemplateClicked != null){
                viewModel.onTemplateClicked?.invoke(
                    viewModel.clickedTemplate!!,
                    listAdapter,
                    viewModel.clickedTemplateIndex.value!!,
                    true
                )
            }

            dismiss()
        }

        // Registered on the adapter so that data changes switch between the empty layout and the
        // list.
        EmptyDataObserver(
            binding.emptyViewActions.emptyLayout,
            binding.recyclerView,
            binding.actionsTitleTv,
            false
        ).apply {
            text(getString(com.calvodex.uem.mdmcore.R.string.mdm_enrollment_templates))
        }.let {
            listAdapter.registerAdapterDataObserver(it)
        }

        // Example: with confirmed index 2, clicking index 3 enables the button in the primary
        // style, and clicking 2 again disables it with the greyed style.
        viewModel.clickedTemplateIndex.observe(viewLifecycleOwner){ position ->
            if(position == null ||
                position != viewModel.confirmedTemplateIndex){
                binding.applyBtn.isEnabled = true

                binding.applyBtn.backgroundTintList = ContextCompat
                    .getColorStateList(requireContext(), R.color.button_bg_primary)

                binding.applyBtn.setTextColor(
                    requireContext().getColor(R.color.text_primary_light)
                )
            }
            else{
                binding.applyBtn.isEnabled = false

                binding.applyBtn.backgroundTintList = ContextCompat
                    .getColorStateList(requireContext(), R.color.button_bg_disabled)

                binding.applyBtn.setTextColor(
                    requireContext().getColor(R.color.button_text_disabled)
                )
            }
        }

        // Scrolls to the selected entry, which at this point is the confirmed index set above.
        setSmoothScroller(viewModel.clickedTemplateIndex.value!!)

        return binding.root
    }


    private fun setEmptyViewValue() {
        // Defaults to the fetch-error view with no padding on the image; when offline it switches
        // to the network-error view and pads the image by 60 on each side.
        var template = MDMCoreErrorViewsTemplate.ENROLLMENT_TEMPLATE_FETCH_ERROR
        binding.emptyViewActions.imgEmpty.setPadding(0, 0, 0, 0)
        if (!isDeviceConnectedToNetwork()) {
            template = MDMCoreErrorViewsTemplate.NETWORK_ERROR
            binding.emptyViewActions.imgEmpty.setPadding(
                60,
                60, 60, 60
            )
        }
        binding.emptyViewActions.imgEmpty.setImageResource(template.image)
        binding.emptyViewActions.txtTopic.text = getString(template.errorContent)
    }


    private fun setSmoothScroller(position: Int) {
        // If the RecyclerView has no layout manager, the safe call skips the scroll.
        val smoothScroller: LinearSmoothScroller = LinearSmoothScroller(context)
        smoothScroller.targetPosition = position
        binding.recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

}
