// Stand-in for the Tingyun (networkbench) monitoring agent, which no registry here serves.
// Its instrumentation calls are plain pass-throughs: this app only needs the wrapped call itself.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTrace {
    /** Click tracing only; nothing to record here. */
    public static void onClickEvent(View view) {
    }
}
