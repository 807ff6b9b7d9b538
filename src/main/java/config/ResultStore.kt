/*
 * One map shared by the whole process; entries stay until they are removed, and null values are
 * allowed.
 */
package config

/** Parameters kept for screens that return result -8345, under their "_activity_param_id". */
class ResultStore {
    val params = HashMap<String, Any?>()

    companion object {
        @JvmStatic val instance = ResultStore()
    }
}
