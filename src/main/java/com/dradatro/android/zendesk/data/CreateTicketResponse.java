package com.dradatro.android.zendesk.data;

/**
 * Body of the answer to a create-ticket request. Callers only look at whether the request
 * succeeded, so none of its fields are read.
 */
public class CreateTicketResponse {
}
