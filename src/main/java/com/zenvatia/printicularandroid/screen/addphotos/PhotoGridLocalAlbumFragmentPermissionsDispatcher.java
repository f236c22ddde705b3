/*
 * Wraps four fragment actions behind runtime permission checks. Each WithPermissionCheck method
 * runs its action at once if the permission is already held; otherwise it asks the fragment to
 * request the permission under its own request code. The fragment must forward its permission
 * results to onRequestPermissionsResult, which maps the code back to the action. That method runs
 * the action when every result is granted, or else calls the matching denial handler. Notification
 * access uses POST_NOTIFICATIONS, the API 33 album paths use READ_MEDIA_IMAGES, and the older
 * album path uses READ_EXTERNAL_STORAGE.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class PhotoGridLocalAlbumFragmentPermissionsDispatcher {

    /**
     * Request codes 0 to 3 must stay distinct, since onRequestPermissionsResult tells the four
     * requests apart only by this value.
     */
    private static final int REQUEST_GETNOTIFICATIONPERMISSION = 0;

    private static final int REQUEST_SHOWNEVERASKAGAINFORSTORAGEAPI33 = 1;

    private static final int REQUEST_STARTGETTINGLOCALALBUMAPI33 = 2;

    private static final int REQUEST_STARTGETTINGLOCALALBUMS = 3;

    private static final String[] PERMISSION_GETNOTIFICATIONPERMISSION = new String[]{Manifest.permission.POST_NOTIFICATIONS};

    /**
     * This and the next array hold the same permission but keep separate codes, so each result
     * resumes a different action.
     */
    private static final String[] PERMISSION_SHOWNEVERASKAGAINFORSTORAGEAPI33 = new String[]{Manifest.permission.READ_MEDIA_IMAGES};

    private static final String[] PERMISSION_STARTGETTINGLOCALALBUMAPI33 = new String[]{Manifest.permission.READ_MEDIA_IMAGES};

    private static final String[] PERMISSION_STARTGETTINGLOCALALBUMS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    private PhotoGridLocalAlbumFragmentPermissionsDispatcher() {
    }

    static void startGettingLocalAlbumsWithPermissionCheck(@NonNull PhotoGridLocalAlbumFragment target) {
        // requireActivity throws if the fragment is not attached, so these methods must only be
        // called while it is.
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_STARTGETTINGLOCALALBUMS)) {
            target.startGettingLocalAlbums();
        } else {
            // The request is made through the fragment, so the result comes back to the fragment,
            // which must pass it to onRequestPermissionsResult below.
            target.requestPermissions(PERMISSION_STARTGETTINGLOCALALBUMS, REQUEST_STARTGETTINGLOCALALBUMS);
        }
    }

    static void startGettingLocalAlbumApi33WithPermissionCheck(@NonNull PhotoGridLocalAlbumFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_STARTGETTINGLOCALALBUMAPI33)) {
            target.startGettingLocalAlbumApi33();
        } else {
            target.requestPermissions(PERMISSION_STARTGETTINGLOCALALBUMAPI33, REQUEST_STARTGETTINGLOCALALBUMAPI33);
        }
    }

    static void showNeverAskAgainForStorageApi33WithPermissionCheck(@NonNull PhotoGridLocalAlbumFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWNEVERASKAGAINFORSTORAGEAPI33)) {
            target.showNeverAskAgainForStorageApi33();
        } else {
            target.requestPermissions(PERMISSION_SHOWNEVERASKAGAINFORSTORAGEAPI33, REQUEST_SHOWNEVERASKAGAINFORSTORAGEAPI33);
        }
    }

    static void getNotificationPermissionWithPermissionCheck(@NonNull PhotoGridLocalAlbumFragment target) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_GETNOTIFICATIONPERMISSION)) {
            target.getNotificationPermission();
        } else {
            target.requestPermissions(PERMISSION_GETNOTIFICATIONPERMISSION, REQUEST_GETNOTIFICATIONPERMISSION);
        }
    }

    static void onRequestPermissionsResult(@NonNull PhotoGridLocalAlbumFragment target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETNOTIFICATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // A grant reruns the same fragment action that the check originally gated.
                    target.getNotificationPermission();
                } else {
                    target.onNotificationPermissionDenied();
                }
                break;
            case REQUEST_SHOWNEVERASKAGAINFORSTORAGEAPI33:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showNeverAskAgainForStorageApi33();
                } else {
                    // Both API 33 storage paths share this one denial handler and do not separate
                    // out the never-ask-again case.
                    target.onStoragePermissionDeniedApi33();
                }
                break;
            case REQUEST_STARTGETTINGLOCALALBUMAPI33:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startGettingLocalAlbumApi33();
                } else {
                    target.onStoragePermissionDeniedApi33();
                }
                break;
            case REQUEST_STARTGETTINGLOCALALBUMS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startGettingLocalAlbums();
                } else {
                    // After a denial, a false rationale result is treated as never-ask-again, so
                    // showNeverAskAgainForStorage runs instead of showDeniedForStorage.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTGETTINGLOCALALBUMS)) {
                        target.showNeverAskAgainForStorage();
                    } else {
                        target.showDeniedForStorage();
                    }
                }
                break;
            // Codes this class never issued are ignored.
            default:
                break;
        }
    }
}
