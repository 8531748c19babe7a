/*
 * Receives whether the server verified a purchase; false on any failure.
 */
package com.garleren.healthwirefm.data;

public interface VerificationAsyncResponse {
    void processFinished(boolean verification);
}
