// Stand-in for the ad service's request: a generic request that carries nothing.
package com.google.ads;

public class AdRequest {
}
