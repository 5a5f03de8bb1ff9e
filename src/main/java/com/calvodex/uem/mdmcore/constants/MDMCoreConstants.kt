/*
 * Holds shared constants, grouped in nested objects by use: bundle and navigation argument keys,
 * numeric result, action and filter codes, a page size, a fragment request key and API parameter
 * names. Every const val is inlined at each use site, so changing a value takes effect only in
 * code that is recompiled.
 */
package com.calvodex.uem.mdmcore.constants

object MDMCoreConstants {
  /**
   * This code sits at the top level rather than in a nested object, so code refers to it as
   * MDMCoreConstants.PERMISSION_DENIED.
   */
  const val PERMISSION_DENIED = 329

  /**
   * These keys are capitalised ("DeviceID"), while NavArg uses camelCase ("deviceId"). A value
   * stored under one set of keys cannot be read back with the other.
   */
  object Key {
    const val USER_NAME = "UserName"
    const val DEVICE_NAME = "DeviceName"
    const val DEVICE_PLATFORM = "DevicePlatform"
    const val GROUP_ID = "GroupID"
    const val DEVICE_ID = "DeviceID"
    const val FILTERS = "Filters"
    const val USER_ID = "UserID"
    const val SEARCH = "search"
  }

  /**
   * The four codes are distinct from one another and from every other numeric code in this object.
   */
  object LocationConstants {
    const val FETCH_LOCATION_SUCCESS = 20011
    const val FETCH_LOCATION_FAILED = 40011
    const val NO_LOCATION_FOUND = 40012
    const val SHOW_LAST_KNOWN_LOCATION = 30011
  }

  /**
   * The codes run from 601 to 609 without gaps. A new action needs an unused value so that a when
   * on these codes can still tell the actions apart.
   */
  object GroupsActionConstants {
    const val GROUP_INFO = 601
    const val DELETE_GROUP = 602
    const val MODIFY_GROUP = 603
    const val ASSOCIATE_PROFILE = 604
    const val ADD_MEMBERS = 605
    const val REMOTE_RESTART = 606
    const val REMOTE_SHUTDOWN = 607
    const val CLEAR_APP_DATA = 608
    const val DISTRIBUTE_APPS = 609
  }

  /**
   * The codes run from 701 to 706. This range does not overlap the 601 to 609 action range.
   */
  object GroupFilterConstants {
    const val PLATFORM = 701
    const val DEVICE_TYPE = 702
    const val OWNED_BY = 703

    const val GROUP = 704

    const val USER = 705

    const val UNASSIGNED_DEVICE_TYPE = 706

  }

  object Paging {

    /**
     * The page size is 25 items.
     */
    const val LIMIT = 25
  }

  object RequestKey {
    /**
     * Code that sends a result and code that listens for it must both use this exact string.
     */
    const val FILTER_FRAGMENT = "FilterFragment_REQUEST_KEY"
  }

  /**
   * GROUPS, PLATFORM and VIEW_MORE_KEY have the same string values as the matching NavArg
   * constants, so either object's constant refers to the same bundle entry.
   */
  object ActionArgs {
    const val GROUPS  = "groups"
    const val PLATFORM = "platform"

    const val VIEW_MORE_KEY = "VIEW_MORE_KEY"
  }

  object NavArg {
    const val TITLE = "title"
    const val RES_NAME = "resName"
    const val GROUPS  = "groups"
    const val PLATFORM = "platform"
    const val GROUP_ID = "groupId"
    const val DEVICE_NAME = "deviceName"
    const val DEVICE_ID = "deviceId"
    const val DEVICE_TYPE = "deviceType"
    const val DEVICE_USER_NAME = "deviceUserName"
    const val GROUP_NAME = "groupName"
    const val VIEW_MORE_KEY = "VIEW_MORE_KEY"
    const val SOURCE_POINT = "sourcePoint"
    const val FILTER = "filter"
    const val GROUP_OR_DEVICE_NAME = "groupOrDeviceName"
    const val GROUP_OR_DEVICE_ID = "groupOrDeviceID"
    const val USER_ID = "userId"
    const val FILTER_ID = "filterId"
    const val PROFILE = "profile"
    const val GROUP_TYPE_ID = "groupTypeId"

  }


  /**
   * These names are snake_case, unlike the camelCase NavArg keys.
   */
  object APIConstants {
    const val EMAIL = "email"
    const val USER_TYPE = "user_type"
    const val PLATFORM_TYPE = "platform_type"
    const val AVAILABLE = "available"
    const val INCLUDE = "include"
    const val SERIAL_NUMBER = "serial_number"
    const val IMEI = "imei"
    const val DEVICE_GROUP_UNASSIGNED = "device_group_unassigned"
  }


  /**
   * This key sits at the top level, outside the nested key objects.
   */
  const val MOB_DEVICE_EXTRA_BUNDLE_DATA = "MOB_DEVICE_EXTRA_BUNDLE_DATA"
}
