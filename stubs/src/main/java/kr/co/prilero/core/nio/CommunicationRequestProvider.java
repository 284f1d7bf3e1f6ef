// Stand-in for the missing framework: POSTs the message JSON to the http "communication.url".
package kr.co.prilero.core.nio;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import kr.co.prilero.core.config.Configuration;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.exception.NIOException;

public class CommunicationRequestProvider implements ICommunicationRequestProvider
{
    private final HttpClient client = HttpClient.newHttpClient();

    private final URI url;

    private volatile boolean closed = false;

    public CommunicationRequestProvider(Configuration conf)
    {
        url = URI.create(conf.getString("communication.url"));
    }

    /** Returns the response body; a closed provider sends nothing. */
    @Override
    public Object request(IData data) throws NIOException
    {
        try
        {
            if(closed)
            {
                throw new IllegalStateException("closed");
            }
            HttpRequest req = HttpRequest.newBuilder(url).header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(data.toString())).build();
            return client.send(req, HttpResponse.BodyHandlers.ofString()).body();
        }
        catch(Exception e)
        {
            throw new NIOException(e);
        }
    }

    @Override
    public void close() throws NIOException
    {
        closed = true;
    }
}
