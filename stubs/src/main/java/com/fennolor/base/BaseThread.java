/*
 * Stand-in for com.fennolor.base.BaseThread of the oximeter/ECG vendor SDK (not served): a worker
 * thread with the stop and pause flags its subclasses' loops test; Continue wakes a paused loop
 * waiting on the thread's monitor.
 */
package com.fennolor.base;

public abstract class BaseThread extends Thread {
	protected volatile boolean stop = false;
	protected volatile boolean pause = false;

	public void Pause() {
		pause = true;
	}

	public synchronized void Continue() {
		pause = false;
		notify();
	}

	public void Stop() {
		stop = true;
		if (pause) {
			Continue();
		}
	}

	public boolean isStop() {
		return stop;
	}

	public boolean isPause() {
		return pause;
	}
}
