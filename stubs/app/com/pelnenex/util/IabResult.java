/*
 * Stand-in for the in-app billing helper's IabResult (a stand-in, not the store's sample code):
 * a response code and message.
 */
package com.pelnenex.util;

/**
 * The outcome of a billing operation; response 0 is success.
 */
public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		// Kept as given; the sample helper appends a description of the response.
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
