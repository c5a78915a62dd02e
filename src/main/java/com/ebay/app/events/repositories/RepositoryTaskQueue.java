package com.ebay.app.events.repositories;

/** Runs a repository's tasks in the order they are added; each starts its own request. */
public class RepositoryTaskQueue {
    public void add(RepositoryTask task) {
        task.run();
    }
}
