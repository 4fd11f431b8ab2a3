// Stand-in for TedPermission (com.gun0912.tedpermission.TedPermission), not the real library.
// check() answers at once when every permission is held; otherwise an invisible androidx Fragment
// added to the FragmentActivity asks the platform, reports the answer, and removes itself.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class TedPermission {
    private TedPermission() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PermissionListener listener;
        private String deniedMessage;
        private String[] permissions = new String[0];

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                if (listener != null) {
                    listener.onPermissionGranted();
                }
                return;
            }
            // TedPermission asks from its own transparent activity and so accepts any Context, but
            // this stub adds a fragment and needs the context to be a FragmentActivity.
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.listener = listener;
            fragment.deniedMessage = deniedMessage;
            ((FragmentActivity) context).getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment, RequestFragment.TAG)
                    .commitNow();
        }
    }

    /** Invisible fragment (no view) that makes one permission request. Public for the FragmentManager. */
    public static final class RequestFragment extends Fragment {
        static final String TAG = "TedPermissionStandIn";
        private static final int REQUEST_CODE = 2029;

        String[] permissions;
        PermissionListener listener;
        String deniedMessage;

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null || permissions == null) {
                // Recreated by the system without its request state: nothing left to report to.
                removeSelf();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested,
                                               int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < requested.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(requested[i]);
                }
            }
            if (listener != null) {
                if (denied.isEmpty()) {
                    listener.onPermissionGranted();
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(deniedMessage)) {
                        // The library's denied dialog can also offer a button to the app's
                        // settings, and it reports the denial when the dialog closes; here the
                        // dialog has only OK and the listener is called at once.
                        new AlertDialog.Builder(activity)
                                .setMessage(deniedMessage)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                    listener.onPermissionDenied(denied);
                }
            }
            removeSelf();
        }

        private void removeSelf() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
