// Stand-in for the maker's remote-control SDK request callbacks (com.zoho.assist.util.RequestProcessorListener).
package com.zoho.assist.util;

public interface RequestProcessorListener {
    void onLoading();

    void onSuccess(String response);

    void onError();

    class SimpleRequestProcessor implements RequestProcessorListener {
        @Override
        public void onLoading() {
        }

        @Override
        public void onSuccess(String response) {
        }

        @Override
        public void onError() {
        }
    }
}
