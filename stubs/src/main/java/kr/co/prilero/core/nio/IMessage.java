// Stand-in for the missing framework: a message with its data and session.
package kr.co.prilero.core.nio;

import java.io.Serializable;

import kr.co.prilero.core.dto.DataTypes;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.dto.IParameter;

public interface IMessage extends Serializable
{
    IData get();

    String getKey();

    <T> T getSession();

    DataTypes getType();

    IParameter getParameter();

    void set(IData data);

    IData create();

    void close() throws Throwable;
}
