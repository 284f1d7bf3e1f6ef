// Stand-in for the missing framework.
package kr.co.prilero.core.dto;

public enum DataTypes
{
    JSON
}
