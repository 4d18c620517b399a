/*
 * Top-level Gson shape of the auth.php reply: a success flag plus the AuthObj payload under
 * "value".
 */
package com.obmevex.wiiudaily.api;

public class AuthResponse {
    public boolean success;
    public AuthObj value;
}
