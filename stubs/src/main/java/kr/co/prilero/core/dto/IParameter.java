// Stand-in for the missing framework.
package kr.co.prilero.core.dto;

public interface IParameter
{
    String getString(String name);
}
