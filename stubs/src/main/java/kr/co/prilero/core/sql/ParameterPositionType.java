// Stand-in for the missing framework: how procedure parameters are placed (the stand-in binds them by name).
package kr.co.prilero.core.sql;

public enum ParameterPositionType
{
    Auto;

    public static ParameterPositionType of(String name)
    {
        return Auto;
    }
}
