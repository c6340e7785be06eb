// Stand-in for AndroidAutoSize: adapts no screen; records the activities the app leaves out of adaptation.
package me.jessyan.autosize;

import java.util.ArrayList;
import java.util.List;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }

    public static class ExternalAdaptManager {
        private final List<Class<?>> cancelAdaptList = new ArrayList<>();

        /**
         * Nothing reads this list, so leaving an activity out changes nothing here, unlike in
         * AndroidAutoSize.
         */
        public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> activityClass) {
            cancelAdaptList.add(activityClass);
            return this;
        }
    }
}
