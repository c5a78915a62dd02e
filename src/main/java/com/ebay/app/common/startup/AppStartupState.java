package com.ebay.app.common.startup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The start's steps in order (Play services, the repositories' loads, the default location, the
 * app itself) and which are done. One step runs at a time, and only while the screen is shown.
 */
public class AppStartupState implements Parcelable {
    public enum NextTask {
        CHECK_GOOGLE_PLAY_SERVICES, WAIT_FOR_REPO_LOADS_TO_COMPLETE, CHOOSE_LOCATION, START_APP, DO_NOTHING
    }

    private boolean playServicesChecked;
    private boolean reposLoaded;
    private boolean locationChosen;
    private boolean ready;
    private NextTask taskInProgress;

    public AppStartupState() {
    }

    protected AppStartupState(Parcel in) {
        playServicesChecked = in.readByte() != 0;
        reposLoaded = in.readByte() != 0;
        locationChosen = in.readByte() != 0;
    }

    /** The step to start now, marked as in progress; DO_NOTHING while one runs or the screen is away. */
    public synchronized NextTask getNextTask() {
        if (!ready || taskInProgress != null) {
            return NextTask.DO_NOTHING;
        }
        if (!playServicesChecked) {
            taskInProgress = NextTask.CHECK_GOOGLE_PLAY_SERVICES;
        } else if (!reposLoaded) {
            taskInProgress = NextTask.WAIT_FOR_REPO_LOADS_TO_COMPLETE;
        } else if (!locationChosen) {
            taskInProgress = NextTask.CHOOSE_LOCATION;
        } else {
            taskInProgress = NextTask.START_APP;
        }
        return taskInProgress;
    }

    public synchronized void clearTaskInProgress() {
        taskInProgress = null;
    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    public synchronized void markPlayServicesChecked() {
        playServicesChecked = true;
    }

    public synchronized void markReposLoaded() {
        reposLoaded = true;
    }

    public synchronized boolean isReposLoaded() {
        return reposLoaded;
    }

    public synchronized void markLocationChosen() {
        locationChosen = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (playServicesChecked ? 1 : 0));
        dest.writeByte((byte) (reposLoaded ? 1 : 0));
        dest.writeByte((byte) (locationChosen ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppStartupState> CREATOR = new Creator<AppStartupState>() {
        @Override
        public AppStartupState createFromParcel(Parcel in) {
            return new AppStartupState(in);
        }

        @Override
        public AppStartupState[] newArray(int size) {
            return new AppStartupState[size];
        }
    };
}
