// Stand-in for the Tingyun (networkbench) monitoring agent, which no registry here serves.
// Its instrumentation calls are plain pass-throughs: this app only needs the wrapped call itself.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
