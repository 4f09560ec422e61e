// Stand-in for the TapTap anti-addiction configuration: it holds the values the app gives it.
package com.tapsdk.antiaddiction;

public class Config {
    public String clientId;
    public boolean showSwitchAccount;
    public boolean enableTapLogin;

    public static class Builder {
        private final Config config = new Config();

        public Builder withClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            config.showSwitchAccount = show;
            return this;
        }

        public Builder enableTapLogin(boolean enable) {
            config.enableTapLogin = enable;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
