// Stand-in for Unity Ads' MetaData (com.unity3d.ads.metadata), which no registry here serves.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Values set are kept by commit() for the whole process, as the SDK keeps them in its storage. */
public class MetaData {
    private static final Map<String, Object> committed = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        synchronized (committed) {
            committed.putAll(values);
        }
    }

    /** The last committed value of key, or null. */
    public Object get(String key) {
        synchronized (committed) {
            return committed.get(key);
        }
    }
}
