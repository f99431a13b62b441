/*
 * Runs the store's in-app update for one activity, built through Builder. checkUpdateAvailable
 * starts the flow. For a flexible update it first registers the install-state listener, which
 * reports progress and outcomes and removes itself at the end or once the activity is gone.
 * checkUpdatePause and checkDownloadedUpdateInstallOrNot are for when the activity comes back: the
 * first resumes an immediate update, the second offers to install a finished flexible download.
 * Every outcome goes to the InAppUpdateListener without a null check, so one has to be set before
 * any check runs.
 */
package com.evberen.ott.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.view.View;

import com.evberen.ott.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * The store's in-app update: update type 0 downloads in the background and offers a restart when
 * done (flexible), 1 blocks the app until the update is installed (immediate). The store's answer
 * comes back to the activity with request code 102.
 */
public class InAppUpdate {
    public static final int REQUEST_CODE = 102;

    private final Activity activity;
    private final View parentView;
    private final int updateType;
    private final InAppUpdateListener listener;
    private final AppUpdateManager appUpdateManager;

    /**
     * Held in a field so that the instance registered is the very one unregistered. A fresh method
     * reference each time would be a different object.
     */
    private final InstallStateUpdatedListener installStateListener = this::onInstallState;

    private void onInstallState(InstallState state) {
        // An update still running after its activity is gone stops being watched, and no callback
        // reaches the finished activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            appUpdateManager.unregisterListener(installStateListener);
            return;
        }
        switch (state.installStatus()) {
            case InstallStatus.DOWNLOADING:
                // Sent on every progress update, the bytes so far before the total.
                listener.bytesDownloaded(state.bytesDownloaded());
                listener.totalBytesToDownload(state.totalBytesToDownload());
                break;
            case InstallStatus.PENDING:
                listener.pending();
                break;
            // CANCELED, FAILED and DOWNLOADED end the download, so the listener is removed before
            // the outcome is reported.
            case InstallStatus.CANCELED:
                appUpdateManager.unregisterListener(installStateListener);
                listener.canceled();
                break;
            case InstallStatus.FAILED:
                appUpdateManager.unregisterListener(installStateListener);
                listener.failed();
                break;
            case InstallStatus.DOWNLOADED:
                appUpdateManager.unregisterListener(installStateListener);
                listener.downloaded();
                offerRestart();
                break;
            default:
                break;
        }
    }

    private InAppUpdate(Builder builder) {
        activity = builder.activity;
        parentView = builder.parentView;
        updateType = builder.updateType;
        listener = builder.listener;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    /** Asks the store for an update and starts it when there is one of this type. */
    public void checkUpdateAvailable() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // Both conditions are needed, because an update may exist that allows only the other
            // type.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(updateType)) {
                if (updateType == AppUpdateType.FLEXIBLE) {
                    // Only a flexible update reports install states here; an immediate one runs in
                    // the store's full-screen flow.
                    appUpdateManager.registerListener(installStateListener);
                }
                startUpdate(info);
            } else {
                // Also reached when an update is already downloading or in progress, since
                // availability is then not UPDATE_AVAILABLE.
                listener.notAvailable();
            }
        }).addOnFailureListener(e -> listener.message(e.getMessage()));
    }

    /** An immediate update left while the app was away goes on when the app comes back. */
    public void checkUpdatePause() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // A failed lookup is ignored here.
            if (updateType == AppUpdateType.IMMEDIATE
                    && info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // Restarts the full-screen flow, so the immediate update keeps blocking the app.
                startUpdate(info);
            }
        });
    }

    /** A flexible update downloaded while the app was away is offered for install. */
    public void checkDownloadedUpdateInstallOrNot() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // Works for either update type, since it reads only the install status.
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                offerRestart();
            }
        });
    }

    private void startUpdate(AppUpdateInfo info) {
        try {
            appUpdateManager.startUpdateFlowForResult(info, updateType, activity, REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            listener.failed();
        }
    }

    private void offerRestart() {
        // Stays until the user taps restart; completeUpdate then installs the download and
        // restarts the app.
        Snackbar.make(parentView, R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.restart, v -> appUpdateManager.completeUpdate())
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private final View parentView;
        /**
         * Flexible unless setUpdateType is called.
         */
        private int updateType = AppUpdateType.FLEXIBLE;
        private InAppUpdateListener listener;

        public Builder(Activity activity, View parentView) {
            this.activity = activity;
            this.parentView = parentView;
        }

        public Builder setUpdateType(int updateType) {
            this.updateType = updateType;
            return this;
        }

        public Builder setMyUpdatedListener(InAppUpdateListener listener) {
            this.listener = listener;
            return this;
        }

        public InAppUpdate build() {
            return new InAppUpdate(this);
        }
    }
}
