/*
 * Retrofit client for the endpoint interface, with its own OkHttp client that carries
 * ZendeskInterceptor and Gson conversion, separate from Http's shared client.
 */
package app.core;

import com.dradatro.android.zendesk.ZendeskEndpoint;
import com.dradatro.android.zendesk.data.CreateTicketRequest;
import com.dradatro.android.zendesk.data.CreateTicketResponse;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ZendeskClient {

    private final ZendeskEndpoint zendeskEndpoint;

    public ZendeskClient() {

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ZendeskInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrls.getBaseUrl() + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        zendeskEndpoint = retrofit.create(ZendeskEndpoint.class);
    }

    /**
     * Returns an unexecuted Call; the caller runs it with execute or enqueue.
     */
    public final Call<CreateTicketResponse> createTicket(CreateTicketRequest createTicketRequest) {
        return zendeskEndpoint.createTicket(createTicketRequest);
    }
}
