/*
 * Gates four media-picking actions of ZuoZiZhuFuXiZuoYeActivity behind runtime permissions. Each
 * ...WithCheck method runs the activity's action at once when every permission in its array is
 * already held. Otherwise it asks the system for those permissions under that action's request
 * code. The activity has to forward its own onRequestPermissionsResult here. The switch then maps
 * the code back to the same action and runs it only if the grant succeeded, so a denial leaves the
 * action unrun with no further callback. The class keeps no state beyond static constants and
 * cannot be instantiated.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ZuoZiZhuFuXiZuoYeActivityPermissionsDispatcher {

    /**
     * Request codes must stay distinct, because onRequestPermissionsResult tells the four actions
     * apart only by the code echoed back from requestPermissions.
     */
    private static final int REQUEST_ONPICKMP3 = 1;

    private static final int REQUEST_ONPICKPHOTO = 2;

    private static final int REQUEST_ONPICKVIDEO = 3;

    private static final int REQUEST_ONPICKDOC = 4;

    /**
     * Each array must be held in full, since hasSelfPermissions is true only when all listed
     * permissions are granted; the video action needs three grants and the others two.
     */
    private static final String[] PERMISSION_ONPICKMP3 = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_ONPICKPHOTO = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_ONPICKVIDEO = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_ONPICKDOC = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private ZuoZiZhuFuXiZuoYeActivityPermissionsDispatcher() {
    }

    static void onPickMp3WithCheck(ZuoZiZhuFuXiZuoYeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKMP3)) {
            target.onPickMp3();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPICKMP3, REQUEST_ONPICKMP3);
        }
    }

    static void onPickPhotoWithCheck(ZuoZiZhuFuXiZuoYeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKPHOTO)) {
            target.onPickPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPICKPHOTO, REQUEST_ONPICKPHOTO);
        }
    }

    static void onPickVideoWithCheck(ZuoZiZhuFuXiZuoYeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKVIDEO)) {
            target.onPickVideo();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPICKVIDEO, REQUEST_ONPICKVIDEO);
        }
    }

    static void onPickDocWithCheck(ZuoZiZhuFuXiZuoYeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKDOC)) {
            target.onPickDoc();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPICKDOC, REQUEST_ONPICKDOC);
        }
    }

    static void onRequestPermissionsResult(ZuoZiZhuFuXiZuoYeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONPICKMP3:
                // For apps targeting below SDK 23 the held permissions are checked directly
                // instead of trusting grantResults alone, and the method returns before the action
                // if any is missing; each case repeats this guard.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKMP3)) {
                    return;
                }
                // verifyPermissions needs every entry in grantResults to be granted, so one denied
                // permission out of two or three skips the pick action.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPickMp3();
                }
                break;
            case REQUEST_ONPICKPHOTO:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKPHOTO)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPickPhoto();
                }
                break;
            case REQUEST_ONPICKVIDEO:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKVIDEO)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPickVideo();
                }
                break;
            case REQUEST_ONPICKDOC:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKDOC)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPickDoc();
                }
                break;
            default:
                break;
        }
    }
}
