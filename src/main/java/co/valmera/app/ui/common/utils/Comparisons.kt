/*
 * Small checks on counts and possibly null values; the nullable ones answer false for null.
 */
package co.valmera.app.ui.common.utils

/** Whether [value] is [expected]; a null value is not. */
fun isEqualTo(value: Int?, expected: Int): Boolean = value != null && value == expected

/** Whether [count] is a count to show (zero or more; -1 stands for "unknown"). */
fun isValidCount(count: Int): Boolean = count >= 0

/** Whether this is set and above [other]. */
fun Int?.isGreaterThan(other: Int): Boolean = this != null && this > other

/**
 * True for any non-null receiver.
 */
fun Any?.isNotNull(): Boolean = this != null
