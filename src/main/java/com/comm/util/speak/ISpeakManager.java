package com.comm.util.speak;

/**
 * The app's speech manager, as the patient service hands it out.
 */
public interface ISpeakManager {
}
