/*
 * Defines a fixed catalogue of analytics event identifiers. Each nested enum is one event group,
 * and each of its constants carries one long event id. Every enum implements EventProtocol, so any
 * constant can be passed where that interface is expected, and it reports two numbers: a group id
 * shared by the whole enum and its own per-constant value. No enum holds mutable state, and every
 * id is a compile-time literal. Nothing here records or sends events; the constants only supply
 * numbers.
 */
package com.zoho.apptics.analytics;

/**
 * The annotation sits on the outer class, so it also covers every nested enum declared inside it.
 */
@SuppressWarnings("All")
public class ZAEvents {

    /**
     * Each enum below repeats the same field, constructor and two overrides. Every enum already
     * implicitly extends java.lang.Enum and cannot extend a shared base class, so each one must
     * implement EventProtocol on its own.
     */
    public enum DarkMode implements EventProtocol {
        /**
         * Every id is written as a long literal. These values are larger than Integer.MAX_VALUE
         * (2147483647), so the L suffix is needed for the source to compile, and the field and
         * getters must stay long.
         */
        Enabled(2110122587135L),
        Disabled(2110122603615L),
        Synced_with_device_settings(2110122669695L);

        /**
         * Final on an enum constant, so it is fixed once the constant exists. The constructor
         * stores whatever it is given, and nothing checks that ids are unique within an enum or
         * across enums.
         */
        public final long eventId;

        /**
         * Enum constructors are implicitly private. Each runs once per constant, in declaration
         * order, while the enum class initialises and before any constant can be used.
         */
        DarkMode(long eventId) {
            this.eventId = eventId;
        }

        /**
         * The body ignores which constant it is called on, so Enabled, Disabled and
         * Synced_with_device_settings all return the same literal. The group id depends only on
         * the enum type.
         */
        @Override
        public long getGroupId() {
            return 2110122577489L;
        }

        /**
         * Returns the id given to the constructor. For example, DarkMode.Disabled.getValue()
         * yields 2110122603615, the literal in that constant's declaration.
         */
        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Two constants, Enabled and Disabled. Their names repeat DarkMode's, but they are different
     * objects with different ids, so callers must qualify them by type, as in
     * Screen_Recording.Enabled versus DarkMode.Enabled.
     */
    public enum Screen_Recording implements EventProtocol {
        Enabled(2140859884879L),
        Disabled(2140859885043L);

        public final long eventId;

        Screen_Recording(long eventId) {
            this.eventId = eventId;
        }

