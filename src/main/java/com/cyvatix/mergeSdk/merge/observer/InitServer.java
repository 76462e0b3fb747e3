/*
 * Holds a queue of Observer callbacks and empties it on demand. Each queued observer runs once, on
 * the thread that calls notifyObserver.
 */
package com.cyvatix.mergeSdk.merge.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化完成通知。absSDK 把初始化前的生命周期调用排在这里，
 * init 完成后（或已初始化时）由 notifyObserver 依次执行。
 */
public class InitServer {

    private final List<Observer> observers = new ArrayList<Observer>();

    /**
     * 加入等待队列
     */
    public synchronized void addObserver(Observer observer) {
        // Null observers are dropped here, so notifyObserver never has to check for them.
        if (observer != null) {
            observers.add(observer);
        }
    }

    /**
     * Runs every observer added so far once, in the order added, then forgets them. Observers
     * added while these run wait for the next call.
     */
    public void notifyObserver() {
        List<Observer> pending;
        // The queue is copied and cleared under the lock, and the observers run after the lock is
        // released. An observer that queues another, or a thread adding one meanwhile, therefore
        // never waits on a running callback.
        synchronized (this) {
            pending = new ArrayList<Observer>(observers);
            observers.clear();
        }
        for (Observer observer : pending) {
            observer.onFinsh();
        }
    }
}
