// Stand-in for the Tingyun (networkbench) monitoring agent, which no registry here serves.
// Its instrumentation calls are plain pass-throughs: this app only needs the wrapped call itself.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {
    public static String toString(JSONArray array) {
        return array.toString();
    }
}
