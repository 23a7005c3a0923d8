/*
 * Builds the email and password login request and decodes the reply as LoginUserResponse, the same
 * response type the Facebook login uses. The request always asks the server to return the
 * accessToken attribute.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import java.util.ArrayList;
import java.util.List;

public final class EmailLoginTransformer implements Transformer {
    final String email;
    final String password;
    final List additionalAttributes;

    public EmailLoginTransformer(String email, String password) {
        this.email = email;
        this.password = password;
        this.additionalAttributes = null;
    }

    @Override
    public final Object buildRequest() {
        LoginUserRequest retVal = new LoginUserRequest();
        retVal.setEmail(this.email);
        retVal.setPassword(this.password);
        List list = this.additionalAttributes;
        // A null or empty list is replaced by a fresh one holding accessToken; a non-empty list
        // gets accessToken appended in place only if it is missing, so this step adds it at most
        // once.
        if (list == null || list.size() == 0) {
            list = new ArrayList();
            list.add("accessToken");
        } else if (!list.contains("accessToken")) {
            list.add("accessToken");
        }
        retVal.setAdditionalAttributes(list);
        return retVal;
    }

    @Override
    public final Object parseResponse(String result) {
        return ApiRequests.unmarshall(result, LoginUserResponse.class);
    }
}
