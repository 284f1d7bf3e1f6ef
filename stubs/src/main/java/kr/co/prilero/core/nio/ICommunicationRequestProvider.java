// Stand-in for the missing framework: sends message data to a remote endpoint.
package kr.co.prilero.core.nio;

import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.nio.exception.NIOException;

public interface ICommunicationRequestProvider
{
    Object request(IData data) throws NIOException;

    void close() throws NIOException;
}
