/*
 * Runnable posted by gameConfigCallback to the UI thread. It calls the proxy's login(Bundle)
 * through invokeMasterMethod with the bundle that onCreate saved.
 */
package com.solvimex.sdkkit.framework.mw.router;

final class LoginRunnable implements Runnable {

    final KFMasterDistributer distributer;

    LoginRunnable(KFMasterDistributer distributer) {
        this.distributer = distributer;
    }

    @Override
    public final void run() {
        try {
            this.distributer.invokeMasterMethod("login", this.distributer.savedBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
