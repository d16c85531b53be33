// Stand-in for the Tingyun (networkbench) monitoring agent, which no registry here serves.
// Its instrumentation calls are plain pass-throughs: this app only needs the wrapped call itself.
package com.networkbench.agent.impl.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.FileDescriptor;

public class NBSBitmapFactoryInstrumentation {
    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
        return BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
    }
}
