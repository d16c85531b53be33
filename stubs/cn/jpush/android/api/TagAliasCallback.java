// Stand-in for the JPush push SDK (old 1.x/2.x API), which no registry here serves.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** iCode 0 means the alias and tags were set. */
    void gotResult(int iCode, String alias, Set<String> tags);
}
