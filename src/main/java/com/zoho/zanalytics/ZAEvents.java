/*
 * Maps analytics event names to fixed long IDs, using one nested enum per event group, and every
 * constant carries its own ID literal. Every nested enum has the same shape. Each constant passes
 * a long literal to a constructor that takes a Long, the value is unboxed into the public final
 * field eventId, and getValue() returns that field to satisfy ZAEventProtocol. So any constant,
 * such as ZAEvents.AutoLogout.On, can be passed wherever a ZAEventProtocol is expected, and its ID
 * is read through getValue() alone. No state is shared between enums, and no call order is needed,
 * since each ID is fixed once when its enum class initialises.
 */
package com.zoho.zanalytics;

/**
 * Has no fields or methods of its own, only nested enums. Nested enum types are implicitly static,
 * so a constant is reached as ZAEvents.Group.CONSTANT without creating a ZAEvents object. The
 * class keeps the default public no-argument constructor.
 */
public class ZAEvents{
                /**
                 * Two constants. values() returns a fresh two-element array on each call, with
                 * Automatic_Patch_Approval at ordinal 0 and Manual_Patch_Approval at ordinal 1.
                 * Ordinals follow declaration order and eventId does not, so reordering the
                 * constants changes ordinal() but never getValue().
                 */
                public enum Patch_Approval_Settings implements ZAEventProtocol
                                {
                                                /**
                                                 * Every ID literal in this class carries the L
                                                 * suffix because the values exceed the int maximum
                                                 * of 2147483647. Without the suffix javac rejects
                                                 * the literal as too large, and casting an ID to int
                                                 * would keep only its low 32 bits.
                                                 */
                                                Automatic_Patch_Approval(2141233194932L)
                                                ,Manual_Patch_Approval(2141233194938L)
                                                ;
                                                /**
                                                 * Public and final, so callers may read the ID
                                                 * straight from this field or through getValue(),
                                                 * and both give the same number. The field is set
                                                 * exactly once, in the constructor, while the enum
                                                 * class initialises.
                                                 */
                                                public final long eventId;
                                                /**
                                                 * Enum constructors are implicitly private, so the
                                                 * constant declarations above are the only callers.
                                                 * The parameter is a boxed Long while each argument
                                                 * is a long literal, so the literal is autoboxed
                                                 * here and unboxed on assignment. No constant passes
                                                 * null, so the unboxing cannot throw.
                                                 */
                                                Patch_Approval_Settings(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                /**
                                                 * The annotation makes the compiler check that
                                                 * ZAEventProtocol really declares this getValue().
                                                 * If the interface method were renamed, this line
                                                 * would fail to compile instead of silently becoming
                                                 * an unrelated method.
                                                 */
                                                @Override
                                                public long getValue() {
                                
                                                                // Returns the stored ID unchanged. For example,
                                                                // Manual_Patch_Approval.getValue() yields
                                                                // 2141233194938L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Three constants. This is a different type from Command_Prompt further down,
                 * which has its own constants and IDs. A switch over a CommandPrompt value sees
                 * only these three, with User_Confirmation_Force_Exit_System at ordinal 1.
                 */
                public enum CommandPrompt implements ZAEventProtocol
                                {
                                                /**
                                                 * Computer_Valid_Login_Failed carries
                                                 * 2077108178839L, while
                                                 * Command_Prompt.Command_Prompt_Computer_Login_Failed
                                                 * carries 2065219682690L. The two similar names are
                                                 * never interchangeable.
                                                 */
                                                Computer_Valid_Login_Failed(2077108178839L)
                                                ,User_Confirmation_Force_Exit_System(2077574868473L)
                                                ,User_Confirmation_Force_Exit_Other_Users(2077582537925L)
                                                ;
                                                /**
                                                 * Holds the only per-constant state. The enum has no
                                                 * setter, so a constant's ID cannot change after
                                                 * class initialisation.
                                                 */
                                                public final long eventId;
                                                /**
                                                 * This is the only constructor, so every constant in
                                                 * the list must supply exactly one ID argument, or
                                                 * the enum fails to compile.
                                                 */
                                                CommandPrompt(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // User_Confirmation_Force_Exit_Other_Users.getValue()
                                                                // returns 2077582537925L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants, On and Off. Enum.valueOf matches names exactly, so
                 * AutoLogout.valueOf("On") returns On, valueOf("ON") throws
                 * IllegalArgumentException and valueOf(null) throws NullPointerException. AppLock
                 * below spells its constants ON and OFF instead.
                 */
                public enum AutoLogout implements ZAEventProtocol
                                {
                                                /**
                                                 * On carries 2070902946425L and Off carries
                                                 * 2070902946707L. The IDs are independent literals,
                                                 * not derived from each other or from the ordinal.
                                                 */
                                                On(2070902946425L)
                                                ,Off(2070902946707L)
                                                ;
                                                public final long eventId;
                                                AutoLogout(Long eventid)
                                                {
                                                                // The final field can be assigned only here; a
                                                                // second assignment anywhere else would not compile.
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Nothing in the enum checks that two constants have
                                                                // different literals. If two did, getValue() would
                                                                // return the same number for both, although == would
                                                                // still tell the constants apart.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Five constants whose names mix upper and lower case as they stand, e.g.
                 * Cloud_login_Failed and scope_enhancement_success. valueOf must be given those
                 * exact spellings.
                 */
                public enum Cloud implements ZAEventProtocol
                                {
                                                /**
                                                 * API_1_3_Free_License_Issue is ordinal 0 with ID
                                                 * 2107055409635L, and scope_enhancement_success is
                                                 * ordinal 4 with ID 2141160525262L.
                                                 */
                                                API_1_3_Free_License_Issue(2107055409635L)
                                                ,Cloud_login_Failed(2141078609560L)
                                                ,server_info_api_failed_for_scope_change(2141080324820L)
                                                ,scope_enhancement_failure(2141160524676L)
                                                ,scope_enhancement_success(2141160525262L)
                                                ;
                                                public final long eventId;
                                                /**
                                                 * Runs five times during class initialisation, once
                                                 * per constant in declaration order, before any
                                                 * constant can be used.
                                                 */
                                                Cloud(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // server_info_api_failed_for_scope_change.getValue()
                                                                // returns 2141080324820L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Six constants with ordinals 0 to 5 in declaration order. In a switch over this
                 * enum that handles fewer than six cases, the other values go to the default
                 * branch, or to nothing if there is no default.
                 */
                public enum Root_Detection implements ZAEventProtocol
                                {
                                                /**
                                                 * Root_Detect_Alert_Close_App_Clicked opens the
                                                 * list, so values()[0] is this constant, with ID
                                                 * 2128461749695L.
                                                 */
                                                Root_Detect_Alert_Close_App_Clicked(2128461749695L)
                                                ,Rooted_Device_Detected(2128461790645L)
                                                ,Root_Detected_On_Device_Reboot(2128723658715L)
                                                ,Rooted_Device_Signed_Keys(2131089200073L)
                                                ,Rooted_Device_Super_User(2131089200079L)
                                                ,Rooted_Device_Command_Args(2131089239829L)
                                                ;
                                                /**
                                                 * Enum constants are singletons, so == between two
                                                 * Root_Detection values is a reliable identity test,
                                                 * and eventId never needs to be compared to tell
                                                 * constants apart.
                                                 */
                                                public final long eventId;
                                                Root_Detection(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Rooted_Device_Command_Args.getValue() returns
                                                                // 2131089239829L. The ID is the literal passed in
                                                                // the declaration and is never computed.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Sixteen constants, most of them paired as a plain name and a name ending in
                 * _Usage, such as Free_License_User and Free_License_User_Usage. Each member of a
                 * pair has its own literal, so picking the wrong one reports a different ID.
                 */
                public enum User_License_Tracking implements ZAEventProtocol
                                {
                                                /**
                                                 * Free_License_User carries 2115546775365L, while
                                                 * Free_License_User_Usage carries 2116221260687L.
                                                 */
                                                Free_License_User(2115546775365L)
                                                ,Trial_License_User(2115546904477L)
                                                ,Professional_License_User(2115547072387L)
                                                ,Enterprise_License_User(2115547356375L)
                                                ,UEM_License_User(2115547517055L)
                                                ,Unknown_License(2115547544055L)
                                                ,Tools_Addon_License_User(2116221254387L)
                                                ,Free_License_User_Usage(2116221260687L)
                                                ,Trial_License_User_Usage(2116221260689L)
                                                ,Enterprise_License_User_Usage(2116221260833L)
                                                ,Professional_License_User_Usage(2116221260837L)
                                                ,UEM_License_User_Usage(2116221260965L)
                                                ,Tools_Addon_License_User_Usage(2116221261041L)
                                                ,Unknown_License_Usage(2116221261163L)
                                                ,Security_Edition_License_User(2141202785507L)
                                                ,Security_Edition_License_User_Usage(2141202785893L)
                                                ;
                                                /**
                                                 * Java serialises enum constants by name. Renaming a
                                                 * constant therefore breaks reading previously
                                                 * serialised values, while changing its ID literal
                                                 * does not.
                                                 */
                                                public final long eventId;
                                                User_License_Tracking(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Security_Edition_License_User_Usage, the last
                                                                // constant at ordinal 15, returns 2141202785893L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants. patch_allpatches is also the name of an enum type, and
                 * patch_supportedpatches differs only in case from the Patch_SupportedPatches
                 * enum. Inside this body, the simple name patch_allpatches in an expression means
                 * the constant, not the type.
                 */
                public enum not_approved implements ZAEventProtocol
                                {
                                                /**
                                                 * not_approved.patch_allpatches is 2081797166131L,
                                                 * while the mirror constant
                                                 * patch_allpatches.not_approved is 2081797166143L.
                                                 * Which enum holds the constant decides the ID.
                                                 */
                                                patch_allpatches(2081797166131L)
                                                ,patch_supportedpatches(2081797166133L)
                                                ;
                                                public final long eventId;
                                                not_approved(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // patch_supportedpatches.getValue() here gives
                                                                // 2081797166133L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Holds a single constant, so values() has length 1 and App_Launched is ordinal 0.
                 */
                public enum defaultgroup implements ZAEventProtocol
                                {
                                                /**
                                                 * App_Launched carries 2081797166039L.
                                                 */
                                                App_Launched(2081797166039L)
                                                ;
                                                public final long eventId;
                                                defaultgroup(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Returns the primitive long, not a Long. A caller
                                                                // that stores the ID in a collection boxes a new
                                                                // value at that point.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Has the same two constant names as not_approved, download and approved, but each
                 * enum is a separate type. declined.patch_allpatches and
                 * not_approved.patch_allpatches are not equal and have different IDs.
                 */
                public enum declined implements ZAEventProtocol
                                {
                                                /**
                                                 * declined.patch_allpatches is 2081797166033L,
                                                 * whereas patch_allpatches.declined is
                                                 * 2081797166139L.
                                                 */
                                                patch_allpatches(2081797166033L)
                                                ,patch_supportedpatches(2081797166035L)
                                                ;
                                                public final long eventId;
                                                declined(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // patch_supportedpatches here returns
                                                                // 2081797166035L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Ten constants. Names such as Recognition_Success also appear in lower case in
                 * voice_assistant, but the two enums are distinct types with distinct literals:
                 * Zia.Recognition_Success is 2065915334212L and
                 * voice_assistant.recognition_success is 2081797166359L.
                 */
                public enum Zia implements ZAEventProtocol
                                {
                                                /**
                                                 * Declaration order fixes the ordinals, from
                                                 * Unsupported_Query at 0 to Keyboard_Btn_Clicked at
                                                 * 9, so Mic_Clicked is ordinal 8. Adding a constant
                                                 * anywhere but the end shifts the ordinals after it
                                                 * and leaves every eventId alone.
                                                 */
                                                Unsupported_Query(2065915319357L)
                                                ,Recognition_Success(2065915334212L)
                                                ,Recognition_Failure(2065915334984L)
                                                ,Recognition_Detail(2065915408880L)
                                                ,Zia_Btn_Clicked(2122852686003L)
                                                ,Voice_Queries(2122852842925L)
                                                ,Queries_through_keyboard(2122852922657L)
                                                ,Tutorial_Queries(2122852968951L)
                                                ,Mic_Clicked(2122859108115L)
                                                ,Keyboard_Btn_Clicked(2140969194455L)
                                                ;
                                                /**
                                                 * Final and set from a literal during class
                                                 * initialisation, so every thread that reads it
                                                 * afterwards sees the same value.
                                                 */
                                                public final long eventId;
                                                Zia(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Voice_Queries.getValue() returns 2122852842925L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Twenty-five constants. The longest run shares the prefix Login_WebView_, and the
                 * prefix is their only link in code. It is part of each name, so valueOf needs the
                 * full string, e.g. "Login_WebView_Page_Load_Error".
                 */
                public enum Login_tracking implements ZAEventProtocol
                                {
                                                /**
                                                 * Two_Factor_Auth_Initiated, Two_Factor_Auth_Success
                                                 * and Two_Factor_Auth_Failure carry 2141152660895L,
                                                 * 2141152660899L and 2141152661065L.
                                                 * Signup_Education_Explored closes the list at
                                                 * ordinal 24 with 2141262171668L.
                                                 */
                                                Two_Factor_Auth_Initiated(2141152660895L)
                                                ,Two_Factor_Auth_Success(2141152660899L)
                                                ,Two_Factor_Auth_Failure(2141152661065L)
                                                ,Total_login_success(2141180305152L)
                                                ,Login_WebView_supported(2141201820399L)
                                                ,Open_Login_WebView(2141201821025L)
                                                ,Login_WebView_Load_Url(2141201821029L)
                                                ,Login_WebView_OnSettingsIconPressed(2141201821991L)
                                                ,Login_WebView_OnSamlLoginClicked(2141201822073L)
                                                ,Login_WebView_onLoginBtnClicked(2141201822441L)
                                                ,Login_WebView_passedMobAppDetailsToWebView(2141201823121L)
                                                ,Login_WebView_Page_Load_Started(2141201823373L)
                                                ,Login_WebView_SAML_Login_Success(2141201823693L)
                                                ,Login_WebView_Normal_Login_Success(2141201823697L)
                                                ,Login_WebView_Login_Failure(2141201824231L)
                                                ,Login_WebView_Page_Load_Error(2141207594245L)
                                                ,Login_WebView_Page_Load_Finished(2141207595285L)
                                                ,Login_WebView_SSL_Error_Received(2141209943874L)
                                                ,Login_WebView_SSL_Server_Trust_Error(2141209946097L)
                                                ,Login_WebView_SSL_Exception(2141209946711L)
                                                ,Login_WebView_SSL_Handler_Proceed(2141209946719L)
                                                ,Login_WebView_LoginMeta_Initiated(2141209947083L)
                                                ,Login_WebView_LoginMeta_Success(2141209947087L)
                                                ,Login_WebView_LoginMeta_Failure(2141209947381L)
                                                ,Signup_Education_Explored(2141262171668L)
                                                ;
                                                /**
                                                 * Set once per constant, so this enum holds 25
                                                 * independent long values and no shared state.
                                                 */
                                                public final long eventId;
                                                Login_tracking(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Login_WebView_SSL_Exception.getValue() returns
                                                                // 2141209946711L, and
                                                                // Login_WebView_SSL_Handler_Proceed returns
                                                                // 2141209946719L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Six constants. command_prompt here is a constant with its own ID, distinct from
                 * both the CommandPrompt and Command_Prompt enum types.
                 */
                public enum System_Manager implements ZAEventProtocol
                                {
                                                /**
                                                 * System_Manager_Computers_List is 2065219751855L,
                                                 * command_prompt is 2081797166323L and
                                                 * Commands_Per_Session is 2081797166325L.
                                                 */
                                                System_Manager_Computers_List(2065219751855L)
                                                ,System_Manager_Computers_List_Error(2067536082933L)
                                                ,command_prompt(2081797166323L)
                                                ,Commands_Per_Session(2081797166325L)
                                                ,Compliance_Fail(2141241045065L)
                                                ,Websocket_Fail_With_Status(2141241046931L)
                                                ;
                                                public final long eventId;
                                                System_Manager(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Websocket_Fail_With_Status.getValue() returns
                                                                // 2141241046931L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Three constants, two of which reuse the nested type names hibernate and
                 * shutdown. Inside this body those simple names denote the constants in
                 * expressions, so code here must write ZAEvents.hibernate or ZAEvents.shutdown to
                 * reach the types.
                 */
                public enum remoteshutdown implements ZAEventProtocol
                                {
                                                /**
                                                 * remoteshutdown.hibernate is 2081797166207L. The
                                                 * underscored remote_shutdown enum has its own
                                                 * hibernate constant, 2081797166195L.
                                                 */
                                                hibernate(2081797166207L)
                                                ,restart(2081797166209L)
                                                ,shutdown(2081797166211L)
                                                ;
                                                public final long eventId;
                                                remoteshutdown(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // restart.getValue() returns 2081797166209L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Seventeen constants: In_App_Update, In_App_Rating and fifteen names of the form
                 * In_App_Rating_..._Shown. Each Shown name is its own constant with its own
                 * literal, and none is derived from In_App_Rating.
                 */
                public enum Update_And_Rating implements ZAEventProtocol
                                {
                                                /**
                                                 * In_App_Update is 2112548365019L and In_App_Rating
                                                 * is 2112548398107L. In_App_Rating_Restart_Shown
                                                 * (2141081809655L) and
                                                 * In_App_Rating_MDM_Restart_Shown (2141265589474L)
                                                 * are separate constants despite the similar names.
                                                 */
                                                In_App_Update(2112548365019L)
                                                ,In_App_Rating(2112548398107L)
                                                ,In_App_Rating_Remote_control_Shown(2115544358873L)
                                                ,In_App_Rating_Cmd_Prompt_Shown(2115544359329L)
                                                ,In_App_Rating_Zia_Shown(2115544360237L)
                                                ,In_App_Rating_Remote_Shutdown_Shown(2115544361195L)
                                                ,In_App_Rating_Like_Feedback_Shown(2115544361505L)
                                                ,In_App_Rating_Patch_Deploy_Shown(2127318476815L)
                                                ,In_App_Rating_MDM_Shown(2140860574157L)
                                                ,In_App_Rating_MDM_Locate_Device_Shown(2141019738547L)
                                                ,In_App_Rating_MDM_Remote_View_Shown(2141019738737L)
                                                ,In_App_Rating_MDM_Remote_Control_Shown(2141019738913L)
                                                ,In_App_Rating_Restart_Shown(2141081809655L)
                                                ,In_App_Rating_MDM_RemoteLock_Shown(2141265589156L)
                                                ,In_App_Rating_MDM_ClearPasscode_Shown(2141265589292L)
                                                ,In_App_Rating_MDM_ResetPasscode_Shown(2141265589298L)
                                                ,In_App_Rating_MDM_Restart_Shown(2141265589474L)
                                                ;
                                                public final long eventId;
                                                Update_And_Rating(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // In_App_Rating_Zia_Shown.getValue() returns
                                                                // 2115544360237L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Three constants forming a Called, Success and Failure trio for one API name. The
                 * enum records no link between them beyond the shared prefix.
                 */
                public enum MSP implements ZAEventProtocol
                                {
                                                /**
                                                 * All_Customers_API_Called is 2141013300328L,
                                                 * All_Customers_API_Success is 2141013300682L and
                                                 * All_Customers_API_Failure is 2141013300690L.
                                                 */
                                                All_Customers_API_Called(2141013300328L)
                                                ,All_Customers_API_Success(2141013300682L)
                                                ,All_Customers_API_Failure(2141013300690L)
                                                ;
                                                public final long eventId;
                                                MSP(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Ten bucket constants. The enum only names buckets and never turns a device count
                 * into one. A count such as 500, which appears in two names, is assigned wherever
                 * the constant is chosen.
                 */
                public enum Mobile_Device_Range implements ZAEventProtocol
                                {
                                                /**
                                                 * Mobile_Device_Range_1_to_500 is 2141204864505L,
                                                 * and Mobile_Device_Range_Greater_Than_10k at
                                                 * ordinal 9 is 2141204864613L.
                                                 */
                                                Mobile_Device_Range_1_to_500(2141204864505L)
                                                ,Mobile_Device_Range_500_to_1000(2141204864507L)
                                                ,Mobile_Device_Range_1000_to_1500(2141204864509L)
                                                ,Mobile_Device_Range_1500_to_2000(2141204864601L)
                                                ,Mobile_Device_Range_2000_to_2500(2141204864603L)
                                                ,Mobile_Device_Range_2500_to_3000(2141204864605L)
                                                ,Mobile_Device_Range_3000_to_4000(2141204864607L)
                                                ,Mobile_Device_Range_4000_to_5000(2141204864609L)
                                                ,Mobile_Device_Range_5000_to_10000(2141204864611L)
                                                ,Mobile_Device_Range_Greater_Than_10k(2141204864613L)
                                                ;
                                                public final long eventId;
                                                Mobile_Device_Range(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Mobile_Device_Range_5000_to_10000.getValue()
                                                                // returns 2141204864611L, a different ID from
                                                                // Device_Range_5000_to_10000 (2141204386461L).
                                                                return eventId;
                                                            }
                                }
                /**
                 * Twelve constants forming six Success/Failure pairs, for Shutdown, Restart,
                 * Hibernate, StandBy, Lock and WakeOnLan. They are declared pair by pair, so each
                 * Failure constant's ordinal is one above its Success partner, e.g.
                 * WakeOnLan_Success 10 and WakeOnLan_Failure 11.
                 */
                public enum Tools implements ZAEventProtocol
                                {
                                                /**
                                                 * Shutdown_Success is 2112547607639L and
                                                 * Shutdown_Failure is 2112547650433L. The Failure ID
                                                 * is a separate literal, not the Success ID plus an
                                                 * offset.
                                                 */
                                                Shutdown_Success(2112547607639L)
                                                ,Shutdown_Failure(2112547650433L)
                                                ,Restart_Success(2112547875891L)
                                                ,Restart_Failure(2112547875895L)
                                                ,Hibernate_Success(2112547899433L)
                                                ,Hibernate_Failure(2112547899435L)
                                                ,StandBy_Success(2112548035785L)
                                                ,StandBy_Failure(2112548052681L)
                                                ,Lock_Success(2112548052685L)
                                                ,Lock_Failure(2112548063635L)
                                                ,WakeOnLan_Success(2112548063637L)
                                                ,WakeOnLan_Failure(2112548110073L)
                                                ;
                                                public final long eventId;
                                                Tools(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Lock_Failure.getValue() returns 2112548063635L,
                                                                // while WakeOnLan_Success returns 2112548063637L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Three constants. The constant Swipe_Action shares its name with the Swipe_Action
                 * enum type, so inside this body the simple name in an expression means the
                 * constant.
                 */
                public enum Patch_SupportedPatches implements ZAEventProtocol
                                {
                                                /**
                                                 * approved is 2081797166177L, download is
                                                 * 2081797166179L and Swipe_Action is 2081797166181L.
                                                 * Patch_SupportedPatches.approved differs from
                                                 * approved.patch_supportedpatches, which is
                                                 * 2081797166025L.
                                                 */
                                                approved(2081797166177L)
                                                ,download(2081797166179L)
                                                ,Swipe_Action(2081797166181L)
                                                ;
                                                public final long eventId;
                                                Patch_SupportedPatches(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * A single constant, remote_shutdown, at ordinal 0. The same constant name is
                 * declared in several other enums, each with a different ID.
                 */
                public enum forward implements ZAEventProtocol
                                {
                                                /**
                                                 * forward.remote_shutdown is 2081797166049L, while
                                                 * backward.remote_shutdown is 2081797166029L.
                                                 */
                                                remote_shutdown(2081797166049L)
                                                ;
                                                public final long eventId;
                                                forward(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Six constants. This enum is unrelated to the CommandPrompt enum near the top,
                 * and a value of one type cannot be assigned to the other.
                 */
                public enum Command_Prompt implements ZAEventProtocol
                                {
                                                /**
                                                 * Command_Prompt_Computer_Login_Attempt is
                                                 * 2065219377913L, and cmd_Did_Receive_Data, the last
                                                 * at ordinal 5, is 2141154900538L.
                                                 */
                                                Command_Prompt_Computer_Login_Attempt(2065219377913L)
                                                ,Command_Prompt_Computer_Login_Failed(2065219682690L)
                                                ,Command_Prompt_Socket_Connection_Success(2065219702292L)
                                                ,Command_Prompt_Socket_Connection_Failed(2065219702886L)
                                                ,Command_Prompt_Exited_On_Purpose(2065219723540L)
                                                ,cmd_Did_Receive_Data(2141154900538L)
                                                ;
                                                public final long eventId;
                                                Command_Prompt(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Command_Prompt_Exited_On_Purpose.getValue()
                                                                // returns 2065219723540L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Ten constants with names of the forms In_..., ..._Clicked and ..._Initiated. The
                 * enum only holds them and enforces no sequence among them.
                 */
                public enum Funnel_Tools implements ZAEventProtocol
                                {
                                                /**
                                                 * In_Remote_Shutdown_Activity opens the list with
                                                 * 2125323348681L, and
                                                 * In_Remote_Control_Detail_Activity closes it at
                                                 * ordinal 9 with 2125417919412L.
                                                 */
                                                In_Remote_Shutdown_Activity(2125323348681L)
                                                ,Tools_Action_Clicked(2125326364825L)
                                                ,In_Remote_Shutdown_Detail_Activity(2125326917453L)
                                                ,Tools_Action_Confirmation_Alert_Ok_Clicked(2125327142347L)
                                                ,In_Remote_Control_Fragment(2125405058661L)
                                                ,Remote_Control_User_Select_Dialog_Initiated(2125405075259L)
                                                ,In_WakeOnLan_Activity(2125405129379L)
                                                ,In_WakeOnLan_Detail_Screen(2125405256537L)
                                                ,WakeOnLan_Icon_Clicked(2125405272579L)
                                                ,In_Remote_Control_Detail_Activity(2125417919412L)
                                                ;
                                                public final long eventId;
                                                Funnel_Tools(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Four lower-case constants. Enum.valueOf is case-sensitive, so
                 * voice_assistant.valueOf("Recognition_Success") throws IllegalArgumentException
                 * even though Zia has a constant with that spelling.
                 */
                public enum voice_assistant implements ZAEventProtocol
                                {
                                                /**
                                                 * recognition_detail is 2081797166355L, followed by
                                                 * recognition_failure 2081797166357L,
                                                 * recognition_success 2081797166359L and
                                                 * unsupported_query 2081797166361L.
                                                 */
                                                recognition_detail(2081797166355L)
                                                ,recognition_failure(2081797166357L)
                                                ,recognition_success(2081797166359L)
                                                ,unsupported_query(2081797166361L)
                                                ;
                                                public final long eventId;
                                                voice_assistant(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants. The type name scanall is also a constant name inside
                 * Inventory_ScanSystems and Patch_ScanSystems, where the simple name refers to the
                 * constant.
                 */
                public enum scanall implements ZAEventProtocol
                                {
                                                /**
                                                 * scanall.inventory_scansystems is 2081797166235L,
                                                 * while scan.inventory_scansystems is 2081797166229L
                                                 * and Inventory_ScanSystems.scanall is
                                                 * 2081797166065L.
                                                 */
                                                inventory_scansystems(2081797166235L)
                                                ,patch_scansystems(2081797166237L)
                                                ;
                                                public final long eventId;
                                                scanall(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Fifteen constants: the base actions install_agent, remove_agent and
                 * uninstall_agent, their _success and _failure variants, and six agent_uninstall_
                 * constants. The three base names are also enum types, and each of those holds a
                 * som_computers constant, so the name pairs run both ways.
                 */
                public enum som_computers implements ZAEventProtocol
                                {
                                                /**
                                                 * som_computers.install_agent is 2081797166247L,
                                                 * while the reverse pairing
                                                 * install_agent.som_computers is 2081797166059L.
                                                 */
                                                install_agent(2081797166247L)
                                                ,remove_agent(2081797166249L)
                                                ,uninstall_agent(2081797166251L)
                                                ,install_agent_success(2118545157237L)
                                                ,uninstall_agent_success(2118545157239L)
                                                ,remove_agent_success(2118545188495L)
                                                ,install_agent_failure(2118545200181L)
                                                ,uninstall_agent_failure(2118545200187L)
                                                ,remove_agent_failure(2118545211793L)
                                                ,agent_uninstall_otp_btn_clicked(2140957341492L)
                                                ,agent_uninstall_otp_fetch_init(2140957341868L)
                                                ,agent_uninstall_otp_fetch_success(2140957342088L)
                                                ,agent_uninstall_otp_fetch_failure(2140957351508L)
                                                ,agent_uninstall_feature_available(2140957746344L)
                                                ,agent_uninstall_feature_not_available(2140957747412L)
                                                ;
                                                public final long eventId;
                                                som_computers(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // agent_uninstall_feature_not_available, at ordinal
                                                                // 14, returns 2140957747412L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants, remote_shutdown and remoteshutdown, which differ only by an
                 * underscore and both match enum type names. Each has its own literal.
                 */
                public enum stand_by implements ZAEventProtocol
                                {
                                                /**
                                                 * remote_shutdown is 2081797166255L and
                                                 * remoteshutdown is 2081797166257L. The reverse
                                                 * pairing remote_shutdown.stand_by is
                                                 * 2081797166203L.
                                                 */
                                                remote_shutdown(2081797166255L)
                                                ,remoteshutdown(2081797166257L)
                                                ;
                                                public final long eventId;
                                                stand_by(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Three constants with lower-case chat_ prefixes. Remote_Control.Chat_Initiated
                 * belongs to another type and has its own ID.
                 */
                public enum Tools_Chat implements ZAEventProtocol
                                {
                                                /**
                                                 * chat_Initiated is 2088863855409L, against
                                                 * 2069922056840L for Remote_Control.Chat_Initiated.
                                                 */
                                                chat_Initiated(2088863855409L)
                                                ,chat_connected(2088863855413L)
                                                ,chat_disconnected(2088863855439L)
                                                ;
                                                public final long eventId;
                                                Tools_Chat(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Eleven constants: five base names, each followed by a _Multiselect twin, plus
                 * remoteshutdown_computers, which has no twin. Inventory_ScanSystems,
                 * Patch_ScanSystems and Patch_SupportedPatches also name enum types, and inside
                 * this body the constants take precedence.
                 */
                public enum Multiselect_Action implements ZAEventProtocol
                                {
                                                /**
                                                 * Inventory_ScanSystems is 2081797166107L and
                                                 * Inventory_ScanSystems_Multiselect is
                                                 * 2081797166109L. remoteshutdown_computers sits at
                                                 * ordinal 8 with 2081797166123L.
                                                 */
                                                Inventory_ScanSystems(2081797166107L)
                                                ,Inventory_ScanSystems_Multiselect(2081797166109L)
                                                ,Patch_AllPatches(2081797166111L)
                                                ,Patch_AllPatches_Multiselect(2081797166113L)
                                                ,Patch_ScanSystems(2081797166115L)
                                                ,Patch_ScanSystems_Multiselect(2081797166117L)
                                                ,Patch_SupportedPatches(2081797166119L)
                                                ,Patch_SupportedPatches_Multiselect(2081797166121L)
                                                ,remoteshutdown_computers(2081797166123L)
                                                ,Som_Computers(2081797166125L)
                                                ,Som_Computers_Multiselect(2081797166127L)
                                                ;
                                                public final long eventId;
                                                Multiselect_Action(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * One constant, CrashCheck. The enum does nothing beyond storing and returning its
                 * ID.
                 */
                public enum AlertDialogCrash implements ZAEventProtocol
                                {
                                                /**
                                                 * CrashCheck carries 2086574920951L.
                                                 */
                                                CrashCheck(2086574920951L)
                                                ;
                                                public final long eventId;
                                                AlertDialogCrash(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Eight constants. Parsing, temp-token registration and user-meta fetch each have
                 * a _Success and a _Failed constant, and Remote_Config_Value_Fetch_Success and
                 * QR_Login_Success have no Failed twin. The ending is Failed, not Failure, when
                 * resolving by name.
                 */
                public enum QR_Login implements ZAEventProtocol
                                {
                                                /**
                                                 * Remote_Config_Value_Fetch_Success is
                                                 * 2141282262636L, and QR_Login_Success closes the
                                                 * list at ordinal 7 with 2141282265286L.
                                                 */
                                                Remote_Config_Value_Fetch_Success(2141282262636L)
                                                ,QR_Parsing_Success(2141282262912L)
                                                ,QR_Parsing_Failed(2141282262916L)
                                                ,QR_Temp_Token_Registration_Success(2141282263300L)
                                                ,QR_Temp_Token_Registration_Failed(2141282263926L)
                                                ,User_Meta_Fetch_Success(2141282264822L)
                                                ,User_Meta_Fetch_Failed(2141282264830L)
                                                ,QR_Login_Success(2141282265286L)
                                                ;
                                                public final long eventId;
                                                QR_Login(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Twenty-two constants: nine plain source names, five more from
                 * Service_Disconnected to Other_Source, then eight with Cloud_ or OP_ prefixes.
                 * Mobileapp_Icon, Cloud_Mobileapp_Icon and OP_Mobileapp_Icon are three separate
                 * constants with three IDs.
                 */
                public enum Install_Referrer implements ZAEventProtocol
                                {
                                                /**
                                                 * Feature_Store_Icon is 2141261272623L and
                                                 * Mobileapp_Icon is 2141261273599L, while
                                                 * Cloud_Mobileapp_Icon is 2141269243795L and
                                                 * OP_Mobileapp_Icon is 2141269243799L.
                                                 */
                                                Feature_Store_Icon(2141261272623L)
                                                ,Feature_Store_QR(2141261272913L)
                                                ,AppPage_TextRef(2141261273049L)
                                                ,Dload_StoreIcon(2141261273371L)
                                                ,TrialOP_StoreIcon(2141261273591L)
                                                ,Mobileapp_Icon(2141261273599L)
                                                ,Mobileapp_QR(2141261273755L)
                                                ,Menubar_Icon(2141261273953L)
                                                ,Menubar_QR(2141261274031L)
                                                ,Service_Disconnected(2141261285633L)
                                                ,Service_Not_Available(2141261285639L)
                                                ,Feature_Not_Supported(2141261286131L)
                                                ,Error_In_Referrer(2141261331557L)
                                                ,Other_Source(2141261370375L)
                                                ,Cloud_Mobileapp_Icon(2141269243795L)
                                                ,OP_Mobileapp_Icon(2141269243799L)
                                                ,Cloud_Mobileapp_QR(2141269244297L)
                                                ,OP_Mobileapp_QR(2141269244441L)
                                                ,Cloud_Menubar_Icon(2141269244445L)
                                                ,OP_Menubar_Icon(2141269244573L)
                                                ,Cloud_Menubar_QR(2141269244577L)
                                                ,OP_Menubar_QR(2141269244791L)
                                                ;
                                                public final long eventId;
                                                Install_Referrer(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // OP_Menubar_QR, at ordinal 21, returns
                                                                // 2141269244791L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * One constant, remotecontrol. The type name save_settings also appears as a
                 * constant inside Remote_Control, with a different ID.
                 */
                public enum save_settings implements ZAEventProtocol
                                {
                                                /**
                                                 * save_settings.remotecontrol is 2081797166225L,
                                                 * while Remote_Control.save_settings is
                                                 * 2081797166189L.
                                                 */
                                                remotecontrol(2081797166225L)
                                                ;
                                                public final long eventId;
                                                save_settings(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * A single constant, so an EnumSet.allOf over this type has exactly one element.
                 */
                public enum NavigationDrawer implements ZAEventProtocol
                                {
                                                /**
                                                 * NavigationDrawer_Invalid_DrawerItem carries
                                                 * 2081456896803L.
                                                 */
                                                NavigationDrawer_Invalid_DrawerItem(2081456896803L)
                                                ;
                                                public final long eventId;
                                                NavigationDrawer(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Five constants whose names are kept in lower case. test is an ordinary constant
                 * like the rest, with ID 2081797166341L.
                 */
                public enum unknownerror implements ZAEventProtocol
                                {
                                                /**
                                                 * The names after unknown_error embed library and
                                                 * error-domain text as they stand, and valueOf needs
                                                 * the full spelling. For example,
                                                 * "unknown_error_nsposixerrordomain_53" resolves to
                                                 * the constant with 2081797166349L.
                                                 */
                                                test(2081797166341L)
                                                ,unknown_error(2081797166343L)
                                                ,unknown_error_alamofire_aferror_4(2081797166345L)
                                                ,unknown_error_kcferrordomaincfnetwork_310(2081797166347L)
                                                ,unknown_error_nsposixerrordomain_53(2081797166349L)
                                                ;
                                                public final long eventId;
                                                unknownerror(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Nine constants. Form_Submit_Success and Form_Submit_Failure also exist in Demo,
                 * but ContactUs.Form_Submit_Success (2092693486367L) and Demo.Form_Submit_Success
                 * (2141248323989L) are different constants with different IDs.
                 */
                public enum ContactUs implements ZAEventProtocol
                                {
                                                /**
                                                 * Form_Submit_Init is declared last, at ordinal 8,
                                                 * while Form_Submit_Success and Form_Submit_Failure
                                                 * are ordinals 0 and 1. The order here is
                                                 * declaration order, not the order in which events
                                                 * occur.
                                                 */
                                                Form_Submit_Success(2092693486367L)
                                                ,Form_Submit_Failure(2092693486375L)
                                                ,Rate_Us_PlayStore_Rating(2093024565641L)
                                                ,Contact_Us_Page_Visited(2095336277026L)
                                                ,Feedback_Like_Not_Submitted(2095336277056L)
                                                ,Feedback_Idea_Not_Submitted(2095386909045L)
                                                ,Feedback_Issue_Not_Submitted(2095386909059L)
                                                ,In_App_Rating_Shown(2095481810207L)
                                                ,Form_Submit_Init(2141262056825L)
                                                ;
                                                public final long eventId;
                                                ContactUs(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // In_App_Rating_Shown returns 2095481810207L. It is
                                                                // separate from every In_App_Rating_..._Shown
                                                                // constant in Update_And_Rating.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Thirty-six constants. A file that imports this nested enum together with any
                 * other type named Notification must qualify one of them, for instance as
                 * ZAEvents.Notification.
                 */
                public enum Notification implements ZAEventProtocol
                                {
                                                /**
                                                 * Names mix styles as they stand: words joined by
                                                 * underscores (Notification_Activity_Opened), all
                                                 * upper case (CONFIG_PUSH_NOTIFICATION) and one
                                                 * plain CamelCase name (OnMessageReceived). valueOf
                                                 * needs each exact spelling.
                                                 */
                                                Notification_Activity_Opened(2079746992369L)
                                                ,Notification_Settings_Customization(2079746992379L)
                                                ,Clickable_Notification_Tap(2079746992397L)
                                                ,Notification_Device_Token_Register_Error(2079746992409L)
                                                ,Invalid_Notification_Permissions(2079746992425L)
                                                ,Invalid_Notification_Logout(2079911502429L)
                                                ,Invalid_Notification_Data(2080533156909L)
                                                ,Marketing_Notification(2080846687517L)
                                                ,Valid_Product_Notification(2080846687521L)
                                                ,Product_Notification_Read_Time(2080846687539L)
                                                ,Invalid_UserId(2086772815011L)
                                                ,Notification_Clicked_In_Drawer(2115547978989L)
                                                ,Notification_Side_Menu_Clicked(2121178453361L)
                                                ,View_Unread_Notifications(2121581964171L)
                                                ,Mark_All_As_Read(2121581964179L)
                                                ,Total_Notifications_received(2140902878381L)
                                                ,CONFIG_PUSH_NOTIFICATION(2140947182347L)
                                                ,SW_PUSH_NOTIFICATION(2140947182441L)
                                                ,INV_SCHEDULE_SCAN_PUSH_NOTIFICATION(2140947182445L)
                                                ,MANUAL_PATCH_DEPLOY_PUSH_NOTIFICATION(2140947182587L)
                                                ,PATCH_DB_CLEANUP_PUSH_NOTIFICATION(2140947182641L)
                                                ,PATCH_DB_SYNC_PUSH_NOTIFICATION(2140947182647L)
                                                ,PATCH_TEST_APPROVE_PUSH_NOTIFICATION(2140947182735L)
                                                ,APD_FAILURE_PUSH_NOTIFICATION(2140947182777L)
                                                ,APD_STATUS_PUSH_NOTIFICATION(2140947182873L)
                                                ,APD_EXPIRY_PUSH_NOTIFICATION(2140947182879L)
                                                ,SCHEDULE_DB_BK_PUSH_NOTIFICATION(2140947182913L)
                                                ,SERVER_MAINTENANCE_PUSH_NOTIFICATION(2140947182919L)
                                                ,PATCH_SECURITY_FEED_NOTIFICATION(2140947183017L)
                                                ,Notification_Recycler_Adapter_Error(2140969189181L)
                                                ,Notification_Device_Token_Unregister_Error(2141011868441L)
                                                ,Firebase_InitializeApp_Failure(2141012007539L)
                                                ,FCM_DeviceToken_Fetch_Failure(2141012008201L)
                                                ,FCM_Unregister_DeviceToken_Failure(2141012011713L)
                                                ,NEW_GENERIC_NOTIFICATION(2141012809869L)
                                                ,OnMessageReceived(2141271830351L)
                                                ;
                                                /**
                                                 * Each of the 36 constants holds its own literal.
                                                 * For instance,
                                                 * Notification_Device_Token_Register_Error is
                                                 * 2079746992409L and
                                                 * Notification_Device_Token_Unregister_Error is
                                                 * 2141011868441L.
                                                 */
                                                public final long eventId;
                                                /**
                                                 * Called 36 times while the class initialises, once
                                                 * per constant in the order listed, and nowhere
                                                 * else.
                                                 */
                                                Notification(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // OnMessageReceived, the last constant at ordinal
                                                                // 35, returns 2141271830351L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Six constants. The lower-case words in the type name are kept as they stand, so
                 * references must spell it Http_mode_security_alert.
                 */
                public enum Http_mode_security_alert implements ZAEventProtocol
                                {
                                                /**
                                                 * Http_mode_security_alert_shown is 2129244625597L
                                                 * and In_Http_Mode is 2129378547127L.
                                                 * Logged_In_via_Https_Mode_Successfully, at ordinal
                                                 * 5, is 2131047068831L.
                                                 */
                                                Http_mode_security_alert_shown(2129244625597L)
                                                ,Login_Again_Btn_clicked(2129244635577L)
                                                ,In_Http_Mode(2129378547127L)
                                                ,LoggedOut_And_Server_Settings_Shown(2131046952215L)
                                                ,Https_Mode_Server_Configured_Successfully(2131046989349L)
                                                ,Logged_In_via_Https_Mode_Successfully(2131047068831L)
                                                ;
                                                public final long eventId;
                                                Http_mode_security_alert(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants. hibernate is also a constant in remoteshutdown and
                 * remote_shutdown, and this enum contains constants named after those two types,
                 * so the names cross in both directions.
                 */
                public enum hibernate implements ZAEventProtocol
                                {
                                                /**
                                                 * hibernate.remote_shutdown is 2081797166053L and
                                                 * hibernate.remoteshutdown is 2081797166055L.
                                                 */
                                                remote_shutdown(2081797166053L)
                                                ,remoteshutdown(2081797166055L)
                                                ;
                                                public final long eventId;
                                                hibernate(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Twelve constants. Five base names have a _Swipe twin: Inventory_Scan,
                 * Patch_AllPatch, Patch_ScanSystems, Patch_SupportedPatches and Som_Computers.
                 * Inventory_ScanSystems and Patch_AllPatches stand alone. Patch_AllPatch and
                 * Patch_AllPatches differ by one letter and are separate constants.
                 */
                public enum Swipe_Action implements ZAEventProtocol
                                {
                                                /**
                                                 * Patch_AllPatch is 2081797166305L and
                                                 * Patch_AllPatches is 2081797166309L. The constants
                                                 * Inventory_ScanSystems, Patch_ScanSystems and
                                                 * Patch_SupportedPatches share names with enum
                                                 * types, and inside this body the constants take
                                                 * precedence.
                                                 */
                                                Inventory_Scan(2081797166299L)
                                                ,Inventory_Scan_Swipe(2081797166301L)
                                                ,Inventory_ScanSystems(2081797166303L)
                                                ,Patch_AllPatch(2081797166305L)
                                                ,Patch_AllPatch_Swipe(2081797166307L)
                                                ,Patch_AllPatches(2081797166309L)
                                                ,Patch_ScanSystems(2081797166311L)
                                                ,Patch_ScanSystems_Swipe(2081797166313L)
                                                ,Patch_SupportedPatches(2081797166315L)
                                                ,Patch_SupportedPatches_Swipe(2081797166317L)
                                                ,Som_Computers(2081797166319L)
                                                ,Som_Computers_Swipe(2081797166321L)
                                                ;
                                                public final long eventId;
                                                Swipe_Action(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Som_Computers_Swipe, the last constant at ordinal
                                                                // 11, returns 2081797166321L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants. scan is also a constant in Inventory_ScanSystems and
                 * Patch_ScanSystems, where it carries other IDs.
                 */
                public enum scan implements ZAEventProtocol
                                {
                                                /**
                                                 * scan.patch_scansystems is 2081797166231L, while
                                                 * Patch_ScanSystems.scan is 2081797166169L.
                                                 */
                                                inventory_scansystems(2081797166229L)
                                                ,patch_scansystems(2081797166231L)
                                                ;
                                                public final long eventId;
                                                scan(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Three constants. Enabled and Disabled also exist in Screen_Recording. If the
                 * members of both enums are static-imported, any use of the simple name Enabled is
                 * ambiguous and fails to compile, so callers write DarkMode.Enabled.
                 */
                public enum DarkMode implements ZAEventProtocol
                                {
                                                /**
                                                 * Enabled is 2110122587135L, Disabled is
                                                 * 2110122603615L and Synced_with_device_settings is
                                                 * 2110122669695L.
                                                 */
                                                Enabled(2110122587135L)
                                                ,Disabled(2110122603615L)
                                                ,Synced_with_device_settings(2110122669695L)
                                                ;
                                                public final long eventId;
                                                DarkMode(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * A single constant, Tracking_Disabled. The enum has no matching enabled constant.
                 */
                public enum Tracking implements ZAEventProtocol
                                {
                                                /**
                                                 * Tracking_Disabled carries 2081797166329L.
                                                 */
                                                Tracking_Disabled(2081797166329L)
                                                ;
                                                public final long eventId;
                                                Tracking(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Five constants. The type name differs from remoteshutdown only by the
                 * underscore, and the two share the constant names hibernate, restart and shutdown
                 * with different IDs.
                 */
                public enum remote_shutdown implements ZAEventProtocol
                                {
                                                /**
                                                 * remote_shutdown.lock is 2081797166197L, and
                                                 * stand_by at ordinal 4 is 2081797166203L. lock and
                                                 * stand_by are also enum type names, so inside this
                                                 * body those simple names mean the constants.
                                                 */
                                                hibernate(2081797166195L)
                                                ,lock(2081797166197L)
                                                ,restart(2081797166199L)
                                                ,shutdown(2081797166201L)
                                                ,stand_by(2081797166203L)
                                                ;
                                                public final long eventId;
                                                remote_shutdown(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Three constants: the Enabled, Disabled and Not_Available forms of one name, each
                 * with its own literal.
                 */
                public enum Play_Services implements ZAEventProtocol
                                {
                                                /**
                                                 * Google_Play_Services_Enabled is 2140875838344L and
                                                 * Google_Play_Services_Not_Available is
                                                 * 2140881553343L.
                                                 */
                                                Google_Play_Services_Enabled(2140875838344L)
                                                ,Google_Play_Services_Disabled(2140875838552L)
                                                ,Google_Play_Services_Not_Available(2140881553343L)
                                                ;
                                                public final long eventId;
                                                Play_Services(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants that reuse DarkMode's names Enabled and Disabled. Both enums are
                 * implicitly final and unrelated, so Screen_Recording.Enabled == DarkMode.Enabled
                 * does not compile, and equals between them returns false.
                 */
                public enum Screen_Recording implements ZAEventProtocol
                                {
                                                /**
                                                 * Enabled is 2140859884879L and Disabled is
                                                 * 2140859885043L, against DarkMode's 2110122587135L
                                                 * and 2110122603615L.
                                                 */
                                                Enabled(2140859884879L)
                                                ,Disabled(2140859885043L)
                                                ;
                                                public final long eventId;
                                                Screen_Recording(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants, remote_shutdown and remoteshutdown, the same pair found in
                 * stand_by, hibernate and lock. Each of those enums gives the pair its own IDs.
                 */
                public enum shutdown implements ZAEventProtocol
                                {
                                                /**
                                                 * shutdown.remote_shutdown is 2081797166241L and
                                                 * shutdown.remoteshutdown is 2081797166243L.
                                                 */
                                                remote_shutdown(2081797166241L)
                                                ,remoteshutdown(2081797166243L)
                                                ;
                                                public final long eventId;
                                                shutdown(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants. Patch is a separate type from the longer Patch_... enums, so
                 * Patch.Patch_DB_Update has no link to any Patch_ScanSystems constant.
                 */
                public enum Patch implements ZAEventProtocol
                                {
                                                /**
                                                 * Patch_DB_Update is 2090554579321L and
                                                 * Patch_DB_Update_Failure is 2090554579383L.
                                                 */
                                                Patch_DB_Update(2090554579321L)
                                                ,Patch_DB_Update_Failure(2090554579383L)
                                                ;
                                                public final long eventId;
                                                Patch(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Nine constants, most with an SGS_Sync_ or SGS_ prefix, plus Legacy_Api_Success
                 * and Legacy_Api_Fail. When resolving by name, the ending is Fail, not Failure or
                 * Failed.
                 */
                public enum SGSSync implements ZAEventProtocol
                                {
                                                /**
                                                 * SGS_Sync_Success is 2141155852781L and
                                                 * SGS_Sync_Failed is 2141155852785L.
                                                 * SGS_Sync_404_Error_For_Api is 2141160424602L, and
                                                 * its digits are simply part of the constant name.
                                                 */
                                                SGS_Sync_Success(2141155852781L)
                                                ,SGS_Sync_Failed(2141155852785L)
                                                ,SGS_Sync_In_Progress(2141155853161L)
                                                ,SGS_Not_Synced(2141155853165L)
                                                ,SGS_Sync_Success_In_Register_Notification(2141160421068L)
                                                ,SGS_Sync_Failed_In_Register_Notification(2141160421392L)
                                                ,SGS_Sync_404_Error_For_Api(2141160424602L)
                                                ,Legacy_Api_Success(2141162030693L)
                                                ,Legacy_Api_Fail(2141162030953L)
                                                ;
                                                public final long eventId;
                                                SGSSync(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Legacy_Api_Fail, the last at ordinal 8, returns
                                                                // 2141162030953L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Eight lower-case constants. The discover-API constants are declared apart:
                 * server_discover_api_called at ordinal 1, server_discover_api_failed at 2 and
                 * server_discover_api_success only at 6.
                 */
                public enum server_settings implements ZAEventProtocol
                                {
                                                /**
                                                 * server_data_saved is 2140982447529L, and
                                                 * save_server_details_btn_clicked, the last
                                                 * constant, is 2140982448593L.
                                                 */
                                                server_data_saved(2140982447529L)
                                                ,server_discover_api_called(2140982447871L)
                                                ,server_discover_api_failed(2140982447879L)
                                                ,server_data_not_found(2140982447963L)
                                                ,ssl_certificate_retry_error(2140982448393L)
                                                ,proceed_to_login(2140982448397L)
                                                ,server_discover_api_success(2140982448521L)
                                                ,save_server_details_btn_clicked(2140982448593L)
                                                ;
                                                public final long eventId;
                                                server_settings(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Five constants. scan, scanall and Swipe_Action match enum type names, so inside
                 * this body those simple names resolve to the constants.
                 */
                public enum Inventory_ScanSystems implements ZAEventProtocol
                                {
                                                /**
                                                 * scan is 2081797166063L and scanall is
                                                 * 2081797166065L. scan_success and scan_failure, at
                                                 * ordinals 3 and 4, are 2118545211797L and
                                                 * 2118545211799L.
                                                 */
                                                scan(2081797166063L)
                                                ,scanall(2081797166065L)
                                                ,Swipe_Action(2081797166067L)
                                                ,scan_success(2118545211797L)
                                                ,scan_failure(2118545211799L)
                                                ;
                                                public final long eventId;
                                                Inventory_ScanSystems(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants. The enum does not track whether a first occurrence has already
                 * happened; it only supplies the two IDs.
                 */
                public enum First_time_app_open_and_login implements ZAEventProtocol
                                {
                                                /**
                                                 * First_time_app_open is 2115544357315L and
                                                 * First_time_app_login is 2115544357707L.
                                                 */
                                                First_time_app_open(2115544357315L)
                                                ,First_time_app_login(2115544357707L)
                                                ;
                                                public final long eventId;
                                                First_time_app_open_and_login(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * A single constant, som_computers, which is also an enum type name. The reverse
                 * pairing som_computers.uninstall_agent exists there with another ID.
                 */
                public enum uninstall_agent implements ZAEventProtocol
                                {
                                                /**
                                                 * uninstall_agent.som_computers is 2081797166337L,
                                                 * while som_computers.uninstall_agent is
                                                 * 2081797166251L.
                                                 */
                                                som_computers(2081797166337L)
                                                ;
                                                public final long eventId;
                                                uninstall_agent(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * A single constant named wake_on_lan, while the separate wake_on_lan enum
                 * contains a constant named wakeonlan. Because the names cross, check both the
                 * type and the constant before use.
                 */
                public enum wakeonlan implements ZAEventProtocol
                                {
                                                /**
                                                 * wakeonlan.wake_on_lan is 2081797166371L,
                                                 * wake_on_lan.wakeonlan is 2081797166367L and
                                                 * wake_on_lan.wake_on_lan is 2081797166365L.
                                                 */
                                                wake_on_lan(2081797166371L)
                                                ;
                                                public final long eventId;
                                                wakeonlan(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Three constants. JAnalyticsCampaignData also appears in j_default, with a
                 * different ID.
                 */
                public enum janalytic implements ZAEventProtocol
                                {
                                                /**
                                                 * janalytic.JAnalyticsCampaignData is
                                                 * 2081797166071L, against 2081797166081L for
                                                 * j_default.JAnalyticsCampaignData. swipe is
                                                 * 2081797166073L and swipemenulistview is
                                                 * 2081797166075L.
                                                 */
                                                JAnalyticsCampaignData(2081797166071L)
                                                ,swipe(2081797166073L)
                                                ,swipemenulistview(2081797166075L)
                                                ;
                                                public final long eventId;
                                                janalytic(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Seventeen constants for single-patch, multi-patch, Patches_view and Systems_View
                 * installs, plus deployment fetch results. The spelling varies as it stands, e.g.
                 * Patches_view_Single_Patch_Install_Clicked against
                 * Patches_View_Single_Patch_Install_Success, and valueOf is sensitive to that.
                 */
                public enum Install_Missing_Patches implements ZAEventProtocol
                                {
                                                /**
                                                 * Multi_Patches_Install_Clicked is 2122111424051L.
                                                 * Single_Patch_Install_Success is 2140889327721L and
                                                 * Multiple_Patches_Install_Success is
                                                 * 2140889330135L.
                                                 */
                                                Multi_Patches_Install_Clicked(2122111424051L)
                                                ,Deploy_Missing_Patches_Clicked(2122111480755L)
                                                ,Deploy_Missing_Patches_Success(2122111639497L)
                                                ,Deploy_Missing_Patches_Failed(2122111697593L)
                                                ,Deployment_Policies_Fetch_Success(2122111718865L)
                                                ,Deployment_Policies_Fetch_Failed(2122111718867L)
                                                ,Single_Patch_Install_Clicked(2138046846153L)
                                                ,Single_Patch_Install_Success(2140889327721L)
                                                ,Multiple_Patches_Install_Success(2140889330135L)
                                                ,Patches_view_Single_Patch_Install_Clicked(2140961684402L)
                                                ,Systems_View_Patch_Install_Clicked(2140961684582L)
                                                ,Single_Patch_Install_Failed(2140961686022L)
                                                ,Multiple_Patches_Install_Failed(2140961686068L)
                                                ,Systems_View_Patch_Install_Failed(2140961686230L)
                                                ,Patches_View_Single_Patch_Install_Success(2140961705224L)
                                                ,Systems_View_Patch_Install_Success(2140961705262L)
                                                ,Patches_View_Single_Patch_Install_Failed(2140961712354L)
                                                ;
                                                public final long eventId;
                                                Install_Missing_Patches(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Patches_View_Single_Patch_Install_Failed, at
                                                                // ordinal 16, returns 2140961712354L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two upper-case constants, ON and OFF. AutoLogout uses On and Off, so a name
                 * copied between the two enums must change case, or valueOf throws
                 * IllegalArgumentException.
                 */
                public enum AppLock implements ZAEventProtocol
                                {
                                                /**
                                                 * ON is 2090707128915L and OFF is 2090707128919L.
                                                 */
                                                ON(2090707128915L)
                                                ,OFF(2090707128919L)
                                                ;
                                                public final long eventId;
                                                AppLock(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Thirty-one constants, among them connect, chat, websocket, viewdesktop,
                 * close-viewer and Cloud_Agent_Check_Status_ names. save_settings is both a
                 * constant here and a separate enum type, and inside this body the simple name
                 * means the constant.
                 */
                public enum Remote_Control implements ZAEventProtocol
                                {
                                                /**
                                                 * Connect_Failed opens the list with 2068204560626L,
                                                 * but Connect_Initiated appears only at ordinal 14,
                                                 * with 2081797166183L. Ordinals follow declaration
                                                 * order, not any order in which events occur.
                                                 */
                                                Connect_Failed(2068204560626L)
                                                ,Connection_Success(2069921727678L)
                                                ,LoggedOn_Users_List_Fetch_Success(2069921772764L)
                                                ,LoggedOn_Users_List_Fetch_Failure(2069921905069L)
                                                ,Exit_On_Purpose(2069921990633L)
                                                ,Chat_Initiated(2069922056840L)
                                                ,Chat_Connection_Fail(2069922138328L)
                                                ,Chat_Connection_success(2069922153981L)
                                                ,Sessions_Tools(2069922251423L)
                                                ,remote_control_write_user_issue(2072523328325L)
                                                ,websocket_connection_success(2073837738825L)
                                                ,websocket_connetion_fail(2073837759671L)
                                                ,Connection_could_not_be_established(2076355775834L)
                                                ,Unable_To_Reach_The_Server(2076919699069L)
                                                ,Connect_Initiated(2081797166183L)
                                                ,disconnect(2081797166185L)
                                                ,save_settings(2081797166189L)
                                                ,viewdesktop(2081797166191L)
                                                ,viewdesktop_connect_success(2130745111633L)
                                                ,viewdesktop_connect_failed(2130745134217L)
                                                ,Remote_Control_Btn_Clicked(2130798917389L)
                                                ,Remote_Control_Connect_Btn_Clicked(2133459236653L)
                                                ,Remote_control_Did_Receive_Data(2141154900152L)
                                                ,Close_Viewer_Success(2141276331406L)
                                                ,Close_Viewer_Failure(2141276331574L)
                                                ,Cloud_Agent_Check_Status_API_Called(2141277215194L)
                                                ,Cloud_Agent_Check_Status_API_Failed(2141277247262L)
                                                ,Cloud_Agent_Check_Status_Service_True(2141277247270L)
                                                ,Cloud_Agent_Check_Status_API_Success(2141277247508L)
                                                ,Cloud_Agent_Check_Status_API_ReCalled(2141277248082L)
                                                ,Cloud_Agent_Check_Status_Timeout(2141277248672L)
                                                ;
                                                /**
                                                 * Among the Cloud_Agent_Check_Status_ constants,
                                                 * API_Called is 2141277215194L and API_ReCalled is
                                                 * 2141277248082L. Each is set once here and never
                                                 * recomputed.
                                                 */
                                                public final long eventId;
                                                Remote_Control(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Cloud_Agent_Check_Status_Timeout, at ordinal 30,
                                                                // returns 2141277248672L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Three constants with the ja_ prefix. ja_login and ja_login_without_consent are
                 * distinct, and valueOf("ja_login") returns only the first.
                 */
                public enum j_userlifecycle implements ZAEventProtocol
                                {
                                                /**
                                                 * ja_login is 2081797166089L,
                                                 * ja_login_without_consent is 2081797166091L and
                                                 * ja_logout is 2081797166093L.
                                                 */
                                                ja_login(2081797166089L)
                                                ,ja_login_without_consent(2081797166091L)
                                                ,ja_logout(2081797166093L)
                                                ;
                                                public final long eventId;
                                                j_userlifecycle(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Six constants. patch_scan and scan, and likewise patch_scan_all and scanall, are
                 * separate constants with different IDs. scan and scanall also name enum types.
                 */
                public enum Patch_ScanSystems implements ZAEventProtocol
                                {
                                                /**
                                                 * patch_scan is 2081797166165L and scan is
                                                 * 2081797166169L. patch_scan_success and
                                                 * patch_scan_failure are 2128350781345L and
                                                 * 2128350781459L.
                                                 */
                                                patch_scan(2081797166165L)
                                                ,patch_scan_all(2081797166167L)
                                                ,scan(2081797166169L)
                                                ,scanall(2081797166171L)
                                                ,patch_scan_success(2128350781345L)
                                                ,patch_scan_failure(2128350781459L)
                                                ;
                                                public final long eventId;
                                                Patch_ScanSystems(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * A single upper-case constant, CONNECTION_CHANGED. The enum holds no connection
                 * state of its own.
                 */
                public enum Misc implements ZAEventProtocol
                                {
                                                /**
                                                 * CONNECTION_CHANGED carries 2081797166103L.
                                                 */
                                                CONNECTION_CHANGED(2081797166103L)
                                                ;
                                                public final long eventId;
                                                Misc(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Four constants, each named after another nested enum: approved, declined,
                 * download and not_approved. Each of those enums in turn has a patch_allpatches
                 * constant, and the two directions give different IDs.
                 */
                public enum patch_allpatches implements ZAEventProtocol
                                {
                                                /**
                                                 * patch_allpatches.approved is 2081797166137L,
                                                 * whereas approved.patch_allpatches is
                                                 * 2081797166023L. Likewise, download here is
                                                 * 2081797166141L against 2081797166043L for
                                                 * download.patch_allpatches.
                                                 */
                                                approved(2081797166137L)
                                                ,declined(2081797166139L)
                                                ,download(2081797166141L)
                                                ,not_approved(2081797166143L)
                                                ;
                                                public final long eventId;
                                                patch_allpatches(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Six constants. The digits in the type and constant names are part of the
                 * identifiers and are separated by underscores, as in Auth_api_V_1_4_Success.
                 */
                public enum API_V1_4 implements ZAEventProtocol
                                {
                                                /**
                                                 * Auth_api_V_1_4_Initiated sits at ordinal 4 with
                                                 * 2140952747924L, after Success at ordinal 2
                                                 * (2140322115677L) and Failed at ordinal 3
                                                 * (2140322122155L).
                                                 */
                                                Auth_api_redirected_to_V_1_3_local_auth(2140321278957L)
                                                ,Auth_api_redirected_to_AD_authentication(2140321372227L)
                                                ,Auth_api_V_1_4_Success(2140322115677L)
                                                ,Auth_api_V_1_4_Failed(2140322122155L)
                                                ,Auth_api_V_1_4_Initiated(2140952747924L)
                                                ,API_1_3_AD_Auth_2FA_Remember_Token_Error(2140953936245L)
                                                ;
                                                public final long eventId;
                                                API_V1_4(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * A single constant, som_computers, the reverse of som_computers.install_agent.
                 */
                public enum install_agent implements ZAEventProtocol
                                {
                                                /**
                                                 * install_agent.som_computers carries
                                                 * 2081797166059L.
                                                 */
                                                som_computers(2081797166059L)
                                                ;
                                                public final long eventId;
                                                install_agent(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Twelve constants: four short names that match other enum types (approved,
                 * declined, download, not_approved) and eight patch_..._success/_failure
                 * constants. The approved constant here is not the approved enum type; inside this
                 * body the name means the constant.
                 */
                public enum patch_approval implements ZAEventProtocol
                                {
                                                /**
                                                 * approved is 2081797166147L, and
                                                 * patch_approve_success and patch_approve_failure
                                                 * are 2128350782267L and 2128350782421L. When
                                                 * resolving by name, the prefix is
                                                 * patch_unapproved_, not patch_not_approved_.
                                                 */
                                                approved(2081797166147L)
                                                ,declined(2081797166149L)
                                                ,download(2081797166151L)
                                                ,not_approved(2081797166153L)
                                                ,patch_approve_success(2128350782267L)
                                                ,patch_approve_failure(2128350782421L)
                                                ,patch_unapproved_success(2128350782599L)
                                                ,patch_unapproved_failure(2128350782959L)
                                                ,patch_download_success(2128350783003L)
                                                ,patch_download_failure(2128350783007L)
                                                ,patch_declined_success(2128350784677L)
                                                ,patch_declined_failure(2128350784725L)
                                                ;
                                                public final long eventId;
                                                patch_approval(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // patch_declined_failure, at ordinal 11, returns
                                                                // 2128350784725L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Seven constants, including Form_Submit, Form_Submit_Success and
                 * Form_Submit_Failure as three separate values.
                 */
                public enum Demo implements ZAEventProtocol
                                {
                                                /**
                                                 * Demo_Login is 2067278547899L and Form_Submit is
                                                 * 2067278566613L. downloadLinkRedirection keeps its
                                                 * lower-case first letter, which valueOf requires.
                                                 */
                                                Demo_Login(2067278547899L)
                                                ,Form_Submit(2067278566613L)
                                                ,downloadLinkRedirection(2067296132143L)
                                                ,Share_Button_Pressed(2075608239470L)
                                                ,Copy_Button_Pressed(2075608486537L)
                                                ,Form_Submit_Success(2141248323989L)
                                                ,Form_Submit_Failure(2141248324595L)
                                                ;
                                                public final long eventId;
                                                Demo(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Three constants. Inside ZAEvents the simple name SSLSocketFactory means this
                 * enum. A file cannot single-type-import both this enum and
                 * javax.net.ssl.SSLSocketFactory, so one of them must be written fully qualified.
                 */
                public enum SSLSocketFactory implements ZAEventProtocol
                                {
                                                /**
                                                 * Socket_Factory_Creation_Error is 2112556830647L.
                                                 * Socket_Factory_Required here (2112556939207L) is a
                                                 * different constant from
                                                 * SSL_Certificate.SSL_Socket_Factory_Required
                                                 * (2125967299207L).
                                                 */
                                                Socket_Factory_Creation_Error(2112556830647L)
                                                ,Socket_Factory_Required(2112556939207L)
                                                ,DMRootCA_Download_Error(2112567724911L)
                                                ;
                                                public final long eventId;
                                                SSLSocketFactory(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants. The first has the same name as the enum, so it is written
                 * wake_on_lan.wake_on_lan, and the constructor below also carries that name
                 * because constructors take the type name.
                 */
                public enum wake_on_lan implements ZAEventProtocol
                                {
                                                /**
                                                 * wake_on_lan.wake_on_lan is 2081797166365L and
                                                 * wake_on_lan.wakeonlan is 2081797166367L.
                                                 */
                                                wake_on_lan(2081797166365L)
                                                ,wakeonlan(2081797166367L)
                                                ;
                                                public final long eventId;
                                                wake_on_lan(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants, Login and logged_in_entry. valueOf("login") throws because the
                 * constant is spelled Login.
                 */
                public enum User_Tracking implements ZAEventProtocol
                                {
                                                /**
                                                 * Login is 2068214414758L and logged_in_entry is
                                                 * 2081797166351L.
                                                 */
                                                Login(2068214414758L)
                                                ,logged_in_entry(2081797166351L)
                                                ;
                                                public final long eventId;
                                                User_Tracking(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Ten bucket constants with the same suffixes as Mobile_Device_Range but a
                 * Device_Range_ prefix and their own literals. Swapping one enum for the other
                 * changes every reported ID.
                 */
                public enum Device_Range implements ZAEventProtocol
                                {
                                                /**
                                                 * Device_Range_1_to_500 is 2141204384799L, while
                                                 * Mobile_Device_Range_1_to_500 is 2141204864505L.
                                                 * Here too a boundary count such as 1000 appears in
                                                 * two names, and the code that picks the constant
                                                 * makes the choice.
                                                 */
                                                Device_Range_1_to_500(2141204384799L)
                                                ,Device_Range_500_to_1000(2141204385193L)
                                                ,Device_Range_1000_to_1500(2141204385199L)
                                                ,Device_Range_1500_to_2000(2141204385653L)
                                                ,Device_Range_2000_to_2500(2141204385763L)
                                                ,Device_Range_2500_to_3000(2141204385769L)
                                                ,Device_Range_3000_to_4000(2141204385917L)
                                                ,Device_Range_4000_to_5000(2141204386143L)
                                                ,Device_Range_5000_to_10000(2141204386461L)
                                                ,Device_Range_Greater_Than_10k(2141204386467L)
                                                ;
                                                public final long eventId;
                                                Device_Range(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants, remote_shutdown and remoteshutdown. lock is also a constant in
                 * remote_shutdown, where its ID differs from both of these.
                 */
                public enum lock implements ZAEventProtocol
                                {
                                                /**
                                                 * lock.remote_shutdown is 2081797166097L and
                                                 * lock.remoteshutdown is 2081797166099L, while
                                                 * remote_shutdown.lock is 2081797166197L.
                                                 */
                                                remote_shutdown(2081797166097L)
                                                ,remoteshutdown(2081797166099L)
                                                ;
                                                public final long eventId;
                                                lock(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * A single constant, remote_shutdown, with the same name as the one in forward.
                 */
                public enum backward implements ZAEventProtocol
                                {
                                                /**
                                                 * backward.remote_shutdown is 2081797166029L, and
                                                 * forward.remote_shutdown is 2081797166049L.
                                                 */
                                                remote_shutdown(2081797166029L)
                                                ;
                                                public final long eventId;
                                                backward(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Ninety-one constants, the largest enum here. Many actions appear as
                 * _action_initiated, _action_confirmed, _action_success and _action_failure
                 * constants. The declaration order is not grouped by action, so the ordinals of
                 * one action's constants are scattered.
                 */
                public enum MDM implements ZAEventProtocol
                                {
                                                /**
                                                 * mdm_side_menu_action opens at ordinal 0 with
                                                 * 2137265912583L. stop_lost_mode_action_initiated
                                                 * (2137268340075L) is declared after its success and
                                                 * failure constants. Several names, such as
                                                 * device_group_fetch_failed and
                                                 * pause_kiosk_action_failed, end in failed rather
                                                 * than failure, and valueOf needs that exact ending.
                                                 */
                                                mdm_side_menu_action(2137265912583L)
                                                ,mdm_detail_page_view_success(2137265942033L)
                                                ,scan_action_confirmed(2137265982561L)
                                                ,remote_lock_action_confirmed(2137265982597L)
                                                ,scan_action_success(2137266025077L)
                                                ,scan_action_failure(2137266033337L)
                                                ,remote_alarm_action_confirmed(2137266938363L)
                                                ,complete_wipe_action_confirmed(2137267022335L)
                                                ,corporate_wipe_action_confirmed(2137267025147L)
                                                ,clear_passcode_action_confirmed(2137267067441L)
                                                ,reset_passcode_action_confirmed(2137267071035L)
                                                ,enable_lost_mode_action_confirmed(2137267367533L)
                                                ,stop_lost_mode_action_confirmed(2137267374133L)
                                                ,restart_device_action_confirmed(2137267374139L)
                                                ,scan_action_initiated(2137267730025L)
                                                ,remote_lock_action_initiated(2137267756071L)
                                                ,remote_alarm_action_initiated(2137267770491L)
                                                ,complete_wipe_action_initiated(2137267786545L)
                                                ,corporate_wipe_action_initiated(2137267815767L)
                                                ,clear_passcode_action_initiated(2137267825433L)
                                                ,reset_passcode_action_initiated(2137267836357L)
                                                ,enable_lost_mode_action_initiated(2137267842117L)
                                                ,restart_device_action_initiated(2137267864205L)
                                                ,remote_lock_action_success(2137267884343L)
                                                ,remote_lock_action_failure(2137267895161L)
                                                ,remote_alarm_action_success(2137267913461L)
                                                ,remote_alarm_action_failure(2137267921641L)
                                                ,complete_wipe_action_success(2137267921647L)
                                                ,complete_wipe_action_failure(2137267961911L)
                                                ,corporate_wipe_action_success(2137267961919L)
                                                ,corporate_wipe_action_failure(2137267978629L)
                                                ,clear_passcode_action_success(2137268013523L)
                                                ,clear_passcode_action_failure(2137268013529L)
                                                ,reset_passcode_action_success(2137268020665L)
                                                ,reset_passcode_action_failure(2137268020669L)
                                                ,enable_lost_mode_action_success(2137268055437L)
                                                ,enable_lost_mode_action_failure(2137268065643L)
                                                ,stop_lost_mode_action_success(2137268076881L)
                                                ,stop_lost_mode_action_failure(2137268076885L)
                                                ,restart_device_action_success(2137268112605L)
                                                ,restart_device_action_failure(2137268117911L)
                                                ,stop_lost_mode_action_initiated(2137268340075L)
                                                ,remote_view_action_initiated(2138164803961L)
                                                ,remote_view_action_confirmed(2138164803969L)
                                                ,remote_view_action_success(2138164814215L)
                                                ,remote_view_action_failure(2138164814219L)
                                                ,locate_device_action_initiated(2138164839321L)
                                                ,locate_device_action_confirmed(2138164839325L)
                                                ,locate_device_action_success(2138164839329L)
                                                ,locate_device_action_failure(2138164851523L)
                                                ,device_group_fetch_success(2138623696167L)
                                                ,device_group_fetch_failed(2138623712395L)
                                                ,shutdown_action_initiated(2139208762727L)
                                                ,shutdown_action_confirmed(2139208793999L)
                                                ,shutdown_action_success(2139208838591L)
                                                ,shutdown_action_failure(2139208849873L)
                                                ,devices_list_fetch_success(2140822226999L)
                                                ,devices_list_fetch_failure(2140822231421L)
                                                ,device_detail_fetch_success(2140822231423L)
                                                ,device_detail_fetch_failure(2140822231425L)
                                                ,device_action_fetch_success(2140822231427L)
                                                ,device_action_fetch_failure(2140822231429L)
                                                ,device_command_history_fetch_success(2140822231581L)
                                                ,device_command_history_fetch_failure(2140822231583L)
                                                ,device_action_in_progress(2140822231585L)
                                                ,device_command_history_update(2140822231587L)
                                                ,remote_control_action_confirmed(2140862652301L)
                                                ,remote_control_action_initiated(2140862652485L)
                                                ,remote_control_action_success(2140862652611L)
                                                ,remote_control_action_failure(2140862652619L)
                                                ,locate_device_address_data_fetch_success(2140875836924L)
                                                ,locate_device_address_data_fetch_failed(2140875837246L)
                                                ,Google_Map_View_Loaded(2140875838812L)
                                                ,OSM_Map_View_Loaded(2140875838816L)
                                                ,Open_In_GMaps_Clicked(2140875839068L)
                                                ,locate_device_refresh_btn_clicked(2140875850652L)
                                                ,redirected_to_google_maps(2140939028890L)
                                                ,redirected_to_apple_maps(2140939029376L)
                                                ,locate_device_map_view_loaded(2140939988311L)
                                                ,pause_kiosk_action_success(2141192789974L)
                                                ,pause_kiosk_action_initiated(2141192790316L)
                                                ,pause_kiosk_action_failed(2141192790662L)
                                                ,resume_kiosk_action_initiated(2141192790888L)
                                                ,resume_kiosk_action_success(2141192791352L)
                                                ,resume_kiosk_action_failed(2141192791356L)
                                                ,mdm_detail_location_initiated(2141192858246L)
                                                ,mdm_detail_location_success(2141192858494L)
                                                ,mdm_detail_location_failure(2141192858746L)
                                                ,pause_kiosk_action_confirmed(2141193554990L)
                                                ,resume_kiosk_action_confirmed(2141193556460L)
                                                ,location_thumbnail_load_success(2141200319702L)
                                                ;
                                                /**
                                                 * Each name maps one-to-one to its literal, e.g.
                                                 * Google_Map_View_Loaded to 2140875838812L and
                                                 * OSM_Map_View_Loaded to 2140875838816L. No
                                                 * constant's ID depends on another's.
                                                 */
                                                public final long eventId;
                                                /**
                                                 * Runs 91 times during class initialisation, once
                                                 * per constant, unboxing each Long argument into
                                                 * eventId.
                                                 */
                                                MDM(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // location_thumbnail_load_success, the last constant
                                                                // at ordinal 90, returns 2141200319702L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Four constants. Inside this body, wake_on_lan is a constant, not the wake_on_lan
                 * enum type.
                 */
                public enum j_default implements ZAEventProtocol
                                {
                                                /**
                                                 * Init_Remote_Connection_Clicked is 2081797166079L
                                                 * and Remote_Connection_Established is
                                                 * 2081797166083L. j_default.wake_on_lan is
                                                 * 2081797166085L.
                                                 */
                                                Init_Remote_Connection_Clicked(2081797166079L)
                                                ,JAnalyticsCampaignData(2081797166081L)
                                                ,Remote_Connection_Established(2081797166083L)
                                                ,wake_on_lan(2081797166085L)
                                                ;
                                                public final long eventId;
                                                j_default(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants, the same pair as in approved, declined and not_approved. download
                 * is also a constant in patch_allpatches, Patch_SupportedPatches and
                 * patch_approval.
                 */
                public enum download implements ZAEventProtocol
                                {
                                                /**
                                                 * download.patch_supportedpatches is 2081797166045L,
                                                 * while Patch_SupportedPatches.download is
                                                 * 2081797166179L.
                                                 */
                                                patch_allpatches(2081797166043L)
                                                ,patch_supportedpatches(2081797166045L)
                                                ;
                                                public final long eventId;
                                                download(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants, patch_allpatches and patch_supportedpatches. The type name
                 * approved is reused as a constant in three other enums.
                 */
                public enum approved implements ZAEventProtocol
                                {
                                                /**
                                                 * approved.patch_allpatches is 2081797166023L, while
                                                 * patch_approval.approved is 2081797166147L.
                                                 */
                                                patch_allpatches(2081797166023L)
                                                ,patch_supportedpatches(2081797166025L)
                                                ;
                                                public final long eventId;
                                                approved(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Two constants, create_configuration and patch_deploy, each with its own literal.
                 */
                public enum patch_install implements ZAEventProtocol
                                {
                                                /**
                                                 * create_configuration is 2081797166157L and
                                                 * patch_deploy is 2081797166159L.
                                                 */
                                                create_configuration(2081797166157L)
                                                ,patch_deploy(2081797166159L)
                                                ;
                                                public final long eventId;
                                                patch_install(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Eighteen constants grouped by prefix: five DashBoard_, four Inventory_, three
                 * Patch_ and six Som_. The prefixes are only part of the names; the enum does not
                 * group them in any other way.
                 */
                public enum Summary_Graph_Filter implements ZAEventProtocol
                                {
                                                /**
                                                 * DashBoard_Operating_Systems, in the plural, is
                                                 * 2081797166265L, and Inventory_Operating_System, in
                                                 * the singular, is 2081797166273L. Lookups by name
                                                 * must match that spelling exactly.
                                                 */
                                                DashBoard_Agent_Installations(2081797166261L)
                                                ,DashBoard_Compliance_Status(2081797166263L)
                                                ,DashBoard_Operating_Systems(2081797166265L)
                                                ,DashBoard_Patch_Overview(2081797166267L)
                                                ,DashBoard_System_Health(2081797166269L)
                                                ,Inventory_Compliance_Status(2081797166271L)
                                                ,Inventory_Operating_System(2081797166273L)
                                                ,Inventory_ScanSystemsPieChart(2081797166275L)
                                                ,Inventory_Software(2081797166277L)
                                                ,Patch_Patch_Overview(2081797166279L)
                                                ,Patch_Patch_Scan(2081797166281L)
                                                ,Patch_System_Health(2081797166283L)
                                                ,Som_AgentLastContact_Chart(2081797166285L)
                                                ,Som_InstallationFailure_Chart(2081797166287L)
                                                ,Som_Installed_Chart(2081797166289L)
                                                ,Som_Uninstalled_Chart(2081797166291L)
                                                ,Som_UninstallFailed_Chart(2081797166293L)
                                                ,Som_YetToScan_Chart(2081797166295L)
                                                ;
                                                public final long eventId;
                                                Summary_Graph_Filter(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Som_YetToScan_Chart, at ordinal 17, returns
                                                                // 2081797166295L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * A single constant, apiunknownerror, which is also the name of the
                 * apiunknownerror enum type. Inside this body the simple name means the constant.
                 */
                public enum iOS implements ZAEventProtocol
                                {
                                                /**
                                                 * iOS.apiunknownerror carries 2081797166011L.
                                                 */
                                                apiunknownerror(2081797166011L)
                                                ;
                                                public final long eventId;
                                                iOS(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Fifty-nine constants, mostly one success and one failure constant per action.
                 * The endings are not uniform. Pairs without the MDM_Device_ prefix end in Failed.
                 * MDM_Device_ pairs end in AddAuth_Failure, except
                 * MDM_Device_Resume_Kiosk_AddAuth_Failed. Lookups by name must use the exact
                 * ending.
                 */
                public enum Additional_Authentication implements ZAEventProtocol
                                {
                                                /**
                                                 * Biometric_Authentication_Success is 2130581740466L
                                                 * at ordinal 0, while Biometric_Authentication_Init
                                                 * is declared much later, with 2140864117013L. Init
                                                 * and Success are separate constants with no link in
                                                 * code.
                                                 */
                                                Biometric_Authentication_Success(2130581740466L)
                                                ,Device_Authentication_Success(2130581740470L)
                                                ,Applock_Authentication_Success(2130581762810L)
                                                ,No_Additional_Authentication_Found(2130582090726L)
                                                ,Authentication_Prompt_Ignored(2130594506209L)
                                                ,No_Lock_Found_Set_Device_Lock_Initiated(2130744077079L)
                                                ,No_Lock_Found_Set_App_Lock_Initiated(2130744107867L)
                                                ,Hibernate_Additional_Authentication_Success(2130778766999L)
                                                ,Shutdown_Additional_Authentication_Success(2130778825171L)
                                                ,Standby_Additional_Authentication_Success(2130778830777L)
                                                ,Lock_Additional_Authentication_Success(2130778845883L)
                                                ,Restart_Additional_Authentication_Success(2130778865193L)
                                                ,Install_Agent_Additional_Authentication_Success(2130778865197L)
                                                ,Remove_Agent_Additional_Authentication_Success(2130778882497L)
                                                ,Uninstall_Agent_Additional_Authentication_Success(2130778917173L)
                                                ,WOL_Additional_Authentication_Success(2130778960171L)
                                                ,WOL_Additional_Authentication_Failed(2130778970611L)
                                                ,Uninstall_Agent_Additional_Authentication_Failed(2130778970615L)
                                                ,Remove_Agent_Additional_Authentication_Failed(2130778970619L)
                                                ,Install_Agent_Additional_Authentication_Failed(2130779000975L)
                                                ,Restart_Additional_Authentication_Failed(2130779014381L)
                                                ,Lock_Additional_Authentication_Failed(2130779014385L)
                                                ,Standby_Additional_Authentication_Failed(2130779014389L)
                                                ,Shutdown_Additional_Authentication_Failed(2130779054123L)
                                                ,Hibernate_Additional_Authentication_Failed(2130779054129L)
                                                ,Cmd_Prompt_Additional_Authentication_Success(2130816116425L)
                                                ,Cmd_Prompt_Additional_Authentication_Failed(2130816130087L)
                                                ,Remote_Control_Additional_Authentication_Success(2131091805559L)
                                                ,Remote_Control_Additional_Authentication_Failed(2131091825065L)
                                                ,Initial_Applock_Mandate_Warning_Shown(2131806908181L)
                                                ,Applock_Off_Warning_Shown(2131806936619L)
                                                ,Authentication_Ignore_Dialog_Shown(2131806982215L)
                                                ,Authentication_Failure_Dialog_Shown(2131807007421L)
                                                ,View_Desktop_Additional_Authentication_Success(2134302653269L)
                                                ,View_Desktop_Additional_Authentication_Failed(2134302660425L)
                                                ,MDM_Device_Clear_Passcode_AddAuth_Success(2140280037999L)
                                                ,MDM_Device_Clear_Passcode_AddAuth_Failure(2140280043557L)
                                                ,MDM_Device_Corporate_Wipe_AddAuth_Success(2140280115393L)
                                                ,MDM_Device_Corporate_Wipe_AddAuth_Failure(2140280126067L)
                                                ,MDM_Device_Reset_Passcode_AddAuth_Success(2140280150061L)
                                                ,MDM_Device_Reset_Passcode_AddAuth_Failure(2140280150069L)
                                                ,MDM_Device_Complete_Wipe_AddAuth_Success(2140280170633L)
                                                ,MDM_Device_Complete_Wipe_AddAuth_Failure(2140280175951L)
                                                ,MDM_Device_Enable_Lost_Mode_AddAuth_Success(2140280183661L)
                                                ,MDM_Device_Enable_Lost_Mode_AddAuth_Failure(2140280186851L)
                                                ,MDM_Device_Disable_Lost_Mode_AddAuth_Success(2140280188865L)
                                                ,MDM_Device_Disable_Lost_Mode_AddAuth_Failure(2140280203971L)
                                                ,MDM_Device_Complete_Wipe_IOS_AddAuth_Success(2140330953197L)
                                                ,MDM_Device_Complete_Wipe_IOS_AddAuth_Failure(2140330969881L)
                                                ,Biometric_Authentication_Init(2140864117013L)
                                                ,Device_Authentication_Init(2140864117019L)
                                                ,MDM_Device_Remote_Control_AddAuth_Success(2140953141125L)
                                                ,MDM_Device_Remote_View_AddAuth_Success(2140953141313L)
                                                ,MDM_Device_Remote_Control_AddAuth_Failure(2140953141473L)
                                                ,MDM_Device_Remote_View_AddAuth_Failure(2140953141567L)
                                                ,MDM_Device_Pause_Kiosk_AddAuth_Success(2141192856594L)
                                                ,MDM_Device_Pause_Kiosk_AddAuth_Failure(2141192856718L)
                                                ,MDM_Device_Resume_Kiosk_AddAuth_Success(2141193688544L)
                                                ,MDM_Device_Resume_Kiosk_AddAuth_Failed(2141193739862L)
                                                ;
                                                /**
                                                 * Constants of one pair can be declared far apart
                                                 * and still keep separate IDs. For example,
                                                 * Hibernate_Additional_Authentication_Success is
                                                 * 2130778766999L and
                                                 * Hibernate_Additional_Authentication_Failed is
                                                 * 2130779054129L.
                                                 */
                                                public final long eventId;
                                                /**
                                                 * Invoked 59 times, once per constant in declaration
                                                 * order, while the enum class initialises.
                                                 */
                                                Additional_Authentication(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // MDM_Device_Resume_Kiosk_AddAuth_Failed, the last
                                                                // constant at ordinal 58, returns 2141193739862L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Eight constants: two _Managed names, Active_Device_Tracking and five
                 * Daily_Active_ variants.
                 */
                public enum DeviceTracking implements ZAEventProtocol
                                {
                                                /**
                                                 * Computers_Managed is 2139834957789L and
                                                 * MobileDevices_Managed is 2139834977721L.
                                                 * Daily_Active_Professional_License_Tracking, the
                                                 * last constant, is 2141178242855L.
                                                 */
                                                Computers_Managed(2139834957789L)
                                                ,MobileDevices_Managed(2139834977721L)
                                                ,Active_Device_Tracking(2141150222962L)
                                                ,Daily_Active_Device_Tracking(2141178242025L)
                                                ,Daily_Active_Free_License_Tracking(2141178242233L)
                                                ,Daily_Active_Unknown_License_Tracking(2141178242501L)
                                                ,Daily_Active_Standard_License_Tracking(2141178242851L)
                                                ,Daily_Active_Professional_License_Tracking(2141178242855L)
                                                ;
                                                public final long eventId;
                                                DeviceTracking(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Twenty-three constants. Most are Success/Failure pairs for Suspend, Resume,
                 * Deploy, MovetoTrash, EmptyTrash, SaveAsTemplate, Restore and Delete. The rest
                 * are view and list-fetch constants.
                 */
                public enum Configuration implements ZAEventProtocol
                                {
                                                /**
                                                 * View_Trash (2103248075269L) and View_trash_details
                                                 * (2115544355697L) differ in case as well as in
                                                 * suffix. Fetch_Config_List sits at ordinal 21,
                                                 * between Config_List_Fetch_Success and
                                                 * Config_List_Fetch_Failure.
                                                 */
                                                View_Trash(2103248075269L)
                                                ,View_Configurations(2103248137075L)
                                                ,Suspend_Success(2103343988053L)
                                                ,Suspend_Failure(2103343988057L)
                                                ,Resume_Success(2103344031881L)
                                                ,Resume_Failure(2103344031885L)
                                                ,Deploy_Success(2103344055227L)
                                                ,Deploy_Failure(2103344108471L)
                                                ,MovetoTrash_Success(2103344351751L)
                                                ,MovetoTrash_Failure(2103344351755L)
                                                ,EmptyTrash_Success(2103344390755L)
                                                ,EmptyTrash_Failure(2103344398791L)
                                                ,SaveAsTemplate_Success(2103344398795L)
                                                ,SaveAsTemplate_Failure(2103344398799L)
                                                ,Restore_Success(2103344431943L)
                                                ,Restore_Failure(2103344431947L)
                                                ,Delete_Success(2103344431949L)
                                                ,Delete_Failure(2103344473871L)
                                                ,View_Config_Details(2115544355693L)
                                                ,View_trash_details(2115544355697L)
                                                ,Config_List_Fetch_Success(2140857114251L)
                                                ,Fetch_Config_List(2140857114345L)
                                                ,Config_List_Fetch_Failure(2140857114453L)
                                                ;
                                                public final long eventId;
                                                Configuration(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Delete_Failure.getValue() returns 2103344473871L.
                                                                return eventId;
                                                            }
                                }
                /**
                 * Seventeen constants, in the SSL_Certificate_ and Server_Trust_ families plus
                 * several certificate-error names. SSL_Socket_Factory_Required here is a separate
                 * constant from SSLSocketFactory.Socket_Factory_Required.
                 */
                public enum SSL_Certificate implements ZAEventProtocol
                                {
                                                /**
                                                 * SSL_Certificate_Handling_Initiated is
                                                 * 2125834462287L, and
                                                 * Server_Trust_Failed_NSURLErrorCancelled, at
                                                 * ordinal 16, is 2134573390831L.
                                                 */
                                                SSL_Certificate_Handling_Initiated(2125834462287L)
                                                ,SSL_Certificate_API_Error(2125834553441L)
                                                ,SSL_Certificate_API_Success(2125834618091L)
                                                ,SSL_Certificate_Creation_Success(2125834692375L)
                                                ,SSL_Certificate_Creation_Error(2125834692379L)
                                                ,Server_Certificate_Error(2125834895937L)
                                                ,Root_Certificate_Error(2125834895939L)
                                                ,Intermediate_Certificate_Error(2125834950655L)
                                                ,SSL_Socket_Factory_Required(2125967299207L)
                                                ,SSL_Certificate_Looping_Problem(2126238251393L)
                                                ,RAP_old_server_SSL_certificate_API_Not_Available(2129750037459L)
                                                ,Server_Trust_Handling_Initiated(2134557481725L)
                                                ,Server_Trust_GetCertificate_Success(2134557542671L)
                                                ,Server_Trust_SetAnchorCertificates_Success(2134557565371L)
                                                ,Server_Trust_Handling_Success(2134557565379L)
                                                ,Server_Trust_Handling_Failure(2134557569243L)
                                                ,Server_Trust_Failed_NSURLErrorCancelled(2134573390831L)
                                                ;
                                                public final long eventId;
                                                SSL_Certificate(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * A single constant. Remote_Control.Unable_To_Reach_The_Server is a different
                 * constant with a different ID.
                 */
                public enum unabletoreachservererror implements ZAEventProtocol
                                {
                                                /**
                                                 * unable_to_reach_the_server is 2081797166333L,
                                                 * against 2076919699069L for
                                                 * Remote_Control.Unable_To_Reach_The_Server.
                                                 */
                                                unable_to_reach_the_server(2081797166333L)
                                                ;
                                                public final long eventId;
                                                unabletoreachservererror(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * Twenty-five constants, mostly long lower-case names as they stand, followed by a
                 * group in mixed case that starts with Invalid_Credentials. valueOf requires the
                 * whole identifier.
                 */
                public enum apiunknownerror implements ZAEventProtocol
                                {
                                                /**
                                                 * agent_is_not_installed_or_uninstalled_from_resource
                                                 * is 2081787441987L. unable_to_retrieve_details and
                                                 * unable_to_retrieve_details_please_try_again_later
                                                 * are distinct constants, 2081797166373L and
                                                 * 2081797166375L.
                                                 */
                                                agent_is_not_installed_or_uninstalled_from_resource(2081787441987L)
                                                ,disconnect_operation_failed(2081787441989L)
                                                ,no_object_found_for_the_resource(2081787441991L)
                                                ,rcp_is_disabled(2081787441995L)
                                                ,rds_operation_initiation_failed(2081787441997L)
                                                ,requested_api_has_been_deprecated_in_versions_lower_than_1_3_upgrade_the_app_to_proceed(2081787441999L)
                                                ,requested_api_version_is_deprecated(2081797166001L)
                                                ,same_shared_user_and_current_user(2081797166003L)
                                                ,server_needs_to_be_restarted(2081797166005L)
                                                ,this_function_is_unavailable_in_the_demo_mode(2081797166007L)
                                                ,user_is_not_authenticated_to_initiate_remote_control(2081797166013L)
                                                ,user_is_not_authenticated_to_peform_shutdown_operations(2081797166015L)
                                                ,user_is_not_authorized_to_access_this_api(2081797166017L)
                                                ,user_not_available(2081797166019L)
                                                ,unable_to_retrieve_details(2081797166373L)
                                                ,unable_to_retrieve_details_please_try_again_later(2081797166375L)
                                                ,Invalid_Credentials(2141241962889L)
                                                ,Expired_Token(2141241963813L)
                                                ,Version_Above_Supported_Or_Not_Available(2141241964925L)
                                                ,Update_To_Latest_Version(2141241966279L)
                                                ,Invalid_Device_Token(2141241967105L)
                                                ,Invalid_OTP(2141241968411L)
                                                ,Logged_On_User_Fetch_Failure(2141241969043L)
                                                ,Connection_Not_Established(2141241969049L)
                                                ,Not_Connected_To_Internet(2141241972093L)
                                                ;
                                                /**
                                                 * Not_Connected_To_Internet, at ordinal 24, holds
                                                 * 2141241972093L.
                                                 */
                                                public final long eventId;
                                                apiunknownerror(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                return eventId;
                                                            }
                                }
                /**
                 * A single constant, som_computers, the reverse of som_computers.remove_agent.
                 */
                public enum remove_agent implements ZAEventProtocol
                                {
                                                /**
                                                 * remove_agent.som_computers is 2081797166215L,
                                                 * while som_computers.remove_agent is
                                                 * 2081797166249L.
                                                 */
                                                som_computers(2081797166215L)
                                                ;
                                                public final long eventId;
                                                remove_agent(Long eventid)
                                                {
                                                                eventId = eventid;
                                                }
                                                @Override
                                                public long getValue() {
                                
                                                                // Returns 2081797166215L for its only constant.
                                                                return eventId;
                                                            }
                                }
}
