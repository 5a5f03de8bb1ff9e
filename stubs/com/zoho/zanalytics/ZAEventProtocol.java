// Stand-in for the maker's older analytics event type (com.zoho.zanalytics.ZAEventProtocol),
// implemented by the tree's com.zoho.zanalytics.ZAEvents enums.
package com.zoho.zanalytics;

public interface ZAEventProtocol {
    long getValue();
}
