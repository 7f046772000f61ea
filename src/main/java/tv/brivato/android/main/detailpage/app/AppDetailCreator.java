package tv.brivato.android.main.detailpage.app;

import android.os.Parcel;
import android.os.Parcelable;

import tv.brivato.android.model.app.ScreenShot;

/**
 * Rebuilds an AppComposer$AppDetail in the order its writeToParcel wrote it (oid comes after
 * packageName). extraInfo is not parcelled, so it stays null on the receiving side.
 */
final class AppDetailCreator implements Parcelable.Creator<AppComposer$AppDetail> {

    @Override
    public AppComposer$AppDetail createFromParcel(Parcel source) {
        AppComposer$AppDetail detail = new AppComposer$AppDetail();
        // Each read must match the type and position of its write; a single mismatch shifts every
        // field after it.
        detail.id = source.readString();
        detail.name = source.readString();
        detail.size = source.readLong();
        detail.version = source.readString();
        detail.score = source.readFloat();
        // The element data must have been written in the form ScreenShot.CREATOR reads.
        detail.screenShots = source.createTypedArrayList(ScreenShot.CREATOR);
        detail.intro = source.readString();
        detail.apkPath = source.readString();
        detail.iconPath = source.readString();
        detail.packageName = source.readString();
        detail.oid = source.readInt();
        detail.newOil = source.readInt();
        detail.lookStatus = source.readInt();
        return detail;
    }

    @Override
    public AppComposer$AppDetail[] newArray(int size) {
        // The slots start null; the caller fills them.
        return new AppComposer$AppDetail[size];
    }
}
