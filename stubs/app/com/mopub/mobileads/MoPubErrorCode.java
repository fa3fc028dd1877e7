package com.mopub.mobileads;

/** Stand-in for the MoPub SDK's ad error codes. */
public enum MoPubErrorCode {
	NO_FILL, NETWORK_FAILURE, NETWORK_TIMEOUT, SERVER_ERROR, INTERNAL_ERROR, UNSPECIFIED
}
