// Stand-in for the missing framework: the connection a message came in on.
package kr.co.prilero.core.nio;

import java.io.Closeable;

public interface ISession<T> extends Closeable
{
    String getParameter(String name);

    String getName();

    User getUser();

    void reply(T value) throws Throwable;

    void reply(String value) throws Throwable;

    <E> E getElement(IElementType name) throws Throwable;

    void setParameter(String name, String value) throws Throwable;
}
