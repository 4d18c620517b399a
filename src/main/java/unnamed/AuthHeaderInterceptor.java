/*
 * Adds two headers to every Retrofit request it intercepts: an Accept header asking for JSON
 * version 1, and a Basic Authorization header built from the token given at construction.
 */
package unnamed;

import com.obmevex.wiiudaily.api.ClientSynchronous;

import retrofit.RequestInterceptor;

public final class AuthHeaderInterceptor implements RequestInterceptor {
	
	final ClientSynchronous synchronous;
	final String token;
	
	public AuthHeaderInterceptor(ClientSynchronous synchronous, String token) {
		this.synchronous = synchronous;
		this.token = token;
	}
	
    @Override public final void intercept(RequestInterceptor.RequestFacade requestFacade) {
        requestFacade.addHeader("Accept", "application/json;versions=1");
        // The token is appended unchanged after the "Basic " prefix; no encoding happens here.
        requestFacade.addHeader("Authorization", "Basic " + token);
    }

}
