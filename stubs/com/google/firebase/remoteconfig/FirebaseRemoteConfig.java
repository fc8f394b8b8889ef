// Stand-in for Firebase remote config; only a test sets the server's values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig
{
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> serverValues = new HashMap<>();
    private Map<String, String> activeValues = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() { return instance; }
    public void setServerValue(String key, String value) { serverValues.put(key, value); }

    public Task<Boolean> fetchAndActivate()
    {
        activeValues = new HashMap<>(serverValues);
        // Always true; Firebase gives false when nothing new was activated.
        return new Task<>(true, null);
    }

    public String getString(String key) { return activeValues.getOrDefault(key, ""); }
    public long getLong(String key) { return getString(key).matches("-?\\d{1,18}") ? Long.parseLong(getString(key)) : 0; }
    public boolean getBoolean(String key) { return getString(key).matches("(?i)1|true|t|yes|y|on"); }

    /**
     * Returns strings, not Firebase's value objects.
     */
    public Map<String, String> getAll() { return activeValues; }
}
