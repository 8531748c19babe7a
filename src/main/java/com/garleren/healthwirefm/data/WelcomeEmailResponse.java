/*
 * Called once the server has accepted the welcome mail request.
 */
package com.garleren.healthwirefm.data;

public interface WelcomeEmailResponse {
    void processFinished();
}
