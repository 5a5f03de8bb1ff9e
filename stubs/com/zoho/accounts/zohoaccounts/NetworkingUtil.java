// Stand-in for the maker's sign-in SDK HTTP helper (com.zoho.accounts.zohoaccounts.NetworkingUtil):
// the sign-in stand-in reaches no outside host, so every request fails.
package com.zoho.accounts.zohoaccounts;

import java.io.IOException;
import java.util.List;
import java.util.Map;

class NetworkingUtil {
    static class Response {
        private final String response;
        private final Map<String, List<String>> header;

        Response(String response, Map<String, List<String>> header) {
            this.response = response;
            this.header = header;
        }

        String getResponse() {
            return response;
        }

        Map<String, List<String>> getHeader() {
            return header;
        }
    }

    static Response connectToPOSTData(String url, String postData) throws IOException {
        throw new IOException("the sign-in stand-in reaches no outside host: " + url);
    }
}
