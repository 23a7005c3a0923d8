package app.core;

/**
 * @param <Request>  the request type
 * @param <Response> the response type
 */
public interface Transformer<Request, Response> {
    /**
     * Produces the outgoing request value. parseResponse maps the JSON reply.
     */
    Request buildRequest();

    /**
     * @param json the json string to be set to a model
     */
    Response parseResponse(String json);
}
