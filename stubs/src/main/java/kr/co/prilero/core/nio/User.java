// Stand-in for the missing framework.
package kr.co.prilero.core.nio;

public class User
{
    private String id = null;

    public void setId(String id)
    {
        this.id = id;
    }
}
