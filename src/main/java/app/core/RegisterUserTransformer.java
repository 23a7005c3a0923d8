/*
 * Passes a ready-made RegisterUserRequest through unchanged and decodes the reply as
 * RegisterUserResponse.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

public final class RegisterUserTransformer implements Transformer {
    final RegisterUserRequest registerUserRequest;

    public RegisterUserTransformer(RegisterUserRequest registerUserRequest) {
        this.registerUserRequest = registerUserRequest;
    }

    @Override
    public final Object buildRequest() {
        // Returns the same instance given to the constructor, so later changes to it show up in
        // the request.
        return this.registerUserRequest;
    }

    @Override
    public final Object parseResponse(String resp) {
        return ApiRequests.unmarshall(resp, RegisterUserResponse.class);
    }
}
