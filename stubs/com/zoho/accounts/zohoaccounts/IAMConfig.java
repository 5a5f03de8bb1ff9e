// Stand-in for the maker's sign-in SDK configuration (com.zoho.accounts.zohoaccounts.IAMConfig).
package com.zoho.accounts.zohoaccounts;

public class IAMConfig {
    public static class Builder {
        private static final Builder BUILDER = new Builder();
        boolean migratedFromV2;

        public static Builder getBuilder() {
            return BUILDER;
        }

        public Builder isMigratedFromV2(boolean migrated) {
            migratedFromV2 = migrated;
            return this;
        }
    }
}
