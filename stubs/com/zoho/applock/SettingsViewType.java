// Stand-in for the maker's app-lock SDK settings look (com.zoho.applock.SettingsViewType).
package com.zoho.applock;

public enum SettingsViewType {
    LineSeparated,
    RoundedCard
}
