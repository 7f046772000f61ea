/*
 * Checks whether a package is installed by scanning the whole installed-package list for an exact
 * name match.
 */
package tv.brivato.android.main.detailpage.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppComposer {


    /**
     * 校验apk是否安装
     */
    public static boolean isPackageInstalled(Context ctx, String pkgName) {
        PackageManager mgr = ctx.getPackageManager();
        List<PackageInfo> pgs = mgr.getInstalledPackages(0);
        for (PackageInfo info : pgs) {
            // Because equals is called on the installed name, a null pkgName simply returns false.
            if (info.packageName.equals(pkgName)) {
                return true;
            }
        }
        return false;
    }
}
