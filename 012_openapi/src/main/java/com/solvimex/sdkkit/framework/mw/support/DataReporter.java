package com.solvimex.sdkkit.framework.mw.support;

import android.os.Bundle;

import com.solvimex.sdkkit.framework.mw.params.ParamsVerifier;

/**
 * The parameter check run before a data report, under the name 012's data collector calls:
 * ParamsVerifier's exact key count for the action (prefix + name).
 */
public final class DataReporter {

    public static void report(String actionPrefix, String name, Bundle params, int num) {
        report(actionPrefix + name, params, num);
    }

    public static void report(String action, Bundle params, int num) {
        ParamsVerifier.verifyParams(action, params, num);
    }
}
