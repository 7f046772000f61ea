/*
 * Background job that asks AppBiz to delete the stored files for one package name.
 * PackageInstallReceiver hands it to an executor so the deletion runs off the broadcast thread.
 */
package tv.brivato.android.modules.broadcast;

import android.content.Context;

import tv.brivato.android.biz.app.AppBiz;

class InstallTask implements Runnable {

    final PackageInstallReceiver receiver;
    final Context context;
    final String packageName;

    InstallTask(PackageInstallReceiver receiver, Context context, String packageName) {
        this.receiver = receiver;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        new AppBiz(context).deleteAppFiles(packageName);
    }

}
