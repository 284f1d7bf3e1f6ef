/*
 * Wraps one JSON test payload as a pipeline message. It pairs the parsed data with the session
 * that produced it and gives each instance a fresh, empty parameter set. The data can be replaced
 * through set or create, while the session stays fixed from construction.
 */
package kr.co.prilero.rule.munit;

import kr.co.prilero.core.dto.DataRepository;
import kr.co.prilero.core.dto.DataTypes;
import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.dto.IParameter;
import kr.co.prilero.core.dto.Parameter;
import kr.co.prilero.core.exception.InvalidDataException;
import kr.co.prilero.core.exception.SystemRuntimeException;
import kr.co.prilero.core.nio.IMessage;
import kr.co.prilero.core.nio.ISession;

public class MTMessage implements IMessage
{
    private static final long serialVersionUID = -3085673831940082681L;

    private IData _data = null;
    
    private ISession<IData> _session = null;
    
    private IParameter _params = null;
    
    public MTMessage(ISession<IData> session, String value) throws InvalidDataException
    {
        // The string is parsed by DataRepository here, so malformed text fails construction with
        // InvalidDataException.
        _data = DataRepository.create(value);
        _session = session;
        _params = new Parameter();
    }
    
    public MTMessage(ISession<IData> session, IData value) throws InvalidDataException
    {
        _data = value;
        _session = session;
        _params = new Parameter();
    }
    
    @Override
    public IData get()
    {
        return _data;
    }

    @Override
    public String getKey()
    {
        return null;
    }

    @Override
    public <T> T getSession()
    {
        // Unchecked cast: the caller picks T, and a mismatch only fails where the result is used.
        return (T) _session;
    }

    @Override
    public DataTypes getType()
    {
        return DataTypes.JSON;
    }

    @Override
    public IParameter getParameter()
    {
        return _params;
    }

    @Override
    public void set(IData data)
    {
        _data = data;
    }

    @Override
    public IData create()
    {
        try
        {
            // Replaces the current data with a new object instead of adding to it. The checked
            // parse error is rethrown unchecked because this method declares no checked
            // exceptions.
            _data = DataRepository.create(true);
        }
        catch (InvalidDataException e)
        {
            throw new SystemRuntimeException(e);
        }
        return _data;
    }

    @Override
    public void close() throws Throwable
    {
    }
}
