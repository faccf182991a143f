/*
 * Contract for situation triggers: display data, a support check, observer registration, starting
 * and stopping monitoring, and current activity state.
 */
package com.gallevio.android.audioprofile.events;

import java.io.Serializable;

public interface SparkEvent extends Serializable {

    String getTitle();
    String getName();
    String getId();

    int getIconId();
    boolean isSupported();

    void showActivationNotification();
    void setListener(EventObserver observer);

    boolean start();
    void stop();
    void renewId();

    boolean isActive();

    String getStatus();
    String getProfileId();


}
