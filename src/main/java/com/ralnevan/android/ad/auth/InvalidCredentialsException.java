/*
 * Checked exception with no state of its own; NetworkUtils turns it into an ApiException when the
 * ApiClient constructor throws it.
 */
package com.ralnevan.android.ad.auth;

public final class InvalidCredentialsException extends Exception {

}
