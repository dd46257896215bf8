/*
 * Room entity holding one update record: target version number and name, download and patch URLs,
 * expected byte sizes, an ad id and a force flag. The helpers build file names under a "rawanyol"
 * folder in external storage and check a downloaded APK by comparing its length to size. patch()
 * rebuilds the new APK from a copy of the installed APK plus a downloaded patch file. It then
 * checks the result with the same existence and length tests and reports success as a boolean.
 */
package com.jalroza.rawanyol.data;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.jalroza.rawanyol.util.AppUtil;
import com.yyh.lib.bsdiff.PatchUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@Entity
public class Latest {

    @PrimaryKey
    public int id;

    public String localDbTime;
    public String lastLargeUpdate;
    public String lastSmallUpdate;
    public int v;
    public String vn;
    public String url;
    public String patchUrl;

    public int size;
    public int patchSize;
    public int lastAdId;
    public boolean isForce;

    @Override
    public String toString() {
        return "Latest{" +
                "id=" + id +
                ", localDbTime='" + localDbTime + '\'' +
                ", lastLargeUpdate='" + lastLargeUpdate + '\'' +
                ", lastSmallUpdate='" + lastSmallUpdate + '\'' +
                ", v=" + v +
                ", vn='" + vn + '\'' +
                ", url='" + url + '\'' +
                ", patchUrl='" + patchUrl + '\'' +
                ", size=" + size +
                ", patchSize=" + patchSize +
                ", lastAdId=" + lastAdId +
                ", isForce=" + isForce +
                '}';
    }

    public String getFileName() {
        // Example: vn "2.1" and v 21 give "RawanYol_2.1_21.apk", so each target version maps to
        // its own file name.
        return "RawanYol_" + vn + "_" + v + ".apk";
    }

    public String getPatchFileName(Context context) {
        // The name pairs the installed version code with the target v. For example, installed 20
        // and v 21 give "RawanYol_patch_20_21.dat", so a patch built for another installed version
        // is not picked up.
        return "RawanYol_patch_" + AppUtil.getVersionCode(context) + "_" + v + ".dat";
    }

    public File getApkFile() {
        return getFile(getFileName());
    }

    public File getFile(String fileName) {
        return new File(getDir(), fileName);
    }

    public File getDir() {
        return new File(Environment.getExternalStorageDirectory(), "rawanyol");
    }

    public boolean isLocalApkExists() {
        File file = getApkFile();
        return file.isFile();
    }

    public boolean isLocalApkValid() {
        // A missing file reports length 0, so this is true for a missing file when size is 0;
        // patch() therefore checks isLocalApkExists first.
        return getApkFile().length() == size;
    }

    public boolean isPatchValid(File patchFile) {
        return patchFile.length() == patchSize;
    }

    public boolean patch(Activity activity) {
        Util util = Util.getInstance(activity);
        File rootFile = util.checkDir();
        // Working copy of the installed APK, named by the installed version code; the patch is
        // applied to this copy.
        File apkFile = new File(rootFile, "RawanYol_" + AppUtil.getVersionCode(activity) + ".apk");
        File patchFile = new File(rootFile, getPatchFileName(activity));
        File newApkFile = getApkFile();
        try {
            // Deleting an earlier output first means the size check after patching can only pass
            // on this run's result.
            if (newApkFile.exists()) {
                newApkFile.delete();
            }
            if (apkFile.exists()) {
                apkFile.delete();
            }
            try (FileInputStream in = new FileInputStream(AppUtil.getApk(activity));
                 FileOutputStream out = new FileOutputStream(apkFile)) {
                AppUtil.copyFile(in, out);
            }

            // Arguments are the old APK copy, the output path from getApkFile(), and the patch
            // file.
            PatchUtils.getInstance().patch(apkFile.getAbsolutePath(), newApkFile.getAbsolutePath(), patchFile.getAbsolutePath());

            if (isLocalApkExists() && isLocalApkValid()) {
                return true;
            } else {
                throw new Exception("Patch result invalid");
            }
        } catch (Exception e) {
            return false;
        }
    }
}
