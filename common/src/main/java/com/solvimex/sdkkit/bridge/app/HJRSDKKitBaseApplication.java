package com.solvimex.sdkkit.bridge.app;

import android.app.Application;

/**
 * The host application class the SDK's own Application extends.
 */
public class HJRSDKKitBaseApplication extends Application {
}
