package com.ebay.app.events.repositories;

/** A piece of a repository's work (a request to the server), run by a RepositoryTaskQueue. */
public class RepositoryTask implements Runnable {
    private final Runnable mRunnable;

    public RepositoryTask(Runnable runnable) {
        mRunnable = runnable;
    }

    @Override
    public void run() {
        mRunnable.run();
    }
}
