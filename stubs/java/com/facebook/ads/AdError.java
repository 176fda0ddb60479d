// Stand-in for the Facebook Audience Network SDK: the error handed to onError (never produced).
package com.facebook.ads;

public final class AdError {
    private AdError() {
    }
}
