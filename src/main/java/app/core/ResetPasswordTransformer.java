/*
 * Builds a password reset request holding only the email; parseResponse returns null for any body,
 * so callers get no parsed result.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;

public final class ResetPasswordTransformer implements Transformer {
    final String email;

    public ResetPasswordTransformer(String email) {
        this.email = email;
    }

    @Override
    public final Object buildRequest() {
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setEmail(this.email);
        return request;
    }

    @Override
    public final Object parseResponse(String resp) {
        return null;
    }
}
