package com.dradatro.android.zendesk;

import com.dradatro.android.zendesk.data.CreateTicketRequest;
import com.dradatro.android.zendesk.data.CreateTicketResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface of the support desk's ticket API.
 */
public interface ZendeskEndpoint {

	/**
	 * Files a new ticket. The path is relative to the client's base URL.
	 */
	@POST("api/v2/tickets.json")
	Call<CreateTicketResponse> createTicket(@Body CreateTicketRequest createTicketRequest);
}
