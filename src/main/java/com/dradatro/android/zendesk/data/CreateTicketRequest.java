package com.dradatro.android.zendesk.data;

/**
 * Body of a create-ticket request: the ticket wrapped in a "ticket" object.
 */
public class CreateTicketRequest {

	private Ticket ticket;

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}
}
