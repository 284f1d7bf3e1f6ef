// Stand-in for the missing framework: number checks of commons-lang3.
package kr.co.prilero.core.util;

public class NumberUtils extends org.apache.commons.lang3.math.NumberUtils
{
}
