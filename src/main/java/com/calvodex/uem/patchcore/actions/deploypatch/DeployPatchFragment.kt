/*
 * Builds the deploy screen from a view model it shares with the activity. It shows the chosen
 * targets and refills the policy spinner whenever deploymentPolicies changes, and it copies the
 * spinner's choice into selectedDeploymentPolicy. The Deploy button checks the form, shows
 * progress and calls viewModel.deployPatch. The deployPatch observer then hides the progress and
 * either clears the view model and leaves the screen or shows an error. Both observers are
 * registered before getDeploymentPolicies is called at the end of onViewCreated.
 */
package com.calvodex.uem.patchcore.actions.deploypatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.calvodex.uem.framework.localisation.getLocalString
import com.calvodex.uem.module.pmp.actions.PMPSupportedActions
import com.calvodex.uem.patchcore.R
import com.calvodex.uem.patchcore.util.PatchCoreErrorViewsTemplate
import com.calvodex.uem.patchcore.util.PatchCoreUtil
import com.calvodex.uem.uisdk.snackbar.SnackBarBuilder
import com.calvodex.uem.uisdk.snackbar.SnackBarType

/**
 * Deploys missing patches: the patches and computers picked on the screen that opened this one
 * (none picked means all), a configuration name and description, and a deployment policy.
 */
class DeployPatchFragment : Fragment() {

    /**
     * Scoped to the activity, so the patch and device choices made on an earlier screen and the
     * chosen policy are read from one instance that outlives this fragment.
     */
    private val viewModel: DeployPatchViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_deploy_patch, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val configName = view.findViewById<EditText>(R.id.configNameEdtTxt)
        val description = view.findViewById<EditText>(R.id.descriptionEdtTxt)
        val policySpinner = view.findViewById<Spinner>(R.id.patch_spinner)
        val targets = view.findViewById<TextView>(R.id.define_target_txtView)
        val progress = view.findViewById<ProgressBar>(R.id.progress_patchInstall)
        val deploy = view.findViewById<Button>(R.id.deployBtn)

        // Only a null list falls back to the all-patches or all-devices text, and an empty list
        // gives an empty line. With patches null and devices A and B, the text is the all-patches
        // string, a newline, then "A, B".
        val patches = viewModel.patchesList.value?.second
        val devices = viewModel.devicesList.value?.second
        targets.text = listOf(
            patches?.joinToString { it.primaryInfo } ?: getString(R.string.pmpcore_deploy_all_patches),
            devices?.joinToString { it.primaryInfo } ?: getString(R.string.pmpcore_deploy_all_devices)
        ).joinToString("\n")

        viewModel.deploymentPolicies.observe(viewLifecycleOwner) { result ->
            val templates = result?.first?.templates.orEmpty()
            val error = result?.second
            // A new adapter is set on each emission, and a null result or a failure gives an empty
            // list.
            policySpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, templates.map { it.templateName })
            // indexOf gives -1 when the stored policy is null or is not among the templates, and
            // the spinner then keeps its own selection.
            templates.indexOf(viewModel.selectedDeploymentPolicy.value).takeIf { it >= 0 }?.let { policySpinner.setSelection(it) }
            if (error != null) {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(view, getString(PatchCoreErrorViewsTemplate.ERROR_FETCH_POLICY.errorContent), SnackBarType.ERROR)
            }
        }
        policySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // getOrNull gives null when there are no policies or the position is out of range,
                // and a null policy then stops the deploy click.
                viewModel.selectedDeploymentPolicy.value = viewModel.deploymentPolicies.value?.first?.templates?.getOrNull(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        // Nothing happens when the event is null or its content was already taken.
        viewModel.deployPatch.observe(viewLifecycleOwner) { event ->
            val (result, error) = event?.getContentIfNotHandled() ?: return@observe
            progress.isVisible = false
            deploy.isEnabled = true
            if (result != null) {
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(view, getString(R.string.pmpcore_deploy_success), SnackBarType.SUCCESS)
                // Cleared before leaving because the view model lives as long as the activity.
                viewModel.clearData()
                findNavController().popBackStack()
            } else {
                // A server error is turned into text by PatchCoreUtil. When there is none, or it
                // yields null, the deploy action's localised failure message is shown instead.
                val message = error?.serverError?.actualError?.let { with(PatchCoreUtil) { it.checkIfErrorObjectIsAvailable(requireContext()) } }
                SnackBarBuilder.buildSnackBarWithViewExtensionForCustomMsg(view, message ?: getLocalString(requireContext(), PMPSupportedActions.DEPLOY_PATCH.actionFailureMsg), SnackBarType.ERROR)
            }
        }
        deploy.setOnClickListener {
            // A configuration needs a name and a policy before it is sent.
            configName.error = if (configName.text.isBlank()) getString(R.string.pmpcore_deploy_config_name) else null
            // A blank name such as "  " gets the inline error. A missing policy stops the click
            // with no message.
            if (configName.text.isBlank() || viewModel.selectedDeploymentPolicy.value == null) return@setOnClickListener
            // The progress bar and the disabled button stay until the deployPatch observer undoes
            // them.
            progress.isVisible = true
            deploy.isEnabled = false
            viewModel.deployPatch(configName.text.toString(), description.text.toString())
        }
        viewModel.getDeploymentPolicies()
    }
}
