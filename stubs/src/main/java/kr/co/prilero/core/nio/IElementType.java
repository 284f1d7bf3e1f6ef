// Stand-in for the missing framework.
package kr.co.prilero.core.nio;

public interface IElementType
{
}
