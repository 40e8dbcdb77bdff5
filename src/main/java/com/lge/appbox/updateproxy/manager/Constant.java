package com.lge.appbox.updateproxy.manager;

public class Constant {
    /**
     * Key bundle used to communicate with SelfUpdateService
     */
    public static class BundleKey {
        /**
         * The key string must match exactly the key the receiving side reads.
         */
        public static String PACKAGE_NAME = "pacakge_name";
    }

    /*
     * Valid Intents Actions
     */
    public static class IntentActions {
        public static final String BINDING_ACTION = "com.lge.appbox.proxy.ACTION_BINDING";
    }

}
