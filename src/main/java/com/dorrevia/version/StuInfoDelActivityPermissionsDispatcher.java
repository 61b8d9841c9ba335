/*
 * Checks the camera and storage permissions before StuInfoDelActivity.onPickPhoto runs.
 * onPickPhotoWithCheck calls it at once when all are held and otherwise asks the system with
 * request code 5; onRequestPermissionsResult calls it when the answer to that request grants them.
 */
package com.dorrevia.version;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StuInfoDelActivityPermissionsDispatcher {
  private static final int REQUEST_ONPICKPHOTO = 5;

  private static final String[] PERMISSION_ONPICKPHOTO = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private StuInfoDelActivityPermissionsDispatcher() {
  }

  static void onPickPhotoWithCheck(StuInfoDelActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKPHOTO)) {
      target.onPickPhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONPICKPHOTO, REQUEST_ONPICKPHOTO);
    }
  }

  static void onRequestPermissionsResult(StuInfoDelActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONPICKPHOTO:
        // For targets below API 23 the grant results are not relied on; the picker stays closed
        // unless the permissions are actually held.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPICKPHOTO)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPickPhoto();
        }
        break;
      default:
        break;
    }
  }
}
