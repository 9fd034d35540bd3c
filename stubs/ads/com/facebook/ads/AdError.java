/*
 * Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): only the
 * members the screens call. It serves no ad.
 */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
