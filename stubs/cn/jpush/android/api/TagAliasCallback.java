// Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves: own code written from the app's calls.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (not served by any registry): result of setting an alias or tags; 0 means success.
 */
public interface TagAliasCallback {
    void gotResult(int errorCode, String alias, Set<String> tags);
}
