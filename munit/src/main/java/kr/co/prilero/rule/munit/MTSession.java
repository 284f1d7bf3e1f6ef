/*
 * Stands in for a client connection during message tests. It only answers parameter lookups from
 * the IParameter given at construction, and it ignores replies, closing and parameter writes.
 */
package kr.co.prilero.rule.munit;

import java.io.IOException;

import kr.co.prilero.core.dto.IData;
import kr.co.prilero.core.dto.IParameter;
import kr.co.prilero.core.log.Log;
import kr.co.prilero.core.nio.IElementType;
import kr.co.prilero.core.nio.ISession;
import kr.co.prilero.core.nio.User;

public class MTSession implements ISession<IData>
{
    private IParameter _params = null;
    
    public MTSession(IParameter params) throws IOException
    {
        _params = params;
    }
    
    @Override
    public String getParameter(String name)
    {
        // Without a parameter set every lookup gives null, but with one a missing name gives an
        // empty string.
        if(_params == null)
        {
            return null;
        }
        
        String v = _params.getString(name);

        if(v == null)
        {
            return "";
        }
        
        return v;
    }

    @Override
    public void close() throws IOException
    {

    }

    @Override
    public String getName()
    {
        return "MUNIT";
    }

    @Override
    public User getUser()
    {
        User usr = new User();
        // The user id comes from parameter "u", so it is "" when that name is unset and null when
        // no parameters were given.
        usr.setId(this.getParameter("u"));
        return usr;
    }

    @Override
    public void reply(IData value) throws Throwable
    {

    }

    @Override
    public void reply(String value) throws Throwable
    {

    }

    @Override
    public <T> T getElement(IElementType name) throws Throwable
    {
        Log.info(this,"Unsupported action");
        return null;
    }

    @Override
    public void setParameter(String name, String value) throws Throwable
    {
        Log.warn(this,"Unsupported action");
        return ;
    }
}
