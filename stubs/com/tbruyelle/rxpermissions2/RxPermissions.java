// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): checks runtime permissions,
// and asks for the missing ones through a headless fragment that hands on the user's answer.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * On subscribe, emits true when every permission is already granted; otherwise asks for the
     * missing ones and emits, once the user has answered, whether all of them were granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                if (permissions != null) {
                    for (String permission : permissions) {
                        if (!isGranted(permission)) {
                            missing.add(permission);
                        }
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new RequestFragment();
                    manager.beginTransaction().add(fragment, TAG).commitNow();
                }
                fragment.request(missing.toArray(new String[0]), emitter);
            }
        });
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The headless fragment that asks for permissions and receives the answers. */
    public static class RequestFragment extends Fragment {
        private final SparseArray<ObservableEmitter<Boolean>> pending = new SparseArray<>();
        private int lastRequestCode;

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            pending.put(++lastRequestCode, emitter);
            requestPermissions(permissions, lastRequestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Boolean> emitter = pending.get(requestCode);
            if (emitter == null) {
                return;
            }
            pending.remove(requestCode);
            // An empty answer means the request was cancelled.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
