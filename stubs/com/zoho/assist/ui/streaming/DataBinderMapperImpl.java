// Stand-in for the data-binding mapper of the maker's remote-control SDK (com.zoho.assist.ui.streaming.DataBinderMapperImpl):
// the SDK stand-in has no data-bound layouts, so, like com.zoho.assist.DataBinderMapperImpl, it maps none.
package com.zoho.assist.ui.streaming;

public class DataBinderMapperImpl extends com.zoho.assist.DataBinderMapperImpl {
}
