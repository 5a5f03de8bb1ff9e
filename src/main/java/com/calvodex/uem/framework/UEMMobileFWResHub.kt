/*
 * Wraps Android string ids of the framework in moko-resources StringResource handles, kept in one
 * container whose values() lists every handle. Each val pairs a key with its R.string id, and no
 * text is resolved here.
 */
package com.calvodex.uem.framework

import com.calvodex.desktopcentral.R
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

/**
 * Handles to the framework's own string resources, one per key.
 */
object UEMMobileFWResHub {
    /**
     * The lowercase name is the container type itself; values() returns its handles in declaration
     * order.
     */
    object strings : ResourceContainer<StringResource> {
        /**
         * Platform details that ResourceContainer requires, built with no arguments.
         */
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

        /**
         * Each handle holds only the resource id; its text is looked up wherever a caller resolves
         * it.
         */
        val action_init_failure_msg = StringResource(R.string.action_init_failure_msg)
        val action_init_success_msg = StringResource(R.string.action_init_success_msg)
        val enum_live_status_down = StringResource(R.string.enum_live_status_down)
        val enum_live_status_live = StringResource(R.string.enum_live_status_live)
        val enum_live_status_title = StringResource(R.string.enum_live_status_title)
        val mobilefw_common_action = StringResource(R.string.mobilefw_common_action)
        val mobilefw_common_cancel = StringResource(R.string.mobilefw_common_cancel)
        val mobilefw_common_confirm = StringResource(R.string.mobilefw_common_confirm)
        val mobilefw_common_delete = StringResource(R.string.mobilefw_common_delete)
        val mobilefw_common_device_name = StringResource(R.string.mobilefw_common_device_name)
        val mobilefw_common_empty_string = StringResource(R.string.mobilefw_common_empty_string)
        val mobilefw_common_user_name = StringResource(R.string.mobilefw_common_user_name)
        val uem_common_linux = StringResource(R.string.uem_common_linux)
        val uem_common_mac = StringResource(R.string.uem_common_mac)
        val uem_common_platform = StringResource(R.string.uem_common_platform)
        val uem_common_windows = StringResource(R.string.uem_common_windows)
        val uem_ss_probe_status_not_installed = StringResource(R.string.uem_ss_probe_status_not_installed)
        /**
         * The som_ handles from here to the end appear in this same order at the end of values().
         */
        val som_filter_domain_title = StringResource(R.string.som_filter_domain_title)
        val som_filter_branch_office_title = StringResource(R.string.som_filter_branch_office_title)
        val som_filter_custom_group_title = StringResource(R.string.som_filter_custom_group_title)
        val som_filter_agent_installation_status_title = StringResource(R.string.som_filter_agent_installation_status_title)
        val som_filter_agent_contact_status_title = StringResource(R.string.som_filter_agent_contact_status_title)
        val som_filter_agent_contacted = StringResource(R.string.som_filter_agent_contacted)
        val som_filter_agent_not_contacted = StringResource(R.string.som_filter_agent_not_contacted)
        val som_filter_approval_status_title = StringResource(R.string.som_filter_approval_status_title)
        val som_approval_status_yet_to_approve = StringResource(R.string.som_approval_status_yet_to_approve)
        val som_approval_status_approved = StringResource(R.string.som_approval_status_approved)
        val som_approval_status_declined = StringResource(R.string.som_approval_status_declined)
        val som_search_ip_address = StringResource(R.string.som_search_ip_address)
        val som_action_install_agent = StringResource(R.string.som_action_install_agent)
        val som_action_uninstall_agent = StringResource(R.string.som_action_uninstall_agent)
        val som_action_remove_agent = StringResource(R.string.som_action_remove_agent)
        val som_action_device_approve = StringResource(R.string.som_action_device_approve)
        val som_action_device_decline = StringResource(R.string.som_action_device_decline)

        /**
         * Must name every val above: a handle left out still exists but is missing from anything
         * that iterates values(). The list has 34 entries, one per handle.
         */
        override fun values(): List<StringResource> = listOf(
            action_init_failure_msg,
            action_init_success_msg,
            enum_live_status_down,
            enum_live_status_live,
            enum_live_status_title,
            mobilefw_common_action,
            mobilefw_common_cancel,
            mobilefw_common_confirm,
            mobilefw_common_delete,
            mobilefw_common_device_name,
            mobilefw_common_empty_string,
            mobilefw_common_user_name,
            uem_common_linux,
            uem_common_mac,
            uem_common_platform,
            uem_common_windows,
            uem_ss_probe_status_not_installed,
            som_filter_domain_title,
            som_filter_branch_office_title,
            som_filter_custom_group_title,
            som_filter_agent_installation_status_title,
            som_filter_agent_contact_status_title,
            som_filter_agent_contacted,
            som_filter_agent_not_contacted,
            som_filter_approval_status_title,
            som_approval_status_yet_to_approve,
            som_approval_status_approved,
            som_approval_status_declined,
            som_search_ip_address,
            som_action_install_agent,
            som_action_uninstall_agent,
            som_action_remove_agent,
            som_action_device_approve,
            som_action_device_decline
        )
    }
}
