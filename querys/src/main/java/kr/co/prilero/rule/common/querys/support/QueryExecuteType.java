package kr.co.prilero.rule.common.querys.support;

/**
 * Executable query type
 * @package kr.co.prilero.rule.common.querys.support
 * @filename QueryExecuteType.java
 * @packageName kr.co.prilero.rule.common.querys.support
 */

public enum QueryExecuteType {
	/**
	 * Reordering these constants changes their ordinal values.
	 */
	None,
	Select,
	Upsert,
	DDL
}
