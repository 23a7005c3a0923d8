/*
 * Builds the request that asks whether a user exists, carrying both an email and a numeric
 * fbUserId, and decodes the reply into a CheckUserExistResponse through ApiRequests.unmarshall.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

public final class CheckUserExistTransformer implements Transformer {
    final String email;
    final long fbUserId;

    public CheckUserExistTransformer(String email, long fbUserId) {
        this.email = email;
        this.fbUserId = fbUserId;
    }

    @Override
    public final Object buildRequest() {
        CheckUserExistRequest request = new CheckUserExistRequest();
        request.setEmail(this.email);
        // Both fields are sent exactly as given; nothing here checks for a missing email or a zero
        // id.
        request.setFbUserId(this.fbUserId);
        return request;
    }

    @Override
    public final Object parseResponse(String resp) {
        return ApiRequests.unmarshall(resp, CheckUserExistResponse.class);
    }
}
