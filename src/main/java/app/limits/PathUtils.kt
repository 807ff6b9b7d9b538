/*
 * String helpers; escapeSql doubles each single quote, so it's becomes 'it''s'.
 */
package app.limits

object PathUtils {
    @JvmStatic fun replace(s: String, oldValue: String, newValue: String): String = s.replace(oldValue, newValue)

    /** A quoted SQL string literal. */
    @JvmStatic fun escapeSql(s: String): String = "'" + s.replace("'", "''") + "'"
}