        /**
         * Returns 2140859884779, not DarkMode's 2110122577489. Screen_Recording.Enabled and
         * DarkMode.Enabled therefore differ in both numbers of their pair, not just in the value.
         */
        @Override
        public long getGroupId() {
            return 2140859884779L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Three constants whose declaration order differs from id order. The third, with id
     * 2140875838552, is smaller than the second, 2140881553343. values() follows declaration
     * order, so it cannot be used to sort by id.
     */
    public enum Play_Services implements EventProtocol {
        Google_Play_Services_Enabled(2140875838344L),
        Google_Play_Services_Not_Available(2140881553343L),
        Google_Play_Services_Disabled(2140875838552L);

        public final long eventId;

        Play_Services(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2140875838204L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * 43 constants share one group. The simple name matches the platform class
     * android.app.Notification, so a file that uses both must qualify at least one, for example
     * writing ZAEvents.Notification.
     */
    public enum Notification implements EventProtocol {
        Notification_Activity_Opened(2079746992369L),
        Invalid_Notification_Permissions(2079746992425L),
        Invalid_Notification_Logout(2079911502429L),
        Invalid_Notification_Data(2080533156909L),
        Clickable_Notification_Tap(2079746992397L),
        Invalid_UserId(2086772815011L),
        /**
         * Constant names mix upper-case and mixed-case styles. name() and valueOf(String) use them
         * exactly as written, so valueOf("SW_PUSH_NOTIFICATION") returns this constant and
         * valueOf("sw_push_notification") throws IllegalArgumentException.
         */
        SW_PUSH_NOTIFICATION(2140947182441L),
        PATCH_SECURITY_FEED_NOTIFICATION(2140947183017L),
        NEW_GENERIC_NOTIFICATION(2141012809869L),
        PATCH_TEST_APPROVE_PUSH_NOTIFICATION(2140947182735L),
        PATCH_DB_CLEANUP_PUSH_NOTIFICATION(2140947182641L),
        INV_SCHEDULE_SCAN_PUSH_NOTIFICATION(2140947182445L),
        CONFIG_PUSH_NOTIFICATION(2140947182347L),
        APD_EXPIRY_PUSH_NOTIFICATION(2140947182879L),
        SERVER_MAINTENANCE_PUSH_NOTIFICATION(2140947182919L),
        SCHEDULE_DB_BK_PUSH_NOTIFICATION(2140947182913L),
        PATCH_DB_SYNC_PUSH_NOTIFICATION(2140947182647L),
        APD_STATUS_PUSH_NOTIFICATION(2140947182873L),
        MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION(2140947182587L),
        APD_FAILURE_PUSH_NOTIFICATION(2140947182777L),
        Notification_Settings_Customization(2079746992379L),
        Notification_Permission_Granted(2141634983623L),
        Notification_Permission_Denied(2141635184566L),
        Go_To_Notification_Settings_In_App(2141639428347L),
        Notification_Recycler_Adapter_Error(2140969189181L),
        Notification_Side_Menu_Clicked(2121178453361L),
        View_Unread_Notifications(2121581964171L),
        Mark_All_As_Read(2121581964179L),
        Product_Notification_Read_Time(2080846687539L),
        Valid_Product_Notification(2080846687521L),
        Marketing_Notification(2080846687517L),
        Notification_Clicked_In_Drawer(2115547978989L),
        /**
         * The constants are not grouped by prefix or sorted, so adding one anywhere in the list is
         * fine. Reordering changes ordinal() and the order of values(), but it never changes any
         * eventId.
         */
        OnMessageReceived(2141271830351L),
        Initialize_FCM(2141708327929L),
        Firebase_InitializeApp_Failure(2141012007539L),
        FCM_Unregister_DeviceToken_Failure(2141012011713L),
        Get_FCM_Device_Token_Async(2141708332517L),
        FCM_DeviceToken_Fetch_Failure(2141012008201L),
        Notification_Device_Token_Register_API_Called(2141708342251L),
        Notification_Device_Token_Register_Error(2079746992409L),
        Notification_Device_Token_Unregister_Error(2141011868441L),
        Total_Notifications_received(2140902878381L),
        /**
         * The semicolon after the last constant ends the list. To append another constant, change
         * this terminator to a comma and place the semicolon after the new entry.
         */
        Notification_Device_Token_Register_Success(2141708332513L);

        public final long eventId;

        Notification(long eventId) {
            this.eventId = eventId;
        }

        /**
         * Every one of the 43 constants returns 2079746992341 here, whichever notification event
         * it names.
         */
        @Override
        public long getGroupId() {
            return 2079746992341L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Lower-case type names are legal Java and are used as written. Five constants, including
     * test, which is an ordinary member like the rest: it appears in values() and valueOf resolves
     * it.
     */
    public enum unknownerror implements EventProtocol {
        unknown_error(2081797166343L),
        test(2081797166341L),
        unknown_error_kcferrordomaincfnetwork_310(2081797166347L),
        unknown_error_nsposixerrordomain_53(2081797166349L),
        unknown_error_alamofire_aferror_4(2081797166345L);

        public final long eventId;

        unknownerror(long eventId) {
            this.eventId = eventId;
        }

        /**
         * Returns 2081797166339 for all five constants. Their own ids are supplied only through
         * the constructor.
         */
        @Override
        public long getGroupId() {
            return 2081797166339L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * A single-constant enum that still goes through the shared constructor and both getters. Its
     * group id, 2081797166331, and its value, 2081797166333, are two separate numbers.
     */
    public enum unabletoreachservererror implements EventProtocol {
        unable_to_reach_the_server(2081797166333L);

        public final long eventId;

        unabletoreachservererror(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166331L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * A separate type from Command_Prompt further down. The names differ only by an underscore,
     * and both implement EventProtocol, so choosing the wrong one compiles silently and yields a
     * different group id.
     */
    public enum CommandPrompt implements EventProtocol {
        User_Confirmation_Force_Exit_System(2077574868473L),
        User_Confirmation_Force_Exit_Other_Users(2077582537925L),
        Computer_Valid_Login_Failed(2077108178839L);

        public final long eventId;

        CommandPrompt(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2077108085162L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Six constants. The version numbers in names such as Auth_api_redirected_to_V_1_3_local_auth
     * are part of the identifiers only; the enum has no version handling of its own.
     */
    public enum API_V1_4 implements EventProtocol {
        Auth_api_redirected_to_V_1_3_local_auth(2140321278957L),
        Auth_api_redirected_to_AD_authentication(2140321372227L),
        Auth_api_V_1_4_Initiated(2140952747924L),
        Auth_api_V_1_4_Success(2140322115677L),
        Auth_api_V_1_4_Failed(2140322122155L),
        API_1_3_AD_Auth_2FA_Remember_Token_Error(2140953936245L);

        public final long eventId;

        API_V1_4(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2140321116551L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * 25 constants under one group id. The marker comment splits them into a run of 16 and a run
     * of 9, but both runs use the same constructor and getter, so the split is textual only.
     */
    public enum apiunknownerror implements EventProtocol {
        server_needs_to_be_restarted(2081797166005L),
        this_function_is_unavailable_in_the_demo_mode(2081797166007L),
        same_shared_user_and_current_user(2081797166003L),
        user_is_not_authenticated_to_peform_shutdown_operations(2081797166015L),
        no_object_found_for_the_resource(2081787441991L),
        agent_is_not_installed_or_uninstalled_from_resource(2081787441987L),
        unable_to_retrieve_details(2081797166373L),
        user_is_not_authorized_to_access_this_api(2081797166017L),
        user_not_available(2081797166019L),
        user_is_not_authenticated_to_initiate_remote_control(2081797166013L),
        /**
         * Java places no practical length limit on identifiers. This name is what name() returns
         * and what valueOf needs, character for character.
         */
        requested_api_has_been_deprecated_in_versions_lower_than_1_3_upgrade_the_app_to_proceed(2081787441999L),
        unable_to_retrieve_details_please_try_again_later(2081797166375L),
        requested_api_version_is_deprecated(2081797166001L),
        rcp_is_disabled(2081787441995L),
        disconnect_operation_failed(2081787441989L),
        rds_operation_initiation_failed(2081787441997L),

        //RESPONSE ERROR MESSAGES
        Invalid_Device_Token(2141241967105L),
        Not_Connected_To_Internet(2141241972093L),
        Connection_Not_Established(2141241969049L),
        Update_To_Latest_Version(2141241966279L),
        Version_Above_Supported_Or_Not_Available(2141241964925L),
        Invalid_Credentials(2141241962889L),
        Expired_Token(2141241963813L),
        Logged_On_User_Fetch_Failure(2141241969043L),
        /**
         * Last of the 25 constants. Any constant added after the marker comment above still
         * belongs to this enum and reports group 2081787441985.
         */
        Invalid_OTP(2141241968411L);

        public final long eventId;

        apiunknownerror(long eventId) {
            this.eventId = eventId;
        }

        /**
         * Shared by the 16 constants before the marker comment and the 9 after it.
         */
        @Override
        public long getGroupId() {
            return 2081787441985L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Holds the constant names patch_allpatches and patch_supportedpatches, which recur in
     * approved, download and not_approved. Each is a distinct object with its own id, so using
     * more than one of these enums' constants by bare name through static imports makes the name
     * ambiguous.
     */
    public enum declined implements EventProtocol {
        patch_allpatches(2081797166033L),
        patch_supportedpatches(2081797166035L);

        public final long eventId;

        declined(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166031L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Same two constant names as declined, with different ids. The word approved also names a
     * constant in patch_approval, patch_allpatches and Patch_SupportedPatches; there it means that
     * constant, not this type.
     */
    public enum approved implements EventProtocol {
        patch_allpatches(2081797166023L),
        patch_supportedpatches(2081797166025L);

        public final long eventId;

        approved(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166021L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Same shape as approved and declined. For example, download.patch_allpatches.getValue() is
     * 2081797166043, while getGroupId() on it returns 2081797166041.
     */
    public enum download implements EventProtocol {
        patch_allpatches(2081797166043L),
        patch_supportedpatches(2081797166045L);

        public final long eventId;

        download(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166041L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Two constants again. No id in one of these four sibling enums can be computed from
     * another's, so each literal must be copied exactly when referenced elsewhere.
     */
    public enum not_approved implements EventProtocol {
        patch_allpatches(2081797166131L),
        patch_supportedpatches(2081797166133L);

        public final long eventId;

        not_approved(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166129L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Two constants under their own group id. Neither name appears as a type elsewhere in this
     * class.
     */
    public enum patch_install implements EventProtocol {
        create_configuration(2081797166157L),
        patch_deploy(2081797166159L);

        public final long eventId;

        patch_install(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166155L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * The constant remoteshutdown has the same spelling as the remoteshutdown enum type. Where
     * both could apply, Java reads a simple name in an expression as the variable or constant, so
     * inside this enum the bare name means the constant.
     */
    public enum shutdown implements EventProtocol {
        remote_shutdown(2081797166241L),
        remoteshutdown(2081797166243L);

        public final long eventId;

        shutdown(long eventId) {
            this.eventId = eventId;
        }

        /**
         * Returns 2081797166239 for both constants, unlike the remoteshutdown enum's
         * 2081797166205.
         */
        @Override
        public long getGroupId() {
            return 2081797166239L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Declaration order is not id order. patch_scansystems comes first with 2081797166231, and
     * inventory_scansystems follows with the smaller 2081797166229.
     */
    public enum scan implements EventProtocol {
        patch_scansystems(2081797166231L),
        inventory_scansystems(2081797166229L);

        public final long eventId;

        scan(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166227L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Mirrors scan with the same constant names but other ids: patch_scansystems is 2081797166237
     * here, not 2081797166231.
     */
    public enum scanall implements EventProtocol {
        patch_scansystems(2081797166237L),
        inventory_scansystems(2081797166235L);

        public final long eventId;

        scanall(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166233L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Holds the same constant pair as shutdown, hibernate and lock, but with its own ids,
     * 2081797166255 and 2081797166257, and its own group.
     */
    public enum stand_by implements EventProtocol {
        remote_shutdown(2081797166255L),
        remoteshutdown(2081797166257L);

        public final long eventId;

        stand_by(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166253L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * A single constant, remotecontrol. The name save_settings also appears as a constant of
     * Remote_Control, which has a different id and group.
     */
    public enum save_settings implements EventProtocol {
        remotecontrol(2081797166225L);

        public final long eventId;

        save_settings(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166223L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Three constants. Their names overlap those of remote_shutdown below, yet every id differs:
     * restart is 2081797166209 here and 2081797166199 there.
     */
    public enum remoteshutdown implements EventProtocol {
        restart(2081797166209L),
        hibernate(2081797166207L),
        shutdown(2081797166211L);

        public final long eventId;

        remoteshutdown(long eventId) {
            this.eventId = eventId;
        }

        /**
         * The group is distinct from remote_shutdown's, so no constant here reports the same pair
         * as its namesake there.
         */
        @Override
        public long getGroupId() {
            return 2081797166205L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Five constants, covering every name in remoteshutdown plus stand_by and lock. The constant
     * stand_by matches the stand_by type, and lock matches the lock type, but inside this enum the
     * bare names mean the constants.
     */
    public enum remote_shutdown implements EventProtocol {
        restart(2081797166199L),
        hibernate(2081797166195L),
        stand_by(2081797166203L),
        lock(2081797166197L),
        shutdown(2081797166201L);

        public final long eventId;

        remote_shutdown(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166193L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * A single constant named like the som_computers enum type. install_agent, uninstall_agent and
     * remove_agent each follow this shape with their own ids.
     */
    public enum install_agent implements EventProtocol {
        som_computers(2081797166059L);

        public final long eventId;

        install_agent(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166057L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Same single-constant shape as install_agent. Its value, 2081797166337, and group,
     * 2081797166335, are separate literals.
     */
    public enum uninstall_agent implements EventProtocol {
        som_computers(2081797166337L);

        public final long eventId;

        uninstall_agent(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166335L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Third of the three single-constant agent enums, with value 2081797166215 under group
     * 2081797166213.
     */
    public enum remove_agent implements EventProtocol {
        som_computers(2081797166215L);

        public final long eventId;

        remove_agent(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166213L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Twelve constants. The first four share names with the approved, download, declined and
     * not_approved types but are plain constants here. The remaining eight pair a success with a
     * failure for each of four actions.
     */
    public enum patch_approval implements EventProtocol {
        approved(2081797166147L),
        download(2081797166151L),
        declined(2081797166149L),
        not_approved(2081797166153L),
        patch_approve_success(2128350782267L),
        patch_approve_failure(2128350782421L),
        patch_unapproved_success(2128350782599L),
        patch_unapproved_failure(2128350782959L),
        patch_download_success(2128350783003L),
        patch_download_failure(2128350783007L),
        patch_declined_success(2128350784677L),
        patch_declined_failure(2128350784725L);

        public final long eventId;

        patch_approval(long eventId) {
            this.eventId = eventId;
        }

        /**
         * Returns 2081797166145 for the older four-name constants and the newer success and
         * failure constants alike.
         */
        @Override
        public long getGroupId() {
            return 2081797166145L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Four constants with the same names as patch_approval's first four, but a different group,
     * 2081797166135, and different ids.
     */
    public enum patch_allpatches implements EventProtocol {
        approved(2081797166137L),
        download(2081797166141L),
        declined(2081797166139L),
        not_approved(2081797166143L);

        public final long eventId;

        patch_allpatches(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166135L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Three constants. Swipe_Action here is a constant whose spelling matches the Swipe_Action
     * enum type; qualified as Patch_SupportedPatches.Swipe_Action it is unambiguous.
     */
    public enum Patch_SupportedPatches implements EventProtocol {
        approved(2081797166177L),
        download(2081797166179L),
        Swipe_Action(2081797166181L);

        public final long eventId;

        Patch_SupportedPatches(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166175L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * A single constant, remote_shutdown. backward further down has the same one-constant shape
     * with other ids.
     */
    public enum forward implements EventProtocol {
        remote_shutdown(2081797166049L);

        public final long eventId;

        forward(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166047L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Two constants, an update and its failure. Each carries its own id; the failure is not
     * derived from the update.
     */
    public enum Patch implements EventProtocol {
        Patch_DB_Update(2090554579321L),
        Patch_DB_Update_Failure(2090554579383L);

        public final long eventId;

        Patch(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2090554579315L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Six constants. scan and scanall match the spelling of two enum types above but are constants
     * here, with ids 2081797166169 and 2081797166171.
     */
    public enum Patch_ScanSystems implements EventProtocol {
        scan(2081797166169L),
        scanall(2081797166171L),
        patch_scan(2081797166165L),
        patch_scan_all(2081797166167L),
        patch_scan_success(2128350781345L),
        patch_scan_failure(2128350781459L);

        public final long eventId;

        Patch_ScanSystems(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166161L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Five constants. Inventory_ScanSystems and Patch_ScanSystems are separate types even though
     * their constants partly share names.
     */
    public enum Inventory_ScanSystems implements EventProtocol {
        scan(2081797166063L),
        scanall(2081797166065L),
        Swipe_Action(2081797166067L),
        scan_success(2118545211797L),
        scan_failure(2118545211799L);

        public final long eventId;

        Inventory_ScanSystems(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166061L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Twelve constants, including a permission granted and denied pair. The lower-case
     * voice_assistant enum below has similar names but other ids and group, so the two are not
     * interchangeable.
     */
    public enum Zia implements EventProtocol {
        Unsupported_Query(2065915319357L),
        Voice_Queries(2122852842925L),
        Recognition_Detail(2065915408880L),
        Recognition_Failure(2065915334984L),
        Mic_Clicked(2122859108115L),
        Recognition_Success(2065915334212L),
        Zia_Btn_Clicked(2122852686003L),
        Keyboard_Btn_Clicked(2140969194455L),
        Queries_through_keyboard(2122852922657L),
        Tutorial_Queries(2122852968951L),
        Microphone_Permission_Granted(2141645139277L),
        Microphone_Permission_Denied(2141645153253L);

        public final long eventId;

        Zia(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2065915080774L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Eleven constants. Several come in a plain name and a _Multiselect pair, for example
     * Patch_ScanSystems with 2081797166115 and Patch_ScanSystems_Multiselect with 2081797166117,
     * and each is a separate event.
     */
    public enum Multiselect_Action implements EventProtocol {
        Som_Computers(2081797166125L),
        Inventory_ScanSystems_Multiselect(2081797166109L),
        remoteshutdown_computers(2081797166123L),
        Patch_AllPatches(2081797166111L),
        Patch_ScanSystems_Multiselect(2081797166117L),
        Patch_SupportedPatches(2081797166119L),
        Inventory_ScanSystems(2081797166107L),
        Patch_ScanSystems(2081797166115L),
        Patch_SupportedPatches_Multiselect(2081797166121L),
        Patch_AllPatches_Multiselect(2081797166113L),
        Som_Computers_Multiselect(2081797166127L);

        public final long eventId;

        Multiselect_Action(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166105L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Twelve constants. Patch_AllPatch and Patch_AllPatches differ by one letter yet are distinct
     * constants, 2081797166305 and 2081797166309, so a one-letter slip still compiles and selects
     * a different id.
     */
    public enum Swipe_Action implements EventProtocol {
        Som_Computers(2081797166319L),
        Patch_SupportedPatches_Swipe(2081797166317L),
        Patch_AllPatch(2081797166305L),
        Patch_ScanSystems_Swipe(2081797166313L),
        Som_Computers_Swipe(2081797166321L),
        Inventory_Scan_Swipe(2081797166301L),
        Patch_AllPatches(2081797166309L),
        Patch_SupportedPatches(2081797166315L),
        Inventory_ScanSystems(2081797166303L),
        Patch_ScanSystems(2081797166311L),
        Patch_AllPatch_Swipe(2081797166307L),
        Inventory_Scan(2081797166299L);

        public final long eventId;

        Swipe_Action(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166297L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * 94 constants, in no sorted order. Many actions have initiated, confirmed, success and
     * failure entries, each with its own id. A switch over this enum only handles the cases it
     * lists; any other constant falls to default.
     */
    public enum MDM implements EventProtocol {
        locate_device_action_initiated(2138164839321L),
        locate_device_address_data_fetch_failed(2140875837246L),
        pause_kiosk_action_initiated(2141192790316L),
        locate_device_action_confirmed(2138164839325L),
        complete_wipe_action_success(2137267921647L),
        locate_device_refresh_btn_clicked(2140875850652L),
        enable_lost_mode_action_failure(2137268065643L),
        location_thumbnail_load_success(2141200319702L),
        device_action_fetch_failure(2140822231429L),
        mdm_detail_page_view_success(2137265942033L),
        locate_device_map_view_loaded(2140939988311L),
        Google_Map_View_Loaded(2140875838812L),
        remote_view_action_failure(2138164814219L),
        shutdown_action_success(2139208838591L),
        remote_control_action_failure(2140862652619L),
        reset_passcode_action_initiated(2137267836357L),
        /**
         * Suffixes are not uniform: this uses failure, while pause_kiosk_action_failed uses
         * failed. valueOf matches exact spelling, so a name built by string concatenation must use
         * whichever suffix that action's constant has.
         */
        shutdown_action_failure(2139208849873L),
        remote_lock_action_confirmed(2137265982597L),
        remote_control_action_initiated(2140862652485L),
        complete_wipe_action_failure(2137267961911L),
        devices_list_fetch_failure(2140822231421L),
        device_command_history_update(2140822231587L),
        clear_passcode_action_success(2137268013523L),
        stop_lost_mode_action_failure(2137268076885L),
        mdm_detail_location_success(2141192858494L),
        remote_view_action_success(2138164814215L),
        shutdown_action_confirmed(2139208793999L),
        remote_view_action_confirmed(2138164803969L),
        pause_kiosk_action_failed(2141192790662L),
        locate_device_address_data_fetch_success(2140875836924L),
        remote_alarm_action_failure(2137267921641L),
        remote_control_action_confirmed(2140862652301L),
        remote_view_action_initiated(2138164803961L),
        remote_alarm_action_initiated(2137267770491L),
        restart_device_action_initiated(2137267864205L),
        mdm_detail_location_initiated(2141192858246L),
        device_action_fetch_success(2140822231427L),
        shutdown_action_initiated(2139208762727L),
        enable_lost_mode_action_success(2137268055437L),
        pause_kiosk_action_success(2141192789974L),
        mdm_detail_location_failure(2141192858746L),
        Open_In_GMaps_Clicked(2140875839068L),
        reset_passcode_action_failure(2137268020669L),
        device_group_fetch_success(2138623696167L),
        scan_action_confirmed(2137265982561L),
        redirected_to_apple_maps(2140939029376L),
        mdm_side_menu_action(2137265912583L),
        complete_wipe_action_initiated(2137267786545L),
        reset_passcode_action_confirmed(2137267071035L),
        OSM_Map_View_Loaded(2140875838816L),
        redirected_to_google_maps(2140939028890L),
        clear_passcode_action_initiated(2137267825433L),
        clear_passcode_action_confirmed(2137267067441L),
        resume_kiosk_action_failed(2141192791356L),
        restart_device_action_confirmed(2137267374139L),
        scan_action_initiated(2137267730025L),
        stop_lost_mode_action_initiated(2137268340075L),
        reset_passcode_action_success(2137268020665L),
        device_command_history_fetch_success(2140822231581L),
        remote_lock_action_initiated(2137267756071L),
        restart_device_action_success(2137268112605L),
        Remote_View_Session_Status_Failure(2141295505299L),
        device_group_fetch_failed(2138623712395L),
        locate_device_action_success(2138164839329L),
        complete_wipe_action_confirmed(2137267022335L),
        corporate_wipe_action_success(2137267961919L),
        remote_alarm_action_confirmed(2137266938363L),
        remote_lock_action_success(2137267884343L),
        corporate_wipe_action_failure(2137267978629L),
        devices_list_fetch_success(2140822226999L),
        resume_kiosk_action_confirmed(2141193556460L),
        locate_device_action_failure(2138164851523L),
        device_action_in_progress(2140822231585L),
        scan_action_failure(2137266033337L),
        stop_lost_mode_action_confirmed(2137267374133L),
        resume_kiosk_action_success(2141192791352L),
        scan_action_success(2137266025077L),
        enable_lost_mode_action_initiated(2137267842117L),
        resume_kiosk_action_initiated(2141192790888L),
        Remote_View_Session_Status_Success(2141295504593L),
        clear_passcode_action_failure(2137268013529L),
        remote_lock_action_failure(2137267895161L),
        enable_lost_mode_action_confirmed(2137267367533L),
        device_command_history_fetch_failure(2140822231583L),
        corporate_wipe_action_confirmed(2137267025147L),
        device_detail_fetch_success(2140822231423L),
        remote_alarm_action_success(2137267913461L),
        restart_device_action_failure(2137268117911L),
        Remote_View_Session_Started(2141295505753L),
        device_detail_fetch_failure(2140822231425L),
        corporate_wipe_action_initiated(2137267815767L),
        stop_lost_mode_action_success(2137268076881L),
        pause_kiosk_action_confirmed(2141193554990L),
        /**
         * The semicolon closes the 94-entry list. Append new constants before it, ending the
         * previous entry with a comma.
         */
        remote_control_action_success(2140862652611L);

        public final long eventId;

        MDM(long eventId) {
            this.eventId = eventId;
        }

        /**
         * One group id, 2137265882361, covers all 94 constants.
         */
        @Override
        public long getGroupId() {
            return 2137265882361L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Six constants: called, success and failure entries for two APIs, each with its own id.
     */
    public enum MSP implements EventProtocol {
        All_Customers_API_Called(2141013300328L),
        All_Customers_API_Success(2141013300682L),
        All_Customers_API_Failure(2141013300690L),
        Mdm_Customers_API_Called(2141576527046L),
        Mdm_Customers_API_Success(2141576527618L),
        Mdm_Customers_API_Failure(2141576527614L);

        public final long eventId;

        MSP(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2141013299858L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Eighteen constants. Install clicks, successes and failures appear separately for the
     * single-patch, multi-patch, systems-view and patches-view paths.
     */
    public enum Install_Missing_Patches implements EventProtocol {
        Deployment_Policies_Fetch_Success(2122111718865L),
        Deployment_Policies_Fetch_Failed(2122111718867L),
        Deploy_Missing_Patches_Clicked(2122111480755L),
        Deploy_Missing_Patches_Success(2122111639497L),
        Deploy_Missing_Patches_Failed(2122111697593L),
        Single_Patch_Install_Clicked(2138046846153L),
        Multi_Patches_Install_Clicked(2122111424051L),
        Single_Patch_Install_Success(2140889327721L),
        Single_Patch_Install_Failed(2140961686022L),
        Multiple_Patches_Install_Success(2140889330135L),
        Multiple_Patches_Install_Failed(2140961686068L),
        Systems_View_Patch_Install_Clicked(2140961684582L),
        Systems_View_Patch_Install_Success(2140961705262L),
        Systems_View_Patch_Install_Failed(2140961686230L),
        Patches_view_Single_Patch_Install_Clicked(2140961684402L),
        Patches_View_Single_Patch_Install_Success(2140961705224L),
        Patches_View_Single_Patch_Install_Failed(2140961712354L),
        Deployment_Policies_Pagination_Exception(2141639639692L);

        public final long eventId;

        Install_Missing_Patches(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2122111262625L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Five constants. Cloud_login_Failed here, with id 2141078609560, differs in case and id from
     * Login_tracking.Cloud_Login_Failed, with id 2141363690850, and valueOf is case-sensitive.
     */
    public enum Cloud implements EventProtocol {
        API_1_3_Free_License_Issue(2107055409635L),
        Cloud_login_Failed(2141078609560L),
        scope_enhancement_failure(2141160524676L),
        scope_enhancement_success(2141160525262L),
        server_info_api_failed_for_scope_change(2141080324820L);

        public final long eventId;

        Cloud(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2107055380955L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Sixteen constants, most in pairs where one name adds _Usage. Each member of a pair has its
     * own id; for example, Free_License_User is 2115546775365 and Free_License_User_Usage is
     * 2116221260687.
     */
    public enum User_License_Tracking implements EventProtocol {
        UEM_License_User_Usage(2116221260965L),
        Security_Edition_License_User_Usage(2141202785893L),
        Unknown_License_Usage(2116221261163L),
        UEM_License_User(2115547517055L),
        Security_Edition_License_User(2141202785507L),
        Trial_License_User_Usage(2116221260689L),
        Enterprise_License_User(2115547356375L),
        Tools_Addon_License_User(2116221254387L),
        Enterprise_License_User_Usage(2116221260833L),
        Unknown_License(2115547544055L),
        Professional_License_User_Usage(2116221260837L),
        Free_License_User(2115546775365L),
        Tools_Addon_License_User_Usage(2116221261041L),
        Trial_License_User(2115546904477L),
        Free_License_User_Usage(2116221260687L),
        Professional_License_User(2115547072387L);

        public final long eventId;

        User_License_Tracking(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2115545116331L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Twelve constants forming success and failure pairs for six actions. The order is mixed, so
     * locate a pair by name rather than by position.
     */
    public enum Tools implements EventProtocol {
        Lock_Success(2112548052685L),
        Restart_Success(2112547875891L),
        StandBy_Failure(2112548052681L),
        Hibernate_Failure(2112547899435L),
        Restart_Failure(2112547875895L),
        WakeOnLan_Success(2112548063637L),
        StandBy_Success(2112548035785L),
        Lock_Failure(2112548063635L),
        WakeOnLan_Failure(2112548110073L),
        Shutdown_Failure(2112547650433L),
        Shutdown_Success(2112547607639L),
        Hibernate_Success(2112547899433L);

        public final long eventId;

        Tools(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2112547567049L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Nine constants covering sync states and a legacy success and failure pair.
     */
    public enum SGSSync implements EventProtocol {
        SGS_Sync_Failed(2141155852785L),
        SGS_Sync_In_Progress(2141155853161L),
        SGS_Sync_Success_In_Register_Notification(2141160421068L),
        SGS_Sync_Success(2141155852781L),
        Legacy_Api_Success(2141162030693L),
        SGS_Not_Synced(2141155853165L),
        SGS_Sync_404_Error_For_Api(2141160424602L),
        Legacy_Api_Fail(2141162030953L),
        SGS_Sync_Failed_In_Register_Notification(2141160421392L);

        public final long eventId;

        SGSSync(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2141155852661L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Eight constants, all under the single group 2139834931645.
     */
    public enum DeviceTracking implements EventProtocol {
        MobileDevices_Managed(2139834977721L),
        Daily_Active_Standard_License_Tracking(2141178242851L),
        Daily_Active_Professional_License_Tracking(2141178242855L),
        Computers_Managed(2139834957789L),
        Daily_Active_Unknown_License_Tracking(2141178242501L),
        Daily_Active_Device_Tracking(2141178242025L),
        Daily_Active_Free_License_Tracking(2141178242233L),
        Active_Device_Tracking(2141150222962L);

        public final long eventId;

        DeviceTracking(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2139834931645L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Ten bucket constants. The numeric bounds exist only in the names, and the enum holds no
     * limits to compare against, so choosing a bucket for a count is up to the caller. Adjacent
     * names share endpoints, such as 2000 in 1500_to_2000 and 2000_to_2500, and nothing here
     * decides where an edge value falls.
     */
    public enum Device_Range implements EventProtocol {
        /**
         * Declaration order is not ascending by range: 1500_to_2000 comes before 1_to_500.
         * values() cannot be walked in order to find a bucket.
         */
        Device_Range_1500_to_2000(2141204385653L),
        Device_Range_4000_to_5000(2141204386143L),
        Device_Range_1_to_500(2141204384799L),
        Device_Range_2500_to_3000(2141204385769L),
        Device_Range_2000_to_2500(2141204385763L),
        Device_Range_1000_to_1500(2141204385199L),
        Device_Range_500_to_1000(2141204385193L),
        Device_Range_Greater_Than_10k(2141204386467L),
        Device_Range_5000_to_10000(2141204386461L),
        Device_Range_3000_to_4000(2141204385917L);

        public final long eventId;

        Device_Range(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2141204384793L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * The same ten bucket names with a Mobile_ prefix, in their own group, 2141204864503. The ids
     * do not match Device_Range's, so the two enums cannot stand in for each other.
     */
    public enum Mobile_Device_Range implements EventProtocol {
        Mobile_Device_Range_3000_to_4000(2141204864607L),
        Mobile_Device_Range_Greater_Than_10k(2141204864613L),
        Mobile_Device_Range_2500_to_3000(2141204864605L),
        Mobile_Device_Range_5000_to_10000(2141204864611L),
        Mobile_Device_Range_1500_to_2000(2141204864601L),
        Mobile_Device_Range_500_to_1000(2141204864507L),
        Mobile_Device_Range_4000_to_5000(2141204864609L),
        Mobile_Device_Range_1000_to_1500(2141204864509L),
        Mobile_Device_Range_2000_to_2500(2141204864603L),
        Mobile_Device_Range_1_to_500(2141204864505L);

        public final long eventId;

        Mobile_Device_Range(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2141204864503L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Forty-four constants whose prefixes, such as OP_, Cloud_, Login_WebView_ and Total_, are
     * naming only. Every one returns the same group id.
     */
    public enum Login_tracking implements EventProtocol { //Grouping all the Login Tracking events
        On_Premises_Login_Failed(2141416287168L),
        Two_Factor_Auth_Initiated(2141152660895L),
        Two_Factor_Auth_Failure(2141152661065L),
        Open_Login_WebView(2141201821025L),
        Expired_2FA_Device_Token_Error(2141416284468L),
        Login_WebView_OnSamlLoginClicked(2141201822073L),
        Login_WebView_Page_Load_Finished(2141207595285L),
        App_Redirection_Handled(2141505009436L),
        Login_WebView_SSL_Error_Received(2141209943874L),
        Login_WebView_LoginMeta_Failure(2141209947381L),
        Signup_Education_Explored(2141262171668L),
        Open_Login_Activity(2141356747089L),
        On_Premises_Login_Clicked(2141307993727L),
        Two_Factor_Auth_Success(2141152660899L),
        Login_WebView_SSL_Server_Trust_Error(2141209946097L),
        On_Premises_Login_Success(2141307907129L),
        Login_WebView_SSL_Handler_Proceed(2141209946719L),
        Login_WebView_LoginMeta_Success(2141209947087L),
        Login_WebView_Load_Url(2141201821029L),
        User_Meta_Success(2141415847850L),
        OP_Logout(2141308114901L),
        Login_WebView_passedMobAppDetailsToWebView(2141201823121L),
        Login_WebView_Page_Load_Started(2141201823373L),
        Login_WebView_Page_Load_Error(2141207594245L),
        Login_WebView_LoginMeta_Initiated(2141209947083L),
        Cloud_Login_Clicked(2141307993721L),
        Open_2FA_Page(2141412034128L),
        Login_WebView_Login_Failure(2141201824231L),
        Login_WebView_Normal_Login_Success(2141201823697L),
        OP_Auth_Api_Success(2141364732027L),
        User_Meta_Failed(2141415848504L),
        Cloud_Login_Success(2141307907125L),
        Cloud_Logout(2141308114907L),
        Cloud_Login_Failed(2141363690850L),
        User_Meta_Initiated(2141415847846L),
        Total_login_success(2141180305152L),
        Total_Logout(2141308114497L),
        OP_Auth_Api_Initiated(2141364732021L),
        OP_Auth_Api_Failure(2141364732521L),
        Login_WebView_SAML_Login_Success(2141201823693L),
        Login_WebView_onLoginBtnClicked(2141201822441L),
        Login_WebView_SSL_Exception(2141209946711L),
        Login_WebView_supported(2141201820399L),
        Login_WebView_OnSettingsIconPressed(2141201821991L);

        public final long eventId;

        Login_tracking(long eventId) {
            this.eventId = eventId;
        }

        /**
         * Returns 2141152659479 for all 44 constants, whatever their prefix.
         */
        @Override
        public long getGroupId() {
            return 2141152659479L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Six constants. command_prompt here is a constant; it is unrelated by type to the
     * CommandPrompt and Command_Prompt enums.
     */
    public enum System_Manager implements EventProtocol {
        System_Manager_Computers_List_Error(2067536082933L),
        System_Manager_Computers_List(2065219751855L),
        command_prompt(2081797166323L),
        Commands_Per_Session(2081797166325L),
        Websocket_Fail_With_Status(2141241046931L),
        Compliance_Fail(2141241045065L);

        public final long eventId;

        System_Manager(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2065219751067L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Six constants, under their own group, 2129244625591.
     */
    public enum Http_mode_security_alert implements EventProtocol {
        Login_Again_Btn_clicked(2129244635577L),
        In_Http_Mode(2129378547127L),
        Https_Mode_Server_Configured_Successfully(2131046989349L),
        Http_mode_security_alert_shown(2129244625597L),
        LoggedOut_And_Server_Settings_Shown(2131046952215L),
        Logged_In_via_Https_Mode_Successfully(2131047068831L);

        public final long eventId;

        Http_mode_security_alert(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2129244625591L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Twenty-eight constants in no sorted order. Prefixed forms such as OP_Menubar_QR and
     * Cloud_Menubar_QR sit alongside unprefixed Menubar_QR, and each has its own id.
     */
    public enum Install_Referrer implements EventProtocol {
        Cloud_Mobileapp_QR(2141269244297L),
        Feature_Store_Icon(2141261272623L),
        Cloud_Source(2141350127669L),
        TrialOP_StoreIcon(2141261273591L),
        Service_Disconnected(2141261285633L),
        OP_Login_Detected(2141528698241L),
        Cloud_Menubar_QR(2141269244577L),
        Source_Undefined(2141350128427L),
        Cloud_Login_Detected(2141528697485L),
        Service_Not_Available(2141261285639L),
        Feature_Store_QR(2141261272913L),
        Cloud_Menubar_Icon(2141269244445L),
        Mobileapp_QR(2141261273755L),
        OP_Source(2141350127665L),
        OP_Menubar_QR(2141269244791L),
        OP_Menubar_Icon(2141269244573L),
        Product_Login_Detected(2141528698245L),
        Menubar_Icon(2141261273953L),
        Other_Source(2141261370375L),
        AppPage_TextRef(2141261273049L),
        Dload_StoreIcon(2141261273371L),
        Menubar_QR(2141261274031L),
        Cloud_Mobileapp_Icon(2141269243795L),
        Error_In_Referrer(2141261331557L),
        OP_Mobileapp_QR(2141269244441L),
        OP_Mobileapp_Icon(2141269243799L),
        Feature_Not_Supported(2141261286131L),
        Mobileapp_Icon(2141261273599L);

        public final long eventId;

        Install_Referrer(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2141261272363L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Twenty-three constants. Most actions have a success and a failure entry, such as
     * Resume_Success 2103344031881 and Resume_Failure 2103344031885, and each is stored
     * separately.
     */
    public enum Configuration implements EventProtocol {
        Resume_Success(2103344031881L),
        Delete_Success(2103344431949L),
        MovetoTrash_Success(2103344351751L),
        View_Config_Details(2115544355693L),
        Suspend_Success(2103343988053L),
        EmptyTrash_Failure(2103344398791L),
        Config_List_Fetch_Success(2140857114251L),
        MovetoTrash_Failure(2103344351755L),
        Restore_Failure(2103344431947L),
        View_trash_details(2115544355697L),
        Deploy_Success(2103344055227L),
        EmptyTrash_Success(2103344390755L),
        Restore_Success(2103344431943L),
        Delete_Failure(2103344473871L),
        Resume_Failure(2103344031885L),
        View_Configurations(2103248137075L),
        Deploy_Failure(2103344108471L),
        Config_List_Fetch_Failure(2140857114453L),
        View_Trash(2103248075269L),
        Suspend_Failure(2103343988057L),
        SaveAsTemplate_Success(2103344398795L),
        SaveAsTemplate_Failure(2103344398799L),
        Fetch_Config_List(2140857114345L);

        public final long eventId;

        Configuration(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2103248075267L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Five constants: a tab click plus load success and failure for two kinds of data.
     */
    public enum Inventory_bitlocker implements EventProtocol {
        bitlocker_recovery_key_load_failure(2141525295045L),
        bitlocker_recovery_key_load_success(2141525293989L),
        bitlocker_detail_load_failure(2141525293981L),
        bitlocker_detail_load_success(2141525293145L),
        bitlocker_tab_clicked(2141525256585L);

        public final long eventId;

        Inventory_bitlocker(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2141525247453L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Four constants. OP_ and Cloud_ variants of the first login have ids separate from the
     * unprefixed First_time_app_login.
     */
    public enum First_time_app_open_and_login implements EventProtocol {
        First_time_app_login(2115544357707L),
        OP_First_time_app_login(2141412233446L),
        First_time_app_open(2115544357315L),
        Cloud_First_time_app_login(2141412233450L);

        public final long eventId;

        First_time_app_open_and_login(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2115544357199L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Eleven constants. Form_Submit_Success here, 2092693486367, is a different object and id from
     * Demo.Form_Submit_Success, 2141248323989.
     */
    public enum ContactUs implements EventProtocol {
        Feedback_Idea_Not_Submitted(2095386909045L),
        Contact_Us_Page_Visited(2095336277026L),
        Feedback_Like_Not_Submitted(2095336277056L),
        In_App_Rating_Shown(2095481810207L),
        Form_Submit_Init(2141262056825L),
        Rate_Us_PlayStore_Rating(2093024565641L),
        Form_Submit_Failure(2092693486375L),
        Media_Permission_Denied(2141640707373L),
        Form_Submit_Success(2092693486367L),
        Feedback_Issue_Not_Submitted(2095386909059L),
        Media_Permission_Granted(2141640705827L);

        public final long eventId;

        ContactUs(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2092693486357L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Nineteen constants. Most record that a rating prompt was shown in a given context, alongside
     * In_App_Update and the plain In_App_Rating.
     */
    public enum Update_And_Rating implements EventProtocol {
        In_App_Rating_Zia_Shown(2115544360237L),
        In_App_Rating_MDM_ResetPasscode_Shown(2141265589298L),
        In_App_Rating_MDM_RemoteLock_Shown(2141265589156L),
        In_App_Rating_MDM_ClearPasscode_Shown(2141265589292L),
        In_App_Rating_Remote_Shutdown_Shown(2115544361195L),
        In_App_Rating_MDM_Pause_Kiosk_Shown(2141475587942L),
        In_App_Rating_MDM_Remote_Control_Shown(2141019738913L),
        In_App_Rating_MDM_Restart_Shown(2141265589474L),
        In_App_Rating_MDM_Remote_View_Shown(2141019738737L),
        In_App_Rating_Remote_control_Shown(2115544358873L),
        In_App_Rating_Like_Feedback_Shown(2115544361505L),
        In_App_Update(2112548365019L),
        In_App_Rating_MDM_Resume_Kiosk_Shown(2141475587948L),
        In_App_Rating_MDM_Shown(2140860574157L),
        In_App_Rating_Cmd_Prompt_Shown(2115544359329L),
        In_App_Rating_MDM_Locate_Device_Shown(2141019738547L),
        In_App_Rating(2112548398107L),
        In_App_Rating_Restart_Shown(2141081809655L),
        In_App_Rating_Patch_Deploy_Shown(2127318476815L);

        public final long eventId;

        Update_And_Rating(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2112548282077L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Forty constants in mixed case styles. Lower-case disconnect and upper-case Connect_Initiated
     * are both ordinary constants, and valueOf must be given each spelling exactly.
     */
    public enum Remote_Control implements EventProtocol { //Grouping all the Remote Control events
        disconnect(2081797166185L),
        Cloud_Agent_Check_Status_Timeout(2141277248672L),
        fetch_settings_success(2141336272643L),
        Close_Viewer_Failure(2141276331574L),
        Cloud_Agent_Check_Status_API_Called(2141277215194L),
        Close_Viewer_Success(2141276331406L),
        Chat_Connection_Fail(2069922138328L),
        viewdesktop_connect_failed(2130745134217L),
        remote_control_write_user_issue(2072523328325L),
        save_settings(2081797166189L),
        viewdesktop(2081797166191L),
        RDS_Prerequisite_API_Initiated(2141336268927L),
        Cloud_Agent_Check_Status_API_Success(2141277247508L),
        Chat_Initiated(2069922056840L),
        Remote_control_Did_Receive_Data(2141154900152L),
        Connection_could_not_be_established(2076355775834L),
        fetch_settings_failed(2141336272649L),
        Connection_Success(2069921727678L),
        Remote_Control_Btn_Clicked(2130798917389L),
        LoggedOn_Users_List_Fetch_Failure(2069921905069L),
        Connect_Failed(2068204560626L),
        Unable_To_Reach_The_Server(2076919699069L),
        fetch_settings_initiated(2141336271027L),
        websocket_connection_success(2073837738825L),
        Cloud_Agent_Check_Status_Service_True(2141277247270L),
        Remote_Control_Connect_Btn_Clicked(2133459236653L),
        RDS_Prerequisite_API_Success(2141336269203L),
        RDS_Prerequisite_API_Failure(2141336269207L),
        Chat_Connection_success(2069922153981L),
        Sessions_Tools(2069922251423L),
        Exit_On_Purpose(2069921990633L),
        tools_rds_settings_initiated(2141336278955L),
        websocket_connetion_fail(2073837759671L),
        Cloud_Agent_Check_Status_API_ReCalled(2141277248082L),
        tools_rds_settings_failed(2141336280245L),
        viewdesktop_connect_success(2130745111633L),
        Cloud_Agent_Check_Status_API_Failed(2141277247262L),
        tools_rds_settings_success(2141336280241L),
        LoggedOn_Users_List_Fetch_Success(2069921772764L),
        Connect_Initiated(2081797166183L);

        public final long eventId;

        Remote_Control(long eventId) {
            this.eventId = eventId;
        }

        /**
         * All forty constants, from disconnect to Connect_Initiated, return group 2068204496219.
         */
        @Override
        public long getGroupId() {
            return 2068204496219L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Sixty-three constants, mostly pairs of success and failure for one action. Failure names end
     * in either Failed or Failure, so match a constant by its exact declared spelling.
     */
    public enum Additional_Authentication implements EventProtocol { //Grouping all the Additional Authentication events
        Install_Agent_Additional_Authentication_Failed(2130779000975L),
        MDM_Device_Pause_Kiosk_AddAuth_Failure(2141192856718L),
        Remote_Control_Additional_Authentication_Failed(2131091825065L),
        Remote_Control_Additional_Authentication_Success(2131091805559L),
        Authentication_Prompt_Ignored(2130594506209L),
        Standby_Additional_Authentication_Failed(2130779014389L),
        MDM_Device_Corporate_Wipe_AddAuth_Success(2140280115393L),
        MDM_Device_Corporate_Wipe_AddAuth_Failure(2140280126067L),
        Biometric_Authentication_Init(2140864117013L),
        Device_Authentication_Init(2140864117019L),
        Decline_Computer_Additional_Authentication_Failed(2141564856007L),
        Applock_Authentication_Success(2130581762810L),
        Shutdown_Additional_Authentication_Failed(2130779054123L),
        No_Lock_Found_Set_App_Lock_Initiated(2130744107867L),
        Restart_Additional_Authentication_Success(2130778865193L),
        MDM_Device_Pause_Kiosk_AddAuth_Success(2141192856594L),
        Restart_Additional_Authentication_Failed(2130779014381L),
        Cmd_Prompt_Additional_Authentication_Success(2130816116425L),
        Approve_Computer_Additional_Authentication_Failed(2141564856003L),
        MDM_Device_Disable_Lost_Mode_AddAuth_Failure(2140280203971L),
        Hibernate_Additional_Authentication_Failed(2130779054129L),
        Hibernate_Additional_Authentication_Success(2130778766999L),
        Biometric_Authentication_Success(2130581740466L),
        Standby_Additional_Authentication_Success(2130778830777L),
        Install_Agent_Additional_Authentication_Success(2130778865197L),
        Lock_Additional_Authentication_Success(2130778845883L),
        Shutdown_Additional_Authentication_Success(2130778825171L),
        MDM_Device_Reset_Passcode_AddAuth_Success(2140280150061L),
        Device_Authentication_Success(2130581740470L),
        MDM_Device_Reset_Passcode_AddAuth_Failure(2140280150069L),
        View_Desktop_Additional_Authentication_Success(2134302653269L),
        No_Additional_Authentication_Found(2130582090726L),
        Decline_Computer_Additional_Authentication_Success(2141564853389L),
        Cmd_Prompt_Additional_Authentication_Failed(2130816130087L),
        Remove_Agent_Additional_Authentication_Success(2130778882497L),
        MDM_Device_Resume_Kiosk_AddAuth_Success(2141193688544L),
        MDM_Device_Remote_View_AddAuth_Failure(2140953141567L),
        Uninstall_Agent_Additional_Authentication_Failed(2130778970615L),
        MDM_Device_Disable_Lost_Mode_AddAuth_Success(2140280188865L),
        Remove_Agent_Additional_Authentication_Failed(2130778970619L),
        Initial_Applock_Mandate_Warning_Shown(2131806908181L),
        MDM_Device_Clear_Passcode_AddAuth_Failure(2140280043557L),
        MDM_Device_Remote_Control_AddAuth_Success(2140953141125L),
        MDM_Device_Remote_Control_AddAuth_Failure(2140953141473L),
        Uninstall_Agent_Additional_Authentication_Success(2130778917173L),
        No_Lock_Found_Set_Device_Lock_Initiated(2130744077079L),
        Applock_Off_Warning_Shown(2131806936619L),
        MDM_Device_Resume_Kiosk_AddAuth_Failed(2141193739862L),
        View_Desktop_Additional_Authentication_Failed(2134302660425L),
        WOL_Additional_Authentication_Failed(2130778970611L),
        Authentication_Ignore_Dialog_Shown(2131806982215L),
        Lock_Additional_Authentication_Failed(2130779014385L),
        MDM_Device_Clear_Passcode_AddAuth_Success(2140280037999L),
        MDM_Device_Enable_Lost_Mode_AddAuth_Success(2140280183661L),
        MDM_Device_Complete_Wipe_AddAuth_Success(2140280170633L),
        WOL_Additional_Authentication_Success(2130778960171L),
        MDM_Device_Remote_View_AddAuth_Success(2140953141313L),
        MDM_Device_Complete_Wipe_AddAuth_Failure(2140280175951L),
        MDM_Device_Enable_Lost_Mode_AddAuth_Failure(2140280186851L),
        MDM_Device_Complete_Wipe_IOS_AddAuth_Success(2140330953197L),
        MDM_Device_Complete_Wipe_IOS_AddAuth_Failure(2140330969881L),
        Authentication_Failure_Dialog_Shown(2131807007421L),
        Approve_Computer_Additional_Authentication_Success(2141564853383L);

        public final long eventId;

        Additional_Authentication(long eventId) {
            this.eventId = eventId;
        }

        /**
         * Returns 2130581669048 regardless of which of the 63 constants is asked.
         */
        @Override
        public long getGroupId() {
            return 2130581669048L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Twenty-two constants. The older bare names, such as install_agent 2081797166247, coexist
     * with newer _success and _failure forms, such as install_agent_success 2118545157237.
     * install_agent, uninstall_agent and remove_agent also name enum types above.
     */
    public enum som_computers implements EventProtocol {
        uninstall_agent_success(2118545157239L),
        remove_agent_failure(2118545211793L),
        remove_agent(2081797166249L),
        install_agent_failure(2118545200181L),
        approve_device(2141560214783L),
        uninstall_agent(2081797166251L),
        agent_uninstall_otp_btn_clicked(2140957341492L),
        approve_device_success(2141560214787L),
        install_agent(2081797166247L),
        agent_uninstall_otp_fetch_init(2140957341868L),
        decline_device_failure(2141560216715L),
        decline_device(2141560216145L),
        uninstall_agent_failure(2118545200187L),
        approve_device_failure(2141560216141L),
        remove_agent_success(2118545188495L),
        agent_uninstall_otp_fetch_failure(2140957351508L),
        som_approval_settings_api_failure(2141581697859L),
        agent_uninstall_otp_feature_available(2140957746344L),
        agent_uninstall_otp_fetch_success(2140957342088L),
        agent_uninstall_otp_feature_not_available(2140957747412L),
        install_agent_success(2118545157237L),
        decline_device_success(2141560216149L);

        public final long eventId;

        som_computers(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166245L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * The constant wake_on_lan shares its type's own name, which Java allows. The other constant,
     * wakeonlan, matches the wakeonlan enum declared further down.
     */
    public enum wake_on_lan implements EventProtocol {
        wakeonlan(2081797166367L),
        wake_on_lan(2081797166365L);

        public final long eventId;

        wake_on_lan(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166363L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Eighteen constants, each naming a dashboard, inventory, patch or som chart filter, all in
     * one group.
     */
    public enum Summary_Graph_Filter implements EventProtocol {
        Inventory_Operating_System(2081797166273L),
        Som_UninstallFailed_Chart(2081797166293L),
        Patch_Patch_Scan(2081797166281L),
        Som_Uninstalled_Chart(2081797166291L),
        Patch_Patch_Overview(2081797166279L),
        DashBoard_System_Health(2081797166269L),
        Som_YetToScan_Chart(2081797166295L),
        Som_AgentLastContact_Chart(2081797166285L),
        Inventory_Compliance_Status(2081797166271L),
        Inventory_Software(2081797166277L),
        DashBoard_Patch_Overview(2081797166267L),
        Som_InstallationFailure_Chart(2081797166287L),
        Patch_System_Health(2081797166283L),
        DashBoard_Operating_Systems(2081797166265L),
        Som_Installed_Chart(2081797166289L),
        DashBoard_Agent_Installations(2081797166261L),
        DashBoard_Compliance_Status(2081797166263L),
        Inventory_ScanSystemsPieChart(2081797166275L);

        public final long eventId;

        Summary_Graph_Filter(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166259L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Three constants. JAnalyticsCampaignData also exists in j_default with id 2081797166081,
     * while here it is 2081797166071.
     */
    public enum janalytic implements EventProtocol {
        swipemenulistview(2081797166075L),
        JAnalyticsCampaignData(2081797166071L),
        swipe(2081797166073L);

        public final long eventId;

        janalytic(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166069L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * The single constant apiunknownerror is spelled like the apiunknownerror enum type. Inside
     * this enum the bare name refers to the constant.
     */
    public enum iOS implements EventProtocol {
        apiunknownerror(2081797166011L);

        public final long eventId;   //this is event id

        iOS(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166009L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Same constant pair as shutdown, stand_by and lock, with its own ids and group,
     * 2081797166051.
     */
    public enum hibernate implements EventProtocol {
        remote_shutdown(2081797166053L),
        remoteshutdown(2081797166055L);

        public final long eventId;   //this is event id

        hibernate(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166051L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * A single constant, remote_shutdown, matching the shape of forward with different ids.
     */
    public enum backward implements EventProtocol {
        remote_shutdown(2081797166029L);

        public final long eventId;   //this is event id

        backward(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166027L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Two constants, one for each approval mode, under group 2141233193498.
     */
    public enum Patch_Approval_Settings implements EventProtocol {
        Automatic_Patch_Approval(2141233194932L),
        Manual_Patch_Approval(2141233194938L);

        public final long eventId;

        Patch_Approval_Settings(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2141233193498L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * A single constant for an invalid drawer item.
     */
    public enum NavigationDrawer implements EventProtocol {
        NavigationDrawer_Invalid_DrawerItem(2081456896803L);

        public final long eventId;

        NavigationDrawer(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081456896795L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * OFF is declared first, so OFF.ordinal() is 0 and ON.ordinal() is 1. The ids run the other
     * way, with ON at 2090707128915 below OFF at 2090707128919.
     */
    public enum AppLock implements EventProtocol {
        OFF(2090707128919L),
        ON(2090707128915L);

        public final long eventId;

        AppLock(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2090707128909L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Ten constants, including a camera permission granted and denied pair that is separate from
     * the microphone and media permission pairs in other groups.
     */
    public enum QR_Login implements EventProtocol {
        QR_Temp_Token_Registration_Success(2141282263300L),
        User_Meta_Fetch_Success(2141282264822L),
        QR_Parsing_Success(2141282262912L),
        QR_Parsing_Failed(2141282262916L),
        Remote_Config_Value_Fetch_Success(2141282262636L),
        User_Meta_Fetch_Failed(2141282264830L),
        QR_Login_Success(2141282265286L),
        QR_Temp_Token_Registration_Failed(2141282263926L),
        Camera_Permission_Denied(2141665468329L),
        Camera_Permission_Granted(2141665468325L);

        public final long eventId;

        QR_Login(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2141263921079L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }


    /**
     * A single constant; its value, 2081797166329, and group, 2081797166327, are distinct
     * literals.
     */
    public enum Tracking implements EventProtocol {
        Tracking_Disabled(2081797166329L);

        public final long eventId;

        Tracking(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166327L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Ten constants mixing older names such as Form_Submit with newer _Success and _Failure forms,
     * each with its own id.
     */
    public enum Demo implements EventProtocol {
        Form_Submit_Success(2141248323989L),
        Share_Button_Pressed(2075608239470L),
        Demo_Login_Failure(2141356654003L),
        Form_Submit_Failure(2141248324595L),
        Demo_Request_Form_Clicked(2141307909665L),
        Demo_Login(2067278547899L),
        Copy_Button_Pressed(2075608486537L),
        Demo_Login_Success(2141307909661L),
        downloadLinkRedirection(2067296132143L),
        Form_Submit(2067278566613L);

        public final long eventId;

        Demo(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2067278508815L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Two constants with unrelated ids, 2081797166351 and 2068214414758, sharing group
     * 2068214414394.
     */
    public enum User_Tracking implements EventProtocol {
        logged_in_entry(2081797166351L),
        Login(2068214414758L);

        public final long eventId;

        User_Tracking(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2068214414394L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Four lower-case constants with ids 2081797166355 to 2081797166361. They are distinct from
     * the mixed-case recognition constants in the earlier enum.
     */
    public enum voice_assistant implements EventProtocol {
        unsupported_query(2081797166361L),
        recognition_failure(2081797166357L),
        recognition_success(2081797166359L),
        recognition_detail(2081797166355L);

        public final long eventId;

        voice_assistant(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166353L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * A single constant, wake_on_lan, whose spelling matches the wake_on_lan enum type declared
     * earlier.
     */
    public enum wakeonlan implements EventProtocol {
        wake_on_lan(2081797166371L);

        public final long eventId;

        wakeonlan(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166369L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * The simple name matches javax.net.ssl.SSLSocketFactory, so a file using both must qualify
     * one. Socket_Factory_Required here is separate from
     * SSL_Certificate.SSL_Socket_Factory_Required.
     */
    public enum SSLSocketFactory implements EventProtocol {
        Socket_Factory_Required(2112556939207L),
        Socket_Factory_Creation_Error(2112556830647L),
        DMRootCA_Download_Error(2112567724911L);

        public final long eventId;

        SSLSocketFactory(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2112556808815L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Three constants, one per chat state, under group 2088863855403.
     */
    public enum Tools_Chat implements EventProtocol {
        chat_disconnected(2088863855439L),
        chat_connected(2088863855413L),
        chat_Initiated(2088863855409L);

        public final long eventId;

        Tools_Chat(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2088863855403L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Like AppLock, the off state is declared first, so Off.ordinal() is 0. Here too the ids are
     * not in declaration order.
     */
    public enum AutoLogout implements EventProtocol {
        Off(2070902946707L),
        On(2070902946425L);

        public final long eventId;

        AutoLogout(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2070902931499L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Six constants, one per detection path or alert action, all under group 2128461722661.
     */
    public enum Root_Detection implements EventProtocol {
        Root_Detect_Alert_Close_App_Clicked(2128461749695L),
        Root_Detected_On_Device_Reboot(2128723658715L),
        Rooted_Device_Super_User(2131089200079L),
        Rooted_Device_Command_Args(2131089239829L),
        Rooted_Device_Signed_Keys(2131089200073L),
        Rooted_Device_Detected(2128461790645L);

        public final long eventId;

        Root_Detection(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2128461722661L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * A single constant for app launch.
     */
    public enum defaultgroup implements EventProtocol {
        App_Launched(2081797166039L);

        public final long eventId;

        defaultgroup(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166037L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Six constants; distinct from the CommandPrompt enum above despite the similar name. For
     * example, the login failure is Command_Prompt_Computer_Login_Failed here and
     * Computer_Valid_Login_Failed there.
     */
    public enum Command_Prompt implements EventProtocol {
        Command_Prompt_Socket_Connection_Success(2065219702292L),
        Command_Prompt_Exited_On_Purpose(2065219723540L),
        Command_Prompt_Computer_Login_Failed(2065219682690L),
        Command_Prompt_Socket_Connection_Failed(2065219702886L),
        cmd_Did_Receive_Data(2141154900538L),
        Command_Prompt_Computer_Login_Attempt(2065219377913L);

        public final long eventId;

        Command_Prompt(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2065218930744L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Ten constants naming screens and clicks; their order here carries no sequence and is only
     * declaration order.
     */
    public enum Funnel_Tools implements EventProtocol {
        Tools_Action_Clicked(2125326364825L),
        In_Remote_Shutdown_Activity(2125323348681L),
        Tools_Action_Confirmation_Alert_Ok_Clicked(2125327142347L),
        WakeOnLan_Icon_Clicked(2125405272579L),
        In_WakeOnLan_Activity(2125405129379L),
        In_Remote_Control_Detail_Activity(2125417919412L),
        In_Remote_Control_Fragment(2125405058661L),
        In_WakeOnLan_Detail_Screen(2125405256537L),
        Remote_Control_User_Select_Dialog_Initiated(2125405075259L),
        In_Remote_Shutdown_Detail_Activity(2125326917453L);

        public final long eventId;

        Funnel_Tools(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2125323258939L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * A single constant, CrashCheck, with value 2086574920951 under group 2086574920863.
     */
    public enum AlertDialogCrash implements EventProtocol {
        CrashCheck(2086574920951L);

        public final long eventId;

        AlertDialogCrash(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2086574920863L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Seventeen constants. SGS_Configured and SGS_Not_Configured here are separate from the
     * SGSSync group's constants.
     */
    public enum server_settings implements EventProtocol {
        server_jatracking_disabled(2141546582739L),
        server_discover_api_called(2140982447871L),
        server_info_api_success(2141416262476L),
        server_info_api_failure(2141416263042L),
        server_discover_api_failed(2140982447879L),
        ssl_certificate_retry_error(2140982448393L),
        server_data_not_found(2140982447963L),
        demo_server_access_restriction(2141356704657L),
        server_data_saved(2140982447529L),
        proceed_to_login(2140982448397L),
        server_jatracking_enabled(2141546582735L),
        OP_Button_Clicked(2141356877398L),
        SGS_Configured(2141546577335L),
        server_discover_api_success(2140982448521L),
        SGS_Not_Configured(2141546578041L),
        save_server_details_btn_clicked(2140982448593L),
        server_info_api_called(2141416261504L);

        public final long eventId;

        server_settings(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2140982447521L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Three constants, each naming a case where a fragment's context, activity or container
     * context was null.
     */
    public enum Android_Core implements EventProtocol {
        Fragment_Context_isNull(2141622986879L),
        Fragment_Activity_isNull(2141623614163L),
        Fragment_Container_Context_isNull(2141622985741L);

        public final long eventId;

        Android_Core(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2141622983797L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Eighteen constants in their own group. agent_uninstall_otp_btn_clicked and the
     * feature-available pair repeat names from som_computers but with other ids, such as
     * 2141617577043 versus 2140957341492.
     */
    public enum som_agent_uninstall_otp_debug implements EventProtocol {
        agent_uninstall_otp_btn_clicked(2141617577043L),
        computers_api_init(2141617572539L),
        check_agent_uninstall_otp_api_success(2141617576595L),
        mobile_and_server_details(2141617668873L),
        agent_uninstall_otp_dialog_shown(2141617584290L),
        agent_uninstall_otp_action_mode(2141617577047L),
        agent_uninstall_otp_check_passed(2141617583552L),
        agent_uninstall_otp_feature_available(2141617581701L),
        agent_uninstall_otp_feature_not_available(2141617582908L),
        computers_api_failure(2141617573381L),
        som_write_permission(2141617579963L),
        check_agent_uninstall_otp_api_init(2141617576591L),
        agent_uninstall_otp_dialog_init(2141617584286L),
        agent_uninstall_otp_non_demo_server(2141617583560L),
        check_agent_uninstall_otp_api_failure(2141617576599L),
        computers_api_success(2141617573205L),
        agent_uninstall_otp_setup(2141617574715L),
        agent_uninstall_otp_demo_server(2141617583556L);

        public final long eventId;

        som_agent_uninstall_otp_debug(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2141617571869L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Three constants under group 2081797166087.
     */
    public enum j_userlifecycle implements EventProtocol {
        ja_logout(2081797166093L),
        ja_login(2081797166089L),
        ja_login_without_consent(2081797166091L);

        public final long eventId;

        j_userlifecycle(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166087L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * A single constant, CONNECTION_CHANGED, in upper-case style.
     */
    public enum Misc implements EventProtocol {
        CONNECTION_CHANGED(2081797166103L);

        public final long eventId;

        Misc(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166101L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Same remote_shutdown and remoteshutdown pair as shutdown, stand_by and hibernate. The lock
     * type name also appears as a constant of remote_shutdown.
     */
    public enum lock implements EventProtocol {
        remote_shutdown(2081797166097L),
        remoteshutdown(2081797166099L);

        public final long eventId;

        lock(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166095L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Four constants; wake_on_lan here is a constant, with id 2081797166085, not the wake_on_lan
     * type.
     */
    public enum j_default implements EventProtocol {
        JAnalyticsCampaignData(2081797166081L),
        Remote_Connection_Established(2081797166083L),
        Init_Remote_Connection_Clicked(2081797166079L),
        wake_on_lan(2081797166085L);

        public final long eventId;

        j_default(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2081797166077L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Nineteen constants, mostly Inv_ success and failure pairs, plus list-fetch and grouping
     * results and No_Actions_Found.
     */
    public enum Inventory_Actions implements EventProtocol {
        Actions_Grouping_Failed(2141325534279L),
        Inventory_Actions_List_Fetch_Failed(2141325534077L),
        Inv_Shutdown_Failed(2141325534855L),
        Actions_Grouping_Success(2141325534275L),
        Inv_WakeOnLan_Success(2141325535211L),
        Inv_Action_Failed(2141325536233L),
        Inv_Complete_Wipe_Failed(2141325535479L),
        Inv_WakeOnLan_Failed(2141325535215L),
        Inv_Shutdown_Success(2141325534851L),
        Inv_Action_Success(2141325535809L),
        Inv_Complete_Wipe_Success(2141325535475L),
        Inv_Restart_Failed(2141325534985L),
        Inv_Corporate_Wipe_Failed(2141325535803L),
        Inv_Locate_Device_Success(2141325605423L),
        Inv_Restart_Success(2141325534981L),
        Inv_Corporate_Wipe_Success(2141325535219L),
        Inventory_Actions_List_Fetch_Success(2141325534071L),
        No_Actions_Found(2141325534567L),
        Inv_Locate_Device_Failed(2141325605247L);

        public final long eventId;

        Inventory_Actions(long eventId) {
            this.eventId = eventId;
        }

        @Override
        public long getGroupId() {
            return 2141325533137L;
        }

        @Override
        public long getValue() {
            return eventId;
        }
    }

    /**
     * Seventeen constants covering certificate creation, API and server-trust steps. Each step's
     * success and failure are separate ids.
     */
    public enum SSL_Certificate implements EventProtocol {
        RAP_old_server_SSL_certificate_API_Not_Available(2129750037459L),
        SSL_Certificate_Handling_Initiated(2125834462287L),
        Server_Trust_Handling_Success(2134557565379L),
        Root_Certificate_Error(2125834895939L),
        Intermediate_Certificate_Error(2125834950655L),
        SSL_Certificate_Creation_Success(2125834692375L),
        Server_Trust_Handling_Initiated(2134557481725L),
        Server_Trust_SetAnchorCertificates_Success(2134557565371L),
        SSL_Certificate_Creation_Error(2125834692379L),
        Server_Certificate_Error(2125834895937L),
        SSL_Certificate_API_Success(2125834618091L),
        Server_Trust_Failed_NSURLErrorCancelled(2134573390831L),
        SSL_Certificate_API_Error(2125834553441L),
        Server_Trust_GetCertificate_Success(2134557542671L),
        SSL_Socket_Factory_Required(2125967299207L),
        Server_Trust_Handling_Failure(2134557569243L),
        SSL_Certificate_Looping_Problem(2126238251393L);

        public final long eventId;

        SSL_Certificate(long eventId) {
            this.eventId = eventId;
        }

        /**
         * Returns 2125834414909 for all seventeen constants.
         */
        @Override
        public long getGroupId() {
            return 2125834414909L;
        }

        /**
         * As in every enum here, the result is just the stored field; no lookup or computation
         * happens on call.
         */
        @Override
        public long getValue() {
            return eventId;
        }
    }

}
